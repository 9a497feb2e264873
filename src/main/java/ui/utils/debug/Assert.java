package ui.utils.debug;

import ui.utils.ToolException;

/**
 * Reports a broken expectation in the program: a tool exception with the message goes to the
 * debug log's exception handling, so it is logged and, where that applies, shown.
 */
public class Assert {

    private Assert() {
    }

    /**
     * @param doubleCheck when set, an unlicensed run only logs the failure (see
     *            {@link DebugLog#handleException(Exception, boolean)})
     */
    public static void fail(String message, boolean doubleCheck) {
        DebugLog.handleException(new ToolException(message), doubleCheck);
    }

    /** The same as {@link #fail(String, boolean)}. */
    public static void error(String message, boolean doubleCheck) {
        fail(message, doubleCheck);
    }

    /** Reports the message as a failure, in every run. */
    public static void error(String message) {
        fail(message, false);
    }

    /** Reports an argument the code cannot handle; the same as {@link #fail(String, boolean)}. */
    public static void checkArgument(String message, boolean doubleCheck) {
        fail(message, doubleCheck);
    }
}
