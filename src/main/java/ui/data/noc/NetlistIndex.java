package ui.data.noc;

import ui.data.CellInstance;
import ui.data.common.NativeWrapper;

/**
 * A by-name index of the cell instances of an implemented netlist.
 */
public class NetlistIndex extends NativeWrapper
{
  public NetlistIndex(long handle)
  {
    super(handle);
  }

  /** The instance with the hierarchical name; null when the netlist has none. */
  public CellInstance findInstance(String name)
  {
    long ptr = name != null ? noci.NetlistIndex_findInstance(handle, name) : 0;
    return ptr != 0 ? new CellInstance(ptr) : null;
  }
}
