package ui.data.ahier;

import ui.data.common.NativeStepIterator;
import ui.data.common.OwnedWrapper;

/**
 * Native iterator over elements of the design hierarchy. next gives each element wrapped in the
 * Java class that the iterator walks; the typed next methods of the subclasses give the same.
 */
public class HierItemIterator<T> extends NativeStepIterator<T>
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

  /**
    Wraps an element pointer in the class the iterator walks; the base wraps each element in the
    class of its kind.
    */
  @SuppressWarnings("unchecked")
  protected T wrap(long element)
  {
    return (T) HierFactory.createItem(element);
  }

  @Override
  public T next()
  {
    return wrap(nextHandle());
  }

  /**
    Returns the next element.
    */
  public HierItem nextItem()
  {
    return HierFactory.createItem(nextHandle());
  }
}
