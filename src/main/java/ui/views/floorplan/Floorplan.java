package ui.views.floorplan;

import java.util.ArrayList;

import ui.data.SelectableObject;
import ui.data.ahier.HierItem;
import ui.data.netlist.Net;
import ui.data.timing.PathNode;
import ui.data.timing.TimingPath;

/**
 * A net segment of a timing path as the views show it: the path it belongs to, its source and
 * destination nodes, and the design objects at its two ends.
 */
public class Floorplan extends NetSegment {

    /** Ends given as design objects when the segment joins two pins outside a timing path. */
    private HierItem from;
    private HierItem to;

    public Floorplan(TimingPath path, PathNode source, PathNode destination, Net net) {
        super(path, source, destination, net);
    }

    /** A segment joining two pins or ports, outside any timing path. */
    public Floorplan(HierItem from, HierItem to, Net net) {
        super(null, null, null, net);
        this.from = from;
        this.to = to;
    }

    @Override
    public HierItem getStart() {
        return from != null ? from : super.getStart();
    }

    @Override
    public HierItem getEnd() {
        return to != null ? to : super.getEnd();
    }

    public TimingPath getTimingPath() {
        return getOwner();
    }

    /** Same as {@link #getTimingPath()}. */
    public TimingPath getPath() {
        return getOwner();
    }

    public PathNode getSource() {
        return getStartNode();
    }

    public PathNode getDestination() {
        return getEndNode();
    }

    /** The two nodes of the segment, source first. */
    public ArrayList<PathNode> getNodes() {
        ArrayList<PathNode> nodes = new ArrayList<>(2);
        if (getStartNode() != null) {
            nodes.add(getStartNode());
        }
        if (getEndNode() != null) {
            nodes.add(getEndNode());
        }
        return nodes;
    }

    public SelectableObject getStartObject() {
        return getStartNode() != null ? getStartNode().getObject() : null;
    }

    public SelectableObject getEndObject() {
        return getEndNode() != null ? getEndNode().getObject() : null;
    }

    public HierItem getFrom() {
        return getStart();
    }

    public HierItem getTo() {
        return getEnd();
    }

    /** The design object the segment leaves from; its net is the segment's net. */
    public HierItem getItem() {
        return getStart();
    }
}
