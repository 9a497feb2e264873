/*
 * Reads the entries of a slack histogram report through its handle: size gives the entry count,
 * and per-index getters give each entry's slack, names, label, corner, group, type, clocks and
 * endpoint object. Report-wide values are the minimum and maximum, the settings and the timer
 * settings. Each call that yields a sub-object wraps a non-zero engine handle in a new Java object
 * and returns null for zero.
 */
package ui.data.timing;

import ui.data.SelectableObject;
import ui.data.ahier.HierFactory;
import ui.data.common.OwnedWrapper;

/**
 * The endpoints of a slack histogram report with their slacks, and the options it was run with.
 */
public class TimingReport extends OwnedWrapper {

    public TimingReport(long handle) {
        super(handle, false, false);
    }

    /** The engine owns the object behind the handle; nothing is released here. */
    @Override
    public void releaseNative() {
    }

    public String getName() {
        return timingi.TimingReport_getName(handle);
    }

    /**
     * A null index reads entry 0, as do all the Integer-index getters below except
     * getSlack(Integer), which unboxes its argument and so throws on null.
     */
    public String getName(Integer index) {
        return timingi.TimingReport_getName(handle, index == null ? 0 : index.intValue());
    }

    public String getLabel(Integer index) {
        return timingi.TimingReport_getLabel(handle, index == null ? 0 : index.intValue());
    }

    public String getReportKey() {
        return timingi.TimingReport_getReportKey(handle);
    }

    public int getReportId() {
        return timingi.TimingReport_getReportId(handle);
    }

    public int size() {
        return timingi.TimingReport_size(handle);
    }

    public float getSlack(int index) {
        return timingi.TimingReport_getSlack(handle, index);
    }

    public float getSlack(Integer index) {
        return getSlack(index.intValue());
    }

    public float getMinValue() {
        return timingi.TimingReport_getMinValue(handle);
    }

    public float getMaxValue() {
        return timingi.TimingReport_getMaxValue(handle);
    }

    public String getCorner(Integer index) {
        return timingi.TimingReport_getCorner(handle, index == null ? 0 : index.intValue());
    }

    public String getGroup(Integer index) {
        return timingi.TimingReport_getGroup(handle, index == null ? 0 : index.intValue());
    }

    public String getType(Integer index) {
        return timingi.TimingReport_getType(handle, index == null ? 0 : index.intValue());
    }

    public String getSourceClock(Integer index) {
        return timingi.TimingReport_getSourceClock(handle, index == null ? 0 : index.intValue());
    }

    public String getDestClock(Integer index) {
        return timingi.TimingReport_getDestClock(handle, index == null ? 0 : index.intValue());
    }

    /** The endpoint object of the entry, or null when the engine gives none. */
    public SelectableObject getObject(Integer index) {
        return HierFactory.createItem(timingi.TimingReport_getObjectHandle(handle, index == null ? 0 : index.intValue()));
    }

    public PathReportSettings getSettings() {
        long h = timingi.TimingReport_getSettings(handle);
        // A zero handle means no settings and gives null. Each call wraps a fresh object around
        // the handle.
        return h == 0 ? null : new PathReportSettings(h);
    }

    /**
     * Returns exactly what getSettings returns, including null.
     */
    public PathReportSettings getReportOptions() {
        return getSettings();
    }

    /** The kind of result the report is. */
    public TimingReport2.TimingResultType getDelayOptions() {
        // The engine's number goes through TimingResultType.fromId, so an unknown id gives
        // NO_RESULTS instead of throwing.
        return TimingReport2.TimingResultType.fromId(timingi.TimingReport_getDelayOptions(handle));
    }

    /** The timer settings the report was made with. */
    public SpeedGrade getDelayValues() {
        // As with the settings, a zero handle gives null and any other handle gets a new wrapper
        // on each call.
        long h = timingi.TimingReport_getDelayValues(handle);
        return h == 0 ? null : new SpeedGrade(h);
    }
}
