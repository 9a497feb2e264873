/*
 * Walks the values of a native list of doubles with a native double iterator, which is deleted on
 * release; callers pair hasNext with nextDouble.
 */
package ui.data.common.filter;

import ui.data.common.NativeIterator;
import ui.data.common.OwnedWrapper;
import ui.data.common.utils;

/**
 * Iterates over the values of a native list of doubles.
 */
public class CommonDoubleIterator extends NativeIterator
{
  public CommonDoubleIterator(long h, OwnedWrapper owner)
  {
    super(h, owner);
  }

  @Override
  public void releaseNative()
  {
    utils.delete_DoubleIter(handle);
  }

  public boolean hasNext()
  {
    // A zero handle ends the walk without a native call.
    return handle != 0 && utils.DoubleIter_hasNext(handle);
  }

  public double nextDouble()
  {
    return utils.DoubleIter_next(handle);
  }
}
