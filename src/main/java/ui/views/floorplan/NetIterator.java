package ui.views.floorplan;

import ui.data.ahier.HierFactory;
import ui.data.ahier.Net;

/**
 * Walks the nets of a multi-net drawer. After {@link #next()}, the current net and its drawer
 * are read with {@link #getNet()} and {@link #getDrawer()}.
 */
public class NetIterator {

    private final long iterator;

    NetIterator(long iterator) {
        this.iterator = iterator;
    }

    public boolean hasNext() {
        return netdraweri.HANDNetIterator_hasNext(iterator);
    }

    /** Moves to the next net. */
    public void next() {
        netdraweri.HANDNetIterator_next(iterator);
    }

    public Net getNet() {
        long net = netdraweri.HANDNetIterator_getNet(iterator);
        return net != 0 ? HierFactory.createNet(net) : null;
    }

    public NetDrawer getDrawer() {
        long drawer = netdraweri.HANDNetIterator_getDrawer(iterator);
        return drawer != 0 ? new NetDrawer(drawer) : null;
    }
}
