/*
 * Builds a dialog that chooses where a board part interface, or a board component, is connected in
 * a block design. One constructor takes a single interface query and the other a component's mode
 * set; both save the diagram views' scroll and zoom, then build a two-column tree. The tree groups
 * existing design cells under "Connect to existing IP" (from input ports) and regenerable catalog
 * cores under "Create new IP" (from output ports). Clicks and preselection fill selectedNodes,
 * which enables OK. On submit a Task creates cells and applies rules or board automation inside a
 * Tcl command group.
 */
package ui.views.systembuilder;

import com.jidesoft.grid.ColumnDraggableSupport;
import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

import ui.TclCommandManager;
import ui.bdcmd.BlockDesignCommands;
import ui.data.Board;
import ui.data.BoardComponent;
import ui.data.ObjectType;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.addr.AnchorNode;
import ui.data.addr.BifPort;
import ui.data.addr.BlockDesign;
import ui.data.addr.BoardPort;
import ui.data.addr.BoardPortIterator;
import ui.data.addr.ComponentMode;
import ui.data.addr.ConnectionQuery;
import ui.data.addr.ConnectionRules;
import ui.data.addr.DesignItem;
import ui.data.addr.ModeSet;
import ui.data.addr.Pin;
import ui.data.common.NoneObject;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.IpCore;
import ui.data.device.board.BoardBusIf;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.selectable.AbstractTreeTablePanel;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.selectable.SelectableTablePanel.BaseCellRenderer;
import ui.frmwork.Task;
import ui.frmwork.rsbcmdi;
import ui.project.ProjectManager;
import ui.resources.PaResource;
import ui.utils.data.state.CheckState;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.options.PaintIcons;
import ui.utils.swing.tree.TristateCheckBoxIcons;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.TreeRow;
import ui.views.PlanaheadTab;
import ui.e.icon.Icons;

public class BoardConnectionDialog extends StandardDialog2 {
    private static final String EXISTING_IP_LABEL = "Connect to existing IP";
    private static final String NEW_IP_LABEL = "Create new IP";

    private static final int MODE_NONE = 0;
    /**
     * These are chosen per call in populateFromPart from boardPart.isPort(): pin mode looks pins
     * up with findPin after resolvePinName, interface mode uses findBifPort.
     */
    private static final int MODE_PINS = 1;
    private static final int MODE_INTERFACE = 2;
    /**
     * In the component constructor this ends up as the part of the last mode's first interface,
     * because the mode loop overwrites it on each pass.
     */
    private transient ConnectionQuery boardPart;
    private transient BoardBusIf boardInterface;
    /**
     * When true the tree shows check boxes through PortRenderer, row selection is turned off, and
     * clicks toggle nodes so several pins can be chosen at once.
     */
    private boolean pinSelectionMode = false;
    private transient BlockDesignView context;
    private ConnectionTree tree;
    private JPanel mainPanel;
    private ToolBarPanel toolbar;
    /**
     * Holds only ComponentNode and InterfaceNode rows. It is filled by preselection during
     * population and by clicks, read by updateButtons and by the submit task, and cleared by
     * populateTree.
     */
    transient ArrayList<BaseNode> selectedNodes = new ArrayList<BaseNode>();
    /**
     * Snapshot of the project's connection list taken in the constructor; applySelections hands it
     * back as the selection when the dialog closes, then empties it.
     */
    ArrayList<SelectableObject> connections = new ArrayList<SelectableObject>();
    /**
     * Per diagram view, the scroll point (first) and zoom (second) at construction time, restored
     * by applySelections.
     */
    transient HashMap<SystemBuilderView, Pair2<Point, Float>> savedPositions = new HashMap<SystemBuilderView, Pair2<Point, Float>>();
    /**
     * Maps the BifPort or Pin found for a pin name back to that name, so the task can pass the
     * name string to automation when the selected item is a DesignItem.
     */
    private HashMap<SelectableObject, String> nameByItem = new HashMap<SelectableObject, String>();
    private ModeSet boardComponent;
    private HashMap<BoardPort, String> portOwners = new HashMap<BoardPort, String>(); // board port to interface name
    /**
     * True only when the modes of the component list more than one interface in total; it switches
     * the dialog to the mode combo and populateTree.
     */
    private boolean componentMode = false;
    private BoardComponent componentItem;
    private ResourceComboBox modeCombo;

    /**
     * The fields read by the tree, such as pinSelectionMode and boardPart, are set before
     * initDialog; tree is used right after it, so the body has to be built by then.
     */
    public BoardConnectionDialog(BlockDesignView owner, BoardBusIf iface, ConnectionQuery part) {
        super(owner.getHost2(), "Connect Board Part Interface");
        this.context = owner;
        boardInterface = iface;
        boardPart = part;
        pinSelectionMode = part.isPinSelection();
        connections.addAll(this.context.getProjectDataJ().getConnectionList());

        // Save diagram positions and zooms so any state changes can be undone. State is restored when the dialog closes.
        for(SystemBuilderView view : this.context.getDesignPanel2().getSystemBuilderViews()) {
            Point point = view.getScrollPosition();
            Float zoom = view.getZoom();
            savedPositions.put(view, new Pair2<Point, Float>(point, zoom));
        }
        initDialog();

        getContentPane().setPreferredSize(ComponentUtils.scaledDimension(500, 300));
        // When population preselected exactly one node, it is also highlighted in the tree's
        // selection state so the default choice is visible.
        if (selectedNodes.size() == 1) {
            tree.getSelectionState().select(selectedNodes.get(0).getValue2(), this);
        }
        updateButtons();
    }

    public BoardConnectionDialog(BlockDesignView owner, ModeSet compItem) {
        super(owner.getHost2(), "Connect Board Component");
        this.context = owner;

        Board board = this.context.getProject().getBoard();
        int count = 0;
        // Interface counts are summed over all modes. Example: two modes with one interface each
        // give count 2 and component mode; a single mode with one interface gives count 1 and the
        // dialog acts on that interface alone. Each mode needs at least one interface, since
        // get(0) is read.
        for (ComponentMode mode : compItem.getModes()) {
            count += mode.getInterfaces().size();
            boardInterface = board.getBusByName(mode.getInterfaces().get(0));
            boardPart = this.context.getBlockDesign().getConnectionRules().getPartByName(mode.getInterfaces().get(0));
        }

        componentMode = count > 1;

        boardComponent = compItem;
        componentItem = compItem.getComponent();
        // Pin selection is never offered in component mode, where choices are made per mode
        // instead.
        pinSelectionMode = !componentMode && compItem.isPinSelection();
        connections.addAll(this.context.getProjectDataJ().getConnectionList());

        // Save diagram positions and zooms so any state changes can be undone. State is restored when the dialog closes.
        for(SystemBuilderView view : this.context.getDesignPanel2().getSystemBuilderViews()) {
            Point point = view.getScrollPosition();
            Float zoom = view.getZoom();
            savedPositions.put(view, new Pair2<Point, Float>(point, zoom));
        }
        initDialog();

        getContentPane().setPreferredSize(ComponentUtils.scaledDimension(500, 400));
        if (selectedNodes.size() == 1) {
            tree.getSelectionState().select(selectedNodes.get(0).getValue2(), this);
        }
        updateButtons();
    }

    @Override
    protected String getTitleText() {
        // Three wordings: component with several interfaces (pick a mode), component with one
        // interface, and plain interface; the last two each split on pin selection versus
        // interface selection.
        if (boardComponent != null) {
            String name = boardComponent.getComponent().getName();
            if (componentMode) {
                return "Select a component mode to connect board component '" + name + "'. to an IP.";
            } else {
                return pinSelectionMode ? "Select one or more pins to connect board component '" + name + "'." : "Select an IP block interface for connecting board component '" + name + "'.";
            }
        } else {
            return pinSelectionMode ? "Select one or more pins to connect board interface '" + boardInterface.getName() + "'." : "Select an IP block interface for connecting board interface '" + boardInterface.getName() + "'.";
        }
    }

    @Override
    protected Component createBodyComponent() {
        mainPanel = new JPanel(new BorderLayout());

        // Only component mode shows the mode combo; picking another mode rebuilds the tree, which
        // also clears the selection, so the OK state is refreshed afterwards.
        if (componentMode) {
            FormPanel form = new FormPanel(false, new Insets(0, 0, 8, 0));
            modeCombo = form.addComboBoxWithLabel(0, 0, "Component mode:", PaResource.BoardInterfaceConnectionDialog_COMPONENT_MODE, context.getBlockDesign().getConnectionRules().getModesFor(componentItem).iterator(), false, false);
            // The empty label occupies row 2 and leaves a gap between the combo and the tree.
            form.addLabel(2, 0, "", true); // Empty row below the combo box.

            modeCombo.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    tree.populateTree();
                    updateButtons();
                }
            });

            mainPanel.add(form, BorderLayout.NORTH);
        }

        tree = new ConnectionTree();
        createToolbar();
        JPanel outer = ComponentUtils.wrapWithHeader(toolbar, tree);
        mainPanel.add(outer, BorderLayout.CENTER);

        return mainPanel;
    }

    private void createToolbar() {
        // One listener serves both buttons and dispatches on the action command strings; any other
        // command is ignored.
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if ("expand_all".equals(e.getActionCommand())) {
                    tree.expandAll();
                } else if ("collapse_all".equals(e.getActionCommand())) {
                    tree.collapseAll();
                }
            }
        };
        toolbar = new ToolBarPanel("RSBBoardInterfaceToolbar", null, (PlanaheadTab)null, 1);
        SearchPanel.createSearchAction(tree, toolbar, mainPanel, "_rsb_board_conn_dlg");
        toolbar.createCollapseAllButton(listener, mainPanel, "_rsb_board_conn_dlg");
        toolbar.createExpandAll(listener, mainPanel, "_rsb_board_conn_dlg");
    }

    /**
     * OK stays disabled until at least one node is in selectedNodes; every click and each mode
     * change calls this.
     */
    private void updateButtons() {
        getPrimaryButton().setEnabled(selectedNodes.size() > 0);
    }

    /**
     * Called from both cancel and submit. Zoom is restored before the scroll point so the saved
     * point is applied at the saved zoom. Clearing both collections turns any later call into a
     * no-op.
     */
    private void applySelections() {
        if (connections.size() > 0) {
            context.getProjectDataJ().addSelection(connections.iterator(), this);
        }
        for (SystemBuilderView view : savedPositions.keySet()) {
            view.setZoom(savedPositions.get(view).getSecond().floatValue());
            view.setScrollPosition(savedPositions.get(view).getFirst());
        }
        connections.clear();
        savedPositions.clear();
    }

    @Override
    public void cancel() {
        applySelections();
        super.cancel();
    }

    @Override
    public void submit() {
        // Validate the selected mode before any commands are generated.
        if (componentMode) {
            String msg = context.getBlockDesign().getConnectionRules().checkModeConnection(componentItem, (ComponentMode) modeCombo.getSelectedItem());
            if (msg != null) {
                HOptionPane.showTranslated(this, msg, "Connect Board Component", JOptionPane.WARNING_MESSAGE);
                return;
            }
        }

        // The dialog is submitted and the views restored before the task is built; the task reads
        // selectedNodes and the combo, which stay as the user left them.
        super.submit();
        applySelections();

        // The task closes over the dialog's fields. groupOpened records whether a command group
        // was begun, so onFinished ends it once.
        Task task = new Task() {
            private boolean groupOpened = false;

            public String getTitle() {
                return componentItem != null ? "Connect Board Component" : "Connect Board Part Interface";
            }

            public String getProgressText() {
                return componentItem != null ? "Connecting board component" : "Connecting board part interface";
            }

            public boolean isCancelable() {
                return false;
            }

            public void runTask() {
                // A group is opened up front when several nodes or a component mode are involved;
                // a single node for a catalog core opens one lazily below, so cell creation and
                // its automation form one undo step.
                if (selectedNodes.size() > 1 || componentMode) {
                    TclCommandManager.getInstance().beginCommandGroup();
                    groupOpened = true;
                }
                String selectedModeName = "";
                if (componentMode) {
                    ComponentMode mode = (ComponentMode) modeCombo.getSelectedItem();
                    selectedModeName = mode.getName();
                }
                // An interface row's parent is its component row, so each selected node resolves
                // to the component that owns it; component rows map to themselves.
                for (BaseNode bNode : selectedNodes) {
                    SelectableObject item = bNode.getValue2();
                    ComponentNode componentNode;
                    if (bNode instanceof InterfaceNode) {
                        componentNode = (ComponentNode) bNode.getParent();
                    } else {
                        componentNode = (ComponentNode) bNode;
                    }

                    // If a core from the catalog is selected, create a cell from it.
                    String name = null;
                    // Catalog cores first get a new cell whose name comes from the core's short
                    // name made unique by the design's name generator, and which is created under
                    // the root anchor; existing cells are addressed by their full name.
                    if (componentNode.getValue2() instanceof CoreDefinition) {
                        if (groupOpened == false){
                            TclCommandManager.getInstance().beginCommandGroup();
                            groupOpened = true;
                        }
                        CoreDefinition core = (CoreDefinition) componentNode.getValue2();
                        name = context.getBlockDesign().getNameGenerator().generateUniqueName(core.getShortName());
                        BlockDesignCommands.createCell(context.getProject(), context.getBlockDesign(), context.getBlockDesign().getRootAnchor(), core, name);
                    } else {
                        DesignItem cell = (DesignItem) componentNode.getValue2();
                        name = cell.getFullName();
                    }

                    // Column 1 of the component row holds the core's VLNV string. The rule option
                    // comes from resolveValue on the interface and that core, presets are set on
                    // the cell, and the rule is applied; the break means only the first selected
                    // node is handled on this path.
                    if (boardPart.isRuleBased()) {
                        String coreName = (String) componentNode.getRawValue(1);
                        String rule = context.getBlockDesign().getConnectionRules().resolveValue(boardPart.getInterfaceDef().getName(), coreName);
                        BlockDesignCommands.setPresets(context.getProject(), context.getBlockDesign(), name, boardPart.getInterfaceDef().getName());
                        applyRule(coreName, rule, name);
                        break;
                    } else if (boardPart.isAutomated()) {
                        int result;
                        // In component mode, each mapping gathered while populating (interface
                        // name to pin default name) is applied first; a non-zero result stops only
                        // this mapping loop.
                        if (componentMode) {
                            HashMap<String, String> mappings = componentNode.getMappings();
                            for (String iface : mappings.keySet()) {
                                result = rsbcmdi.HRSBTcCommands_applyBoardAutomation(iface,
                                        (String) componentNode.getRawValue(1), name, mappings.get(iface), context.getBlockDesign().getName());
                                if (result != 0) {
                                    break;
                                }
                            }
                            // The next two loops find the selected mode's other interfaces whose
                            // input ports name this cell, with or without a leading "/",
                            // collecting interface and default port name as parallel lists indexed
                            // together.
                            ArrayList<String> ifacePorts = new ArrayList<String>();
                            ArrayList<String> ifaceNames = new ArrayList<String>();
                            ArrayList<String> modeIfaces = context.getBlockDesign().getConnectionRules().
                                    getModeSetFor(componentItem).getModeByName(selectedModeName).getInterfaces();
                            for (String s : modeIfaces) {
                                // Skip interfaces that were already mapped above
                                if (mappings.keySet().contains(s))
                                    continue;
                                ConnectionQuery query = context.getBlockDesign().getConnectionRules().getPartByName(s);
                                if (query == null)
                                    continue;
                                BoardPortIterator iter = query.getInputPorts().portIterator();
                                while (iter.hasNext()) {
                                    BoardPort p = iter.nextPort();
                                    // Port names may or may not start with "/".
                                    String galaxyName = p.getFullName();
                                    if (galaxyName.equals("/" + name) || galaxyName.equals(name)) {
                                        ifaceNames.add(s);
                                        ifacePorts.add(p.getDefaultName());
                                    }
                                }
                            }
                            // For each collected interface, its ports are compared with the cell
                            // name after stripping a leading "/" from the port side, and
                            // automation is applied per match; a non-zero result leaves only the
                            // port loop.
                            for (int i = 0; i < ifaceNames.size(); i++) {
                                ConnectionQuery query = context.getBlockDesign().getConnectionRules().getPartByName(ifaceNames.get(i));
                                if (query != null) {
                                    for (BoardPort p : query.getPortList()) {
                                        String galaxyName = p.getFullName();
                                        if (galaxyName.startsWith("/")) {
                                            galaxyName = galaxyName.substring(1);
                                        }
                                        if (galaxyName.equals(name) || name.equals("/" + galaxyName)) {
                                            result = rsbcmdi.HRSBTcCommands_applyBoardAutomation(ifaceNames.get(i),
                                                    (String) componentNode.getRawValue(1), name, ifacePorts.get(i), context.getBlockDesign().getName());
                                            if (result != 0) {
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // For a DesignItem the pin name string is taken from nameByItem; any
                            // other item, such as a placeholder built from a pin name, supplies
                            // its own name. A non-zero result stops the loop over selected nodes.
                            result = rsbcmdi.HRSBTcCommands_applyBoardAutomation(boardInterface.getName(),
                                    (String) componentNode.getRawValue(1), name,
                                    item instanceof DesignItem ? nameByItem.get(item) : item.getName(), context.getBlockDesign().getName());
                            if (result != 0) {
                                break;
                            }
                        }
                    } else {
                        // Not automated; nothing to apply.
                        break;
                    }
                }
            }

            // Runs whatever the status: the command group is closed if one was opened, then the
            // component or the interface is selected in the project data.
            public void onFinished(int status) {
                if (groupOpened) {
                    TclCommandManager.getInstance().endCommandGroup();
                }
                // Select the connected component or part in the model.
                if (componentItem != null) {
                    context.getProjectDataJ().select(componentItem, this);
                } else {
                    context.getProjectDataJ().select(boardInterface, this);
                }
            }

            public boolean isBlocking() {
                return false;
            }

            public boolean isRetryable() {
                return false;
            }

            // Keeps the first and third colon-separated parts and puts "bd_rule" between them.
            // Example: "a:b:c:d" gives "a:bd_rule:c". The name needs at least three parts.
            private String buildRuleName(String coreName) {
                String[] nameParts = coreName.split(":");
                return String.join(":", nameParts[0], "bd_rule", nameParts[2]);
            }

            // The option is the value resolved from the connection rules for this interface and
            // core.
            private void applyRule(String coreName, String option, String cellName) {
                ProjectManager mgr = context.getProject();
                String ruleName = buildRuleName(coreName);
                BlockDesignCommands.applyAutomationStr(mgr, context.getBlockDesign(), cellName, ruleName, option);
            }
        };
        ProgressDialog runner = new ProgressDialog(context.getHost2(), task);
        runner.start();
    }

    /**
     * Tree table of candidate targets. The constructor installs the two-column model before adding
     * rows, then fills it with populateTree in component mode or populateFromPart otherwise, with
     * single-row selection.
     */
    public class ConnectionTree extends ScrollableTreePanel {
        private InterfaceNode pressedNode;
        private boolean dragActive = false;

        public ConnectionTree() {
            super(BoardConnectionDialog.this.context, false, PaResource.BoardInterfaceConnectionDialog_TREE_TABLE);
            String tableLabel = "Tree Table";
            setModel4(new ConnectionTableModel());

            if (componentMode) {
                populateTree();
            }
            else {
                populateFromPart();
            }
            getSelectionModel2().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }

        public boolean isDragActive() {
            return dragActive;
        }

        public InterfaceNode getPressedNode() {
            return pressedNode;
        }

        /**
         * Column 0 uses the check-box PortRenderer in pin selection mode and ConnectionRenderer
         * otherwise; every other column uses the base renderer.
         */
        protected SortableTable createTable() {
            table3 = new FilterableTreeTable(getResource()) {
                public String getLabel() {
                        return "RSB_BOARD_INTERFACE_CONN_TABLE";
                    }

                public TableCellRenderer createColumnRenderer(int column) {
                        if (column == 0) {
                            return pinSelectionMode
                                                    ? new PortRenderer(ConnectionTree.this)
                                                    : new ConnectionRenderer(ConnectionTree.this);
                            }
                        return new BaseCellRenderer(ConnectionTree.this);
                        }
                    };
            table3.addMouseListener(new MouseAdapter() {
                        // Handles left clicks in column 0 on rows after the first. Outside pin
                        // mode, each click first clears selectedNodes so it replaces the choice;
                        // clicking a component row there adds nothing unless in component mode,
                        // which leaves OK disabled. A double click on an interface row submits at
                        // once.
                        public void mouseClicked(MouseEvent e) {
                    if (SwingUtilities.isLeftMouseButton(e)) {
                            int colIndex = table3.columnAtPoint(e.getPoint());
                            if (colIndex == 0) {
                                    int rowIndex = table3.rowAtPoint(e.getPoint());
                                if (rowIndex > 0) {
                                    // Don't allow mulitple selections if we're not in pin selection mode.
                                    if (!pinSelectionMode)
                                        selectedNodes.clear();
                                    Object obj = treeModel.getValueAt(rowIndex, colIndex);
                                    if (obj instanceof BaseNode) {
                                        selectNode((BaseNode)obj);
                                    }

                                    if (obj instanceof ComponentNode && componentMode) {
                                        selectedNodes.add((ComponentNode) obj);
                                    }
                                    else if (obj instanceof InterfaceNode) {
                                        InterfaceNode node = (InterfaceNode)obj;
                                        if (!pinSelectionMode) {
                                            selectedNodes.add(node);
                                            if (e.getClickCount() == 2 && !pinSelectionMode) {
                                                submit();
                                            }
                                        } else {
                                            // In pin mode the node adds or removes itself from
                                            // selectedNodes as its check state flips.
                                            node.toggleSelected();
                                        }
                                    }
                                }
                                }
                            }
                    // Runs for every click, including clicks outside column 0, so the OK state
                    // always tracks selectedNodes.
                    updateButtons();
                    super.mouseClicked(e);
                    }

                // Only in pin mode, remembers the interface row under a left press so PortRenderer
                // draws its check box pressed; mouseReleased clears it.
                public void mousePressed(MouseEvent e) {
                    if (SwingUtilities.isLeftMouseButton(e) && pinSelectionMode) {
                            int colIndex = table3.columnAtPoint(e.getPoint());
                        if (colIndex == 0) {
                                int rowIndex = table3.rowAtPoint(e.getPoint());
                            if (rowIndex > 0) {
                                Object obj = treeModel.getValueAt(rowIndex, colIndex);
                                if (obj instanceof InterfaceNode) {
                                    pressedNode = (InterfaceNode)obj;
                                }
                            }
                        }
                    }
                }

                public void mouseReleased(MouseEvent e) {
                    pressedNode = null;
                    super.mouseReleased(e);
                }
            });
            // A single-color stripe array gives every row the table's own background.
            table3.setTableStyleProvider(new RowStripeTableStyleProvider(new Color[] {table3.getBackground()}));
            table3.setColumnSelectionAllowed(false);
            table3.setColumnSelectionAllowed(false);

            // For pin mode, we're using check box images. Turn off selection so it doesn't interfere with the visual check state.
            if (pinSelectionMode) {
                table3.setRowSelectionAllowed(false);
                table3.setCellSelectionEnabled(false);
            }
            return table3;
        }

        /**
         * Highlights in the project data the design object behind a row: a DesignItem-valued
         * interface row selects that item; a placeholder interface row selects its parent when the
         * parent is an AnchorNode; a component row selects its anchor. Catalog core rows and group
         * rows select nothing.
         */
        private void selectNode(BaseNode node) {
            SelectableObject item = null;
            if (node instanceof InterfaceNode) {
                InterfaceNode iNode = (InterfaceNode)node;
                if (iNode.getValue2() instanceof DesignItem) {
                    item = iNode.getValue2();
                } else {
                    ComponentNode parent = (ComponentNode)iNode.getParent();
                    if (parent.getValue2() instanceof AnchorNode) {
                        item = parent.getValue2();
                    }
                }
            } else if (node instanceof ComponentNode) {
                ComponentNode cNode = (ComponentNode)node;
                if (cNode.getValue2() instanceof AnchorNode) {
                    item = cNode.getValue2();
                }
            }
            if (item != null) {
                context.getProjectDataJ().select(item, this);
            }
        }

        /**
         * Ports match on full name when the port has a non-empty one; otherwise they match on core
         * name. Example: a catalog-side port with no full name is found through its core name
         * alone.
         */
        private boolean containsPort(BoardPort port, Collection<BoardPort> portList) {
            String fullName = port.getFullName();
            String coreName = port.getCoreName();
            if (fullName != null && fullName.length() > 0) {
                for (BoardPort p : portList) {
                    String portName = p.getFullName();
                    if (fullName.equals(portName)) {
                        return true;
                    }
                }
            } else {
                for (BoardPort p : portList) {
                    String corPortName = p.getCoreName();
                    if (coreName.equals(corPortName)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Rebuilds the tree for the mode in the combo, so it is only called in component mode
         * where the combo exists. It clears rows and selection, then walks the mode's interfaces,
         * keeping only ports that belong to the mode's port list.
         */
        public void populateTree() {
            treeModel.clear();

            selectedNodes.clear();

            // These maps merge rows: an existing cell or a core name reached through several
            // interfaces gets one component row collecting one mapping per interface. Example:
            // interfaces A and B both reaching "/cpu_0" give one row with mappings A and B.
            HashMap<Object, ComponentNode> existingIPs = new HashMap<Object, ComponentNode>();
            HashMap<String, ComponentNode> newIPs = new HashMap<String, ComponentNode>();

            ConnectionRules rules = BoardConnectionDialog.this.context.getBlockDesign().getConnectionRules();

            GroupNode existingGroup = null;
            GroupNode newGroup = null;

            ComponentMode mode = (ComponentMode)modeCombo.getSelectedItem();
            ArrayList<String> interfaces = mode.getInterfaceNames();
            // The mode's default port marks which row gets preselected, and only when the mode is
            // enabled.
            BoardPort preferredPort = mode.isEnabled() ? mode.getDefaultPort() : null;
            ArrayList<BoardPort> preferredPorts = mode.getPorts();
            ConnectionQuery query;
            for (String s : mode.getInterfaces()) {
                // Skip interfaces that are not in the mode's interface name list.
                if (!interfaces.contains(s)) {
                    continue;
                }

                boolean preferred;
                query = rules.getPartByName(s);
                BoardPortIterator iter = query.getInputPorts().portIterator();
                while (iter.hasNext()) {
                    BoardPort port = iter.nextPort();
                    if (!containsPort(port, preferredPorts)) {
                        continue;
                    }

                    // preferred is true when this port matches the default port under
                    // containsPort's name rules.
                    preferred = preferredPort != null && containsPort(port, Collections.singletonList(preferredPort));

                    portOwners.put(port, s);
                    String fullName = port.getFullName();
                    if (fullName != null && fullName.length() > 0) {
                        AnchorNode anchor = BoardConnectionDialog.this.context.getBlockDesign().getAnchorByName(fullName);
                        // Only list cells that every interface of the mode can connect to.
                        if (anchor != null && allMembersHave(fullName, mode)) {
                            if (existingGroup == null) {
                                NoneObject grpItem = new NoneObject(ObjectType.NONE, EXISTING_IP_LABEL);
                                grpItem.setHeader(true);
                                grpItem.setShowCount(false);
                                existingGroup = new GroupNode(grpItem);
                                addRowAfter(null, existingGroup);
                            }
                            ComponentNode existingNode = existingIPs.get(anchor);
                            if (existingNode == null) {
                                existingNode = new ComponentNode(anchor, port.getCoreName());
                                existingIPs.put(anchor, existingNode);
                                addRowAfter(existingGroup, existingNode);
                                // Only the first preferred existing cell is preselected; the
                                // constructor later highlights it when it is the only selection.
                                if (selectedNodes.size() == 0 && preferred)
                                    selectedNodes.add(existingNode);
                            }
                            existingNode.addMapping(s, port.getDefaultName());
                        }
                    }
                }

                iter = query.getOutputPorts().portIterator();
                while (iter.hasNext()) {
                    BoardPort port = iter.nextPort();
                    if (!containsPort(port, preferredPorts)) {
                        continue;
                    }

                    preferred = preferredPort != null && containsPort(port, Collections.singletonList(preferredPort));

                    portOwners.put(port, s);
                    String coreName = port.getCoreName();
                    // Output ports name catalog cores; a core the IP manager can't find, or one
                    // canRegenerateCore rejects, gets no row.
                    IpCore core = context.getProject().getIpMgr().findCore(coreName);
                    if (core == null) {
                        continue;
                    }
                    CoreDefinition coreItem = new CoreDefinition(core);
                    if (BoardConnectionDialog.this.context.canRegenerateCore(coreItem)) {
                        if (newGroup == null) {
                            NoneObject grpItem = new NoneObject(ObjectType.NONE, NEW_IP_LABEL);
                            grpItem.setHeader(true);
                            grpItem.setShowCount(false);
                            newGroup = new GroupNode(grpItem);
                            addRowAfter(null, newGroup);
                        }
                        ComponentNode newNode = newIPs.get(coreName);
                        if (newNode == null) {
                            newNode = new ComponentNode(coreItem, coreName);
                            newIPs.put(coreName, newNode);
                            addRowAfter(newGroup, newNode);
                            // A preselected catalog core is highlighted here directly, besides
                            // being added to selectedNodes.
                            if (selectedNodes.size() == 0 && preferred) {
                                getSelectionState().select(newNode.getValue2(), this);
                                selectedNodes.add(newNode);
                            }
                        }
                        newNode.addMapping(s, port.getDefaultName());
                    }
                }
            }
            // Rows are expanded and reloaded once, after every group and node is in place.
            expandAll();
            reloadRows();
        }

        /**
         * Counts the interfaces of the mode that have an input port with this full name, at most
         * once per interface because of the break. Example: three interfaces with two matches
         * gives false. An empty name list gives 0 == 0 and so true.
         */
        private boolean allMembersHave(String portName, ComponentMode mode) {
            int count = 0;
            ArrayList<String> ifaceNames = mode.getInterfaceNames();
            for (String s : ifaceNames) {
                BoardPortIterator iter = BoardConnectionDialog.this.context.getBlockDesign().getConnectionRules().getPartByName(s).
                    getInputPorts().portIterator();
                while (iter.hasNext()) {
                    BoardPort port = iter.nextPort();
                    if (port.getFullName().equals(portName)) {
                        count++;
                        break;
                    }
                }
            }
            return ifaceNames.size() == count;
        }

        /**
         * Fills the tree for a single interface. Each input port gives an existing-cell row with
         * one child per pin name; each output port whose core is found and can be regenerated
         * gives a new-IP row whose children are name-only placeholders.
         */
        private void populateFromPart() {
            BoardPortIterator iter = boardPart.getInputPorts().portIterator();
            GroupNode existingGroup = null;
            int mode = boardPart.isPort() ? MODE_PINS : MODE_INTERFACE;

            // Only the component constructor sets boardComponent, so a preferred port, and with it
            // preselection, exists only there; the first mode's default port is used when that
            // mode is enabled.
            BoardPort preferredPort = null;
            if (boardComponent != null && boardComponent.getModes().size() > 0) {
                ComponentMode mode0 = boardComponent.getModes().get(0);
                preferredPort = mode0.isEnabled() ? mode0.getDefaultPort() : null;
            }

            boolean preferred;
            while (iter.hasNext()) {
                BoardPort port = iter.nextPort();
                preferred = preferredPort != null && containsPort(port, Collections.singletonList(preferredPort));

                AnchorNode anchor = BoardConnectionDialog.this.context.getBlockDesign().getAnchorByName(port.getFullName());
                String name = port.getCoreName();
                // Existing cells are listed with one child node per pin name of the port.
                ComponentNode componentNode = new ComponentNode(anchor, name);
                if (existingGroup == null) {
                    NoneObject grpItem = new NoneObject(ObjectType.NONE, EXISTING_IP_LABEL);
                    grpItem.setHeader(true);
                    grpItem.setShowCount(false);
                    existingGroup = new GroupNode(grpItem);
                    addRowAfter(null, existingGroup);
                }
                addRowAfter(existingGroup, componentNode);

                for (String pinName : port.getPinNames()) {
                    InterfaceNode ifaceNode;
                    if (mode == MODE_INTERFACE) {
                        // A pin name not found on the cell still gets a row, as a named
                        // placeholder; the map entry is written either way.
                        BifPort pin = anchor.findBifPort(pinName);
                        nameByItem.put(pin, pinName);
                        if (pin == null) {
                            ifaceNode = new InterfaceNode(pinName);
                            addRowAfter(componentNode, ifaceNode);
                        } else {
                            ifaceNode = new InterfaceNode(pin);
                            addRowAfter(componentNode, ifaceNode);
                        }
                    } else {
                        Pin pin = anchor.findPin(port.resolvePinName(pinName));
                        nameByItem.put(pin, pinName);
                        if (pin == null) {
                            ifaceNode = new InterfaceNode(pinName);
                            addRowAfter(componentNode, ifaceNode);
                        } else {
                            ifaceNode = new InterfaceNode(pin);
                            addRowAfter(componentNode, ifaceNode);
                        }
                    }
                    // Only select the first pin.
                    if (preferred) {
                        if (selectedNodes.size() == 0 && port.getDefaultName().equals(pinName)) {
                            ifaceNode.toggleSelected();
                        }
                    }
                }
            }

            // Output ports list the catalog IP cores that can be created, with their pins as leaf nodes.
            GroupNode newGroup = null;
            iter = boardPart.getOutputPorts().portIterator();
            while (iter.hasNext()) {
                BoardPort port = iter.nextPort();
                preferred = preferredPort != null && containsPort(port, Collections.singletonList(preferredPort));
                String coreName = port.getCoreName();
                IpCore core = context.getProject().getIpMgr().findCore(coreName);
                if (core == null) {
                    continue;
                }
                CoreDefinition coreItem = new CoreDefinition(core);
                if (BoardConnectionDialog.this.context.canRegenerateCore(coreItem)) {
                    ComponentNode componentNode = new ComponentNode(coreItem, coreName);
                    if (newGroup == null) {
                        NoneObject grpItem = new NoneObject(ObjectType.NONE, NEW_IP_LABEL);
                        grpItem.setHeader(true);
                        grpItem.setShowCount(false);
                        newGroup = new GroupNode(grpItem);
                        addRowAfter(null, newGroup);
                    }
                    addRowAfter(newGroup, componentNode);

                    // Catalog cores have no cell yet, so their pins are listed by name only.
                    for (String pinName : port.getPinNames()) {
                        InterfaceNode ifaceNode = new InterfaceNode(pinName);
                        addRowAfter(componentNode, ifaceNode);
                        // Select the first pin
                        if (preferred) {
                            if (selectedNodes.size() == 0 && port.getDefaultName().equals(pinName)) {
                                ifaceNode.toggleSelected();
                            }
                        }
                    }
                }
            }
            expandAll();
            reloadRows();
        }

        /**
         * The tree offers no context menu entries.
         */
        protected void populateMenu(JPopupMenu menu) {
        }

        /**
         * Catalog cores carry the add icon to mark that a new cell would be created; other items
         * keep the default icon.
         */
        public Icon getIcon3(SelectableObject item) {
            if (item instanceof CoreDefinition) {
                return Icons.ADD.toIcon();
            } else {
                return super.getIcon3(item);
            }
        }
    }

    /**
     * Common row type shared by the model, the renderers and selectedNodes.
     */
    public abstract class BaseNode extends TreeRow {
    }

    /**
     * Header row for "Connect to existing IP" or "Create new IP", spanning the full width.
     */
    public class GroupNode extends BaseNode {
        NoneObject groupItem;

        public GroupNode(NoneObject grpItem) {
            super();
            groupItem = grpItem;
        }

        /**
         * The count is appended only when allowed and not negative; both group items here have
         * their count display turned off.
         */
        public String getLabel(boolean allowIcl) {
            int count = groupItem.getCount();
            String s = groupItem.getName();
            if (allowIcl && count >= 0) {
                s = s + " (" + count + ")";
            }
            return s;
        }

        public Object getRawValue(int column) {
            return this;
        }

        public boolean isFullSpan() {
            return true;
        }

        public SelectableObject getValue2() {
            return groupItem;
        }
    }

    /**
     * Row for one existing cell (an AnchorNode) or one catalog core (a CoreDefinition). coreName
     * is the VLNV string shown in column 1 and passed to rules and automation by the task.
     */
    public class ComponentNode extends BaseNode {
        SelectableObject item;
        String coreName;
        private HashMap<String, String> mappings = new HashMap<String, String>();

        public ComponentNode(SelectableObject item, String coreName) {
            super();
            this.item = item;
            this.coreName = coreName;
        }

        /**
         * Keyed by interface name, so a later mapping for the same interface replaces the earlier
         * pin name.
         */
        public void addMapping(String buifName, String buifPinName) {
            mappings.put(buifName, buifPinName);
        }

        public HashMap<String, String> getMappings() {
            return mappings;
        }

        /**
         * Column 1 yields the VLNV string; every other column yields the row itself, which the
         * renderers read.
         */
        public Object getRawValue(int column) {
            if (column == 1) {
                return coreName;
            }
            return this;
        }

        public SelectableObject getValue2() {
            return item;
        }

        public String getLabel(boolean allowIcl) {
            if (item instanceof AnchorNode) {
                return ((AnchorNode)item).getFullName();
            }
            else {
                return item.getName();
            }
        }
    }

    /**
     * Row for one pin or interface, holding either a found design object or a placeholder made
     * from its name.
     */
    public class InterfaceNode extends BaseNode {
        private SelectableObject item;
        /**
         * Kept in step with membership in selectedNodes only through toggleSelected; outside pin
         * mode clicks add the row to the list without changing this flag.
         */
        private boolean selected = false;
        private ArrayList<BoardPort> ports = new ArrayList<BoardPort>();

        public InterfaceNode(SelectableObject object) {
            super();
            item = object;
        }

        /**
         * Placeholder for a pin with no design object: a block interface in component mode or when
         * the part is not a port, and a block port otherwise.
         */
        public InterfaceNode(String name) {
            super();
            NoneObject none;
            if(componentMode) {
                none = new NoneObject(RsbObjectType.RSB_BLOCK_INTERFACE, name);
                none.setIcon(Icons.RSB_BLOCK_INTERFACE_OBJECT);
            } else {
                if (boardPart.isPort()) {
                    none = new NoneObject(RsbObjectType.RSB_BLOCK_PORT, name);
                    none.setIcon(Icons.RSB_BLOCK_PORT);
                }
                else {
                    none = new NoneObject(RsbObjectType.RSB_BLOCK_INTERFACE, name);
                    none.setIcon(Icons.RSB_BLOCK_INTERFACE_OBJECT);
                }
            }
            item = none;
        }

        public void addPort(BoardPort port) {
            ports.add(port);
        }

        public ArrayList<BoardPort> getPorts() {
            return ports;
        }

        public boolean isFullSpan() {
            return true;
        }

        public Object getRawValue(int column) {
            return this;
        }

        /**
         * Flipping the flag and the list together keeps the check box and the submitted set in
         * agreement in pin mode.
         */
        public void toggleSelected() {
            selected = !selected;
            if (selected) {
                selectedNodes.add(this);
            }
            else {
                selectedNodes.remove(this);
            }
        }

        public boolean isSelected() {
            return selected;
        }

        public SelectableObject getValue2() {
            return item;
        }

        public String getLabel(boolean allowIcl) {
            return item.getName();
        }
    }

    /**
     * Two fixed columns, Name and VLNV, neither draggable; any other index reports "Unknown".
     */
    public static class ConnectionTableModel extends ExpandableTableModel<BaseNode> implements ColumnDraggableSupport {
        public int getColumnCount() {
            return 2;
        }

        public boolean isColumnDraggable(int column) {
            return false;
        }

        public String getColumnName(int column) {
            switch (column) {
                case 0: return "Name";
                case 1: return "VLNV";
            }
            return "Unknown";
        }

        public Class<?> getColumnClass(int column) {
            switch (column) {
                case 0:
                case 1: return String.class;
            }
            return super.getColumnClass(column);
        }
    }

    /**
     * Existing-cell rows show the cell's display name plus, when the IP manager knows the cell's
     * core, the core name in parentheses; column 0 then greys parenthesised text.
     */
    public class ConnectionRenderer extends BaseCellRenderer {
        ConnectionRenderer(AbstractTreeTablePanel owner) {
            super(owner);
        }

        protected void customizeStyledLabel(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.customizeStyledLabel(table, value, isSelected, hasFocus, row, column);
            if (value instanceof ComponentNode) {
                SelectableObject item = ((ComponentNode)value).getValue2();
                if (item instanceof AnchorNode) {
                    AnchorNode anchor = (AnchorNode)item;
                    setText(BlockDesign.getDisplayName((DesignItem) anchor));
                    IpCore core = context.getProject().getIpMgr().findCore(anchor.getCoreName());
                    if (core != null) {
                        CoreDefinition core1 = new CoreDefinition(core);
                        setText(getText() + " (" + core1.getName() + ")");
                    }
                }
            }
            if (column == 0) {
                ComponentUtils.addGrayParenStyle( this);
            }
        }
    }

    /**
     * Draws interface rows with a check box reflecting the row's selected flag, shown pressed
     * while the mouse is held on that row, overlaid with the input port icon; other rows keep the
     * inherited rendering.
     */
    public class PortRenderer extends ConnectionRenderer {

        public PortRenderer(AbstractTreeTablePanel owner) {
            super(owner);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean isFocused, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, isFocused, row, column);
            if (!(value instanceof InterfaceNode)) {
                return this;
            }
            InterfaceNode node = (InterfaceNode)value;
            ConnectionTree tree = (ConnectionTree)owner;
            Icon checkIcon18 = TristateCheckBoxIcons.getStateIcon(node.isSelected() ? CheckState.True : CheckState.False,
                node == BoardConnectionDialog.this.tree.getPressedNode(), tree.isDragActive(), true);
            Icon icon = PaintIcons.withOverlay(checkIcon18, Icons.RSB_BLOCK_PORT_INPUT_SCALAR.getIcon());
            setIcon(icon);

            return this;
        }
    }

    private void initLabels() {
        String existingLabel = "Connect to existing IP";
        String newLabel = "Create new IP";
    }
}
