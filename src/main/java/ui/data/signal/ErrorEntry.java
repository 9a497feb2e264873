/*
 * Reads the text and severity of one check message from the native engine through the handle it
 * keeps. Nothing is cached, so each call asks the engine again.
 */
package ui.data.signal;

import ui.data.common.NativeWrapper;
import ui.data.grip.grip;
import ui.dlg.ioBanks.SignalMessage;
import ui.frmwork.metadata.Message2;

/**
 * One message of an I/O planner check: its text and its severity.
 */
public class ErrorEntry extends SignalMessage
{
  private final long handle;

  public ErrorEntry(long handle)
  {
    this.handle = handle;
  }

  public String getMessage()
  {
    return grip.GripDrcMessage_getText(handle);
  }

  @Override
  public String getText()
  {
    return getMessage();
  }

  @Override
  public Message2.MessageLevel getLevel()
  {
    // Converts the engine's numeric level into a MessageLevel with fromValue.
    return Message2.MessageLevel.fromValue(grip.GripDrcMessage_getLevel(handle));
  }
}
