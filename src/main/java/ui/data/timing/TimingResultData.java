/*
 * Wraps an engine-held bus skew report by native handle, giving its command text, header flag,
 * entries and BankEvent name/value pairs, and can have the engine write it to a file.
 */
package ui.data.timing;

import java.util.ArrayList;
import java.util.List;
import ui.data.common.OwnedWrapper;

/**
 * The results of a bus skew report: one entry per bus skew constraint.
 */
public class TimingResultData extends OwnedWrapper implements BankEvent {

    public TimingResultData(long handle) {
        super(handle, false, false);
    }

    /** The engine owns the object behind the handle; nothing is released here. */
    @Override
    public void releaseNative() {
    }

    public String getCmdStr() {
        return timingi.TimingResultData_getCmdStr(handle);
    }

    public boolean hasHeader() {
        return timingi.TimingResultData_hasHeader(handle);
    }

    /**
     * Builds a new list on every call, one BusSkewEntry per handle in the order the engine returns
     * them; changing the list does not change the report.
     */
    public List<BusSkewEntry> getBusSkewEntries() {
        ArrayList<BusSkewEntry> list = new ArrayList<BusSkewEntry>();
        for (long h : timingi.TimingResultData_getBusSkewEntries(handle)) {
            list.add(new BusSkewEntry(h));
        }
        return list;
    }

    /**
     * The engine does the writing; the file name is passed through as given.
     */
    public void writeTo(String fileName) {
        timingi.TimingResultData_writeTo(handle, fileName);
    }

    @Override
    public int getEntryCount() {
        return timingi.TimingResultData_getEntryCount(handle);
    }

    @Override
    public String getEntryName(int index) {
        return timingi.TimingResultData_getEntryName(handle, index);
    }

    @Override
    public String getEntryValue(int index) {
        return timingi.TimingResultData_getEntryValue(handle, index);
    }
}
