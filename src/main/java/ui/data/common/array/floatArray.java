/*
 * Wraps a native float list by its handle, reading the size and each element through utils on
 * every call. The iterator walks indices from 0 up to the current size and boxes each value it
 * returns.
 */
package ui.data.common.array;

import java.util.Iterator;
import java.util.NoSuchElementException;

import ui.data.common.OwnedWrapper;
import ui.data.common.utils;

/**
 * Wrapper of a native array of floats, read element by element.
 */
public class floatArray extends OwnedWrapper implements Iterable<Float>
{
  public floatArray(long h)
  {
    this(h, true);
  }

  public floatArray(long h, boolean own)
  {
    super(h, own);
  }

  @Override
  public void releaseNative()
  {
    utils.delete_FloatList(handle);
  }

  public int size()
  {
    // A zero handle counts as empty, so iterating it yields nothing.
    return handle == 0 ? 0 : utils.FloatList_size(handle);
  }

  public float getitem(int index)
  {
    return utils.FloatList_get(handle, index);
  }

  @Override
  public Iterator<Float> iterator()
  {
    return new Iterator<Float>()
    {
      private int index = 0;

      @Override
      public boolean hasNext()
      {
        // The size is read again on each call rather than cached.
        return index < size();
      }

      @Override
      public Float next()
      {
        if (!hasNext()) {
          // Because getitem itself checks no bounds, this check keeps next from reading past the
          // end.
          throw new NoSuchElementException();
        }
        return getitem(index++);
      }
    };
  }
}
