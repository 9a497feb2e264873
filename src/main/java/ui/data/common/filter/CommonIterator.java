/*
 * Walks the integers of a native integer collection with a native int iterator and exposes them as
 * a Java Iterator of Integer; each next-style method reads one value through nextInt.
 */
package ui.data.common.filter;

import java.util.Iterator;

import ui.data.common.NativeIterator;
import ui.data.common.OwnedWrapper;
import ui.data.common.utils;

/**
 * Iterates over the integers of a native integer collection.
 */
public class CommonIterator extends NativeIterator implements Iterator<Integer>
{
  public CommonIterator(long h, OwnedWrapper owner)
  {
    super(h, owner);
  }

  @Override
  public void releaseNative()
  {
    utils.delete_IntIter(handle);
  }

  @Override
  public boolean hasNext()
  {
    return handle != 0 && utils.IntIter_hasNext(handle);
  }

  public int nextInt()
  {
    return utils.IntIter_next(handle);
  }

  public Integer nextInteger()
  {
    return nextInt();
  }

  public Integer nextObject()
  {
    return nextInt();
  }

  public Integer nextValue()
  {
    return nextInt();
  }

  /**
   * Boxes the value and reads without checking hasNext, so callers must stop when hasNext is
   * false.
   */
  @Override
  public Integer next()
  {
    return nextInt();
  }

  /**
   * Left empty, so removal is ignored and the native collection is unchanged.
   */
  @Override
  public void remove()
  {
  }
}
