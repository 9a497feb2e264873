package ui.views.floorplan;

import ui.data.NetlistTreeView;
import ui.data.ahier.HierItem;
import ui.data.ahier.Net;
import ui.data.timing.PathNode;

/**
 * Finds the net segments that join two pins or ports of a netlist, for the views that draw timing
 * paths and connections. A segment runs along the net of its start end, or of its target end when
 * the start has none.
 */
public class NetRouter {

    private final NetlistTreeView netlist;

    public NetRouter(NetlistTreeView netlist) {
        this.netlist = netlist;
    }

    /** Adds to the list the segment joining two nodes of a timing path. */
    public void findRoutes(PathNode from, PathNode to, RouteList routes) {
        if (from == null || to == null) {
            return;
        }
        routes.add(new Floorplan(from.getTiming(), from, to, netBetween(from.getHierItem(), to.getHierItem())));
    }

    /** Same as {@link #findRoutes(PathNode, PathNode, RouteList)}, into a segment builder. */
    public void findSegments(PathNode from, PathNode to, FloorplanBuilder builder) {
        findRoutes(from, to, builder);
    }

    /** Adds to the list the segment joining two pins or ports. */
    public void findRoutesBetween(HierItem start, HierItem target, RouteList routes) {
        if (start == null || target == null) {
            return;
        }
        routes.add(new Floorplan(start, target, netBetween(start, target)));
    }

    private ui.data.netlist.Net netBetween(HierItem start, HierItem target) {
        Net net = netlist.getNet(start);
        if (net == null) {
            net = netlist.getNet(target);
        }
        return net instanceof ui.data.netlist.Net ? (ui.data.netlist.Net) net : null;
    }
}
