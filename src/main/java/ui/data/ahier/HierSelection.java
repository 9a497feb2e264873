package ui.data.ahier;

import java.util.ArrayList;
import java.util.Collection;

import ui.data.common.OwnedWrapper;

/**
 * A native list of selected hierarchy items, passed to the engine (for example to show them in a
 * schematic) or filled by it.
 */
public class HierSelection extends OwnedWrapper
{
  public HierSelection()
  {
    super(ahieri.new_AHSelection(), true);
  }

  /** A new selection holding the items, in order. */
  public static HierSelection fromItems(Collection<? extends HierItem> items)
  {
    HierSelection selection = new HierSelection();
    for (HierItem item : items)
    {
      selection.add(item);
    }
    return selection;
  }

  @Override
  public void releaseNative()
  {
    ahieri.delete_AHSelection(handle);
  }

  public void add(HierItem item)
  {
    ahieri.AHSelection_add(handle, item.getNativeHandle());
  }

  public int size()
  {
    return ahieri.AHSelection_size(handle);
  }

  public HierItemIterator<HierItem> iterator()
  {
    return new HierItemIterator<HierItem>(ahieri.AHSelection_createIter(handle), this);
  }

  /**
    The selected items, in order.
    */
  public ArrayList<HierItem> getSelectedItems()
  {
    ArrayList<HierItem> items = new ArrayList<HierItem>(size());
    HierItemIterator<HierItem> iter = iterator();
    while (iter.hasNext())
    {
      items.add(iter.nextItem());
    }
    return items;
  }
}
