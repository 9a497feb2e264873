package ui.data.device.group;

import java.util.Iterator;

import ui.data.common.OwnedWrapper;
import ui.data.device.clock.ClockRegion;
import ui.data.device.devmodeli;

/**
 * Walks the clock regions of a group.
 */
public class ClockRegionIterator extends OwnedWrapper implements Iterator<ClockRegion> {

    public ClockRegionIterator(long handle) {
        super(handle, true);
    }

    @Override
    public void releaseNative() {
        devmodeli.delete_ClockRegionIterator(handle);
    }

    @Override
    public boolean hasNext() {
        return devmodeli.ClockRegionIterator_hasNext(handle);
    }

    /** The next item; null when the native iterator yields a null handle. */
    @Override
    public ClockRegion next() {
        long h = devmodeli.ClockRegionIterator_next(handle);
        return h != 0 ? new ClockRegion(h) : null;
    }
}
