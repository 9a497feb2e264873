package ui.data.rtl;

import ui.data.common.OwnedWrapper;

/**
 * A native list of name-value pairs.
 */
public class NameValueList extends OwnedWrapper
{
  public NameValueList()
  {
    super(rtli.new_NameValueList(), true);
  }

  /** Wraps a list that an options set holds, which this wrapper does not own. */
  public NameValueList(long handle)
  {
    super(handle, false);
  }

  @Override
  public void releaseNative()
  {
    rtli.delete_NameValueList(handle);
  }

  /** Adds a copy of the pair. */
  public void add(NameValuePair pair)
  {
    rtli.NameValueList_add(handle, pair.getName(), pair.getValue());
  }

  public int size()
  {
    return rtli.NameValueList_size(handle);
  }

  public void clear()
  {
    rtli.NameValueList_clear(handle);
  }

  public NameValueIterator getIterator()
  {
    return new NameValueIterator(rtli.NameValueList_createIter(handle), this);
  }
}
