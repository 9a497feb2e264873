package ui.data.xgd.cell.node.device;

import ui.data.xgd.model.proto.DeviceRecord;
import ui.data.xgd.model.proto.ViewInfo;

/**
 * One device of a device drawing: its id, its name and the extent of its view.
 */
public final class DeviceEntry
{
	private final DeviceRecord record;
	private ViewInfo viewInfo;

	public DeviceEntry(DeviceRecord record)
	{
		this.record = record;
		refresh();
	}

	public int getId()
	{
		return record.getId();
	}

	public String getName()
	{
		return record.getName().toStringUtf8();
	}

	public ViewInfo getViewInfo()
	{
		return viewInfo;
	}

	/** Reads the view extent from the record again; a record without one gives an empty view. */
	public void refresh()
	{
		viewInfo = record.hasViewInfo() ? record.getViewInfo() : ViewInfo.getDefaultInstance();
	}

	@Override
	public String toString()
	{
		return getName();
	}
}
