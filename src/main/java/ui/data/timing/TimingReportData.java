/*
 * Wraps an engine-held timing summary report behind a native handle and hands out each of its
 * sections as another handle wrapper. Each section getter asks the engine for a handle and returns
 * null when it is 0, so callers must check a section before using it. The entry methods answer
 * BankEvent with name/value pairs read by index from the same handle.
 */
package ui.data.timing;

import ui.data.common.OwnedWrapper;
import ui.views.timing.summary2.MethodologySummaryVector;

/**
 * The sections of a timing summary report: its groups, clocks, check results, datasheet,
 * timer settings and methodology checks.
 */
public class TimingReportData extends OwnedWrapper implements BankEvent {

    public TimingReportData(long handle) {
        super(handle, false, false);
    }

    /** The engine owns the object behind the handle; nothing is released here. */
    @Override
    public void releaseNative() {
    }

    public String getCmdStr() {
        return timingi.TimingReportData_getCmdStr(handle);
    }

    public boolean hasHeader() {
        return timingi.TimingReportData_hasHeader(handle);
    }

    public boolean hasMethodology() {
        return timingi.TimingReportData_hasMethodology(handle);
    }

    /**
     * The engine is asked by the enum ordinal, so reordering GroupType changes which group comes
     * back; a null type throws NullPointerException before any native call.
     */
    public TimingReport3 getGroup(TimingReport3.GroupType type) {
        long h = timingi.TimingReportData_getGroup(handle, type.ordinal());
        return h == 0 ? null : new TimingReport3(h);
    }

    public DelayItem getDelayItem() {
        long h = timingi.TimingReportData_getDelayItem(handle);
        return h == 0 ? null : new DelayItem(h);
    }

    public ClockInfo getClockInfo() {
        long h = timingi.TimingReportData_getClockInfo(handle);
        return h == 0 ? null : new ClockInfo(h);
    }

    public TimingResultSet getResultSet() {
        long h = timingi.TimingReportData_getResultSet(handle);
        return h == 0 ? null : new TimingResultSet(h);
    }

    public ShimTile getTimerSettings() {
        long h = timingi.TimingReportData_getTimerSettings(handle);
        return h == 0 ? null : new ShimTile(h);
    }

    public TimingData getTimingData() {
        long h = timingi.TimingReportData_getTimingData(handle);
        return h == 0 ? null : new TimingData(h);
    }

    public PathReportSettings getSettings() {
        long h = timingi.TimingReportData_getSettings(handle);
        return h == 0 ? null : new PathReportSettings(h);
    }

    public MethodologySummaryVector getMethodology() {
        long h = timingi.TimingReportData_getMethodology(handle);
        return h == 0 ? null : new MethodologySummaryVector(h);
    }

    /**
     * Only passes the file name to the engine; nothing is written or checked on the Java side.
     */
    public void setOutputPath(String fileName) {
        timingi.TimingReportData_setOutputPath(handle, fileName);
    }

    /**
     * Number of the name/value entries that getEntryName and getEntryValue return pairwise at the
     * same index.
     */
    @Override
    public int getEntryCount() {
        return timingi.TimingReportData_getEntryCount(handle);
    }

    @Override
    public String getEntryName(int index) {
        return timingi.TimingReportData_getEntryName(handle, index);
    }

    @Override
    public String getEntryValue(int index) {
        return timingi.TimingReportData_getEntryValue(handle, index);
    }
}
