package ui.data.signal;

import ui.data.common.OwnedWrapper;

/**
 * Iterator over the messages of an I/O planner check, as signal messages.
 */
public class SignalMessageIterator extends ErrorIterator
{
  public SignalMessageIterator(long handle, OwnedWrapper owner)
  {
    super(handle, owner);
  }

  public ErrorEntry nextMessage()
  {
    return nextError();
  }
}
