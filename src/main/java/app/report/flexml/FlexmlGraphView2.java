/*
 * Shows a report's network as an interactive graph beside a properties inspector, under a toolbar
 * and with a collapsible options pane. Construction builds, in order, the overlay-wrapped content,
 * a GraphData wrapper of the network, the graph component, a 70/30 split with the inspector, the
 * GraphLayoutManager, the toolbar and the options split pane, then registers for GUI events.
 * Selection events feed the inspector, and the preference events raised by GraphOptionsPanel
 * replace the GraphData and rebuild the layout. Zoom, fit and undo/redo-style commands delegate to
 * the GraphLayoutManager, guarded against it being absent, and cleanup() unregisters and releases
 * everything.
 */
package app.report.flexml;

import com.jidesoft.swing.JideButton;
import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.utils.I;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import ui.frank2.FrankObjectType;
import ui.design.model.Network;
import ui.report.actions.ReportActions;
import ui.data.ObjectMarkHandler;
import ui.data.ObjectType2;
import ui.menu.ResourceCheckBoxMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.frmwork.CommandId;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.utils.InteractionMode;
import ui.utils.LabeledItem;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.options.OptionsSplitPane;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.graphtools.ButtonHandler;
import ui.core.resources.messages.Messages;
import ui.c.n.report.ReportType;
import ui.collapsible.BasePanel;
import ui.views.commands.selection.AutoFitCallback;
import ui.e.icon.Icons;

/**
 *
 * Flexml Graph View
 *
 */
public class FlexmlGraphView2 extends BasePanel implements GuiEventListener, ZoomableComponent, AutoFitCallback {

    /**
     * Key passed when registering the zoom, select-area and expand/collapse toolbar commands with
     * this view.
     */
    private static final String GRAPH_KEY = "_flexml_graph";
    /**
     * Report view handed to the graph component; the details menu's Show Table item toggles its
     * layers visibility.
     */
    private ReportView tableHost;
    /**
     * Layout and zoom manager, created by the first initInteraction call and reused by later
     * rebuilds; the delegating methods null-check it.
     */
    private GraphLayoutManager interaction;
    /**
     * Stays null when createGraphPanel finds the owner already active.
     */
    private FlexmlGraphView graphComponent;
    /**
     * Replaced on each rebuild; the previous instance is cleaned up first by resetGraphData.
     */
    private GraphData graphData;
    /**
     * Network taken from the report; source for each GraphData and, through a lambda, for the
     * inspector.
     */
    private final Network graph;
    private OverlayPanel overlayPanel;
    private JPanel contentPanel;
    private JideButton zoomInButton;
    private JideButton zoomOutButton;
    private JideButton zoomFitButton;
    private ResourceToggleButton autoFitToggle;
    private ResourceToggleButton selectAreaButton;
    private ResourceJideButton collapseAllButton;
    private ResourceJideButton expandAllButton;
    private ResourceToggleButton optionsToggle;
    private ResourceJideButton detailsButton;
    /**
     * This flag and collapsing are true only while expandAll or collapseAll runs, and the
     * expand/collapse callbacks forward them to the manager.
     */
    private boolean expanding = false;
    private boolean collapsing = false;
    private OptionsSplitPane optionsSplitPane;
    private GraphOptionsPanel optionsPanel;
    /**
     * Tracks whether the inspector split is shown; the details menu reads it for its check mark
     * and to choose the toggle direction.
     */
    private boolean showProperties = true;
    private ProportionalSplitPane contentSplitPane;
    private JPanel tableContainer;
    private JPanel graphContainer;
    private PropertiesPanel inspectorPanel;

    /**
     * Mark handler from the session context; it supplies the marked objects for the inspector and
     * is unregistered in cleanup().
     */
    private ObjectMarkHandler eventRegistry;

    /**
     *
     * Creates new FlexmlGraphView
     *
     */
    public FlexmlGraphView2(FlexmlReport report, ReportView tableHost) {
        super(report);
        this.tableHost = tableHost;
        this.graph = report.getGraphData();
        eventRegistry = ReportActions.getSessionContext().getMarkHandler();

        // init() relies on graph and eventRegistry being assigned above: resetGraphData reads the
        // network and the end of init registers with the mark handler.
        init();
    }

    private void init() {

        // set up panel layout
        setLayout(new BorderLayout());

        // The content is wrapped by the overlay so the loading panel can cover it; overlayPanel
        // must exist before createToolBar, whose updateButtonStates queries it.
        contentPanel = new JPanel(new BorderLayout());
        overlayPanel = new OverlayPanel(contentPanel);
        overlayPanel.addOverlayComponent(createLoadingPanel());

        // GraphData is built before initInteraction and createToolBar, which both use it;
        // updateButtonStates reads graphData.isEditable().
        resetGraphData();

        // create graph panel
        tableContainer = createGraphPanel();

        // split panel
        contentSplitPane = new ProportionalSplitPane(JSplitPane.HORIZONTAL_SPLIT);

        // The graph panel sits in its own container so setPropertiesVisible can move it in and out
        // of the split.
        graphContainer = new JPanel(new BorderLayout());
        graphContainer.add(tableContainer);

        contentSplitPane.add(graphContainer);

        JPanel inspector = createInspectorPanel();
        
        contentSplitPane.add(inspector);
        contentSplitPane.setShowGripper(true);
        contentSplitPane.setProportionalLayout(true);

        // The graph side gets 70% of the width and the inspector the rest; a 1000 px wide split
        // gives the graph about 700 px.
        double []proportion = {0.7};
        contentSplitPane.setProportions(proportion);

        contentPanel.add(contentSplitPane, BorderLayout.CENTER);

        // initialize graph interaction
        initInteraction();

        // create FlexmlGraphView toolbar
        add(createToolBar(), BorderLayout.NORTH);

        // create option panel
        optionsSplitPane = new OptionsSplitPane(getPanel().getHost())
        {
            @Override
            public void setOptionsVisible(boolean visible)
            {
                // A call that would not change visibility returns here, so the divider is not
                // moved again.
                if(isOptionsVisible() == visible)
                {
                    return;
                }
                super.setOptionsVisible(visible);

                // After showing, the divider is placed so the last child gets its preferred width:
                // a visible width of 900 and a preferred width of 300 put the divider at 600.
                // While the pane has no visible width yet, the divider is left alone.
                Component component = getComponent(getComponentCount() - 1);
                if(visible && getVisibleRect().width > 0)
                {
                    setDividerLocation(getDivider(), getVisibleRect().width -
                        (int) component.getPreferredSize().getWidth());
                }
            }
        };

        // Added without a constraint, so BorderLayout puts it in CENTER below the toolbar; the
        // overlay-wrapped content lives inside it.
        add(optionsSplitPane);

        optionsPanel = new GraphOptionsPanel(optionsSplitPane, this);
        optionsSplitPane.addOptions(optionsPanel, overlayPanel);
        // Options start hidden; the toolbar's options toggle flips them.
        optionsSplitPane.setOptionsVisible(false);

        if (interaction != null) {
            interaction.refreshView();
        }

        // Listens to both the mark handler and the current project; cleanup() removes both
        // registrations.
        eventRegistry.addListener(this);
        ReportActions.getCurrentProject().addListener(this);
    }

    private JPanel createInspectorPanel() {
        inspectorPanel = new PropertiesPanel( () -> {
                return graph;
                } );
            
        return inspectorPanel;
   }    
    
    private void setPropertiesVisible(boolean visible)
    {
        this.showProperties = visible;

        // When showing, tableContainer is put back into graphContainer first, which takes it out
        // of contentPanel because a Swing component has only one parent, and then the split pane
        // returns to contentPanel's center.
        if(visible)
        {
            graphContainer.add(tableContainer);

            contentPanel.add(contentSplitPane);
        } else {

            // Hiding drops the whole split, inspector included, and shows the graph panel directly
            // in contentPanel's center.
            contentPanel.remove(contentSplitPane);

            contentPanel.add(tableContainer);
        }

        contentSplitPane.repaint();
        // revalidate is needed because the component tree changed; without it the new arrangement
        // is not laid out.
        revalidate();
    }

    /**
     *
     * Creates loading panel
     *
     */
    private JPanel createLoadingPanel() {
        // Vertical stack of a grey centred message, a scaled gap and a slim indeterminate progress
        // bar; this is the overlay that setOverlayVisible shows over the content.
        JPanel panel = new JPanel();
        panel.setBackground(ThemeColors.getPanelBackground());
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        JLabel label = new JLabel("Loading graph data. Please wait...");
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setAlignmentX(CENTER_ALIGNMENT);
        label.setForeground(Color.gray);

        JProgressBar progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
        progressBar.setBorderPainted(false);
        progressBar.setAlignmentX(CENTER_ALIGNMENT);
        progressBar.setPreferredSize(new Dimension(ComponentUtils.scaleFloat(120.0F), ComponentUtils.scaleFloat(8.0F)));

        panel.add(label);
        panel.add(Box.createVerticalStrut(ComponentUtils.scaleFloat(10.0F)));
        panel.add(progressBar);

        return panel;
    }

    /**
     *
     * Resets FlexmlGraphView model
     *
     */
    private void resetGraphData() {
        // clean up old data source
        if (graphData != null) {
            // Releases the old wrappers before replacing them; on the first call graphData is
            // still null.
            graphData.cleanup();
        }

        // create GraphData source object
        graphData = new GraphData(graph);
    }

    /**
     *
     * Creates graph view panel
     *
     */
    private JPanel createGraphPanel() {
        JPanel panel = new TextPanel(new BorderLayout());

        // owner already active: return the empty panel
        if (getOwner().isActive()) {
            // With the owner already active, the empty panel is returned and graphComponent stays
            // null, which is then what GraphLayoutManager receives in initInteraction.
            return panel;
        }

        // initialize graph component
        graphComponent = new FlexmlGraphView(tableHost);

        // Limiting the total zoom level
        graphComponent.setZoomLimited(true);

        graphComponent.setEdgeDecorationEnabled(true);

        // Register expand/collapse handlers
        graphComponent.getNavigationInputMode().aI((source, e)
                -> onExpandRequest(source, e));

        // Routes aG callbacks to onCollapseRequest, as aI above routes to onExpandRequest.
        graphComponent.getNavigationInputMode().aG((source, e)
                -> onCollapseRequest(source, e));


        JLayeredPane jp = new JLayeredPane();

        panel.add(jp, BorderLayout.CENTER);

        // ButtonHandler gets both the graph component and the layered pane and is installed as a
        // corner component of the graph.
        ButtonHandler buttonHandler = new ButtonHandler(graphComponent, jp);
        graphComponent.addCornerComponent(buttonHandler);

        // The layered pane uses BorderLayout so the graph component fills it.
        jp.setLayout(new BorderLayout());
        jp.add(graphComponent);

        return panel;
    }

    /**
     *
     * Initializes graph interaction
     *
     */
    private void initInteraction() {
        // The first call creates the manager with this view as callback; later calls from
        // rebuildGraph hand the fresh GraphData to the existing manager.
        if (interaction == null) {
            interaction = new GraphLayoutManager(graphData, graphComponent, this);
        } else {
            interaction.rebuildGraph(graphData);
        }
    }

    /**
     *
     * Creates FlexmlGraphView toolbar
     *
     */
    private ToolBarPanel createToolBar() {
        ToolBarPanel toolBar = new ToolBarPanel(ReportType.AIE_GRAPH_REPORT, getOwner().getHost()) {
            @Override
            public void onInteractionModeChanged(LabeledItem currentMode) {
                // selectAreaButton is assigned only after the toolbar is built, so the check
                // covers mode changes reported before then; the toggle is selected exactly when
                // the mode is SELECT_AREA_MODE.
                if (selectAreaButton != null) {
                    selectAreaButton.setSelected(currentMode == InteractionMode.SELECT_AREA_MODE);
                }
            }
        };
        ReportActions.getSessionContext().registerToolBar(toolBar);

        // zoom buttons
        zoomInButton = toolBar.addCommandToComponent(CommandId.ZOOM_IN, this, GRAPH_KEY);
        toolBar.addSeparator();
        zoomOutButton = toolBar.addCommandToComponent(CommandId.ZOOM_OUT, this, GRAPH_KEY);
        toolBar.addSeparator();
        zoomFitButton = toolBar.addCommandToComponent(CommandId.ZOOM_FIT, this, GRAPH_KEY);
        toolBar.addSeparator();

        // button with a menu
        selectAreaButton = toolBar.addCommandWithMenu(CommandId.SELECT_AREA, this, GRAPH_KEY);
        toolBar.addSeparator();

        // auto fit button
        autoFitToggle = toolBar.addSettingCommand(CommandId.AUTO_FIT_SELECTION, "AUTO_FIT_SELECTION_FLEXML_GRAPH_VIEW", false, false);

        // Stores the toggle state under the same preference key it was created with, then applies
        // the auto-fit policy at once through invoke().
        autoFitToggle.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ColorScheme.getInstance().setBoolean("AUTO_FIT_SELECTION_FLEXML_GRAPH_VIEW", autoFitToggle.isSelected());
                    FlexmlGraphView2.this.invoke();
            }
        });
        toolBar.addSeparator();

        /**
         *
         * Expand/Collapse operation initialization
         *
         */
        ExpandCollapseAction expandCollapseAction = new ExpandCollapseAction();
        // Both buttons share one ExpandCollapseAction, which tells them apart by action command.
        collapseAllButton = toolBar.addNamedButton("collapse_all",
            "Collapse All", Messages.AieGraphReportContainer_COLLAPSE_ALL,
            null, expandCollapseAction, GRAPH_KEY);
        toolBar.addSeparator();

        expandAllButton = toolBar.addNamedButton("expand_all",
            "Expand All", Messages.AieGraphReportContainer_EXPAND_ALL,
            null, expandCollapseAction, GRAPH_KEY);
        toolBar.addSeparator();


        // details
        detailsButton = toolBar.addNamedIconButton("Info", Icons.INFORMATION, "Show Details...", (Resource2) null);
        // The button shows the disabled rendering of the information icon even while it is
        // enabled.
        detailsButton.setIcon( Icons.toDisabledIcon( Icons.INFORMATION.getIcon() ) );
        // A click queues showContextMenu with a synthetic mouse event on the details button at its
        // lower-left corner, x 0 and y equal to the button height.
        detailsButton.addActionListener((e)->{SwingUtilities.invokeLater( ()-> showContextMenu(new MouseEvent(detailsButton, 500, 0L, 0, 0, detailsButton.getHeight(), 1, false)));});

        // options toggle button
        optionsToggle = toolBar.addSettingsExpansion();
        // Flips options visibility; the overridden setOptionsVisible then sizes the divider.
        optionsToggle.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (optionsSplitPane != null) {
                    optionsSplitPane.setOptionsVisible(!optionsSplitPane.isOptionsVisible());
                }
            }
        });

        // Sets the initial enabled states; this needs overlayPanel and graphData, both created
        // earlier in init().
        updateButtonStates();

        return toolBar;
    }

    private void showContextMenu(MouseEvent e)
    {
        Point loc = MouseInfo.getPointerInfo().getLocation();
        loc.x -= 5;
        loc.y -= 5;
        // A new popup is built on each call, so its check marks reflect the current inspector and
        // table-layer state.
        JPopupMenu popup = new ResourcePopupMenu();

        ResourceCheckBoxMenuItem checkBoxMenuItem = new ResourceCheckBoxMenuItem(
            "Show Properties", (Resource2) null);
        checkBoxMenuItem.setSelected(showProperties);
        // Toggles against showProperties as it is at click time.
        checkBoxMenuItem.addActionListener((event)->{setPropertiesVisible(!showProperties);});
        popup.add(checkBoxMenuItem);

        checkBoxMenuItem = new ResourceCheckBoxMenuItem("Show Table", (Resource2) null);
        checkBoxMenuItem.setSelected(tableHost.isLayersVisible() );
        checkBoxMenuItem.addActionListener((event)->{tableHost.setLayersVisible(!tableHost.isLayersVisible() );});
        popup.add(checkBoxMenuItem);

        ComponentUtils.showPopupAtEvent(popup, e);
        
    }

    /**
     *
     * Updates toolbar button states
     *
     */
    public void updateButtonStates() {

        // The zoom, fit, auto-fit, select-area and details controls are disabled while any overlay
        // is shown, such as the loading panel; the null checks allow calls before the toolbar has
        // assigned the buttons.
        if (zoomInButton != null) {
            zoomInButton.setEnabled(!overlayPanel.isAnyOverlayVisible());
        }

        if (zoomOutButton != null) {
            zoomOutButton.setEnabled(!overlayPanel.isAnyOverlayVisible());
        }

        if (zoomFitButton != null) {
            zoomFitButton.setEnabled(!overlayPanel.isAnyOverlayVisible());
        }

        if (autoFitToggle != null) {
            autoFitToggle.setEnabled(!overlayPanel.isAnyOverlayVisible());
        }
        if (selectAreaButton != null) {
            selectAreaButton.setEnabled(!overlayPanel.isAnyOverlayVisible());
        }

        if (detailsButton != null) {
            detailsButton.setEnabled(!overlayPanel.isAnyOverlayVisible());
        }


        // Expand All and Collapse All also need an editable GraphData, so graphData must be
        // non-null here.
        if (expandAllButton != null) {
            expandAllButton.setEnabled(graphData.isEditable() && !overlayPanel.isAnyOverlayVisible());
        }

        if (collapseAllButton != null) {
            collapseAllButton.setEnabled(graphData.isEditable() && !overlayPanel.isAnyOverlayVisible());
        }
    }

    /**
     * Shows or hides the loading overlay and then re-evaluates the button states to match.
     */
    void setOverlayVisible(boolean visible) {
        overlayPanel.setOverlayVisible(visible);
        updateButtonStates();
    }

    /**
     * Order matters: new GraphData first, then the manager rebuilds from it, then the buttons
     * re-read its editability.
     */
    private void rebuildGraph() {

        // update graph data
        resetGraphData();

        // rebuild graph
        initInteraction();

        // update toolbar
        updateButtonStates();
    }

    /**
     *
     * Handles GUI events
     *
     */
    @Override
    public void handleGuiEvent(GuiEvent e) {
        switch (e.getType()) {  
            
            // selection changed
            case 7: {
                // Refreshes the inspector with the marked objects of the five flexml object types,
                // then repaints.
                ObjectType2 types[] = { FrankObjectType.FRANK_FLEXML_DESIGN, FrankObjectType.FRANK_FLEXML_CONNECTION, FrankObjectType.FRANK_FLEXML_LAYER, FrankObjectType.FRANK_FLEXML_OPERATOR, FrankObjectType.FRANK_FLEXML_PORT };
                inspectorPanel.setSelection( getEventRegistry().getMarkedObjects(types));
                repaint();
                
            }
            break;
                
            // Graph setting changed
            case 544: {
                // Only the three graph preference keys that GraphOptionsPanel sends as the event
                // object trigger a rebuild, and any other setting is ignored. The controls are
                // synced first so they match the stored preferences, for example after the options
                // panel's reset.
                Object data = e.getObject();
                if (data != null
                    && (data.equals("FRANK_SHOW_FLEXML_GRAPH_VERTICAL_LAYOUT_PREFERENCE")
                    || data.equals("FRANK_SHOW_FLEXML_GRAPH_TENSOR_INFO_PREFERENCE")
                    || data.equals("FRANK_SHOW_FLEXML_GRAPH_PORT_NAME_PREFERENCE"))) {
                    optionsPanel.update();

                    rebuildGraph();
                }
                break;
            }

                    
            default: {
            }
        }
    }

    /**
     *
     * Cleanup resources
     *
     */
    @Override
    public void cleanup()
    {
        if(eventRegistry != null)
        {
            eventRegistry.removeListener(this);
        }
        // Project change is notified with this view before the project listener is removed.
        ReportActions.notifyProjectChanged(this);
        ReportActions.getCurrentProject().removeListener(this);
        if (graphData != null) {
           graphData.cleanup();
        }
        if (interaction != null) {
            interaction.cleanup();
        }
        // Child components are removed last, after the data and the manager have released their
        // resources.
        removeAll();
    }

    private ObjectMarkHandler getEventRegistry() {
        return eventRegistry;
    }
    
    @Override
    public boolean canZoomIn() {
        // The capability queries below return false, and the zoom and image actions do nothing,
        // while no manager exists.
        return interaction != null && interaction.canZoomIn();
    }

    @Override
    public boolean canZoomOut() {
        return interaction != null && interaction.canZoomOut();
    }

    @Override
    public boolean canSaveImage() {
        return interaction != null && interaction.canSaveImage();
    }

    /**
     *
     * Save context image
     *
     */
    @Override
    public void saveImage() {
        if (interaction != null) {
            interaction.saveImage();
        }
    }

    /**
     *
     * Zoom in
     *
     */
    @Override
    public void zoomIn() {
        if (interaction != null) {
            interaction.zoomIn();
        }
    }

    /**
     *
     * Zoom out
     *
     */
    @Override
    public void zoomOut() {
        if (interaction != null) {
            interaction.zoomOut();
        }
    }

    /**
     *
     * Zoom to fit
     *
     */
    @Override
    public void zoomToFit() {
        if (interaction != null) {
            interaction.zoomToFit();
        }
    }

    /**
     * Zooming to the selection is offered while nodes are selected.
     */
    public boolean canUndo() {
        // Returns the manager's hasUndo(), or false without a manager.
        return interaction != null && interaction.hasUndo();
    }

    /**
     * Zooming to the focused nodes is offered while any are focused.
     */
    public boolean canRedo() {
        // Returns the manager's hasRedo(), or false without a manager.
        return interaction != null && interaction.hasRedo();
    }

    public boolean canZoom() {
        // Backed by the manager's canFitContent().
        return interaction != null && interaction.canFitContent();
    }

    public void fitToView() {
        if (interaction != null) {
            interaction.fitContent();
        }
    }

    public void resetView() {
        if (interaction != null) {
            interaction.resetZoom();
        }
    }

    public boolean isAutoFitEnabled() {
        return autoFitToggle != null && autoFitToggle.isSelected();
    }

    public void fitSelection() {
        // Delegates to the manager's undo().
        if (interaction != null) {
            interaction.undo();
        }
    }

    /**
     *
     * Invoke auto fit policy
     *
     */
    @Override
    public void invoke() {
        // Runs the manager's auto-fit policy; the auto-fit toggle also calls this whenever it
        // changes.
        if (interaction != null) {
            interaction.invoke();
        }
    }

    public boolean isAnimating() {
        // Reports the manager's hasRedo(), the same query that canRedo() uses.
        return interaction != null && interaction.hasRedo();
    }

    public void stopAnimation() {
        // Delegates to the manager's redo().
        if (interaction != null) {
            interaction.redo();
        }
    }

    /**
     *
     * Expand all / collapse all action
     *
     */
    private class ExpandCollapseAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent e) {
            // The expand_all command expands, and any other command, including the collapse
            // button's, collapses. Each flag is raised only around its bulk call, and the layout
            // is run once afterwards with runLayout(false).
            if ("expand_all".equals(e.getActionCommand())) {
                expanding = true;
                interaction.expandAll();
                expanding = false;
            } else {
                collapsing = true;
                interaction.collapseAll();
                collapsing = false;
            }

            interaction.runLayout(false);
        }
    }

    /**
     *
     * Called when a group is expanded
     *
     */
    private void onExpandRequest(Object handler, I<INode> node) {
        if (interaction != null) {
            // Passes the expanding flag to the manager's onNodeMoved; it is true only inside an
            // Expand All run.
            interaction.onNodeMoved(handler, node, expanding);
        }
    }

    /**
     *
     * Called when a group is collapsed
     *
     */
    private void onCollapseRequest(Object handler, I<INode> node) {
        if (interaction != null) {
            // Passes the collapsing flag to onNodeDragFinished; it is true only inside a Collapse
            // All run.
            interaction.onNodeDragFinished(handler, node, collapsing);
        }
    }
}
