/*
 * Builds an open elliptical arc from a record's box corner, width, height, start angle and extent
 * angle, and strokes it rather than filling it. The box is fixed once in the constructor, while
 * toShape and draw rebuild the arc at each offset they are given.
 */
package ui.data.xgd.drawing.shape;

import java.awt.Shape;
import java.awt.geom.Arc2D;

import ui.data.drawing.cell.DrawingTables;
import ui.data.xgd.XgdSession;
import ui.data.xgd.model.proto.ArcData;

/** An open arc of an ellipse, from a start angle over an extent, in degrees. */
public final class ArcShape extends Shape2
{
	private final int ax;
	private final int ay;
	private final int width;
	private final int height;
	private final int start;
	private final int extent;

	public ArcShape(ArcData data)
	{
		setId(data.getId());
		ax = LineShape.at(data.getCoordsList(), 0);
		ay = LineShape.at(data.getCoordsList(), 1);
		width = LineShape.at(data.getCoordsList(), 2);
		height = LineShape.at(data.getCoordsList(), 3);
		start = data.getStart();
		extent = data.getExtent();
		// The box spans the corner to the corner plus the size, and setBox orders the coordinates,
		// so a negative width or height still gives a proper box.
		setBox(ax, ay, ax + width, ay + height);
	}

	@Override
	public Shape toShape(XgdSession session, int x, int y, boolean clip)
	{
		// Arc2D takes the angles in degrees, and OPEN leaves the ends unjoined, which is why draw
		// strokes it with closed set to false.
		return new Arc2D.Double(x + ax, y + ay, width, height, start, extent, Arc2D.OPEN);
	}

	@Override
	public boolean draw(XgdSession session, DrawingTables tables, int x, int y)
	{
		return paint(session, toShape(session, x, y, false), false);
	}
}
