package ui.data.common.attr;

import ui.data.common.OwnedWrapper;
import ui.data.common.utils;

/**
 * A native list of attribute values that a query fills.
 */
public class AttrValueList extends OwnedWrapper
{
  public AttrValueList()
  {
    super(utils.new_StringList(), true);
  }

  @Override
  public void releaseNative()
  {
    utils.delete_StringList(handle);
  }

  public AttrValueIterator valueIterator()
  {
    return new AttrValueIterator(utils.StringList_createIter(handle), this);
  }
}
