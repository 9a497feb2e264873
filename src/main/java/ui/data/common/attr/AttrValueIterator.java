/*
 * Walks the strings of a native string list with a native name iterator, which is deleted on
 * release, reading each string with nextValue.
 */
package ui.data.common.attr;

import ui.data.common.NativeIterator;
import ui.data.common.OwnedWrapper;
import ui.data.common.utils;

/**
 * Iterates over the values of an AttrValueList.
 */
public class AttrValueIterator extends NativeIterator
{
  public AttrValueIterator(long h, OwnedWrapper owner)
  {
    super(h, owner);
  }

  @Override
  public void releaseNative()
  {
    utils.delete_NameIter(handle);
  }

  public boolean hasNext()
  {
    // A zero handle reads as exhausted without calling the native side.
    return handle != 0 && utils.NameIter_hasNext(handle);
  }

  public String nextValue()
  {
    return utils.NameIter_next(handle);
  }
}
