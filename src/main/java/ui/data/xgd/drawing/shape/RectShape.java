/*
 * Builds a filled rectangle whose geometry is only the box between two corners, and fills that box
 * at the given offset.
 */
package ui.data.xgd.drawing.shape;

import ui.data.drawing.cell.DrawingTables;
import ui.data.xgd.XgdSession;
import ui.data.xgd.model.proto.RectData;

/** A filled rectangle given by two corners. */
public final class RectShape extends Shape2
{
	public RectShape(RectData data)
	{
		setId(data.getId());
		// With fewer than four coordinates the box stays all zeros, which lets fitTo give the
		// shape a caller's area instead.
		if (data.getCoordsCount() >= 4)
			setBox(data.getCoords(0), data.getCoords(1), data.getCoords(2), data.getCoords(3));
	}

	@Override
	public boolean draw(XgdSession session, DrawingTables tables, int x, int y)
	{
		return paint(session, getBounds(x, y), true);
	}
}
