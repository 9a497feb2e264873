package ui.data.timing;

import ui.data.common.OwnedWrapper;

/**
 * The clock-to-clock table of a datasheet report: worst delay per edge pair and corner.
 */
public class InterClockTimingData extends OwnedWrapper {

    public InterClockTimingData(long handle) {
        super(handle, false, false);
    }

    /** The engine owns the object behind the handle; nothing is released here. */
    @Override
    public void releaseNative() {
    }

    public int getSize() {
        return timingi.InterClockTimingData_getSize(handle);
    }

    public int getSignificantDigits() {
        return timingi.InterClockTimingData_getSignificantDigits(handle);
    }

    public String getSourceClock(int row) {
        return timingi.InterClockTimingData_getSourceClock(handle, row);
    }

    public String getDestinationClock(int row) {
        return timingi.InterClockTimingData_getDestinationClock(handle, row);
    }

    public boolean hasRiseRise(int row) {
        return timingi.InterClockTimingData_hasRiseRise(handle, row);
    }

    public boolean hasRiseFall(int row) {
        return timingi.InterClockTimingData_hasRiseFall(handle, row);
    }

    public boolean hasFallRise(int row) {
        return timingi.InterClockTimingData_hasFallRise(handle, row);
    }

    public boolean hasFallFall(int row) {
        return timingi.InterClockTimingData_hasFallFall(handle, row);
    }

    public Float getRiseRiseDelay(int row) {
        return timingi.InterClockTimingData_getRiseRiseDelay(handle, row);
    }

    public Float getRiseFallDelay(int row) {
        return timingi.InterClockTimingData_getRiseFallDelay(handle, row);
    }

    public Float getFallRiseDelay(int row) {
        return timingi.InterClockTimingData_getFallRiseDelay(handle, row);
    }

    public Float getFallFallDelay(int row) {
        return timingi.InterClockTimingData_getFallFallDelay(handle, row);
    }

    public String getRiseRiseCorner(int row) {
        return timingi.InterClockTimingData_getRiseRiseCorner(handle, row);
    }

    public String getRiseFallCorner(int row) {
        return timingi.InterClockTimingData_getRiseFallCorner(handle, row);
    }

    public String getFallRiseCorner(int row) {
        return timingi.InterClockTimingData_getFallRiseCorner(handle, row);
    }

    public String getFallFallCorner(int row) {
        return timingi.InterClockTimingData_getFallFallCorner(handle, row);
    }

    /** The worst riserise path of a row; null when there is none. */
    public TimingPath getRiseRisePath(int row, TimingReport2 report) {
        long path = timingi.InterClockTimingData_getRiseRisePath(handle, row);
        return path != 0 ? new TimingPath(path, report, row) : null;
    }

    /** The worst risefall path of a row; null when there is none. */
    public TimingPath getRiseFallPath(int row, TimingReport2 report) {
        long path = timingi.InterClockTimingData_getRiseFallPath(handle, row);
        return path != 0 ? new TimingPath(path, report, row) : null;
    }

    /** The worst fallrise path of a row; null when there is none. */
    public TimingPath getFallRisePath(int row, TimingReport2 report) {
        long path = timingi.InterClockTimingData_getFallRisePath(handle, row);
        return path != 0 ? new TimingPath(path, report, row) : null;
    }

    /** The worst fallfall path of a row; null when there is none. */
    public TimingPath getFallFallPath(int row, TimingReport2 report) {
        long path = timingi.InterClockTimingData_getFallFallPath(handle, row);
        return path != 0 ? new TimingPath(path, report, row) : null;
    }
}
