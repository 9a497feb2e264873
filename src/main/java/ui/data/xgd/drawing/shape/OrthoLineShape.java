package ui.data.xgd.drawing.shape;

import java.util.List;

import ui.data.xgd.model.proto.OrthoLineData;

/**
 * A line of horizontal and vertical steps: a start point, then new x and new y values in turn,
 * each moving along one axis.
 */
public final class OrthoLineShape extends PolyLineShape
{
	public OrthoLineShape(OrthoLineData data)
	{
		super(data.getId(), xsOf(data.getCoordsList()), ysOf(data.getCoordsList()));
	}

	private static int pointCount(List<Integer> c)
	{
		return c.size() < 2 ? 0 : c.size() - 1;
	}

	private static int[] xsOf(List<Integer> c)
	{
		int[] xs = new int[pointCount(c)];
		int x = c.isEmpty() ? 0 : c.get(0);
		for (int i = 0; i < xs.length; i++)
		{
			// steps 2, 4, ... change x; the others keep it
			if (i > 0 && i % 2 == 0)
				x = c.get(i + 1);
			xs[i] = x;
		}
		return xs;
	}

	private static int[] ysOf(List<Integer> c)
	{
		int[] ys = new int[pointCount(c)];
		int y = c.size() < 2 ? 0 : c.get(1);
		for (int i = 0; i < ys.length; i++)
		{
			// steps 1, 3, ... change y
			if (i % 2 == 1)
				y = c.get(i + 1);
			ys[i] = y;
		}
		return ys;
	}
}
