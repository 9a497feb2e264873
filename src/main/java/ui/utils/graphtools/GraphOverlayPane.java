/*
 * Shows a model graph in a yFiles graph component, either directly (replaceGraph) or through a
 * second displayed graph linked to it by the view mapping (attachGraph), and keeps its markers in
 * step with the application's selection and focus handlers. Both graphs get default styles plus
 * two sets of decoration installers: the primary set draws from the shared NodeColorMap, the
 * secondary set from the focus handler. Mouse events from the canvas go to an area-select handler,
 * and chart input events are hit-tested against the graph and turned into marks on the selection
 * handler. GUI events of types 7 and 85 then reapply selection or focus markers to the displayed
 * items. The frame's design view must supply the handlers, a graph must be set before the hit
 * tests and zoom-to-selection work, and cleanup detaches the listeners and drops all references.
 */
package ui.utils.graphtools;

import com.jidesoft.swing.JideSwingUtilities;
import com.yworks.yfiles.b.bF;
import com.yworks.yfiles.geometry.InsetsD;
import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.graph.dF;
import com.yworks.yfiles.graph.dL;
import com.yworks.yfiles.graph.dM;
import com.yworks.yfiles.graph.dP;
import com.yworks.yfiles.graph.dY;
import com.yworks.yfiles.graph.do_;
import com.yworks.yfiles.graph.eb;
import com.yworks.yfiles.graph.labelmodels.ExteriorLabelModel;
import com.yworks.yfiles.graph.styles.B;
import com.yworks.yfiles.graph.styles.D;
import com.yworks.yfiles.graph.styles.HtmlLabelStyle;
import com.yworks.yfiles.graph.styles.I;
import com.yworks.yfiles.graph.styles.IArrow;
import com.yworks.yfiles.graph.styles.PolylineEdgeStyle;
import com.yworks.yfiles.utils.A;
import com.yworks.yfiles.utils.IListEnumerable;
import com.yworks.yfiles.utils.z;
import com.yworks.yfiles.view.EdgeStyleDecorationInstaller;
import com.yworks.yfiles.view.GraphComponent;
import com.yworks.yfiles.view.NodeStyleDecorationInstaller;
import com.yworks.yfiles.view.Pen;
import com.yworks.yfiles.view.PortStyleDecorationInstaller;
import com.yworks.yfiles.view.bI;
import com.yworks.yfiles.view.bM;
import com.yworks.yfiles.view.bm;
import com.yworks.yfiles.view.bq;
import com.yworks.yfiles.view.cm;
import com.yworks.yfiles.view.input.cP;
import com.yworks.yfiles.view.input.cy;
import com.yworks.yfiles.view.input.eG;
import com.yworks.yfiles.view.input.fs;
import com.yworks.yfiles.view.input.hB;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.ToolTipManager;

import ui.AppWindow;
import ui.LayoutHolderPanel;
import ui.data.ObjectHighlighter;
import ui.data.ObjectMarkHandler;
import ui.data.SelectableObject;
import ui.dlg.base.SelectAreaDialog;
import ui.menu.ResourceMenuItem;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.chart.AxisListener;
import ui.frmwork.chart.ChartCommandEvent;
import ui.frmwork.chart.ChartElement;
import ui.frmwork.chart.ChartEvent;
import ui.frmwork.chart.ChartInputEvent;
import ui.frmwork.chart.ChartListener;
import ui.frmwork.chart.ChartPointEvent;
import ui.frmwork.chart.ChartRectEvent;
import ui.frmwork.chart.SelectionListener2;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.resource.Resource2;
import ui.frmwork.undo.UndoManager2;
import ui.utils.InteractionMode;
import ui.utils.StringUtils2;
import ui.utils.LabeledItem;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.treemap.GeomUtil;
import ui.utils.graph.ModelGraph;
import ui.utils.graph.style.DataEdgeStyle;
import ui.utils.graph.style.SelectionEdgeStyle;
import ui.utils.graph.style.SelectionRectStyle;
import ui.utils.graph.style.RectOutlineStyle;
import ui.utils.graph.style.PortCircleStyle;
import ui.utils.graph.style.PortRingStyle;
import ui.utils.graph.style.SvgNodeStyle2;
import ui.utils.diagram.node.GraphItem;
import ui.utils.diagram.node.GroupNode;
import ui.utils.diagram.node.NodeInfo;
import ui.utils.graph2.GraphHelper;
import ui.utils.graph.view.input.GraphViewerInputMode;
import ui.utils.inputmodes.MultiSelectionInputMode;
import ui.views.PlanaheadTab;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;

/**
 * Graph component that shows the application's graph data and marks selected and focused items.
 */
public class GraphOverlayPane extends GraphComponent implements PropertyChangeListener,
    GuiEventListener, ZoomableComponent, ChartElement, ChartListener,
    AxisListener, SelectionListener2 {

    /**
     * Factor passed to both the zoom-in and zoom-out commands; with zoomLimited on, performZoomIn
     * shrinks it so the zoom stops at 3.0.
     */
    protected static final double DEFAULT_ZOOM_STEP = 1.1;

    /**
     * Owning window; its design view supplies the selection and focus handlers and the host tab,
     * and it also serves as the layout holder; cleanup sets it to null.
     */
    private AppWindow frame;

    /**
     * Cache for getContentBounds; null means the bounds are recomputed on the next call, and
     * refreshView resets it to null.
     */
    private Rectangle cachedViewport;

    /**
     * The model graph; after attachGraph it differs from the graph actually shown, and items are
     * converted between the two through getViewMapping.
     */
    private ModelGraph graph;

    /**
     * Read only when a graph is replaced or attached, so changing it afterwards does not add or
     * remove the primary decorations of the current graph.
     */
    private boolean primaryDecorationEnabled;

    /**
     * Read only when a graph is replaced or attached, like the primary flag.
     */
    private boolean secondaryDecorationEnabled;

    /**
     * Besides adding edge decorations at install time, this flag decides whether findItemsAt and
     * findItemsIn test edges at all.
     */
    private boolean edgeDecorationEnabled = false;

    /**
     * Fetched lazily from the frame's design view; this component registers itself as a listener
     * when the handler is first fetched.
     */
    private ObjectMarkHandler selectionManager;

    /**
     * Fetched lazily from the frame's design view and registered with, like the selection handler.
     */
    private ObjectHighlighter focusManager;

    private Object userData;

    /**
     * Shared by the primary decoration styles (RectOutlineStyle, PortRingStyle,
     * SelectionEdgeStyle); cleared whenever the graph changes or the selection is cleared.
     */
    private NodeColorMap highlightStore;

    private UndoManager2 auxiliaryHandler;

    /**
     * When true, zooming in is capped at 3.0 by canZoomIn, performZoomIn and zoomToRectangle.
     */
    private boolean zoomLimited = false;

    /**
     * Auto-fit flag read by shouldZoomToSelection; lockEditing sets it and invoke toggles it.
     */
    private boolean autoFitSelection = false;

    /**
     * Gets the raw Swing mouse events forwarded from the canvas callbacks and chooses the cursor
     * in multi mode; cleanup sets it to null, which is why every forwarder checks for null.
     */
    protected AreaSelectInputMode mouseHandler;

    /**
     * Selection mode taken from the GraphViewerInputMode; selectItem, highlightItem and the clear
     * methods go through it.
     */
    protected MultiSelectionInputMode inputModeHandler;

    /**
     * Navigation mode used to expand and collapse group nodes; expandRecursive and
     * collapseRecursive call it without a null check.
     */
    private eG navigationMode;

    /**
     * Needs a frame whose design view can be reached, because the selection and focus handlers are
     * fetched from it here.
     */
    public GraphOverlayPane(AppWindow frame) {
        this.frame = frame;
        // Both decoration sets are switched on before any graph is set, so the first replaceGraph
        // or attachGraph installs them.
        setPrimaryDecorationEnabled(true);
        setSecondaryDecorationEnabled(true);

        // Listens to its own property changes; propertyChange simply repaints.
        addPropertyChangeListener(this);
        ToolTipManager.sharedInstance().registerComponent(this);

        // Called for their side effects: each lazy getter fetches its handler and registers this
        // component as a listener, and the highlight store is created so the decoration styles
        // share one instance from the start.
        getSelectionManager();
        getFocusManager();
        getHighlightStore();
        // Mouse handler and input modes are set up before any graph exists; they only keep a
        // reference to this component.
        initHandlers();
        // The anonymous handler casts each event to hB and hands it to onCanvasEvent, which is
        // empty here and can be overridden.
        dr(
            new A.a(this, null, new A<hB>() {
                public void c(Object source, hB args) {
                    onCanvasEvent(args);
                }

                @Override
                public void onEvent(Object source, z args) {
                    c(source, (hB) args);
                }
            })
        );
        a((bM) bM.cGy.a(bM.cGx));
    }

    /**
     * Adds the handler's button to the corner of the component.
     */
    public void addCornerComponent(ButtonHandler handler) {
        // The constraint string places the button in the canvas layout's corner slot; cleanup's
        // removeAll removes it again.
        add("CanvasLayout.CORNER", handler.getButton());
    }

    public void setZoomLimited(boolean zoomLimited) {
        this.zoomLimited = zoomLimited;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    public boolean isEdgeDecorationEnabled() {
        return edgeDecorationEnabled;
    }

    public void setEdgeDecorationEnabled(boolean edgeDecorationEnabled) {
        this.edgeDecorationEnabled = edgeDecorationEnabled;
    }

    /**
     * Initializes interaction modes for mouse.
     */
    protected void initHandlers() {
        // The mouse handler is created first so that the canvas callbacks find it once input
        // starts arriving.
        createMouseHandler();
        initInputModes();
    }

    private void createMouseHandler() {
        mouseHandler = new AreaSelectInputMode(this);
        mouseHandler.enableAreaSelection(true, true);
    }

    /**
     * Initializes the standard yFiles input handlers.
     */
    protected void initInputModes() {
        // The selection and navigation modes of this input mode are stored in fields; an override
        // must set both through the setters, or selection and expand/collapse have nothing to
        // call.
        GraphViewerInputMode inputMode = new GraphViewerInputMode();
        inputMode.setGraphComponent(this);
        setInputMode(inputMode);
        setInputModeHandler(inputMode.getSelectionInputMode());
        setNavigationInputMode(inputMode.getNavigationInputMode());
    }

    protected void setInputModeHandler(MultiSelectionInputMode inputModeHandler) {
        this.inputModeHandler = inputModeHandler;
    }

    protected void setNavigationInputMode(eG navigationMode) {
        this.navigationMode = navigationMode;
    }

    public AreaSelectInputMode getMouseHandler() {
        return mouseHandler;
    }

    public eG getNavigationInputMode() {
        return navigationMode;
    }

    /**
     * Shows the model graph itself, so the view mapping is expected to be absent and model items
     * are used unchanged.
     */
    public void replaceGraph(ModelGraph modelGraph) {
        super.setGraph(modelGraph);
        graph = modelGraph;

        // Defaults are set before the decorations are installed; the highlight store is then
        // emptied because its entries refer to the previous graph's items.
        configureDefaults(modelGraph);

        if (primaryDecorationEnabled) {
            installPrimaryDecorations(modelGraph);
        }
        if (secondaryDecorationEnabled) {
            installSecondaryDecorations(modelGraph);
        }
        if (highlightStore != null) {
            highlightStore.clear();
        }
    }

    /**
     * Shows displayGraph while keeping modelGraph as the model; the highlight store is emptied
     * first because its entries belong to the previous graphs.
     */
    public void attachGraph(ModelGraph modelGraph, dM graph) {
        super.setGraph(graph);
        if (highlightStore != null) {
            highlightStore.clear();
        }
        this.graph = modelGraph;

        // Both graphs get the same defaults and decorations, so items look and mark the same
        // whichever graph holds them.
        configureDefaults(modelGraph);
        configureDefaults(graph);

        if (primaryDecorationEnabled) {
            installPrimaryDecorations(modelGraph);
            installPrimaryDecorations(graph);
        }
        if (secondaryDecorationEnabled) {
            installSecondaryDecorations(modelGraph);
            installSecondaryDecorations(graph);
        }
    }

    /**
     * Creates a fresh ModelGraph, stores it in the graph field as well, and returns it, so the
     * model and the shown graph start out as one object.
     */
    protected dM aps() {
        graph = new ModelGraph();
        return graph;
    }

    /**
     * Returns on() of the shown graph; when that is null every mapping helper below hands items
     * back unchanged.
     */
    private dL getViewMapping() {
        return getGraph().on();
    }

    private ModelGraph getGraphModel() {
        return graph;
    }

    public dM getDisplayGraph() {
        return getGraph();
    }

    /**
     * The z call maps a model item to its shown counterpart; callers drop null results, which
     * stand for items with no shown counterpart.
     */
    private dY mapToView(dY modelItem) {
        return (getViewMapping() != null) ? getViewMapping().z(modelItem) : modelItem;
    }

    private INode mapNodeToView(INode node) {
        return (getViewMapping() != null) ? (INode) getViewMapping().z(node) : node;
    }

    /**
     * Reverse direction via x: from a shown node back to its model node.
     */
    private INode mapNodeToModel(INode node) {
        return (getViewMapping() != null) ? (INode) getViewMapping().x(node) : node;
    }

    /**
     * Re-keys the model graph's label map by the shown nodes when a mapping exists; model nodes
     * with no shown counterpart are left out, so for model nodes A and B with only A shown the
     * result holds just A's entry.
     */
    public HashMap<INode, bF> getNodeLabels() {
        HashMap<INode, bF> nodeLabels = graph.getNodeInfos();
        if (getViewMapping() != null) {
            HashMap<INode, bF> viewNodeLabels = new HashMap<>();
            nodeLabels.forEach((node, label) -> {
                INode vNode = mapNodeToView(node);
                if (vNode != null) {
                    viewNodeLabels.put(vNode, label);
                }
            });
            return viewNodeLabels;
        } else {
            return nodeLabels;
        }
    }

    /**
     * Installs the default node, edge and label styles on the given graph.
     *
     * @param graph The graph to work on.
     */
    protected void configureDefaults(dM graph) {
        // A new set of style objects is built on each call, so the model graph and the shown graph
        // never share default style instances.
        SvgNodeStyle2 nodeStyle = new SvgNodeStyle2();

        graph.getNodeDefaults().setStyle(nodeStyle);
        // With sharing off each new node gets its own copy of the default style instead of the one
        // instance.
        graph.getNodeDefaults().setStyleInstanceSharingEnabled(false);

        HtmlLabelStyle labelStyle = createLabelStyle();
        graph.getNodeDefaults().getLabelDefaults().setStyle(labelStyle);
        graph.getNodeDefaults().getLabelDefaults().setLayoutParameter(ExteriorLabelModel.SOUTH);

        // A separate label style is created so that enlarging its font touches only group labels,
        // which use 22 scaled points against 18 for node labels.
        HtmlLabelStyle groupLabelStyle = createLabelStyle();
        groupLabelStyle.setFont(groupLabelStyle.getFont().deriveFont((float) ComponentUtils.scaleFloat(22.0F)));
        graph.getGroupNodeDefaults().getLabelDefaults().setStyle(groupLabelStyle);
        graph.getGroupNodeDefaults().getLabelDefaults().setLayoutParameter(ExteriorLabelModel.SOUTH);

        PolylineEdgeStyle edgeStyle = new PolylineEdgeStyle();
        // Pen width goes through scaleFloat like the fonts, so lines stay in proportion with the
        // UI scale.
        edgeStyle.setPen(new Pen(Color.black, ComponentUtils.scaleFloat(1.0F)));
        edgeStyle.setTargetArrow(IArrow.DEFAULT);

        edgeStyle.setSmoothingLength(25.0);
        graph.getEdgeDefaults().setStyle(edgeStyle);
        graph.getEdgeDefaults().getLabelDefaults().setLayoutParameter(ExteriorLabelModel.NORTH);
        graph.ol().nE().kp().oX();
    }

    /**
     * Primary set: nodes get a RectOutlineStyle and ports a PortRingStyle, both reading the shared
     * highlight store; edges are added only when edge decoration is on, using the overridable
     * createNodeEdgeStyle.
     */
    private void installPrimaryDecorations(dM graph) {
        NodeStyleDecorationInstaller installer = new NodeStyleDecorationInstaller();
        installer.setNodeStyle(new RectOutlineStyle(getHighlightStore()));
        installer.a(cm.cLh);
        installer.o(InsetsD.oc);

        // The primary installers are registered through kn() of each decorator, while the
        // secondary set in installSecondaryDecorations uses ko() of the same decorators.
        do_ model = graph.ol();
        model.nE().kn().ao(installer);

        if (edgeDecorationEnabled) {
            EdgeStyleDecorationInstaller edgeInstaller = new EdgeStyleDecorationInstaller();
            edgeInstaller.a(cm.cLi);
            edgeInstaller.f(createNodeEdgeStyle());

            model.nF().kn().ao(edgeInstaller);
        }

        PortStyleDecorationInstaller portInstaller = new PortStyleDecorationInstaller();
        portInstaller.a(cm.cLi);
        portInstaller.c(new PortRingStyle(getHighlightStore()));

        model.nH().kn().ao(portInstaller);
    }

    /**
     * Overridable edge style for the primary set; by default it reads the shared highlight store.
     */
    protected B createNodeEdgeStyle() {
        return new SelectionEdgeStyle(getHighlightStore());
    }

    /**
     * Secondary set, built like the primary one but with styles reading the focus handler:
     * SelectionRectStyle for nodes, createPortStyle for ports and the overridable createEdgeStyle
     * for edges.
     */
    private void installSecondaryDecorations(dM graph) {
        NodeStyleDecorationInstaller focusInstaller = new NodeStyleDecorationInstaller();
        focusInstaller.setNodeStyle(new SelectionRectStyle(getFocusManager()));
        focusInstaller.a(cm.cLh);
        focusInstaller.o(InsetsD.oc);

        do_ model = graph.ol();
        model.nE().ko().ao(focusInstaller);

        if (edgeDecorationEnabled) {
            EdgeStyleDecorationInstaller focusEdgeInstaller = new EdgeStyleDecorationInstaller();
            focusEdgeInstaller.a(cm.cLi);
            focusEdgeInstaller.f(createEdgeStyle());
            model.nF().ko().ao(focusEdgeInstaller);
        }

        PortStyleDecorationInstaller focusPortInstaller = new PortStyleDecorationInstaller();
        focusPortInstaller.a(cm.cLi);
        focusPortInstaller.c(createPortStyle());
        model.nH().ko().ao(focusPortInstaller);
    }

    private PortCircleStyle createPortStyle() {
        return new PortCircleStyle(getFocusManager());
    }

    /**
     * Overridable edge style for the secondary set; by default it reads the focus handler.
     */
    protected B createEdgeStyle() {
        return new DataEdgeStyle(getFocusManager());
    }

    /**
     * Returns a new instance on each call, so callers may change the font without affecting other
     * labels.
     */
    public static HtmlLabelStyle createLabelStyle() {
        HtmlLabelStyle labelStyle = new HtmlLabelStyle();
        labelStyle.setFont(labelStyle.getFont().deriveFont((float) ComponentUtils.scaleFloat(18.0F)));
        labelStyle.setUsingFractionalFontMetricsEnabled(true);

        return labelStyle;
    }

    protected bm anX() {
        bm selector = anV().aqR();
        selector.h(getSelectionGroup());

        return selector;
    }

    /**
     * anY and aoa differ only in the group passed to g: the selection group here, the focus group
     * in aoa.
     */
    protected bm anY() {
        bm remover = anV().aqR();
        remover.g(getSelectionGroup());

        return remover;
    }

    protected bm aoa() {
        bm remover = anV().aqR();
        remover.g(getFocusGroup());

        return remover;
    }

    /**
     * These load overrides drop null or empty input instead of passing it on; the Reader variant
     * needs both reader and URI, while the InputStream variant needs only the stream.
     */
    @Override
    public void a(File file) {
        if (file != null) {
            super.a(file);
        }
    }

    @Override
    public void dc(String text) {
        if (StringUtils2.isNotEmpty(text)) {
            super.dc(text);
        }
    }

    @Override
    public void a(URL url) {
        if (url != null) {
            super.a(url);
        }
    }

    @Override
    public void a(InputStream stream, URI uri) {
        if (stream != null) {
            super.a(stream, uri);
        }
    }

    @Override
    public void a(InputStream stream) {
        if (stream != null) {
            super.a(stream);
        }
    }

    @Override
    public void a(Reader reader, URI uri) {
        if ((reader != null) && (uri != null)) {
            super.a(reader, uri);
        }
    }

    /**
     * Empty end of the context-menu chain onPopulateMenu, populateContextMenu,
     * onPopulateContextMenu, a.
     */
    public void a(fs evt) {
    }

    /**
     * Called by the input modes when the context menu is about to open; the menu is filled by
     * populateContextMenu.
     */
    public void onPopulateMenu(fs evt) {
        populateContextMenu(evt);
    }

    /**
     * Fills the context menu. Subclasses call this first and then add their items, unless the
     * event is already handled.
     */
    public void populateContextMenu(fs evt) {
        onPopulateContextMenu(evt);
    }

    public void onPopulateContextMenu(fs evt) {
        a(evt);
    }

    /**
     * Creates "Save as SVG" menu item.
     */
    protected ResourceMenuItem createSaveSvgMenuItem() {
        // The item has no resource; its action opens an SvgExportDialog on the window that
        // contains the frame.
        ResourceMenuItem menuItem = new ResourceMenuItem("Save as SVG File...", (Resource2) null);

        menuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                SvgExportDialog dialog =
                    new SvgExportDialog(JideSwingUtilities.getWindowForComponent(
                        getLayoutHolder()), GraphOverlayPane.this);
                dialog.showCentered();
            }
        });

        return menuItem;
    }

    /**
     * Receives the events of the handler registered in the constructor; empty here.
     */
    public void onCanvasEvent(hB canvasEvent) {
    }

    /**
     * Each canvas mouse callback runs the base handling first and then gives the underlying Swing
     * event from arq() to the mouse handler; the entered and exited callbacks skip the base call.
     */
    @Override
    protected void a(bI event) {
        super.a(event);
        if (mouseHandler != null) {
            mouseHandler.mouseReleased(event.arq());
        }
    }

    @Override
    protected void g(bI event) {
        super.g(event);
        if (mouseHandler != null) {
            mouseHandler.mousePressed(event.arq());
        }
    }

    protected void i(bI event) {
        if (mouseHandler != null) {
            mouseHandler.mouseEntered(event.arq());
        }
    }

    @Override
    protected void l(bI event) {
        super.l(event);
        if (mouseHandler != null) {
            mouseHandler.mouseClicked(event.arq());
        }
    }

    @Override
    protected void h(bI event) {
        super.h(event);
        if (mouseHandler != null) {
            mouseHandler.mouseMoved(event.arq());
        }
    }

    protected void j(bI event) {
        if (mouseHandler != null) {
            mouseHandler.mouseExited(event.arq());
        }
    }

    /**
     * Dragging: the base handling runs only while the pointer is inside the viewport, but the
     * mouse handler receives every drag, inside or not, as long as a Swing event is attached.
     */
    @Override
    protected void k(bI event) {
        if (!isOutsideViewport(event)) {
            super.k(event);
        }
        if ((mouseHandler != null) && (event.arq() != null)) {
            mouseHandler.mouseDragged(event.arq());
        }
    }

    /**
     * Tells whether the event location touches or lies beyond the viewport border (within half a unit).
     */
    private boolean isOutsideViewport(bI event) {
        // A missing event counts as outside, so the base drag handling is skipped for it.
        if (event == null) {
            return true;
        }
        PointD point = event.getLocation();
        // Example: viewport x from 0 to 100 and point x 99.6 gives a right edge of 100.1, which is
        // at or beyond 100, so the point counts as outside.
        PointD worldTopLeft = new PointD(point.x - 0.5, point.y - 0.5);
        PointD worldBottomRight = new PointD(point.x + 0.5, point.y + 0.5);
        RectD rectD = getViewport();

        return (worldTopLeft.x <= rectD.x) || (worldBottomRight.x >= (rectD.x + rectD.width)) ||
            (worldTopLeft.y <= rectD.y) || (worldBottomRight.y >= (rectD.y + rectD.height));
    }

    /**
     * Pixel length divided by the zoom; 200 pixels at zoom 2.0 give 100 world units.
     */
    protected double toWorldLength(int coordinate) {
        return coordinate / getZoom();
    }

    /**
     * Adds the scaled pixel offset to the viewport origin; viewport at (50, 20), zoom 2.0 and
     * pixel point (100, 40) give world point (100, 40).
     */
    protected PointD toWorldPoint(final Point point) {
        if (point == null) {
            return null;
        }

        double zoom = getZoom();
        RectD viewport = getViewport();
        double x = viewport.x + toWorldLength(point.x);
        double y = viewport.y + toWorldLength(point.y);
        return new PointD(x, y);
    }

    @Override
    public void r(RectD rectD) {
        super.r(rectD);
    }

    public boolean isSecondaryDecorationEnabled() {
        return secondaryDecorationEnabled;
    }

    public void setSecondaryDecorationEnabled(boolean secondaryDecorationEnabled) {
        this.secondaryDecorationEnabled = secondaryDecorationEnabled;
    }

    public boolean isPrimaryDecorationEnabled() {
        return primaryDecorationEnabled;
    }

    public void setPrimaryDecorationEnabled(boolean primaryDecorationEnabled) {
        this.primaryDecorationEnabled = primaryDecorationEnabled;
    }

    /**
     * Scans the current yFiles selection and compares each selected item's tag with nodeInfo; a
     * null nodeInfo or an empty selection gives false.
     */
    public boolean isItemSelected(NodeInfo nodeInfo) {
        if (nodeInfo != null) {
            bq selection = getSelection();
            if (selection != null) {
                for (Iterator iterator = selection.aqu().iterator(); iterator.hasNext();) {
                    INode node = (INode) iterator.next();
                    if (nodeInfo.equals(node.getTag())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Linear scan over the nodes of the model graph, not the shown graph; returns the first node
     * whose NodeInfo tag equals the argument, or null.
     */
    private INode findNode(NodeInfo nodeInfo) {
        if ((graph != null) && (nodeInfo != null)) {
            for (INode node : graph.jB()) {
                Object nodeTag = node.getTag();

                if (nodeTag instanceof NodeInfo) {
                    if (nodeInfo.equals((NodeInfo) nodeTag)) {
                        return node;
                    }
                }
            }
        }
        return null;
    }

    public void selectItem(NodeInfo item) {
        if ((item != null) && (inputModeHandler != null)) {
            inputModeHandler.selectItem(findNode(item), true, getInputModeContext());
        }
    }

    /**
     * Puts every shown item of the object into the yFiles selection through the selection mode,
     * adding to what is already selected.
     */
    protected void highlightItem(SelectableObject item) {
        if ((item != null) && (inputModeHandler != null)) {
            ArrayList<dY> items = getNodesForItem(item);
            if (items != null) {
                items.forEach((i) -> {
                    inputModeHandler.selectItem(i, true, getInputModeContext());
                });
            }
        }
    }

    /**
     * Removes every shown item of the object from the highlight indicator manager.
     */
    private void unhighlightItem(SelectableObject item) {
        if ((item != null) && (inputModeHandler != null)) {
            ArrayList<dY> items = getNodesForItem(item);
            if (items != null) {
                items.forEach((i) -> {
                    getHighlightIndicatorManager().l(i);
                });
            }
        }
    }

    /**
     * Only the first object tagged on the item is checked.
     */
    public boolean isNodeFocused(dY node) {
        // A node whose tag is not a GraphItem, or whose GraphItem has no tags, counts as not
        // focused.
        Object tag = node.getTag();

        if (tag instanceof GraphItem) {
            for (SelectableObject scannedItem : ((GraphItem) tag).getTags()) {
                return getFocusManager().isHighlighted(scannedItem);
            }
        }
        return false;
    }

    /**
     * Shown items for a list of objects, used by findItemsAt for hit edges.
     */
    private ArrayList<dY> toNodeList(ArrayList<SelectableObject> items) {
        return collectNodes(items, true);
    }

    /**
     * Concatenates the items of each object in order and keeps duplicates; a null list gives an
     * empty result, not null.
     */
    private ArrayList<dY> collectNodes(ArrayList<SelectableObject> items, boolean convertToView) {
        ArrayList<dY> ret = new ArrayList<>();
        if (items != null) {
            for (SelectableObject item : items) {
                ArrayList<dY> itemNodes = collectNodesForItem(item, convertToView);
                if (itemNodes != null) {
                    ret.addAll(itemNodes);
                }
            }
        }
        return ret;
    }

    protected ArrayList<dY> getNodesForItem(SelectableObject so) {
        return collectNodesForItem(so, true);
    }

    /**
     * Asks the model graph for the object's items, then maps each to its shown counterpart when a
     * mapping exists and drops those without one; returns null when there is no model graph or no
     * object.
     */
    private ArrayList<dY> collectNodesForItem(SelectableObject so, boolean convertToView) {
        if ((getGraphModel() != null) && (so != null)) {
            ArrayList<dY> itemNodes = getGraphModel().getItemLabels(so);
            if (convertToView && (getViewMapping() != null)) {
                ArrayList<dY> viewNodes = new ArrayList<>();
                for (dY node : itemNodes) {
                    dY viewNode = mapToView(node);
                    if (viewNode != null) {
                        viewNodes.add(viewNode);
                    }
                }
                return viewNodes;
            } else {
                return itemNodes;
            }
        }
        return null;
    }

    /**
     * Called for GUI event type 85 before the focus markers are refreshed.
     */
    private void clearHighlights() {
        getHighlightIndicatorManager().aqF();
    }

    private void clearInputSelection() {
        if (inputModeHandler != null) {
            inputModeHandler.clearSelection();
        }
    }

    public void clearSelection() {
        clearSelectionWithFocus(true);
    }

    /**
     * Order: the yFiles selection, then the highlight store, then the selection handler, which is
     * told that this component made the change.
     */
    public void clearSelectionWithFocus(boolean performFocusCheck) {
        clearInputSelection();
        clearHighlightStore();

        ObjectMarkHandler markHandler = getSelectionManager();
        if (markHandler != null) {
            markHandler.clearAll(this);
        }
    }

    /**
     * The store is created in the constructor and set to null by cleanup.
     */
    public void clearHighlightStore() {
        highlightStore.clear();
    }

    /**
     * True as soon as one selected object has at least one shown item; an empty selection gives
     * false.
     */
    public boolean hasSelectedNodes() {
        for (SelectableObject scannedItem : selectionManager.getSelectedObjects()) {
            ArrayList<dY> itemNodes = getNodesForItem(scannedItem);
            if ((itemNodes != null) && !itemNodes.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public void zoomToSelection() {
        zoomToItems(selectionManager.getSelectedObjects());
    }

    /**
     * Unions the bounds of every shown item of the objects: ports (eb) and edges (dF) are measured
     * with their style's bounds provider, nodes by their layout, and each bound is truncated to
     * int; when nothing is found the view is left as it is.
     */
    private void zoomToItems(Collection<SelectableObject> items) {
        Rectangle zoomRect = null;

        for (SelectableObject scannedItem : items) {
            ArrayList<dY> itemsToShow = getNodesForItem(scannedItem);

            if (itemsToShow != null) {
                for (dY itemToShow : itemsToShow) {
                    RectD layout = null;
                    if (itemToShow instanceof eb) {
                        I style = ((eb) itemToShow).getStyle();
                        layout = style.nr()
                            .getBoundsProvider((eb) itemToShow, style)
                            .getBounds(getCanvasContext());
                    } else if (itemToShow instanceof INode) {
                        layout = ((INode) itemToShow).getLayout().iB();
                    } else if (itemToShow instanceof dF) {
                        B style = ((dF) itemToShow).getStyle();
                        layout = style.np()
                            .getBoundsProvider((dF) itemToShow, style)
                            .getBounds(getCanvasContext());
                    }

                    if (layout != null) {
                        if (zoomRect == null) {
                            zoomRect = new Rectangle((int) layout.x, (int) layout.y,
                                (int) layout.width, (int) layout.height);
                        } else {
                            zoomRect = zoomRect.union(new Rectangle((int) layout.x,
                                (int) layout.y, (int) layout.width, (int) layout.height));
                        }
                    }
                }
            }
        }

        if (zoomRect != null) {
            // With the margin, (0, 0, 300, 50) grows to (-150, -150, 600, 350), because the
            // quarter growths of 75 and 13 are both raised to the 300 margin.
            zoomRect = inflateRectangle(zoomRect, true);
            RectD selectionBounds = new RectD(zoomRect.x, zoomRect.y, zoomRect.width,
                zoomRect.height);

            getInputModeContext().jY().s(selectionBounds);
        }
    }

    public boolean hasFocusedNodes() {
        for (SelectableObject scannedItem : focusManager.getFocusedObjects()) {
            ArrayList<dY> itemNodes = getNodesForItem(scannedItem);
            if ((itemNodes != null) && !itemNodes.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public void zoomToFocus() {
        zoomToItems(focusManager.getFocusedObjects());
    }

    /**
     * Grows the rectangle by a quarter of its size, at least by the zoom margin, keeping it centered.
     */
    private Rectangle inflateRectangle(Rectangle rectToInflate,
                                       boolean addMargin) {
        // Adding 0.5 before truncating rounds a quarter of 50 (12.5) up to 13; without a margin dw
        // and dh stay 0, and the result is a same-size copy.
        int dw = addMargin
            ? (int) ((rectToInflate.getWidth() * 0.25) + 0.5)
            : 0;
        int dh = addMargin
            ? (int) ((rectToInflate.getHeight() * 0.25) + 0.5)
            : 0;
        int dm = addMargin ? getZoomMargin() : 0;

        dw = Math.max(dw, dm);
        dh = Math.max(dh, dm);

        return new Rectangle(rectToInflate.x - (dw / 2), rectToInflate.y - (dh / 2),
            rectToInflate.width + dw, rectToInflate.height + dh);
    }

    /**
     * Fixed minimum growth of 300 world units, which puts at least 150 on each side.
     */
    private int getZoomMargin() {
        return 300;
    }

    /**
     * Zooms only when auto-fit is on and at least one selected object is actually shown.
     */
    public void zoomToSelectionIfNeeded() {
        if (shouldZoomToSelection() && hasSelectedNodes()) {
            zoomToSelection();
        }
    }

    protected boolean shouldZoomToSelection() {
        return autoFitSelection;
    }

    /**
     * The view point is the node's top-left corner minus the hint, so the corner appears at the
     * hint's offset from the viewport corner; node at (500, 300) and hint (100, 50) give view
     * point (400, 250).
     */
    public void scrollToNode(PointD positionHint, INode node) {
        PointD nodeWorldPos = node.getLayout().getTopLeft();
        PointD viewPoint =
            new PointD((nodeWorldPos.x - positionHint.x),
                (nodeWorldPos.y - positionHint.y));
        getInputModeContext().jY().setViewPoint(viewPoint);
    }

    /**
     * Works only when a view mapping exists, walking the model graph's nodes and expanding each
     * expandable GroupNode group.
     */
    public void expandAll() {
        if (getViewMapping() == null)
            return;
        expandRecursive(getGraphModel().jB());
    }

    /**
     * A parent is expanded before its children are visited, while collapse handles the children
     * before their parent; a group whose shown counterpart is null is skipped along with its whole
     * subtree.
     */
    private void expandRecursive(IListEnumerable<INode> nodes) {
        if (getViewMapping() == null)
            return;
        for (INode node : nodes) {
            Object tag = node.getTag();

            if (graph.y(node) && (tag instanceof GroupNode)) {
                if (((GroupNode) tag).isExpandable()) {
                    if (mapNodeToView(node) != null) {
                        navigationMode.bU(mapNodeToView(node));
                        if (graph.v(node).size() > 0) {
                            expandRecursive(graph.v(node));
                        }
                    }
                }
            }
        }
    }

    public void collapseAll() {
        if (getViewMapping() == null)
            return;

        collapseRecursive(getGraphModel().jB());
    }

    /**
     * Mirror of expandRecursive: recursion first, then bX on the shown node, so the deepest groups
     * are handled first.
     */
    private void collapseRecursive(IListEnumerable<INode> nodes) {
        if (getViewMapping() == null)
            return;

        for (INode node : nodes) {
            Object tag = node.getTag();

            if (graph.y(node) && (tag instanceof GroupNode)) {
                if (((GroupNode) tag).isExpandable()) {
                    if (mapNodeToView(node) != null) {
                        if (graph.v(node).size() > 0) {
                            collapseRecursive(graph.v(node));
                        }
                        navigationMode.bX(mapNodeToView(node));
                    }
                }
            }
        }
    }

    /*** VIEW CALLS ***/

    /** True once the first layout of the current graphs has finished. */
    private boolean layoutComplete;

    /** The graph that the layout arranges: the graph shown. */
    public dM getLayoutGraph() {
        return getDisplayGraph();
    }

    /**
     * The per-node label insets the layout keeps free around each node, keyed by the nodes of
     * the graph shown; the same as {@link #getNodeLabels()}.
     */
    public HashMap<INode, bF> getLayoutHints() {
        return getNodeLabels();
    }

    public boolean isLayoutComplete() {
        return layoutComplete;
    }

    public void setLayoutComplete(boolean layoutComplete) {
        this.layoutComplete = layoutComplete;
    }

    /**
     * Called when a layout run has finished: the selection highlights are applied again to the
     * moved items and the view is refreshed.
     */
    public void onLayoutFinished() {
        // Passing false reapplies the markers without the auto-zoom to the selection that true
        // would trigger.
        refreshSelectionHighlights(false);
        refreshView();
    }

    /**
     * Takes the model graph and the graph shown, like attachGraph.
     */
    public void setGraphs(ModelGraph modelGraph, dM displayGraph) {
        attachGraph(modelGraph, displayGraph);
    }

    /**
     * Recomputes the content bounds and repaints the view.
     */
    public void refreshView() {
        // The cached bounds are dropped first so that getContentBounds recomputes them after
        // aof().
        cachedViewport = null;
        aof();
        revalidate();
        repaint();
    }

    public void refresh() {
        refreshView();
    }

    /**
     * The visible part of the graph, in world coordinates.
     */
    public RectD getVisibleArea() {
        return getViewport();
    }

    /**
     * Scrolls so that the node's top left corner sits at the offset from the viewport corner.
     */
    public void keepNodeAtOffset(PointD offset, INode node) {
        scrollToNode(offset, node);
    }

    /**
     * Scrolls so that the center of the content is in the center of the view.
     */
    public void centerView() {
        aof();
        // Puts the viewport's center on the content's center: content (0, 0, 1000, 800) and a 400
        // by 300 viewport give view point (300, 250); nothing happens if either rectangle is null.
        RectD content = getContentRect();
        RectD viewport = getViewport();
        if (content != null && viewport != null) {
            setViewPoint(new PointD(content.x + (content.width - viewport.width) / 2,
                content.y + (content.height - viewport.height) / 2));
        }
    }

    public void setButtonHandler(ButtonHandler handler) {
        addCornerComponent(handler);
    }

    public void setSelectionInputMode(MultiSelectionInputMode handler) {
        setInputModeHandler(handler);
    }

    public void select(ArrayList<dY> items, boolean replace) {
        selectItems(items, replace);
    }

    public ArrayList<dY> getItemsInRect(RectD rect) {
        return findItemsIn(rect);
    }

    protected ObjectMarkHandler getMarkHandler() {
        return getSelectionManager();
    }

    protected ObjectHighlighter getHighlighter() {
        return getFocusManager();
    }

    /*** ZOOM COMMANDS UNDER THEIR CONTROLLER NAMES (see ZoomableComponent) ***/

    @Override
    public boolean isControllerActive() {
        return canZoomIn();
    }

    @Override
    public boolean isControllerReady() {
        return canZoomOut();
    }

    @Override
    public boolean isControllerBusy() {
        return canFitToScreen();
    }

    @Override
    public void activateController() {
        performZoomIn();
    }

    @Override
    public void deactivateController() {
        performZoomOut();
    }

    @Override
    public void refreshController() {
        // resetZoomState is empty here, so this call does nothing unless it is overridden.
        resetZoomState();
    }

    @Override
    public void releaseController() {
        performFitToScreen();
    }

    /*** AUTO-FIT TO THE SELECTION ***/

    /**
     * Whether the view zooms to the selection when the selection changes.
     */
    public boolean isEditable() {
        return shouldZoomToSelection();
    }

    /**
     * Turns zooming to the selection on, and zooms to it.
     */
    public void lockEditing() {
        autoFitSelection = true;
        zoomToSelectionIfNeeded();
    }

    /**
     * The auto-fit command: turns zooming to the selection on or off; turned on, it zooms to the
     * selection.
     */
    public void invoke() {
        autoFitSelection = !autoFitSelection;
        zoomToSelectionIfNeeded();
    }

    /**
     * True only when the selection handler is present and at least one selected object is shown.
     */
    public boolean isSelectable() {
        return (selectionManager != null) && hasSelectedNodes();
    }

    /**
     * Zooms to the selection once, whatever the auto-fit flag says.
     */
    public void unlockSelecting() {
        if (selectionManager != null) {
            zoomToSelection();
        }
    }

    /**
     * The listeners are removed before the handler references are dropped, so the shared handlers
     * stop calling this component; the model graph's contents are cleared, and removeAll takes out
     * child components such as the corner button.
     */
    public void cleanup() {
        if (selectionManager != null) {
            selectionManager.removeListener(this);
        }
        selectionManager = null;

        if (focusManager != null) {
            focusManager.removeListener(this);
        }
        focusManager = null;

        if (graph != null) {
            graph.clear();
        }
        frame = null;
        graph = null;
        mouseHandler = null;
        inputModeHandler = null;
        navigationMode = null;
        userData = null;
        highlightStore = null;
        auxiliaryHandler = null;
        removeAll();
    }

    @Override
    public boolean canZoomIn() {
        // Example with the limit on: zoom 3.2 gives false, while exactly 3.0 still allows one more
        // step, which performZoomIn then reduces to a step of 1.0.
        if (zoomLimited) {
            if (getCanvasContext().getZoom() > 3.0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean canZoomOut() {
        return true;
    }

    @Override
    public boolean canFitToScreen() {
        return true;
    }

    @Override
    public void performZoomIn() {
        double currZoom = getCanvasContext().getZoom();
        double zoomStep = DEFAULT_ZOOM_STEP;
        // Example: at zoom 2.9 a full step would reach 3.19, so the step becomes 3.0 / 2.9, about
        // 1.0345, and the result is exactly 3.0.
        if (zoomLimited && ((currZoom * zoomStep) > 3.0)) {
            zoomStep = 3.0 / currZoom; // limit the step so that the zoom does not exceed 3.0
        }
        cy.dgl.L(zoomStep, this);
    }

    /**
     * No limit check is needed here, because the only limit is an upper bound.
     */
    @Override
    public void performZoomOut() {
        cy.dgm.L(DEFAULT_ZOOM_STEP, this);
    }

    @Override
    public void performFitToScreen() {
        cy.dgr.L(null, this);
    }

    public void zoomAtPoint(float zoom, Point onPoint) {
        cy.dgm.L(zoom, this);
    }

    @Override
    public void resetZoomState() {
    }

    /**
     * The rectangle is in component pixels; its corner is converted with toWorldPoint and its size
     * with toWorldLength before s() is called.
     */
    public void zoomToRectangle(Rectangle rect) {
        double zoom = getCanvasContext().getZoom();
        PointD topLeft = toWorldPoint(new Point(rect.x, rect.y));
        s(new RectD(topLeft.x, topLeft.y, toWorldLength(
            rect.width), toWorldLength(rect.height)));

        // If the new zoom is over the limit, the zoom-out command used by performZoomOut is issued
        // with newZoom / 3.0, for example 1.5 for a zoom of 4.5.
        double newZoom = getCanvasContext().getZoom();
        if (zoomLimited && (newZoom > 3.0)) {
            cy.dgm.L((newZoom / 3.0),
                this);
        }
    }

    @Override
    public int getSizeCode() {
        return GeomUtil.sizeCode(getWidth(), getHeight());
    }

    /**
     * x and y come from the view point and width and height from the content rectangle, each
     * rounded by adding 0.5 and truncating: view point (10.4, 20.6) with content 300.5 by 199.2
     * gives (10, 21, 301, 199). The result stays cached until refreshView.
     */
    @Override
    public Rectangle getContentBounds() {
        if (cachedViewport != null) {
            return cachedViewport;
        }

        PointD viewPoint = getViewPoint();
        RectD contentRect = getContentRect();

        cachedViewport = new Rectangle((int) (viewPoint.x + 0.5),
            (int) (viewPoint.y + 0.5),
            (int) (contentRect.width + 0.5),
            (int) (contentRect.height + 0.5));

        return cachedViewport;
    }

    @Override
    public Point getContentCenter() {
        Rectangle viewport = getContentBounds();
        return new Point((int) viewport.getCenterX(), (int) viewport.getCenterY());
    }

    /**
     * Same point as getContentCenter: the center of the cached content bounds.
     */
    @Override
    public Point getZoomCenter() {
        Rectangle viewport = getContentBounds();
        return new Point((int) viewport.getCenterX(), (int) viewport.getCenterY());
    }

    /**
     * Rounded the same way as getContentBounds but computed on each call, not cached.
     */
    @Override
    public Rectangle getViewportBounds() {
        RectD viewport = getViewport();

        return new Rectangle((int) (viewport.x + 0.5),
            (int) (viewport.y + 0.5),
            (int) (viewport.width + 0.5),
            (int) (viewport.height + 0.5));
    }

    /**
     * Cursor choice: a crosshair in the zoom-area and select-area modes, the mouse handler's
     * choice in multi mode, otherwise a hand over any hit item and the default cursor elsewhere.
     */
    @Override
    public void onChartMouseMoved(MouseEvent e) {
        LabeledItem selectedMode = frame.getDesignView().getPrimaryMode();
        int id = Cursor.DEFAULT_CURSOR;

        if ((selectedMode == InteractionMode.ZOOM_AREA_MODE) || (selectedMode == InteractionMode.SELECT_AREA_MODE)) {
            id = Cursor.CROSSHAIR_CURSOR;
        } else if (selectedMode == InteractionMode.MULTI_MODE) {
            id = mouseHandler.getCursorType(e);
        } else {
            if ((e != null) && hasItemAtPoint(e.getPoint())) {
                id = Cursor.HAND_CURSOR;
            }
        }

        setCursor(Cursor.getPredefinedCursor(id));
    }

    /**
     * findItemsAt returns either a list, which may be empty and counts only when it is not, or a
     * label link object, which always counts.
     */
    private boolean hasItemAtPoint(Point clicked) {
        if (clicked == null) {
            return false;
        }
        Object hitItems = findItemsAt(GraphHelper.toWorldPoint(this, clicked));
        boolean hasItem = false;

        if (hitItems instanceof ArrayList) {
            hasItem = ((ArrayList) hitItems).size() > 0;
        } else {
            hasItem = hitItems != null;
        }
        return hasItem;
    }

    @Override
    public void onChartMouseClicked(MouseEvent e) {
    }

    @Override
    public void onChartMousePressed(MouseEvent e) {
    }

    @Override
    public void onChartMouseReleased(MouseEvent e) {
    }

    @Override
    public void onChartMouseEntered(MouseEvent e) {
    }

    @Override
    public void onChartMouseExited(MouseEvent e) {
    }

    @Override
    public void onChartMouseDragged(MouseEvent e) {
    }

    @Override
    public void onChartMouseWheel(MouseEvent e) {
    }

    @Override
    public void onChartDoubleClick(MouseEvent e) {
    }

    @Override
    public void onChartPopupTrigger(MouseEvent e) {
    }

    @Override
    public PlanaheadTab getActiveView() {
        return frame.getDesignView();
    }

    @Override
    public PlanaheadTab getHost() {
        return frame.getDesignView();
    }

    protected ObjectMarkHandler getSelectionManager() {
        if (selectionManager == null) {
            ProjectDesignWindow designView = frame.getDesignView();
            if (designView != null) {
                selectionManager = designView.getSelectionHandler();
                selectionManager.addListener(this);
            }
        }

        return selectionManager;
    }

    public ObjectHighlighter getFocusManager() {
        if (focusManager == null) {
            ProjectDesignWindow designView = frame.getDesignView();
            if (designView != null) {
                focusManager = designView.getFocusHandler();
                focusManager.addListener(this);
            }
        }

        return focusManager;
    }

    public NodeColorMap getHighlightStore() {
        if (highlightStore == null) {
            highlightStore = new NodeColorMap();
        }

        return highlightStore;
    }

    @Override
    public DockableView getDockableView() {
        return null;
    }

    @Override
    public LayoutHolderPanel getLayoutHolder() {
        return frame;
    }

    public Window getWindow() {
        return getHost().getWindow();
    }

    @Override
    public void refreshChart() {
    }

    @Override
    public void chartCreated(ChartEvent event) {
    }

    @Override
    public void chartChanged(ChartEvent event) {
    }

    @Override
    public void chartDisposed(ChartEvent event) {
    }

    /**
     * Input is ignored while primary decorations are off or when the event has no payload; a point
     * event selects what is hit, a rectangle event goes through showItemsDialog.
     */
    @Override
    public void handleChartInput(ChartInputEvent event) {
        if ((event == null) || !isPrimaryDecorationEnabled()) {
            return;
        }

        Object evPoint = event.getPayload();
        if (evPoint == null) {
            return;
        }

        if (event instanceof ChartPointEvent) {
            Object foundItems = findItemsAt(GraphHelper.toWorldPoint(this, (Point) evPoint));
            if (foundItems instanceof ArrayList) {
                // A list hit is marked on the selection handler, while a hit on an HTML label link
                // is reported through onLabelClicked instead.
                selectItems((ArrayList<dY>) foundItems, event.isReplaceSelection());
            } else if (foundItems instanceof HtmlLabelStyle.a) {
                onLabelClicked((HtmlLabelStyle.a) foundItems);
            }
        } else if (event instanceof ChartRectEvent) {
            // The payload is a Rectangle in component pixels; both corners are converted to world
            // points before the box test.
            Rectangle rect = (Rectangle) evPoint;

            Point topLeft = new Point(rect.getLocation());
            Point bottomRight = new Point(topLeft.x + rect.width,
                topLeft.y + rect.height);

            PointD worldTopLeft = GraphHelper.toWorldPoint(this, topLeft);
            PointD worldBottomRight = GraphHelper.toWorldPoint(this, bottomRight);

            RectD worldSelectionRect = new RectD(worldTopLeft, worldBottomRight);
            showItemsDialog(findItemsIn(worldSelectionRect), event.isReplaceSelection());
        }
    }

    /**
     * Hands the link object's description to onLabelSelected, which is empty here.
     */
    private void onLabelClicked(HtmlLabelStyle.a clicked) {
        String result = clicked.getDescription();
        onLabelSelected(result);
    }

    protected void onLabelSelected(String href) {
    }

    /**
     * Marks the objects tagged on the given items; without replace, already marked objects get unmarked.
     */
    public void selectItems(ArrayList<dY> items, boolean replace) {
        // A null or empty list also clears, so clicking empty space drops the selection.
        if (replace || (items == null || items.isEmpty())) {
            // clear selections
            clearSelection();
        }
        if (items == null) {
            return;
        }

        // Tags are gathered into a set, so an object tagged on several hit items is toggled only
        // once.
        HashSet<SelectableObject> itemsToSelect = new HashSet<>();
        for (dY selectedItem : items) {
            Object tag = selectedItem.getTag();

            if (tag instanceof GraphItem) {
                itemsToSelect.addAll(((GraphItem) tag).getTags());
            }
        }

        // add new selections
        ObjectMarkHandler selectionManager = getSelectionManager();
        // Without replace the marks toggle: with A marked and B not, hitting items tagged A and B
        // unmarks A and marks B. With replace everything was cleared above, so every object gets
        // marked; endUpdate reports the batch with this component as the source.
        selectionManager.beginUpdate();

        itemsToSelect.forEach((i) -> {
            if (!replace && selectionManager.isMarked(i)) {
                selectionManager.unmark(i, this);
            } else {
                selectionManager.mark(i, this);
            }
        });

        selectionManager.endUpdate(this);
    }

    /**
     * A null list clears only when replacing; zero or one item is selected directly, and more open
     * a dialog listing the distinct objects tagged on the items.
     */
    private void showItemsDialog(ArrayList<dY> nodes, boolean replace) {
        if (nodes == null) {
            if (replace) {
                clearSelection();
            }
            return;
        }

        if (nodes.size() <= 1) {
            selectItems(nodes, replace);
            return;
        }

        HashMap<SelectableObject, dY> filteredNodes = new HashMap<>();
        for (dY scannedNode : nodes) {
            ObjectMarkHandler selectionManager = getSelectionManager();

            Object tag = scannedNode.getTag();
            if ((selectionManager != null) && (tag instanceof GraphItem)) {
                ((GraphItem) tag).getTags()
                    .forEach((i) -> {
                        // Items sharing an object collapse to one key, so the dialog lists each
                        // object once.
                        filteredNodes.put(i, scannedNode);
                    });
            }
        }

        new SelectAreaDialog(getWindow(), getActiveView(), this, filteredNodes.keySet()).showCentered();
    }

    /**
     * Returns the link of an HTML label at the point, or else a list with the hit port, the objects of hit
     * edges, or the hit node; among group nodes the one with the highest level wins.
     */
    protected Object findItemsAt(PointD worldPoint) {
        // Hit test on the input context's graph, in priority order, returning at the first class
        // of item that is hit: an HTML label link, then a single port, then (only with edge
        // decoration) the shown items of every hit edge's tagged objects, then nodes.
        cP context = getInputModeContext();
        dM graph = context.getGraph();
        for (dP scannedLabel : (List<dP>) (List) graph.oq().dG()) {
            D style = scannedLabel.getStyle();
            if (style instanceof HtmlLabelStyle) {
                HtmlLabelStyle.a foundItem =
                    ((HtmlLabelStyle) style).a(context, scannedLabel,
                        worldPoint);
                if (foundItem != null) {
                    return foundItem;
                }
            }
        }

        ArrayList<dY> foundItems = new ArrayList<>();
        for (eb port : (List<eb>) (List) graph.jD().dG()) {
            boolean hit = GraphHelper.isPortHit(context, worldPoint, port);
            if (hit) {
                foundItems.add(port);
                return foundItems;
            }
        }

        if (edgeDecorationEnabled) {
            for (dF scannedEdge : graph.jC()) {
                if (GraphHelper.isEdgeHit(context, worldPoint, scannedEdge)) {
                    if (scannedEdge.getTag() instanceof GraphItem) {
                        foundItems.addAll(
                            toNodeList(((GraphItem) scannedEdge.getTag()).getTags()));
                    }
                }
            }

            if (foundItems.size() > 0) {
                return foundItems;
            }
        }

        INode deepestGroupNode = null;
        int maxLevel = -1;
        // A hit non-group node with a tag returns at once, even after a group was seen; among
        // groups the deepest one is kept, and at equal depth the first one found stays. Nodes
        // without a tag are ignored.
        for (INode scannedNode : graph.jB()) {
            if (GraphHelper.isNodeHit(context, worldPoint, scannedNode) && (scannedNode.getTag() != null)) {
                if (scannedNode.getTag() instanceof GroupNode) {
                    int curLevel = ((GroupNode) scannedNode.getTag()).getDepth();
                    if (curLevel > maxLevel) {
                        maxLevel = curLevel;
                        deepestGroupNode = scannedNode;
                    }
                    continue;
                }
                foundItems.add(scannedNode);

                return foundItems;
            }
        }

        if (deepestGroupNode != null) {
            foundItems.add(deepestGroupNode);
            return foundItems;
        }

        return foundItems;
    }

    /**
     * Box test with no priority: ports only when the context graph is a ModelGraph, all nodes, and
     * edges only with edge decoration; hit edges are returned as themselves, unlike in
     * findItemsAt.
     */
    public ArrayList<dY> findItemsIn(RectD rect) {
        cP context = getInputModeContext();
        dM graph = context.getGraph();

        ArrayList<dY> foundItems = new ArrayList<>();
        if (graph instanceof ModelGraph) {
            for (eb port : (List<eb>) (List) graph.jD().dG()) {
                boolean hit = GraphHelper.isPortInBox(context, rect, port);
                if (hit) {
                    foundItems.add(port);
                }
            }
        }

        for (INode scannedNode : graph.jB()) {
            boolean hit = GraphHelper.isNodeInBox(context, rect, scannedNode);
            if (hit) {
                foundItems.add(scannedNode);
            }
        }

        if (edgeDecorationEnabled) {
            for (dF scannedEdge : graph.jC()) {
                boolean hit = GraphHelper.isEdgeInBox(context, rect, scannedEdge);
                if (hit) {
                    foundItems.add(scannedEdge);
                }
            }
        }
        return foundItems;
    }

    @Override
    public void handleChartCommand(ChartCommandEvent event) {
        switch (event.getCommand()) {
            // Commands 0 and 1 both go to zoomAtPoint with the event's factor and Point argument;
            // command 3 expects a Rectangle argument, and other codes are ignored.
            case 0:
            case 1:
                float factor = event.getFactor();
                Point pos = (Point) event.getArgument();
                zoomAtPoint(factor, pos);
                break;
            case 2:
                performFitToScreen();
                break;
            case 3:
                Rectangle zoomRect = (Rectangle) event.getArgument();
                zoomToRectangle(zoomRect);
                break;
            default:
                break;
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Every property change, including this component's own, just triggers a repaint.
        repaint();
    }

    @Override
    public void handleGuiEvent(GuiEvent evt) {
        switch (evt.getType()) {
            // Type 7 rebuilds the selection markers from the selection handler; the auto-zoom runs
            // only when another source made the change, so selecting in this view does not move
            // it.
            case 7:
                clearInputSelection();
                clearHighlightStore();

                Object source = evt.getSource();
                refreshSelectionHighlights(source != this);
                break;
            case 85:
                // Type 85 empties the yFiles selection and the highlight indicators, then
                // processes the focused objects.
                clearInputSelection();
                clearHighlights();
                refreshFocusHighlights();
                break;
            default:
                break;
        }
    }

    /**
     * Selects the shown items of every object marked on the selection handler; true also lets the
     * auto-zoom run.
     */
    public void refreshSelectionHighlights(boolean superficial) {
        ObjectMarkHandler markHandler = getSelectionManager();

        if (markHandler != null) {
            markHandler.getSelectedObjects().forEach((i) -> {
                highlightItem(i);
            });
        }
        if (superficial) {
            zoomToSelectionIfNeeded();
        }
    }

    /**
     * Runs unhighlightItem for each focused object, which removes its shown items from the
     * highlight indicator manager.
     */
    public void refreshFocusHighlights() {
        ObjectHighlighter focusHandler = getFocusManager();

        if (focusHandler != null) {
            focusHandler.getFocusedObjects().forEach((i) -> {
                unhighlightItem(i);
            });
        }
    }
}
