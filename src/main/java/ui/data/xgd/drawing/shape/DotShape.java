package ui.data.xgd.drawing.shape;

import ui.data.drawing.cell.DrawingTables;
import ui.data.xgd.XgdSession;
import ui.data.xgd.model.proto.DotData;

/** A dot: a small filled square centered on a point; its size is at least 1. */
public final class DotShape extends Shape2
{
	public DotShape(DotData data)
	{
		setId(data.getId());
		int px = LineShape.at(data.getCoordsList(), 0);
		int py = LineShape.at(data.getCoordsList(), 1);
		int half = Math.max(1, data.getSize()) / 2;
		setBox(px - half, py - half, px + Math.max(1, half), py + Math.max(1, half));
	}

	@Override
	public boolean draw(XgdSession session, DrawingTables tables, int x, int y)
	{
		return paint(session, getBounds(x, y), true);
	}
}
