package ui.views.floorplan;

import ui.data.FloorplanSession;
import ui.data.common.NativeWrapper;
import ui.data.common.OwnedWrapper;

/**
 * The design's net draw service: it fills a net drawer with the parts of one net's drawing and
 * tells which path element stands for an instance, instance terminal or terminal of a drawn net.
 */
public class NetDrawService extends OwnedWrapper {

    public NetDrawService(FloorplanSession design) {
        super(netdraweri.new_HANDNetDrawService(design != null ? design.getPointer() : 0L), true);
    }

    @Override
    public void releaseNative() {
        netdraweri.delete_HANDNetDrawService(handle);
    }

    /** Draws the net into the drawer, with the placed cells shown when showAssignments is set. */
    public void draw(NativeWrapper net, NetDrawer drawer, boolean showAssignments, boolean flat) {
        netdraweri.HANDNetDrawService_draw(handle, net != null ? net.getPointer() : 0L,
                drawer != null ? drawer.getPointer() : 0L, showAssignments, flat);
    }
}
