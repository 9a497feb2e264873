package ui.data.netlist.memgroup;

import ui.data.common.NativeWrapper;
import ui.data.netlist.netlisti;

/**
 * A cell of a memory group: a run of slots of a memory bel that a group of memory instances fills.
 */
public class MemGroupCell extends NativeWrapper
{
  /** The number of slots of one memory bel; a cell starts at a slot and spans slots. */
  public static final int CAPACITY = netlisti.get_MemGroupCell_CAPACITY();

  public MemGroupCell(long handle)
  {
    super(handle);
  }

  public String getName()
  {
    return netlisti.MemGroupCell_getName(handle);
  }

  @Override
  public String toString()
  {
    return getName();
  }
}
