/*
 * Builds the AIE graph view: a toolbar above an options split pane whose main area lays a loading
 * indicator over the graph component. The group mode is stored through ColorScheme and picks the
 * Grouping strategy that one PlLayoutController renders; switching modes replaces the strategy but
 * keeps the controller. Toolbar buttons and the ZoomableComponent methods delegate to that
 * controller. Button states follow the overlay's visibility and whether the strategy uses
 * subgraphs. Construction must load the model before the group mode, and create the strategy and
 * graph component before the controller; cleanup releases them and unregisters from the project.
 */
package ui.aie.graph.view;

import com.jidesoft.swing.JideButton;
import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.utils.I;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

import ui.report.actions.ReportActions;
import ui.aie.buffer.AieGraphModel;
import ui.c.n.report.ReportType;
import app.grouping.Grouping;
import app.grouping.SubgraphGrouping;
import app.grouping.TableGrouping;
import app.grouping.Grouping2;
import ui.waveform.report.ReportBase;
import ui.collapsible.BasePanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.resource.Resource2;
import ui.e.icon.Icons;
import ui.utils.InteractionMode;
import ui.utils.LabeledItem;
import ui.utils.graphtools.ButtonHandler;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.combo.render.ResourceComboRenderer;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.options.OptionsSplitPane;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.commands.selection.AutoFitCallback;
import ui.core.resources.messages.Messages;

public class AieGraphPanel extends BasePanel implements GuiEventListener,
        ZoomableComponent, AutoFitCallback {

    /**
     * Group modes in combo order; getName is the value stored in the settings, and getDescription
     * is the text shown in the view combo.
     */
    private enum GroupMode {

        SUBGRAPH("Subgraph", "Subgraph View"), TILE("Tile", "Partition View"), TABLE("Table", "Tile View"), NONE("None", "Flat View");

        private final String m_name;

        private final String description;

        /**
         * Looks up by constant name, such as "TILE", through Enum.valueOf, which throws
         * IllegalArgumentException for an unknown name, unlike fromName.
         */
        public static GroupMode parse(String pName) {
            return GroupMode.valueOf(GroupMode.class, pName);
        }

        GroupMode(final String name, final String description) {
            m_name = name;
            this.description = description;
        }

        /**
         * Matches the display name case-sensitively: "Table" gives TABLE, while "table", null or
         * any unknown value falls back to SUBGRAPH.
         */
        public static GroupMode fromName(final String name) {
            final GroupMode[] gmArray = GroupMode.values();

            for (final GroupMode gm : gmArray) {
                if (gm.getName().equals(name)) {
                    return gm;
                }
            }
            return SUBGRAPH;
        }

        /**
         * Returns an array of modes available if there are groups or nodes in
         * the graph.
         * 
         * @param hasGroups
         *            groups in graph
         * @param hasNodes
         *            nodes in graph
         * @return array of GroupModes
         */
        public static GroupMode[] getAvailableModes(final boolean hasGroups, final boolean hasNodes) {
            // Keeps declaration order and drops TABLE when there are no nodes and TILE when there
            // are no groups; e.g. hasGroups false and hasNodes true yields SUBGRAPH, TABLE, NONE.
            final ArrayList<GroupMode> list = new ArrayList<>();
            for (int i = 0; i < GroupMode.values().length; i++) {
                if (GroupMode.values()[i].equals(GroupMode.TABLE) && !hasNodes) {
                    continue;
                }
                if (GroupMode.values()[i].equals(GroupMode.TILE) && !hasGroups) {
                    continue;
                }
                list.add(GroupMode.values()[i]);
            }

            return list.toArray(new GroupMode[list.size()]);
        }

        public String getName() {
            return m_name;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * Key passed with the zoom, select-area and expand/collapse toolbar commands to tie them to
     * this graph view.
     */
    private static final String GRAPH_KEY = "_aie_graph";

    private AieGraphContainer container;

    private AieGraphModel graph;

    /**
     * Created once in updateController and kept across group mode changes; every delegating method
     * treats null as unavailable.
     */
    private PlLayoutController controller;

    /**
     * Stays null when the owner is active at construction, and cleanup sets it to null; cleanup
     * uses it as its guard.
     */
    private AieGraphSelectionHandler graphComponent;

    /**
     * Grouping for the current groupMode; createViewStrategy replaces it and cleans up the
     * previous one first.
     */
    private Grouping viewStrategy;

    private GroupMode groupMode;

    private OverlayPanel overlay;

    private JideButton zoomInButton;

    private JideButton zoomOutButton;

    private JideButton zoomFitButton;

    private ResourceToggleButton autoFitToggle;

    private ResourceToggleButton selectAreaToggle;

    private ResourceJideButton collapseAllButton;

    private ResourceJideButton expandAllButton;

    private ResourceToggleButton showTablesToggle;

    private ResourceComboBox viewCombo;

    private ResourceToggleButton overviewToggle;

    /** True while expanding nodes within an "expand all" command */
    private boolean expandingAll = false;

    /** True while collapsing nodes within a "collapse all" command */
    private boolean collapsingAll = false;

    private OptionsSplitPane splitPane;

    /**
     * Options panel shown in the split pane; it is refreshed when the FIFO display event arrives
     * in handleGuiEvent.
     */
    private AieGraphOptionsDialog graphUpdater;

    public AieGraphPanel(final ReportBase report,
            final AieGraphContainer container) {
        super(report);
        this.container = container;
        // The model must be set before loadGroupMode, which queries it for groups and nodes, and
        // groupMode must be set before init builds the strategy from it.
        graph = this.container.getDataModel();

        groupMode = loadGroupMode();

        init();
    }

    /**
     * Creates and populates all components of the AIE Graph view with the main
     * data model exposed by the container. It performs the following steps:
     * <ol>
     * <li>Initializes this panel with a BorderLayout</li>
     * <li>Creates the view strategy</li>
     * <li>Creates and adds the graph component</li>
     * <li>Creates the PlLayoutController</li>
     * <li>Adds the toolbar</li>
     * <li>Adds the options split pane</li>
     * <li>Registers this panel as a listener</li>
     * </ol>
     */
    private void init() {
        // Initialize panel
        setLayout(new BorderLayout());

        // The graph goes into loadingPanel, which the overlay wraps so the loading indicator can
        // cover it. The steps below run in a fixed order: updateController needs both the strategy
        // and the graph component, and the toolbar's updateButtonStates needs the overlay and the
        // strategy.
        final JPanel loadingPanel = new JPanel(new BorderLayout());
        overlay = new OverlayPanel(loadingPanel);
        overlay.addOverlayComponent(createLoadingPanel());

        // Create view strategy
        createViewStrategy();
        // Create graph component
        loadingPanel.add(createGraphPanel(), BorderLayout.CENTER);
        // Create layout controller
        updateController();
        // Create operations toolbar
        ToolBarPanel toolBar = createToolBar();
        add(toolBar, BorderLayout.NORTH);
        // Opening the options moves the divider so that the options panel, the last child, gets
        // its preferred width. For example, a visible width of 800 and a preferred width of 250
        // put the divider at 550. Nothing moves while the pane has no visible width, and a call
        // with the current state returns at once.
        splitPane = new OptionsSplitPane(getReportView().getOptionsModel()) {
            @Override
            public void setOptionsVisible(boolean value) {
                if (isOptionsVisible() == value) {
                    return;
                }
                super.setOptionsVisible(value);

                Component options = getComponent(getComponentCount() - 1);

                if (value) {
                    if ((getVisibleRect().width > 0)) {

                        setDividerLocation(getDivider(), getVisibleRect().width - options.getPreferredSize().width);

                    }
                }
            }
        };
        add(splitPane);

        // The options dialog needs the split pane, so it is built afterwards; addOptions pairs it
        // with the overlay as the main content.
        graphUpdater = new AieGraphOptionsDialog(splitPane, this);
        splitPane.addOptions(graphUpdater, overlay);

        // Starts with the options hidden, then lets the controller draw the initial view if one
        // was created.
        this.splitPane.setOptionsVisible(false);
        if (controller != null) {
            controller.refreshView();
        }
        // Registers for GUI events such as the FIFO setting change; cleanup removes this listener.
        ReportActions.getCurrentProject().addListener(this);
    }

    /**
     * Builds the overlay shown while graph data loads: a grey centred label over an indeterminate
     * progress bar, sized through ComponentUtils.scaleFloat.
     */
    private JPanel createLoadingPanel() {
        final JPanel pane = new JPanel();
        pane.setBackground(ThemeColors.getPanelBackground());
        pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
        final JLabel label = new JLabel("Loading graph data. Please wait...");
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setAlignmentX(Component.CENTER_ALIGNMENT);
        label.setForeground(Color.gray);
        JProgressBar progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
        progressBar.setBorderPainted(false);
        progressBar.setAlignmentX(Component.CENTER_ALIGNMENT);
        progressBar.setPreferredSize(new Dimension(ComponentUtils.scaleFloat(120), ComponentUtils.scaleFloat(8)));

        pane.add(label);
        pane.add(Box.createVerticalStrut(ComponentUtils.scaleFloat(10)));
        pane.add(progressBar);
        return pane;
    }

    /**
     * Creates the actual view strategy used by the PlLayoutController based on
     * the selected group mode.
     */
    private void createViewStrategy() {
        // Clean up beforehand
        if (viewStrategy != null) {
            viewStrategy.cleanup();
        }

        // Every strategy gets the same model; NONE and the default branch both use the plain
        // Grouping.
        switch (groupMode) {
            case TILE:
                viewStrategy = new Grouping2(graph);
                break;
            case TABLE:
                viewStrategy = new TableGrouping(graph);
                break;
            case SUBGRAPH:
                viewStrategy = new SubgraphGrouping(graph);
                break;
            case NONE:
            default:
                viewStrategy = new Grouping(graph);
                break;
        }
    }

    /**
     * Creates the graph component, expansion listeners and appropriate panning
     * controls for the graph. The graph is rendered in a panel to allow adding
     * non-graphical components.
     *
     * @return a panel with the graph and panning controls
     */
    private JPanel createGraphPanel() {
        final TextPanel panel = new TextPanel(new BorderLayout());
        // When the owner reports active, the panel stays empty and graphComponent stays null, so
        // the controller gets no component and cleanup later returns at its guard.
        if (getOwner().isActive()) {
            return panel;
        }

        graphComponent = new AieGraphSelectionHandler(container);
        graphComponent.setZoomLimited(true);
        graphComponent.setEdgeDecorationEnabled(true);
        // Navigation requests are routed to onExpandRequest and onCollapseRequest, which add the
        // bulk-operation flags before reaching the controller.
        graphComponent.getNavigationInputMode().aI((source, args) -> this.onExpandRequest(source, args));
        graphComponent.getNavigationInputMode().aG((source, args) -> this.onCollapseRequest(source, args));

        // Add graph component to panning component
        JLayeredPane layeredPane = new JLayeredPane();
        panel.add(layeredPane, BorderLayout.CENTER);

        // Add the panning buttons to the graph component
        final ButtonHandler buttonHandler = new ButtonHandler(graphComponent,
                layeredPane);
        // The panning buttons sit in a corner of the graph component, and the BorderLayout lets
        // the component fill the layered pane.
        graphComponent.addCornerComponent(buttonHandler);
        layeredPane.setLayout(new BorderLayout());
        layeredPane.add(graphComponent);
        return panel;
    }

    /**
     * Creates the layout controller if it does not exist yet, passing on the
     * view strategy, graph component and this GUI framework component. If it
     * exists, updates its view strategy.
     */
    private void updateController() {
        // Create Pl layout controller
        if (controller == null) {
            // Later calls keep the controller and only swap its strategy, so rebuildView reuses
            // the same controller.
            controller = new PlLayoutController(viewStrategy, graphComponent,
                    this);
        } else {
            controller.setViewStrategy(viewStrategy);
        }
    }

    /**
     * Create toolbar using the ToolBarPanel and populate it with buttons
     * specific to this view (zoom in/out/fit, auto-fit, etc).
     *
     * @return a toolbar panel
     */
    private ToolBarPanel createToolBar() {
        // Keeps the select-area toggle in step with the interaction mode; the toggle is assigned
        // only after this toolbar exists, hence the null check.
        final ToolBarPanel toolBar = new ToolBarPanel(
                ReportType.AIE_GRAPH_REPORT, getOwner().getHost()) {
            @Override
            public void onInteractionModeChanged(LabeledItem selectedItem) {
                if (selectAreaToggle != null) {
                    selectAreaToggle.setSelected(selectedItem == InteractionMode.SELECT_AREA_MODE);
                }
            }
        };
        ReportActions.getSessionContext().registerToolBar(toolBar);

        // Zoom
        zoomInButton = toolBar.addCommandToComponent(CommandId.ZOOM_IN, this, GRAPH_KEY);
        toolBar.addSeparator();
        zoomOutButton = toolBar.addCommandToComponent(CommandId.ZOOM_OUT, this, GRAPH_KEY);
        toolBar.addSeparator();
        zoomFitButton = toolBar.addCommandToComponent(CommandId.ZOOM_FIT, this, GRAPH_KEY);
        toolBar.addSeparator();
        selectAreaToggle = toolBar.addCommandWithMenu(CommandId.SELECT_AREA, this,
                GRAPH_KEY);
        toolBar.addSeparator();
        // Auto-fit selection
        autoFitToggle = toolBar.addSettingCommand(CommandId.AUTO_FIT_SELECTION,
                "AUTO_FIT_SELECTION_AIE_GRAPH_VIEW", false, false);
        // Stores the auto-fit choice under the same key the setting command was created with, then
        // calls invoke, which forwards to the controller.
        autoFitToggle.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                ColorScheme.getInstance().setBoolean("AUTO_FIT_SELECTION_AIE_GRAPH_VIEW",
                        autoFitToggle.isSelected());
                invoke();
            }
        });
        toolBar.addSeparator();
        // Expand/Collapse All
        final ExpandCollapseAction expandCollapseAction = new ExpandCollapseAction();
        collapseAllButton = toolBar.addNamedButton("collapse_all", "Collapse All",
                Messages.AieGraphReportContainer_COLLAPSE_ALL, null, expandCollapseAction, GRAPH_KEY);
        toolBar.addSeparator();

        expandAllButton = toolBar.addNamedButton("expand_all", "Expand All",
                Messages.AieGraphReportContainer_EXPAND_ALL, null, expandCollapseAction, GRAPH_KEY);
        toolBar.addSeparator();
        showTablesToggle = toolBar.addTextButton("Info", "Show tables",
                Messages.AieGraphReportContainer_SHOW_TABLES, true);
        // Docks or undocks the container's top panel to match the toggle.
        showTablesToggle.setAction(new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                container.setTopPanelDocked(showTablesToggle.isSelected());
            }
        });
        showTablesToggle.setIcon(Icons.INFORMATION.getIcon());
        toolBar.addSeparator();
        // Add group-by combo box
        final String viewComboTitle = "View Combo";
        // Offers only the modes valid for this model and preselects the stored mode after the same
        // corrections applied at construction.
        viewCombo = new ResourceComboBox(getGroupModeItems(), (Resource2) null);
        viewCombo.setSelectedItem(loadGroupMode());
        // Stores the choice before rebuilding, so the next panel opens in the same mode.
        viewCombo.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                final GroupMode selectedGroupMode = (GroupMode) viewCombo.getSelectedItem();
                setGroupMode(selectedGroupMode);
                rebuildView();
            }
        });
        // Shows each mode's description instead of the constant name; for example, NONE appears as
        // Flat View.
        viewCombo.setRenderer(new ResourceComboRenderer(viewCombo) {
            @Override
            public Component getListCellRendererComponent(
                    JList list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index,
                    isSelected, cellHasFocus);

                if (value instanceof GroupMode) {
                    setText(((GroupMode) value).getDescription());
                }

                return this;
            }
        });

        final JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        panel.setBorder(ComponentUtils.createEmptyInsetsBorder(2, 0, 1, 0));
        panel.add(viewCombo);
        toolBar.getLeadingBar().add(panel);

        // Toggles the options side panel; splitPane is still null while init builds the toolbar,
        // hence the check.
        overviewToggle = toolBar.addSettingsExpansion();
        overviewToggle.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (splitPane != null) {
                    splitPane.setOptionsVisible(!splitPane.isOptionsVisible());
                }
            }
        });

        // Sets the initial enabled states, which is why the overlay and viewStrategy must already
        // exist.
        updateButtonStates();
        return toolBar;
    }

    private GroupMode[] getGroupModeItems() {
        return GroupMode.getAvailableModes(hasGroups(), graph.hasNodes());

    }

    /**
     * All controls are disabled while any overlay, such as the loading panel, is visible. Expand
     * all and collapse all also need a strategy that uses subgraphs. The null checks cover buttons
     * not yet created.
     */
    public void updateButtonStates() {
        if (zoomInButton != null) {
            zoomInButton.setEnabled(!overlay.isAnyOverlayVisible());
        }
        if (zoomOutButton != null) {
            zoomOutButton.setEnabled(!overlay.isAnyOverlayVisible());
        }
        if (zoomFitButton != null) {
            zoomFitButton.setEnabled(!overlay.isAnyOverlayVisible());
        }
        if (autoFitToggle != null) {
            autoFitToggle.setEnabled(!overlay.isAnyOverlayVisible());
        }
        if (selectAreaToggle != null) {
            selectAreaToggle.setEnabled(!overlay.isAnyOverlayVisible());
        }
        if (showTablesToggle != null) {
            showTablesToggle.setEnabled(!overlay.isAnyOverlayVisible());
        }
        if (viewCombo != null) {
            viewCombo.setEnabled(!overlay.isAnyOverlayVisible());
        }
        if (expandAllButton != null) {
            expandAllButton.setEnabled(viewStrategy.usesSubgraphs() && !overlay.isAnyOverlayVisible());
        }
        if (collapseAllButton != null) {
            collapseAllButton.setEnabled(viewStrategy.usesSubgraphs() && !overlay.isAnyOverlayVisible());
        }
    }

    private boolean hasGroups() {
        // Groups mean a non-empty getGraphNodes list; a null model counts as having none.
        return graph != null && graph.getGraphNodes().size() > 0;
    }

    private boolean isTileMode() {
        return groupMode.equals(GroupMode.TILE);
    }

    private boolean isSubgraphMode() {
        return groupMode.equals(GroupMode.SUBGRAPH);
    }

    private boolean isTableOnlyMode() {
        return !hasGroups() && groupMode.equals(GroupMode.TABLE);
    }

    /**
     * Stores the display name under the key loadGroupMode reads, then switches the mode; callers
     * must call rebuildView to apply it.
     */
    private void setGroupMode(final GroupMode mode) {
        ColorScheme.getInstance().setString("FRANK_AIE_GRAPH_GROUP_BY", mode.getName());
        groupMode = mode;
    }

    /**
     * Corrects the stored mode against the model: TABLE with groups becomes TILE, TILE without
     * groups becomes TABLE, and TABLE without groups or nodes becomes NONE. A stored TILE without
     * groups still becomes TABLE when there are no nodes, because the branches are checked in
     * order.
     */
    private GroupMode loadGroupMode() {
        GroupMode mode = GroupMode.fromName(ColorScheme.getInstance().getString(
                "FRANK_AIE_GRAPH_GROUP_BY", GroupMode.SUBGRAPH.getName()));

        if (mode.equals(GroupMode.TABLE) && hasGroups()) {
            return GroupMode.TILE;
        } else if (mode.equals(GroupMode.TILE) && !hasGroups()) {
            return GroupMode.TABLE;
        } else if (mode.equals(GroupMode.TABLE) && !graph.hasNodes()) {
            return GroupMode.NONE;
        } else {
            return mode;
        }
    }

    /**
     * Shows or hides the loading overlay, then refreshes the button states, which depend on it.
     */
    void setOverlayVisible(final boolean value) {
        overlay.setOverlayVisible(value);
        updateButtonStates();
    }

    /**
     * The new strategy must exist before the controller takes it, and the button states read
     * usesSubgraphs from it.
     */
    private void rebuildView() {
        createViewStrategy();
        updateController();
        updateButtonStates();
    }

    @Override
    public void handleGuiEvent(GuiEvent event) {
        // Only events of type 542 whose object equals "AIE_GRAPH_SHOW_FIFOS" are handled: the
        // options panel is refreshed, and the view is rebuilt only when the current strategy
        // reports hasBoxes.
        switch (event.getType()) {
            case 542: {
                Object what = event.getObject();
                if (what != null) {
                    if (what.equals("AIE_GRAPH_SHOW_FIFOS")) {
                        graphUpdater.update();
                        if (viewStrategy.hasBoxes()) {
                            rebuildView();
                        }
                    }
                }
            }
                break;
            default:
        }
    }

    @Override
    public void cleanup() {
        // A null graph component means cleanup already ran or no component was built, so the
        // method returns without unregistering or releasing anything.
        if (graphComponent == null) {
            return;
        }

        ReportActions.getCurrentProject().removeListener(this);
        ReportActions.notifyProjectChanged(this);

        if (viewStrategy != null) {
            viewStrategy.cleanup();
        }
        if (controller != null) {
            controller.cleanup();
        }

        // The field is cleared before the handler's own cleanup runs, so a re-entrant call returns
        // at the guard. The remaining references are then dropped and the children removed before
        // the superclass cleans up.
        AieGraphSelectionHandler pcTmp = graphComponent;
        graphComponent = null;
        pcTmp.cleanup();
        graphComponent = null;
        controller = null;
        viewStrategy = null;
        graph = null;
        removeAll();
        super.cleanup();
    }

    // ------------------------------------------------------------------------
    // ZoomableComponent / PlLayoutController
    // ------------------------------------------------------------------------

    @Override
    public boolean canUndo() {
        // Undo, redo, copy, paste and zoom delegate to the controller; once cleanup has cleared
        // it, the checks return false and the actions do nothing.
        return controller != null && controller.canUndo();
    }

    @Override
    public boolean canRedo() {
        return controller != null && controller.canRedo();
    }

    @Override
    public boolean canCopy() {
        return controller != null && controller.canCopy();
    }

    @Override
    public void undo() {
        if (controller != null) {
            controller.undo();
        }
    }

    @Override
    public void redo() {
        if (controller != null) {
            controller.redo();
        }
    }

    @Override
    public void copy() {
        if (controller != null) {
            controller.copy();
        }
    }

    @Override
    public void paste() {
        if (controller != null) {
            controller.paste();
        }
    }

    public boolean canZoomIn() {
        return controller != null && controller.canZoomIn();
    }

    public void zoomIn() {
        if (controller != null) {
            controller.zoomIn();
        }
    }

    /**
     * Called by the auto-fit toggle after it stores its setting; forwards to the controller when
     * there is one.
     */
    @Override
    public void invoke() {
        if (controller != null) {
            controller.invoke();
        }
    }

    public boolean canZoomOut() {
        return controller != null && controller.canZoomOut();
    }

    public void zoomOut() {
        if (controller != null) {
            controller.zoomOut();
        }
    }

    /**
     * Passes expandingAll so the controller can tell a single expansion from one triggered by
     * expand all.
     */
    private void onExpandRequest(Object source, I<INode> expandedNode) {
        if (controller != null) {
            controller.onGroupExpanding(source, expandedNode, expandingAll);
        }
    }

    /**
     * Passes collapsingAll so the controller can tell a single collapse from one triggered by
     * collapse all.
     */
    private void onCollapseRequest(Object source, I<INode> collapsingNode) {
        if (controller != null) {
            controller.onGroupCollapsing(source, collapsingNode, collapsingAll);
        }
    }

    /**
     * Applies a fixed mode the same way the view combo does; its label reads Group by Partition
     * when byPartition is set, otherwise the mode's description.
     */
    private class GroupModeAction extends AbstractAction {

        private final GroupMode groupMode;

        public GroupModeAction(final GroupMode groupMode, final boolean byPartition) {
            this.groupMode = groupMode;
            String description = byPartition ? "Group by Partition" : groupMode.getDescription();
            putValue(Action.NAME, description);
            putValue(Action.ACTION_COMMAND_KEY, description);
            putValue(Action.SHORT_DESCRIPTION, description);
        }

        @Override
        public void actionPerformed(final ActionEvent ae) {
            setGroupMode(groupMode);
            rebuildView();
        }
    }

    /**
     * Action used to support "expand all" and "collapse all".
     */
    private class ExpandCollapseAction extends AbstractAction {

        @Override
        public void actionPerformed(final ActionEvent ae) {
            // Each flag is true only while its bulk call runs, so the expand or collapse callbacks
            // fired inside it carry true. A single runLayout(false) follows either branch.
            if ("expand_all".equals(ae.getActionCommand())) {
                expandingAll = true;
                controller.expandAll();
                expandingAll = false;
            } else {
                collapsingAll = true;
                controller.collapseAll();
                collapsingAll = false;
            }

            controller.runLayout(false);
        }
    }

}
