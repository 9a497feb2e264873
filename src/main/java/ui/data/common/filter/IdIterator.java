/*
 * Walks the ids of a native id list with a native id iterator, which is deleted on release, as a
 * Java Iterator of Long.
 */
package ui.data.common.filter;

import java.util.Iterator;

import ui.data.common.NativeIterator;
import ui.data.common.OwnedWrapper;
import ui.data.common.utils;

/**
 * Iterates over the ids of a native id list.
 */
public class IdIterator extends NativeIterator implements Iterator<Long>
{
  public IdIterator(long h, OwnedWrapper owner)
  {
    super(h, owner);
  }

  @Override
  public void releaseNative()
  {
    utils.delete_IdIter(handle);
  }

  @Override
  public boolean hasNext()
  {
    return handle != 0 && utils.IdIter_hasNext(handle);
  }

  @Override
  public Long next()
  {
    return utils.IdIter_next(handle);
  }

  /**
   * Removal does nothing, so the native list keeps every id.
   */
  @Override
  public void remove()
  {
  }
}
