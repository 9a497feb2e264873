/*
 * Builds a filled triangle from three corners read by position, with missing ones read as 0, and
 * fills it as a polygon at the given offset.
 */
package ui.data.xgd.drawing.shape;

import java.awt.Polygon;
import java.awt.Shape;

import ui.data.drawing.cell.DrawingTables;
import ui.data.xgd.XgdSession;
import ui.data.xgd.model.proto.TriangleData;

/** A filled triangle given by its three corners. */
public final class TriangleShape extends Shape2
{
	private final int[] xs = new int[3];
	private final int[] ys = new int[3];

	public TriangleShape(TriangleData data)
	{
		setId(data.getId());
		for (int i = 0; i < 3; i++)
		{
			xs[i] = LineShape.at(data.getCoordsList(), 2 * i);
			ys[i] = LineShape.at(data.getCoordsList(), 2 * i + 1);
		}
		// The box comes from every pair in the list, so coordinates past the sixth widen the box
		// even though they are not drawn.
		setBox(data.getCoordsList());
	}

	@Override
	public Shape toShape(XgdSession session, int x, int y, boolean clip)
	{
		// The polygon is rebuilt at each call, so each offset gets its own geometry.
		Polygon p = new Polygon();
		for (int i = 0; i < 3; i++)
			p.addPoint(x + xs[i], y + ys[i]);
		return p;
	}

	@Override
	public boolean draw(XgdSession session, DrawingTables tables, int x, int y)
	{
		return paint(session, toShape(session, x, y, false), true);
	}
}
