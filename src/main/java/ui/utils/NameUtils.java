package ui.utils;

/**
 * Names of design objects.
 */
public class NameUtils {

    /** The separator between the levels of hierarchical names of the open design. */
    public static String hierSeparator = "/";

    private NameUtils() {
    }
}
