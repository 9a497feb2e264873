package ui.data.timing;

import ui.data.common.OwnedWrapper;

/**
 * Name/value entries of a timing report section, such as the general information of a report.
 */
public class BankEvent extends OwnedWrapper {

    public BankEvent(long handle) {
        super(handle, false, false);
    }

    /** The engine owns the object behind the handle; nothing is released here. */
    @Override
    public void releaseNative() {
    }

    public int getEntryCount() {
        return timingi.BankEvent_getEntryCount(handle);
    }

    public String getEntryName(int index) {
        return timingi.BankEvent_getEntryName(handle, index);
    }

    public String getEntryValue(int index) {
        return timingi.BankEvent_getEntryValue(handle, index);
    }
}
