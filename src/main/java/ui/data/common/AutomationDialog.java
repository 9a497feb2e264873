/*
 * Walks a RectList's rectangles through a native iterator that is given the list as owner;
 * releasing deletes that iterator, and next wraps each rectangle in a new Rect.
 */
package ui.data.common;

import java.util.Iterator;

/**
 * Iterates over the rectangles of a RectList.
 */
public class AutomationDialog extends NativeIterator implements Iterator<Rect>
{
  public AutomationDialog(long h, RectList owner)
  {
    super(h, owner);
  }

  @Override
  public void releaseNative()
  {
    types.delete_ShortIntRectIter(handle);
  }

  @Override
  public boolean hasNext()
  {
    return types.ShortIntRectIter_hasNext(handle);
  }

  @Override
  public Rect next()
  {
    return new Rect(types.ShortIntRectIter_next(handle), false);
  }
}
