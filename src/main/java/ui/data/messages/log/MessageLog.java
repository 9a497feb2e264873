package ui.data.messages.log;

import ui.utils.AppEnvironment;

/**
 * Writes program errors to the log.
 */
public final class MessageLog
{
  private MessageLog()
  {
  }

  public static void logError(String message)
  {
    AppEnvironment.logError(message);
  }
}
