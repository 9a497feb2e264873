package ui.data.timing;

import ui.data.common.OwnedWrapper;

/**
 * The port-to-port table of a datasheet report: min and max delay per port pair.
 */
public class PointToPointTimingData extends OwnedWrapper {

    public PointToPointTimingData(long handle) {
        super(handle, false, false);
    }

    /** The engine owns the object behind the handle; nothing is released here. */
    @Override
    public void releaseNative() {
    }

    public int getSize() {
        return timingi.PointToPointTimingData_getSize(handle);
    }

    public int getSignificantDigits() {
        return timingi.PointToPointTimingData_getSignificantDigits(handle);
    }

    public String getFromPort(int row) {
        return timingi.PointToPointTimingData_getFromPort(handle, row);
    }

    public String getToPort(int row) {
        return timingi.PointToPointTimingData_getToPort(handle, row);
    }

    public boolean hasMin() {
        return timingi.PointToPointTimingData_hasMin(handle);
    }

    public boolean hasMax() {
        return timingi.PointToPointTimingData_hasMax(handle);
    }

    public Float getMinDelay(int row) {
        return timingi.PointToPointTimingData_getMinDelay(handle, row);
    }

    public Float getMaxDelay(int row) {
        return timingi.PointToPointTimingData_getMaxDelay(handle, row);
    }

    public String getMinCorner(int row) {
        return timingi.PointToPointTimingData_getMinCorner(handle, row);
    }

    public String getMaxCorner(int row) {
        return timingi.PointToPointTimingData_getMaxCorner(handle, row);
    }

    /** The min delay path of a row; null when there is none. */
    public TimingPath getMinPath(int row, TimingReport2 report) {
        long path = timingi.PointToPointTimingData_getMinPath(handle, row);
        return path != 0 ? new TimingPath(path, report, row) : null;
    }

    /** The max delay path of a row; null when there is none. */
    public TimingPath getMaxPath(int row, TimingReport2 report) {
        long path = timingi.PointToPointTimingData_getMaxPath(handle, row);
        return path != 0 ? new TimingPath(path, report, row) : null;
    }
}
