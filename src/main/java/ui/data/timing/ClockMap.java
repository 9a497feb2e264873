package ui.data.timing;

import ui.data.ahier.HierFactory;
import ui.data.ahier.HierItem;
import ui.data.common.OwnedWrapper;

/**
 * The pins and ports that the clocks of a design are defined on.
 */
public class ClockMap extends OwnedWrapper {

    public ClockMap(long handle) {
        super(handle, false, false);
    }

    /** The engine owns the object behind the handle; nothing is released here. */
    @Override
    public void releaseNative() {
    }

    /**
     * A source of the clock: the port or instance pin it is defined on, by index; null when the
     * clock has no source at that index.
     */
    public HierItem getClockSource(XilinxClock clock, int index) {
        return HierFactory.createItem(timingi.ClockMap_getClockSource(handle, clock.getHandle(), index));
    }
}
