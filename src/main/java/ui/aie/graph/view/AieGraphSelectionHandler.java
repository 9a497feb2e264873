/*
 * Overlay pane for the AIE graph container that turns model objects into diagram elements and
 * colors them. getNodesForItem routes Connection items to getEdgeElements and RouteNode items to
 * getNodeElements. Both of these, like refreshSelectionColors, find elements through
 * collectFifoEdges and resolveElements, which use the base lookup. refreshSelectionColors reads
 * the StallMap held by the container and paints stall and selection colors before the base
 * highlight refresh runs. The container is set in the constructor and released in cleanup(), and
 * several methods check it for null first; context menu entries, hover text and label-driven file
 * opening are also added here.
 */
package ui.aie.graph.view;

import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.graph.dF;
import com.yworks.yfiles.graph.dY;
import com.yworks.yfiles.graph.eb;
import com.yworks.yfiles.graph.styles.HtmlLabelStyle;
import com.yworks.yfiles.view.input.fs;
import com.yworks.yfiles.view.input.hB;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPopupMenu;

import ui.PlanAhead;
import ui.aie.buffer.AieGraphModel;
import ui.aie.buffer.BlockPort;
import ui.aie.buffer.Buffer;
import ui.aie.buffer.BufferPortConnection;
import ui.aie.frank.buffer.Connection;
import ui.aie.buffer.DmaSite;
import ui.aie.buffer.LockStall;
import ui.aie.buffer.PlacedSite;
import ui.aie.buffer.RouteNode;
import ui.aie.buffer.ShimTile;
import ui.aie.buffer.StallMap;
import ui.aie.buffer.Tile;
import ui.aie.array.options.AieArrayPainter;
import ui.aie.buffer.table.AieGraphMenu;
import ui.data.ObjectMarkHandler;
import ui.data.SelectableObject;
import ui.frmwork.ColorScheme;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.graph2.GraphHelper;
import ui.utils.diagram.node.GraphItem;
import ui.utils.graphtools.GraphOverlayPane;
import ui.utils.text.TextFormatter;

class AieGraphSelectionHandler extends GraphOverlayPane {
    /** Context */
    private AieGraphContainer context;

    /**
     * Creates the handler for the given container.
     * @param context AIE graph container
     */
    AieGraphSelectionHandler(AieGraphContainer context) {
        // The overlay is attached to whatever window is active when the handler is created.
        super(PlanAhead.getInstance().getActiveWindow());
        this.context = context;
    }

    @Override
    public void cleanup() {
        // The container is cleaned up before the reference is dropped and before the base cleanup
        // runs.
        if (context != null) {
            context.cleanup();
        }
        context = null;
        super.cleanup();
    }

    @Override
    public void populateContextMenu(fs event) {
        super.populateContextMenu(event);
        if (event.xp()) {
            return;
        }
        Object source = event.asK();
        if (source instanceof JPopupMenu) {
            // Menu entries are added in a fixed order: go-to, select, layout and node items, then
            // a separator and the save-as-SVG item.
            AieGraphMenu helper = new AieGraphMenu(context.getDataModel());
            helper.addGotoItems((JPopupMenu) source);
            helper.addSelectItems((JPopupMenu) source);
            helper.addLayoutItems((JPopupMenu) source);
            helper.addNodeItems(context, (JPopupMenu) source);
            ((JPopupMenu) source).addSeparator();
            ((JPopupMenu) source).add(createSaveSvgMenuItem());
        }
        event.af(true);
    }

    @Override
    public void onCanvasEvent(hB event) {
        super.onCanvasEvent(event);
        if (event.xp()) {
            return;
        }
        // Only the first entry of a non-empty list from findItemsAt is inspected, and its tag must
        // be a GraphItem to produce text.
        Object item = findItemsAt(event.aAV());
        if (item instanceof ArrayList<?> && ((ArrayList<?>) item).size() > 0) {
            Object tag = ((dY) ((ArrayList<?>) item).get(0)).getTag();
            if (tag instanceof GraphItem) {
                ArrayList<SelectableObject> tags = ((GraphItem) tag).getTags();
                if (tags.size() > 0) {
                    // Each tag with non-empty info adds its info in bold followed by its label,
                    // with a blank line between entries; for tags A with label x and B without a
                    // label the text is <b>A</b>x<br><br><b>B</b>.
                    String text = "";
                    for (SelectableObject child : tags) {
                        String tip = child.getInfo(false);
                        if (StringUtils2.isNotEmpty(tip)) {
                            String label = context.getItemLabel(child);
                            String item_text = "<b>" + tip + "</b>";
                            if (StringUtils2.isNotEmpty(label)) {
                                item_text += label;
                            }
                            if (StringUtils2.isNotEmpty(text)) {
                                text += "<br><br>";
                            }
                            text += item_text;
                        }
                    }
                    // Nothing is passed on when no tag had info, so an empty string never reaches
                    // the event.
                    if (StringUtils2.isNotEmpty(text)) {
                        event.dW(TextFormatter.format(text, false));
                    }
                }
            }
        } else if (item instanceof HtmlLabelStyle.a) {
            event.dW("Open " + ((HtmlLabelStyle.a) item).getDescription());
        }
        event.af(true);
    }

    @Override
    protected void onLabelSelected(String text) {
        if (context != null && context.getDataModel() != null) {
            // Label text is handed to AieGraphMenu as a file to open, and only while the container
            // and its data model exist.
            AieGraphMenu.openFile(context.getDataModel(), text, context);
        }
    }

    @Override
    protected void initHandlers() {
        // Base handlers are not set up while the container's owner is active.
        if (context != null && context.getOwner() != null && context.getOwner().isActive()) {
            return;
        }
        super.initHandlers();
    }

    @Override
    protected boolean shouldZoomToSelection() {
        // Zooming to the selection is off unless the AUTO_FIT_SELECTION_AIE_GRAPH_VIEW setting is
        // turned on.
        return ColorScheme.getInstance().getBooleanSetting("AUTO_FIT_SELECTION_AIE_GRAPH_VIEW", false);
    }

    @Override
    protected ArrayList<dY> getNodesForItem(SelectableObject item) {
        if (item instanceof Connection) {
            return getEdgeElements((Connection) item);
        }
        return item instanceof RouteNode ? getNodeElements((RouteNode) item) : super.getNodesForItem(item);
    }

    /**
     * Get state of the active selection.
     * @return {@link #context}.getGraph(), the view model
     */
    public StallMap getSelectionState() {
        return context.getGraph();
    }

    public void refreshSelectionColors() {
        StallMap state = getSelectionState();
        // A null stall map means there is nothing to color, so the base refresh proceeds alone.
        if (state == null) {
            return;
        }
        Color selection_color = GraphHelper.getSelectionColor();
        Color stall_color = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_STALLED_LOCK_REQUEST);
        // First pass: for each port and buffer pair, some elements are selected and colored. These
        // are the elements found both among the port's fifo elements and among the elements of the
        // buffer's allocation. They get the selection color if that port-buffer connection is
        // selected, and the stall-lock color otherwise.
        for (Pair2<BlockPort, Buffer> pair : state.getPortBufferPairs()) {
            ArrayList<Buffer> source_ports = pair.getFirst().getAllPorts();
            ArrayList<dY> fifos = collectFifoEdges(pair.getFirst(), source_ports);
            BufferPortConnection connection = new BufferPortConnection(pair.getFirst(), Collections.singletonList(pair.getSecond()));
            boolean selected = getMarkHandler().isSelected(connection);
            ArrayList<dY> cells = resolveElements(Collections.singletonList(pair.getSecond().getAllocation()));
            for (dY cell : cells) {
                if (fifos.contains(cell)) {
                    inputModeHandler.selectItem(cell, true, getInputModeContext());
                    getHighlightStore().highlight(cell, selected ? selection_color : stall_color);
                }
            }
        }
        // Second pass: targets that are not selected get the color AieArrayPainter picks for their
        // stall state; selected ones are skipped here.
        for (SelectableObject target : state.getAllTargets()) {
            if (getMarkHandler().isSelected(target)) {
                continue;
            }
            Color color = AieArrayPainter.stallColorOf(target);
            highlightItem(target);
            ArrayList<dY> cells = resolveElements(Collections.singletonList(target));
            for (dY cell : cells) {
                getHighlightStore().highlight(cell, color);
            }
        }
        ObjectMarkHandler mark = getMarkHandler();
        // Third pass: each unselected waiting-lock connection has its fifo elements, as found by
        // getEdgeElements, selected and painted with the stall-lock color.
        for (Connection route : state.getWaitingLocks()) {
            if (mark.isSelected(route)) {
                continue;
            }
            ArrayList<dY> edges = getEdgeElements(route);
            for (dY edge : edges) {
                inputModeHandler.selectItem(edge, true, getInputModeContext());
                getHighlightStore().highlight(edge, stall_color);
            }
        }
    }

    @Override
    public void refreshSelectionHighlights(boolean refreshSelection) {
        refreshSelectionColors();
        super.refreshSelectionHighlights(refreshSelection);
    }

    /**
     * Get all edge elements for the given channel.
     * @param route source channel
     * @return List of edge nodes.
     */
    private ArrayList<dY> getEdgeElements(Connection route) {
        ArrayList<dY> edges = new ArrayList<>();
        AieGraphModel graph = context.getDataModel();
        // Only connections with a DmaSite at one end and a present stall map resolve to elements;
        // all others give an empty list.
        if (getSelectionState() == null || (!(route.getSource() instanceof DmaSite) && !(route.getTarget() instanceof DmaSite))) {
            return edges;
        }
        Buffer container = graph.findBufferForConnection(route);
        if (container != null && container.getAllocation() != null) {
            // A DmaSite at the source selects the allocation's source port; otherwise the target
            // end is the DmaSite and the target port is used.
            BlockPort port =
                    route.getSource() instanceof DmaSite ? container.getAllocation().getSourcePort() : container.getAllocation().getTargetPort();
            if (port != null) {
                return collectFifoEdges(port, Collections.singletonList(container));
            }
        }
        return edges;
    }

    /**
     * Collect connection elements for the given route node.
     * @param node source route node
     * @return List of elements
     */
    private ArrayList<dY> getNodeElements(RouteNode node) {
        ArrayList<dY> nodes = new ArrayList<>();
        // The result starts with what is already highlighted, so a node that is not the model's
        // current object still returns the existing highlights.
        nodes.addAll(getHighlightStore().getAllHighlighted());
        if (context == null || context.getDataModel() == null || !context.getDataModel().isCurrentObject(node)) {
            return nodes;
        }
        AieGraphModel graph = context.getDataModel();
        Color color = GraphHelper.getSelectionColor();
        // For the current node, its paths are painted in the selection color and each of its loads
        // in its own stall color.
        ArrayList<SelectableObject> paths = node.collectPaths(graph);
        if (paths.size() > 0) {
            ArrayList<dY> cells = resolveElements(paths);
            getHighlightStore().highlightAll(cells, color);
        }
        ArrayList<SelectableObject> children = node.collectLoads(graph);
        for (SelectableObject child : children) {
            Color child_color = AieArrayPainter.stallColorOf(child);
            ArrayList<dY> cells = resolveElements(Collections.singletonList(child));
            for (dY cell : cells) {
                getHighlightStore().highlight(cell, child_color);
            }
        }
        // A LockStall with a connected port also gets the fifo elements between that port and its
        // lock painted with the stall-lock color.
        if (node instanceof LockStall) {
            BlockPort port = ((LockStall) node).findConnectedSide(graph);
            if (port != null) {
                color = ColorScheme.getInstance().getForeground(ColorScheme.ColorKey.AIE_ARRAY_STALLED_LOCK_REQUEST);
                ArrayList<dY> fifos = collectFifoEdges(port, Collections.singletonList(((LockStall) node).getLock()));
                for (dY fifo : fifos) {
                    getHighlightStore().highlight(fifo, color);
                }
            }
        }
        // Elements highlighted during this call are appended after the ones gathered at the start.
        nodes.addAll(getHighlightStore().getAllHighlighted());
        return nodes;
    }

    /**
     * Collect the fifo edges between the given block port and the given buffers.
     * @param port source block port
     * @param buffers fifo containers
     * @return List of edge containers
     */
    private ArrayList<dY> collectFifoEdges(BlockPort port, List<Buffer> buffers) {
        ArrayList<dY> elements = new ArrayList<>();
        // Elements for the port are looked up once through the base method, bypassing this class's
        // Connection and RouteNode routing.
        ArrayList<dY> sources = super.getNodesForItem(port);
        for (Buffer buffer : buffers) {
            ArrayList<dY> targets = super.getNodesForItem(buffer);
            for (dY target : targets) {
                // Only INode elements of a buffer are examined, and only eb elements of the port
                // are paired with them.
                if (!(target instanceof INode)) {
                    continue;
                }
                for (eb inport : ((INode) target).jD()) {
                    Iterator<dY> itr = sources.iterator();
                    while (itr.hasNext()) {
                        dY source = itr.next();
                        if (!(source instanceof eb)) {
                            continue;
                        }
                        // The lookup is tried with the two arguments in both orders; a hit in the
                        // first order skips the second, and each non-null result is added, so one
                        // pair adds at most one element.
                        dF edge = getGraph().d(inport, (eb) source);
                        if (edge == null) {
                            edge = getGraph().d((eb) source, inport);
                        }
                        if (edge != null) {
                            elements.add(edge);
                        }
                    }
                }
            }
        }
        return elements;
    }

    /**
     * Resolve cell elements for the given list of selectable objects.
     * @param items list of graph item
     * @return List of node containers
     */
    private ArrayList<dY> resolveElements(List<SelectableObject> items) {
        ArrayList<dY> nodes = new ArrayList<>();
        for (SelectableObject item : items) {
            ArrayList<dY> elements = super.getNodesForItem(item);
            // A Buffer without elements of its own falls back to the cell at (start, end); for
            // example start 3 and end 2 give Tile(3, 2).
            if (item instanceof Buffer && elements.isEmpty()) {
                SelectableObject source = toCellItem(((Buffer) item).getStart(), ((Buffer) item).getEnd());
                if (source != null) {
                    elements = super.getNodesForItem(source);
                    nodes.addAll(elements);
                }
            } else if (item instanceof PlacedSite) {
                SelectableObject source = toCellItem(((PlacedSite) item).getColumn(), ((PlacedSite) item).getRow());
                if (source != null) {
                    elements = super.getNodesForItem(source);
                    nodes.addAll(elements);
                }
            } else {
                nodes.addAll(elements);
            }
        }
        return nodes;
    }

    /**
     * Get corresponding cell item for the given tile location.
     * @param col source column id
     * @param row source row id
     * @return SelectableObject instance
     */
    private SelectableObject toCellItem(Integer col, Integer row) {
        // Both coordinates must be present and the column must not be -1; row -1 then means a shim
        // tile in that column, and any other row gives a plain Tile.
        if (row != null && col != null && col != -1 && row != -1) {
            return new Tile(col, row);
        } else if (row != null && col != null && col != -1 && row == -1) {
            return new ShimTile(col);
        }
        // Null when either coordinate is missing or the column is -1.
        return null;
    }
}
