/*
 * Builds a graph from GraphData and lays it out with animation inside a graph view, then keeps the
 * layout in step with node moves. rebuildGraph fills the model graph with port items, then node
 * items, then one edge per link, attaches it to the view and starts a layout whose overlay is
 * hidden when the layout finishes. The move and drag handlers refill selectedNodes and
 * selectedEdges, which runAnimation hands to a fresh layout executor. Zoom, save, undo, redo and
 * cleanup calls go to the view, each guarded against a null view.
 */
package app.report.flexml;

import com.yworks.yfiles.b.O;
import com.yworks.yfiles.b.P;
import com.yworks.yfiles.b.R;
import com.yworks.yfiles.b.aT;
import com.yworks.yfiles.b.aX;
import com.yworks.yfiles.b.bC;
import com.yworks.yfiles.b.ba;
import com.yworks.yfiles.b.bb;
import com.yworks.yfiles.b.bx;
import com.yworks.yfiles.b.c.D;
import com.yworks.yfiles.b.c.af;
import com.yworks.yfiles.b.c.aw;
import com.yworks.yfiles.b.c.w;
import com.yworks.yfiles.b.c.x;
import com.yworks.yfiles.b.c.z;
import com.yworks.yfiles.b.cj;
import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.geometry.SizeD;
import com.yworks.yfiles.geometry.l;
import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.graph.X;
import com.yworks.yfiles.graph.bj;
import com.yworks.yfiles.graph.dF;
import com.yworks.yfiles.graph.dL;
import com.yworks.yfiles.graph.dM;
import com.yworks.yfiles.graph.dP;
import com.yworks.yfiles.graph.dY;
import com.yworks.yfiles.graph.dw;
import com.yworks.yfiles.graph.eb;
import com.yworks.yfiles.utils.A;
import com.yworks.yfiles.utils.I;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import ui.design.model.Connection;
import ui.design.model.Operator;
import ui.design.model.Port;
import app.report.flexml.graph.EdgeLabelBuilder;
import ui.frmwork.ColorScheme;
import ui.frmwork.ZoomableComponent;
import ui.utils.AppEnvironment;
import ui.utils.graph.ModelGraph;
import ui.utils.graphtools.GraphOverlayPane;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.ComponentUtils;
import ui.views.commands.selection.AutoFitCallback;

/**
 * Serves as the ZoomableComponent by forwarding to the view, and as the AutoFitCallback through
 * invoke.
 */
public class GraphLayoutManager implements ZoomableComponent, AutoFitCallback
{
    /**
     * Receives the overlay visibility calls made at the start and at the end of runLayout.
     */
    private final FlexmlGraphView2 controller;
    private final GraphOverlayPane graphView;
    /**
     * Holds the elements taken from GraphData. It is reused across rebuilds and set to null by
     * cleanup, after which the next rebuildGraph fetches it from the view again or creates it
     * anew.
     */
    private ModelGraph ownGraph;
    /**
     * Taken from nodeMapper when ownGraph is first set up. attachGraph receives it together with
     * ownGraph, and canSaveImage tests it for null.
     */
    private dM graph;
    /**
     * Comes from the bj built over ownGraph. The move and drag handlers pass the moved node to its
     * x method and read the anchor point from what it returns.
     */
    private dL nodeMapper;
    /**
     * Data from the last rebuild. addGraphElements, addEdge and isTreeLayout read it, so it must
     * be set before any of them runs.
     */
    private GraphData layoutData;

    /**
     * Handed to the executor in runAnimation. Each move or drag handler clears and refills both
     * sets before the animation starts.
     */
    private Set<INode> selectedNodes = new HashSet<INode>();
    private Set<dY> selectedEdges = new HashSet<dY>();
    /**
     * Maps each edge label added by storeEdgeTag to its own cj. The whole map goes to every new
     * layout executor, and it is cleared on rebuild and cleanup so no label from an older graph
     * stays in it.
     */
    private HashMap<dP, cj> labelStyleMap = new HashMap<dP, cj>();

    /**
     * Builds and lays out the first graph at once. With a null view, rebuildGraph returns
     * immediately and layoutData stays unset.
     */
    GraphLayoutManager(final GraphData data, final FlexmlGraphView graphView,
                       final FlexmlGraphView2 controller)
    {
        this.graphView = graphView;
        this.controller = controller;

        rebuildGraph(data);
    }

    /**
     * The first call sets up ownGraph, nodeMapper and graph. Later calls empty ownGraph and
     * labelStyleMap and reuse the objects already set up.
     */
    public void rebuildGraph(final GraphData data)
    {
        // Without a view nothing is stored or drawn, and layoutData keeps its old value.
        if (graphView == null)
        {
            return;
        }
        this.layoutData = data;

        if (ownGraph == null)
        {
            // A ModelGraph already held by the view is taken over; any other graph, or none at
            // all, leads to a new ModelGraph.
            if (graphView != null && graphView.getGraph() instanceof ModelGraph)
            {
                ownGraph = (ModelGraph) graphView.getGraph();
            }
            if (ownGraph == null)
            {
                ownGraph = new ModelGraph();
            }

            // The mapper and graph are read from the bj before the config below, including a
            // scaled 60 by 60 size, is applied to it.
            bj nodeProcessor = new bj(ownGraph);
            nodeMapper = nodeProcessor.mp();
            graph = nodeMapper.getGraph();

            X config = new X();
            config.z(true);
            config.A(true);
            config.w(true);
            config.x(true);
            config.C(true);
            config.B(true);
            config.f(new SizeD(
                    ComponentUtils.scaleFloat(60),
                    ComponentUtils.scaleFloat(60)));

            nodeProcessor.a(config);
        }
        else
        {
            // Old elements and label entries are removed before the new ones are added, so
            // labelStyleMap holds no labels from the previous graph.
            ownGraph.clear();
            labelStyleMap.clear();
        }

        // The steps run in a fixed order (attach, fill, refresh, then lay out), so the layout runs
        // over the filled and attached graph.
        graphView.attachGraph(ownGraph, graph);

        addGraphElements();

        graphView.refreshView();
        relayout();
    }

    /**
     * Port and node items are added before links because addEdge looks up the item created for
     * each link's ports. A port with no item gives null, and that link gets no edge.
     */
    private void addGraphElements()
    {
        layoutData.getPortWrappers().forEach((w) -> ownGraph.addElement(w));
        layoutData.getNodeWrappers().forEach((w) -> ownGraph.addElement(w));
        layoutData.getLinks().forEach((c) -> addEdge(c));
    }

    /**
     * Both ends of the link are resolved by name. The builder gets both ports and the target
     * port's tensor value only when both ports exist. An edge is added only when both ports have
     * items of type eb in ownGraph, so a link whose target id names no port adds nothing.
     */
    private void addEdge(final Connection c)
    {
        Port port1 = layoutData.findByName(c.getSourceId());
        eb edge1 = findEdge(port1);

        Port port2 = layoutData.findByName(c.getTargetId());
        eb edge2 = findEdge(port2);

        EdgeLabelBuilder tagBuilder = new EdgeLabelBuilder(c);
        if (port1 != null && port2 != null)
        {
            tagBuilder.addPort(port1);
            tagBuilder.addPort(port2);
            tagBuilder.setTensorValue(port2.getTensorValue());
        }

        if (edge1 != null && edge2 != null)
        {
            dF edge = ownGraph.addEdgeFrom(tagBuilder, edge1, edge2);
            // Labels are added only while the tensor info preference is on, and it defaults to on.
            if (isTensorInfoShown())
            {
                storeEdgeTag(ownGraph, edge, tagBuilder);
            }
        }
    }

    /**
     * Adds the builder's label text as a label on the edge and records that label in labelStyleMap
     * with a new cj, which createLayoutExecutor passes on to each later executor.
     */
    private void storeEdgeTag(final dM currentGraph, final dF edge,
                              final EdgeLabelBuilder tagBuilder)
    {
        dP edgeLabel =
                tagBuilder.addEdgeLabel(currentGraph, edge, tagBuilder.getLabelText());

        cj layoutParams = new cj();

        labelStyleMap.put(edgeLabel, layoutParams);
    }

    /**
     * Reads a boolean preference from ColorScheme that is true when unset. Both addEdge and
     * onNodeDragFinished check it.
     */
    private boolean isTensorInfoShown()
    {
        final ColorScheme colorScheme = ColorScheme.getInstance();
        final String key = "FRANK_SHOW_FLEXML_GRAPH_TENSOR_INFO_PREFERENCE";
        return colorScheme.getBoolean(key, true);
    }

    private INode findNode(final Operator o)
    {
        ArrayList labels = ownGraph.getItemLabels(o);
        if (labels != null && labels.size() > 0)
        {
            dY item = (dY) labels.get(0);
            if (item instanceof INode)
            {
                return (INode) item;
            }
        }

        return null;
    }

    /**
     * Returns the first item listed for the port in ownGraph when that item is of type eb. No
     * item, or a first item of another type, gives null.
     */
    private eb findEdge(final Port port)
    {
        ArrayList labels = ownGraph.getItemLabels(port);
        if (labels != null && labels.size() > 0)
        {
            dY item = (dY) labels.get(0);
            if (item instanceof eb)
            {
                return (eb) item;
            }
        }

        return null;
    }

    /**
     * With modal true, nothing changes. Otherwise the selection becomes the moved node plus its
     * neighbours from r.ac. The node gets a rectangle whose right edge sits at the top-right of
     * the node nm.x returns, and each neighbour has its edges passed to g.y and is moved to the
     * moved node's centre. The node's own edges then go to g.y, and the animation runs.
     */
    void onNodeMoved(final Object sender, final I<INode> args,
                     final boolean modal)
    {
        final dL nm = getNodeMapper();
        final INode n = args.getItem();
        final INode l = nm.x(n);
        if (!modal)
        {
            final dM g = graphView.getGraph();
            final dw r = g.om();

            selectedNodes.clear();
            selectedEdges.clear();

            selectedNodes.add(n);
            // The neighbours are iterated twice: once to fill selectedNodes and once below to move
            // them.
            Iterable<INode> neighbors = (Iterable<INode>) r.ac(n);
            neighbors.forEach(selectedNodes::add);

            g.a(n, computeLabelBounds(
                    nm.od().P(l).getLayout().getTopRight(),
                    n.getLayout()));

            neighbors.forEach((i) ->
            {
                g.e(i).forEach(g::y);

                g.a(i, n.getLayout().getCenter());
            });

            g.e(n).forEach(g::y);
            runAnimation(n);
        }
    }

    /**
     * A cancelled drag changes nothing. Otherwise the node and its edges become the selection, and
     * the node gets a rectangle anchored as in onNodeMoved but sized by computeNodeBounds. Its
     * edges then go to g.y, missing labels are restored, and the animation runs.
     */
    void onNodeDragFinished(final Object sender, final I<INode> args,
                            final boolean wasCancelled)
    {
        final INode originalNode = args.getItem();
        final INode layoutNode = getNodeMapper().x(originalNode);
        if (!wasCancelled)
        {
            selectedNodes.clear();
            selectedEdges.clear();

            final dM g = graphView.getGraph();

            selectedNodes.add(originalNode);
            g.e(originalNode).forEach(selectedEdges::add);

            g.a(originalNode, computeLabelBounds(
                    layoutNode.getLayout().getTopRight(),
                    computeNodeBounds(originalNode)));

            g.e(originalNode)
                    .forEach(g::y);

            // Edges left with no label whose tag is an EdgeLabelBuilder get a label built from
            // that tag through storeEdgeTag, which also adds a new entry to labelStyleMap.
            if (isTensorInfoShown())
            {
                selectedEdges.stream().forEach((e) ->
                {
                    Object tag = e.getTag();
                    if (e instanceof dF && ((dF) e).getLabels().size() == 0 &&
                                tag instanceof EdgeLabelBuilder)
                    {
                        storeEdgeTag(g, (dF) e, (EdgeLabelBuilder) tag);
                    }
                });
            }

            runAnimation(originalNode);
        }
    }

    /**
     * Keeps the node's x, y and height and sets the width to the widest label's preferred width,
     * at least scaled 60, plus scaled 20. With a scale of 1 and labels 45 and 90 wide, the width
     * is 90 + 20 = 110; with no labels it is 60 + 20 = 80.
     */
    private RectD computeNodeBounds(final INode n)
    {
        double width = ComponentUtils.scaleFloat(60);
        for (dP l : n.getLabels())
        {
            if (l.getPreferredSize().width > width)
            {
                width = l.getPreferredSize().width;
            }
        }

        return new RectD(n.getLayout().getX(),
                n.getLayout().getY(),
                width + ComponentUtils.scaleFloat(20),
                n.getLayout().getHeight());
    }

    /**
     * Puts the right edge at reference's x and the top at its y, with width size.cO() and size's
     * height. For example, reference (200, 50) with cO() 80 and height 30 gives x 120, y 50, and a
     * size of 80 by 30.
     */
    private RectD computeLabelBounds(final PointD reference, final l size)
    {
        return new RectD(reference.getX() - size.cO(),
                reference.getY(),
                size.cO(),
                size.getHeight());
    }

    /**
     * Builds fresh settings and a fresh executor, gives the executor the current selection sets,
     * adds a P grid to the settings, and registers n with an O when n is non-null. It then
     * animates for 500 ms, running the executor and then the O in array order.
     */
    private void runAnimation(final INode n)
    {
        final z settings = createLayoutSettings();
        final D executor = createLayoutExecutor();
        settings.a(af.aTv);

        executor.Ki().T(selectedNodes);
        executor.Ki().U(selectedEdges);

        final P partitionGrid = new P();
        partitionGrid.a(R.awE);

        settings.a(partitionGrid);

        final O markTreeNodes = new O();
        if (n != null)
        {
            markTreeNodes.bh(n);
        }

        final bb animation = new bb(graphView, settings);

        animation.aT(false);
        animation.aV(true);
        animation.aQ(true);
        animation.aW(true);

        animation.d(Duration.ofMillis(500));
        animation.b(new com.yworks.yfiles.b.i(new aX[]{executor, markTreeNodes}));

        animation.start();
    }

    /**
     * Runs a full layout with the overlay shown until the layout finishes.
     */
    void relayout()
    {
        runLayout(true);
    }

    /**
     * Sets the overlay visibility and starts a 500 ms animated layout. When the finish listener
     * fires, it logs the elapsed time, hides the overlay, fits the content and refreshes focus and
     * selection highlights.
     */
    void runLayout(final boolean showOverlay)
    {
        controller.setOverlayVisible(showOverlay);

        final z settings = createLayoutSettings();
        final D executor = createLayoutExecutor();

        final bb animation = createAnimation(settings, executor);
        // Taken before start, so the logged time spans from here to the finish callback.
        final long startTime = System.nanoTime();
        animation.cX(new A<ba>()
        {
            public void onLayoutFinished(final Object sender, final ba args)
            {
                if (graphView != null)
                {
                    logTiming("Layout - ", startTime);
                    controller.setOverlayVisible(false);
                    graphView.fitContent();
                    graphView.refreshFocusHighlights();
                    graphView.refreshSelectionHighlights(true);
                }
            }

            // The generic event is cast to ba and forwarded, so both entry points run the same
            // finish steps.
            @Override
            public void onEvent(final Object sender, final com.yworks.yfiles.utils.z args)
            {
                onLayoutFinished(sender, (ba) (Object) args);
            }
        });

        animation.start();
    }

    /**
     * Wraps the executor in a 500 ms animation over the view. Unlike runAnimation, it adds no O
     * step.
     */
    private bb createAnimation(final z settings,
                               final D executor)
    {
        bb animation;
        animation = new bb(graphView, settings);

        animation.b(executor);
        animation.d(Duration.ofMillis(500));

        return animation;
    }

    /**
     * Each executor gets the view's node labels and the whole labelStyleMap, so every executor
     * created after a storeEdgeTag call sees that label's entry.
     */
    private D createLayoutExecutor()
    {
        final D executor = new D();
        executor.o(graphView.getNodeLabels());
        executor.ac(labelStyleMap);
        handleItem(graphView.getDisplayGraph(), executor);
        return executor;
    }

    /**
     * True when unset, which selects the aBo orientation in createLayoutSettings.
     */
    private boolean isVerticalLayoutShown()
    {
        final ColorScheme colorScheme = ColorScheme.getInstance();
        final String key = "FRANK_SHOW_FLEXML_GRAPH_VERTICAL_LAYOUT_PREFERENCE";
        return colorScheme.getBoolean(key, true);
    }

    /**
     * The orientation comes from the vertical layout preference. Editable layoutData takes the
     * short first branch; otherwise an aw with three settings is added and more flags are set.
     * Auto flipping is turned off in both cases.
     */
    private z createLayoutSettings()
    {
        final z settings = new z();
        settings.a(isVerticalLayoutShown() ? bx.aBo
                                           : bx.aBp);
        settings.g(100000L);
        settings.cb(true);

        if (isTreeLayout())
        {
            settings.aE(true);
            settings.bW(false);
        }
        else
        {
            settings.bf(true);
            settings.aE(true);
            settings.bV(true);
            settings.a(w.aQc);

            aw layout = new aw();
            layout.cn(true);
            layout.ck(true);
            layout.a(x.aQh);
            settings.a(layout);
        }

        disableAutoFlipping(settings);

        return settings;
    }

    /**
     * Requires backend.CN() to return an aT; any other object makes the cast throw
     * ClassCastException.
     */
    private void disableAutoFlipping(final bC backend)
    {
        ((aT) backend.CN()).setAutoFlippingEnabled(false);
    }

    private void handleItem(final dM m, final aX item)
    {
    }

    /**
     * Depends only on whether layoutData is editable, so layoutData must already be set.
     */
    private boolean isTreeLayout()
    {
        return layoutData.isEditable();
    }

    private dL getNodeMapper()
    {
        return nodeMapper;
    }

    public void expandAll()
    {
        if (graphView != null)
        {
            graphView.expandAll();
        }
    }

    public void collapseAll()
    {
        if (graphView != null)
        {
            graphView.collapseAll();
        }
    }

    public void refreshView()
    {
        if (graphView != null)
        {
            graphView.refreshView();
        }
    }

    /**
     * The zoom methods here only forward to the view. While the view is null they answer false or
     * do nothing.
     */
    @Override
    public boolean canZoomIn()
    {
        return graphView != null && graphView.canZoomIn();
    }

    @Override
    public boolean canZoomOut()
    {
        return graphView != null && graphView.canZoomOut();
    }

    @Override
    public boolean canFitContent()
    {
        return graphView != null && graphView.canFitToScreen();
    }

    @Override
    public void zoomIn()
    {
        if (graphView != null)
        {
            graphView.zoomIn();
        }
    }

    @Override
    public void zoomOut()
    {
        if (graphView != null)
        {
            graphView.zoomOut();
        }
    }

    @Override
    public void fitContent()
    {
        if (graphView != null)
        {
            graphView.fitContent();
        }
    }

    @Override
    public void resetZoom()
    {
        if (graphView != null)
        {
            graphView.resetZoomState();
        }
    }

    /**
     * An image can be saved once the view shows a graph.
     */
    public boolean canSaveImage()
    {
        // graph is null before the first full rebuildGraph and after cleanup.
        return graphView != null && graph != null;
    }

    /**
     * Asks for a PNG file and writes the picture of the view into it. A name without the ".png"
     * extension gets it.
     */
    public void saveImage()
    {
        if (!canSaveImage())
        {
            return;
        }
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle("Save Image");
        // The filter only limits what the dialog lists; the typed name is checked separately
        // below.
        chooser.setFileFilter(new FileNameExtensionFilter("PNG image (*.png)", "png"));
        if (chooser.showSaveDialog(graphView) != JFileChooser.APPROVE_OPTION)
        {
            return;
        }
        File file = chooser.getSelectedFile();
        // The check is case-insensitive: "plot.PNG" is kept, "plot" becomes "plot.png", and
        // "plot.jpg" becomes "plot.jpg.png".
        if (!file.getName().toLowerCase().endsWith(".png"))
        {
            file = new File(file.getPath() + ".png");
        }
        // BufferedImage rejects a zero width or height, so a view that has not yet been sized
        // still yields a 1 by 1 image. TYPE_INT_RGB has no alpha channel.
        BufferedImage image = new BufferedImage(Math.max(1, graphView.getWidth()), Math.max(1, graphView.getHeight()),
                BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // Draws the view and its children at the view's current size, so the image holds what the
        // view shows on screen.
        graphView.paintAll(g);
        g.dispose();
        try
        {
            ImageIO.write(image, "png", file);
        }
        catch (IOException e)
        {
            // A write failure only shows an error dialog; nothing is thrown to the caller.
            HOptionPane.showTranslated(graphView, "Unable to save the image to '" + file.getPath() + "'.", "Save Image",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Undo is offered while the view has selected nodes, and it zooms to that selection. Redo
     * below likewise zooms to the focused nodes.
     */
    public boolean hasUndo()
    {
        return graphView != null && graphView.hasSelectedNodes();
    }

    public void undo()
    {
        if (graphView != null)
        {
            graphView.zoomToSelection();
        }
    }

    /**
     * Entry point for AutoFitCallback. zoomToSelectionIfNeeded decides whether any zoom happens.
     */
    @Override
    public void invoke()
    {
        if (graphView != null)
        {
            graphView.zoomToSelectionIfNeeded();
        }
    }

    public boolean hasRedo()
    {
        return graphView != null && graphView.hasFocusedNodes();
    }

    public void redo()
    {
        if (graphView != null)
        {
            graphView.zoomToFocus();
        }
    }

    /**
     * Empties both graphs and the view before dropping the references. Afterwards canSaveImage is
     * false, and a later rebuildGraph sets ownGraph up again from the view or anew.
     */
    public void cleanup()
    {
        if (ownGraph != null)
        {
            ownGraph.clear();
        }

        if (graph != null)
        {
            graph.clear();
        }

        if (graphView != null)
        {
            graphView.cleanup();
        }

        graph = null;
        ownGraph = null;
        nodeMapper = null;
        labelStyleMap.clear();
    }

    /**
     * Prints only when both AppEnvironment checks pass. Nanoseconds are converted with truncation,
     * so 1,999,999 ns prints as 1 ms. The element counts are printed only while ownGraph is still
     * set.
     */
    private void logTiming(final String header, final long startTime)
    {
        if (AppEnvironment.isInternalUser() && AppEnvironment.isLicensed())
        {
            AppEnvironment.printLine("");
            AppEnvironment.printLine(header);

            long endTime = System.nanoTime();
            long timeElapsed = endTime - startTime;
            AppEnvironment.printLine("Time: " +
                    TimeUnit.MILLISECONDS.convert(timeElapsed,
                            TimeUnit.NANOSECONDS) + " ms");

            if (ownGraph != null)
            {
                AppEnvironment.printLine(
                        "Nodes = " + ownGraph.jB().size() +
                                " Labels = " + ownGraph.getLabels().size() +
                                " Ports = " + ownGraph.jD().size() +
                                " Edges = " + ownGraph.jC().size());
            }
        }
    }
}
