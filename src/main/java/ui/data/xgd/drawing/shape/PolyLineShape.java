/*
 * Stores a polyline as x and y arrays, built either from a flat x, y list or from arrays a
 * subclass passes in, and strokes it as one connected path. Hit tests check each segment in turn.
 * Both constructors set the box from the same coordinates the arrays hold.
 */
package ui.data.xgd.drawing.shape;

import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import ui.data.drawing.cell.DrawingTables;
import ui.data.xgd.XgdSession;
import ui.data.xgd.model.proto.PolyLineData;

/** A line through a list of points. */
public class PolyLineShape extends Shape2
{
	/**
	 * Entry i of xs and entry i of ys together make point i.
	 */
	protected final int[] xs;
	protected final int[] ys;

	public PolyLineShape(PolyLineData data)
	{
		this(data.getId(), data.getCoordsList());
	}

	protected PolyLineShape(int id, List<Integer> coords)
	{
		setId(id);
		// An odd trailing value is dropped, so five coordinates give two points, and setBox
		// ignores that value too.
		int n = coords.size() / 2;
		xs = new int[n];
		ys = new int[n];
		for (int i = 0; i < n; i++)
		{
			xs[i] = coords.get(2 * i);
			ys[i] = coords.get(2 * i + 1);
		}
		setBox(coords);
	}

	protected PolyLineShape(int id, int[] xs, int[] ys)
	{
		setId(id);
		this.xs = xs;
		this.ys = ys;
		// The given arrays are kept as they are and only flattened back into x, y pairs, so the
		// list form of setBox can compute the box.
		List<Integer> coords = new ArrayList<>();
		for (int i = 0; i < xs.length; i++)
		{
			coords.add(xs[i]);
			coords.add(ys[i]);
		}
		setBox(coords);
	}

	/** The segments of the line placed at the offset. */
	public ArrayList<Line2D> getLines(int x, int y)
	{
		// The capacity is the segment count, one less than the number of points, held at 0 for an
		// empty line.
		ArrayList<Line2D> lines = new ArrayList<>(Math.max(0, xs.length - 1));
		for (int i = 1; i < xs.length; i++)
			lines.add(new Line2D.Double(x + xs[i - 1], y + ys[i - 1], x + xs[i], y + ys[i]));
		return lines;
	}

	@Override
	public Shape toShape(XgdSession session, int x, int y, boolean clip)
	{
		Path2D path = new Path2D.Double();
		for (int i = 0; i < xs.length; i++)
		{
			// The first point starts the path and each later point joins the one before it.
			if (i == 0)
				path.moveTo(x + xs[i], y + ys[i]);
			else
				path.lineTo(x + xs[i], y + ys[i]);
		}
		return path;
	}

	@Override
	public boolean intersects(XgdSession session, int x, int y, Rectangle2D area)
	{
		for (Line2D line : getLines(x, y))
			if (line.intersects(area))
				return true;
		return false;
	}

	@Override
	public boolean draw(XgdSession session, DrawingTables tables, int x, int y)
	{
		return paint(session, toShape(session, x, y, false), false);
	}
}
