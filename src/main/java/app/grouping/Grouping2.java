/*
 * Builds a tree of diagram group nodes for a graph model, in one of two modes chosen by whether
 * the model has any partitions. With partitions, functions go under one PartitionNode each,
 * unpartitioned ones go at the root, and buffer and fifo handling is left to the base class.
 * Without partitions, buffers found on port nets become BufferNode objects and fifos found on net
 * paths become FifoNode objects. resolveTileNode then files each of these under a TileNode shared
 * by everything at the same placed site. The four maps are the shared state: init fills them, the
 * getters read them, and cleanup empties and nulls them.
 */
package app.grouping;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.nodes.BufferNode;
import app.nodes.FifoNode;
import app.nodes.PartitionNode;
import app.nodes.TileNode;
import ui.aie.buffer.AieGraphModel;
import ui.aie.buffer.BlockInstance;
import ui.aie.buffer.BlockPort;
import ui.aie.buffer.Buffer;
import ui.aie.buffer.FifoSite;
import ui.aie.buffer.MemoryTile;
import ui.views.aie.buffer.Net;
import ui.aie.buffer.Partition;
import ui.aie.buffer.PlacedSite;
import ui.aie.buffer.PortSpan;
import ui.aie.buffer.ShimTile;
import ui.aie.buffer.Tile;
import ui.data.SelectableObject;
import ui.utils.diagram.node.GroupNode;
import ui.utils.diagram.node.IconNode;

public class Grouping2 extends Grouping {

    /**
     * One node per partition, filled only in partitioned mode by initFunctions.
     */
    private HashMap<Partition,PartitionNode>    partitionNodes;
    /**
     * Maps each Buffer to the node that shows it; several buffers of one port at the same cell map
     * to the same node, so values can repeat.
     */
    private HashMap<Buffer,BufferNode>          bufferNodes;
    /**
     * Keyed by fifo site; a fifo on several nets has one entry, the last FifoNode created for it
     * replacing earlier ones.
     */
    private HashMap<FifoSite,FifoNode>          fifoNodes;
    /**
     * Tile nodes keyed by the site from newPointCell or a block's shim tile, so items resolved to
     * the same key share one parent.
     */
    protected Map<PlacedSite,TileNode>          tileNodes;
    /**
     * Set when createTileNode builds a shim-tile node; reported by hasBorderCells.
     */
    protected boolean                           hasShimTiles;
    /**
     * Set when createTileNode builds a memory-tile node; reported by hasExtraCells.
     */
    protected boolean                           hasMemoryTiles;

    public Grouping2(AieGraphModel provider) {
        super(provider);
    }

    @Override
    protected void init() {

        // The maps and flags are reset before super.init() so they exist if the base
        // initialization calls the overridden hooks below, which write into them.
        partitionNodes = new HashMap<Partition, PartitionNode>();
        bufferNodes = new HashMap<Buffer, BufferNode>();
        fifoNodes = new HashMap<FifoSite, FifoNode>();
        tileNodes = new HashMap<PlacedSite, TileNode>();
        hasShimTiles = false;
        hasMemoryTiles = false;

        // init from base classes first
        super.init();

        // make the buffer nodes
        createBufferNodes();
    }

    /**
     * Initialize the functions and then partition nodes if applicable.
     *
     * - functions not assigned to a partition are added at the root
     * - partitioned functions are added to their partition node
     */
    @Override
    protected void initFunctions() {

        // Partitioned mode: a function goes under a partition only if it appears in some
        // partition's tile list; the rest are collected first and added with a null parent, which
        // puts them at the root.
        if (isPartitioned()) {

            // gather up all the partitioned block instances
            HashSet<BlockInstance> sources = new HashSet<BlockInstance>();
            for(Partition p : getProvider().getGraphNodes().values()) {

                // A set makes the membership check cheap and ignores a block listed in more than
                // one partition.
                sources.addAll(p.getTiles());
            }

            // list of all functions that are not in a partition
            ArrayList<BlockInstance> unpartitioned = new ArrayList<BlockInstance>();
            for(BlockInstance fun : getProvider().getFunctionsByName().values()) {
                if(!sources.contains(fun)) {
                    unpartitioned.add(fun);
                }
            }

            addFunctions((GroupNode)null, unpartitioned);

            // get partition nodes from source
            for(Partition p : getProvider().getGraphNodes().values()) {
                // A partition with an empty tile list still gets its node, with no functions in
                // it.
                PartitionNode node = new PartitionNode(p);
                partitionNodes.put(p, node);

                // add functions to partition container
                addFunctions(node, p.getTiles());
            }

        } else {
            // no partition,
            // list functions in root folder

            addFunctions((GroupNode)null, getProvider().getFunctionsByName().values());
        }
    }

    @Override
    protected void addItemSets(GroupNode parent, BlockInstance function) {

        // Partitioned mode keeps the base behaviour; the code below runs only when there are no
        // partitions.
        if(isPartitioned()) {
            super.addItemSets(parent, function);
            return;
        }

        // these buffer nodes should be at the function level when ungrouped.
        boolean hasPathData;

        for(BlockPort p : function.getAllPorts()) {

            // Reset for each port: it records whether any net of this port carries path objects,
            // and is then passed to collectPorts.
            hasPathData = false;

            Collection<Net> nets = p.getConnections();
            // A port with no connections goes straight to its own port buffers.
            if(nets != null) {

                for(Net net : nets) {

                    // path objects include buffers
                    ArrayList<SelectableObject> pobjs = net.getPathObjects();
                    // Any net with path objects marks the port as having path data, even when none
                    // of those objects is a buffer.
                    if(pobjs.size() > 0) {

                        hasPathData = true;
                        pobjs.stream().filter(
                                p2 -> p2 instanceof Buffer).forEach((obj) -> {

                                    // only create node if there is a location
                                    Buffer b = (Buffer) obj;
                                    // A buffer whose start and end give no placed cell is skipped
                                    // and gets no node.
                                    PlacedSite cell = this.newPointCell(
                                            b.getStart(), b.getEnd());

                                    if(cell != null) {

                                        // Reuse keeps one node per Buffer when the same buffer
                                        // lies on several nets or ports; a new node is attached to
                                        // parent only when a parent is given.
                                        BufferNode boxes = bufferNodes.get(b);
                                        if(boxes == null) {

                                            boxes = new BufferNode(b);
                                            if(parent != null) {
                                                parent.addChild(boxes);
                                            }
                                            bufferNodes.put(b, boxes);
                                        }
                                    }
                                });
                    }
                }
            }

            // now the ports path data

            ArrayList<Buffer> ports = p.collectPorts(hasPathData);
            if(ports != null && ports.size() > 0) {

                // Groups this port's buffers by cell. Example: buffers A and B at one cell give
                // one node, created for A with label A and then grown by addMember to A<br>B; a
                // third buffer there changes the label to 3 buffers.
                HashMap<PlacedSite,BufferNode> cellnodes = new HashMap<PlacedSite,BufferNode>();
                for(Buffer port : ports) {

                    // only create node if there is a location
                    PlacedSite cell = this.newPointCell(
                            port.getStart(), port.getEnd());

                    if(cell == null) {
                        continue;
                    }

                    BufferNode boxes = cellnodes.get(cell);
                    if(boxes == null) {
                        // The first buffer at a cell reuses a node already made for it, and a
                        // reused node is not added to parent again.
                        boxes = bufferNodes.get(port);
                        if(boxes == null) {
                            boxes = new BufferNode(port);
                            if(parent != null) {
                                parent.addChild(boxes);
                            }

                        }
                        cellnodes.put(cell, boxes);
                    } else {
                        // make sure we add the port to the list

                        boxes.addMember(port);
                    }
                    // Every port buffer, including one merged into another buffer's node, maps to
                    // its cell's node, so getItemSetFor finds a node for each of them.
                    bufferNodes.put(port, boxes);
                }
            }
        }
    }

    private void createBufferNodes() {

        // Runs after super.init() so whatever went into bufferNodes gets placed; a node whose
        // first tag yields no site is left without a tile parent.
        this.getAllItemSets().forEach((t) -> {

            // make grouping nodes and add into tree
            resolveTileNode(t, t.getTags());
        });
    }

    @Override
    protected GroupNode createGroup(IconNode child, List<SelectableObject> tags) {

        // Any child passed to the base class for grouping is placed the same way as buffers and
        // fifos, by its first tag's site.
        return resolveTileNode(child, tags);
    }

    private TileNode resolveTileNode(IconNode child,
            List<SelectableObject> tags) {

        // Only the first tag is inspected: a PortSpan gives a cell from start and end, a
        // PlacedSite gives one from column and row.
        PlacedSite zxy = null;
        if(tags.size() > 0 && tags.get(0) instanceof PortSpan) {
            SelectableObject t = tags.get(0);
            zxy = newPointCell(((PortSpan) t).getStart(),
                    ((PortSpan) t).getEnd());

        } else if(tags.size() > 0 && tags.get(0) instanceof PlacedSite) {
            SelectableObject t= tags.get(0);
            zxy = newPointCell(((PlacedSite) t).getColumn(),
                    ((PlacedSite) t).getRow());
        }

        // A first tag that is a BlockInstance and produced no cell falls back to that block's shim
        // tile.
        if(zxy == null && tags.size() > 0 && tags.get(0) instanceof BlockInstance) {
            // block instance

            zxy = ((BlockInstance)tags.get(0)).getShimTile();
        }

        // Empty tags or no resolvable site: the child is attached to no tile and null is returned.
        if(zxy == null) {
            // invalid location
            return null;
        }

        // An existing node for this key receives the child and is returned.
        TileNode mainnode = tileNodes.get(zxy);
        if(mainnode != null) {
            mainnode.addChild(child);
            return mainnode;

        }

        // createTileNode returns null for sites that are not Tile, ShimTile or MemoryTile; the
        // child then stays unattached and nothing is cached, so the next item with that key tries
        // again.
        mainnode = createTileNode(zxy);
        if(mainnode != null) {
            mainnode.addChild(child);
            tileNodes.put(zxy, mainnode);
        }

        return mainnode;
    }

    protected TileNode createTileNode(PlacedSite zxy) {

        TileNode mainnode = null;
        // The checks run in this order, so an object that is both a Tile and another of these
        // types gets a core tile node; only the shim and memory cases set their flags.
        if(zxy instanceof Tile) {
            mainnode = new TileNode((Tile)zxy);
        } else if(zxy instanceof ShimTile) {
            mainnode = new TileNode((ShimTile)zxy);
            hasShimTiles = true;
        } else if(zxy instanceof MemoryTile) {
            mainnode = new TileNode((MemoryTile)zxy);
            hasMemoryTiles = true;

        }
        return mainnode;
    }
    @Override
    public boolean hasBorderCells() {

        return hasShimTiles;
    }

    @Override
    public boolean hasExtraCells() {
        return hasMemoryTiles;
    }




    @Override
    protected void initBoxes() {

        // When fifos are hidden nothing is built, in either mode.
        if( !showFifos() ) {
            return;
        }

        if(isPartitioned()) {
            super.initBoxes();
            return;
        }

        HashMap<String,Net> netmap = getProvider().getNetsByName();
        if(netmap == null) {
            return;
        }

        for(Map.Entry<String,Net> ee : netmap.entrySet()) {


            Net net = ee.getValue();
            // Stub nets and nets without path objects add no fifo nodes.
            if(net == null || net.isStub()) {
                continue;
            }

            ArrayList<SelectableObject> pobjs = net.getPathObjects();
            if(pobjs.size() == 0) {
                continue;
            }

            // if fifos in path, add to bins
            for(SelectableObject pobj : pobjs) {

                if(!(pobj instanceof FifoSite)) {
                    continue;
                }
                FifoSite fifo = (FifoSite)pobj;
                // A fifo whose column and row give no cell gets no node.
                PlacedSite site = newPointCell(fifo.getColumn(), fifo.getRow());
                if(site == null) {
                    continue;
                }

                // put overwrites, so a fifo on several nets keeps the node from the last net
                // visited.
                FifoNode fiforoot = new FifoNode(fifo);
                fifoNodes.put(fifo, fiforoot);
            }
        }


        // make grouping nodes and add into tree
        createFifoNodes();
    }

    private void createFifoNodes() {

        if( !showFifos() ) {
            return;
        }

        // Files each fifo node under the TileNode for its first tag's site, the same way buffer
        // nodes are placed.
        this.getAllBoxes().forEach((t) -> {

            // make grouping nodes and add into tree
            resolveTileNode(t, t.getTags());
        });
    }

    @Override
    public HashSet<BufferNode> getAllItemSets() {
        if(isPartitioned()){
            return super.getAllItemSets();
        }

        // A fresh set on each call; a node shared by several buffers appears once.
        return new HashSet<BufferNode>(bufferNodes.values());
    }

    @Override
    public ArrayList<BufferNode> getItemSets() {

        if (isPartitioned()) {
            return super.getItemSets();
        }
        // A fresh list on each call; a node shared by several buffers appears once per buffer
        // mapped to it.
        return new ArrayList<BufferNode>(bufferNodes.values());
    }

    @Override
    public BufferNode getItemSetFor(Buffer fifo) {

        if (isPartitioned()) {
            return super.getItemSetFor(fifo);
        }

        // Returns null for a buffer that got no node, for example one with no placed cell.
        return bufferNodes.get(fifo);
    }

    @Override
    public HashSet<FifoNode> getAllBoxes() {
        if(isPartitioned()){
            return super.getAllBoxes();
        }

        return new HashSet<FifoNode>(fifoNodes.values());
    }


    @Override
    public FifoNode getBoxFor(FifoSite fifo) {

        if (isPartitioned()) {
            return super.getBoxFor(fifo);
        }
        return fifoNodes.get(fifo);
    }

    public Collection<TileNode> getTileNodes() {
        // A live view of the map, not a copy: it reflects later additions and is empty once
        // cleanup clears the map.
        return tileNodes.values();
    }

    public boolean isPartitioned() {

        // Partitioned as soon as the model has at least one graph node; this test chooses the path
        // in most methods here.
        return getProvider().getGraphNodes().size() > 0;
    }

    public Collection<PartitionNode> getPartitionNodes() {
        return partitionNodes.values();
    }

    @Override
    public boolean usesSubgraphs() {
        return true;
    }

    @Override
    public String getTitle() {

        // The title follows the mode, for example Tile Grouping when the model has no partitions.
        return isPartitioned() ? "Partition Grouping" : "Tile Grouping";
    }
    @Override
    public void cleanup() {

        // Maps are cleared before being nulled, so views handed out earlier, such as the one from
        // getTileNodes, become empty; after this, init must run again before the maps are used.
        if(tileNodes != null) {
            tileNodes.clear();
        }
        if(bufferNodes != null) {
            bufferNodes.clear();
        }
        if(fifoNodes != null) {
            fifoNodes.clear();
        }
        if(partitionNodes != null) {
            partitionNodes.clear();
        }

        tileNodes = null;
        bufferNodes = null;
        fifoNodes = null;
        partitionNodes = null;
        super.cleanup();
    }
}
