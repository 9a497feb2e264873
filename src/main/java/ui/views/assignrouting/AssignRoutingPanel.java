/*
 * Builds the side panel for assign-routing mode. It has a collapsible "Routing Assignment"
 * section, which holds the current net, an options card and a vertical split of neighbor and
 * assigned node tables. Below that sit Assign/Exit buttons and an animated status strip. bind must
 * run first: it stores the editor references that every builder and listener reads, then builds
 * all components. refresh, refreshAssigned and refreshNeighbors refill the tables from the
 * cockpit's hierarchical data source and the routing controller. Option changes and table menu
 * actions are forwarded to routingController (reselect, selectRoute, selectNode, routeFrom) or the
 * route model, mostly deferred with invokeLater. cleanup clears the tables and drops every stored
 * reference.
 */
package ui.views.assignrouting;

import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.data.ahier.Net;
import ui.data.device.node.Node2;
import ui.data.device.lists.RouteSegmentList;
import ui.data.physdb.PhysSpec;
import ui.dlg.base.FilterController;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.popup.ObjectLabel;
import ui.frmwork.CommandId;
import ui.e.icon.Icons;
import ui.e.icon.WizardIconLoader;
import ui.menu.HighlightMenuBuilder;
import ui.menu.ResourceMenuItem;
import ui.resources.PAResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.DerivedClockEntry;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.panels.transition.AnimatedPanel;
import ui.utils.swing.components.titled.LabeledPanel;
import ui.utils.swing.components.titled.CardPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.MultilineBindingLabel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.popup.Popup2;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.views.commands.fed.assignrouting.dialog.AssignRoutingCmdHandler;
import ui.views.fed.editor.FedEditor;
import ui.views.routing.RoutingController;
import ui.views.fed.utils.FedUtils;
import ui.resources.help.Descriptions;

/**
 * The constructor only sets the layout; the panel stays empty until bind builds its contents.
 */
@SuppressWarnings({ "serial", "boxing" })
public class AssignRoutingPanel extends JPanel {

    //--------------------------------------------------------------------//
    //                                Fields                              //
    //--------------------------------------------------------------------//

    private static final String         assignedNodesTitle  = "Assigned Nodes";
    // Filled by buildAssignedTable with a toolbar on the WEST and the search panel on the CENTER;
    // its border title never changes.
    private final JPanel                assignedNodesPanel  = new TextPanel(
                                                                    ComponentUtils.createLineBorderTitle(AssignRoutingPanel.assignedNodesTitle),
                                                                    new BorderLayout());

    // Base title for the neighbor section; refreshNeighbors replaces the neighbor border on every
    // call, so the border built below only shows until the first refresh.
    private static final String         neighborNodesTitle  = "Neighbor Nodes";
    private final JPanel                neighborNodesPanel  = new TextPanel(
                                                                    ComponentUtils.createLineBorderTitle(AssignRoutingPanel.neighborNodesTitle),
                                                                    new BorderLayout());

    // Two-page status strip: the first page holds readyStatus and the second holds warningButton,
    // and refreshAssigned switches between them. The animation style depends only on whether the
    // platform is Windows.
    private final AnimatedPanel         animation           = new AnimatedPanel(
                                                                    AppEnvironment.isWindows() ? AnimatedPanel.AnimationType.DASHBOARD_ANIMATION
                                                                                               : AnimatedPanel.AnimationType.IRIS_ANIMATION);

    // Shown when the command handler reports a selection error; clicking it opens a popup with
    // that error text.
    private final ToolbarButton         warningButton       = new ToolbarButton("Unable to assign routing", WizardIconLoader.loadIcon("icons/warning.gif"),
                                                                    PAResource.FedAssignRoutingCockpit_UNABLE_TO_ASSIGN_ROUTING);

    private final RecordableLabel       readyStatus         = new RecordableLabel("Ready to assign routing", Icons.STATUS.getIcon());

    private final LabeledPanel          routingAssignmentPanel     = new LabeledPanel("Routing Assignment");

    // Public so other views can reach the tables; both are null before bind and after cleanup.
    public NodeTablePanel               assignedNodeTable;
    public NodeTablePanel               neighborNodeTable;

    // Displays the current net; refreshAssigned sets its record and clear resets it to null.
    private ObjectLabel                 netList;

    // parentView, routingController and cockpit are all set by bind: parentView is the cockpit's
    // overlayManager and routingController is that manager's editor.
    private RoutingController           parentView;
    private RouteEditor          routingController;
    private FedEditor                   cockpit;

    // Both buttons run commands looked up by id on the cockpit's diagram model; cleanup sets them
    // to null.
    private ResourceJButton assignRoutingButton     = new ResourceJButton(CommandId.FED_ASSIGN_ROUTING);
    private ResourceJButton exitModeButton  = new ResourceJButton(CommandId.FED_EXIT_ASSIGN_ROUTING_MODE);

    // Read through getHops and getMaxNeighbors and by refreshNeighbors when it builds the neighbor
    // title.
    private ResourceSpinner             hopsSpinner;
    private ResourceSpinner             neighborLimitSpinner;

    // Created only in advanced or expert mode and null otherwise; getNodeFilter hides that
    // difference from callers.
    private ResourceTextField           nodeFilterField;

    // overlapCheckBox always exists; showDelaysCheckBox, like the node filter, exists only in
    // advanced or expert mode, and isShowDelays reports false when it is null.
    private CheckBox                    overlapCheckBox;
    private CheckBox             showDelaysCheckBox;

    //--------------------------------------------------------------------//
    //                              Constructor                           //
    //--------------------------------------------------------------------//

    public AssignRoutingPanel() {
        // Vertical gap of 3 pixels between the routing section in the CENTER and the button panel
        // in the SOUTH.
        super(new BorderLayout(0, 3));
    }

    //--------------------------------------------------------------------//
    //                             Public Methods                         //
    //--------------------------------------------------------------------//

    public void bind(final FedEditor cockpit) {
        // The assignments must come before the builders below, because buildNetPanel,
        // buildOptionsPanel and the table builders all read cockpit and routingController.
        // routingController is reached through parentView, so parentView has to be assigned first.
        this.cockpit = cockpit;
        this.parentView = cockpit.overlayManager;
        this.routingController = this.parentView.editor;

        // The section can be collapsed; its content container takes the net and options area at
        // the top and the table split in the middle.
        this.routingAssignmentPanel.setCollapsible(true);
        final Container container = this.routingAssignmentPanel.getContentContainer();
        container.setLayout(new BorderLayout(0, 3));
        ((JComponent) container).setBorder(ComponentUtils.createEmptyInsetsBorder(1, 3, 1, 3));
        container.add(buildNetPanel(), BorderLayout.NORTH);
        container.add(buildTablesPane(), BorderLayout.CENTER);

        // The button panel, which also carries the status strip, goes under the routing section.
        add(this.routingAssignmentPanel, BorderLayout.CENTER);
        add(buildButtonPanel(), BorderLayout.SOUTH);

        String assignedNodesLabel = "Assigned Nodes";
        String neighborNodesLabel = "Neighbor Nodes";
        String statusLabel = "Status";
        String routingAssignmentLabel = "Routing Assignment";
    }

    private Component buildNetPanel() {
        // The label is bound to the diagram model with no record yet; refreshAssigned supplies the
        // net later.
        this.netList = new ObjectLabel(this.cockpit.getDiagramModel(), null);

        // A statistics table panel serves as a plain form host: gaps, both scrollbars and borders
        // are removed so only the form's rows show. Row 0 holds the "Net:" label and netList, and
        // rows 1 and 2 are empty spacer rows. The row++ in the argument lists advances row from 0
        // to 1 and then to 2.
        final StatisticsTablePanel statsPanel = new StatisticsTablePanel(false, new Insets(5, 2, 0, 2));
        final FormPanel form = statsPanel.getTable();
        ((BorderLayout) statsPanel.getLayout()).setVgap(0);
        ((BorderLayout) statsPanel.getLayout()).setHgap(0);
        statsPanel.getScrollPane().setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        statsPanel.getScrollPane().setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        statsPanel.getScrollPane().setBorder(null);
        statsPanel.setBorder(null);
        int row = 0;
        form.addLabel(0, row, "Net: ");
        form.addComponentRow(1, row++, this.netList, false);
        form.addEmptyRow(0, row++);
        form.addEmptyRow(0, row);

        // The options card sits under the net form, inside the area that bind places at the top of
        // the section.
        final CardPanel optionsPanel = buildOptionsPanel();
        final JPanel ret = new JPanel(new BorderLayout(0, 0));
        // With no constraint, BorderLayout puts the form in the CENTER.
        ret.add(form);
        ret.add(optionsPanel, BorderLayout.SOUTH);
        return ret;
    }

    private CardPanel buildOptionsPanel() {
        // Rows are numbered in order, and row advances only when a row is actually placed, so
        // optional rows left out in basic mode leave no empty grid rows.
        final FormPanel form = new FormPanel(false);
        int row = 0;

        final String hopsTooltip = "Number of pips to traverse when showing neighbor nodes. Note: you may experience sluggish performance.";
        final JLabel hopsLabel = form.addLabel(0, row, "Number of hops: ");
        final String hopsTitle = "Number of hops";
        // Start value 1 in compact mode and 2 otherwise; range 1 to 20, step 1.
        this.hopsSpinner = new ResourceSpinner(
                new SpinnerNumberModel(this.cockpit.viewState.compactMode ? 1 : 2, 1, 20, 1),
                PAResource.FedAssignRoutingCockpit_NUMBER_OF_HOPS
        );
        // Width 65 is scaled by ComponentUtils so it tracks display scaling; the neighbor spinner
        // uses the same width.
        ComponentUtils.setPreferredWidth(this.hopsSpinner, ComponentUtils.scaleFloat(65.0F));
        form.addComponentRow(1, row, this.hopsSpinner, false);
        // Column 2 shows the allowed range next to the spinner, and row++ moves to the next row.
        form.addComponentRow(2, row++, ComponentUtils.createIntRangeLabel(1, 20), true);
        hopsLabel.setLabelFor(this.hopsSpinner);
        // setLabelFor makes the 'N' mnemonic move focus to the hops spinner.
        hopsLabel.setDisplayedMnemonic('N');

        final String neighborsTooltip = "Limits total number of neighbors displayed (to avoid sluggish performance). Note: Showing tens of thousands of neighbors will bog down your machine";
        final JLabel neighborLimitLabel = form.addLabel(0, row, "Maximum number of neighbors: ");
        final String neighborsTitle = "Maximum number of neighbors";
        // Start value 1000, range 10 to 50000, step 500; one click up from 1000 gives 1500.
        this.neighborLimitSpinner = new ResourceSpinner(
                new SpinnerNumberModel(1000, 10, 50000, 500),
                PAResource.FedAssignRoutingCockpit_MAXIMUM_NUMBER_OF_NEIGHBORS
        );
        ComponentUtils.setPreferredWidth(this.neighborLimitSpinner, ComponentUtils.scaleFloat(65.0F));
        form.addComponentRow(1, row, this.neighborLimitSpinner, false);
        form.addComponentRow(2, row++, ComponentUtils.createIntRangeLabel(10, 50000), true);
        neighborLimitLabel.setLabelFor(this.neighborLimitSpinner);
        neighborLimitLabel.setDisplayedMnemonic('M');
        // The listeners are attached after each model already holds its start value, so building
        // the spinners does not trigger a reselect; later value changes do, through the handlers
        // below.
        this.neighborLimitSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(final ChangeEvent e) {
                AssignRoutingPanel.this.onNeighborLimitChanged();
            }
        });
        this.hopsSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(final ChangeEvent e) {
                AssignRoutingPanel.this.onHopsChanged();
            }
        });

        // Advanced and expert modes only; the filter is applied on the field's action event, not
        // on every keystroke.
        if (AppEnvironment.isAdvancedMode() || AppEnvironment.isExpertMode()) {
            form.addLabel(0, row, "Node filter: ");
            this.nodeFilterField = new ResourceTextField(PAResource.FedAssignRoutingCockpit_NODE_FILTER);
            form.addComponentRow(1, row++, this.nodeFilterField, true);
            this.nodeFilterField.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(final ActionEvent e) {
                    AssignRoutingPanel.this.onNodeFilterChanged();
                }
            });
        }

        // The static pending tooltip is set just before each component it describes is created.
        Descriptions.pendingTooltip = "Allow or prevent overlap with unfixed nets when auto-routing gaps.";
        // The overlap option starts selected; its value is passed to the auto-route dialog and
        // returned by isOverlapAllowed.
        this.overlapCheckBox = new CheckBox(
                "Allow overlap with unfixed nets",
                true,
                PAResource.FedAssignRoutingCockpit_ALLOW_OVERLAP_WITH_UNFIXED_NETS
        );
        // The checkbox spans three grid columns on its own row.
        form.placeComponentX(0, row++, 3, 17, 0, 1D, this.overlapCheckBox);
        this.overlapCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                AssignRoutingPanel.this.onOverlapToggled();
            }
        });

        if (AppEnvironment.isAdvancedMode() || AppEnvironment.isExpertMode()) {
            Descriptions.pendingTooltip = "Show delays through neighbor nodes";
            // The delays box is the last row, so row is not advanced after it; it starts
            // unselected.
            this.showDelaysCheckBox = form.addCheckBox(0, row, "Show delays", false,
                    PAResource.FedAssignRoutingCockpit_SHOW_DELAYS, true, false);
            this.showDelaysCheckBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(final ActionEvent e) {
                    AssignRoutingPanel.this.onShowDelaysToggled();
                }
            });
        }

        // The form is wrapped in an "Options" card that starts collapsed unless the environment
        // says options should be expanded.
        final CardPanel ret = ComponentUtils.createLinkedLabel("Options", form);

        if (!AppEnvironment.isOptionsExpanded()) {
            ret.setCollapsed(true);
        }
        return ret;
    }

    private Component buildTablesPane() {
        // Both tables must be built before the split pane takes their panels. Neighbors go on top
        // and assigned nodes below, each taking half of the proportional height.
        buildAssignedTable();
        buildNeighborTable();
        final JideSplitPane jsp = new ProportionalSplitPane(JSplitPane.VERTICAL_SPLIT);
        jsp.setShowGripper(true);
        jsp.setProportionalLayout(true);
        jsp.add(this.neighborNodesPanel);
        jsp.add(this.assignedNodesPanel);
        jsp.setProportions(new double[] { 0.5 });
        return jsp;
    }

    private Component buildDetailsBar() {
        // The overridden insets leave 0 at the top, 2 on the left and bottom and 4 on the right;
        // the status animation is docked to the EAST.
        final JPanel ret = new TextPanel(new BorderLayout(0, 0)) {
            @Override
            public Insets getInsets() {
                return new Insets(0, 2, 2, 4);
            }
        };
        ret.add(this.animation, BorderLayout.EAST);

        this.animation.getFirstPanel().add(this.readyStatus, BorderLayout.WEST);
        this.animation.getSecondPanel().add(this.warningButton, BorderLayout.WEST);
        // The error text is fetched when the button is clicked rather than copied at refresh time,
        // so the popup shows the current reason.
        this.warningButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                final String warningString = AssignRoutingCmdHandler.getSelectionError(
                        AssignRoutingPanel.this.cockpit.getDiagramModel());
                final MultilineBindingLabel popupText = new MultilineBindingLabel(
                        warningString) {
                    @Override
                    public Dimension getPreferredSize() {
                        // The width is pinned at 200 while the height comes from the label, so
                        // long messages grow downward instead of sideways.
                        final Dimension d = super.getPreferredSize();
                        d.width = 200;
                        return d;
                    }
                };
                final Popup2 p = new Popup2("Details",
                        (Component) e.getSource(), popupText);
                // The popup is shown and then cleanup is called on it right away.
                p.show();
                p.cleanup();
            }
        });
        return ret;
    }

    private Component buildButtonPanel() {
        // Buttons are centered with 6-pixel horizontal and 4-pixel vertical gaps, and the panel
        // has 2-pixel insets on every side.
        final JPanel panel = new JPanel(new BorderLayout());
        final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,
                6, 4)) {
            @Override
            public Insets getInsets() {
                return new Insets(2, 2, 2, 2);
            }
        };

        panel.add(buttonPanel, BorderLayout.CENTER);

        // Assignment runs through the command registered on the diagram model, not through a
        // method of this panel.
        this.assignRoutingButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                AssignRoutingPanel.this.cockpit.getDiagramModel()
                        .getCommand(CommandId.FED_ASSIGN_ROUTING).execute();
            }
        });
        this.assignRoutingButton.setMnemonic('R');

        this.exitModeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // Confirmation is asked only when the assigned table has rows. Any answer other
                // than NO_OPTION goes on to run the exit command.
                if (!AssignRoutingPanel.this.assignedNodeTable.isEmpty()) {
                    final int result =
                            HOptionPane.showMessageOfType(
                                    AssignRoutingPanel.this.cockpit.getDiagramModel().getWindow(),
                                    "Are you sure you want to exit assign routing mode?",
                                    "Assign Routing",
                                    JOptionPane.YES_NO_OPTION,
                                    JOptionPane.QUESTION_MESSAGE
                            );
                    if (result == JOptionPane.NO_OPTION) {
                        return;
                    }
                }
                
                AssignRoutingPanel.this.cockpit.getDiagramModel()
                        .getCommand(CommandId.FED_EXIT_ASSIGN_ROUTING_MODE).execute();
            }
        });
        // 'x' is the mnemonic, and the label text is set here to "Exit Mode".
        this.exitModeButton.setMnemonic('x');
        this.exitModeButton.setText("Exit Mode");

        buttonPanel.add(this.assignRoutingButton);
        buttonPanel.add(this.exitModeButton);

        // The status strip sits under the buttons, at the very bottom of the panel.
        panel.add(buildDetailsBar(), BorderLayout.SOUTH);
        return panel;

    }

    // The menu items are created once and reused: populateMenu decides, on each popup, which of
    // them to add.
    private void buildAssignedTable() {
        final ResourceMenuItem removeItem = new ResourceMenuItem("Remove",
                Icons.REMOVE_ROW, PAResource.FedAssignRoutingCockpit_REMOVE);
        removeItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                AssignRoutingPanel.this.removeSelected();
            }
        });
        // The before and after items differ only in the flag they pass to addNetGap.
        final ResourceMenuItem addGapBeforeItem = new ResourceMenuItem("Add Net Gap Before",
                null, PAResource.FedAssignRoutingCockpit_ADD_NET_GAP_BEFORE);
        addGapBeforeItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                AssignRoutingPanel.this.addNetGap(true);
            }
        });
        final ResourceMenuItem addGapAfterItem = new ResourceMenuItem("Add Net Gap After",
                null, PAResource.FedAssignRoutingCockpit_ADD_NET_GAP_AFTER);
        addGapAfterItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                AssignRoutingPanel.this.addNetGap(false);
            }
        });
        // The auto-route dialog receives the first selected row, the overlap choice and the node
        // filter.
        final ResourceMenuItem autoRouteItem = new ResourceMenuItem("Auto-Route",
                null, PAResource.FedAssignRoutingCockpit_AUTO_ROUTE);
        autoRouteItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                AssignRoutingPanel.this.routingController.openDialog(
                        AssignRoutingPanel.this.getSelectedRow2(),
                        AssignRoutingPanel.this.overlapCheckBox.isSelected(),
                        AssignRoutingPanel.this.getNodeFilter());
            }
        });

        final String assignedNodeTableTitle = "Assigned Node Table";
        this.assignedNodeTable =
            new NodeTablePanel(this.cockpit.getDiagramModel(), false, PAResource.FedAssignRoutingCockpit_ASSIGNED_NODE_TABLE) {
            @Override
            protected void populateMenu(final JPopupMenu menu) {
                final HighlightMenuBuilder highlightMenu = new HighlightMenuBuilder(this.source, getAllObjects());
                boolean addHighlightMenu = true;

                // The gap and auto-route items are offered only for a single selected row. The
                // node comes from the lead object or, if that is null, from the candidate at the
                // selected row. If both are null the method returns, leaving the menu without even
                // the properties item.
                if (AssignRoutingPanel.this.assignedNodeTable.hasSelection()) {
                    if (AssignRoutingPanel.this.assignedNodeTable.getSelectedRowCount() == 1) {
                        Node2 node = (Node2) AssignRoutingPanel.this.assignedNodeTable.getLeadObject();

                        int selectedRow = AssignRoutingPanel.this.getTable().getSelectedRow();
                        if (node == null) {
                            node = AssignRoutingPanel.this.routingController.getCandidate(
                                selectedRow).getNode();
                        }

                        if (node == null) {
                            return;
                        }

                        // selectNode returns the row to use from here on, and the neighbor checks
                        // below are based on that row.
                        selectedRow = AssignRoutingPanel.this.routingController.selectNode(node, selectedRow);

                        // For an ordinary node, a gap item is offered only if that side has no gap
                        // already, with a missing neighbor (null) counting as no gap. So two gaps
                        // are never placed side by side. Example: candidates [A, gap, B] with B
                        // selected offer only "Add Net Gap After".
                        if (!node.isNetGap()) {
                            final PhysSpec previous = AssignRoutingPanel.this.routingController.getCandidate(selectedRow - 1);
                            final PhysSpec next = AssignRoutingPanel.this.routingController.getCandidate(selectedRow + 1);

                            if (previous == null || !previous.isNetGap()) {
                                menu.add(addGapBeforeItem);
                            }

                            if (next == null || !next.isNetGap()) {
                                menu.add(addGapAfterItem);
                            }
                        } else {
                            // For a gap row the highlight menus are dropped and auto-route is
                            // offered instead, enabled only when the route model says the gap can
                            // be auto-routed.
                            addHighlightMenu = false;
                            menu.add(autoRouteItem);

                            final boolean enabled = AssignRoutingPanel.this.cockpit.routeModel.canAutorouteGap(
                                    AssignRoutingPanel.this.getSelectedRow2(),
                                    AssignRoutingPanel.this.getAssignedNodeList());
                            autoRouteItem.setEnabled(enabled);
                        }
                    }

                    // The remove item applies to single or multi-row selections, but only when
                    // canRemoveSelection accepts them.
                    if (AssignRoutingPanel.this.canRemoveSelection()) {
                        menu.add(removeItem);
                    }
                }
                // The properties item is added whether or not rows are selected.
                menu.addSeparator();
                menu.add(highlightMenu.propertiesItem());
                if (addHighlightMenu) {
                    menu.addSeparator();
                    highlightMenu.addSelectionMenus(menu);
                }
            }
        };
        // Mouse and key releases both go through onTableSelection so that multi-row selections
        // clear the controller's selection.
        this.assignedNodeTable.getTable2().addMouseListener(
                new MouseAdapter() {
                    @Override
                    public void mouseReleased(final MouseEvent e) {
                        AssignRoutingPanel.this.onTableSelection();
                    }
                });
        this.assignedNodeTable.getTable2().addKeyListener(
                new KeyAdapter() {
                    @Override
                    public void keyReleased(final KeyEvent e) {
                        AssignRoutingPanel.this.onTableSelection();
                    }
                });
        // Sorting stays off because table row indexes are used directly as positions in
        // routingController's candidate list (getCandidate, canRemoveRouteSolders, rebuildRange);
        // sorting would break that alignment.
        this.assignedNodeTable.getTable2().setSortable(false);

        // The instance initializer puts the table inside the search panel, and filtering is
        // delegated to the table's own filter controller.
        final SearchPanel panel = new SearchPanel(PAResource.FedAssignRoutingCockpit_ASSIGNED_NODES) {
            {
                add(AssignRoutingPanel.this.assignedNodeTable);
            }

            @Override
            public FilterController getFilterController() {
                return AssignRoutingPanel.this.assignedNodeTable.getFilterController();
            }
        };
        // The quick filter field searches only columns 1 and 2.
        add(panel);
        ((QuickTableFilterField) panel.getFilterField()).setColumnIndices(new int[] { 1, 2 });

        // Both tables use the same search action key, and each panel gets its toolbar on the WEST
        // and its search panel on the CENTER.
        final ToolBarPanel toolBar = new ToolBarPanel("Assigned", null,
                this.cockpit.host, 1);
        SearchPanel.createSearchAction(panel, toolBar, this, "_fed_editing_assign_routing_cockpit");

        this.assignedNodesPanel.add(toolBar, BorderLayout.WEST);
        this.assignedNodesPanel.add(panel, BorderLayout.CENTER);
    }

    private void buildNeighborTable() {
        // The first selected object is the whole selection, because the neighbor table is set to
        // single selection below.
        final ResourceMenuItem assignNodeItem = new ResourceMenuItem("Assign Node",
                PAResource.FedAssignRoutingCockpit_ASSIGN_NODE);
        assignNodeItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                final Node2 selectedNode = (Node2) AssignRoutingPanel.this.neighborNodeTable.getSelectedObjects()
                        .get(0);
                AssignRoutingPanel.this.routingController.selectRoute(selectedNode);
            }
        });

        this.neighborNodeTable = new NodeTablePanel(this.cockpit.getDiagramModel(),
                false, PAResource.FedAssignRoutingCockpit_NEIGHBOR_NODES) {
            @Override
            protected void populateMenu(final JPopupMenu menu) {
                final HighlightMenuBuilder highlightMenu = new HighlightMenuBuilder(this.source, getAllObjects());

                if (AssignRoutingPanel.this.neighborNodeTable.hasSelection()) {
                    menu.add(assignNodeItem);
                }
                menu.addSeparator();
                menu.add(highlightMenu.propertiesItem());
                menu.addSeparator();
                highlightMenu.addSelectionMenus(menu);
            }

            // A click acts like "Assign Node": the clicked neighbor is sent straight to
            // selectRoute.
            @Override
            protected void onMouseClicked(final MouseEvent e) {
                if (AssignRoutingPanel.this.neighborNodeTable.hasSelection()) {
                    final Node2 selectedNode = (Node2) AssignRoutingPanel.this.neighborNodeTable.getSelectedObjects()
                            .get(0);
                    AssignRoutingPanel.this.routingController.selectRoute(selectedNode);
                }
            }
        };
        // Single selection is what lets the assign handlers read only element 0.
        this.neighborNodeTable.getSelectionModel2().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        final SearchPanel panel = new SearchPanel(PAResource.FedAssignRoutingCockpit_NEIGHBOR_NODES) {
            {
                add(AssignRoutingPanel.this.neighborNodeTable);
            }

            @Override
            public FilterController getFilterController() {
                return AssignRoutingPanel.this.neighborNodeTable.getFilterController();
            }
        };
        add(panel);
        ((QuickTableFilterField) panel.getFilterField()).setColumnIndices(new int[] { 1, 2 });

        final ToolBarPanel toolBar = new ToolBarPanel("Neighbor", null,
                this.cockpit.host, 1);
        SearchPanel.createSearchAction(panel, toolBar, this, "_fed_editing_assign_routing_cockpit");

        this.neighborNodesPanel.add(toolBar, BorderLayout.WEST);
        this.neighborNodesPanel.add(panel, BorderLayout.CENTER);
    }

    // Assigned nodes are refreshed first, then neighbors; both read the same hierarchical data
    // source.
    public void refresh() {
        refreshAssigned();
        refreshNeighbors();
    }

    public void refreshAssigned() {
        // The first element of dv is cast to the current Net and the second to a list. The nodes
        // for that net are taken from the list and passed to the assigned table.
        final DerivedClockEntry dv = this.cockpit.getHierDataSource(false);
        this.netList.setRecord((Net) dv.getFirst());
        this.netList.revalidate();
        this.assignedNodeTable.removeRows(FedUtils.nodesForNet((ArrayList) dv.getSecond(),
                (Net) dv.getFirst()).iterator());
        this.assignedNodeTable.getScrollPane().setHorizontalScrollBarPolicy(
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // selectedIndex -1 means no selection, and then the table scrolls to the end of the route
        // instead.
        if (this.routingController.selectedIndex != -1) {
            this.assignedNodeTable.scrollToRow(this.routingController.selectedIndex);
        } else {
            this.assignedNodeTable.scrollToBottom();
        }

        // A non-empty selection error switches the strip to the warning page, otherwise to the
        // ready page; true animates the switch.
        if (StringUtils2.isNotEmpty(AssignRoutingCmdHandler.getSelectionError(this.cockpit.getDiagramModel()))) {
            this.animation.showSecondPanel(true);
        } else {
            this.animation.showFirstPanel(true);
        }
        // The icon column is hidden again after every refresh.
        this.assignedNodeTable.hideIconColumn();
    }

    public void refreshNeighbors() {
        final DerivedClockEntry dv = this.cockpit.getHierDataSource(false);
        // With no neighbor set the table is cleaned up; otherwise only the neighbors that belong
        // to the current net are passed to it.
        if (this.routingController.neighbors != null) {
            final ArrayList<Node2> nodes = FedUtils.nodesForNet(this.routingController.neighbors.getNodes(), (Net) dv.getFirst());
            this.neighborNodeTable.doRemove(nodes.iterator());
        } else {
            this.neighborNodeTable.onCleanup();
        }

        final PhysSpec selected = this.routingController.getSelected();
        // Title example: partial result, limit 1000, hops 1, selected node "X" gives "First 1000
        // Neighbor Nodes (1 hop from 'X')". Values above 1 use the plural "hops".
        final String hopsAsString = StringUtils2.formatNumber(this.hopsSpinner.getIntValue(), false) + (this.hopsSpinner.getIntValue() == 1 ? " hop" : " hops") + " from ";
        String title = AssignRoutingPanel.neighborNodesTitle;
        if (this.routingController.isPartial()) {
            title = "First " + this.neighborLimitSpinner.getIntValue() + " Neighbor Nodes";
        }
        // The "from" suffix is left out when nothing is selected or when the selection is a net
        // gap.
        if (selected != null && !selected.isNetGap()) {
            title += " (" + hopsAsString + "'" + selected.getName() + "')";
        }
        this.neighborNodesPanel.setBorder(ComponentUtils.createLineBorderTitle(title));
        this.neighborNodeTable.getScrollPane().setHorizontalScrollBarPolicy(
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // Column widths are fitted only when there are rows to measure.
        if (this.neighborNodeTable.getTable2().getRowCount() > 0) {
            JTableUtils.fitAllColumnWidths(this.neighborNodeTable.getTable2());
        }
        this.neighborNodeTable.hideIconColumn();
    }

    // Outside code that reads the assigned rows goes through this table.
    public NodeTablePanel getAssignedTable() {
        return this.assignedNodeTable;
    }

    // Returns the spinner's current value, always within 1 to 20.
    public int getHops() {
        return this.hopsSpinner.getIntValue();
    }

    // Returns the spinner's current value, always within 10 to 50000.
    public int getMaxNeighbors() {
        return this.neighborLimitSpinner.getIntValue();
    }

    public boolean isOverlapAllowed() {
        return this.overlapCheckBox.isSelected();
    }

    // Returns false in modes where the checkbox was never created.
    public boolean isShowDelays() {
        return this.showDelaysCheckBox != null
                && this.showDelaysCheckBox.isSelected();
    }

    // Falls back to an empty filter when the field does not exist, so callers need no mode check.
    public String getNodeFilter() {
        return this.nodeFilterField != null ? this.nodeFilterField.getText()
                : "";
    }

    //--------------------------------------------------------------------//
    //                             Private Methods                        //
    //--------------------------------------------------------------------//

    private boolean canRemoveSelection() {
        // A single row is checked as the range from that row to itself. For several rows, the loop
        // below expects ascending indexes with no holes: [3,4,5] passes and [3,5] fails. The check
        // then covers the first to last row.
        final int rows[] = getSelectedRows2();
        if (rows.length == 1) {
            return this.parentView.viewer.routeModel.canRemoveRouteSolders(rows[0], rows[0],
                    getAssignedNodeList());
        }

        // Only a contiguous block of rows can be removed
        for (int i = 1; i < rows.length; i++) {
            if (rows[i] - 1 != rows[i - 1]) {
                return false;
            }
        }

        return this.cockpit.routeModel.canRemoveRouteSolders(rows[0], rows[rows.length - 1],
                getAssignedNodeList());
    }

    private void removeSelected() {
        final int rows[] = getSelectedRows2();
        // Computed before rebuilding, because the row count changes afterwards. Example: with 5
        // rows, removing rows 3 and 4 counts as removing the last row.
        final boolean removeLast = rows[rows.length - 1] == AssignRoutingPanel.this.getRowCount8() - 1;

        if (rows.length == 1) {
            // The selected range, first to last row, is rebuilt; then the design routing is
            // updated from the diagram model.
            this.parentView.rebuildRange(rows[0], rows[0]);
        } else {
            this.parentView.rebuildRange(rows[0], rows[rows.length - 1]);
        }

        FedUtils.updateDesignRouting(this.cockpit.getDiagramModel(), this.cockpit);

        // When the tail was removed, a deferred task runs after the table has updated. It selects
        // the new last row and passes its node to selectNode, so the selection follows the end of
        // the route. It stops if the table is now empty.
        if (removeLast) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    final int rowCount = AssignRoutingPanel.this.getRowCount8();
                    if (rowCount == 0) {
                        return;
                    }
                    final Node2 node = AssignRoutingPanel.this.getAssignedNode(rowCount - 1);
                    AssignRoutingPanel.this.assignedNodeTable.selectObjectAtRow(rowCount - 1, node);
                    AssignRoutingPanel.this.routingController.selectNode(node, getTable().getSelectedRow());
                }
            });
        }
    }

    private void addNetGap(final boolean before) {
        // Insert an empty gap segment before the selection or after the selected row
        final RouteSegmentList gap = PhysSpec.createNetGap(null, null, null);
        // The position comes from the controller's selectedIndex, not from the table selection.
        final int row = this.routingController.selectedIndex;

        // "Before" passes -1 and leaves the table selection alone. "After" inserts at
        // selectedIndex + 1 and then selects the original row again.
        if (before) {
            this.routingController.routeFrom(gap, null, -1);
        } else {
            this.routingController.routeFrom(gap, null, row + 1);
            getTable().selectRow(row);
        }
    }

    // Deferred so the table's selection has settled after the release event. With more than one
    // row selected the controller selection is cleared; with zero or one row nothing is done here.
    private void onTableSelection() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (AssignRoutingPanel.this.getTable().getSelectedRowCount() == 0) {
                    return;
                }
                if (AssignRoutingPanel.this.getTable().getSelectedRowCount() > 1) {
                    AssignRoutingPanel.this.routingController.clearSelection();
                    return;
                }
            }
        });
    }

    // The wait cursor is set first and reselect runs later in a deferred task, so the cursor can
    // show while the recompute runs; the cursor is restored afterwards. The hops, overlap and
    // delays handlers follow the same pattern.
    private void onNeighborLimitChanged() {
        this.neighborLimitSpinner.setCursor(ComponentUtils.WAIT_CURSOR);
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                AssignRoutingPanel.this.routingController.reselect();
                AssignRoutingPanel.this.neighborLimitSpinner.setCursor(ComponentUtils.DEFAULT_CURSOR);
            }
        });
    }

    private void onHopsChanged() {
        this.hopsSpinner.setCursor(ComponentUtils.WAIT_CURSOR);
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                AssignRoutingPanel.this.routingController.reselect();
                AssignRoutingPanel.this.hopsSpinner.setCursor(ComponentUtils.DEFAULT_CURSOR);
            }
        });
    }

    private void onOverlapToggled() {
        this.overlapCheckBox.setCursor(ComponentUtils.WAIT_CURSOR);
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                AssignRoutingPanel.this.routingController.reselect();
                AssignRoutingPanel.this.overlapCheckBox.setCursor(ComponentUtils.DEFAULT_CURSOR);
            }
        });
    }

    // The delay flag is written to the route model before reselect, so the recompute sees the new
    // setting.
    private void onShowDelaysToggled() {
        this.showDelaysCheckBox.setCursor(ComponentUtils.WAIT_CURSOR);
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                AssignRoutingPanel.this.cockpit.routeModel.setShowNodeDelays(
                        AssignRoutingPanel.this.showDelaysCheckBox.isSelected());
                AssignRoutingPanel.this.routingController.reselect();
                AssignRoutingPanel.this.showDelaysCheckBox.setCursor(ComponentUtils.DEFAULT_CURSOR);
            }
        });
    }

    // A non-empty filter that the route model rejects shows an error and stops without a reselect.
    // An empty filter skips validation and reselects directly.
    private void onNodeFilterChanged() {
        final String nodeFilter = this.nodeFilterField.getText();
        if (StringUtils2.isNotEmpty(nodeFilter)) {
            if (!this.cockpit.routeModel.isNodeFilterValid(nodeFilter)) {
                HOptionPane.showTranslated(
                        this.cockpit.getWindow(),
                        "Node Filter is not Valid",
                        "Node Filter",
                        JOptionPane.ERROR_MESSAGE
                );
                return;
            }
        }

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                AssignRoutingPanel.this.routingController.reselect();
            }
        });
    }

    // Rows are read from the assigned table, cast to Node2.
    private Node2 getAssignedNode(final int row) {
        return (Node2) this.assignedNodeTable.getObjectAt(row);
    }

    // Returns the lowest selected row of the assigned table.
    private int getSelectedRow2() {
        final int rows[] = getTable().getSelectedRows();
        return rows == null ? -1 : rows[0];
    }

    private int[] getSelectedRows2() {
        return getTable().getSelectedRows();
    }

    private int getRowCount8() {
        return getTable().getRowCount();
    }

    // Every row helper here works on the assigned table, never on the neighbor table.
    private FilterableTable2 getTable() {
        return this.assignedNodeTable.getTable2();
    }

    // The controller's candidate list, whose indexes line up with the unsorted assigned table
    // rows.
    private ArrayList<PhysSpec> getAssignedNodeList() {
        return this.routingController.getCandidates();
    }

    // Each reference is checked for null, so clear can run before bind or after cleanup without
    // failing.
    public void clear() {
        if (this.assignedNodeTable != null) {
            this.assignedNodeTable.onCleanup();
        }
        if (this.neighborNodeTable != null) {
            this.neighborNodeTable.onCleanup();
        }
        if (this.netList != null) {
            this.netList.setRecord((Net) null);
        }
    }

    // clear runs first, while the tables and label are still reachable; then every reference is
    // dropped and all child components are removed.
    public void cleanup() {
        clear();
        this.assignedNodeTable = null;
        this.neighborNodeTable = null;
        this.netList = null;
        this.cockpit = null;
        this.parentView = null;
        this.routingController = null;
        this.assignRoutingButton = null;
        this.exitModeButton = null;
        removeAll();
    }

}
