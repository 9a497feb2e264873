/*
 * Builds diagram nodes for the graph model without grouping them. The constructor runs init(),
 * which first turns each block instance into a component, kernel or port node, then makes one FIFO
 * node per FIFO site on each non-stub net when FIFOs are shown. While functions are added, each
 * node is indexed by its tags in handleByNode and kernel nodes are listed per tile type. The nets
 * on each function port yield buffer nodes, kept in itemSets or, for unallocated buffers, in
 * itemSetByItem. Subclasses override init, initFunctions, createGroup and the layout queries, and
 * reuse addFunctions to place nodes under their own parent groups.
 */
package app.grouping;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import ui.aie.buffer.AieGraphModel;
import ui.aie.buffer.BlockInstance;
import ui.aie.buffer.BlockPort;
import ui.aie.buffer.Buffer;
import ui.aie.buffer.FifoSite;
import ui.aie.buffer.MemoryTile;
import ui.views.aie.buffer.Net;
import ui.aie.buffer.PlacedSite;
import ui.aie.buffer.ShimTile;
import ui.aie.buffer.Tile;
import ui.aie.buffer.GraphNode.NodeType;
import ui.aie.buffer.GraphNode.Platform2;
import ui.data.SelectableObject;
import ui.frmwork.ColorScheme;
import ui.utils.diagram.node.ChildItem;
import ui.utils.diagram.node.GraphItem;
import ui.utils.diagram.node.GroupNode;
import ui.utils.diagram.node.IconNode;
import ui.utils.diagram.node.PortHolder;
import app.nodes.BufferNode;
import app.nodes.ComponentNode;
import app.nodes.FifoNode;
import app.nodes.KernelNode;
import app.nodes.PlKernelNode;
import app.nodes.PortNode;
import app.nodes.ProgrammableLogicNode;

/**
 * Base class that builds the diagram nodes for the functions, buffers and
 * FIFOs of an AIE graph model, without any grouping.
 */
public class Grouping {
    // CLASS MEMBERS

    private AieGraphModel graph;

    /**
     * Kernel nodes per tile type; only AIE and PL kernels are registered here, while component and
     * port nodes go to groups instead.
     */
    private Map<Platform2, ArrayList<ChildItem>> groupsByType;

    // Block Nodes
    private ArrayList<ChildItem> groups = new ArrayList();

    /**
     * Buffer nodes found on routed or unrouted nets; a node equal to one already listed is not
     * added again.
     */
    private ArrayList<BufferNode> itemSets = new ArrayList();
    /**
     * Buffer nodes for buffers without an allocation, keyed by each buffer in the node; kept apart
     * from itemSets and merged with them only in getAllItemSets.
     */
    private HashMap<Buffer, BufferNode> itemSetByItem = new HashMap();

    /**
     * One FIFO node per FIFO site, filled by initBoxes; a site met on several nets keeps the node
     * made last.
     */
    private HashMap<FifoSite, FifoNode> boxByKey = new HashMap();

    /**
     * Maps each tag of a node, and each tag of its ports, to the diagram item that shows it; a tag
     * shared by two items points at the one indexed last.
     */
    private Map<SelectableObject, GraphItem> handleByNode;
    private Map<Integer, ProgrammableLogicNode> handleCache;

    /**
     * Set once any PL kernel node is built, read through hasPlGroupsFlag.
     */
    private boolean hasPlGroups;

    // PUBLIC CONSTRUCTORS
    public Grouping(AieGraphModel model) {
        // initialize members
        groupsByType = new HashMap<>();
        handleByNode = new HashMap<>();
        handleCache = new HashMap<>();
        hasPlGroups = false;

        this.graph = model;
        // init() runs from this constructor, so a subclass override runs before the subclass's own
        // field initializers would; subclasses must create their collections inside init() or the
        // initializers would replace what init() filled.
        init();
    }

    protected void init() {
        initFunctions();
        initBoxes();
    }

    protected void initFunctions() {
        if (this.graph != null) {
            // Adds every function of the model at top level, with no parent group.
            Collection<BlockInstance> functions = this.graph.getFunctionsByName().values();
            addFunctions(null, functions);
        }
    }

    /**
     * Sorts each block instance by kind: FUNCTION definitions become kernel nodes by tile type, an
     * I/O port with exactly one port becomes a port node, and any other kind except PLIO becomes a
     * component node; other PLIO instances get no node. Does nothing when the model is null.
     */
    void addFunctions(GroupNode parent, Collection<BlockInstance> functions) {
        if (this.graph == null) {
            return;
        }
        functions.forEach(function -> {
            if (function.getDefinition().getType().equals(NodeType.FUNCTION)) {
                addGroupedFunction(parent, function);
            } else if (function.isIoPort() && function.getAllPorts().size() == 1) {
                addPartFunction(parent, function);
            } else if (!function.getDefinition().getType().equals(NodeType.PLIO)) {
                addFunction(parent, function);
            }
        });
    }

    /**
     * Indexes the item under each of its tags and, for port holders, each port under the port's
     * own tags, so getHandleFor can map a model object to the drawn node or port.
     */
    private void indexHandle(GraphItem item) {
        item.getTags().forEach(tag -> handleByNode.put(tag, item));
        if (item instanceof PortHolder) {
            PortHolder holder = (PortHolder) item;
            holder.getPorts().forEach(port -> port.getTags().forEach(tag -> handleByNode.put(tag, port)));
        }
    }

    private void addFunction(GroupNode parent, BlockInstance function) {
        if (function == null) {
            return;
        }
        ComponentNode componentNode = new ComponentNode(function);

        groups.add(componentNode);
        indexHandle(componentNode);

        // assign to group
        createGroup(componentNode, Arrays.asList(new SelectableObject[]{function}));

        // add to parent
        if (parent != null) {
            parent.addChild(componentNode);
        }

        // add buffer nodes for the function's nets
        addItemSets(parent, function);
    }

    /**
     * Builds a kernel node only for AIE and PL tile types. With no tile type nothing is built, not
     * even buffer nodes, while other tile types get buffer nodes but no kernel node. Unlike
     * addFunction, kernel nodes go to groupsByType, not to groups.
     */
    private void addGroupedFunction(GroupNode parent, BlockInstance function) {
        if (function == null) {
            return;
        }
        Platform2 type = function.getTileType();
        ArrayList<BlockPort> ports = function.getAllPorts();

        if (type != null) {
            if (type.equals(Platform2.AIE)) {
                KernelNode kernelNode = new KernelNode(function, ports);
                indexHandle(kernelNode);
                registerGroup(type, kernelNode);
                createGroup(kernelNode, Arrays.asList(new SelectableObject[]{function}));

                if (parent != null) {
                    parent.addChild(kernelNode);
                }
            } else if (type.equals(Platform2.PL)) {
                PlKernelNode plKernelNode;
                // A PL kernel with no ports uses the constructor that takes the function alone.
                if (ports.size() > 0) {
                    plKernelNode = new PlKernelNode(function, ports);
                } else {
                    plKernelNode = new PlKernelNode(function);
                }

                hasPlGroups = true;
                indexHandle(plKernelNode);
                registerGroup(type, plKernelNode);
                addBoxes(plKernelNode, function);

                if (parent != null) {
                    parent.addChild(plKernelNode);
                }
            }
            // add buffer nodes for the function's nets
            addItemSets(parent, function);
        }
    }

    /**
     * Hook for subclasses to wrap a node in a group for the given model objects; this class builds
     * no group and returns null.
     */
    protected GroupNode createGroup(IconNode node, List<SelectableObject> objects) {
        return null;
    }

    /**
     * Appends to the list for the tile type, creating the list on first use.
     */
    private void registerGroup(Platform2 type, ChildItem child) {
        ArrayList<ChildItem> list = groupsByType.get(type);
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(child);
        groupsByType.put(type, list);
    }

    /**
     * Collects buffer nodes from each net on each port of the function in four forms: one node per
     * routed Buffer, one per Net.Group found at the first or last routed position, one holding all
     * items of a net with no routing, and one per port for its unallocated buffers. The first
     * three go to itemSets and the last to itemSetByItem; each new node also goes to the parent
     * when one is given.
     */
    protected void addItemSets(GroupNode parent, BlockInstance function) {
        // walk the nets connected to each port of the function
        for (BlockPort port : function.getAllPorts()) {
            Collection connections = port.getConnections();
            if (connections != null) {
                for (Net net : (Collection<Net>) connections) {
                    ArrayList routedObjects = net.getRoutedObjects();

                    // add routed buffers to itemsets
                    routedObjects.stream()
                            .filter(routed -> (routed instanceof Buffer))
                            .forEach(routed -> {
                                BufferNode bufferNode = new BufferNode((Buffer) routed);
                                // An equal node already listed, such as one reached through
                                // another port or net, is not added again.
                                if (!itemSets.contains(bufferNode)) {
                                    if (parent != null) {
                                        // add to parent
                                        parent.addChild(bufferNode);
                                    }
                                    itemSets.add(bufferNode);
                                }
                            });

                    // add routed buffer groups to itemsets
                    if (routedObjects.size() > 0) {
                        // Only the two ends of the routed list are checked for groups.
                        ArrayList<Net.Group> netGroups = new ArrayList<>();
                        if (routedObjects.get(0) instanceof Net.Group) {
                            netGroups.add((Net.Group) routedObjects.get(0));
                        }
                        // The size check keeps a one-element list from adding the same group
                        // twice, once as first and once as last.
                        if (routedObjects.size() > 1 && routedObjects.get(routedObjects.size() - 1) instanceof Net.Group) {
                            netGroups.add((Net.Group) routedObjects.get(routedObjects.size() - 1));
                        }
                        for (Net.Group netGroup : netGroups) {
                            ArrayList<Buffer> groupBuffers = new ArrayList<>();
                            for (SelectableObject item : netGroup.getItems()) {
                                if (item instanceof Buffer) {
                                    groupBuffers.add((Buffer) item);
                                }
                            }
                            if (groupBuffers.size() > 0) {
                                BufferNode bufferNode = new BufferNode(Lists.newArrayList(groupBuffers));
                                if (!itemSets.contains(bufferNode)) {
                                    if (parent != null) {
                                        // add to parent
                                        parent.addChild(bufferNode);
                                    }
                                    itemSets.add(bufferNode);
                                }
                            }
                        }
                    }

                    // add buffers on unrouted nets to itemsets
                    if (routedObjects.size() == 0) {
                        // With no routing, every item of the net goes into one node; the items are
                        // not filtered to buffers.
                        HashSet allItems = net.getAllItems();
                        if (allItems != null && allItems.size() > 0) {
                            BufferNode bufferNode = new BufferNode(Lists.newArrayList(allItems));
                            if (!itemSets.contains(bufferNode)) {
                                if (parent != null) {
                                    // add to parent
                                    parent.addChild(bufferNode);
                                }
                                itemSets.add(bufferNode);
                            }
                        }
                    }
                }
            }

            // add buffers which do not have allocations
            ArrayList portBuffers = port.getAllPorts();
            // All unallocated buffers of one port form a single node.
            if (portBuffers != null && portBuffers.size() > 0) {
                HashSet<Buffer> unallocated = new HashSet<>();
                for (Buffer buffer : (ArrayList<Buffer>) portBuffers) {
                    if (buffer.getAllocation() == null) {
                        unallocated.add(buffer);
                    }
                }
                if (unallocated.size() > 0) {
                    BufferNode bufferNode = new BufferNode(Lists.newArrayList(unallocated));
                    // Duplicates are checked only against earlier unallocated-buffer nodes; when
                    // one matches, its buffers keep their earlier mapping.
                    if (!itemSetByItem.values().contains(bufferNode)) {
                        if (parent != null) {
                            // add to parent
                            parent.addChild(bufferNode);
                        }

                        // map sets by item
                        unallocated.forEach(buffer -> itemSetByItem.put(buffer, bufferNode));
                    }
                }
            }
        }
    }

    private void addBoxes(IconNode node, BlockInstance function) {
    }

    /**
     * Builds FIFO nodes only when the FIFO display setting is on and a model exists; stub nets and
     * nets with no path objects are skipped. The nodes are stored but not attached to any parent.
     */
    protected void initBoxes() {
        if (!showFifos() || graph == null) {
            return;
        }
        HashMap netsMap = graph.getNetsByName();
        if (netsMap == null) {
            return;
        }
        for (Map.Entry entry : (Set<Map.Entry>) netsMap.entrySet()) {
            Net net = (Net) entry.getValue();
            if (net != null && !net.isStub()) {
                ArrayList items = net.getPathObjects();

                if (items.size() == 0) {
                    continue;
                }

                items.stream()
                        .filter(item -> (item instanceof FifoSite))
                        .forEach(item -> {
                            FifoNode box = new FifoNode((FifoSite) item);
                            boxByKey.put((FifoSite) item, box);
                        });
            }
        }

    }

    /**
     * A one-port I/O block is drawn as a single port node; it gets no group and no buffer nodes.
     */
    private void addPartFunction(GroupNode parent, BlockInstance function) {
        if (function == null) {
            return;
        }
        PortNode portNode = new PortNode(function, function.getAllPorts());

        if (parent != null) {
            parent.addChild(portNode);
        }
        groups.add(portNode);

        indexHandle(portNode);
    }

    /**
     * Maps a grid position to a site. Both values set and neither -1 gives a Tile, row -1 with a
     * usable column gives a ShimTile, and anything else gives null. For example (3, 2) gives
     * Tile(3, 2), (3, -1) gives ShimTile(3), and (-1, 2) or (3, null) give null.
     */
    public PlacedSite newPointCell(Integer column, Integer row) {
        if (row == null || column == null || column == -1 || row == -1) {
            // Reached when a value is null or -1; only a set column other than -1 with row exactly
            // -1 passes.
            if (row == null || column == null || column == -1 || row != -1) {
                return null;
            }
            return new ShimTile(column);
        }
        return new Tile(column, row);
    }

    /**
     * Like newPointCell but for memory rows: only a position with both values set and neither -1
     * yields a MemoryTile, and there is no row -1 case.
     */
    public PlacedSite newGridCell(Integer column, Integer row) {
        if (row == null || column == null || column == -1 || row == -1) {
            return null;
        }
        return new MemoryTile(column, row);
    }

    // Methods
    public HashSet<BufferNode> getAllItemSets() {
        // A new set on each call, so nodes equal across the two collections are counted once and
        // callers may change the result freely.
        HashSet<BufferNode> sets = new HashSet<>(itemSets);

        sets.addAll(itemSetByItem.values());

        return sets;
    }

    public ArrayList<BufferNode> getItemSets() {
        // Returns the live list, so callers' changes show up in this grouping.
        return itemSets;
    }

    /**
     * Looks only in the unallocated-buffer map; buffers that appear only on nets return null.
     */
    public BufferNode getItemSetFor(Buffer item) {
        return itemSetByItem.get(item);
    }

    // BOXES
    public HashSet<FifoNode> getAllBoxes() {
        return new HashSet<>(boxByKey.values());
    }

    public FifoNode getBoxFor(FifoSite site) {
        return boxByKey.get(site);
    }

    protected AieGraphModel getProvider() {
        return this.graph;
    }

    public Map<Platform2, ArrayList<ChildItem>> getGroupsByType() {
        return groupsByType;
    }

    public ArrayList<ChildItem> getGroups() {
        return groups;
    }

    public GraphItem getHandleFor(SelectableObject object) {
        return handleByNode.get(object);
    }

    /**
     * Keys of handleByNode that are block ports, that is, the port tags indexed by indexHandle;
     * order follows the HashMap and is not fixed.
     */
    public List<BlockPort> getItemKeys() {
        return handleByNode.keySet().stream()
                .filter(key -> key instanceof BlockPort)
                .map(key -> (BlockPort) key)
                .collect(Collectors.toList());
    }

    /**
     * A live view of the map's values.
     */
    public Collection<ProgrammableLogicNode> getCachedHandles() {
        return handleCache.values();
    }

    public boolean isStacked() {
        return false;
    }

    public boolean showFifos() {
        // Read from the shared color scheme settings, with true as the default passed in.
        return ColorScheme.getInstance().getBoolean("AIE_GRAPH_SHOW_FIFOS",
                true);
    }

    public boolean hasBoxes() {
        return boxByKey.size() > 0;
    }

    public HashMap<String, Net> getNodesByName() {
        return graph.getNetsByName();
    }

    public int getRowCount() {
        return graph.getMaxRowIndex();
    }

    public int getDepth() {
        return graph.getAieMlRows();
    }

    public int getColumnCount() {
        return graph.getMaxColumnIndex();
    }

    /**
     * TableGrouping reads hasBorderCells and hasExtraCells to decide whether to add shim-row and
     * memory-row cells.
     */
    public boolean hasBorderCells() {
        return false;
    }

    public boolean hasExtraCells() {
        return false;
    }

    public boolean hasPlGroupsFlag() {
        return hasPlGroups;
    }

    public PlacedSite resolveSite(IconNode node) {
        return null;
    }

    public boolean usesSubgraphs() {
        return false;
    }

    public String getTitle() {
        return "No Grouping";
    }

    /**
     * Clears and then drops the collections this class fills; afterwards most getters return null
     * or throw, so call it only once the grouping is no longer used.
     */
    public void cleanup() {
        if (groupsByType != null) {
            groupsByType.clear();
        }
        if (groups != null) {
            groups.clear();
        }
        if (itemSets != null) {
            itemSets.clear();
        }
        if (itemSetByItem != null) {
            itemSetByItem.clear();
        }
        if (boxByKey != null) {
            boxByKey.clear();
        }
        if (handleByNode != null) {
            handleByNode.clear();
        }

        groupsByType = null;
        groups = null;
        itemSets = null;
        itemSetByItem = null;
        boxByKey = null;
        handleByNode = null;
    }
}
