/*
 * Exposes an engine pulse-width report, held by handle, as clock rows, each with its own number of
 * checks and one slack per check. It also gives the command text and the BankEvent name/value
 * entries. Keep the row index below getClockCount and the check index below getCheckCount for that
 * row. isEmpty is simply a clock count of zero.
 */
package ui.data.timing;

import ui.data.common.OwnedWrapper;

/**
 * The pulse width checks of a report: per clock, its checks and their slacks.
 */
public class DelayItem extends OwnedWrapper implements BankEvent {

    public DelayItem(long handle) {
        super(handle, false, false);
    }

    /** The engine owns the object behind the handle; nothing is released here. */
    @Override
    public void releaseNative() {
    }

    public String getCmdStr() {
        return timingi.DelayItem_getCmdStr(handle);
    }

    public int getClockCount() {
        return timingi.DelayItem_getClockCount(handle);
    }

    public String getName(int row) {
        return timingi.DelayItem_getName(handle, row);
    }

    public int getCheckCount(int row) {
        return timingi.DelayItem_getCheckCount(handle, row);
    }

    /**
     * The check index is bounded by getCheckCount of the same row, not by a single count for the
     * whole report.
     */
    public float getSlackAt(int row, int check) {
        return timingi.DelayItem_getSlackAt(handle, row, check);
    }

    public ClockInfo getClockInfo(int row) {
        // A zero handle means the row has no clock info, and null is returned.
        long h = timingi.DelayItem_getClockInfo(handle, row);
        return h == 0 ? null : new ClockInfo(h);
    }

    public boolean isEmpty() {
        return getClockCount() == 0;
    }

    /**
     * The engine writes the report to the given file name. Nothing is returned to tell whether
     * writing succeeded.
     */
    public void writeReport(String fileName) {
        timingi.DelayItem_writeReport(handle, fileName);
    }

    @Override
    public int getEntryCount() {
        return timingi.DelayItem_getEntryCount(handle);
    }

    @Override
    public String getEntryName(int index) {
        return timingi.DelayItem_getEntryName(handle, index);
    }

    @Override
    public String getEntryValue(int index) {
        return timingi.DelayItem_getEntryValue(handle, index);
    }
}
