package ui.data.xgd.drawing.structure.macro;

import ui.data.xgd.XgdSession;
import ui.data.xgd.model.proto.MacroCallEntry;

/**
 * One call of a macro: the tag of the placed element, the macro placed and the offset it is
 * placed at.
 */
public final class CallEntry
{
	/** The tag of the placed element. */
	public final int index;
	public final int macroId;
	private final int offset;
	private final int y;

	public CallEntry(int tag, int macroId, int offset, int y)
	{
		this.index = tag;
		this.macroId = macroId;
		this.offset = offset;
		this.y = y;
	}

	/**
	 * The record's fields are the y offset, the tag, the macro id and the x offset, in that
	 * order; missing ones read as 0.
	 */
	public CallEntry(XgdSession session, MacroCallEntry data)
	{
		this(field(data, 1), field(data, 2), field(data, 3), field(data, 0));
		if (data.getTagCount() > 0 && session.cache != null)
			session.cache.put(index, new java.util.ArrayList<Integer>(data.getTagList()));
	}

	private static int field(MacroCallEntry data, int i)
	{
		return i < data.getFieldCount() ? data.getField(i) : 0;
	}

	public int getIndex()
	{
		return index;
	}

	public int getTag()
	{
		return index;
	}

	public int getMacroIndex()
	{
		return macroId;
	}

	public int getOffset()
	{
		return offset;
	}

	public int getX()
	{
		return offset;
	}

	public int getYOffset()
	{
		return y;
	}

	public int getY()
	{
		return y;
	}

	@Override
	public String toString()
	{
		return "0x" + Integer.toHexString(index) + " -> " + macroId + " @ (" + offset + ", " + y + ")";
	}
}
