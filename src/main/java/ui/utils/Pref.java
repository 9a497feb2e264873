package ui.utils;

/**
 * Keys shared by the preference lists.
 */
public final class Pref {

    /** Stands in an ordered list of recent-list keys where a separator is shown. */
    public static final String SEPARATOR_KEY = "SEPARATOR";

    private Pref() {
    }
}
