package ui.data.xgd.cell.macro;

import java.awt.Rectangle;
import java.awt.Shape;
import java.io.InputStream;

import ui.data.drawing.cell.DrawingTables;
import ui.data.drawing.cell.calltable.CallTable;
import ui.data.drawing.cell.calltable.MacroCallSet;
import ui.data.xgd.XgdSession;
import ui.data.xgd.convert.DeviceRenderHelper;
import ui.data.xgd.convert.ElementRegistry;
import ui.data.xgd.convert.XgdLoadUtils;
import ui.data.xgd.drawing.shape.Shape2;
import ui.data.xgd.drawing.structure.layer.Layer;
import ui.data.xgd.drawing.structure.macro.CallEntry;
import ui.data.xgd.drawing.structure.macro.Macro;
import ui.data.xgd.model.proto.RecordTypes.RecordType;
import ui.data.xgd.model.proto.TableHeader;
import ui.data.render.paint.SelectionData;
import ui.data.xgd.proto.ElementKind.ElementTypeKey;
import ui.utils.collections.tuples.Pair2;
import ui.utils.collections.tuples.Triple;
import ui.utils.tree.TreeNode2;

/**
 * A cell of a device drawing: a macro, a layer, a view or the whole drawing. Besides its tables
 * it has an id, a kind and an area, and it draws, hit tests and resolves selections by walking
 * its shapes, its layers and the macros it calls.
 */
public abstract class Cell extends DrawingTables
{
	protected int id = -1;
	protected ElementTypeKey type = ElementTypeKey.XGD_NONE;
	/** x, y, width, height */
	protected int[] area = { 0, 0, 0, 0 };

	private Layer selectionItem;

	public final int getId()
	{
		return id;
	}

	public final ElementTypeKey getType()
	{
		return type;
	}

	public final boolean isType(ElementTypeKey key)
	{
		return type == key;
	}

	public final int getWidth()
	{
		return area[2];
	}

	public final int getHeight()
	{
		return area[3];
	}

	/** The area of the cell placed at the given offset. */
	public final Rectangle getBounds(int x, int y)
	{
		return new Rectangle(x + area[0], y + area[1], area[2], area[3]);
	}

	protected final void setArea(java.util.List<Integer> bounds)
	{
		if (bounds.size() >= 4)
			area = XgdLoadUtils.toRect(bounds.get(0), bounds.get(1), bounds.get(2), bounds.get(3));
	}

	/**
	 * Sizes the tables from the header and reads the records of this cell up to the closing record
	 * of the given type. Macros belong to the session, so a nested header never resizes them. Text
	 * without a box of its own takes the cell's area.
	 */
	protected final void readTables(XgdSession session, TableHeader header, InputStream in, RecordType end)
	{
		if (header != null)
			allocate(session, header.toBuilder().clearMacroCount().build());
		if (in != null)
			XgdLoadUtils.loadUntil(session, in, this, end);
		if (shapes != null)
			for (Shape2 s : shapes)
				if (s != null)
					s.fitTo(area);
	}

	/** True when the cell has nothing to draw. */
	public final boolean isEmpty()
	{
		return isNullOrEmpty(shapes) && isNullOrEmpty(layers) && isNullOrEmpty(calls) && isNullOrEmpty(callTables);
	}

	private static boolean isNullOrEmpty(Object[] array)
	{
		if (array == null)
			return true;
		for (Object o : array)
			if (o != null)
				return false;
		return true;
	}

	/** The first layer of the given kind among this cell's layers, or null. */
	public final Layer getLayer(ElementTypeKey key)
	{
		if (layers == null)
			return null;
		for (Layer layer : layers)
			if (layer != null && layer.isType(key))
				return layer;
		return null;
	}

	/**
	 * The layer hits in this cell are reported on: its first layer, or an empty layer of the
	 * cell's own id and kind when it has none.
	 */
	public final Layer getSelectionItem()
	{
		if (layers != null)
			for (Layer layer : layers)
				if (layer != null)
					return layer;
		if (selectionItem == null)
			selectionItem = new Layer(id, type);
		return selectionItem;
	}

	/** For each layer of the cell, whether its element is switched on and shown. */
	public final boolean[] getLayerState()
	{
		boolean[] state = new boolean[layers == null ? 0 : layers.length];
		for (int i = 0; i < state.length; i++)
			state[i] = layers[i] != null && ElementRegistry.isVisible(null, layers[i]);
		return state;
	}

	// ========================================================================================
	// Drawing
	// ========================================================================================

	/** Draws the cell at the given offset: its layers, its own shapes, then the macros it calls. */
	public void draw(XgdSession session, int x, int y)
	{
		if (layers != null)
		{
			for (Layer layer : layers)
			{
				if (layer == null || !DeviceRenderHelper.shouldDraw(session, layer))
					continue;
				Layer previous = session.currentSelection;
				session.currentSelection = layer;
				layer.draw(session, x, y);
				session.currentSelection = previous;
			}
		}
		if (shapes != null)
			for (Shape2 shape : shapes)
				if (shape != null)
					shape.draw(session, this, x, y);
		if (calls != null)
		{
			for (CallEntry call : calls)
			{
				Macro macro = macroOf(session, call);
				if (macro == null)
					continue;
				session.setScope(call.index);
				macro.draw(session, x + call.getX(), y + call.getY());
			}
		}
		if (callTables != null)
			for (CallTable table : callTables)
				if (table != null)
					table.draw(session, x, y);
	}

	protected static Macro macroOf(XgdSession session, CallEntry call)
	{
		if (call == null || session.macros == null || call.macroId < 0 || call.macroId >= session.macros.length)
			return null;
		return session.macros[call.macroId];
	}

	// ========================================================================================
	// Hit testing
	// ========================================================================================

	/** True when anything drawn by this cell at the offset meets the renderer's view rectangle. */
	public boolean hitTest(XgdSession session, DrawingTables data, int x, int y)
	{
		Rectangle view = session.renderer.viewRect;
		if (shapes != null)
			for (Shape2 shape : shapes)
				if (shape != null && shape.intersects(session, x, y, view))
					return true;
		if (layers != null)
		{
			for (Layer layer : layers)
			{
				if (layer != null && layer.hitTest(session, data, x, y))
				{
					session.currentSelection = layer;
					return true;
				}
			}
		}
		if (calls != null)
		{
			for (CallEntry call : calls)
			{
				Macro macro = macroOf(session, call);
				if (macro != null && macro.hitTest(session, data, x + call.getX(), y + call.getY()))
					return true;
			}
		}
		if (callTables != null)
			for (CallTable table : callTables)
				if (table != null && table.hitTest(session, data, x, y))
					return true;
		return false;
	}

	/**
	 * Adds every macro call of this cell that meets the view rectangle to the session's
	 * selection; true when any did.
	 */
	public final boolean collectHits(XgdSession session, DrawingTables data, int x, int y)
	{
		boolean hit = false;
		if (calls != null)
		{
			for (CallEntry call : calls)
			{
				Macro macro = macroOf(session, call);
				if (macro == null)
					continue;
				session.setScope(call.index);
				session.currentSelection = macro.getSelectionItem();
				if (macro.hitTest(session, data, x + call.getX(), y + call.getY()))
				{
					session.selection.add(call.index, macro.getId(), (short) session.currentSelection.getId());
					hit = true;
				}
			}
		}
		if (callTables != null)
			for (CallTable table : callTables)
				if (table != null && table.hitTest(session, data, x, y))
					hit = true;
		return hit;
	}

	// ========================================================================================
	// Selections
	// ========================================================================================

	/**
	 * The call of this cell with the given tag: a call of its own, or one of its call tables.
	 */
	public final CallEntry findCall(XgdSession session, int tag)
	{
		if (calls != null && calls.length > 0)
		{
			CallEntry call = findMacroCall(session, tag);
			if (call != null && call.index == tag)
				return call;
		}
		if (callTables != null)
		{
			for (CallTable table : callTables)
			{
				if (table == null)
					continue;
				Pair2<MacroCallSet, Integer> entry = table.findEntry(tag);
				if (entry != null)
					return new CallEntry(tag, entry.getFirst().getMacroId(), entry.getFirst().getOffset(), entry.getSecond());
			}
		}
		return null;
	}

	/**
	 * The shape of the element the selection names, with this cell placed at the offset. Each
	 * level of the selection path below the given depth names a macro call or a layer of the cell
	 * it steps into; the selection's index then names a shape, and without an index the cell
	 * itself is meant.
	 */
	public final Shape shapeOf(XgdSession session, DrawingTables data, SelectionData seg, int x, int y, int depth)
	{
		if (depth < seg.path.size())
		{
			int tag = seg.path.get(depth);
			CallEntry call = findCall(session, tag);
			Macro macro = macroOf(session, call);
			if (macro != null)
				return macro.shapeOf(session, macro, seg, x + call.getX(), y + call.getY(), depth + 1);
			if (layers != null)
				for (Layer layer : layers)
					if (layer != null && layer.getId() == tag)
						return layer.shapeOf(session, data, seg, x, y, depth + 1);
			return null;
		}

		int index = seg.getIndex();
		if (index < 0)
			return getBounds(x, y);
		Shape2 shape = shapes != null && shapes.length > 0 ? findShape(index) : null;
		if (shape != null)
			return shape.toShape(session, x, y, false);
		if (layers != null)
		{
			for (Layer layer : layers)
			{
				Shape found = layer == null ? null : layer.shapeOf(session, data, seg, x, y, depth);
				if (found != null)
					return found;
			}
		}
		CallEntry call = findCall(session, index);
		Macro macro = macroOf(session, call);
		return macro != null ? macro.getBounds(x + call.getX(), y + call.getY()) : null;
	}

	/**
	 * The shape of this cell's shape with the given tag placed at the offset; with tag -1, all
	 * its shapes joined, or its area when it has none.
	 */
	public final Shape getShape(XgdSession session, int tag, int x, int y, boolean checkBorders)
	{
		if (tag != -1)
		{
			Shape2 shape = shapes != null && shapes.length > 0 ? findShape(tag) : null;
			return shape != null ? shape.getShape(session, x, y, checkBorders) : null;
		}
		java.awt.geom.Path2D path = new java.awt.geom.Path2D.Double();
		boolean any = false;
		if (shapes != null)
		{
			for (Shape2 shape : shapes)
			{
				Shape s = shape == null ? null : shape.getShape(session, x, y, checkBorders);
				if (s != null)
				{
					path.append(s, false);
					any = true;
				}
			}
		}
		return any ? path : getBounds(x, y);
	}

	/** The shape the selection names, when this cell starts the lookup at the given depth. */
	public final Shape getSelectionShape(XgdSession session, DrawingTables data, SelectionData seg, int x, int y, int depth)
	{
		return shapeOf(session, data, seg, x, y, depth);
	}

	/** True when the shape the selection names meets the renderer's clip rectangle. */
	public final boolean intersectsSelection(XgdSession session, DrawingTables data, SelectionData seg, int x, int y, int depth)
	{
		Shape shape = shapeOf(session, data, seg, x, y, depth);
		return shape != null && shape.intersects(session.renderer.clipRect);
	}

	/** True when the shape the selection names meets the renderer's view rectangle. */
	public final boolean selectIn(XgdSession session, DrawingTables data, SelectionData seg, int x, int y, int depth)
	{
		Shape shape = shapeOf(session, data, seg, x, y, depth);
		return shape != null && shape.intersects(session.renderer.viewRect);
	}

	/** True when the shape the selection names lies in the visible area. */
	public final boolean testHit(XgdSession session, DrawingTables data, SelectionData seg, int x, int y, int depth)
	{
		Shape shape = shapeOf(session, data, seg, x, y, depth);
		return shape != null && session.renderer.intersects(shape.getBounds());
	}

	/**
	 * The deepest macro the selection path leads to from this cell; the given cell when it is a
	 * macro and the path leads nowhere, else null.
	 */
	public final Macro findMacro(XgdSession session, DrawingTables data, SelectionData seg, int x, int y, int depth)
	{
		Macro found = data instanceof Macro ? (Macro) data : null;
		Cell cell = this;
		for (int level = depth; level < seg.path.size(); level++)
		{
			Macro macro = macroOf(session, cell.findCall(session, seg.path.get(level)));
			if (macro == null)
				break;
			found = macro;
			cell = macro;
		}
		return found;
	}

	// ========================================================================================
	// Keys
	// ========================================================================================

	/**
	 * Adds a node for every macro call of this cell under the parent, each holding the call's
	 * tag, the macro id and the id of the macro's selection layer, with the calls of that macro
	 * below it.
	 */
	public final void collectEntries(XgdSession session, DrawingTables data, TreeNode2<Triple<Integer, Integer, Short>> parent)
	{
		if (calls != null)
		{
			for (CallEntry call : calls)
			{
				Macro macro = macroOf(session, call);
				if (macro == null)
					continue;
				Layer selection = macro.getSelectionItem();
				TreeNode2<Triple<Integer, Integer, Short>> node = new TreeNode2<>(
						new Triple<Integer, Integer, Short>(call.index, macro.getId(), (short) selection.getId()));
				session.currentSelection = selection;
				macro.collectEntries(session, data, node);
				parent.addChild(node);
			}
		}
		if (callTables != null)
		{
			session.currentSelection = getSelectionItem();
			for (CallTable table : callTables)
				if (table != null)
					table.collectEntries(session, data, parent);
		}
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + " " + id + " (" + type + ")";
	}
}
