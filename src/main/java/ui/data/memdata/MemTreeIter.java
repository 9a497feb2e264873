package ui.data.memdata;

import ui.data.common.NativeIterator;
import ui.data.common.OwnedWrapper;

/**
 * Steps through the instances of a MemTree: next moves on, getKey and getInstance read the current
 * entry.
 */
public class MemTreeIter extends NativeIterator
{
  public MemTreeIter(long h, OwnedWrapper owner)
  {
    super(h, owner);
  }

  @Override
  public void releaseNative()
  {
    memdatai.delete_MemTreeIter(handle);
  }

  public boolean hasNext()
  {
    return handle != 0 && memdatai.MemTreeIter_hasNext(handle);
  }

  public void next()
  {
    memdatai.MemTreeIter_next(handle);
  }

  /** The hierarchical path of the current instance. */
  public String getKey()
  {
    return memdatai.MemTreeIter_getKey(handle);
  }

  /** The current instance, or null when it has no memory. */
  public MemInstance getInstance()
  {
    long i = memdatai.MemTreeIter_getInstance(handle);
    return i == 0 ? null : new MemInstance(i);
  }
}
