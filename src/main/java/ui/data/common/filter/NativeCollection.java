package ui.data.common.filter;

import java.util.Iterator;

import ui.data.common.NativeStepIterator;
import ui.data.common.OwnedWrapper;

/**
 * Base class of wrappers of native collections. Each subclass creates its native iterator in
 * createStepIterator; a zero native iterator gives null, which iterates as empty.
 */
public abstract class NativeCollection<T> extends OwnedWrapper implements Iterable<T>
{
  public NativeCollection(long h, boolean own)
  {
    super(h, own);
  }

  public abstract NativeStepIterator createStepIterator();

  @Override
  public Iterator<T> iterator()
  {
    NativeStepIterator it = createStepIterator();
    if (it == null) {
      return java.util.Collections.emptyIterator();
    }
    return it;
  }
}
