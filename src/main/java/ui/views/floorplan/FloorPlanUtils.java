package ui.views.floorplan;

import ui.data.NetlistTreeView;
import ui.data.ahier.Net;
import ui.data.netlist.collections.NetFilter;

/**
 * Netlist queries of the floorplan: the loads of a net and the floorplan a net belongs to.
 */
public final class FloorPlanUtils {

    private FloorPlanUtils() {
    }

    /** Adds to the filter the loads of the net, across the hierarchy of the netlist. */
    public static void collectSinks(NetlistTreeView netlist, Net net, NetFilter filter) {
        if (netlist == null || net == null || filter == null) {
            return;
        }
        netutilsi.HANUUtils_collectSinks(netlist.getPointer(), net.getPointer(), filter.getPointer());
    }

    /** The index of the floorplan the net belongs to, or -1 for none. */
    public static int getFloorplanIndex(NetlistTreeView netlist, Net net) {
        if (netlist == null || net == null) {
            return -1;
        }
        return netutilsi.HANUUtils_getFloorplanIndex(netlist.getPointer(), net.getPointer());
    }
}
