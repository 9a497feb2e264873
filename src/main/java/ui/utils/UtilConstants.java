package ui.utils;

/**
 * Constants shared by the tool helpers.
 */
public class UtilConstants {

    /**
     * The users whose changes {@link ToolUtils#getDefaultChanges()} lists. None are set here, so
     * the default list of changes is empty.
     */
    public static final String[] P4_USERS = {};

    private UtilConstants() {
    }
}
