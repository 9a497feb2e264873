package ui.frmwork.cmd;

import ui.utils.AppEnvironment;

/**
 * Thrown in situations where a command has failed. It is unchecked: some callers declare and
 * catch it, others let it pass, as the work of a task does.
 */
public class CommandFailedException extends RuntimeException {

  private static final String COMMAND_FAILED_PREFIX = "Command failed:";

  public CommandFailedException(String msg) {
    super(msg);
    // The banner goes to the console only in batch or GUI mode; the message is logged in every
    // mode.
    if (AppEnvironment.isBatchOrGui()) {
      AppEnvironment.printLine("******************************************************************************");
      AppEnvironment.printLine("CommandFailedException: " + msg);
      AppEnvironment.printLine("******************************************************************************");
    }

    AppEnvironment.log("CommandFailedException: " + msg);
  }

  @Override
  public String getMessage() {
    String msg = super.getMessage();
    if (msg == null) {
      return null;
    }
    int endOfPrefix;
    // Without the prefix the message is returned unchanged. With it, the text after the prefix
    // minus its last character is returned: "Command failed: bad." gives " bad".
    if ((endOfPrefix = msg.indexOf(COMMAND_FAILED_PREFIX)) < 0) {
      return msg;
    }
    // Return the text after the prefix, without its last character
    return msg.substring(endOfPrefix + COMMAND_FAILED_PREFIX.length(), msg.length() - 1);
  }
}
