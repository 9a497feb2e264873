package ui.schedule.graph.view;

import com.jidesoft.swing.JideButton;
import com.yworks.yfiles.geometry.InsetsD;
import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.geometry.SizeD;
import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.graph.dM;
import com.yworks.yfiles.graph.dQ;
import com.yworks.yfiles.graph.dY;
import com.yworks.yfiles.graph.labelmodels.InteriorStretchLabelModel;
import com.yworks.yfiles.graph.styles.DefaultLabelStyle;
import com.yworks.yfiles.graph.styles.ShapeNodeStyle;
import com.yworks.yfiles.view.GraphComponent;
import com.yworks.yfiles.view.TextWrapping;
import com.yworks.yfiles.view.VerticalAlignment;
import com.yworks.yfiles.view.bM;
import com.yworks.yfiles.view.bl;
import com.yworks.yfiles.view.input.X;
import com.yworks.yfiles.view.input.cP;
import com.yworks.yfiles.view.input.dm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

import ui.report.actions.ReportActions;
import ui.design.model.Design;
import ui.design.model.Network;
import ui.c.n.report.ReportType;
import ui.collapsible.BasePanel;
import ui.chart.nodes.ValueNode;
import ui.timeline.render.ContentRectConstrainer;
import ui.timeline.render.GridPaintProvider;
import ui.timeline.render.LayerMetrics;
import ui.timeline.render.LayerNodeStyle;
import ui.timeline.render.RowGridPaintProvider;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.e.icon.Icons;
import ui.utils.InteractionMode;
import ui.utils.LabeledItem;
import ui.utils.graphtools.ButtonHandler;
import ui.utils.graphtools.GraphOverlayPane;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.options.OptionsSplitPane;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.commands.selection.AutoFitCallback;

/**
 * Panel showing the schedule graph together with its row label area and its header area.
 */
public class ScheduleGraphView
    extends BasePanel
    implements GuiEventListener, ZoomableComponent, AutoFitCallback {

    /**
     * Passed with every command button of this view.
     */
    private static final String SCHEDULE_GRAPH_KEY = "_schedule_graph";

    private ScheduleReportView owner;
    private ScheduleGraphController controller;
    private ZoomableScheduleView mainGraph;
    private GraphComponent labelGraph;
    private GraphComponent headerGraph;
    private Network data;

    private OverlayPanel overlay;


    private JideButton zoomInButton;
    private JideButton zoomOutButton;
    private JideButton zoomFitButton;
    private ResourceToggleButton autoFitButton;
    private ResourceToggleButton selectAreaButton;
    private ResourceToggleButton infoButton;
    private ResourceToggleButton splitToggleButton;

    private OptionsSplitPane splitPane;
    private ScheduleOptionsDialog splitBinder;

    private LayerMetrics timeScale;

    ScheduleGraphView(
        ScheduleReport report, ScheduleReportView owner) {

        super(report);
        this.owner = owner;
        data = report.getScheduleData();
        // timeScale must be set before init, since the header grid, row grid, label rows and drag
        // handlers all read it.
        timeScale = new LayerMetrics(data);

        init();
    }

    private void init() {

        setLayout(new BorderLayout());

        // create panel that host the graph scroll pane and the overlay panel
        JPanel panel = new JPanel(new BorderLayout());
        overlay = new OverlayPanel(panel);  // overlay needs to wrap the panel
        overlay.addOverlayComponent(createLoadingPanel());
        overlay.setOverlayVisible(false);

        // createGraphArea must run before ensureController, because the controller is built from
        // mainGraph.
        panel.add(createGraphArea(), BorderLayout.CENTER);

        // create or refresh the graph controller
        ensureController();

        // toolbar
        add(createToolbar(), BorderLayout.NORTH);

        // split pane
        splitPane = new OptionsSplitPane(getPanel().getHost()) {
            @Override
            public void setOptionsVisible(boolean visible) {
                // only execute when visibility state changes
                if (isOptionsVisible() == visible) {
                    return;
                }

                super.setOptionsVisible(visible);

                // The options component is expected to be the last child of the split pane.
                Component options = getComponent(getComponentCount() - 1);
                if (visible && getVisibleRect().width > 0) {
                    // Places the divider so the options component gets its preferred width at the
                    // right edge. For example, a visible width of 1000 and an options width of 300
                    // put the divider at 700. The width check skips this while the pane has no
                    // visible width yet, which would otherwise give a negative location.
                    setDividerLocation(getDivider(),
                        getVisibleRect().width - options.getPreferredSize().width);
                }
            }
        };

        // Without a constraint, BorderLayout places the split pane in the center.
        add(splitPane);

        // bind split pane controls
        splitBinder = new ScheduleOptionsDialog(splitPane, this);
        // The overlay, which wraps the graph panel, becomes the content side of the split pane.
        splitPane.addOptions(splitBinder, overlay);
        // This goes through the override above. If the pane already reports hidden, it returns
        // without calling super.
        splitPane.setOptionsVisible(false); // hide at startup

        // Needs mainGraph, headerGraph and labelGraph to be assigned, since all three are
        // dereferenced in the listeners.
        registerViewListeners();

        // fill the label graph and refresh the views
        update();

        // limit node drag operation in graph
        installNodeDragHandles(new Rectangle2D.Double(0, 0, 5000, 500));

        // register this view with the current project
        ReportActions.getCurrentProject().register(this);
    }

    /**
     * Creates the panel shown while the graph data is loading.
     */
    private JPanel createLoadingPanel() {

        JPanel panel = new JPanel();
        panel.setBackground(ThemeColors.getPanelBackground());
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        JLabel loading = new JLabel("Loading graph data. Please wait..");
        loading.setHorizontalAlignment(SwingConstants.CENTER);
        // An X alignment of 0.5 centers the component within the vertical BoxLayout.
        loading.setAlignmentX(0.5f);
        loading.setForeground(Color.gray);

        JProgressBar progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
        progressBar.setBorderPainted(false);
        progressBar.setAlignmentX(0.5f);
        progressBar.setPreferredSize(new Dimension(ComponentUtils.scaleFloat(120), ComponentUtils.scaleFloat(8)));

        panel.add(loading);
        panel.add(Box.createVerticalStrut(ComponentUtils.scaleFloat(10)));
        panel.add(progressBar);

        return panel;
    }

    /**
     * Creates the panel holding the main graph with its label and header areas.
     */
    private JPanel createGraphArea() {

        JPanel rootPanel = new TextPanel(new BorderLayout());

        // The label graph must exist before the main graph is created, because createMainGraph
        // hands it to ContentRectConstrainer.
        labelGraph = createLabelGraph();
        headerGraph = createHeaderGraph();
        mainGraph = createMainGraph();

        // construct main graph panel with label and header area
        JPanel gridPanel = new JPanel(new GridBagLayout());
        gridPanel.setBackground(Color.WHITE);
        GridBagConstraints constraints = new GridBagConstraints();

        // top-right corner is the header graph
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.weightx = 1;
        constraints.weighty = 0;
        // The header sits at column 1, row 0, above the main graph. Cell (0,0) stays empty as the
        // corner above the labels. weighty 0 keeps the header at its preferred height.
        gridPanel.add(headerGraph, constraints);

        // left side is the label area
        constraints.fill = GridBagConstraints.VERTICAL;
        constraints.gridx = 0;
        constraints.gridy++;
        constraints.weightx = 0;
        constraints.weighty = 1;
        // gridy becomes 1 here. weightx 0 keeps the label column at its preferred width.
        gridPanel.add(labelGraph, constraints);

        // the main content area is in the center
        constraints.fill = GridBagConstraints.BOTH;
        // gridx becomes 1, so the main graph shares its column with the header and its row with
        // the labels.
        constraints.gridx++;
        constraints.weightx = 1;
        constraints.weighty = 1;
        gridPanel.add(mainGraph, constraints);

        // layered pane that hosts the grid panel
        JLayeredPane layeredPane = new JLayeredPane();
        rootPanel.add(layeredPane, BorderLayout.CENTER);

        ButtonHandler buttonHandler = new ButtonHandler(mainGraph, layeredPane);
        mainGraph.setButtonHandler(buttonHandler);

        // add gridPanel to the layered pane
        layeredPane.setLayout(new BorderLayout());
        layeredPane.add(gridPanel);

        return rootPanel;
    }

    /**
     * Creates the main graph component.
     */
    private ZoomableScheduleView createMainGraph() {

        ZoomableScheduleView graph = new ZoomableScheduleView(owner);

        // scroll bar policy
        graph.gb(32);

        graph.a(bM.cGy);

        graph.setMouseWheelScrollFactor(20);

        graph.setScrollCommandAnimationEnabled(false);
        graph.setFitContentViewMargins(new InsetsD(20, 0, 20, 20));

        graph.a(new ContentRectConstrainer(labelGraph));

        graph.fe(1.0);

        graph.fd(1.0);

        // row grid painted in the background
        graph.getBackgroundGroup().a(new RowGridPaintProvider(
            timeScale, data.getDesigns()), bl.cFo);

        return graph;
    }

    /**
     * Installs drag handlers for schedule item nodes that keep the moved nodes inside the given bounds.
     */
    private void installNodeDragHandles(Rectangle2D.Double bounds) {

        // register listener that provides handle to graph nodes
        mainGraph.getGraph().ol().
            nE().ki().c((node, defaultHandler) -> {

                Object tag = node.getTag();
                if (tag instanceof ValueNode) {
                    return new ConstrainedNodeDrag(
                        bounds,
                        node,
                        new NodeDragLocationHandler(
                            defaultHandler, node, timeScale));
                }
                return null;

            });
    }

    /**
     * Drag handler that keeps the dragged node inside a bounding rectangle.
     */
    private static class ConstrainedNodeDrag extends X {

        private final Rectangle2D.Double bounds;
        private final INode node;
        private RectD constraintRect;

        /**
         * Creates a new instance using the given interactive drag handler.
         *
         * @param bounds the area the node has to stay in
         * @param node the node to be dragged
         * @param handler the interactive drag handler to use
         */
        public ConstrainedNodeDrag(
            Rectangle2D.Double bounds,
            INode node,
            dm handler) {

            super(handler);

            this.bounds = bounds;
            this.node = node;
        }

        @Override
        protected void l(
            cP context,
            PointD originalLocation) {

            super.l(context, originalLocation);

            // compute the constraint rectangle: the bounds reduced by the node size
            constraintRect = new RectD(
                bounds.getX(),
                bounds.getY(),
                bounds.getWidth() - node.getLayout().cO(),
                bounds.getHeight() - node.getLayout().getHeight());
        }

        // constrains the new location to the constraint rectangle
        protected PointD c(
            cP context,
            PointD originalLocation,
            PointD newLocation) {

            // constraintRect is only set once the drag-start override above has run. This must not
            // be reached before it.
            return newLocation.b(constraintRect);

        }
    }

    /**
     * Drag handler that keeps the vertical position of the node and writes the new position back to the
     * node's data.
     */
    private static class NodeDragLocationHandler implements dm {

        private final dm delegate;
        private final INode node;

        private PointD lastLocation;

        private LayerMetrics timeScale;

        /**
         * Initializes this instance.
         *
         * @param delegate the handler the calls are passed to
         * @param node the node that is dragged
         * @param timeScale current time scale instance
         */
        public NodeDragLocationHandler(dm delegate, INode node, LayerMetrics timeScale) {

            this.delegate = delegate;
            this.node = node;
            this.timeScale = timeScale;
        }

        /**
         * Returns the current location of the handle
         */
        @Override
        public com.yworks.yfiles.geometry.j getLocation() {
            return delegate.getLocation();
        }

        @Override
        public void h(cP context) {

            // pass through
            delegate.h(context);

            // store start location
            lastLocation = new PointD(delegate.getLocation());
            // The dragging flag set here is cleared on both cancel and finish, so every exit path
            // resets it.
            setNodeDragging(context, true);
        }

        private void setNodeDragging(cP context, boolean toggle) {
            if (context.jY() instanceof ZoomableScheduleView) {
                ZoomableScheduleView view = (ZoomableScheduleView) context.jY();
                view.setNodeDragging(toggle);
            }
        }

        @Override
        public void a(
            cP context,
            PointD originalLocation,
            PointD newLocation) {

            // keep the original vertical position
            PointD constrainedLocation = new PointD(newLocation.getX(), originalLocation.getY());
            // The Y value is pinned, so purely vertical mouse moves produce the same point and are
            // dropped here. The delegate and the data sync then run only when the X position
            // really changed.
            if (!constrainedLocation.equals(lastLocation)) {
                delegate.a(context, originalLocation, constrainedLocation);
                lastLocation = constrainedLocation;

                syncNodeValue(context, constrainedLocation);
            }
        }

        @Override
        public void a(
            cP context, PointD originalLocation) {

            delegate.a(context, originalLocation);
            setNodeDragging(context, false);
        }

        @Override
        public void b(
            cP context,
            PointD originalLocation,
            PointD newLocation) {

            // pass through
            delegate.b(context, originalLocation, newLocation);

            // synchronize node values from moved node
            syncNodeValue(context, newLocation);

            // select the nodes that intersect the dropped node
            selectNodesAtDrop(context, newLocation);

            setNodeDragging(context, false);
        }

        /**
         * Update the bound data instance for the given location
         */
        private void syncNodeValue(cP context,
            PointD location) {

            // node tag maps to data instance
            Object dataItem = node.getTag();
            if (dataItem instanceof ValueNode) {

                // convert the x position with the current time scale
                ((ValueNode) dataItem).setValue(timeScale.toModelX(location.x));

                if (context.jY() instanceof GraphOverlayPane) {

                    // get current graph instance
                    GraphOverlayPane canvas
                        = (GraphOverlayPane) context.jY();

                    ((ValueNode) dataItem).updateLabel(
                        canvas.getGraph());

                    // update dragged nodes data item
                    ((ValueNode) dataItem).positionNode(canvas.getGraph(),
                        node, timeScale);
                }
            }
        }

        /**
         * Select candidate nodes
         */
        private void selectNodesAtDrop(cP context, PointD location) {

            if (context.jY() instanceof GraphOverlayPane) {
                GraphOverlayPane graphOverlayPane = (GraphOverlayPane) context.jY();
                ArrayList<dY> hits = findNodesAt(graphOverlayPane, location);

                // When nothing is hit, the selection is left unchanged.
                if (hits.size() > 0) {
                    graphOverlayPane.select(hits, true);
                }
            }
        }

        /**
         * Get nodes intersecting the dragged area
         *
         * @param context the graph component to search
         * @param location top-left corner of the dragged node
         * @return the intersecting nodes
         */
        private ArrayList<dY> findNodesAt(
            GraphOverlayPane context, PointD location) {

            double w = node.getLayout().cO();
            double h = node.getLayout().getHeight();

            // return intersecting entities
            return context.getItemsInRect(new RectD(location, new SizeD(w, h)))
                .stream()
                .filter(i -> i instanceof INode)
                .collect(Collectors.toCollection(ArrayList::new));
        }
    }

    private GraphComponent createLabelGraph() {
        GraphComponent labelGraph = new GraphComponent();
        labelGraph.ga(21);
        labelGraph.gb(31);
        labelGraph.setAutoDragEnabled(false);
        labelGraph.a(bM.cGw);

        // set pre-defined width for this view
        labelGraph.setPreferredSize(
            new Dimension(ComponentUtils.scaleFloat(130), labelGraph.getHeight()));

        dQ labelDefaults =
            labelGraph.getGraph().getNodeDefaults().getLabelDefaults();

        InteriorStretchLabelModel model = new InteriorStretchLabelModel();
        model.setInsets(new InsetsD(10));
        labelDefaults.setLayoutParameter(model.a(InteriorStretchLabelModel.Position.CENTER));

        DefaultLabelStyle style = new DefaultLabelStyle();
        style.setVerticalTextAlignment(VerticalAlignment.CENTER);
        style.setTextWrapping(TextWrapping.WRAP);
        style.setTextPaint(LayerMetrics.borderColor);
        labelDefaults.setStyle(style);

        return labelGraph;
    }

    /**
     * Creates the header graph.
     */
    private GraphComponent createHeaderGraph() {

        GraphComponent headerGraph = new GraphComponent();

        headerGraph.ga(21);
        headerGraph.gb(31);
        headerGraph.setAutoDragEnabled(false);
        headerGraph.a(bM.cGw);

        // set pre-defined height for this view
        headerGraph.setPreferredSize(
            new Dimension(headerGraph.getWidth(), ComponentUtils.scaleFloat(65)));

        // grid painted in the background
        headerGraph.getBackgroundGroup().a(new GridPaintProvider(
            timeScale), bl.cFo);

        return headerGraph;
    }

    /**
     * Creates the graph controller or passes the current data to the existing one.
     */
    private void ensureController() {

        // The first call builds the controller around mainGraph. Later calls only hand over the
        // current data and keep the existing controller.
        if (controller == null) {
            controller = new ScheduleGraphController(mainGraph, this);
        } else {
            controller.setData(data);
        }
    }

    /**
     * Creates the graph toolbar
     */
    private ToolBarPanel createToolbar() {

        ToolBarPanel commandBar = new ToolBarPanel(ReportType.AIE_GRAPH_REPORT,
            getOwner().getHost()) {

            // keep the area selection button in sync with the interaction mode
            @Override
            public void onInteractionModeChanged(LabeledItem item) {

                // selectAreaButton is assigned only after this toolbar has been built and
                // registered, so it can still be null when this runs.
                if (selectAreaButton != null) {
                    selectAreaButton.setSelected(item == InteractionMode.SELECT_AREA_MODE);
                }
            }
        };

        // register as toolbar for this type of report
        ReportActions.getSessionContext().register(commandBar);

        // create and register specific buttons for this report
        zoomInButton = commandBar.addCommandToComponent(CommandId.ZOOM_IN, this, SCHEDULE_GRAPH_KEY);

        commandBar.addSeparator();

        zoomOutButton = commandBar.addCommandToComponent(CommandId.ZOOM_OUT, this, SCHEDULE_GRAPH_KEY);

        commandBar.addSeparator();

        zoomFitButton = commandBar.addCommandToComponent(CommandId.ZOOM_FIT, this, SCHEDULE_GRAPH_KEY);

        commandBar.addSeparator();

        // toggle button for the area selection mode
        selectAreaButton = commandBar.addCommandWithMenu(CommandId.SELECT_AREA, this, SCHEDULE_GRAPH_KEY);

        commandBar.addSeparator();

        autoFitButton = commandBar.addSettingCommand(
            CommandId.AUTO_FIT_SELECTION, "AUTO_FIT_SELECTION_SCHEDULE_VIEW", false, false);

        autoFitButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The key must match the one passed to addSettingCommand, so the stored setting
                // and the button state refer to the same entry. After saving, the auto-fit is
                // applied at once.
                ColorScheme.getInstance().putBoolean("AUTO_FIT_SELECTION_SCHEDULE_VIEW",
                    autoFitButton.isSelected());

                invoke();
            }
        });

        commandBar.addSeparator();

        // toggle the tables of the report
        infoButton = commandBar.addTextButton("Info",
            "Show tables", null, true);
        infoButton.setAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                owner.setLayersVisible(infoButton.isSelected());
            }
        });
        infoButton.setIcon(Icons.INFORMATION.getIcon());

        commandBar.addSeparator();

        // add button to show/hide the options panel
        splitToggleButton = commandBar.addSettingsExpansion();
        splitToggleButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The toolbar is created before the split pane in init, so splitPane may still be
                // null.
                if (splitPane != null) {
                    splitPane.setOptionsVisible(!splitPane.isOptionsVisible());
                }
            }
        });

        // update button states
        updateToolbarEnabled();

        return commandBar;
    }

    /**
     * Disables six toolbar buttons while any overlay is visible. The options toggle is not
     * included and stays usable. overlay must already be assigned, which init does before building
     * the toolbar.
     */
    public void updateToolbarEnabled() {

        if (zoomInButton != null) {
            zoomInButton.setEnabled(!overlay.isAnyOverlayVisible());
        }
        if (zoomOutButton != null) {
            zoomOutButton.setEnabled(!overlay.isAnyOverlayVisible());
        }
        if (zoomFitButton != null) {
            zoomFitButton.setEnabled(!overlay.isAnyOverlayVisible());
        }
        if (autoFitButton != null) {
            autoFitButton.setEnabled(!overlay.isAnyOverlayVisible());
        }
        if (selectAreaButton != null) {
            selectAreaButton.setEnabled(!overlay.isAnyOverlayVisible());
        }
        if (infoButton != null) {
            infoButton.setEnabled(!overlay.isAnyOverlayVisible());
        }
    }

    /**
     * Shows or hides the loading overlay and keeps the toolbar buttons in step with it.
     */
    void setLoadingOverlay(boolean visible) {

        overlay.setOverlayVisible(visible);

        // enable/disable toolbar buttons depending on overlay state
        updateToolbarEnabled();
    }

    /**
     * Returns the graph data instance
     */
    public Network getData() {
        return data;
    }

    public LayerMetrics getTimeScale() {
        return timeScale;
    }

    private void registerViewListeners() {

        // Add listener to adapt the visible area of the two accessories graphs.
        mainGraph.addViewportChangedListener((g, e) -> {

            // Assumes the viewport event source is a GraphComponent.
            GraphComponent canvas = (GraphComponent) g;

            // align header graph horizontally to the canvas scrolling
            headerGraph.setViewPoint(new PointD(canvas.getViewPoint().getX(),
                headerGraph.getViewPoint().getY()));

            headerGraph.aof();

            // align label graph vertically to the canvas scrolling
            labelGraph.setViewPoint(new PointD(labelGraph.getViewPoint().getX(),
                canvas.getViewPoint().getY()));

        });

        // refresh node tags and views on zoom
        mainGraph.setZoomListener((ZoomableScheduleView.ZoomListener2) view -> {

            // Node tags are refreshed before the repaints below so the redrawn graphs use the
            // updated tags.
            controller.updateNodeTags();
            mainGraph.aof();

            headerGraph.aof();

        });
    }

    /**
     * Rebuilds the label graph and refreshes the main and the label graph.
     */
    private void update() {

        // Rebuilds the label rows from the current designs, then repaints the main and label
        // graphs.
        labelGraph.getGraph().clear();

        // add table labels to the label graph
        populateLabelNodes();

        mainGraph.aof();

        labelGraph.aof();
    }

    /**
     * Creates one labeled row node per design in the label graph.
     */
    private void populateLabelNodes() {

        dM graph = labelGraph.getGraph();
        graph.clear();

        // Create nodes for all row labels
        boolean colorized = false;
        for (Design current : data.getDesigns()) {

            // Row offsets and heights come from the same time scale and design list as the row
            // grid in the main graph, so each label lines up with its grid row.
            double step = timeScale.getRowTop(current);
            double size = timeScale.getRowSpan(current);
            // Rows alternate starting with white: the first row is white, the second uses
            // rowFillColor, and so on.
            Color fillColor = colorized ? LayerMetrics.rowFillColor : Color.white;

            LayerNodeStyle nodeStyle = new LayerNodeStyle();

            // Create node
            ShapeNodeStyle shapeStyle = new ShapeNodeStyle(nodeStyle);
            shapeStyle.setPaint(fillColor);
            shapeStyle.setPen(LayerMetrics.createAxisPen());

            // create and add the row node
            double width = labelGraph.getPreferredSize().getWidth();
            INode node = graph.a(new RectD(0, step, width, size), shapeStyle);

            // The label node's tag is the Design it stands for.
            node.setTag(current);

            // Create name label
            graph.a(node, current.getName());

            // alternate the row fill color
            colorized = !colorized;
        }
    }

    private void noOp() {

    }

    @Override
    public void handleGuiEvent(GuiEvent e) {

    }

    @Override
    public void cleanup() {

        // Notifies the project first, then releases the controller, then removes all child
        // components.
        ReportActions.notifyProjectChanged(this);
        if (controller != null) {
            controller.cleanup();
        }
        removeAll();
    }

    /**
     * These controller queries report false, and the commands do nothing, while no controller
     * exists.
     */
    @Override
    public boolean isControllerActive() {
        return controller != null && controller.isActive();
    }

    @Override
    public boolean isControllerReady() {
        return controller != null && controller.isReady();
    }

    @Override
    public boolean isControllerBusy() {
        return controller != null && controller.isBusy();
    }

    @Override
    public void activateController() {
        if (controller != null) {
            controller.activate();
        }
    }

    @Override
    public void deactivateController() {
        if (controller != null) {
            controller.deactivate();
        }
    }

    @Override
    public void refreshController() {
        if (controller != null) {
            controller.refresh();
        }
    }

    @Override
    public void releaseController() {
        if (controller != null) {
            controller.release();
        }
    }

    public boolean isAutoFitEnabled() {
        return controller != null && controller.isEditable();
    }

    public void enableAutoFit() {
        if (controller != null) {
            controller.lockEditing();
        }
    }

    @Override
    public void invoke() {
        if (controller != null) {
            controller.applyAutoFit();
        }
    }

    public boolean isFitting() {
        return controller != null && controller.isSelectable();
    }

    public void fitView() {
        if (controller != null) {
            controller.unlockSelecting();
        }
    }
}
