package ui.data.xgd.drawing.structure.view;

import java.io.InputStream;

import ui.data.xgd.XgdSession;
import ui.data.xgd.cell.macro.Cell;
import ui.data.xgd.model.proto.RecordTypes.RecordType;
import ui.data.xgd.model.proto.ViewData;

/**
 * A view of a device drawing: a named arrangement with tables of its own, read up to the closing
 * view record.
 */
public final class View2 extends Cell
{
	private final String name;

	public View2(XgdSession session, ViewData data, InputStream in)
	{
		id = data.getId();
		name = data.getName().toStringUtf8();
		setArea(data.getBoundsList());
		readTables(session, data.hasHeader() ? data.getHeader() : null, in, RecordType.XGD_VIEW);
	}

	public String getName()
	{
		return name;
	}

	@Override
	public RecordType getRecordType()
	{
		return RecordType.XGD_VIEW;
	}
}
