package ui.views.floorplan;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.ahier.HierItem;
import ui.data.common.Self;
import ui.data.common.TclAny;
import ui.data.netlist.Net;
import ui.data.timing.PathNode;
import ui.data.timing.TimingPath;

/**
 * The stretch of a timing path between two of its nodes, with the net that joins them. The
 * floorplan draws it as a line from the start node to the end node.
 */
public class NetSegment implements SelectableObject, Self {

    private final TimingPath owner;
    private final PathNode startNode;
    private final PathNode endNode;
    private final Net net;

    public NetSegment(TimingPath owner, PathNode startNode, PathNode endNode, Net net) {
        this.owner = owner;
        this.startNode = startNode;
        this.endNode = endNode;
        this.net = net;
    }

    /** The timing path the segment is part of. */
    public TimingPath getOwner() {
        return owner;
    }

    public PathNode getStartNode() {
        return startNode;
    }

    public PathNode getEndNode() {
        return endNode;
    }

    /** The design object the segment starts at: the pin, port or cell of its start node. */
    public HierItem getStart() {
        return startNode != null ? startNode.getHierItem() : null;
    }

    /** The design object the segment ends at. */
    public HierItem getEnd() {
        return endNode != null ? endNode.getHierItem() : null;
    }

    /** The net joining the two ends, or null when they are joined inside a cell. */
    public Net getNet() {
        return net;
    }

    /** The segment's Tcl object is its net; null when the ends are joined inside a cell. */
    @Override
    public TclAny self() {
        return net != null ? net.self() : null;
    }

    @Override
    public String getName() {
        String from = startNode != null ? startNode.getName() : "";
        String to = endNode != null ? endNode.getName() : "";
        return from + " -> " + to;
    }

    @Override
    public String getSelectableName(Object context) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.NET_SEGMENT;
    }

    @Override
    public String getTypeName() {
        return ObjectType.NET_SEGMENT.getName();
    }

    @Override
    public String getInfo(boolean details) {
        StringBuilder info = new StringBuilder(getName());
        if (details && net != null) {
            info.append(" (").append(net.getName()).append(')');
        }
        return info.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof NetSegment)) {
            return false;
        }
        NetSegment segment = (NetSegment) other;
        return same(owner, segment.owner) && same(startNode, segment.startNode) && same(endNode, segment.endNode);
    }

    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        int hash = owner != null ? owner.hashCode() : 0;
        hash = 31 * hash + (startNode != null ? startNode.hashCode() : 0);
        return 31 * hash + (endNode != null ? endNode.hashCode() : 0);
    }

    @Override
    public String toString() {
        return getName();
    }
}
