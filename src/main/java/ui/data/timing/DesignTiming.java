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

    /** The sources of the design's clocks; null when the timer has none. */
    public ClockMap getClockMap() {
        long h = timingi.DesignTiming_getClockMap(handle);
        return h == 0 ? null : new ClockMap(h);
    }
}
