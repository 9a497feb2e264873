package ui.data.common;

import java.util.Iterator;

/**
 * A native iterator that steps through a native collection. Subclasses give hasNext and next
 * from their JNI entry class, and typed next methods beside them.
 */
public abstract class NativeStepIterator<T> extends NativeIterator implements Iterator<T>
{
  public NativeStepIterator(long h, boolean own)
  {
    super(h, own);
  }

  public NativeStepIterator(long h, OwnedWrapper owner)
  {
    super(h, owner);
  }

  @Override
  public abstract boolean hasNext();

  /**
   * Native collections are read-only through their iterators, so remove does nothing.
   */
  @Override
  public void remove()
  {
  }
}
