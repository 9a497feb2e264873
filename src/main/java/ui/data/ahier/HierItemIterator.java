package ui.data.ahier;

import ui.data.common.NativeStepIterator;
import ui.data.common.OwnedWrapper;

/**
 * Native iterator over elements of the design hierarchy. next gives each element wrapped in the
 * Java class of its kind; the typed next methods of the subclasses wrap it as the kind they walk.
 */
public class HierItemIterator extends NativeStepIterator<Object>
{
  public HierItemIterator(long handle)
  {
    super(handle, true);
  }

  public HierItemIterator(long handle, OwnedWrapper owner)
  {
    super(handle, owner);
  }

  @Override
  public void releaseNative()
  {
    ahieri.delete_AHElementIter(handle);
  }

  @Override
  public boolean hasNext()
  {
    return ahieri.AHElementIter_hasNext(handle);
  }

  /** Advances the native cursor and returns the element pointer. */
  protected long nextHandle()
  {
    return ahieri.AHElementIter_next(handle);
  }

  @Override
  public Object next()
  {
    return nextItem();
  }

  /**
    Returns the next element.
    */
  public HierItem nextItem()
  {
    return HierFactory.createItem(nextHandle());
  }
}
