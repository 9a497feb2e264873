package ui.data.timing;

import ui.data.common.OwnedWrapper;

/**
 * The clock-to-clock table of a datasheet report: worst delay per edge pair and corner.
 */
public class InterClockTimingData extends OwnedWrapper {

    public InterClockTimingData(long handle) {
        super(handle, false, false);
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
}
