/*
 * Reads straight lines from three record kinds, general, horizontal and vertical, into one pair of
 * end points, then draws, hit-tests and outlines them as that segment at an offset. The at helper,
 * which the other shapes here reuse, reads a coordinate by position and gives 0 past the end of
 * the list.
 */
package ui.data.xgd.drawing.shape;

import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import ui.data.drawing.cell.DrawingTables;
import ui.data.xgd.XgdSession;
import ui.data.xgd.model.proto.HLineData;
import ui.data.xgd.model.proto.LineData;
import ui.data.xgd.model.proto.RecordTypes.RecordType;
import ui.data.xgd.model.proto.VLineData;

/**
 * A straight line: a general line (x1, y1, x2, y2), a horizontal one (x1, y, x2) or a vertical
 * one (x, y1, y2).
 */
public final class LineShape extends Shape2
{
	private final int x1;
	private final int y1;
	private final int x2;
	private final int y2;

	/**
	 * The record is cast according to type: a horizontal line repeats y1 as y2 and a vertical line
	 * repeats x1 as x2, and any other type is read as a LineData.
	 */
	public LineShape(Object record, RecordType type)
	{
		List<Integer> c;
		switch (type)
		{
		case XGD_HLINE:
			setId(((HLineData) record).getId());
			c = ((HLineData) record).getCoordsList();
			x1 = at(c, 0);
			y1 = at(c, 1);
			x2 = at(c, 2);
			y2 = y1;
			break;
		case XGD_VLINE:
			setId(((VLineData) record).getId());
			c = ((VLineData) record).getCoordsList();
			x1 = at(c, 0);
			y1 = at(c, 1);
			x2 = x1;
			y2 = at(c, 2);
			break;
		default:
			setId(((LineData) record).getId());
			c = ((LineData) record).getCoordsList();
			x1 = at(c, 0);
			y1 = at(c, 1);
			x2 = at(c, 2);
			y2 = at(c, 3);
			break;
		}
		setBox(x1, y1, x2, y2);
	}

	static int at(List<Integer> coords, int i)
	{
		// A short list gives 0 instead of throwing; for example coords [5, 7] make at(c, 2) return
		// 0.
		return i < coords.size() ? coords.get(i) : 0;
	}

	/** The line placed at the offset. */
	public Line2D getLine(XgdSession session, int x, int y)
	{
		return new Line2D.Double(x + x1, y + y1, x + x2, y + y2);
	}

	@Override
	public Shape toShape(XgdSession session, int x, int y, boolean clip)
	{
		return getLine(session, x, y);
	}

	@Override
	public boolean intersects(XgdSession session, int x, int y, Rectangle2D area)
	{
		// Uses the segment's own test instead of the inherited one, which also checks whether the
		// area contains the shape's box.
		return getLine(session, x, y).intersects(area);
	}

	@Override
	public boolean draw(XgdSession session, DrawingTables tables, int x, int y)
	{
		return paint(session, getLine(session, x, y), false);
	}
}
