package ui.data.pblockops;

import ui.data.common.filter.IndexSet;

/**
 * The indices of the rectangles of a pblock that an event names.
 */
public class RectIdSet extends IndexSet
{
  /** The set an event carries; it stays the engine's. */
  public RectIdSet(long handle)
  {
    super(handle, false);
  }

  public void add(int index)
  {
    addIndex(index);
  }
}
