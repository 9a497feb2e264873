package ui.data.timing;

import ui.data.common.OwnedWrapper;

/**
 * One group of a timing summary report: the design summary, the intra-clock or inter-clock
 * groups, other path groups, user-ignored or unconstrained paths.
 */
public class TimingReport3 extends OwnedWrapper {

    public TimingReport3(long handle) {
        super(handle, false, false);
    }

    /** The engine owns the object behind the handle; nothing is released here. */
    @Override
    public void releaseNative() {
    }

    public String getEndpointsText() {
        return timingi.TimingReport3_getEndpointsText(handle);
    }

    public int getGroupCount() {
        return timingi.TimingReport3_getGroupCount(handle);
    }

    public GroupTimingSummary getGroup(int index) {
        long h = timingi.TimingReport3_getGroup(handle, index);
        return h == 0 ? null : new GroupTimingSummary(h);
    }

    public GroupTimingSummary getGroupSummary(int index) {
        return getGroup(index);
    }

    public GroupTimingSummary getGroupSummary(Integer index) {
        return index == null ? null : getGroup(index.intValue());
    }

    public GroupTimingSummary getSummary() {
        long h = timingi.TimingReport3_getSummary(handle);
        return h == 0 ? null : new GroupTimingSummary(h);
    }

    public GroupType getGroupType() {
        return GroupType.values()[Math.max(0, Math.min(GroupType.values().length - 1, timingi.TimingReport3_getGroupTypeId(handle)))];
    }

    /** The layout of the report, one for each group it shows. */
    public ReportType getReportType() {
        return ReportType.valueOf(getGroupType().name());
    }

    public int getPathCount() {
        return timingi.TimingReport3_getPathCount(handle);
    }

    public int getPrecision() {
        return timingi.TimingReport3_getPrecision(handle);
    }

    public int getSlotCount() {
        return timingi.TimingReport3_getSlotCount(handle);
    }

    public PathReportSettings getReportSettings() {
        long h = timingi.TimingReport3_getReportSettings(handle);
        return h == 0 ? null : new PathReportSettings(h);
    }

    public boolean hasSetup() {
        return timingi.TimingReport3_hasSetup(handle);
    }

    public boolean hasHold() {
        return timingi.TimingReport3_hasHold(handle);
    }

    public boolean isEmpty() {
        return getGroupCount() == 0;
    }

    /** Shown for a value a report does not have. */
    public static final String NOT_AVAILABLE = "NA";

    /** Title of a summary whose design can no longer be timed again. */
    public static final String READ_ONLY_TITLE = "Timing results are read-only";

    /** Title of a summary read from a file rather than run on the design. */
    public static final String READ_ONLY_ALT_TITLE = "Timing results loaded from file are read-only";

    /** The groups of a timing summary, in report order; the text is the section title. */
    public enum GroupType {
        DESIGN_TIMING_SUMMARY("Design Timing Summary"),
        INTRA_CLOCK("Intra-Clock Paths"),
        INTER_CLOCK("Inter-Clock Paths"),
        OTHER_PATH_GROUPS("Other Path Groups"),
        USER_IGNORED_PATHS("User Ignored Paths"),
        UNCONSTRAINED_PATHS("Unconstrained Paths");

        private final String title;

        private GroupType(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return title;
        }
    }

    /** The kind of table a group is shown in. */
    public enum ReportType {
        DESIGN_TIMING_SUMMARY, INTRA_CLOCK, INTER_CLOCK, OTHER_PATH_GROUPS, USER_IGNORED_PATHS, UNCONSTRAINED_PATHS
    }

    /**
     * Groups that report setup (max delay) checks: all but the user-ignored and unconstrained
     * paths, which have no requirement.
     */
    public static boolean isMaxDelayType(GroupType type) {
        return type != GroupType.USER_IGNORED_PATHS && type != GroupType.UNCONSTRAINED_PATHS;
    }

    /**
     * Groups that are reported only when asked for.
     */
    public static boolean isOptionalGroup(GroupType type) {
        return type == GroupType.USER_IGNORED_PATHS || type == GroupType.UNCONSTRAINED_PATHS;
    }
}
