/*
 * Lays functions out as a table of device columns. After the inherited nodes are built, init adds
 * a light label node for each tile position of the model's grid, then assigns functions to columns
 * or cells. PL kernels go to the column most of their connections reach, packet merge and split
 * nodes take a neighbour's cell, and single-port I/O nodes are grouped by their neighbour's
 * column. groupsByColumn and cellByFunction hold these results, and getCellFor reads both while
 * they are still being filled, so later phases see what earlier ones assigned.
 */
package app.grouping;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import app.nodes.LightTileLabelNode;
import app.nodes.TileLabelNode;
import app.nodes.TileNode;
import ui.aie.buffer.AieGraphModel;
import ui.aie.buffer.BlockInstance;
import ui.aie.buffer.BlockPort;
import ui.aie.buffer.Buffer;
import ui.aie.buffer.MemoryTile;
import ui.views.aie.buffer.Net;
import ui.aie.buffer.PlacedSite;
import ui.aie.buffer.ShimTile;
import ui.aie.buffer.Tile;
import ui.aie.buffer.GraphNode.NodeType;
import ui.aie.buffer.GraphNode.Platform2;
import ui.data.SelectableObject;
import ui.utils.diagram.node.IconNode;

public class TableGrouping extends Grouping2 {

    // Local Members
    private HashMap<Integer, ArrayList<BlockInstance>> groupsByColumn;
    /**
     * Cells chosen for packet merge and split nodes; other functions resolve through
     * groupsByColumn instead.
     */
    private HashMap<BlockInstance, PlacedSite> cellByFunction;

    public TableGrouping(AieGraphModel graph) {
        super(graph);
    }

    @Override
    protected void init() {
        // Created here because the base constructor calls init() before this class's field
        // initializers would run.
        groupsByColumn = new HashMap<>();
        cellByFunction = new HashMap<>();

        super.init();

        initCells();

        groupFunctions();
    }

    /**
     * Creates light label nodes for every Tile from column 0 to the model's max column and row 0
     * to its max row, both inclusive, then for the shim row and the memory rows when those are
     * enabled. A position already in tileNodes is skipped, and a site createBox does not recognise
     * gives no node.
     */
    private void initCells() {
        PlacedSite cell;
        TileNode tileNode;
        int maxColumn = getProvider().getMaxColumnIndex();
        int maxRow = getProvider().getMaxRowIndex();

        for (int column = 0; column <= maxColumn; column++) {
            for (int row = 0; row <= maxRow; row++) {
                cell = newPointCell(column, row);
                if (cell == null || tileNodes.get(cell) != null) {
                    continue;
                }
                tileNode = createBox(cell, true);

                if (tileNode != null) {
                    tileNodes.put(cell, tileNode);
                }
            }
        }

        if (hasBorderCells()) {
            for (int column = 0; column <= maxColumn; column++) {
                // Row -1 makes newPointCell return a ShimTile for each column.
                cell = newPointCell(column, -1);
                if (cell == null || tileNodes.get(cell) != null) {
                    continue;
                }
                tileNode = createBox(cell, true);

                if (tileNode != null) {
                    tileNodes.put(cell, tileNode);
                }
            }
        }

        if (hasExtraCells()) {
            int depth = getProvider().getAieMlRows();
            for (int column = 0; column <= maxColumn; column++) {
                // Memory rows run from 0 up to, but not including, getAieMlRows().
                for (int row = 0; row < depth; row++) {
                    cell = newGridCell(column, row);
                    if (cell == null || tileNodes.get(cell) != null) {
                        continue;
                    }
                    tileNode = createBox(cell, true);

                    if (tileNode != null) {
                        tileNodes.put(cell, tileNode);
                    }
                }
            }
        }
    }

    /**
     * Sorts each function by tests in this order: single-port nodes tied to PLIO go to ioGroup,
     * already placed functions are skipped, packet merge and split nodes get a cell now or wait in
     * memnodes, and PL FUNCTION kernels get a column from assignColumn or wait in unplaced. The
     * waiting lists are resolved after the whole first pass, so their lookups see every column
     * that pass assigned.
     */
    private void groupFunctions() {
        ArrayList<BlockInstance> columnGroup;
        ArrayList<BlockInstance> unplaced = new ArrayList<>();
        ArrayList<BlockInstance> memnodes = new ArrayList<>();
        ArrayList<BlockInstance> ioGroup = new ArrayList<>();
        HashSet<Integer> allUsedCols = new HashSet<>();
        for (Map.Entry entry : getProvider().getFunctionsByName().entrySet()) {
            BlockInstance value = (BlockInstance) entry.getValue();
            // single-port non-function nodes whose port leads to a PLIO
            if (!value.getNodeType().equals(NodeType.FUNCTION)
                    && value.getPortCount() == 1
                    && value.getAllPorts().iterator().next().hasPlioPeer()) {
                ioGroup.add(value);
                continue;
            }
            if (value.getPortCount() == 1 && value.isIoPort()) {
                // add functions connected to PLIO to group
                ioGroup.add(value);
                continue;
            }
            // A function with a start position is already placed and needs no column.
            if (value.getStart() != null) {
                continue;
            }
            // handle packet merge/split functions
            if (value.getDefinition().getType().equals(NodeType.PKTMERGE)
                    || value.getDefinition().getType().equals(NodeType.PKTSPLIT)) {

                PlacedSite cell = findCell(value);

                // getCellFor can yield a cell with column -1 for an ungrouped neighbour, so a
                // negative column counts as not found and the node is retried with widening in the
                // memnodes pass.
                if (cell != null && cell.getColumn() >= 0) {
                    setCell(value, cell);
                } else {
                    memnodes.add(value);
                }
                continue;
            }
            if (value.getTileType() == null
                    || !value.getTileType().equals(Platform2.PL)) {
                continue;
            }
            // group PL functions
            if (value.getDefinition().getType().equals(NodeType.FUNCTION)) {
                assignColumn(unplaced, allUsedCols, value);
            }
        }

        if (unplaced.size() > 0) {
            ArrayList<Integer> possibleCols = new ArrayList<>();
            for (int column = 0; column <= getColumnCount(); column++) {

                // Free columns are those from 0 to getColumnCount() inclusive that no PL function
                // touched, and the scan stops once it holds one more than the unplaced count. With
                // 2 unplaced and columns 0 and 2 used it collects 1, 3 and 4, then stops. If the
                // used set is larger than the column count nothing is collected and pickColumn
                // returns 0.
                if (allUsedCols.size() <= getColumnCount() && !allUsedCols.contains(column)) {
                    possibleCols.add(column);
                }
                if (possibleCols.size() > unplaced.size()) {
                    break;
                }
            }
            for (BlockInstance value : unplaced) {

                // putIfAbsent returns null after storing a new one-element list, or returns the
                // existing list, to which the function is then appended.
                columnGroup = groupsByColumn.putIfAbsent(pickColumn(possibleCols), new ArrayList<>(
                        Collections.singletonList(value)));
                if (columnGroup != null) {
                    columnGroup.add(value);
                }
            }
        }

        if (memnodes.size() > 0) {
            for (BlockInstance value : memnodes) {
                // The widened lookup falls back to the other side of the packet node; a null
                // result leaves the node without a cell.
                PlacedSite cell = resolveCell(value, true);
                setCell(value, cell);
            }
        }
        if (ioGroup.size() > 0) {
            for (BlockInstance value : ioGroup) {
                PlacedSite cell = findCell(value);
                // I/O nodes with no cell are collected under column -1.
                int column = cell != null ? cell.getColumn() : -1;
                // add functions connected to PLIO to group
                columnGroup = groupsByColumn.putIfAbsent(column,
                        new ArrayList<>(
                                Collections.singletonList(value)));
                if (columnGroup != null) {
                    columnGroup.add(value);
                }
            }
        }
    }

    /**
     * Null cells are ignored, so cellByFunction never holds null values.
     */
    private void setCell(BlockInstance value, PlacedSite cell) {
        if (cell == null) {
            return;
        }
        cellByFunction.put(value, cell);
    }

    /**
     * Counts, over the function's ports, the column each port reaches and puts the function in a
     * most-reached column, or in unplaced if no reached column is non-negative. Ports reaching 4,
     * 4, 7 and -1 give counts {4:2, 7:1, -1:1}, so column 4 is chosen; a tie such as {3:1, 5:1}
     * goes to pickColumn with [3, 5].
     */
    private void assignColumn(ArrayList<BlockInstance> unplaced, HashSet<Integer> allUsedCols, BlockInstance value) {
        HashMap<Integer, Integer> numberOfCols = new HashMap<>();
        int maxCols = -1;
        ArrayList<BlockInstance> columnGroup;

        for (BlockPort port : value.getAllPorts()) {
            // Starts from the port's own column; a connected port replaces it with its peer's
            // column.
            int portColumn = port.findSouthColumn();
            if (port.getConnections() != null) {
                Net net = port.getConnections().iterator().next();
                // Only the first net is used; the peer is whichever end of it is not this port.
                BlockPort peerPort = net.getSourceNode().equals(port) ? net.getSinkNode() : net.getSourceNode();
                ArrayList peerBuffers = peerPort.getAllPorts();

                if (peerBuffers == null || peerBuffers.size() <= 0) {
                    // With no buffers on the peer, takes the first non-negative column among the
                    // peer node's ports; if there is none, the last port's value is kept, or the
                    // port's own value if the peer node has no ports.
                    for (Iterator<BlockPort> peerPorts = peerPort.getNode().getAllPorts().iterator(); peerPorts.hasNext();) {
                        portColumn = peerPorts.next().findSouthColumn();
                        if (portColumn >= 0) {
                            break;
                        }
                    }
                } else {
                    // Otherwise the start of the peer port's first buffer is the column.
                    portColumn = ((Buffer) peerBuffers.get(0)).getStart();
                }
            }

            Integer count = numberOfCols.putIfAbsent(portColumn, 1);
            if (count != null) {
                count++;
                numberOfCols.put(portColumn, count);
            }

            // Negative columns are counted but never set the maximum, so they are never chosen.
            if (maxCols < numberOfCols.get(portColumn) && portColumn >= 0) {
                maxCols = numberOfCols.get(portColumn);
            }
        }

        // remember every column this function touches
        allUsedCols.addAll(numberOfCols.keySet());

        ArrayList<Integer> possibleCols = new ArrayList<>();
        for (Map.Entry<Integer, Integer> entry : numberOfCols.entrySet()) {
            if (maxCols == entry.getValue() && entry.getKey() >= 0) {
                possibleCols.add(entry.getKey());
            }
        }

        // Sorted so that pickColumn prefers lower columns when group sizes tie.
        Collections.sort(possibleCols);

        if (possibleCols.size() == 0) {
            unplaced.add(value);
        } else {
            columnGroup = groupsByColumn.putIfAbsent(pickColumn(possibleCols), new ArrayList<>(
                    Collections.singletonList(value)));
            if (columnGroup != null) {
                columnGroup.add(value);
            }
        }
    }

    /**
     * One candidate is returned as is; otherwise the first candidate with no group yet wins, else
     * the one with the fewest functions, the earliest on ties. For [2, 5] with groups of 3 and 1
     * it returns 5; an empty list returns 0.
     */
    private int pickColumn(ArrayList<Integer> possibleCols) {
        int column = 0;
        int currentColSize = 10000;
        if (possibleCols.size() == 1) {
            return possibleCols.get(0);
        } else {
            for (Integer candidate : possibleCols) {
                if (groupsByColumn.get(candidate) == null) {
                    return candidate;
                }
                if (groupsByColumn.get(candidate).size() < currentColSize) {
                    currentColSize = groupsByColumn.get(candidate).size();
                    column = candidate;
                }
            }
        }
        return column;
    }

    private PlacedSite findCell(BlockInstance value) {
        return resolveCell(value, false);
    }

    /**
     * Packet merges look first at the cells feeding their inputs and packet splits at the cells
     * their outputs reach; with widen, a null or negative-column result falls back to the opposite
     * side. Other functions try outputs first and inputs only when outputs give null, not when
     * they give a negative column.
     */
    private PlacedSite resolveCell(BlockInstance value, boolean widen) {
        PlacedSite cell;
        PlacedSite firstCell;

        if (value.getDefinition().getType().equals(NodeType.PKTMERGE)) {
            firstCell = findInputCell(value);

            if (widen) {
                if (firstCell == null || firstCell.getColumn() < 0) {
                    cell = findOutputCell(value);
                    return cell;
                }
            }
            return firstCell;
        } else if (value.getDefinition().getType().equals(NodeType.PKTSPLIT)) {
            firstCell = findOutputCell(value);

            if (widen) {
                if (firstCell == null || firstCell.getColumn() < 0) {
                    cell = findInputCell(value);
                    return cell;
                }
            }
            return firstCell;
        }

        cell = findOutputCell(value);

        if (cell == null) {
            return findInputCell(value);
        }
        return cell;
    }

    /**
     * Walks output ports and reads the sink end of each port's first net. A sink with buffers
     * gives the cell at its first buffer's start and end as column and row, otherwise the sink
     * node's own start and end, or its cell from getCellFor when the node has no start. Stops at
     * the first cell with a non-negative column, else returns the last cell found, which may be
     * null or have column -1.
     */
    private PlacedSite findOutputCell(BlockInstance value) {

        PlacedSite cell = null;
        BlockInstance node;
        ArrayList buffers = null;
        for (BlockPort port : value.getOutputs()) {
            Collection connections = port.getConnections();
            if (connections == null || connections.size() <= 0) {
                continue;
            }
            Net net = (Net) connections.toArray()[0];
            BlockPort peerPort = net.getSinkNode();
            if (peerPort != null) {
                buffers = peerPort.getAllPorts();
                if (buffers != null && buffers.size() > 0) {
                    Buffer buffer = (Buffer) buffers.get(0);

                    // An end of -1 makes this a ShimTile, while a null value or a start of -1
                    // gives null.
                    cell = newPointCell(buffer.getStart(), buffer.getEnd());
                } else {
                    node = peerPort.getNode();
                    if (node != null) {
                        if (node.getStart() != null) {
                            cell = newPointCell(node.getStart(), node.getEnd());
                        } else {
                            cell = getCellFor(node);
                        }
                    }
                }
            }
            if (cell != null && cell.getColumn() > -1) {
                break;
            }
        }
        return cell;
    }

    /**
     * Mirror of findOutputCell over input ports, using the source end of each port's first net.
     */
    private PlacedSite findInputCell(BlockInstance value) {
        PlacedSite cell = null;
        BlockInstance node;
        ArrayList buffers = null;
        for (BlockPort port : value.getInputs()) {
            Collection connections = port.getConnections();
            if (connections == null || connections.size() <= 0) {
                continue;
            }
            Net net = (Net) connections.toArray()[0];
            BlockPort peerPort = net.getSourceNode();
            if (peerPort != null) {
                buffers = peerPort.getAllPorts();
                if (buffers != null && buffers.size() > 0) {
                    Buffer buffer = (Buffer) buffers.get(0);

                    cell = newPointCell(buffer.getStart(), buffer.getEnd());
                } else {
                    node = peerPort.getNode();
                    if (node != null) {
                        if (node.getStart() != null) {
                            cell = newPointCell(node.getStart(), node.getEnd());
                        } else {
                            cell = getCellFor(node);
                        }
                    }
                }
            }
            if (cell != null && cell.getColumn() > -1) {
                break;
            }
        }
        return cell;
    }

    /**
     * Tile nodes built outside initCells use the full label style, not the light one.
     */
    @Override
    protected TileNode createTileNode(PlacedSite cell) {
        return createBox(cell, false);
    }

    /**
     * Returns null for any site that is not a Tile, ShimTile or MemoryTile; a shim or memory
     * label, light or not, also sets the matching flag.
     */
    private TileNode createBox(PlacedSite cell, boolean light) {
        TileLabelNode box = null;
        if (cell instanceof Tile) {
            box = light ? new LightTileLabelNode((Tile) cell)
                    : new TileLabelNode((Tile) cell);
        } else if (cell instanceof ShimTile) {
            box = light ? new LightTileLabelNode((ShimTile) cell)
                    : new TileLabelNode((ShimTile) cell);
            hasShimTiles = true;
        } else if (cell instanceof MemoryTile) {
            box = light ? new LightTileLabelNode((MemoryTile) cell)
                    : new TileLabelNode((MemoryTile) cell);
            hasMemoryTiles = true;
        }
        return box;
    }

    @Override
    public PlacedSite resolveSite(IconNode node) {
        // Only the node's first tag is examined, and only a block instance tag yields a site.
        ArrayList tags = node.getTags();

        if (tags != null && tags.size() > 0) {
            SelectableObject tag = (SelectableObject) tags.get(0);
            if (tag instanceof BlockInstance) {
                return getCellFor((BlockInstance) tag);
            }
        }
        return null;
    }

    /**
     * Uses a stored packet-node cell when present; otherwise builds a new cell from the function's
     * current column in groupsByColumn, so the answer can change as grouping proceeds.
     */
    private PlacedSite getCellFor(BlockInstance function) {
        PlacedSite cell = cellByFunction.get(function);
        if (cell != null) {
            return cell;
        }
        return createCell(function);
    }

    private PlacedSite createCell(BlockInstance function) {
        Integer column = columnOf(function);
        return new TileKey(column);
    }

    /**
     * Linear search over all column groups; -1 means the function is in none of them.
     */
    private Integer columnOf(BlockInstance function) {
        for (Map.Entry<Integer, ArrayList<BlockInstance>> entry : groupsByColumn.entrySet()) {
            if (entry.getValue().indexOf(function) >= 0) {
                return entry.getKey();
            }
        }
        return -1;
    }

    // Methods
    @Override
    public boolean usesSubgraphs() {
        return false;
    }

    @Override
    public String getTitle() {
        return "Table Grouping";
    }

    @Override
    public void cleanup() {
        super.cleanup();
    }
}
