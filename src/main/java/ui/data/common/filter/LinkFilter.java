package ui.data.common.filter;

import ui.data.common.OwnedWrapper;
import ui.data.common.utils;

/**
 * Wrapper of a native link filter, passed to the commands that create serial I/O links.
 */
public class LinkFilter extends OwnedWrapper
{
  public LinkFilter()
  {
    super(utils.new_LinkFilter(), true);
  }

  public LinkFilter(long h, boolean own)
  {
    super(h, own);
  }

  @Override
  public void releaseNative()
  {
    utils.delete_LinkFilter(handle);
  }

  public long getNativePointer()
  {
    return handle;
  }
}
