package ui.data.timing;

import ui.data.common.OwnedWrapper;

/**
 * Timer settings of a design: speed grade, interconnect delay model and flight delays.
 */
public class SpeedGrade extends OwnedWrapper {

    public SpeedGrade(long handle) {
        super(handle, false, false);
    }

    /** The engine owns the object behind the handle; nothing is released here. */
    @Override
    public void releaseNative() {
    }

    public String getSpeedGrade() {
        return timingi.SpeedGrade_getSpeedGrade(handle);
    }

    public String getInterconnect() {
        return timingi.SpeedGrade_getInterconnect(handle);
    }

    public int getInterconnectIndex() {
        return timingi.SpeedGrade_getInterconnectIndex(handle);
    }

    public boolean getDisableFlightDelays() {
        return timingi.SpeedGrade_getDisableFlightDelays(handle);
    }
}
