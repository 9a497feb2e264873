package ui.views.floorplan;

import ui.data.common.OwnedWrapper;

/**
 * The nets a placed-net finder found.
 */
public class PlacedNetCollector extends OwnedWrapper {

    public PlacedNetCollector() {
        super(netdraweri.new_HANDPlacedNetCollector(), true);
    }

    @Override
    public void releaseNative() {
        netdraweri.delete_HANDPlacedNetCollector(handle);
    }

    public PlacedNetIterator iterator() {
        return new PlacedNetIterator(netdraweri.HANDPlacedNetCollector_createIter(handle));
    }

    /** Frees the collected nets now rather than when the collector is collected. */
    public void cleanup() {
        if (handle != 0 && owned) {
            releaseNative();
            owned = false;
        }
    }
}
