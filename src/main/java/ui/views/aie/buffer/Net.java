/*
 * Models one routed AIE net between a source and a sink block port, holding the routing
 * connections that join them, the buffers mapped onto them and the grid bounds they cover. The
 * constructor resolves both endpoint ports and registers the net on each, which lets sibling nets
 * sharing a source port be found later. Connections come in through loadConnections,
 * tryAttachStart, tryAttachEnd or the on-demand cascade case in getConnections, and each passes
 * through registerConnection, which grows the bounds, sets core routes, assigns DMA connections to
 * buffers and may link parent nets. When several nets share a source, findPath narrows the shared
 * connection set to one net's path, and the counts, latency, depth and selection lists are all
 * built from that path. Buffers enter through createBuffer, and the buffers already mapped change
 * which connections count as start and end connections.
 */
package ui.views.aie.buffer;

import java.awt.Rectangle;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.stream.Collectors;

import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.utils.StringUtil;
import ui.utils.collections.tuples.Pair2;
import ui.utils.collections.tuples.Triple;
import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;
import ui.aie.buffer.PortDescriptor.PortKind;
import ui.aie.buffer.AieGraphModel;
import ui.aie.buffer.BlockInstance;
import ui.aie.buffer.BlockPort;
import ui.aie.buffer.Buffer;
import ui.aie.buffer.ControlSite;
import ui.aie.buffer.CoreSite;
import ui.aie.buffer.DmaSite;
import ui.aie.buffer.FifoGuidanceParser;
import ui.aie.buffer.FifoSite;
import ui.aie.buffer.GraphNode;
import ui.aie.buffer.PlacedSite;
import ui.aie.buffer.StreamSwitch;
import ui.aie.frank.buffer.Connection;
import ui.views.aie.buffer.model.NetInfo;
import app.graph.model.NetTrace;
import ui.aie.graph.model.json.EventTrace;
import app.graph.model.TreeLayout;

/** A routed AIE net between a source and a sink block port.
 */

public class Net implements AieSelectable {

	/**
	 * Also the only input to hashCode and toString.
	 */
	private String m_name;
	/**
	 * Null for stub nets; a net built from NetInfo has both endpoints set.
	 */
	private BlockPort sourceNode;
	private BlockPort sinkNode;
	/**
	 * Null when NetInfo gave no kind or one not handled by the constructor's switch; getType then
	 * falls back to the source port's descriptor kind.
	 */
	private PortKind netType;
	private String annotation;

	private String bundleLabel;
	private Boolean flowEnable;
	private Integer width;
	private Integer depth;

	/**
	 * Filled lazily by getFifoCount and getSwitchCount on first use and kept for later calls, so
	 * connections added afterwards do not change them.
	 */
	private Integer fifoCount;
	private Integer switchCount;
	private Integer minLatency;
	private Integer maxLatency;
	private Integer routeIndex;


	/**
	 * Routing connections of this net. loadConnections may replace the list with just this net's
	 * own path, and getConnections adds a cascade connection on demand.
	 */
	private ArrayList<Connection> connections = new ArrayList<>();
	/**
	 * The most recent connection accepted by tryAttachStart or tryAttachEnd.
	 */
	private Connection lastConnection;
	/**
	 * Set from another net's propagateToSplit; when present, path queries use
	 * parentNet.findPath(this) instead of this net's own connections.
	 */
	private Net parentNet;

	// Routing canvas bounds
	private int minY = Integer.MAX_VALUE;
	/**
	 * Bounds start at the opposite extremes so the first extendBounds call sets both min and max;
	 * maxX still at Integer.MIN_VALUE means no point has been added, which overlaps tests for.
	 */
	private int maxY = Integer.MIN_VALUE;
	private int minX = Integer.MAX_VALUE;
	private int maxX = Integer.MIN_VALUE;

	/**
	 * Both name lists stay null until a NetInfo provides them, and the getters treat null as
	 * empty.
	 */
	private ArrayList<String> pathNames;
	private ArrayList<String> segmentNames;

	/**
	 * Buffers attached by attachBuffer, each mapped to the trace connection it was created with;
	 * getStartConnections and getEndConnections drop endpoints that these connections already use.
	 */
	private HashMap<Buffer, Connection> nodeConnections = new HashMap<>();

	/**
	 * Set only by the name-only constructor; a stub has no endpoints, so endpoint-dependent code
	 * checks this first.
	 */
	private boolean isStub = false;

	/**
	 * Wraps a list of buffers so a cluster at a function endpoint can sit in a selection list as
	 * one entry; every SelectableObject method returns null.
	 */
	static public class Group implements SelectableObject {
		private ArrayList<Buffer> items = new ArrayList<>();

		/**
		 * Copies the elements into the group's own list, so later changes to the argument list do
		 * not affect the group.
		 */
		private Group(ArrayList<Buffer> items) {
			this.items.addAll(items);
		}

		public ArrayList<Buffer> getItems() {
			return items;
		}

		@Override
		public String getSelectableName(Object args) {
			return null;
		}

		@Override
		public ObjectType2 getObjectType() {
			return null;
		}

		@Override
		public String getTypeName() {
			return null;
		}

		@Override
		public String getInfo(boolean longFormat) {
			return null;
		}

		@Override
		public String getName() {
			return null;
		}
	}


	/**
	 * Both endpoint names from NetInfo must be keys of endpointMap; a missing name leaves the
	 * field null and the addConnection call below throws NullPointerException.
	 */
	public Net(String name, HashMap<String, BlockPort> endpointMap, NetInfo netInfo) {

		m_name = name;

		sourceNode = endpointMap.get(netInfo.getSourceNodeName());
		sinkNode = endpointMap.get(netInfo.getSinkNodeName());

		// Registering on both ports lets sibling nets be found through the source port, which
		// createBuffer and loadConnections rely on.
		sourceNode.addConnection(this);
		sinkNode.addConnection(this);

		bundleLabel = netInfo.getBundleLabel();
		flowEnable = netInfo.isEnabled();
		width = netInfo.getWidth();
		depth = netInfo.getDepth();

		annotation = netInfo.getAnnotation();

		if (netInfo.getPathNames() != null)
			pathNames = new ArrayList<>(netInfo.getPathNames());

		if (netInfo.getSegmentNames() != null)
			segmentNames = new ArrayList<>(netInfo.getSegmentNames());

		// Maps the NetInfo kind onto PortKind one to one; any other value leaves netType null.
		if (netInfo.getNetType() != null) {
			switch (netInfo.getNetType()) {
				case MEM:
					netType = PortKind.MEM;
					break;
				case MEMREF:
					netType = PortKind.MEMREF;
					break;
				case STREAM:
					netType = PortKind.STREAM;
					break;
				case PKTSTREAM:
					netType = PortKind.PKTSTREAM;
					break;
				case CASCADE:
					netType = PortKind.CASCADE;
					break;
				case LUT:
					netType = PortKind.LUT;
					break;
				case RTP:
					netType = PortKind.RTP;
					break;
				case GMEM:
					netType = PortKind.GMEM;
					break;
				default:
					break;
			}
		}

		// extendBounds takes (row, column), so the node's end is passed as the row and its start
		// as the column.
		if (sourceNode.getPorts() != null) {
			if (sourceNode.getNode().getEnd() != null) {
				extendBounds(sourceNode.getNode().getEnd(), sourceNode.getNode().getStart());
			}
		}

		if (sinkNode.getPorts() != null) {
			if(sinkNode.getNode().getEnd() != null)
				extendBounds(sinkNode.getNode().getEnd(), sinkNode.getNode().getStart());
		}

		// No buffers are mapped yet at construction, so this covers only endpoint buffers already
		// allocated to this net and placed at both a start and an end.
		for (Buffer item : getAllItems()) {
			if (item.getEnd() != null & item.getStart() != null)
				extendBounds(item.getEnd(), item.getStart());
		}
	}

	/**
	 * Creates a stub net of kind STREAM with no endpoints: getEndpoints returns an empty list,
	 * propagateToSplit returns at once and getLatency never reads the endpoints.
	 */
	public Net(String name) {
		m_name = name;
		this.netType = PortKind.STREAM;
		isStub = true;
	}

	public boolean isStub() {
		return isStub;
	}

	/**
	 * True when one end sits on an IO port node whose port count is not one and the other end is a
	 * PL function, in either direction; false for stubs.
	 */
	public boolean hasCascadeEndpoint() {
		if (sinkNode == null || sourceNode == null)
			return false;

		return (sourceNode.getNode().isIoPort()
				&& sourceNode.getNode().getAllPorts().size() != 1 && sinkNode.getNode().isPlFunction ())
				|| (sourceNode.getNode().isPlFunction() && sinkNode.getNode().isIoPort()
				&& sinkNode.getNode().getAllPorts().size() != 1);
	}

	/**
	 * Joins the non-empty path names with dots; empty names seen before any real name add a single
	 * "<unnamed>", later empty names are skipped. Example: ["", "a", "b"] gives "<unnamed>.a.b",
	 * and ["a", "", "b"] gives "a.b". Without a usable path but with a first segment, the result
	 * is "<unnamed>".
	 */
	public String getPathName() {
		String list = "";
		if (pathNames != null) {
			StringBuilder pathStr = new StringBuilder();
			for (String subname : pathNames) {
				if (!StringUtil.isEmpty(subname)) {
					if (pathStr.length() > 0)
						pathStr.append(".");
					pathStr.append(subname);
				} else if (pathStr.length() == 0)
					pathStr.append("<unnamed>");
			}
			list = pathStr.toString();
		}
		if (list.isEmpty() && !getFirstSegment().isEmpty())
			list = "<unnamed>";
		return list;
	}

	/**
	 * Returns "" when no segment names are known.
	 */
	public String getFirstSegment() {
		String segment = "";
		if (segmentNames != null && segmentNames.size() > 0)
			segment = segmentNames.get(0);
		return segment;
	}

	public String getLastSegment() {
		String segment = "";
		if (segmentNames != null && segmentNames.size() > 0)
			segment = segmentNames.get(segmentNames.size() - 1);
		return segment;
	}

	/**
	 * Replaces only the name lists NetInfo provides; a null list keeps the previous value.
	 */
	public void refresh(NetInfo netInfo) {
		if (netInfo.getPathNames() != null)
			pathNames = new ArrayList<>(netInfo.getPathNames());

		if (netInfo.getSegmentNames() != null)
			segmentNames = new ArrayList<>(netInfo.getSegmentNames());

	}

	/**
	 * Builds the buffer and its stream connection from the trace's S2MM and MM2S ends, then offers
	 * it to every net on the source port, this one included. Each net attaches it only when its
	 * own path holds a connection with the same target key, and the last net that attaches it
	 * holds the allocation.
	 */
	public Buffer createBuffer(EventTrace trace, AieGraphModel model) {

		Buffer item = new Buffer(trace, this, model);


		Connection conn = new Connection(trace.getS2mm(), trace.getMm2s());

		for (Net n : getSourceNode().getConnections())
			n.attachBuffer(item, conn);

		return item;
	}

	/**
	 * Same as the EventTrace overload, for a NetTrace.
	 */
	public Buffer createBuffer(NetTrace trace, AieGraphModel model) {

		Buffer item = new Buffer(trace, this, model);


		Connection conn = new Connection(trace.getS2mm(), trace.getMm2s());

		for (Net n : getSourceNode().getConnections())
			n.attachBuffer(item, conn);

		return item;
	}

	/**
	 * Candidates are the parent's path for this net, or for stream nets their own findPath falling
	 * back to all connections when no path is found; other kinds use all connections. The map
	 * stores the trace connection itself, not the matching routed one, and only the first match is
	 * taken.
	 */
	private void attachBuffer(Buffer item, Connection streamConn) {
		// Try to find matching FIFO path if we have sibling nets
		// If no FIFO path exists, we'll use the general connections of this net
		ArrayList<Connection> conns = connections;
		if (parentNet != null)
			conns = parentNet.findPath(this);
		else if (getType().equals(PortKind.STREAM)) {
			conns = findPath(this);
			if (conns.size() == 0)
				conns = connections;
		}

		Triple targetKey = streamConn.getTargetKey();

		for (Connection searchConn : conns) {
			if (targetKey.equals(searchConn.getTargetKey())) {
				nodeConnections.put(item, streamConn);
				item.setAssignment(streamConn);
				getSinkNode().addPort(item);
				item.setAllocation(this);
				break;
			}
		}
	}

	/**
	 * Returns the map's live key view, so it changes as buffers are attached.
	 */
	public Collection<Buffer> getItems() {
		return nodeConnections.keySet();
	}

	public Connection getConnection(Buffer item) {
		return nodeConnections.get(item);
	}

	/**
	 * Bounds are inclusive on every side; before any bounds are set minX is Integer.MAX_VALUE, so
	 * every point is rejected.
	 */
	public boolean containsPoint(int xPos, int yPos) {

		if (xPos < minX)
			return false;

		if (xPos > maxX)
			return false;

		if (yPos < minY)
			return false;

		if (yPos > maxY)
			return false;

		return true;
	}

	/**
	 * Tests the route given by two end points against the net's box. A flat box is grown by one on
	 * each side: bounds on the single point (3,5) give a 0x0 rectangle that grow(1,1) turns into x
	 * 2..4, y 4..6. Only the y values are put in order here, so xMin must not exceed xMax.
	 */
	public boolean overlaps(int xMin, int yMin, int xMax, int yMax) {

		if (maxX == Integer.MIN_VALUE)
			return true;	// No bounds were set

		Rectangle netRect = new Rectangle(minX, minY, maxX - minX, maxY - minY);
		netRect.grow((netRect.width == 0 ? 1 : 0), (netRect.height == 0 ? 1 : 0));// Make sure we have some span to test

		// See if either point is in the bounds

		if (netRect.contains(xMin, yMin) || netRect.contains(xMax, yMax))
			return true;

		// See if routing path intersects net boundaries

		int yMinDir = Math.min(yMin, yMax);
		int yMaxDir = Math.max(yMin, yMax);

		Rectangle routeRect = new Rectangle(xMin, yMinDir, xMax - xMin, yMaxDir - yMinDir);
		routeRect.grow((routeRect.width == 0 ? 1 : 0), (routeRect.height == 0 ? 1 : 0));

		return netRect.intersects(routeRect);
	}

	/**
	 * Row -1 is the row findPath uses for PL placement, so this is true when the net reaches down
	 * to it.
	 */
	public boolean isAtTopRow() {
		return minY == -1;
	}

	public PortKind getType() {
		if (netType == null)
			return sourceNode.getDescriptor().getKind();
		else
			return netType;
	}

	/**
	 * Returns a new list each call, source first, then sink; empty for a stub.
	 */
	public ArrayList<BlockPort> getEndpoints() {
		ArrayList<BlockPort> nodes = new ArrayList<>();
		if (!isStub()) {
			nodes.add(sourceNode);
			nodes.add(sinkNode);
		}
		return nodes;
	}

	public HashSet<Buffer> getAllItems() {
		return collectItems(false);
	}

	/**
	 * Gathers the mapped buffers plus endpoint buffers whose allocation is this exact net. With
	 * the flag set, DMA FIFO buffers are removed both in the ports' own collection and again here,
	 * so none reach the result.
	 */
	public HashSet<Buffer> collectItems(boolean omitDma2MemsFifo) {

		HashSet<Buffer> items = new HashSet<>();

		// Get the mapped items

		items.addAll(nodeConnections.keySet());

		// Get any endpoint items that are allocated to this net

		for (BlockPort node : getEndpoints()) {
			ArrayList<Buffer> nodeItems = node.collectPorts(omitDma2MemsFifo);
			for (Buffer item : nodeItems) {
				if(item.getAllocation() != null && item.getAllocation() == this)
					items.add(item);
			}
		}

		if (omitDma2MemsFifo)
			items = new HashSet<>(items.stream().filter(item -> !item.isDmaFifo()).collect(Collectors.<Buffer>toSet()));

		return items;
	}

	/**
	 * The depth read from NetInfo; may be null and is separate from computeFifoDepth.
	 */
	public Integer getDepth() {

		return depth;
	}

	/**
	 * Four words per path site, 16 per FIFO site, plus each mapped buffer's size in words.
	 * Example: three path connections count as 4 sites (16), two FIFO sites (32) and one 256-byte
	 * buffer (64) give 112.
	 */
	public int computeFifoDepth() {
		// Routing FIFOs + word depth of mapped buffers

		int depth = countConnections() * 4 + getFifoCount() * 16;

		for (Buffer item : nodeConnections.keySet())
			depth += item.getSize() >> 2;		// Bytes to words

		return depth;
	}

	/**
	 * Looks up the sink port in the archive's per-node pair and returns its first value; -1 with
	 * no sink, no archive context or no entry.
	 */
	public int getInputIndex(AieGraphModel model){

		if(sinkNode != null && model.getArchiveContext().isPresent()){
			FifoGuidanceParser parser = model.getArchiveContext().get();
			Pair2<Integer, Integer> indexes = parser.getDepthsByNode().get(sinkNode);
			if(indexes != null)
				return indexes.getFirst();
			else
				return -1;
		}

		return -1;
	}

	/**
	 * Same lookup as getInputIndex, returning the second value of the pair.
	 */
	public int getOutputIndex(AieGraphModel model){

		if(sinkNode != null && model.getArchiveContext().isPresent()){
			FifoGuidanceParser parser = model.getArchiveContext().get();
			Pair2<Integer, Integer> indexes = parser.getDepthsByNode().get(sinkNode);
			if(indexes != null)
				return indexes.getSecond();
			else
				return -1;
		}

		return -1;
	}

	/**
	 * Computed on first call from the net's path and cached in switchCount.
	 */
	public int getSwitchCount() {

		if (switchCount != null)
			return switchCount.intValue();

		switchCount = countSites(FrankObjectType.FRANK_AIE_STREAM_SWITCH_SITE);

		return switchCount;
	}

	/**
	 * Computed on first call from the net's path and cached in fifoCount.
	 */
	public int getFifoCount() {

		if (fifoCount != null)
			return fifoCount.intValue();

		fifoCount = countSites(FrankObjectType.FRANK_AIE_FIFO_SITE);

		return fifoCount;
	}

	/**
	 * Order follows the site set's hash order, so callers should not rely on it.
	 */
	public ArrayList<FifoSite> getFifoConnections() {

		ArrayList<FifoSite> segments = new ArrayList<>();

		Collection<PlacedSite> sites = collectSites(FrankObjectType.FRANK_AIE_FIFO_SITE);

		for (PlacedSite site : sites) {
			if(site instanceof FifoSite)
				segments.add((FifoSite) site);
		}

		return segments;
	}

	private int countSites(FrankObjectType type) {

		return collectSites(type).size();
	}


	/**
	 * Picks the same connection list as countConnections, then collects sites of the given type
	 * from both ends of each connection; the set removes the site shared by consecutive
	 * connections.
	 */
	private Collection<PlacedSite> collectSites(FrankObjectType type) {

		ArrayList<Connection> conns = connections;
		if (parentNet != null)
			conns = parentNet.findPath(this);	// If we have a parent we contain at least one path
		else if (getStartConnections().size() > 1) {
			conns = findPath(this);
			if (conns.size() == 0)
				conns = connections;	// No path found - take everything
		}

		HashSet<PlacedSite> sites = new HashSet<>();

		for (Connection conn : conns) {

			if (((SelectableObject) conn.getSource()).getObjectType().equals(type))
				sites.add(conn.getSource());

			if (((SelectableObject) conn.getTarget()).getObjectType().equals(type))
				sites.add(conn.getTarget());
		}
		return sites;
	}


	/**
	 * Counts the sites on the chosen path as connections plus one: three chained connections give
	 * 4, and no connections give 0. Splitting by findPath happens only with more than one start
	 * connection.
	 */
	private int countConnections() {

		ArrayList<Connection> conns = connections;
		if (parentNet != null)
			conns = parentNet.findPath(this);	// If we have a parent we contain at least one path
		else if (getStartConnections().size() > 1) {	// Don't try to filter FIFOs for non-split nets
			conns = findPath(this);
			if (conns.size() == 0)
				conns = connections;	// No path found - take everything
		}

		if (conns.size() == 0)
			return 0;

		return conns.size() + 1;
	}

	/**
	 * Cascade nets report 1. Otherwise two per path site, FIFO site and mapped buffer: three
	 * connections, one FIFO and one buffer give 4*2 + 2 + 2 = 12. A non-stub net with nothing
	 * counted but ports on either endpoint reports 4.
	 */
	public int getLatency() {

		if (getType().equals(PortKind.CASCADE))
			return 1;

		int latencyIn = countConnections() * 2 + getFifoCount() * 2 + nodeConnections.size() * 2;

		if (latencyIn == 0 && !isStub && (sourceNode.getAllPorts().size() > 0
				|| sinkNode.getAllPorts().size() > 0)) {

			latencyIn = 4;
		}

		return latencyIn;
	}

	/**
	 * Rows move the y bounds and columns the x bounds.
	 */
	private void extendBounds(int row, int column) {
		if (row < minY)
			minY = row;
		if (row > maxY)
			maxY = row;

		if (column < minX)
			minX = column;
		if (column > maxX)
			maxX = column;
	}


	/**
	 * On the sink side of a net fed by a packet split, follows the split's first input to its
	 * first peer; if that is a PLIO with inputs, the first net on its first input gets this net as
	 * parent. On the source side of a net into a packet merge, the same is done for the PLIO fed
	 * by the merge's first routed output net.
	 */
	private void propagateToSplit(boolean atSource, int column) {

		if (isStub)
			return;

		// Make the net feeding a packet split/merge through a PLIO a child of this net

		if (!atSource && sourceNode.getNode().getNodeType().equals(GraphNode.NodeType.PKTSPLIT)) {

			BlockPort splitInput = sourceNode.getNode().getInputs().iterator().next().getFirstPeer();

			// Add optional PLIOs
			if (splitInput.getNode().getNodeType().equals(GraphNode.NodeType.PLIO) && splitInput.getNode().getInputCount() > 0) {
				BlockPort plioInput = splitInput.getNode().getInputs().iterator().next();
				Net parent = plioInput.getConnections().iterator().next();
				parent.setParentNet(this);
			}

		} else if (atSource && sinkNode.getNode().getNodeType().equals(GraphNode.NodeType.PKTMERGE)) {

			Net parent = sinkNode.getNode().getOutputs().iterator().next() // Merge port
					.getConnections().iterator().next();                         // Routed net

			// Add optional PLIOs
			BlockPort plioOutput= parent.getSinkNode();
			if (plioOutput.getNode().getNodeType().equals(GraphNode.NodeType.PLIO) && plioOutput.getNode().getInputCount() > 0) {
				BlockPort plioInput = plioOutput.getNode().getInputs().iterator().next();
				parent = plioInput.getConnections().iterator().next();
				parent.setParentNet(this);
			}
		}
	}

	/**
	 * Each tree record that is a two-element list of strings becomes a connection, kept only when
	 * both sites resolve; other records are skipped. When the source port has several nets, each
	 * sibling gets the path this net's full connection set holds towards that sibling's sink, and
	 * all of the sibling's connections are registered again so its bounds and assignments follow.
	 */
	public ArrayList<Connection> loadConnections(TreeLayout routing, AieGraphModel model) {

		for(Object record : routing.getTree()) {

			if (record instanceof ArrayList) {
				ArrayList<?> connectionPoints = (ArrayList<?>) record;

				if(connectionPoints.size() == 2) {

					Connection conn = new Connection((String)connectionPoints.get(0), (String)connectionPoints.get(1));
					if (conn.getSource() != null && conn.getTarget() != null) {
						registerConnection(conn);
						connections.add(conn);
					}
				}
			}
		}

		// The returned list keeps every loaded connection, even when this net is narrowed to its own path below
		ArrayList<Connection> clique = connections;
		ArrayList<Net> roots = new ArrayList<>();
		if (sourceNode != null)
			roots.addAll(sourceNode.getConnections());

		// Nets sharing a source each get their own path

		if (roots.size() > 1) {
			ArrayList<Connection> targetConns = null;

			for (Net root : roots) {

				if (root == this) {
					targetConns = findPath(this);
					continue;
				}

				root.connections.addAll(findPath(root));

				for(Connection conn : root.connections)
					root.registerConnection(conn);
			}

			if (targetConns != null && targetConns.size() > 0)
				connections = targetConns;
		}

		return clique;
	}

	/**
	 * For a net out of a packet split, climbs through chained splits via each first input and its
	 * first net, and returns the source port feeding the top split; null when the source is not a
	 * split.
	 */
	private BlockPort findSplitSource(Net selectedNet) {

		if (selectedNet.sourceNode.getNode().getNodeType().equals(GraphNode.NodeType.PKTSPLIT)){
			BlockPort selSrc = selectedNet.getSourceNode().getNode().getInputs().iterator().next();

			// Walk up through chained splits

			while (selSrc.getConnections().iterator().next().sourceNode.getNode().getNodeType()
					.equals(GraphNode.NodeType.PKTSPLIT))
				selSrc = selSrc.getConnections().iterator().next().sourceNode.getNode().getInputs().iterator().next();

			return selSrc.getConnections().iterator().next().sourceNode;
		} else
			return null;
	}

	/**
	 * Must see every connection a net takes on: besides the bounds, it links split and merge
	 * parents for row -1 SOUTH ends, sets a core endpoint's route, and assigns connections with
	 * one DMA end to buffers.
	 */
	private void registerConnection(Connection conn) {

		// Update bounds

		extendBounds(conn.getSource().getRow(), conn.getSource().getColumn());
		extendBounds(conn.getTarget().getRow(), conn.getTarget().getColumn());

		if (conn.getSource().getRow() == -1) {
			if (Connection.Direction.SOUTH.equals(conn.getSourceDirection())) {
				propagateToSplit(true, conn.getSource().getColumn());
			}
		}

		if (conn.getTarget().getRow() == -1) {
			if (Connection.Direction.SOUTH.equals(conn.getTargetDirection())) {
				propagateToSplit(false, conn.getTarget().getColumn());
			}
		}

		// A core source at the scheduled sink node's placement becomes that port's route when the
		// port has no stream id or its id equals the source channel; the block below does the same
		// for a core target and the source port.
		if (conn.getSource() instanceof CoreSite) {
			BlockPort instantiatedPort = getSinkNode();
			if (instantiatedPort != null) {
				if (instantiatedPort.getNode().getSchedule() != null
						&& new CoreSite(instantiatedPort.getNode().getStart(), instantiatedPort.getNode().getEnd()).equals(conn.getSource())) {
					if (instantiatedPort.getStreamId() == null || instantiatedPort.getStreamId().intValue() == conn.getSourceChannel())
						instantiatedPort.setRoute(conn);
				}
			}
		}

		if (conn.getTarget() instanceof CoreSite) {
			BlockPort instantiatedPort = getSourceNode();
			if (instantiatedPort != null) {
				if (instantiatedPort.getNode().getSchedule() != null
						&& new CoreSite(instantiatedPort.getNode().getStart(), instantiatedPort.getNode().getEnd()).equals(conn.getTarget())) {
					if (instantiatedPort.getStreamId() == null || instantiatedPort.getStreamId().intValue() == conn.getTargetChannel())
						instantiatedPort.setRoute(conn);
				}
			}
		}

		// Connections with exactly one DMA end are assigned to the buffer placed at that DMA

		if ((conn.getSource() instanceof DmaSite && !(conn.getTarget() instanceof DmaSite))
				|| (!(conn.getSource() instanceof DmaSite) && conn.getTarget() instanceof DmaSite)) {

			// Exactly one end is a DMA site here; that end is the site buffers are matched
			// against.
			DmaSite bestResult = null;

			if (conn.getSource() instanceof DmaSite)
				bestResult = (DmaSite) conn.getSource();
			else
				bestResult = (DmaSite) conn.getTarget();

			boolean found = false;
			for (Buffer item : collectItems(true)) {
				// Edge DMA sites match shared buffers and inner sites match unshared ones; every
				// matching buffer is assigned, not only the first.
				boolean isCorrectSide = bestResult.isOnEdge() == item.isShared();
				// Need to actually match DMA site to buffer
				if (isCorrectSide && item.getStart() == bestResult.getColumn()
						&& item.getEnd() == bestResult.getRow()) {
					item.setAssignment(conn);
					found = true;
				}
			}

			// Not found here: search the nets downstream of a DMA source

			if (!found && getSourceNode() != null && getSourceNode().getNode().getNodeType().equals(GraphNode.NodeType.DMA)) {

				// Depth-first search over DMA nodes below a DMA source, using the first output of
				// each node; it stops at the first net holding a matching buffer.
				Deque<BlockInstance> sinkNodes = new ArrayDeque<>();
				sinkNodes.push(getSourceNode().getNode());

				while (sinkNodes.size() > 0 && found == false) {

					BlockInstance node = sinkNodes.pop();
					BlockPort port = node.getOutputs().get(0);

					for (Net conn2 : port.getConnections()) {

						if (conn2 != this) {
							for (Buffer item2 : conn2.collectItems(true)) {
								boolean isCorrectSide = bestResult.isOnEdge() == item2.isShared();
								// Need to actually match DMA site to buffer
								if (isCorrectSide && item2.getStart() == bestResult.getColumn()
										&& item2.getEnd() == bestResult.getRow()) {
									item2.setAssignment(conn);
									// Give an empty net the connection so it doesn't search again
									if (conn2.getConnections().size() == 0)
										conn2.connections.add(conn);
									found = true;
								}
							}
						}

						if (found)
							break;

						// Keep searching down the tree for DMA ports

						if (conn2.getSinkNode().getNode().getNodeType().equals(GraphNode.NodeType.DMA))
							sinkNodes.push(conn2.getSinkNode().getNode());
					}
				}
			}
		}
	}

	/**
	 * Returns an empty list unless there are at least two start connections and exactly one end
	 * connection. The start is the start connection whose source site sits at the reference sink's
	 * placement with a matching channel, after which the trace alternates between connections
	 * sharing a target key and those sharing a source key. Example: A (S1 to T), B (S2 to T), C
	 * (S2 to end) gives A, then B through T, then C through S2, and stops since C reaches the end
	 * key: [A, B, C].
	 */
	public ArrayList<Connection> findPath(Net referenceNet) {

		// Traces a single path from the start connection matching the reference net's sink
		// to the single end connection of this net

		Collection<Connection> sourceConns = getStartConnections();
		Collection<Connection> sinkConns = getEndConnections();

		ArrayList<Connection> parentConns = new ArrayList<>();

		// For now, only handle the simple case
		if (sourceConns.size() < 2 || sinkConns.size() != 1)
			return parentConns;

		Triple cleanupSinkKey = sinkConns.iterator().next().getTargetKey();
		boolean preferSource = sourceConns.iterator().next().getSource() instanceof DmaSite;

		HashMap<Triple, ArrayList<Connection>> sources = new HashMap<>();
		HashMap<Triple, ArrayList<Connection>> sinks = new HashMap<>();

		// Populate maps

		for (Connection conn : this.connections) {

			ArrayList<Connection> searchList = sources.putIfAbsent(conn.getSourceKey(), new ArrayList<>(Collections.singletonList(conn)));

			if (searchList != null && !searchList.contains(conn))
				searchList.add(conn);

			searchList = sinks.putIfAbsent(conn.getTargetKey(), new ArrayList<>(Collections.singletonList(conn)));

			if (searchList != null  && !searchList.contains(conn))
				searchList.add(conn);
		}

		Integer destCol = null;
		Integer destRow = null;

		// The sink's placement comes from its first data buffer when it is a function with a data
		// port, else the node's offset or start for the column and its end for the row, with row
		// -1 as the last fallback.
		if (referenceNet.sinkNode.isFunctionWithDataPort()) {

			for (Buffer item : referenceNet.sinkNode.getAllPorts()) {
				destCol = item.getStart();
				destRow = item.getEnd();
				break;	// We only need the first one
			}
		}

		if (destCol == null)
			destCol = referenceNet.sinkNode.getNode().getOffset();
		if (destCol == null)
			destCol = referenceNet.sinkNode.getNode().getStart();
		if (destRow == null)
			destRow = referenceNet.sinkNode.getNode().getEnd();
		if (destRow == null)
			destRow = -1;	// PL

		Integer streamId = referenceNet.sinkNode.getStreamId();
		if (streamId == null)
			streamId = referenceNet.sinkNode.getNode().getChannelIndex();

		// Find the start connection placed at the reference sink
		Connection pathStart = null;
		if (destCol != null) {
			for (Connection conn : sourceConns) {
				PlacedSite site = conn.getSource();
				if (site.getColumn() == destCol.intValue() && destRow.equals(site.getRow())) {
					if (streamId == null || streamId.intValue() == conn.getSourceChannel()) {
						pathStart = conn;
						break;
					}
				}
			}
		}

		if(pathStart != null) {

			parentConns.add(pathStart);

			// Alternate between following targets and sources
			boolean traceFwd = true;
			Connection lastConn = null;

			getEndConnections();
			while ((lastConn == null || !lastConn.equals(pathStart))) {

				lastConn = pathStart;

				// Hit destination
				if (pathStart.getTargetKey().equals(cleanupSinkKey))
					return parentConns;

				Triple nodeKey = traceFwd ? pathStart.getTargetKey() : pathStart.getSourceKey();
				ArrayList<Connection> nodeConns = null;

				if (traceFwd)
					nodeConns = sinks.get(nodeKey);
				else
					nodeConns = sources.get(nodeKey);

				// Arity of 2 - one option is already in the path.  Take the other
				if (nodeConns.size() == 2)
					pathStart = nodeConns.get(0).equals(pathStart) ? nodeConns.get(1) : nodeConns.get(0);
				else {
					for (Connection foo : nodeConns) {
						if (foo.equals(pathStart))
							continue;

						if (traceFwd && foo.getTargetKey().equals(nodeKey)) {
							pathStart = foo;
							break;
						}

						// Going backwards, candidates whose target sits at the current
						// connection's target cell are skipped.
						PlacedSite site = traceFwd ? foo.getSource() : foo.getTarget();
						if (site.getRow() == pathStart.getTarget().getRow()
								&& site.getColumn() == pathStart.getTarget().getColumn())
							continue;

						pathStart = foo;
						break;
					}
				}

				// Stop when we loop back
				if(parentConns.contains(pathStart))
					return parentConns;

				parentConns.add(pathStart);

				traceFwd = !traceFwd;
			}

			return parentConns;
		}

		return parentConns;
	}

	/**
	 * Builds its lookup maps from this net's own path when it has several start connections and
	 * one starts at the sink node's cell, or at its first buffer for a MEM port; otherwise from
	 * all connections. Objects are listed in the order reached walking from the end back to the
	 * start.
	 */
	public ArrayList<SelectableObject> getPathObjects() {

		// Walks back from the end connection to the start connection, collecting FIFO sites
		// and the buffers mapped between DMA sites

		Collection<Connection> sourceConns = getStartConnections();
		Connection sourceConn = sourceConns.stream().findFirst().orElse( null) ;

		ArrayList<Connection> refPath = connections;

		if (sourceConns.size() > 1) {

			int destCol = -1;
			int destRow = -1;

			// We are trying to get the last item, the sink endpoint
			if (sinkNode.getNode().getEnd() != null) {
				destRow = sinkNode.getNode().getEnd();
				destCol = sinkNode.getNode().getStart();
			}

			if (sinkNode.getDescriptor().getKind().equals(PortKind.MEM)) {
				Buffer item = sinkNode.getPorts().stream().findFirst().orElse(null);
				if (item != null) {
					destRow = item.getEnd();
					destCol = item.getStart();
				}
			}

			if (destRow >= 0) {
				for (Connection conn : sourceConns) {
					PlacedSite site = conn.getSource();
					if (site.getRow() == destRow
							&& site.getColumn() == destCol) {
						sourceConn = conn;
						refPath = findPath(this);
						break;
					}
				}
			}
		}

		Connection sinkConn = getEndConnections().stream().findFirst().orElse(null);
		ArrayList<SelectableObject> selObjs= new ArrayList<>();

		if(sourceConn == null || sinkConn == null)
			return selObjs;

		HashMap<Triple, ArrayList<Connection>> sources = new HashMap<>();
		HashMap<Triple, ArrayList<Connection>> sinks = new HashMap<>();

		for (Connection conn : refPath) {

			ArrayList<Connection> conns = sources.putIfAbsent(conn.getSourceKey(), new ArrayList<>(Collections.singletonList(conn)));

			if (conns != null)
				conns.add(conn);

			conns = sinks.putIfAbsent(conn.getTargetKey(), new ArrayList<>(Collections.singletonList(conn)));
			if (conns != null)
				conns.add(conn);
		}

		Triple traceKey = sinkConn.getTargetKey();
		Triple sourceKey = sourceConn.getSourceKey();

		boolean sourceDown = true;

		Triple lastValue = null;
		// The walk alternates between sharing a target and sharing a source, and stops at the
		// start's source key or when a step does not have exactly two connections to choose from.
		while (!traceKey.equals(sourceKey)) {

			if (traceKey.getValue() instanceof FifoSite && !selObjs.contains(traceKey.getValue()))
				selObjs.add((SelectableObject) traceKey.getValue());

			Triple previousKey = traceKey;

			if (sourceDown) {
				ArrayList<Connection> conns = sinks.get(traceKey);

				if (lastValue == null && conns != null) {
					Connection conn = conns.get(0);
					traceKey = conn.getSourceKey();
				} else if (conns != null && conns.size() == 2) {
					Triple trialKey = lastValue.equals(conns.get(0).getSourceKey()) ? conns.get(1).getSourceKey() : conns.get(0).getSourceKey();
					traceKey = trialKey;
				} else
					break;
			} else {
				ArrayList<Connection> conns = sources.get(traceKey);

				if (conns == null || conns.size() != 2)
					break;

				traceKey = lastValue.equals(conns.get(0).getTargetKey()) ? conns.get(1).getTargetKey() : conns.get(0).getTargetKey();
			}

			lastValue = previousKey;

			// Between two DMA sites, add the first buffer mapped from the previous site

			if(lastValue != null && lastValue.getValue() instanceof DmaSite && traceKey.getValue() instanceof DmaSite) {
				for(Map.Entry<Buffer, Connection> entry: this.nodeConnections.entrySet()) {
					if(entry.getValue().getSourceKey().equals(lastValue) && !selObjs.contains(entry.getKey())) {
						selObjs.add(entry.getKey());
						break;
					}
				}
			}

			sourceDown = !sourceDown;
		}

		return selObjs;
	}


	/**
	 * Breadth-first over endpoint ports: at packet split and merge nodes the other nets' endpoints
	 * are queued, minus ports already visited, and any other port adds its nets to the result.
	 * This net is included, since the constructor registered it on both its ports.
	 */
	public HashSet<Net> getConnectedNets() {
		HashSet<Net> connections = new HashSet<>();

		ArrayDeque<BlockPort> roots = new ArrayDeque<>(getEndpoints());

		HashSet<BlockPort> visited = new HashSet<>();

		while (roots.size() > 0) {
			BlockPort port = roots.pop();

			visited.add(port);
			BlockInstance node = port.getNode();

			GraphNode.NodeType type = node.getDefinition().getType();

			if (type.equals(GraphNode.NodeType.PKTSPLIT) || type.equals(GraphNode.NodeType.PKTMERGE)) {

				// Add in extra sinks and sources as they come up

				ArrayList<Net> peers = new ArrayList<>(node.getConnections());
				peers.remove(this);

				for (Net peer : peers) {
					if (!connections.contains(peer)) {
						roots.addAll(peer.getEndpoints());
						roots.removeAll(visited);
					}
				}
			} else if (port.getConnections() != null)
				connections.addAll(port.getConnections());
		}

		return connections;
	}

	/**
	 * Function buffer groups are added only when the net has connections: the source group goes
	 * first and the sink group last.
	 */
	public ArrayList<SelectableObject> getRoutedObjects() {

		ArrayList<SelectableObject> objects = getPathObjects();
		if (connections.size() > 0) {
			// Add function clusters at the edge

			if (sourceNode.isFunctionWithDataPort()) {
				ArrayList<Buffer> items = sourceNode.collectPorts(true);
				if (items.size() > 0)
					objects.add(0, new Group(items));
			}

			if (sinkNode.isFunctionWithDataPort()) {
				ArrayList<Buffer> items = sinkNode.collectPorts(true);
				if (items.size() > 0)
					objects.add(new Group(items));
			}
		}

		return objects;
	}

	/**
	 * Like getRoutedObjects but without the connection check, so unrouted non-stub nets still show
	 * their endpoint groups.
	 */
	public ArrayList<SelectableObject> getAllRoutedObjects() {
		// Get paths/nets and end clusters
		ArrayList<SelectableObject> objects = getPathObjects();

		// Add function clusters at the edge
		if (!isStub && sourceNode.isFunctionWithDataPort()) {
			ArrayList<Buffer> items = sourceNode.collectPorts(true);
			if (items.size() > 0)
				objects.add(0, new Group(items));
		}

		if (!isStub && sinkNode.isFunctionWithDataPort()) {
			ArrayList<Buffer> items = sinkNode.collectPorts(true);
			if (items.size() > 0)
				objects.add(new Group(items));
		}
		return objects;
	}


	/**
	 * Appends the other net's connections without calling registerConnection, so bounds, routes
	 * and buffer assignments stay as they were.
	 */
	public void absorb(Net node) {
		this.connections.addAll(node.connections);
	}

	public void setParentNet(Net parentNet) {
		this.parentNet = parentNet;
	}

	/**
	 * A stream switch source only needs its column to match the sink node's start. Other sources
	 * need the sink node's exact cell and a fitting kind: DMA when the sink has ports, core when
	 * it has none, control for a packet control sink. An accepted connection is registered but not
	 * added to the connection list.
	 */
	public boolean tryAttachStart(Connection conn) {

		PlacedSite source = conn.getSource();
		if (source instanceof StreamSwitch) {
			// Switch connections only need to match the sink column
			if (getSinkNode().getNode().getStart() != null && source.getColumn() == getSinkNode().getNode().getStart()) {
				lastConnection = conn;
				registerConnection(conn);
				return true;
			} else
				return false;
		}

		if (source != null
				&& getSinkNode().getNode().getStart() != null
				&& source.getRow() == getSinkNode().getNode().getEnd()
				&& (source.getColumn() == getSinkNode().getNode().getStart())) {

			if (source instanceof DmaSite && getSinkNode().getPorts() != null ||
					source instanceof CoreSite && getSinkNode().getPorts() == null ||
					(source instanceof ControlSite && getSinkNode().getNode().getDefinition().getType().equals(GraphNode.NodeType.PKTCONTROL))) {
				lastConnection = conn;
				registerConnection(conn);
				return true;
			}
		}

		return false;
	}

	/**
	 * Accepts a target at the source node's cell, or any stream switch target, registering it
	 * without adding it to the connection list.
	 */
	public boolean tryAttachEnd(Connection conn) {

		PlacedSite target = conn.getTarget();
		if (target != null
				&& getSourceNode().getNode().getStart() != null
				&& target.getRow() == getSourceNode().getNode().getEnd()
				&& (target.getColumn() == getSourceNode().getNode().getStart())) {

			lastConnection = conn;
			registerConnection(conn);
			return true;
		}

		if (target instanceof StreamSwitch) {
			lastConnection = conn;
			registerConnection(conn);
			return true;
		}
		return false;
	}

	public Connection getLastConnection() {
		return lastConnection;
	}

	public Net getParentNet() {
		return parentNet;
	}

	/**
	 * Fixed source endpoints, minus any whose source key is also used by a connection mapped to a
	 * buffer; the set removes equal duplicates.
	 */
	public Collection<Connection> getStartConnections() {

		HashSet<Connection> allConns = new HashSet<>();
		ArrayList<Connection> omits = new ArrayList<>();

		// Fixed source endpoints, minus those whose source is already used by a mapped buffer

		ArrayList<Triple> sourceKeys = new ArrayList<>();
		for (Connection conn : connections) {
			if (conn.isSourceEndpointFixed())
				allConns.add(conn);
			if (isConnected(conn))
				sourceKeys.add(conn.getSourceKey());
		}

		for (Connection conn : allConns) {

			if (sourceKeys.contains(conn.getSourceKey())) {
				omits.add(conn);
			}
		}
		allConns.removeAll(omits);
		return allConns;
	}

	private boolean isConnected(Connection conn) {
		for (Map.Entry<Buffer, Connection> bufferEntry : nodeConnections.entrySet()) {
			if (bufferEntry.getValue().equals(conn))
				return true;
		}

		return false;
	}

	/**
	 * Keeps the first fixed end connection per target key in list order, then drops those whose
	 * target key a buffer-mapped connection also uses.
	 */
	public ArrayList<Connection> getEndConnections() {

		ArrayList<Connection> ends = new ArrayList<>();
		ArrayList<Triple> targets = new ArrayList<>();

		// Fixed target endpoints (one per target), minus those whose target is used by a mapped buffer
		ArrayList<Connection> omits = new ArrayList<>();
		ArrayList<Triple> sourceTargets = new ArrayList<>();

		for (Connection conn : connections) {
			if (conn.isTargetEndpointFixed()) {
				Triple targetKey = conn.getTargetKey();
				if (!targets.contains(targetKey)) {
					ends.add(conn);
					targets.add(targetKey);
				}
			}

			if (isConnected(conn))
				sourceTargets.add(conn.getTargetKey());
		}

		for (Connection conn : ends) {
			if (sourceTargets.contains(conn.getTargetKey()))
				omits.add(conn);
		}

		ends.removeAll(omits);
		return ends;
	}


	/**
	 * Returns the channel of the first connection in list order with a DMA site at the given cell,
	 * on the source side when searchIn is set and on the target side otherwise; -1 when none
	 * matches.
	 */
	public int findSwitchValue(int s2mmCol, int s2mmRow, boolean searchIn) {
		for (Connection conn : connections) {

			if ((searchIn && conn.getSource() instanceof DmaSite && conn.getSource().getColumn() == s2mmCol
					&& conn.getSource().getRow() == s2mmRow)
					|| (!searchIn && conn.getTarget() instanceof DmaSite && conn.getTarget().getColumn() == s2mmCol
					&& conn.getTarget().getRow() == s2mmRow)) {
				return searchIn ? conn.getSourceChannel() : conn.getTargetChannel();
			}
		}
		return -1;
	}

	/**
	 * For an empty cascade net whose endpoint blocks are both placed at row 0 or above, creates
	 * and stores one core-to-core connection, so later calls return it without rebuilding.
	 */
	public Collection<Connection> getConnections() {

		if (connections.size() == 0 && getSourceNode().getDescriptor().getKind().equals(PortKind.CASCADE)) {
			// Cascade connections are created on demand

			BlockInstance sourceBlock = sourceNode.getNode();
			BlockInstance sinkBlock = sinkNode.getNode();

			if (sourceBlock.getEnd() != null
					&& sinkBlock.getEnd() != null
					&& sourceBlock.getEnd() >= 0
					&& sinkBlock.getEnd() >= 0) {
				Connection conn = new Connection(new CoreSite(sourceBlock.getStart(), sourceBlock.getEnd()),
						new CoreSite(sinkBlock.getStart(), sinkBlock.getEnd()));
				this.registerConnection(conn);
				this.connections.add(conn);
			}
		}

		return connections;
	}

	/**
	 * Switch and FIFO lines appear only when the path holds a switch site, and the depth line only
	 * when computeFifoDepth is positive.
	 */
	public ArrayList<String> describe() {
		ArrayList<String> entries = new ArrayList<>();
		entries.add("Net: " + getName());

		entries.add("Type: " + getType());

		if(getLatency() != -1)
			entries.add("Latency: " + getLatency());

		if (getSwitchCount() > 0) {
			entries.add("Switches: " + getSwitchCount());
			entries.add("Switch FIFO Channels: " + getFifoCount());
		}

		entries.add("Buffers: " + getAllItems().size());

		int tokenCount = computeFifoDepth();

		if (tokenCount > 0)
			entries.add("FIFO Depth(Words): " + tokenCount);

		return entries;
	}

	@Override
	public String getName() {
		return m_name;
	}

	public String getAnnotation() {
		return annotation;
	}

	public BlockPort getSourceNode() {
		return sourceNode;
	}

	public BlockPort getSinkNode() {
		return sinkNode;
	}

	/** Same as {@link #getSourceNode()}: the port that drives the net. */
	public BlockPort getSource() {
		return getSourceNode();
	}

	/** Same as {@link #getSourceNode()}. */
	public BlockPort getSourcePort() {
		return getSourceNode();
	}

	/** Same as {@link #getSourceNode()}: the port that writes the net's buffer. */
	public BlockPort getWritePort() {
		return getSourceNode();
	}

	/** Same as {@link #getSinkNode()}: the port the net drives. */
	public BlockPort getTarget() {
		return getSinkNode();
	}

	/** Same as {@link #getSinkNode()}. */
	public BlockPort getTargetPort() {
		return getSinkNode();
	}

	/** Same as {@link #getSinkNode()}: the port that reads the net's buffer. */
	public BlockPort getReadPort() {
		return getSinkNode();
	}

	/** Same as {@link #getEndpoints()}. */
	public ArrayList<BlockPort> getAllPorts() {
		return getEndpoints();
	}

	/** Same as {@link #describe()}: the lines of the net's tool tip. */
	public ArrayList<String> getTooltipLines() {
		return describe();
	}

	/** Same as {@link #findSwitchValue(int, int, boolean)}. */
	public int indexAt(Integer column, Integer row, boolean searchIn) {
		return findSwitchValue(column, row, searchIn);
	}

	@Override
	public String getSelectableName(Object args) {
		return m_name;
	}

	@Override
	public ObjectType2 getObjectType() {
		return FrankObjectType.FRANK_AIE_NET;
	}

	@Override
	public String getTypeName() {
		return getObjectType().getName();
	}

	@Override
	public String getInfo(boolean longFormat) {
		return "Net: " + getName();
	}

	/**
	 * The class does not override equals, so this compares identity.
	 */
	@Override
	public boolean isSameObject(SelectableObject obj) {
		return equals(obj);
	}

	@Override
	public int hashCode() {
		return m_name.hashCode();
	}

	@Override
	public String toString() {
		return m_name;
	}

}
