package ui.data.timing;

import ui.data.FloorplanDesign;
import ui.data.common.OwnedWrapper;

/**
 * The results of a check_timing run: one check type per row, each with its warnings.
 */
public class TimingResultSet extends OwnedWrapper implements BankEvent {

    public TimingResultSet(long handle) {
        super(handle, false, false);
    }

    /** The engine owns the object behind the handle; nothing is released here. */
    @Override
    public void releaseNative() {
    }

    public int getCheckTypeCount() {
        return timingi.TimingResultSet_getCheckTypeCount(handle);
    }

    public TimingCheckResult getCheckResult(int index) {
        long h = timingi.TimingResultSet_getCheckResult(handle, index);
        return h == 0 ? null : new TimingCheckResult(h);
    }

    public TimingCheckResult getCheckType(int index) {
        return getCheckResult(index);
    }

    public TimingCheckResult.CheckSeverity getCheckSeverity(int index) {
        return TimingCheckResult.CheckSeverity.fromRank(timingi.TimingResultSet_getCheckSeverity(handle, index));
    }

    public TimingCheckResult.CheckSeverity getWorstSeverity(int index) {
        return getCheckSeverity(index);
    }

    public String getCmdStr() {
        return timingi.TimingResultSet_getCmdStr(handle);
    }

    public boolean hasMissingElements() {
        return timingi.TimingResultSet_hasMissingElements(handle);
    }

    public boolean isEmpty() {
        return getCheckTypeCount() == 0;
    }

    /**
     * Writes the results as a text report; the design gives the names of the objects.
     */
    public void writeReport(String fileName, FloorplanDesign design) {
        timingi.TimingResultSet_writeReport(handle, fileName);
    }

    @Override
    public int getEntryCount() {
        return timingi.TimingResultSet_getEntryCount(handle);
    }

    @Override
    public String getEntryName(int index) {
        return timingi.TimingResultSet_getEntryName(handle, index);
    }

    @Override
    public String getEntryValue(int index) {
        return timingi.TimingResultSet_getEntryValue(handle, index);
    }
}
