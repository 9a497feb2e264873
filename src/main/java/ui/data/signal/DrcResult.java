/*
 * Wraps the native result of an I/O planner check. Both iterators open a new native iterator over
 * the same messages and pass this result as their owner.
 */
package ui.data.signal;

import ui.data.common.OwnedWrapper;
import ui.data.grip.grip;

/**
 * The messages of an I/O planner check (DRC) of a signal group.
 */
public class DrcResult extends OwnedWrapper
{
  public DrcResult(long handle, boolean own)
  {
    super(handle, own);
  }

  @Override
  public void releaseNative()
  {
    grip.delete_GripDrcResult(handle);
  }

  public int size()
  {
    return grip.GripDrcResult_size(handle);
  }

  public ErrorIterator errorIterator()
  {
    return new ErrorIterator(grip.GripDrcResult_createIter(handle), this);
  }

  /**
   * Uses the same native iterator call as errorIterator, but reads the entries as signal messages.
   */
  public SignalMessageIterator messages()
  {
    return new SignalMessageIterator(grip.GripDrcResult_createIter(handle), this);
  }
}
