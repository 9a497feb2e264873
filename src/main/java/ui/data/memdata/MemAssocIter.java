/*
 * Walks native address-map associations, wrapping each pointer nextAddressMap returns in a
 * MemAddressMap that leaves freeing to its owner.
 */
package ui.data.memdata;

import ui.data.common.NativeIterator;
import ui.data.common.OwnedWrapper;

/**
 * Iterates over the address maps associated with a memory instance.
 */
public class MemAssocIter extends NativeIterator
{
  public MemAssocIter(long h, OwnedWrapper owner)
  {
    super(h, owner);
  }

  @Override
  public void releaseNative()
  {
    memdatai.delete_MemAssocIter(handle);
  }

  public boolean hasNext()
  {
    // A zero handle yields false without calling native code.
    return handle != 0 && memdatai.MemAssocIter_hasNext(handle);
  }

  public MemAddressMap nextAddressMap()
  {
    return new MemAddressMap(memdatai.MemAssocIter_next(handle));
  }
}
