package ui.data.common.filter;

import java.util.Iterator;

import ui.data.common.NativeIterator;
import ui.data.common.OwnedWrapper;
import ui.data.common.utils;

/**
 * Iterates over the strings of a native name collection. It is also Iterable, for use in a
 * for-each loop.
 */
public class NameIterator extends NativeIterator implements Iterator<String>, Iterable<String>
{
  /** Wraps a native iterator handed back by a command; this wrapper owns it. */
  public NameIterator(long h)
  {
    super(h, null, true);
  }

  public NameIterator(long h, OwnedWrapper owner)
  {
    super(h, owner);
  }

  public static long getHandle(NameIterator it)
  {
    return it == null ? 0 : it.handle;
  }

  @Override
  public void releaseNative()
  {
    utils.delete_NameIter(handle);
  }

  @Override
  public boolean hasNext()
  {
    return handle != 0 && utils.NameIter_hasNext(handle);
  }

  public String nextName()
  {
    return utils.NameIter_next(handle);
  }

  public String nextString()
  {
    return nextName();
  }

  public String nextValue()
  {
    return nextName();
  }

  @Override
  public String next()
  {
    return nextName();
  }

  @Override
  public void remove()
  {
  }

  @Override
  public Iterator<String> iterator()
  {
    return this;
  }
}
