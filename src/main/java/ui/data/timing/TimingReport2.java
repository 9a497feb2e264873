/*
 * Wraps the engine's result of one timing command behind a handle, optionally tied to the design
 * it was loaded into. The engine's type id maps to a TimingResultType. Each sub-result accessor
 * asks the engine for a handle and wraps it in a new object only when that handle is non-zero,
 * returning null otherwise. Several getters are aliases that return getSettings. The design is
 * used only to hand its netlist to ClockInteraction.
 */
package ui.data.timing;

import ui.data.FloorplanDesign;
import ui.data.common.OwnedWrapper;

/**
 * A timing result loaded in a design: the report of one timing command. Its kind tells which of
 * the result accessors holds data.
 */
public class TimingReport2 extends OwnedWrapper {

    /**
     * Set only by the two-argument constructor and null otherwise. getDesign, getSession and
     * getClockInteraction all allow for null.
     */
    private FloorplanDesign design;

    /**
     * Leaves design null, so a ClockInteraction obtained from this report gets a null netlist.
     */
    public TimingReport2(long handle) {
        super(handle, false, false);
    }

    /** The engine owns the object behind the handle; nothing is released here. */
    @Override
    public void releaseNative() {
    }

    public TimingReport2(FloorplanDesign design, long handle) {
        super(handle, false, false);
        this.design = design;
    }

    /** The design the report belongs to; null when made from a bare handle. */
    public FloorplanDesign getDesign() {
        return design;
    }

    /**
     * Returns the same design as getDesign.
     */
    public FloorplanDesign getSession() {
        return design;
    }

    /**
     * The kinds of timing result. The id is the engine's number for the kind.
     */
    public enum TimingResultType {
        NO_RESULTS, REPORT_TIMING_PATH_RESULTS, TIMING_SUMMARY_RESULTS, CHECK_TIMING_RESULTS,
        CLOCK_INTERACTION_RESULTS, PULSE_WIDTH_RESULTS, DATA_SHEET_RESULTS, CDC_RESULTS,
        BUS_SKEW_RESULTS, EXCEPTION_RESULTS, TIMING_CONFIG_RESULTS, ENDPOINT_SLACK_HISTOGRAM_RESULTS;

        /**
         * The id is the ordinal, so the constant order must match the engine's numbering.
         * Inserting or reordering constants shifts every id after the change.
         */
        public int getId() {
            return ordinal();
        }

        /** An unknown id gives NO_RESULTS. */
        public static TimingResultType fromId(int id) {
            // For example, 5 gives PULSE_WIDTH_RESULTS, and 12 or -1 gives NO_RESULTS. The id 0 is
            // not a known id but still yields NO_RESULTS, which is the constant at index 0.
            return isKnownId(id) ? values()[id] : NO_RESULTS;
        }

        /**
         * Known ids run from 1 to 11. The id 0, which is NO_RESULTS, is reported as unknown.
         */
        public static boolean isKnownId(int id) {
            return id > 0 && id < values().length;
        }

        /**
         * Whether unloading a result of this kind closes the path tables opened from it: true for
         * the kinds whose results list timing paths.
         */
        public static boolean shouldUnload(int id) {
            // The id passes through fromId, so an unknown id falls to default and gives false.
            // NO_RESULTS, CHECK_TIMING_RESULTS, TIMING_CONFIG_RESULTS and
            // ENDPOINT_SLACK_HISTOGRAM_RESULTS also give false.
            switch (fromId(id)) {
                case REPORT_TIMING_PATH_RESULTS:
                case TIMING_SUMMARY_RESULTS:
                case CLOCK_INTERACTION_RESULTS:
                case PULSE_WIDTH_RESULTS:
                case DATA_SHEET_RESULTS:
                case CDC_RESULTS:
                case BUS_SKEW_RESULTS:
                case EXCEPTION_RESULTS:
                    return true;
                default:
                    return false;
            }
        }
    }

    public String getName() {
        return timingi.TimingReport2_getName(handle);
    }

    public String getErrorString() {
        return timingi.TimingReport2_getErrorString(handle);
    }

    public String getNotFoundMessage() {
        return timingi.TimingReport2_getNotFoundMessage(handle);
    }

    public String getDetails() {
        return timingi.TimingReport2_getDetails(handle);
    }

    public int getTypeId() {
        return timingi.TimingReport2_getTypeId(handle);
    }

    /**
     * The id is read from the engine on every call, and unknown ids become NO_RESULTS.
     */
    public TimingResultType getType() {
        return TimingResultType.fromId(getTypeId());
    }

    public TimingResultType getResultType() {
        return getType();
    }

    public boolean isEmpty() {
        return timingi.TimingReport2_isEmpty(handle);
    }

    public boolean isAvailable() {
        return timingi.TimingReport2_isAvailable(handle);
    }

    public boolean isFromFile() {
        return timingi.TimingReport2_isFromFile(handle);
    }

    public boolean hasMissingObjects() {
        return timingi.TimingReport2_hasMissingObjects(handle);
    }

    /**
     * A zero handle gives null. getCommand, getDisplayOptions, getDisplaySettings,
     * getReportSettings, getReportOptions and getReportTimingParams all return this same result.
     */
    public PathReportSettings getSettings() {
        long h = timingi.TimingReport2_getSettings(handle);
        return h == 0 ? null : new PathReportSettings(h);
    }

    public PathReportSettings getCommand() {
        return getSettings();
    }

    public PathReportSettings getDisplayOptions() {
        return getSettings();
    }

    public PathReportSettings getDisplaySettings() {
        return getSettings();
    }

    public PathReportSettings getReportSettings() {
        return getSettings();
    }

    /** The timer settings the report was made with. */
    public SpeedGrade getDelayOptions() {
        long h = timingi.TimingReport2_getDelayOptions(handle);
        return h == 0 ? null : new SpeedGrade(h);
    }

    public PathReportSettings getReportOptions() {
        return getSettings();
    }

    public PathReportSettings getReportTimingParams() {
        return getSettings();
    }

    public ClockInteraction getClockInteraction() {
        long h = timingi.TimingReport2_getClockInteraction(handle);
        // The netlist comes from the design when one was given; otherwise null is passed along
        // with the handle.
        return h == 0 ? null : new ClockInteraction(design == null ? null : design.getNetlist(), h);
    }

    public CrossingRules getCrossingRules() {
        long h = timingi.TimingReport2_getCrossingRules(handle);
        return h == 0 ? null : new CrossingRules(h);
    }

    public DelayItem getDelayItem() {
        long h = timingi.TimingReport2_getDelayItem(handle);
        return h == 0 ? null : new DelayItem(h);
    }

    public DelayRow getDelayRow() {
        long h = timingi.TimingReport2_getDelayRow(handle);
        return h == 0 ? null : new DelayRow(h);
    }

    public TimingReportData getReportData() {
        long h = timingi.TimingReport2_getReportData(handle);
        return h == 0 ? null : new TimingReportData(h);
    }

    public TimingResultData getResultData() {
        long h = timingi.TimingReport2_getResultData(handle);
        return h == 0 ? null : new TimingResultData(h);
    }

    public TimingResultSet getResultSet() {
        long h = timingi.TimingReport2_getResultSet(handle);
        return h == 0 ? null : new TimingResultSet(h);
    }

    public ShimTile getShimTile() {
        long h = timingi.TimingReport2_getShimTile(handle);
        return h == 0 ? null : new ShimTile(h);
    }

    public TimingData getTimingData() {
        long h = timingi.TimingReport2_getTimingData(handle);
        return h == 0 ? null : new TimingData(h);
    }

    public TimingReport getTimingReport() {
        long h = timingi.TimingReport2_getTimingReport(handle);
        return h == 0 ? null : new TimingReport(h);
    }

    /**
     * The file name goes straight to the engine, and nothing is returned to the caller.
     */
    public void writeTo(String fileName) {
        timingi.TimingReport2_writeTo(handle, fileName);
    }
}
