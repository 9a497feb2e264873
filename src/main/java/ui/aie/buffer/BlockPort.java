/*
 * Models one port of a block instance in the AI Engine graph: it holds the port's configured
 * identity, its memory buffers, the nets it takes part in, and stream, packet and route data set
 * later. Buffer lists are filled by initPorts, which shares Buffer objects across ports through a
 * map keyed by memory location and offset, or by addPort. addConnection records each net and
 * stamps it on the buffers already present, so buffers must be in place first to get an
 * allocation. linkFromSpec joins the port to colocated nodes, DMA ports and peer ports. The query
 * methods walk the nets to find neighbours, file or PLIO peers and the south-edge stream switch.
 */
package ui.aie.buffer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import app.graph.model.BufferDescriptor;
import app.graph.model.BufferPlacement;
import app.graph.model.MemoryLocation;
import app.graph.model.PortConfig;
import app.graph.model.PortGroupConfig;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;
import ui.utils.collections.tuples.Pair2;
import ui.aie.frank.buffer.Connection;
import ui.views.aie.buffer.Net;

/**
 * A port of a block instance in the AI Engine graph, with its buffers and connections.
 */
public class BlockPort implements AieSelectable {

    /**
     * Owning block instance; its hash code is also this port's hash code.
     */
    private BlockInstance node;
    private PortDescriptor descriptor;
    private Integer channelId;
    private String busName;
    private String typeName;
    private String portName;
    private Integer portIndex;
    private Double rate;
    /**
     * Null until the first addConnection call; most readers check for null, but getFirstPeer and
     * getPlioPeer index the first net directly and need at least one.
     */
    private ArrayList<Net> connections;
    private Integer packetId;
    private Integer streamId;
    /**
     * Set only by initPorts from the port group's kind and passed to every Buffer it builds; the
     * other kind checks read the descriptor's kind instead.
     */
    private PortDescriptor.PortKind kind;
    /**
     * Regular buffers; these and selectorPorts are null until initPorts or addPort fills them.
     */
    private ArrayList<Buffer> ports;
    private ArrayList<Buffer> selectorPorts;
    private Connection route = null;
    private Double weight;
    /**
     * The next three fields are filled only by linkFromSpec, and only when a lookup yields at
     * least one match.
     */
    private ArrayList<BlockPort> upstream;
    private ArrayList<BlockPort> peers;
    private ArrayList<BlockInstance> parents;

    /**
     * Port kinds that count as data ports for isFunctionWithDataPort.
     */
    private static final Set<PortDescriptor.PortKind> compatibleTypes = Collections.unmodifiableSet(EnumSet.of(PortDescriptor.PortKind.MEM, PortDescriptor.PortKind.RTP, PortDescriptor.PortKind.LUT));

    /**
     * Creates a port from its configuration
     */
    public BlockPort(BlockInstance node, PortDescriptor descriptor, PortConfig config) {
        // Only scalar configuration is copied here; buffers, nets, ids and route stay unset until
        // later calls.
        this.node = node;
        this.descriptor = descriptor;
        this.channelId = config.getChannelId();
        this.busName = config.getBusName();
        this.typeName = config.getTypeName();
        this.portName = config.getPortName();
        this.portIndex = config.getPortIndex();
        this.rate = config.getRate();
    }

    public ArrayList<Buffer> getPorts() {
        return ports;
    }

    public ArrayList<Buffer> getAllPorts() {
        return collectPorts(false);
    }

    /**
     * Joins regular and selector buffers into a new list. With excludeDma, DMA FIFO buffers are
     * dropped and the result passes through a Set, so duplicates merge and the order is not kept.
     */
    public ArrayList<Buffer> collectPorts(boolean excludeDma) {
        ArrayList<Buffer> ports = new ArrayList<>();
        if (this.ports != null) {
            ports.addAll(this.ports);
        }
        if (this.selectorPorts != null) {
            ports.addAll(this.selectorPorts);
        }
        return excludeDma ? new ArrayList<>(ports.stream().filter(port -> !port.isDmaFifo()).collect(Collectors.toSet()))
                : ports;
    }

    /**
     * True only for a FUNCTION node whose descriptor kind is MEM, RTP or LUT.
     */
    public boolean isFunctionWithDataPort() {
        return getNode().getNodeType().equals(GraphNode.NodeType.FUNCTION)
                && compatibleTypes.contains(getDescriptor().getKind());
    }

    public void setStreamId(Integer id) {
        streamId = id;
    }

    public Integer getStreamId() {
        return streamId;
    }

    public void setPacketId(Integer id) {
        packetId = id;
    }

    public Integer getPacketId() {
        return packetId;
    }

    public void setRoute(Connection route) {
        this.route = route;
    }

    public Connection getRoute() {
        return route;
    }

    /** The PLIO index of the port, from its configuration; null for ports that are not PLIO. */
    public Integer getPlioIndex() {
        return portIndex;
    }

    /**
     * An input port reports the route's source channel and any other port its target channel; with
     * no route the result is -1.
     */
    public int getRouteIndex() {
        if (route != null)
            return isInput() ? route.getSourceChannel() : route.getTargetChannel();
        return -1;
    }

    public ArrayList<Buffer> getSelectorPorts() {
        return selectorPorts;
    }

    public PortDescriptor getDescriptor() {
        return descriptor;
    }

    public Collection<Net> getConnections() {
        return connections;
    }

    public BlockPort getFirstPeer() {
        return connections.get(0).getSourceNode();
    }

    public BlockInstance getNode() {
        return node;
    }

    /**
     * Collects the far end of every net, skipping endpoints equal to this port; the HashSet merges
     * ports reached by several nets and gives no fixed order.
     */
    public Collection<BlockPort> getNeighbors() {
        HashSet<BlockPort> neighbors = new HashSet<>();
        if (connections != null) {
            for (Net net : connections) {
                if (!net.getSourceNode().equals(this))
                    neighbors.add(net.getSourceNode());
                if (!net.getSinkNode().equals(this))
                    neighbors.add(net.getSinkNode());
            }
        }
        return neighbors;
    }

    /**
     * Answers only when the port has exactly one net: the node at the other end is returned if it
     * is a FILE node, otherwise null.
     */
    public BlockInstance getConnectedFile() {
        if (connections != null && connections.size() == 1) {
            Net net = connections.get(0);
            BlockPort port = net.getSourceNode() == this ? net.getSinkNode() : net.getSourceNode();
            if (port.getNode().getNodeType().equals(GraphNode.NodeType.FILE)) {
                return port.getNode();
            }
        }
        return null;
    }

    public boolean hasPlioPeer() {
        return getPlioPeer() != null;
    }

    /**
     * Applies only when this port's node is a FILE node, and then looks only at the first net; the
     * far port is returned if its node sits on the PL tile type.
     */
    public BlockPort getPlioPeer() {
        if (getNode().getNodeType().equals(GraphNode.NodeType.FILE)) {
            Net net = connections.get(0);
            BlockPort port = net.getSourceNode() == this ? net.getSinkNode() : net.getSourceNode();
            BlockInstance node = port.getNode();
            if (GraphNode.Platform2.PL.equals(node.getTileType())) {
                return port;
            }
        }
        return null;
    }

    /**
     * Scans each net's segments for one whose south-facing end is a StreamSwitch in row -1 and
     * returns that switch's column, or -1 if there is none.
     */
    public int findSouthColumn() {
        if (connections != null) {
            for (Net net : connections) {
                // A sub-net is replaced by its parent net, so the search covers the whole routed
                // path.
                if (net.getParentNet() != null)
                    net = net.getParentNet();
                ArrayList<Connection> paths = new ArrayList<>(net.getConnections());
                // The last connection is held apart from the list and is added so it is searched
                // too; findSouthOffset and findSouthRoute do not search it.
                if (net.getLastConnection() != null)
                    paths.add(net.getLastConnection());
                for (Connection seg : paths) {
                    if (seg.getSourceDirection() == Connection.Direction.SOUTH
                            && seg.getSource() instanceof StreamSwitch
                            && ((StreamSwitch) seg.getSource()).getRow() == -1) {
                        return ((StreamSwitch) seg.getSource()).getColumn();
                    } else if (seg.getTargetDirection() == Connection.Direction.SOUTH
                            && seg.getTarget() instanceof StreamSwitch
                            && ((StreamSwitch) seg.getTarget()).getRow() == -1) {
                        return ((StreamSwitch) seg.getTarget()).getColumn();
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Same search as findSouthColumn, but returns the channel at the matching end of the segment,
     * or -1.
     */
    public int findSouthOffset() {
        if (connections != null) {
            for (Net net : connections) {
                if (net.getParentNet() != null)
                    net = net.getParentNet();
                for (Connection seg : net.getConnections()) {
                    if (seg.getSourceDirection() == Connection.Direction.SOUTH
                            && seg.getSource() instanceof StreamSwitch
                            && seg.getSource().getRow() == -1) {
                        return seg.getSourceChannel();
                    } else if (seg.getTargetDirection() == Connection.Direction.SOUTH
                            && seg.getTarget() instanceof StreamSwitch
                            && seg.getTarget().getRow() == -1) {
                        return seg.getTargetChannel();
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Same search again, returning the matching segment itself, or null.
     */
    public Connection findSouthRoute() {
        if (connections != null) {
            for (Net net : connections) {
                if (net.getParentNet() != null)
                    net = net.getParentNet();
                for (Connection seg : net.getConnections()) {
                    if (seg.getSourceDirection() == Connection.Direction.SOUTH
                            && seg.getSource() instanceof StreamSwitch
                            && seg.getSource().getRow() == -1) {
                        return seg;
                    } else if (seg.getTargetDirection() == Connection.Direction.SOUTH
                            && seg.getTarget() instanceof StreamSwitch
                            && seg.getTarget().getRow() == -1) {
                        return seg;
                    }
                }
            }
        }
        return null;
    }

    /**
     * A PLIO node returns itself; a FUNCTION node on the PL tile type returns the node of the
     * first neighbour that is PLIO, picked in HashSet order; anything else yields null.
     */
    public BlockInstance getPlioNode() {
        if (node.getNodeType().equals(GraphNode.NodeType.PLIO)) {
            return node;
        }
        if (node.getNodeType().equals(GraphNode.NodeType.FUNCTION)
                && (node.getTileType().equals(GraphNode.Platform2.PL))) {
            for (BlockPort port : getNeighbors()) {
                if (port.getNode().getNodeType().equals(GraphNode.NodeType.PLIO)) {
                    return port.getNode();
                }
            }
        }
        return null;
    }

    /**
     * The descriptor alias wins; next comes the text after the last '.' in the configured port
     * name; the descriptor name is the last resort. For example "g.k1.in" with no alias gives
     * "in", and packet id 3 makes it "in Packet 3".
     */
    public String getDisplayName() {
        String disName = null;
        if (descriptor.getAlias() != null) {
            disName = descriptor.getAlias();
        }
        if ((disName == null) && (portName != null) && (!portName.isEmpty())) {
            int pos = portName.lastIndexOf('.');
            // A dot at index 0 or no dot at all is skipped, so the name falls through to the
            // descriptor name.
            if (pos > 0) {
                disName = portName.substring(pos + 1);
            }
        }
        if (disName == null) {
            disName = descriptor.getName();
        }
        if ((disName != null) && (packetId != null)) {
            disName += " Packet " + packetId;
        }
        return disName;
    }


    /**
     * The buffer count line appears only when the port has at least one regular or selector
     * buffer.
     */
    public ArrayList<String> getTooltipLines() {
        ArrayList<String> lines = new ArrayList<>();
        lines.add("Port: " + getName());
        lines.add("Type: " + getDescriptor().getKind());
        if (getDescriptor().getAdfDataType() != null) {
            lines.add("ADF Data Type: " + getDescriptor().getAdfDataType());
        }
        if (getAllPorts().size() > 0) {
            lines.add("Buffers: " + getAllPorts().size());
        }
        return lines;
    }

    /**
     * Appends the net and stamps it as the allocation on buffers that exist now; buffers added
     * later are not stamped.
     */
    public void addConnection(Net net) {
        if (connections == null) {
            connections = new ArrayList<>();
        }
        connections.add(net);
        if (ports != null) {
            for (Buffer p : ports) {
                // A buffer keeps its first allocation unless the descriptor kind is MEM, in which
                // case each new net overwrites it.
                if (p.getAllocation() == null || getDescriptor().getKind().equals(PortDescriptor.PortKind.MEM)) {
                    p.setAllocation(net);
                }
            }
            // Selector buffers are always overwritten, but only when the regular list is not null.
            if (selectorPorts != null) {
                for (Buffer p : selectorPorts) {
                    p.setAllocation(net);
                }
            }
        }
    }

    /**
     * Colocation entries are resolved through the name-to-instance map, and names with no match
     * are skipped. DMA and port entries have the form "node/port" and are split at the last '/',
     * so each needs one.
     */
    public void linkFromSpec(BufferPlacement srcPort, HashMap<String, BlockInstance> nodes) {
        ArrayList<BlockInstance> rtpNodes = new ArrayList<>();
        for (String rp : srcPort.getColocatedNodes()) {
            BlockInstance linked = nodes.get(rp);
            if (linked != null) {
                rtpNodes.add(linked);
            }
        }
        if (rtpNodes.size() > 0) {
            parents = new ArrayList<>(rtpNodes);
            ArrayList<BlockPort> srcPorts = new ArrayList<>();
        }
        ArrayList<BlockPort> dmaPorts = new ArrayList<>();
        for (String cp : srcPort.getColocatedDma()) {
            BlockInstance linked = nodes.get(cp.substring(0, cp.lastIndexOf('/')));
            if (linked != null) {
                BlockPort cPort = linked.findPort(cp.substring(cp.lastIndexOf('/') + 1));
                if (cPort != null) {
                    dmaPorts.add(cPort);
                }
            }
        }
        // upstream is replaced only when some DMA port resolved, so an empty result keeps the
        // previous value.
        if (dmaPorts.size() > 0) {
            upstream = new ArrayList<>(dmaPorts);
        }
        ArrayList<BlockPort> cousins = new ArrayList<>();
        for (String cp : srcPort.getColocatedPorts()) {
            BlockInstance linked = nodes.get(cp.substring(0, cp.lastIndexOf('/')));
            if (linked != null) {
                BlockPort cousin = linked.findPort(cp.substring(cp.lastIndexOf('/') + 1));
                if (cousin != null) {
                    cousins.add(cousin);
                }
            }
        }
        if (cousins.size() > 0) {
            peers = new ArrayList<>(cousins);
            // Makes the peer group symmetric: each cousin gets the other cousins plus this port.
            // With cousins A and B, this port's peers are [A, B], A's are [B, this] and B's are
            // [A, this].
            for (BlockPort cousin : cousins) {
                ArrayList<BlockPort> compatiblePeers = new ArrayList<>(cousins);
                compatiblePeers.remove(cousin);
                compatiblePeers.add(this);
                cousin.peers = compatiblePeers;
            }
        }
    }

    /**
     * Copies lock ids onto every buffer whose name equals the descriptor's generated name.
     */
    public void applyPortUpdate(BufferDescriptor cPort) {
        for (Buffer port : getAllPorts()) {
            if (port.getName().equals(cPort.getGeneratedName())) {
                port.setLockIds(cPort.getLock());
            }
        }
    }

    /**
     * Rebuilds both buffer lists from the port group. The shared map means ports pointing at the
     * same memory location and offset end up holding the same Buffer object.
     */
    public void initPorts(PortGroupConfig p, HashMap<Pair2<MemoryBankSite, Integer>, Buffer> buffers) {
        // With a null group kind, or a kind not listed below, the field keeps its previous value.
        if (p.getKind() != null) {
            switch (p.getKind()) {
                case MEM:
                    kind = PortDescriptor.PortKind.MEM;
                    break;
                case MEMREF:
                    kind = PortDescriptor.PortKind.MEMREF;
                    break;
                case STREAM:
                    kind = PortDescriptor.PortKind.STREAM;
                    break;
                case CASCADE:
                    kind = PortDescriptor.PortKind.CASCADE;
                    break;
                case LUT:
                    kind = PortDescriptor.PortKind.LUT;
                    break;
                case RTP:
                    kind = PortDescriptor.PortKind.RTP;
                    break;
                case GMEM:
                    kind = PortDescriptor.PortKind.GMEM;
                    break;
                case PARAM:
                    kind = PortDescriptor.PortKind.PARAM;
                    break;
            }
        }
        ports = new ArrayList<>();
        for (MemoryLocation l : p.getBuffers()) {
            // LUT buffer names get the node's base name as a prefix unless they already start with
            // it; for base "k1", "lut0" becomes "k1_lut0". This changes the MemoryLocation object
            // itself.
            if (getDescriptor().getKind().equals(PortDescriptor.PortKind.LUT)) {
                if (!l.getName().startsWith(node.getBaseName())) {
                    l.setName(node.getBaseName() + "_" + l.getName());
                }
            }
            // This throwaway Buffer serves only to compute the (location, offset) lookup key.
            Buffer keyBuffer = new Buffer(l, kind, false);
            Buffer sharedBuffer = buffers.get(new Pair2<>(keyBuffer.getLocation(), keyBuffer.getOffset()));
            if (sharedBuffer == null) {
                sharedBuffer = new Buffer(l, kind, false);
                buffers.put(new Pair2<>(keyBuffer.getLocation(), keyBuffer.getOffset()), sharedBuffer);
            }
            ports.add(sharedBuffer);
        }
        selectorPorts = new ArrayList<>();
        for (MemoryLocation l : p.getSelectorBuffers()) {
            Buffer keyBuffer = new Buffer(l, kind, true);
            Buffer sharedBuffer = buffers.get(new Pair2<>(keyBuffer.getLocation(), keyBuffer.getOffset()));
            if (sharedBuffer == null) {
                sharedBuffer = new Buffer(l, kind, true);
                buffers.put(new Pair2<>(keyBuffer.getLocation(), keyBuffer.getOffset()), sharedBuffer);
            }
            selectorPorts.add(sharedBuffer);
        }
        // A DMA node takes its location from the start and end of its first regular buffer.
        if (ports.size() > 0 && getNode().getDefinition().getType().equals(GraphNode.NodeType.DMA)) {
            getNode().setLocation(ports.get(0).getStart(), ports.get(0).getEnd());
        }
    }

    /**
     * Buffers whose name starts with "rtpsel" go to the selector list; all others go to the
     * regular list, which is created on demand.
     */
    public void addPort(Buffer b) {
        if (b.getName().startsWith("rtpsel")) {
            if (selectorPorts == null) {
                selectorPorts = new ArrayList<>();
            }
            selectorPorts.add(b);
        } else {
            if (ports == null) {
                ports = new ArrayList<>();
            }
            ports.add(b);
        }
    }

    @Override
    public String getSelectableName(Object builtIn) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return FrankObjectType.FRANK_AIE_BLOCK_INSTANCE_PORT;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean connectedOnly) {
        return "Port: " + getName();
    }

    @Override
    public String getName() {
        return getDisplayName();
    }

    /**
     * The three direction checks all return false when the descriptor is null.
     */
    public boolean isInput() {
        return getDescriptor() != null && getDescriptor().getDirection().equals(PortDescriptor.PortDirection.IN);
    }

    public boolean isOutput() {
        return getDescriptor() != null && getDescriptor().getDirection().equals(PortDescriptor.PortDirection.OUT);
    }

    public boolean isBidirectional() {
        return getDescriptor() != null && getDescriptor().getDirection().equals(PortDescriptor.PortDirection.INOUT);
    }

    /**
     * Every port of the same node shares this hash; equals is not overridden, so equality is by
     * identity.
     */
    @Override
    public int hashCode() {
        return node.hashCode();
    }

    @Override
    public boolean isSameObject(SelectableObject obj) {
        return equals(obj);
    }

}
