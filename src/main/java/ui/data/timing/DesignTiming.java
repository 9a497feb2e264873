package ui.data.timing;

import ui.data.common.OwnedWrapper;

/**
 * The timer of a design: the clocks it defines and where they come from.
 */
public class DesignTiming extends OwnedWrapper {

    public DesignTiming(long handle) {
        super(handle, false, false);
    }

    /** The engine owns the object behind the handle; nothing is released here. */
    @Override
    public void releaseNative() {
    }

    /** The sources of the design's clocks; without timing, a map in which no clock has a source. */
    public ClockMap getClockMap() {
        return new ClockMap(timingi.DesignTiming_getClockMap(handle));
    }
}
