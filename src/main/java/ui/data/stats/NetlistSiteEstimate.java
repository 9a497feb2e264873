package ui.data.stats;

import ui.data.CellInstance;
import ui.data.NetlistTreeView;
import ui.data.common.CommonStats;
import ui.data.device.oracle.DeviceInfo;

/**
 * Estimates, per instance of a netlist, how many sites of each kind it needs on the device.
 */
public class NetlistSiteEstimate extends CommonStats
{
  /** Columns of the estimate: leaf cells, all cells, and the two offset categories. */
  private static final Counts COLUMNS = new Counts(0, 1, 2, 3);

  private long nativeHandle;

  public NetlistSiteEstimate(NetlistTreeView netlist, DeviceInfo device)
  {
    nativeHandle = statsi.new_NetlistSiteEstimate(netlist.getHandle(), device.getHandle());
  }

  @Override
  public int getCount(CellInstance cell, int index)
  {
    return index < 0 ? 0 : statsi.NetlistSiteEstimate_getCount(nativeHandle, cell.getHandle(), index);
  }

  @Override
  public Counts getCounts()
  {
    return COLUMNS;
  }

  @Override
  protected void finalize()
  {
    if (nativeHandle != 0) {
      statsi.delete_NetlistSiteEstimate(nativeHandle);
      nativeHandle = 0;
    }
  }
}
