package ui.data.device.route;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import ui.data.device.node.Node2;
import ui.data.physdb.PhysSpec;

/**
 * The routing neighbours found from a selection: the primary ones, which continue the route
 * directly, and the secondary ones beyond them.
 */
public class NeighborSet {

    private final ArrayList<PhysSpec> primary;
    private final ArrayList<PhysSpec> secondary;

    public NeighborSet(ArrayList<PhysSpec> primary, ArrayList<PhysSpec> secondary) {
        this.primary = primary != null ? primary : new ArrayList<PhysSpec>();
        this.secondary = secondary != null ? secondary : new ArrayList<PhysSpec>();
    }

    public ArrayList<PhysSpec> getPrimary() {
        return primary;
    }

    public ArrayList<PhysSpec> getSecondary() {
        return secondary;
    }

    /** The nodes of the primary and secondary neighbours, each once. */
    public ArrayList<Node2> getNodes() {
        LinkedHashSet<Node2> nodes = new LinkedHashSet<Node2>();
        for (PhysSpec spec : primary) {
            if (spec.getNode() != null) {
                nodes.add(spec.getNode());
            }
        }
        for (PhysSpec spec : secondary) {
            if (spec.getNode() != null) {
                nodes.add(spec.getNode());
            }
        }
        return new ArrayList<Node2>(nodes);
    }
}
