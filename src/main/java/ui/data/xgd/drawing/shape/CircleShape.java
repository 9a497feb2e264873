/*
 * Builds a filled circle from a record's center and radius. Its box is the square around the
 * center, and at an offset it becomes an ellipse of equal width and height.
 */
package ui.data.xgd.drawing.shape;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;

import ui.data.drawing.cell.DrawingTables;
import ui.data.xgd.XgdSession;
import ui.data.xgd.model.proto.CircleData;

/** A filled circle given by its center and radius. */
public final class CircleShape extends Shape2
{
	private final int cx;
	private final int cy;
	private final int radius;

	public CircleShape(CircleData data)
	{
		setId(data.getId());
		cx = LineShape.at(data.getCoordsList(), 0);
		cy = LineShape.at(data.getCoordsList(), 1);
		// The radius is made non-negative so the box and the ellipse keep a positive size; for
		// example a radius of -3 centered at (10, 10) gives a box from 7 to 13 on both axes.
		radius = Math.abs(LineShape.at(data.getCoordsList(), 2));
		setBox(cx - radius, cy - radius, cx + radius, cy + radius);
	}

	@Override
	public Shape toShape(XgdSession session, int x, int y, boolean clip)
	{
		return new Ellipse2D.Double(x + cx - radius, y + cy - radius, 2 * radius, 2 * radius);
	}

	@Override
	public boolean draw(XgdSession session, DrawingTables tables, int x, int y)
	{
		return paint(session, toShape(session, x, y, false), true);
	}
}
