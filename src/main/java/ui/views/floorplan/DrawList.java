/*
 * Steps through a native part iterator of a net drawer, wrapping each next part as a NetDrawPart
 * that keeps the drawer as its owner.
 */
package ui.views.floorplan;

/**
 * Walks the parts of a net drawing.
 */
public class DrawList {

    private final long iterator;
    private final NetDrawer owner;

    DrawList(long iterator, NetDrawer owner) {
        this.iterator = iterator;
        this.owner = owner;
    }

    public boolean hasNext() {
        return netdraweri.HANDDrawList_hasNext(iterator);
    }

    public NetDrawPart nextPart() {
        return new NetDrawPart(netdraweri.HANDDrawList_next(iterator), owner);
    }
}
