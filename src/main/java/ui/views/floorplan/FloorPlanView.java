package ui.views.floorplan;

import ui.data.NetlistTreeView;
import ui.data.ahier.Net;

/**
 * The floorplan side of a netlist: which floorplan each net belongs to.
 */
public class FloorPlanView {

    private final NetlistTreeView netlist;

    public FloorPlanView(NetlistTreeView netlist) {
        this.netlist = netlist;
    }

    public NetlistTreeView getNetlist() {
        return netlist;
    }

    /** The index of the floorplan the net belongs to, or -1 for none. */
    public int getFloorplanIndex(Net net) {
        return FloorPlanUtils.getFloorplanIndex(netlist, net);
    }
}
