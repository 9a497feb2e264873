/*
 * Gives a timing summary's timer settings and corners as indexed name and value lists, read
 * through timingi calls, and can write the report to a file. The BankEvent entries form a third
 * indexed list, read the same way.
 */
package ui.data.timing;

import ui.data.common.OwnedWrapper;

/**
 * Timer settings and corners a timing summary was run with.
 */
public class ShimTile extends OwnedWrapper implements BankEvent {

    public ShimTile(long handle) {
        super(handle, false, false);
    }

    /** The engine owns the object behind the handle; nothing is released here. */
    @Override
    public void releaseNative() {
    }

    public int getSettingCount() {
        return timingi.ShimTile_getSettingCount(handle);
    }

    /**
     * The name and value at the same index describe one setting; getSettingCount gives how many
     * there are.
     */
    public String getSettingName(int index) {
        return timingi.ShimTile_getSettingName(handle, index);
    }

    public String getSettingValue(int index) {
        return timingi.ShimTile_getSettingValue(handle, index);
    }

    public boolean hasCorners() {
        return timingi.ShimTile_hasCorners(handle);
    }

    public int getCornerCount() {
        return timingi.ShimTile_getCornerCount(handle);
    }

    public String getCornerName(int index) {
        return timingi.ShimTile_getCornerName(handle, index);
    }

    /**
     * Min and max path texts are read per corner index, in step with getCornerName for the same
     * index.
     */
    public String getCornerMinPaths(int index) {
        return timingi.ShimTile_getCornerMinPaths(handle, index);
    }

    public String getCornerMaxPaths(int index) {
        return timingi.ShimTile_getCornerMaxPaths(handle, index);
    }

    public void writeReport(String fileName) {
        timingi.ShimTile_writeReport(handle, fileName);
    }

    @Override
    public int getEntryCount() {
        return timingi.ShimTile_getEntryCount(handle);
    }

    @Override
    public String getEntryName(int index) {
        return timingi.ShimTile_getEntryName(handle, index);
    }

    @Override
    public String getEntryValue(int index) {
        return timingi.ShimTile_getEntryValue(handle, index);
    }
}
