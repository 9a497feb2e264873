/*
 * Represents a cascade stall route node at a tile, linked to the route node at the core on the far
 * end of the cascade. The constructor sets the input or output side first, because findCascadePort
 * reads it. It then finds the cascade port of a function at this tile, follows that port's first
 * net to the far core's tile, and keeps the first given node at that tile as its partner. The
 * driver and load queries rebuild their answers from the model on every call, and the partner is
 * the only neighbour.
 */
package ui.aie.buffer;

import java.util.ArrayList;
import java.util.Collection;

import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.frank2.FrankObjectType;

public class CascadeStall extends RouteNode {

    private boolean input;

    private RouteNode partner;

    public CascadeStall(int start, Tile column, long nspc, Collection<RouteNode> nodes, boolean src, int serial, AieGraphModel model) {
        super(start, nspc, column, serial);
        input = src;
        BlockPort srcPort = findCascadePort(model);
        // The input side looks to the source end of the first net and the output side to the sink
        // end; the chosen port must have at least one connection.
        Tile corePos = (input ? srcPort.getConnections().iterator().next().getSourceNode()
                : srcPort.getConnections().iterator().next().getSinkNode()).getNode().getAieTile();
        for (RouteNode node : nodes) {
            if (node.getLocation().equals(corePos)) {
                partner = node;
                break;
            }
        }
    }

    public boolean isInputSide() {
        return input;
    }

    public void setInput(boolean input) {
        this.input = input;
    }

    /**
     * Among the functions at this tile, a CASCADE port whose direction matches the side is
     * returned at once. Failing that, the last CASCADE port seen is returned, or null if there is
     * none.
     */
    public BlockPort findCascadePort(AieGraphModel model) {
        ArrayList<BlockInstance> functions = model.getFunctionsAt(getLocation().getColumn(), getLocation().getRow());
        BlockPort cPort = null;
        for (BlockInstance fn : functions) {
            for (BlockPort tPort : fn.getAllPorts()) {
                if (tPort.getDescriptor().getKind().equals(PortDescriptor.PortKind.CASCADE)) {
                    cPort = tPort;
                }
                if (tPort.getDescriptor().getKind().equals(PortDescriptor.PortKind.CASCADE)
                        && ((tPort.isInput() && input) || (tPort.isOutput() && !input))) {
                    return tPort;
                }
            }
        }
        return cPort;
    }

    /**
     * Only the output side has a downstream port: the sink of the cascade port's first net.
     */
    public BlockPort getDownstreamPort(AieGraphModel model) {
        if (!input) {
            return findCascadePort(model).getConnections().iterator().next().getSinkNode();
        }
        return null;
    }

    /**
     * Only the input side has an upstream port: the source of the cascade port's first net.
     */
    public BlockPort getUpstreamPort(AieGraphModel model) {
        if (input) {
            return findCascadePort(model).getConnections().iterator().next().getSourceNode();
        }
        return null;
    }

    @Override
    public ArrayList<SelectableObject> collectDrivers(AieGraphModel model, boolean loadOnly) {
        ArrayList<SelectableObject> dependencies = new ArrayList<>();
        BlockInstance user = toPort(model);
        // With no block instance behind this node a KernelTrace for the tile stands in; otherwise
        // the instance is added only when loadOnly is set.
        if (user == null) {
            dependencies.add(new KernelTrace(getLocation(), getBaseName()));
        } else if (loadOnly) {
            dependencies.add(user);
        }
        dependencies.add(findCascadePort(model));
        // Adds every net of the port at the source end of the cascade's first net.
        dependencies.addAll(findCascadePort(model).getConnections().iterator().next().getSourceNode().getConnections());
        if (getDownstreamPort(model) != null) {
            dependencies.add(getDownstreamPort(model));
        }
        BlockPort upstream = getUpstreamPort(model);
        if (upstream != null) {
            dependencies.add(upstream);
        }
        return dependencies;
    }

    @Override
    public ArrayList<SelectableObject> collectLoads(AieGraphModel model) {
        ArrayList<SelectableObject> loads = new ArrayList<>();
        BlockPort downstream = findCascadePort(model);
        // With no cascade port found, the core site at this tile is reported as the load.
        if (downstream != null) {
            loads.add(downstream.getNode());
            loads.add(downstream);
        } else {
            loads.add(new CoreSite(getLocation().getColumn(), getLocation().getRow()));
        }
        loads.add(findCascadePort(model).getConnections().iterator().next());
        return loads;
    }

    @Override
    public ArrayList<SelectableObject> collectPaths(AieGraphModel model) {
        ArrayList<SelectableObject> dependencies = new ArrayList<>();
        return dependencies;
    }

    public RouteNode getPartner() {
        return partner;
    }

    @Override
    public ArrayList<RouteNode> getNeighbors() {
        ArrayList<RouteNode> neighbors = new ArrayList<>();
        if (partner != null) {
            neighbors.add(partner);
        }
        return neighbors;
    }

    @Override
    public String getSelectableName(Object obj) {
        return null;
    }

    @Override
    public ObjectType2 getObjectType() {
        return FrankObjectType.FRANK_AIE_CASCADE_STALL;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean extra) {
        return "";
    }

    @Override
    public String getName() {
        return "CS_" + getId();
    }
}
