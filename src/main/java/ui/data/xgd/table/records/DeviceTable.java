package ui.data.xgd.table.records;

import java.util.List;

import ui.data.xgd.model.proto.DeviceRecord;
import ui.data.xgd.model.proto.ViewDefData;

/**
 * The devices a device drawing holds, from its view definition record, and the one shown first.
 */
public final class DeviceTable
{
	private final ViewDefData data;

	public DeviceTable(ViewDefData data)
	{
		this.data = data;
	}

	public int getRecordCount()
	{
		return data.getRecordsCount();
	}

	public List<DeviceRecord> getRecords()
	{
		return data.getRecordsList();
	}

	public int getCurrentIndex()
	{
		return data.getCurrentIndex();
	}
}
