/*
 * Walks the float voltage levels of a FloatSet with a native float iterator, which is deleted on
 * release.
 */
package ui.data.common.filter;

import ui.data.common.NativeIterator;
import ui.data.common.OwnedWrapper;
import ui.data.common.utils;

/**
 * Iterates over the voltage levels of a FloatSet.
 */
public class VccoIterator extends NativeIterator
{
  public VccoIterator(long h, OwnedWrapper owner)
  {
    super(h, owner);
  }

  @Override
  public void releaseNative()
  {
    utils.delete_FloatIter(handle);
  }

  public boolean hasNext()
  {
    // A zero handle ends the walk.
    return handle != 0 && utils.FloatIter_hasNext(handle);
  }

  public Float nextVcco()
  {
    // Boxes the native float value.
    return utils.FloatIter_next(handle);
  }
}
