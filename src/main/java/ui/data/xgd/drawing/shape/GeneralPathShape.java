/*
 * Replays a record's step codes against its flat coordinate list to build one path, then fills it
 * if any step closed it and strokes it otherwise. Each step uses a fixed number of coordinates,
 * and the cursor p ties the steps to the coordinates in order.
 */
package ui.data.xgd.drawing.shape;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.util.List;

import ui.data.drawing.cell.DrawingTables;
import ui.data.xgd.XgdSession;
import ui.data.xgd.model.proto.GeneralPathData;

/**
 * A path of moves, lines, quadratic and cubic curves; it is filled when it closes, else drawn as
 * a line.
 */
public final class GeneralPathShape extends Shape2
{
	private final Path2D path = new Path2D.Double();
	private boolean closed;

	public GeneralPathShape(GeneralPathData data)
	{
		setId(data.getId());
		List<Integer> c = data.getCoordsList();
		int p = 0;
		// Codes 0 and 1 take 2 values, code 2 takes 4 and code 3 takes 6; any other code closes
		// the subpath and takes none.
		for (int step : data.getStepsList())
		{
			switch (step)
			{
			case 0:
				// A step whose values run past the end of the list is skipped, but p still
				// advances, so every later move, line or curve step is skipped as well.
				if (p + 1 < c.size())
					path.moveTo(c.get(p), c.get(p + 1));
				p += 2;
				break;
			case 1:
				if (p + 1 < c.size())
					path.lineTo(c.get(p), c.get(p + 1));
				p += 2;
				break;
			case 2:
				if (p + 3 < c.size())
					path.quadTo(c.get(p), c.get(p + 1), c.get(p + 2), c.get(p + 3));
				p += 4;
				break;
			case 3:
				if (p + 5 < c.size())
					path.curveTo(c.get(p), c.get(p + 1), c.get(p + 2), c.get(p + 3), c.get(p + 4), c.get(p + 5));
				p += 6;
				break;
			default:
				path.closePath();
				closed = true;
				break;
			}
		}
		// The box covers all the listed x, y pairs, control points included, so it can be wider
		// than the curve that is drawn.
		setBox(c);
	}

	@Override
	public Shape toShape(XgdSession session, int x, int y, boolean clip)
	{
		return path.createTransformedShape(AffineTransform.getTranslateInstance(x, y));
	}

	@Override
	public boolean draw(XgdSession session, DrawingTables tables, int x, int y)
	{
		return paint(session, toShape(session, x, y, false), closed);
	}
}
