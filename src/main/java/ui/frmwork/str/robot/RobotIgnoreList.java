package ui.frmwork.str.robot;

/**
 * Lower-case names and texts of components that a replayed robot script may not find without
 * that being an error: notices, tips and "don't show again" prompts that appear only on some
 * runs. A component not found whose resource name is in the list, or starts with an entry, or
 * whose text contains an entry, is reported as a warning instead of failing the script.
 */
public final class RobotIgnoreList {

    private RobotIgnoreList() {
    }

    public static final String[] names = {
        "notifications",
        "don't show this again",
        "do not show this again",
        "don't show again",
        "do not ask again",
        "tip of the day",
        "show tips at startup",
        "welcome",
        "messages.hoptionpane_dont_show",
        "hoptionpane_dont_show",
    };
}
