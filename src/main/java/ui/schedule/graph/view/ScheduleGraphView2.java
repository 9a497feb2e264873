/*
 * Builds and lays out a yFiles graph for a schedule. Each placement in the Network becomes a node
 * tagged with a StripeNode, and each link whose two ends have nodes becomes an edge.
 * setScheduleData drives the whole path: it reuses or creates the ModelGraph, installs it in the
 * overlay pane and builds nodes and edges. It then assigns rows with a sweep over node x extents,
 * moves nodes to their row's y and adds a value node. Positions come from the ScheduleGraphView
 * model's time scale, so updateNodeTags is what re-places nodes for a new scale, and controller,
 * editing and selection calls are forwarded to the pane.
 */
package ui.schedule.graph.view;

import com.yworks.yfiles.geometry.IRectangle;
import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.graph.IGraph;
import com.yworks.yfiles.graph.IModelItem;
import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.graph.eb;
import com.yworks.yfiles.graph.portlocationmodels.FreeNodePortLocationModel;
import com.yworks.yfiles.graph.styles.INodeStyle;
import com.yworks.yfiles.graph.styles.INodeStyleRenderer;
import com.yworks.yfiles.view.Animator;
import com.yworks.yfiles.view.IAnimation;
import com.yworks.yfiles.view.IBoundsProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import ui.design.model.Design;
import ui.design.model.Network;
import ui.timeline.items.ConnectionItem;
import ui.timeline.items.LayerItem;
import ui.chart.nodes.EdgeNode;
import ui.chart.nodes.StripeNode;
import ui.chart.nodes.ValueNode;
import ui.frmwork.ZoomableComponent;
import ui.utils.AppEnvironment;
import ui.utils.graph.ModelGraph;
import ui.utils.graphtools.GraphOverlayPane;
import ui.views.commands.selection.AutoFitCallback;

/**
 * This renders the view of the schedule report.
 */
public class ScheduleGraphView2  implements ZoomableComponent, AutoFitCallback
{
    /**
     * Supplies the data to draw and the time scale that turns layer items into node x and y
     * positions.
     */
    private final ScheduleGraphView scheduleModel;
    /**
     * The pane that shows the graph; the forwarding methods do nothing or return false when it is
     * null.
     */
    private final GraphOverlayPane graphView;

    /**
     * Kept across calls to setScheduleData so one graph instance is cleared and refilled; it is
     * null again after cleanup.
     */
    private ModelGraph graph;
    private Network scheduleData;

    /**
     * The constructor.
     */
    ScheduleGraphView2(ZoomableScheduleView graphView, ScheduleGraphView scheduleModel) {
        // Both fields must be set before setScheduleData runs, because it reads the pane and the
        // model's time scale.
        this.graphView = graphView;
        this.scheduleModel = scheduleModel;
        setScheduleData(this.scheduleModel.getData());
    }

    /**
     * This method sets the model for this view.
     *
     * @param scheduleData
     *            The model
     */
    public void setScheduleData(Network scheduleData) {
        // With no pane nothing is drawn, and the new data is not stored either.
        if (graphView == null) {
            return;
        }

        this.scheduleData = scheduleData;

        // On first use the pane's own graph is taken when it is already a ModelGraph, otherwise a
        // new one is made; later calls clear the existing graph so nodes from the previous data do
        // not remain.
        if (graph == null) {
            if ((graphView != null) && (graphView.getGraph() instanceof ModelGraph)) {
                graph = (ModelGraph) graphView.getGraph();    // the graph may be passed in through the constructor
            }
            if (graph == null) {

                graph = new ModelGraph();
            }
        } else {
            graph.clear();
        }

        graphView.replaceGraph(graph);

        // Order matters: nodes must exist before rows are computed, and animateNodes reads the
        // graph back from the pane, which is why replaceGraph comes first.
        buildGraph();

        // Row positions are applied at once here, with no animation and nothing to run afterwards.
        animateNodes(false, () -> {});
        applyOffsets();

        graphView.refresh();
    }

    /**
     * This method repositions all graph nodes for the current time scale
     */
    void updateNodeTags() {
        // Each node is re-placed from its tag with the current time scale; nodes whose tag is
        // neither StripeNode nor ValueNode keep their layout.
        for (Iterator<INode> iter = graph.getNodes().iterator(); iter.hasNext();) {
            INode node = iter.next();
            Object tag = node.getTag();

            if (tag instanceof StripeNode) {
                ((StripeNode) tag).placeBar(graph, node, scheduleModel.getTimeScale());
            } else if (tag instanceof ValueNode) {
                ((ValueNode) tag).positionNode(graph, node, scheduleModel.getTimeScale());
            }
        }
    }


    /**
     * This method creates the value node for the current time scale
     */
    private void applyOffsets() {
        // Adds a ValueNode built with 0 to the graph the pane currently holds, placed by the
        // current time scale; the cast needs that graph to be a ModelGraph.
        new ValueNode(0).create((ModelGraph) graphView.getGraph(), scheduleModel.getTimeScale());
    }

    /**
     * This method builds the graph from the current model
     */
    private void buildGraph() {
        // Placements are added before links, since addEdge can only join items that already have
        // nodes.
        for (LayerItem cb : scheduleData.getPlacements()) {
            addNode(cb);
        }

        for (ConnectionItem c : scheduleData.getLinks()) {
            addEdge(c);
        }
    }

    /**
     * This method adds an edge for the given connection item
     */
    private void addEdge(ConnectionItem connectionItem) {
        EdgeNode edge = new EdgeNode(connectionItem);

        // A link whose source or target has no node is skipped without any edge or tag being
        // added.
        INode source = findNode(connectionItem.getSource());
        INode target = findNode(connectionItem.getTarget());

        if (source != null && target != null) {
            // The source port sits on the right side of its node and the target port on the left,
            // so edges run from the end of one bar to the start of the next.
            eb sourcePort = graph.addPort(source, FreeNodePortLocationModel.NODE_RIGHT_ANCHORED);
            eb targetPort = graph.addPort(target, FreeNodePortLocationModel.NODE_LEFT_ANCHORED);

            graph.addEdgeFrom(edge, sourcePort, targetPort);

            // Both end stripes record the connection, so each bar carries the links that touch it.
            if (source.getTag() instanceof StripeNode) {
                ((StripeNode) source.getTag()).addTag(connectionItem);
            }
            if (target.getTag() instanceof StripeNode) {
                ((StripeNode) target.getTag()).addTag(connectionItem);
            }
        }
    }

    /**
     * This method looks for a node in the graph for the given layer item
     */
    private INode findNode(LayerItem item) {
        // Looks up by the layer item and uses the first entry only; the result is null when the
        // list is null or empty or its first entry is not a node.
        ArrayList<?> labels = graph.getItemLabels(item);
        if (labels != null && labels.size() > 0) {
            IModelItem label = (IModelItem) labels.get(0);
            if (label instanceof INode) {
                return (INode) label;
            }
        }

        return null;
    }

    /**
     * This method adds a node for a given layer item
     */
    private INode addNode(LayerItem item) {
        return createNode(new StripeNode(item));
    }

    /**
     * This method creates a node for the given stripe node
     */
    private INode createNode(StripeNode node) {
        // The node comes from the stripe itself, positioned by the current time scale, and the
        // StripeNode is then registered with the graph.
        INode newNode = node.create(graph, scheduleModel.getTimeScale());
        graph.registerNode(node);

        return newNode;
    }

    /**
     * Recomputes rows, then moves each positioned stripe node to the y its row gets from the time
     * scale, keeping x, width and height. With animated true the moves run together as 250 ms
     * animations and runOnEnd is handed to the animator; otherwise nodes jump at once and runOnEnd
     * runs directly, also when nothing moved.
     */
    private void animateNodes(boolean animated, Runnable runOnEnd) {
        // get the item nodes whose row value has changed
        ArrayList<IAnimation> animations = new ArrayList<>();

        updateRowCounts();

        IGraph graph = graphView.getGraph();
        Iterator<INode> iter = graph.getNodes().iterator();

        while (iter.hasNext()) {
            INode node = iter.next();

            // ignore all nodes which are not stripe nodes
            if (!(node.getTag() instanceof StripeNode))
                continue;

            StripeNode clbNode = (StripeNode) node.getTag();
            int position = clbNode.getItem().getIndex();

            // ignore all nodes which have not been positioned
            if (position == -1)
                continue;

            IRectangle bounds = node.getLayout();
            double nodeY = scheduleModel.getTimeScale().getItemY(clbNode.getItem());

            // Exact comparison: a node already at its row's y is not touched and adds no
            // animation.
            if (bounds.getY() != nodeY) {
                // node requires re-positioning

                // add a new bounds for the node
                RectD newBounds = new RectD(bounds.getX(), nodeY, bounds.getWidth(), bounds.getHeight());
                if (animated) {
                    animations.add(IAnimation.createNodeAnimation(graph, node, newBounds, Duration.ofMillis(250)));
                } else {
                    graph.setNodeLayout(node, newBounds);
                }
            }
        }

        // update the nodes with the new rows
        if (!animated || animations.isEmpty()) {
            runOnEnd.run();
        } else {
            Animator animator = new Animator(graphView);
            IAnimation animation = IAnimation.createParallelAnimation(animations);
            animator.a(animation, (sender, e) -> runOnEnd.run());
        }
    }

    /**
     * This method updates the rows for the layer items in the schedule
     */
    private void updateRowCounts() {
        // use a map to find the number of rows
        HashMap<Design, ArrayList<INode>> map = new HashMap<Design, ArrayList<INode>>();

        // Groups stripe nodes by the Design named by their item; nodes whose design name resolves
        // to null are not counted.
        IGraph graph = graphView.getGraph();
        Iterator<INode> iter = graph.getNodes().iterator();

        while (iter.hasNext()) {
            INode node = iter.next();

            Object value = node.getTag();
            if (!(value instanceof StripeNode))
                continue;

            StripeNode clbNode = (StripeNode) value;
            Design design = scheduleData.getDesign(clbNode.getItem().getDesignName());
            if (design == null)
                continue;

            if (map.containsKey(design)) {
                ArrayList<INode> nodes = map.get(design);
                nodes.add(node);
            } else {
                ArrayList<INode> nodes = new ArrayList<>();
                nodes.add(node);

                map.put(design, nodes);
            }
        }

        // Every design of the data gets a value, 0 when none of its nodes are in the graph; the
        // row count is stored through setRevision.
        for (Design design : scheduleData.getDesigns()) {
            ArrayList<INode> nodes = map.get(design);
            int rows = nodes == null ? 0 : computeRows(nodes);

            // set the number of rows for the design
            design.setRevision(rows);
        }
    }

    /**
     * This method computes the number of rows that the given nodes occupy
     */
    private int computeRows(ArrayList<INode> nodes) {
        // Sweeps over node x extents taken from each style renderer's bounds rather than the node
        // layout, giving each node a start and an end point. Returns the most rows open at once
        // and, as a side effect, sets each item's index to the lowest free row.
        int rows = 0;

        if ((nodes != null) && (nodes.size() > 0)) {
            ArrayList<BoundaryPoint> points = new ArrayList<>();

            for (INode n : nodes) {
                INodeStyle style = n.getStyle();

                INodeStyleRenderer nodeStyle = style.getRenderer();
                IBoundsProvider provider = nodeStyle.getBoundsProvider(n, style);

                RectD bounds = provider.getBounds(graphView.getCanvasContext());

                double x1 = bounds.getX();
                double x2 = bounds.getX() + bounds.getWidth();

                BoundaryPoint p = new BoundaryPoint(x1, n, true);
                points.add(p);

                p = new BoundaryPoint(x2, n, false);
                points.add(p);
            }

            // start points sort slightly ahead of end points at the same position
            points.sort(Comparator.<BoundaryPoint> comparingDouble(b -> b.start ? b.x - 20 : b.x));
            // Items open at the sweep position, kept ordered by row index so that list position
            // and row can be compared.
            ArrayList<LayerItem> rowIndexes = new ArrayList<LayerItem>();

            for (BoundaryPoint point : points) {
                if (!(point.node.getTag() instanceof StripeNode))
                    continue;

                LayerItem item = ((StripeNode) point.node.getTag()).getItem();

                if (point.start) {
                    int index = 0;
                    int count = rowIndexes.size();

                    // Walks while the item at each position holds a row no greater than that
                    // position, stopping at the first gap. Example: open rows 0, 1, 3 sit at
                    // positions 0, 1, 2; position 2 holds row 3, so the new item gets row 2 and is
                    // inserted there, giving 0, 1, 2, 3.
                    while (index < count) {
                        if (index >= rowIndexes.get(index).getIndex()) {
                            index++;
                        } else {
                            break;
                        }
                    }

                    item.setIndex(index);
                    rowIndexes.add(index, item);

                    // rows ends up as the largest number of bars open at once, for example 4 after
                    // the case above.
                    rows = Math.max(rows, rowIndexes.size());

                } else {
                    // An end point frees its row for later starts by removing the item from the
                    // open list.
                    rowIndexes.remove(item);
                }
            }
        }

        return rows;
    }

    /**
     * One sweep event: the x of a node's left edge (start true) or right edge.
     */
    private static final class BoundaryPoint {
        final double x;
        final INode node;
        final boolean start;

        BoundaryPoint(double x, INode node, boolean start) {
            this.x = x;
            this.node = node;
            this.start = start;
        }
    }

    public void refresh() {
        if (graphView != null) {
            graphView.refresh();
        }
    }

    /**
     * Controller queries answer false and controller commands do nothing when there is no pane;
     * otherwise each call is passed to it.
     */
    @Override
    public boolean isControllerActive() {
        return graphView != null && graphView.isControllerActive();
    }

    @Override
    public boolean isControllerReady() {
        return graphView != null && graphView.isControllerReady();
    }

    @Override
    public boolean isControllerBusy() {
        return graphView != null && graphView.isControllerBusy();
    }

    @Override
    public void activateController() {
        if (graphView != null) {
            graphView.activateController();
        }
    }

    @Override
    public void deactivateController() {
        if (graphView != null) {
            graphView.deactivateController();
        }
    }

    @Override
    public void refreshController() {
        if (graphView != null) {
            graphView.refreshController();
        }
    }

    @Override
    public void releaseController() {
        if (graphView != null) {
            graphView.releaseController();
        }
    }

    public boolean isEditable() {
        return graphView != null && graphView.isEditable();
    }

    public void lockEditing() {
        if (graphView != null) {
            graphView.lockEditing();
        }
    }

    @Override
    public void invoke() {
        if (graphView != null) {
            graphView.invoke();
        }
    }

    public boolean isSelectable() {
        return graphView != null && graphView.isSelectable();
    }

    public void unlockSelecting() {
        if (graphView != null) {
            graphView.unlockSelecting();
        }
    }

    /**
     * Clears the graph before the pane cleans up, then drops the reference so the next
     * setScheduleData fetches or creates a graph again.
     */
    public void cleanup() {
        if (graph != null) {
            graph.clear();
        }

        if (graphView != null) {
            graphView.cleanup();
        }

        graph = null;
    }

    /**
     * Prints only for internal, licensed environments; elapsed nanoseconds are truncated to whole
     * milliseconds, so 1,999,999 ns prints as 1 ms, and graph counts are added when a graph
     * exists.
     */
    private void logTiming(String msg, long startTime) {
        if (AppEnvironment.isInternalUser() && AppEnvironment.isLicensed()) {
            AppEnvironment.printLine("");
            AppEnvironment.printLine(msg);
            long elapasedNS = System.nanoTime() - startTime;
            AppEnvironment.printLine("Time: " + TimeUnit.MILLISECONDS.convert(elapasedNS, TimeUnit.NANOSECONDS) + " ms");
            if (graph != null) {
                AppEnvironment.printLine(
                        "Nodes = " + graph.getNodes().size() + " Labels = " + graph.getLabels().size() + " Ports = " + graph.getPorts().size() + " Edges = "
                                + graph.getEdges().size());

            }
        }
    }
}
