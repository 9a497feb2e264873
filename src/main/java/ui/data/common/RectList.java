/*
 * Owned wrapper for a native list of rectangles. rectIterator creates a native iterator and wraps
 * it with this list as its owner.
 */
package ui.data.common;

import java.util.Iterator;

public class RectList extends OwnedWrapper
{

  public RectList(long hdl, boolean own)
  {
    super(hdl, own);
  }

  public RectList()
  {
    super(types.new_ShortIntRectList(), true);
  }

  @Override
  public void releaseNative()
  {
    types.delete_ShortIntRectList(handle);
  }

  public Iterator<Rect> rectIterator()
  {
    long hdl=types.ShortIntRectList_createIter(handle);
    return new AutomationDialog(hdl, this);
  }
}
