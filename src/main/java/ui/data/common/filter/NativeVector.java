package ui.data.common.filter;

import ui.data.common.NativeStepIterator;

/**
 * A native collection with positional elements. Subclasses create the native iterator in
 * createIterator.
 */
public abstract class NativeVector<T> extends NativeCollection<T>
{
  public NativeVector(long h, boolean own)
  {
    super(h, own);
  }

  public abstract NativeStepIterator createIterator();

  @Override
  public NativeStepIterator createStepIterator()
  {
    return createIterator();
  }
}
