package ui.data.common.filter;

import ui.data.common.utils;

/**
 * Wrapper of a native list of flags. One flag per serial I/O link, it is the link filter of the
 * commands that create links.
 */
public class BooleanList extends LinkFilter
{
  public BooleanList()
  {
    super(utils.new_BooleanList(), true);
  }

  public BooleanList(long h, boolean own)
  {
    super(h, own);
  }

  @Override
  public void releaseNative()
  {
    utils.delete_BooleanList(handle);
  }

  public void add(boolean flag)
  {
    utils.BooleanList_add(handle, flag);
  }

  public int size()
  {
    return utils.BooleanList_size(handle);
  }
}
