package ui.views.floorplan;

import ui.data.ahier.HierFactory;
import ui.data.ahier.Net;

/**
 * Walks the nets of a placed-net collector: {@link #next()} moves on, {@link #current()} reads
 * the net moved to.
 */
public class PlacedNetIterator {

    private final long iterator;

    PlacedNetIterator(long iterator) {
        this.iterator = iterator;
    }

    public boolean hasNext() {
        return netdraweri.HANDPlacedNetIterator_hasNext(iterator);
    }

    public void next() {
        netdraweri.HANDPlacedNetIterator_next(iterator);
    }

    public Net current() {
        long net = netdraweri.HANDPlacedNetIterator_current(iterator);
        return net != 0 ? HierFactory.createNet(net) : null;
    }
}
