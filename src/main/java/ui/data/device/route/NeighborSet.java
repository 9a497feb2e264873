package ui.data.device.route;

import java.util.ArrayList;
import java.util.List;

import ui.data.device.lists.RouteSegmentList;
import ui.data.physdb.PhysSpec;

/**
 * The routing neighbours found from a selection: the routes they are on, the primary
 * neighbours, which continue the route directly, and the secondary ones beyond them.
 */
public class NeighborSet extends RouteSegmentSet {

    private final ArrayList<PhysSpec> primary;
    private final ArrayList<PhysSpec> secondary;

    public NeighborSet(List<RouteSegmentList> routes, ArrayList<PhysSpec> primary, ArrayList<PhysSpec> secondary) {
        super(routes);
        this.primary = primary != null ? primary : new ArrayList<PhysSpec>();
        this.secondary = secondary != null ? secondary : new ArrayList<PhysSpec>();
    }

    public ArrayList<PhysSpec> getPrimary() {
        return primary;
    }

    public ArrayList<PhysSpec> getSecondary() {
        return secondary;
    }

    /** The primary neighbours, then the secondary ones. */
    public ArrayList<PhysSpec> getNodes() {
        ArrayList<PhysSpec> all = new ArrayList<PhysSpec>(primary);
        all.addAll(secondary);
        return all;
    }
}
