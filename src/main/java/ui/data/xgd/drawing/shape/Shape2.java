package ui.data.xgd.drawing.shape;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.List;

import ui.data.drawing.cell.DrawingTables;
import ui.data.render.paint.Painter2;
import ui.data.text.cell.TextCell;
import ui.data.xgd.XgdSession;
import ui.data.xgd.cell.macro.Cell;
import ui.data.xgd.proto.ElementKind.ElementTypeKey;
import ui.frmwork.ColorScheme;

/**
 * A drawn element of a device drawing: a rectangle, a line, a text and so on. Each has an id
 * (its index in the table it belongs to), and a box in drawing coordinates kept as left, top,
 * right, bottom, where the top is the larger y.
 */
public abstract class Shape2
{
	/** The id of the shape in its table. */
	protected int index = -1;
	/** The id of the label the shape shows, or -1. */
	protected int label = -1;
	/** The text size of a text shape. */
	protected int size;
	/** left, top, right, bottom */
	protected int[] bounds = new int[4];

	public int getIndex()
	{
		return index;
	}

	public int getTag()
	{
		return index;
	}

	/** Text shapes are known by the id of the label they show. */
	public void setLabel(int id)
	{
		label = id;
		index = id;
	}

	public int getLabel()
	{
		return label;
	}

	public ElementTypeKey getType()
	{
		return this instanceof TextCell ? ElementTypeKey.XGD_TEXT : ElementTypeKey.XGD_NONE;
	}

	protected final void setId(int id)
	{
		index = id;
	}

	/** Keeps the box of two corners. */
	protected final void setBox(int x1, int y1, int x2, int y2)
	{
		bounds[0] = Math.min(x1, x2);
		bounds[1] = Math.max(y1, y2);
		bounds[2] = Math.max(x1, x2);
		bounds[3] = Math.min(y1, y2);
	}

	/** Keeps the box around the x, y pairs of the list. */
	protected final void setBox(List<Integer> coords)
	{
		if (coords.size() < 2)
			return;
		int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
		for (int i = 0; i + 1 < coords.size(); i += 2)
		{
			minX = Math.min(minX, coords.get(i));
			maxX = Math.max(maxX, coords.get(i));
			minY = Math.min(minY, coords.get(i + 1));
			maxY = Math.max(maxY, coords.get(i + 1));
		}
		setBox(minX, minY, maxX, maxY);
	}

	/** A shape without a box of its own takes the given area (x, y, width, height). */
	public void fitTo(int[] area)
	{
		if (bounds[0] == 0 && bounds[1] == 0 && bounds[2] == 0 && bounds[3] == 0)
			setBox(area[0], area[1], area[0] + area[2], area[1] + area[3]);
	}

	/** The box of the shape placed at the given offset. */
	public Rectangle getBounds(int x, int y)
	{
		return new Rectangle(x + bounds[0], y + bounds[3], bounds[2] - bounds[0], bounds[1] - bounds[3]);
	}

	/**
	 * Draws the shape placed at the offset in the renderer's current style.
	 *
	 * @return false when a text shape could not be fitted
	 */
	public abstract boolean draw(XgdSession session, DrawingTables tables, int x, int y);

	/** The geometry of the shape placed at the offset; by default its box. */
	public Shape toShape(XgdSession session, int x, int y, boolean clip)
	{
		return getBounds(x, y);
	}

	public Shape getShape(XgdSession session, int x, int y, boolean checkBorders)
	{
		return toShape(session, x, y, checkBorders);
	}

	/** True when the shape placed at the offset meets the area. */
	public boolean intersects(XgdSession session, int x, int y, Rectangle2D area)
	{
		Shape shape = toShape(session, x, y, false);
		return shape != null && (shape.intersects(area) || area.contains(shape.getBounds2D()));
	}

	/** Fills a closed shape, or draws an open one, when it is in view. */
	protected final boolean paint(XgdSession session, Shape shape, boolean closed)
	{
		Painter2 renderer = session.renderer;
		if (renderer.graphics == null || shape == null || !renderer.intersects(shape.getBounds()))
			return true;
		if (closed)
			renderer.fillShape(shape);
		else
			renderer.drawShape(shape);
		return true;
	}

	/** Outlines the shape placed at the offset in the device selection color. */
	public void highlight(XgdSession session, Cell cell, int x, int y)
	{
		Painter2 renderer = session.renderer;
		if (renderer.graphics == null)
			return;
		Color previous = renderer.graphics.getColor();
		renderer.graphics.setColor(ColorScheme.getInstance().getColor2(ColorScheme.ColorKey.DEVICE_SELECTION));
		renderer.drawOutline(renderer.graphics, toShape(session, x, y, false));
		renderer.graphics.setColor(previous);
	}

	public void cleanup()
	{
		label = -1;
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + " " + index;
	}
}
