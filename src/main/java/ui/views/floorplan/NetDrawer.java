package ui.views.floorplan;

import ui.data.common.OwnedWrapper;

/**
 * The drawing of one net, filled by the design's net draw service: parts that each list the
 * instances, instance terminals and top terminal they join.
 */
public class NetDrawer extends OwnedWrapper {

    public NetDrawer() {
        super(netdraweri.new_HANDNetDrawer(), true);
    }

    /** A drawer owned by a multi-net drawer; it is not freed here. */
    NetDrawer(long handle) {
        super(handle, false);
    }

    @Override
    public void releaseNative() {
        netdraweri.delete_HANDNetDrawer(handle);
    }

    /** The parts of the drawing, in order. */
    public DrawList getParts() {
        return new DrawList(netdraweri.HANDNetDrawer_createPartIter(handle), this);
    }
}
