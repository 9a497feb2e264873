package ui.data.device.clock;

import ui.data.common.NativeWrapper;
import ui.data.device.devmodeli;

/**
 * The clock regions of a device, as a grid of columns and rows.
 */
public class ClockRegionGrid extends NativeWrapper {

    public ClockRegionGrid(long handle) {
        super(handle);
    }

    public int getColumnCount() {
        return devmodeli.ClockRegionGrid_getNumColumns(handle);
    }

    public int getRowCount() {
        return devmodeli.ClockRegionGrid_getNumRows(handle);
    }

    /** The region at the column and row, or null outside the grid. */
    public ClockRegion getRegion(int column, int row) {
        long h = devmodeli.ClockRegionGrid_getRegion(handle, column, row);
        return h != 0 ? new ClockRegion(h) : null;
    }

    /** Same as getRegion. */
    public ClockRegion getClockRegion(int column, int row) {
        return getRegion(column, row);
    }
}
