/*
 * Wraps a design's datasheet. Each table or bus getter fetches an engine handle and returns null
 * when it is zero, otherwise a new wrapper for it. The has methods report which tables exist. An
 * optional TimingReport2 is kept with it so that callers reading paths from the tables can pass it
 * on to TimingPath. The BankEvent entries form an indexed name and value list.
 */
package ui.data.timing;

import ui.data.common.OwnedWrapper;

/**
 * The datasheet of a design: its input, output, clock and port-to-port tables and its buses.
 */
public class TimingData extends OwnedWrapper implements BankEvent {

    /**
     * This is null when the one-argument constructor is used; the two-argument one sets it once
     * and it never changes.
     */
    private TimingReport2 report;

    public TimingData(long handle) {
        super(handle, false, false);
    }

    /** The engine owns the object behind the handle; nothing is released here. */
    @Override
    public void releaseNative() {
    }

    /**
     * The datasheet of a report; paths read from its tables belong to that report.
     */
    public TimingData(long handle, TimingReport2 report) {
        super(handle, false, false);
        this.report = report;
    }

    public String getCmdStr() {
        return timingi.TimingData_getCmdStr(handle);
    }

    public int getPathCount() {
        return timingi.TimingData_getPathCount(handle);
    }

    public int getGroupCount() {
        return timingi.TimingData_getGroupCount(handle);
    }

    /**
     * Groups, input buses and output buses each pair a count with an index getter, and a zero
     * handle yields null rather than an empty table.
     */
    public HastBusTable getGroup(int index) {
        long h = timingi.TimingData_getGroup(handle, index);
        return h == 0 ? null : new HastBusTable(h);
    }

    public int getInputBusCount() {
        return timingi.TimingData_getInputBusCount(handle);
    }

    public HastBusTable getInputBus(int index) {
        long h = timingi.TimingData_getInputBus(handle, index);
        return h == 0 ? null : new HastBusTable(h);
    }

    public int getOutputBusCount() {
        return timingi.TimingData_getOutputBusCount(handle);
    }

    public HastBusTable getOutputBus(int index) {
        long h = timingi.TimingData_getOutputBus(handle, index);
        return h == 0 ? null : new HastBusTable(h);
    }

    public boolean hasInputTable() {
        return timingi.TimingData_hasInputTable(handle);
    }

    public boolean hasOutputTable() {
        return timingi.TimingData_hasOutputTable(handle);
    }

    public boolean hasClockTable() {
        return timingi.TimingData_hasClockTable(handle);
    }

    public boolean hasInterClockTable() {
        return timingi.TimingData_hasInterClockTable(handle);
    }

    public boolean hasPortToPortTable() {
        return timingi.TimingData_hasPortToPortTable(handle);
    }

    /**
     * Input, output and clock tables share the HastDsInputOutputTable type. Check the matching has
     * method first, because a zero handle comes back as null.
     */
    public HastDsInputOutputTable getInputTable() {
        long h = timingi.TimingData_getInputTable(handle);
        return h == 0 ? null : new HastDsInputOutputTable(h);
    }

    public HastDsInputOutputTable getOutputTable() {
        long h = timingi.TimingData_getOutputTable(handle);
        return h == 0 ? null : new HastDsInputOutputTable(h);
    }

    public HastDsInputOutputTable getClockTable() {
        long h = timingi.TimingData_getClockTable(handle);
        return h == 0 ? null : new HastDsInputOutputTable(h);
    }

    public InterClockTimingData getInterClockData() {
        long h = timingi.TimingData_getInterClockData(handle);
        return h == 0 ? null : new InterClockTimingData(h);
    }

    /**
     * The port-to-port table wrapper returned here does not hold the report, so pass
     * getPathContext to its path getters.
     */
    public PointToPointTimingData getPortToPortTable() {
        long h = timingi.TimingData_getPortToPortTable(handle);
        return h == 0 ? null : new PointToPointTimingData(h);
    }

    /**
     * Both getters return the same report field, which is null unless the report constructor was
     * used.
     */
    public TimingReport2 getPathContext() {
        return report;
    }

    public TimingReport2 getPathSettings() {
        return report;
    }

    public void writeReport(String fileName) {
        timingi.TimingData_writeReport(handle, fileName);
    }

    @Override
    public int getEntryCount() {
        return timingi.TimingData_getEntryCount(handle);
    }

    @Override
    public String getEntryName(int index) {
        return timingi.TimingData_getEntryName(handle, index);
    }

    @Override
    public String getEntryValue(int index) {
        return timingi.TimingData_getEntryValue(handle, index);
    }
}
