package ui.frmwork.tracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Fixed lists the test tracker uses when it scans regression directories and sources.
 */
public final class TrackerConstants {

    private TrackerConstants() {
    }

    /**
     * Names of the folders that the file searches do not enter: version-control data and the
     * tool's own scratch and cache folders.
     */
    public static final String[] DATABASE_ROOTS = { ".git", ".svn", "CVS", ".Xil", ".cache", ".metadata" };

    /**
     * Simple names of the resource catalog classes; a source line naming one of them followed by
     * a dot refers to a resource.
     */
    public static final List<String> RESOURCE_CLASSES = Collections.unmodifiableList(Arrays.asList(
        "PAResource", "PAResource2", "PAResource3", "PaResource", "PaResourceKey", "Messages", "Strings2", "Net", "BuildSettings"));

    /**
     * The options of the history filter, shortest first. The texts are compared when the cut-off
     * time is computed; the last option keeps every build.
     */
    public static final List<String> TIME_RANGE_OPTIONS = Collections.unmodifiableList(Arrays.asList(
        "The Past Day", "The Past Two Days", "The Past Three Days", "The Past Week", "The Past Two Weeks", "All Builds"));

    /**
     * Source lines that contain one of these texts set a tool tip; the resources they name are not
     * counted as used by a dialog.
     */
    public static final String[] TOOLTIP_KEYWORDS = { "setToolTipText", "getToolTipText", "ToolTip", "toolTip", "tooltip" };

    /**
     * Four-digit years, from 2000 to the year after the current one, oldest first; used to find
     * where a date ends in a build line.
     */
    public static final List<String> YEARS;

    static {
        int last = Calendar.getInstance().get(Calendar.YEAR) + 1;
        List<String> years = new ArrayList<String>();
        for (int y = 2000; y <= last; y++) {
            years.add(Integer.toString(y));
        }
        YEARS = Collections.unmodifiableList(years);
    }
}
