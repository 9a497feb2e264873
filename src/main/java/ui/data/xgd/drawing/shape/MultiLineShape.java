/*
 * Holds several polylines in one record: counts gives the number of points in each, and coords
 * holds all their x, y pairs back to back. getLines splits them into segments, which both build a
 * single stroked path and are hit-tested one by one.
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
import ui.data.xgd.model.proto.MultiLineData;

/** Several separate lines through points, drawn as one shape. */
public final class MultiLineShape extends Shape2
{
	private final int[] counts;
	private final int[] coords;

	public MultiLineShape(MultiLineData data)
	{
		setId(data.getId());
		// Both lists are turned into int arrays once, so getLines can index them directly.
		counts = data.getCountsList().stream().mapToInt(Integer::intValue).toArray();
		coords = data.getCoordsList().stream().mapToInt(Integer::intValue).toArray();
		setBox(data.getCoordsList());
	}

	/** The segments of all the lines placed at the offset. */
	public ArrayList<Line2D> getLines(int x, int y)
	{
		ArrayList<Line2D> lines = new ArrayList<>();
		int p = 0;
		for (int count : counts)
		{
			// Point j sits at coords[2j] and coords[2j+1], and p is the first point of the current
			// polyline. For counts [3, 2] this gives segments 0-1, 1-2 and then 3-4. A polyline of
			// one point adds no segment, and running out of coordinates ends its loop.
			for (int i = 1; i < count && 2 * (p + i) + 1 < coords.length; i++)
				lines.add(new Line2D.Double(x + coords[2 * (p + i - 1)], y + coords[2 * (p + i - 1) + 1],
						x + coords[2 * (p + i)], y + coords[2 * (p + i) + 1]));
			// p moves by the full count even when the loop stopped early, which keeps later
			// polylines lined up with their counts.
			p += count;
		}
		return lines;
	}

	@Override
	public Shape toShape(XgdSession session, int x, int y, boolean clip)
	{
		Path2D path = new Path2D.Double();
		for (Line2D line : getLines(x, y))
			path.append(line, false);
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
