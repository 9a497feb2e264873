/*
 * Walks a report's change entries through a native iterator and wraps each entry in a ChangeEntry.
 * Call hasNext before each nextEntry.
 */
package ui.data.changes;

import ui.data.common.NativeIterator;
import ui.data.common.OwnedWrapper;
import ui.data.common.utils;

/**
 * Iterates over the entries of a ChangeReport.
 */
public class ChangeIterator extends NativeIterator
{
  public ChangeIterator(long h, OwnedWrapper owner)
  {
    super(h, owner);
  }

  @Override
  public void releaseNative()
  {
    utils.delete_ChangeIter(handle);
  }

  public boolean hasNext()
  {
    // A zero handle counts as exhausted, so the native call is skipped.
    return handle != 0 && utils.ChangeIter_hasNext(handle);
  }

  public ChangeEntry nextEntry()
  {
    return new ChangeEntry(utils.ChangeIter_next(handle));
  }
}
