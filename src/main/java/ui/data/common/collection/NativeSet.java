package ui.data.common.collection;

import java.util.Collections;
import java.util.Iterator;

import ui.data.common.NativeIterator;
import ui.data.common.OwnedWrapper;

/**
 * A native set of unique elements. Subclasses create the native iterator in newIterator.
 */
public abstract class NativeSet<T> extends OwnedWrapper implements Iterable<T>
{
  public NativeSet(long h, boolean own)
  {
    super(h, own);
  }

  public abstract NativeIterator newIterator();

  /**
   * The native iterators of sets also step through the elements; a zero native iterator gives an
   * empty iteration.
   */
  @SuppressWarnings("unchecked")
  @Override
  public Iterator<T> iterator()
  {
    NativeIterator it = newIterator();
    if (!(it instanceof Iterator)) {
      return Collections.emptyIterator();
    }
    return (Iterator<T>) it;
  }
}
