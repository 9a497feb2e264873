/*
 * Answers point and rectangle queries against the session's loaded drawing: each query clears the
 * session's traversal state, sets the renderer's viewRect as the probe area where one is needed,
 * and hands the loader a traversal that tests, collects, shapes or finds elements. Hit collection
 * writes into a fresh ComponentModel stored on the session, so each query replaces the previous
 * result. It also gathers the call tables, their call entries and a tree of keys from the loader.
 */
package ui.data.xgd.nav;

import static java.lang.Math.max;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.ArrayList;

import ui.data.xgd.XgdSession;
import ui.data.drawing.cell.calltable.CallTable;
import ui.data.xgd.drawing.structure.macro.CallEntry;
import ui.data.xgd.drawing.structure.macro.Macro;
import ui.data.xgd.convert.DeviceRenderHelper;
import ui.data.render.paint.ComponentModel;
import ui.data.render.paint.SelectionData;
import ui.utils.collections.tuples.Triple;
import ui.utils.tree.TreeNode2;
import ui.utils.tree.TreeWrapper;

public final class HitTester
{
	public XgdSession session;

	public HitTester(final XgdSession session)
	{
		this.session = session;
	}

	public final ComponentModel hitTest(final Point pt, final boolean includeChildren)
	{
		// The point's probe rectangle is set here, so queryRect is given null and keeps it.
		setHitRect(pt, includeChildren);
		return queryRect(null);
	}

	public final ComponentModel queryRect(Rectangle r)
	{
		session.clearState();
		// A new model each time, so callers holding an earlier result keep their own.
		session.selection = new ComponentModel(session);

		if (r != null)
			session.renderer.viewRect.setRect(r);	// Test overlap with a rectangle instead of a point

		// Null comes back both when the traversal reports false and when it collected nothing;
		// finish runs only on a non-empty result.
		if (session.loader.collectHits(session, session.loader, 0, 0))
		{
			if (session.selection.isEmpty())
				return null;

			session.selection.finish();
			return session.selection;
		}

		return null;
	}

	/** The component found in the rectangle, or null. */
	public final ComponentModel hitTest(final Rectangle r)
	{
		return queryRect(r);
	}

	/** The component found in the rectangle, or null. */
	public final ComponentModel findComponent(final Rectangle r)
	{
		return queryRect(r);
	}

	/** The shape of the element the selection names, or null. */
	public final Shape getShape(final SelectionData seg)
	{
		return queryShape(seg);
	}

	/** True when the element the selection names meets the rectangle. */
	public final boolean intersects(final SelectionData seg, final Rectangle rect)
	{
		return selectRect(seg, rect);
	}

	public final Shape queryShape(final SelectionData seg)
	{
		session.clearState();

		if (seg.isEmpty())
			return null;

		// Walks from the loader at offset zero; an empty selection returns null without a
		// traversal.
		return session.loader.shapeOf(session, session.loader, seg, 0, 0, 0);
	}

	public final boolean selectRect(final SelectionData seg, final Rectangle rect)
	{
		session.clearState();

		if (seg.isEmpty())
			return false;

		// The rectangle must be non-null here, since it is copied into viewRect.
		session.renderer.viewRect.setRect(rect);	// Test overlap with a rectangle instead of a point

	  return session.loader.selectIn(session, session.loader, seg, 0, 0, 0);
	}

	// Shape of the given macro within the selection
  public final Shape shapeFor(final SelectionData seg, final Macro target, final int index, int len)
  {
		session.clearState();

		if (seg.isEmpty())
			return null;

		// Starts from the given macro rather than the loader, using the index and length passed
		// in.
		return target.shapeOf(session, target, seg, index, len, 0);
  }

	public final Macro findElement(final SelectionData seg, final Macro target, final int index, int len)
	{
		session.clearState();

		// Unlike the other selection queries, this one does not first check whether the selection
		// is empty.
		return session.loader.findMacro(this.session, target, seg, index, len, 0);
	}

	public final CallTable[] getCallTables()
	{
		// The loader's own tables win; otherwise the macro named by the first entry of its macro
		// call tables supplies them, read from session.macros by that id.
		if (session.loader.callTables != null)
		{
			return session.loader.callTables;
		}

		if (session.loader.macroCallTables != null)
		{
			final Macro macro = session.macros[session.loader.macroCallTables[0].getMacroId()];
			if (macro.callTables != null)
			{
				return macro.callTables;
			}
		}
		return null;
	}

	/**
	 * Capacity only sizes the list; the entries are joined in table order. Null comes back when no
	 * tables are found.
	 */
	public final ArrayList<CallEntry> collectEntries(final int capacity)
	{
		final CallTable[] tables = getCallTables();
		if (tables == null)
		{
			DeviceRenderHelper.debugPrint("Error: Can't locate call XGD call tables");
			return null;
		}

		final ArrayList<CallEntry> calls = new ArrayList<CallEntry>(capacity);
		for (final CallTable table : tables)
			calls.addAll(table.toMacroCalls());

		return calls;
	}

	public final TreeWrapper<Triple<Integer, Integer, Short>> collectKeys()
	{
		// The root starts empty and is filled by the loader's traversal.
		TreeWrapper<Triple<Integer, Integer, Short>> tree = new TreeWrapper<Triple<Integer, Integer, Short>>();
		TreeNode2<Triple<Integer, Integer, Short>> root = new TreeNode2<>();
		tree.setRoot(root);
		session.loader.collectKeys(session, session.loader, root);

		return tree;
	}

	private void setHitRect(Point pt, final boolean includeChildren)
	{
		if (includeChildren)
		{
			// The minimum size of 4 is scaled by the owner's view.
			final int hitSize = getHitSize(4);
			if (session.renderer.isScaleBelowMin() || (hitSize <= 8))
			{
				// Small probes use a fixed 4 by 4 box ending at the point, clamped to 0, so a
				// point at (2, 10) gives (0, 6, 4, 4).
				session.renderer.viewRect.setRect(max(0, pt.getX() - 4d), max(0, pt.getY() - 4d), 4, 4);
				return;
			}
			// With hitSize 20 and the point at (100, 50), this gives (90, 40, 10, 10); the half
			// size uses int division, so 21 also gives 10.
			session.renderer.viewRect.setRect(max(0, pt.getX() - (hitSize / 2)), max(0, pt.getY() - (hitSize / 2)), (hitSize / 2), (hitSize / 2));
			return;
		}

		// Without children the probe is a single unit at the point.
		session.renderer.viewRect.setRect(max(0, pt.getX()), max(0, pt.getY()), 1, 1);
	}

	private int getHitSize(final int minSiz)
	{
		return session.owner.scaledSize(minSiz);
	}

	public final void cleanup()
	{
		// After this the tester no longer has a session, so its queries can't run.
		session = null;
	}
}
