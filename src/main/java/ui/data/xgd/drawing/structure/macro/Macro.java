package ui.data.xgd.drawing.structure.macro;

import java.io.InputStream;

import ui.data.xgd.XgdSession;
import ui.data.xgd.cell.macro.Cell;
import ui.data.xgd.model.proto.MacroData;
import ui.data.xgd.model.proto.RecordTypes.RecordType;

/**
 * A macro of a device drawing: a drawing of its own (a tile, a site, a switch box) that macro
 * calls place at offsets. Its records follow its macro record up to the closing macro record.
 */
public class Macro extends Cell
{
	private final String name;

	public Macro(XgdSession session, MacroData data, InputStream in)
	{
		id = data.getId();
		name = data.getName().toStringUtf8();
		type = data.getType();
		setArea(data.getBoundsList());
		readTables(session, data.hasHeader() ? data.getHeader() : null, in, RecordType.XGD_MACRO);
	}

	/** For the drawing itself, which reads its records from the whole stream. */
	protected Macro()
	{
		name = "";
	}

	public final String getName()
	{
		return name;
	}

	/** Drops the macro's tables; the session is about to forget it. */
	public final void detach(XgdSession session)
	{
		release(session);
	}

	@Override
	public ui.data.xgd.model.proto.RecordTypes.RecordType getRecordType()
	{
		return RecordType.XGD_MACRO;
	}
}
