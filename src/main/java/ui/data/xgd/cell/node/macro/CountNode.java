package ui.data.xgd.cell.node.macro;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import ui.data.drawing.cell.calltable.CallTable;
import ui.data.xgd.XgdSession;
import ui.data.xgd.convert.XgdLoadUtils;
import ui.data.xgd.drawing.structure.macro.Macro;
import ui.data.xgd.model.proto.TableHeader;

/**
 * The loader of a device drawing and the root of what it read: the top-level tables, sized by
 * the resource counter record, and the macros held by the session. It registers itself as the
 * session's loader before it reads, since the records it reads are added through the session.
 */
public final class CountNode extends Macro
{
	/** For each macro with call tables of its own, the first of them. */
	public CallTable[] macroCallTables;

	public CountNode(XgdSession session, InputStream in)
	{
		session.loader = this;
		XgdLoadUtils.loadStream(session, in);
		indexMacroTables(session);
	}

	/** Reads the drawing from the file, or from the given entry when the file is a zip. */
	public CountNode(XgdSession session, File file, String zipEntry)
	{
		session.loader = this;
		if (file != null)
			XgdLoadUtils.loadFileEntry(session, file, zipEntry);
		indexMacroTables(session);
	}

	private void indexMacroTables(XgdSession session)
	{
		if (session.macros == null)
			return;
		ArrayList<CallTable> tables = new ArrayList<>();
		for (Macro macro : session.macros)
			if (macro != null && macro.callTables != null && macro.callTables.length > 0 && macro.callTables[0] != null)
				tables.add(macro.callTables[0]);
		macroCallTables = tables.isEmpty() ? null : tables.toArray(new CallTable[0]);
	}

	/** Sizes the top-level tables, and the session's macros, from the resource counter. */
	public void setResourceCounter(XgdSession session, TableHeader header)
	{
		allocate(session, header);
	}

	/** Draws the whole drawing at the given offset. */
	public void drawItems(XgdSession session, int x, int y)
	{
		draw(session, x, y);
	}

	/** Adds the key tree of every macro call of the drawing under the root. */
	public void collectKeys(XgdSession session, ui.data.drawing.cell.DrawingTables data,
			ui.utils.tree.TreeNode2<ui.utils.collections.tuples.Triple<Integer, Integer, Short>> root)
	{
		collectEntries(session, data, root);
	}

	public void cleanup()
	{
		release(null);
		macroCallTables = null;
	}
}
