package ui.data.common.lists;

import ui.data.common.OwnedWrapper;
import ui.data.common.utils;

/**
 * Wrapper of a native list of doubles, as passed for list-valued attributes.
 */
public class DoubleList extends OwnedWrapper
{
  public DoubleList()
  {
    super(utils.new_DoubleList(), true);
  }

  public DoubleList(long h, boolean own)
  {
    super(h, own);
  }

  @Override
  public void releaseNative()
  {
    utils.delete_DoubleList(handle);
  }

  public void add(double value)
  {
    utils.DoubleList_add(handle, value);
  }
}
