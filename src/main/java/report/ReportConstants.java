package report;

/**
 * Constants shared by the report configuration dialogs.
 */
public class ReportConstants {

    /**
     * Joins a run or flow name and a report name into one report key, as in "impl_1#Timing
     * Summary"; the same separator the gadget configuration dialog uses. Keys are split on it as a
     * regular expression, so it must not be a regular-expression metacharacter.
     */
    public static final String separator = "#";

    private ReportConstants() {
    }
}
