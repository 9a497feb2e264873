/*
 * Walks check messages held by the native engine and wraps each one as an ErrorEntry.
 */
package ui.data.signal;

import ui.data.common.NativeIterator;
import ui.data.common.OwnedWrapper;
import ui.data.grip.grip;

/**
 * Native iterator over the messages of an I/O planner check.
 */
public class ErrorIterator extends NativeIterator
{
  public ErrorIterator(long handle, OwnedWrapper owner)
  {
    super(handle, owner);
  }

  @Override
  public void releaseNative()
  {
    grip.delete_GripDrcMessageIter(handle);
  }

  public boolean hasNext()
  {
    return grip.GripDrcMessageIter_hasNext(handle);
  }

  public ErrorEntry nextError()
  {
    // Each call moves the native iterator forward and wraps the message handle it returns in a new
    // ErrorEntry.
    return new ErrorEntry(grip.GripDrcMessageIter_next(handle));
  }
}
