/*
 * Shows the project's board as a tree inside a block design view and lets the user connect or
 * disconnect board part interfaces and board components. loadBoardData takes a snapshot from the
 * board data and fills the interface and component tables. createModel then builds either a
 * component tree or a part tree below a board root, finding or creating group nodes through a
 * path-keyed map. The popup menu, onClicked and the Delete key lead either to connectInterface,
 * which opens a BoardConnectionDialog, or to the disconnect path. That path runs
 * checkDisconnectAllowed, then collectConnections, then a DisconnectBoardTask. Design,
 * system-change and event-bus callbacks clear and rebuild the tree, and selectionEnabled keeps the
 * selection from being cleared while nodes are replaced.
 */
package ui.views.systembuilder;

import com.jidesoft.tree.StyledTreeCellRenderer;
import com.jidesoft.utils.StringUtils;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DropMode;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ui.data.Board;
import ui.data.BoardComponent;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.addr.AnchorNode;
import ui.data.addr.BifPort;
import ui.data.addr.BlockContainer;
import ui.data.addr.BlockContainerData;
import ui.data.addr.BlockDesign;
import ui.data.addr.BoardData;
import ui.data.addr.ComponentMode;
import ui.data.addr.ConnectionFinder;
import ui.data.addr.ConnectionGroup;
import ui.data.addr.ConnectionQuery;
import ui.data.addr.ConnectionRules;
import ui.data.addr.DesignItem;
import ui.data.addr.GroupIterator;
import ui.data.addr.ModeSet;
import ui.data.addr.Pin;
import ui.data.common.FeatureFlags;
import ui.data.common.NoneObject;
import ui.data.common.filter.StringList;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.IpCore;
import ui.data.device.board.BoardBusIf;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.TreeViewPanel;
import ui.e.icon.Icons;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.menu.ResourceMenuItem;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.tree.BaseTransferHandler;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.swing.tree.model.CheckBoxTreeNode;
import ui.utils.swing.tree.model.ComponentTreeModel;
import ui.utils.swing.tree.selection.ComponentSelectionModel;

/**
 * Acts as a BlockDesign listener. It is registered in the constructor and in registerListener, and
 * removed in unregisterListener.
 */
public class BoardTreePanel extends TreeViewPanel implements BlockDesign.BlockDesignListener {

    /**
     * Source of the board snapshot. It may be null, and loadBoardData then leaves boardSnapshot
     * null; cleanup sets it to null.
     */
    protected BoardData boardData;
    private BlockDesignView context;
    /**
     * Holds the project's board as its user object, or null when the project has no board; with
     * null, installKeyHandlers adds no children.
     */
    private CheckBoxTreeNode rootNode;
    /**
     * Names of the board part interfaces in the current snapshot. Each name is a key of
     * partInterfaces, and buildPartTree iterates them in order.
     */
    private StringList interfaceNames;
    /**
     * Filled only when the tree-mode feature flag is on; gives the order in which
     * buildComponentTree visits the components map.
     */
    private ArrayList<String> componentNames = new ArrayList<String>();
    /**
     * Maps an interface name to its ConnectionQuery. It stays null until a snapshot is loaded and
     * is replaced, not cleared, on each load.
     */
    private HashMap<String, ConnectionQuery> partInterfaces;
    private HashMap<String, ModeSet> components = new HashMap<>();
    private BlockContainer dataSource;
    /**
     * Null when there is no board data or project board, or when the snapshot call returns null;
     * handleTclEvent rebuilds on BOARD_MODIFIED only in that case.
     */
    private ConnectionRules boardSnapshot;
    /**
     * False while a rebuild or a system change is under way. During that time
     * BoardTreeSelectionModel ignores clearSelection and removeSelectionPaths, so the view's
     * selection outlives the old nodes.
     */
    private boolean selectionEnabled = true;
    /**
     * Keys are "/" joined with the string form of every node on the path, e.g. "/B/G/C" for node C
     * under group G under root B; findOrCreateGroupNode uses it to reuse group nodes.
     */
    private final HashMap<String, CheckBoxTreeNode> nodesByPath = new HashMap<>();
    /**
     * Toggled by toggleConnectedFilter. When set, both tree builders skip unconnected items and
     * group labels drop their connection counts.
     */
    private boolean showConnectedOnly = false;
    /**
     * Reflects only the most recent build. buildPartTree sets it when any interface has a non-null
     * connection group, even when that group's block is absent; buildComponentTree resets it and
     * leaves it false.
     */
    private boolean hasConnectableParts = false;

    public static enum BoardInterfaceState {
        BOARD_INTERFACE_UNCONNECTED, BOARD_INTERFACE_CONNECTED, BOARD_INTERFACE_AVAILABLE_FOR_CONNECTION,
        BOARD_INTERFACE_INVALID;

        /**
         * Enum.valueOf throws IllegalArgumentException for a name that matches no constant and
         * NullPointerException for null.
         */
        public static BoardInterfaceState fromName(String name) {
            return Enum.valueOf(BoardInterfaceState.class, name);
        }

    }

    /**
     * setupTree runs before createModel, so the renderer and selection binding exist when the
     * first model is installed. Listening and the three event subscriptions start only after the
     * tree is built, and configureTree runs last.
     */
    public BoardTreePanel(BlockDesignView view) {
        super(view, PaResource.BoardTreePanel_BOARD_TREE_PANEL);
        this.context = view;
        ConnectionFinder finder = ConnectionFinder.forDesign(context.getBlockDesign());
        dataSource = context.getBlockDesign().getDataSource();
        this.boardData = finder.getBoardHolder().getBoardData();
        interfaceNames = new StringList();
        setupTree();
        createModel();
        this.context.getBlockDesign().addListener(this);
        // The two refresh events are subscribed with a null second argument, while BOARD_MODIFIED
        // is tied to this view's project; handleTclEvent dispatches all three.
        EventBus.getInstance().subscribe(EventType.RSB_BITABEN_IPREPODATA_REFRESH, null, this);
        EventBus.getInstance().subscribe(EventType.RSB_BITABEN_BOARDDATA_REFRESH, null, this);
        EventBus.getInstance().subscribe(EventType.BOARD_MODIFIED, this.context.getProject(), this);
        tree.addKeyListener(new KeyListener() {

            @Override
            public void keyTyped(KeyEvent e) {
            }

            // Delete disconnects only a selected BifPort or Pin; any other selected type, or no
            // selection, is ignored.
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_DELETE) {
                    SelectableObject t = selectionManager.getSelectedObject();
                    if (t == null) {
                        return;
                    }
                    // Refuses when the view is not writable, a background task is running, or the
                    // design is read-only, so nothing is changed in those states.
                    if (!((BlockDesignView) source).checkWritable() || source.hasBackgroundTask()
                            || ((BlockDesignView) source).getBlockDesign().isReadOnly()) {
                        return;
                    }
                    if (t instanceof BifPort) {
                        BifPort port = (BifPort) t;
                        // Goes through disconnectNode, so the same lock and connectability checks
                        // as the menu apply before the task runs.
                        disconnectNode(port);
                    } else if (t instanceof Pin) {
                        Pin pin = (Pin) t;
                        disconnectNode(pin);
                    }
                }
            }

            @Override
            public void keyReleased(KeyEvent e) {
            }
        });
        configureTree();
    }

    /**
     * At the start of a system change, selection handling is suppressed and the tree is cleared.
     * At the end, selection is re-enabled, the tree is rebuilt and the saved expansion is
     * restored.
     */
    @Override
    public void notifyRSBSystemChange(boolean startFlag) {
        if (startFlag) {
            selectionEnabled = false;
            // Expanded paths are saved only when the root has children, so an empty tree does not
            // save over the paths recorded before clearing.
            if (rootNode.getChildCount() > 0) {
                tree.saveExpandedPaths();
                clearTree();
            }
        } else {
            selectionEnabled = true;
            if (rootNode.getChildCount() > 0) {
                tree.saveExpandedPaths();
            }
            rebuildTree();
            tree.restoreExpandedPaths();
        }
    }

    /**
     * Returns null for nodes whose user object is not a SelectableObject, such as a root created
     * without a board. The cast assumes every node in this tree is a DefaultMutableTreeNode.
     */
    public SelectableObject getNodeObject(TreePath path) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
        if (node.getUserObject() instanceof SelectableObject) {
            return (SelectableObject) node.getUserObject();
        }
        return null;
    }

    /**
     * Called from the constructor and from every rebuild. DropMode.ON makes drops target an
     * existing node rather than a gap between rows.
     */
    public void configureTree() {
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setDropMode(DropMode.ON);
        tree.setTransferHandler(new BaseTransferHandler());
        tree.setDragEnabled(true);
    }

    /**
     * boardSnapshot is reset first, so it stays null on every early exit. The names, queries and
     * components are rebuilt together from one snapshot, which keeps their keys in step.
     */
    private void loadBoardData() {
        boardSnapshot = null;
        if (boardData == null || source.getProject().getBoard() == null) {
            return;
        }
        boardSnapshot = boardData.snapshotFor(context.getBlockDesign());
        if (boardSnapshot != null) {
            interfaceNames = new StringList();
            componentNames.clear();
            components.clear();
            boardSnapshot.fillInterfaceNames(interfaceNames);
            partInterfaces = new HashMap<>();
            for (String name : interfaceNames) {
                partInterfaces.put(name, boardSnapshot.getQuery(name));
            }
            // Mode sets are collected only with the tree-mode flag, so components stays empty
            // otherwise and component lookups return null.
            if (FeatureFlags.isTreeModeEnabled()) {
                for (ModeSet set : boardSnapshot.getModeSets()) {
                    componentNames.add(set.getComponent().getComponentName());
                    components.put(set.getComponent().getComponentName(), set);
                }
            }
        }
    }

    /**
     * Builds the FilterTree with a custom tooltip position and with BoardTreeSelectionModel as its
     * selection model.
     */
    @Override
    protected FilterTree createTree() {
        tree = new FilterTree(getResource()) {

            @Override
            public Point getToolTipLocation(MouseEvent event) {
                // Returning null makes Swing use its default tooltip position. That happens when
                // there is no text, no row under the mouse, or no path for that row.
                if (!StringUtils2.hasText(getToolTipText(event))) {
                    return null;
                }
                int row = getRowForLocation(event.getX(), event.getY());
                if (row < 0) {
                    return null;
                }
                TreePath path = getPathForRow(row);
                if (path == null) {
                    return null;
                }
                Rectangle rect = getPathBounds(path);
                Point location = null;
                if (rect != null) {
                    location = rect.getLocation();
                }
                Object node = path.getLastPathComponent();
                TreeCellRenderer cellRender = getCellRenderer();
                if (cellRender instanceof JLabel) {
                    // The renderer is run for this node (unselected, expanded, non-leaf,
                    // unfocused) so that the label's icon belongs to the hovered row and not to
                    // the last row painted.
                    cellRender.getTreeCellRendererComponent(this, node, false, true, false, row, false);
                    if (((JLabel) cellRender).getIcon() != null && location != null) {
                        // With an icon, the tip moves to the right edge of the row bounds. For
                        // example, bounds at x=40 with width 120 place the tip at x=160.
                        location.x = (int) (location.x + rect.getWidth());
                    }
                }
                return location;
            }

            @Override
            public void installSelectionModel() {
                setSelectionModel(new BoardTreeSelectionModel(this));
            }

        };
        return tree;
    }

    /**
     * Re-run on every rebuild. It binds the selection manager again with bindHandler and installs
     * a new renderer; setLargeModel is only a hint to the tree UI.
     */
    private void setupTree() {
        tree.bindHandler(selectionManager, this);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setCellRenderer(new BoardTreeCellRenderer(context));
        tree.setLargeModel(true);
    }

    /**
     * Sets icons and label text per node type. Nodes without a selectable object keep the default
     * rendering.
     */
    private class BoardTreeCellRenderer extends StyledTreeCellRenderer {

        private BlockDesignView context;

        public BoardTreeCellRenderer(BlockDesignView context) {
            this.context = context;
        }

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean isExpanded,
                boolean leaf, int row, boolean isFocus) {
            super.getTreeCellRendererComponent(tree, value, isSelected, isExpanded, leaf, row, isFocus);
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            if (!(node instanceof CheckBoxTreeNode) || !((CheckBoxTreeNode) node).hasSelectableObject()) {
                return this;
            }
            SelectableObject object = ((CheckBoxTreeNode) node).getObject();
            Icon icon = getIcon();
            // An icon from iconOf replaces the default one only when it is non-null. A Board
            // always ends up with the hardware-target icon, whatever iconOf returns.
            Icon nodeIcon = iconOf(object);
            if (nodeIcon != null) {
                icon = nodeIcon;
            }
            setIcon(icon);
            if (object instanceof Board) {
                setIcon(Icons.HARDWARE_TARGET.getIcon());
            }
            return this;
        }

        /**
         * Rewrites the label text after the base class has set it. Blocks get their IP name and
         * version appended, ports and pins lose a leading slash, and group nodes get a connection
         * count.
         */
        @Override
        protected void customizeStyledLabel(JTree tree, Object value, boolean isSelected, boolean isExpanded,
                boolean leaf, int row, boolean isFocus) {
            super.customizeStyledLabel(tree, value, isSelected, isExpanded, leaf, row, isFocus);
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            if (node instanceof CheckBoxTreeNode && ((CheckBoxTreeNode) node).hasSelectableObject()) {
                SelectableObject object = ((CheckBoxTreeNode) node).getObject();
                // BlockContainerData is excluded even though it is an AnchorNode. When the core is
                // not found in the repository, the text stays unchanged.
                if ((object instanceof AnchorNode) && !(object instanceof BlockContainerData)) {
                    AnchorNode anchor = (AnchorNode) object;
                    IpCore core = context.getProject().getCoreRepository().findIp(anchor.getCoreId());
                    if (core != null) {
                        CoreDefinition coreDefinition = new CoreDefinition(core);
                        // Appends " (N:V)" using the core's definition name and version.
                        this.setText(this.getText() + " (" + coreDefinition.getName() + ":" + coreDefinition.getVersion() + ")");
                    }
                } else if (object instanceof BifPort) {
                    BifPort port = (BifPort) object;
                    // Only a name starting with "/" is rewritten, e.g. "/u0/s" becomes "u0/s";
                    // otherwise the default text stays.
                    if (port.getFullName().startsWith("/")) {
                        this.setText(port.getFullName().substring(1));
                    }
                } else if (object instanceof Pin) {
                    Pin port = (Pin) object;
                    // Unlike a BifPort, a Pin always shows its full name, with one leading slash
                    // removed when present.
                    if (port.getFullName().startsWith("/")) {
                        this.setText(port.getFullName().substring(1));
                    } else {
                        this.setText(port.getFullName());
                    }
                } else if (object instanceof NoneObject) {
                    int connected = 0;
                    Enumeration<?> children = node.children();
                    // The loop does not count while a task is running, so the count can be partial
                    // or zero then.
                    while (!AppEnvironment.isTaskRunning() && children.hasMoreElements()) {
                        SelectableObject child =
                                (SelectableObject) ((DefaultMutableTreeNode) children.nextElement()).getUserObject();
                        // Only bus and component children are tested. Other children count toward
                        // getChildCount but never as connected.
                        if (child instanceof BoardBusIf && context.getBlockDesign().isConnectedPart((BoardBusIf) child)) {
                            connected += 1;
                        } else if (child instanceof BoardComponent
                                && context.getBlockDesign().isConnectedComponent((BoardComponent) child)) {
                            connected += 1;
                        }
                    }
                    if (!showConnectedOnly) {
                        // For example, three children with two connected give " (2 out of 3
                        // connected)". With the connected-only filter on, no count is shown.
                        this.setText(this.getText() + " (" + connected + " out of " + node.getChildCount() + " connected)");
                    }
                }
            } else {
                // Nodes without a selectable object: the board root shows its display name. A node
                // whose first child holds a BoardBusIf gets its first character passed through
                // toCamelCase and keeps the rest as is.
                if (node.getUserObject() instanceof Board) {
                    this.setText(((Board) node.getUserObject()).getDisplayName());
                } else if (node.getChildCount() > 0 && node.getFirstChild() != null
                        && (node.getFirstChild() instanceof CheckBoxTreeNode)
                        && (((CheckBoxTreeNode) node.getFirstChild()).getUserObject() instanceof BoardBusIf)) {
                    String txt = node.toString();
                    this.setText(StringUtils.toCamelCase(txt.substring(0, 1)) + txt.substring(1));
                }
            }
            // Applied after all text changes, so it works on the final label text.
            ComponentUtils.addGrayParenStyle(this);
        }

    }

    /**
     * Selection is suppressed during the rebuild so the selection model does not clear the view's
     * selection while the old nodes are dropped.
     */
    public void toggleConnectedFilter() {
        showConnectedOnly = !showConnectedOnly;
        selectionEnabled = false;
        rebuildTree();
        selectionEnabled = true;
    }

    public boolean isConnectedFilter() {
        return showConnectedOnly;
    }

    public boolean hasConnectableParts() {
        return hasConnectableParts;
    }

    /**
     * Reloads the board tables, then builds a fresh root and model. The tree is expanded fully
     * only when no expanded paths were saved, so a restore is not overridden.
     */
    private void createModel() {
        loadBoardData();
        if (context.getProject().getBoard() != null) {
            rootNode = new CheckBoxTreeNode(context.getProject().getBoard());
            // The root is stored under its bare string form without a leading slash, unlike the
            // keys that addChildNode builds.
            nodesByPath.put(rootNode.toString(), rootNode);
        } else {
            rootNode = new CheckBoxTreeNode(null);
        }
        installKeyHandlers(rootNode);
        treeModel = new ComponentTreeModel<CheckBoxTreeNode>(rootNode);
        setModel(treeModel);
        treeModel.nodeStructureChanged(rootNode);
        if (!tree.hasExpandedPaths()) {
            TreeUtils2.expandAll(tree);
        }
    }

    /**
     * Builds the children under the rootNode field and does nothing when that root has no board.
     * The tree-mode flag chooses component nodes over part-interface nodes.
     */
    public void installKeyHandlers(CheckBoxTreeNode rootNode) {
        if (this.rootNode.getUserObject() == null) {
            return;
        }
        if (FeatureFlags.isTreeModeEnabled()) {
            buildComponentTree();
        } else {
            buildPartTree();
        }
    }

    /**
     * Adds one node per board interface under its group path. Below it come Pin or BifPort nodes
     * for each connection group whose block exists in the design, and the root is sorted at the
     * end.
     */
    public void buildPartTree() {
        CheckBoxTreeNode interfaceRoot = null;
        Board board = context.getProject().getBoard();
        hasConnectableParts = false;
        for (String name : interfaceNames) {
            name = name.trim();
            ConnectionQuery query = partInterfaces.get(name);
            // The same iterator serves both as the emptiness test for the connected-only filter
            // and as the group loop, so it is taken only once.
            GroupIterator groupIterator = query.getGroups().iterator();
            if (showConnectedOnly && !groupIterator.hasNext()) {
                continue;
            }
            query.setName(name);
            // The interface node holds the board's bus looked up by the trimmed name.
            BoardBusIf bif = board.getBusByName(name);
            interfaceRoot = new CheckBoxTreeNode(bif);
            String groupName = query.getGroupName();
            CheckBoxTreeNode root = findOrCreateGroupNode(rootNode, groupName);
            for (; groupIterator.hasNext();) {
                ConnectionGroup group = groupIterator.next();
                if (group == null) {
                    continue;
                }
                hasConnectableParts = true;
                String symName = group.getFullName();
                // Groups whose block is not in the design add no children. The interface node is
                // still added, and it can end up empty.
                if (context.getProjectBase().getBlockDesign().findBlock(symName) == null) {
                    // continue to next group
                    continue;
                }
                for (String pinName : group.getPinNames()) {
                    String fullName = symName + "/" + pinName;
                    // With pins, the name is mapped through group.getPinName before the lookup;
                    // otherwise the BifPort is looked up by "block/pin". Items that are not found
                    // are skipped.
                    if (query.usesPins()) {
                        Pin pin =
                                context.getProjectBase().getBlockDesign().findPin(symName + "/" + group.getPinName(pinName));
                        if (pin != null) {
                            addChildNode(interfaceRoot, new CheckBoxTreeNode(pin));
                        }
                    } else {
                        BifPort port = context.getProjectBase().getBlockDesign().findBifPort(fullName);
                        if (port != null) {
                            addChildNode(interfaceRoot, new CheckBoxTreeNode(port));
                        }
                    }
                }
            }
            addChildNode(root, interfaceRoot);
        }
        rootNode.sort();
    }

    /**
     * Adds one leaf per board component under its group path. With the filter on, unconnected
     * components are skipped, and so is any component with an interface of either marked kind.
     */
    public void buildComponentTree() {
        CheckBoxTreeNode componentRoot = null;
        hasConnectableParts = false;
        for (String name : componentNames) {
            name = name.trim();
            ModeSet modeSet = components.get(name);
            if (showConnectedOnly && !(context.getBlockDesign().isConnectedComponent(modeSet.getComponent()))) {
                continue;
            }
            boolean hasUnsupportedInterface = false;
            for (ComponentMode mode : modeSet.getModes()) {
                for (String interfaceName : mode.getInterfaces()) {
                    ConnectionQuery query = partInterfaces.get(interfaceName);
                    // A component is left out when any interface in any of its modes has a query
                    // with either property. Interfaces without a query do not exclude it.
                    if (query != null && (query.hasProperty("gt_flow_interface_master_name")
                            || query.hasProperty("buffer_inst_name"))) {
                        hasUnsupportedInterface = true;
                        // The first match breaks the inner loop, and the check below breaks the
                        // mode loop, so the scan stops at the first match.
                        break;
                    }
                }
                if (hasUnsupportedInterface) {
                    break;
                }
            }
            if (hasUnsupportedInterface) {
                continue;
            }
            BoardComponent component = modeSet.getComponent();
            componentRoot = new CheckBoxTreeNode(component);
            String groupName = modeSet.getGroupName();
            CheckBoxTreeNode root = findOrCreateGroupNode(rootNode, groupName);
            addChildNode(root, componentRoot);
        }
        rootNode.sort();
    }

    /**
     * Ignores a null parent or child. The child's key is the parent's path plus the child, so the
     * child must be added before the parent path is read.
     */
    private void addChildNode(CheckBoxTreeNode parent, CheckBoxTreeNode child) {
        if (parent == null) {
            return;
        }
        if (child == null) {
            return;
        }
        parent.add(child);
        TreeNode[] path = parent.getPath();
        StringBuilder fullPath = new StringBuilder();
        String sep = "/";
        for (TreeNode node : path) {
            fullPath.append(sep).append(node);
        }
        fullPath.append(sep).append(child.toString());
        // Two children with the same string form under one parent share a key, so the later one
        // replaces the earlier in the map while both stay in the tree.
        nodesByPath.put(fullPath.toString(), child);
    }

    /**
     * Walks down one level per "/"-separated part of the name, reusing registered nodes and
     * creating NoneObject group nodes for missing ones. For example, "x/y" under root B checks
     * "/B/x" and then "/B/x/y". An empty name returns root itself.
     */
    public CheckBoxTreeNode findOrCreateGroupNode(CheckBoxTreeNode root, String name) {
        CheckBoxTreeNode node = root;
        String sep = "/";
        // "//" in a group name stands for a literal "/" and is not a level separator
        String escapedName = name.replace("//", ";");
        StringBuilder fullPath = new StringBuilder();
        for (int i = 0; i < root.getPath().length; i++) {
            fullPath.append(sep).append(root.getPath()[i]);
        }
        StringTokenizer st = new StringTokenizer(escapedName, sep);
        while (st.hasMoreTokens()) {
            // Turns the placeholder back into "/", so "a//b/c" gives the levels "a/b" and "c". A
            // ";" already in the name is also shown as "/".
            String groupName = st.nextToken().replace(";", "/");
            fullPath.append(sep).append(groupName);
            if (nodesByPath.containsKey(fullPath.toString())) {
                node = nodesByPath.get(fullPath.toString());
            } else {
                CheckBoxTreeNode temp = new CheckBoxTreeNode(new NoneObject(ObjectType.NONE, groupName));
                // addChildNode registers the new group under the same key format, so later calls
                // with the same prefix reuse it.
                addChildNode(node, temp);
                node = temp;
            }
        }
        return node;
    }

    /**
     * Only buses and components can be connected; null and every other type give false.
     */
    public boolean canConnect(SelectableObject node) {
        if (node != null) {
            if (node instanceof BoardBusIf) {
                return context.getBlockDesign().canConnectPart((BoardBusIf) node);
            } else if (node instanceof BoardComponent) {
                return context.getBlockDesign().canConnectComponent((BoardComponent) node);
            }
        }
        return false;
    }

    /**
     * A bus can be disconnected when its query exists, is connectable and has at least one group;
     * a component, when the design reports it connected. A BifPort or Pin qualifies when it has a
     * node in nodeMap.
     */
    protected boolean canDisconnect(SelectableObject node) {
        if (node != null) {
            if (node instanceof BoardBusIf) {
                ConnectionQuery query = partInterfaces.get(node.getName());
                if (query != null && query.isConnectable() && query.getGroups().size() != 0) {
                    return true;
                }
            }
            if (node instanceof BoardComponent) {
                return context.getBlockDesign().isConnectedComponent((BoardComponent) node);
            }
            if ((node instanceof BifPort || node instanceof Pin) && nodeMap.get(node) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns without adding anything when no selected object is of the listed types or the design
     * is read-only. Otherwise it adds Properties and a separator, then connect or disconnect items
     * for the primary selected object.
     */
    @Override
    protected void addMenuItems(final JPopupMenu menu) {
        ObjectType2[] types = new ObjectType2[] { RsbObjectType.RSB_BLOCK, RsbObjectType.RSB_BLOCK_INTERFACE,
                ObjectType.BOARD_COMPONENT, RsbObjectType.RSB_BOARD_INTERFACE, RsbObjectType.RSB_EXTERNAL_INTERFACE,
                RsbObjectType.RSB_BLOCK_PORT, RsbObjectType.RSB_EXTERNAL_PORT, RsbObjectType.RSB_HIERBLOCK,
                RsbObjectType.RSB_SYSTEM, };
        SelectionModel2 selectionModel = context.getSelectionModel();
        @SuppressWarnings("unchecked")
        final Collection<SelectableObject> selected = selectionModel.filterByTypes(types);
        boolean enabled = !(context.getBlockDesign().isReadOnly());
        if (selected.size() == 0 || !enabled) {
            return;
        }

        SystemBuilderMenus builder = new SystemBuilderMenus(context, selected);
        menu.add(builder.propertiesItem());
        menu.addSeparator();

        // now add other menus
        HashSet<String> set = new HashSet<String>();
        // Copies every interface name into a local set.
        interfaceNames.copyInto(set);
        SelectableObject selectedObject = selectionModel.getSelectedObject();
        // if we have a board interface selected, handle here:
        if ((selectedObject instanceof BoardBusIf) || (selectedObject instanceof BoardComponent)) {
            // Connect and Auto Connect appear only when canConnect allows it. Each listener checks
            // writability and background tasks again, so the state at click time decides.
            if (canConnect(selectedObject)) {
                ResourceMenuItem item;
                if (selectedObject instanceof BoardBusIf) {
                    item = new ResourceMenuItem("Connect Board Part Interface...",
                            Icons.CONNECT_BOARD_INTERFACE,
                            PaResource.BoardTreePanel_CONNECT_BOARD_PART_INTERFACE);
                } else {
                    item = new ResourceMenuItem("Connect Board Component...",
                            Icons.CONNECT_BOARD_INTERFACE,
                            PaResource.BoardTreePanel_CONNECT_BOARD_COMPONENT);
                }
                item.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        if (!((BlockDesignView) source).checkWritable()
                                || source.hasBackgroundTask()) {
                            return;
                        }
                        connectInterface(selectedObject);
                    }

                });
                menu.add(item);
                item =
                        new ResourceMenuItem("Auto Connect",
                                PaResource.BoardTreePanel_AUTO_CONNECT);
                item.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        if (!((BlockDesignView) source).checkWritable()
                                || source.hasBackgroundTask()) {
                            return;
                        }
                        // Auto Connect runs the view's CONNECT_PREFERRED_BOARD_INTERFACE command
                        // and not connectInterface.
                        context.findCommand(CommandId.CONNECT_PREFERRED_BOARD_INTERFACE).execute();
                    }

                });
                item.setEnabled(!AppEnvironment.isTaskRunning());
                menu.add(item);
            }
            if (canDisconnect(selectedObject)) {
                ResourceMenuItem item;
                if (selectedObject instanceof BoardBusIf) {
                    item = new ResourceMenuItem("Disconnect Board Part Interface",
                            Icons.DISCONNECT_BOARD_INTERFACE,
                            PaResource.BoardTreePanel_DISCONNECT_BOARD_PART_INTERFACE);
                } else {
                    item = new ResourceMenuItem("Disconnect Board Component",
                            Icons.DISCONNECT_BOARD_INTERFACE,
                            PaResource.BoardTreePanel_DISCONNECT_BOARD_COMPONENT);
                }
                item.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        if (!((BlockDesignView) source).checkWritable()
                                || source.hasBackgroundTask()) {
                            return;
                        }
                        // Disconnects the whole filtered selection, not only the primary object.
                        disconnectAll(selected);
                    }

                });
                item.setEnabled(!AppEnvironment.isTaskRunning());
                menu.add(item);
            }
        } else if (selectedObject instanceof BifPort) {
            String translateToLocal = "Disconnect Block Interface";
            ResourceMenuItem item =
                    new ResourceMenuItem("Disconnect",
                            PaResource.BoardTreePanel_DISCONNECT_BLOCK_INTERFACE);
            item.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    if (!((BlockDesignView) source).checkWritable()
                            || source.hasBackgroundTask()) {
                        return;
                    }
                    disconnectAll(selected);
                }

            });
            item.setEnabled(!AppEnvironment.isTaskRunning());
            menu.add(item);
        } else if (selectedObject instanceof Pin) {
            String translateToLocal = "Disconnect Block Port";
            ResourceMenuItem item =
                    new ResourceMenuItem("Disconnect",
                            PaResource.BoardTreePanel_DISCONNECT_BLOCK_PORT);
            item.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    if (!((BlockDesignView) source).checkWritable()
                            || source.hasBackgroundTask()) {
                        return;
                    }
                    disconnectAll(selected);
                }

            });
            item.setEnabled(!AppEnvironment.isTaskRunning());
            menu.add(item);
        }
    }

    /**
     * A component is checked with its ModeSet before the dialog opens. A bus needs a query whose
     * isConnectable is true; otherwise the reasons are shown as a warning and no dialog opens.
     */
    protected void connectInterface(SelectableObject node) {
        if (node == null) {
            return;
        }
        String msg;
        if (node instanceof BoardComponent) {
            // The ModeSet is looked up by component name; the components map is filled only in
            // tree mode.
            ModeSet modeSet = components.get(((BoardComponent) node).getComponentName());
            StringBuilder error = new StringBuilder();
            if (!modeSet.checkConnectable(error)) {
                msg = "'"
                        + node.getName()
                        + "' board component cannot be connected because "
                        + error.toString();
                HOptionPane.showTranslated(context.getHost(), msg,
                        "Connect Board Part Interface",
                        JOptionPane.WARNING_MESSAGE);
                return;
            }
            BoardConnectionDialog dialog =
                    new BoardConnectionDialog(context,
                            components.get(((BoardComponent) node).getComponentName()));
            dialog.showCentered();
        } else {
            // Callers pass only buses or components, so a non-component reaching this branch is
            // cast to BoardBusIf. An unknown name has no query and leads to nothing.
            ConnectionQuery query = partInterfaces.get(node.getName());
            if (query != null) {
                context.getHolder();
                if (!query.isConnectable()) {
                    msg =
                            "'" + node.getName()
                                    + "' board part interface cannot be connected because " + query.getReasons().getMessage();
                    HOptionPane.showTranslated(context.getHost(), msg,
                            "Connect Board Part Interface",
                            JOptionPane.WARNING_MESSAGE);
                } else {
                    BoardConnectionDialog dialog =
                            new BoardConnectionDialog(context, (BoardBusIf) node,
                                    query);
                    dialog.showCentered();
                }
            }
        }
    }

    /**
     * If any candidate is refused, nothing is disconnected. Otherwise the connections of all
     * candidates go into one map and one task.
     */
    private void disconnectAll(Collection<SelectableObject> candidates) {
        if (!checkDisconnectAllowed(candidates)) {
            return;
        }
        HashMap<ConnectionQuery, Vector<Pair2<String, String>>> systemBoardConnectionMap = new HashMap<>();
        for (SelectableObject object : candidates) {
            collectConnections(systemBoardConnectionMap, object);
        }
        showConnectDialog(systemBoardConnectionMap);
    }

    /**
     * Single-item form of disconnectAll, used by the Delete key.
     */
    protected void disconnectNode(SelectableObject node) {
        if (!checkDisconnectAllowed(Collections.singletonList(node))) {
            return;
        }
        HashMap<ConnectionQuery, Vector<Pair2<String, String>>> systemBoardConnectionMap = new HashMap<>();
        collectConnections(systemBoardConnectionMap, node);
        showConnectDialog(systemBoardConnectionMap);
    }

    /**
     * Runs a DisconnectBoardTask over the gathered map in a ProgressDialog owned by this panel.
     */
    private void showConnectDialog(HashMap<ConnectionQuery, Vector<Pair2<String, String>>> systemBoardConnectionMap) {
        DisconnectBoardTask task = new DisconnectBoardTask(context, systemBoardConnectionMap);
        new ProgressDialog(this, task).start();
    }

    /**
     * Adds the query and port pairs for one candidate to the map. A BifPort or Pin gives an
     * (anchor full name, port name) pair; a bus or component gives an empty ("", "") pair.
     * Repeated pairs are appended, not merged.
     */
    protected void collectConnections(HashMap<ConnectionQuery, Vector<Pair2<String, String>>> systemBoardConnectionMap,
            SelectableObject candidate) {
        if (candidate == null) {
            return;
        }
        if (!((candidate instanceof BifPort) || (candidate instanceof Pin)
                || (candidate instanceof BoardComponent) || (candidate instanceof BoardBusIf))) {
            return;
        }
        ConnectionQuery cq = null;
        Pair2<String, String> port = null;
        if (candidate instanceof BifPort) {
            BifPort p = (BifPort) candidate;
            // Ports and pins without a tree node are skipped. The parent must be a bus interface
            // node, and its string form is the interface name used as the query key.
            CheckBoxTreeNode node = nodeMap.get(candidate);
            if (node == null) {
                return;
            }
            CheckBoxTreeNode parentNode = (CheckBoxTreeNode) node.getParent();
            if ((parentNode.getUserObject() instanceof BoardBusIf)) {
                cq = partInterfaces.get(parentNode.toString());
                // For example, port "s" on block "/u0" under interface "if_a" adds ("/u0", "s") to
                // the entry for if_a's query.
                port = new Pair2<>(p.getAnchor().getFullName(), p.getName());
            }
        } else if (candidate instanceof Pin) {
            Pin pin = (Pin) candidate;
            CheckBoxTreeNode node = nodeMap.get(candidate);
            if (node == null) {
                return;
            }
            CheckBoxTreeNode parentNode = (CheckBoxTreeNode) node.getParent();
            if ((parentNode.getUserObject() instanceof BoardBusIf)) {
                cq = partInterfaces.get(parentNode.toString());
                port = new Pair2<>(pin.getAnchor().getFullName(), pin.getName());
            }
        } else if (candidate instanceof BoardComponent) {
            ModeSet modeSet = components.get(candidate.getName());
            BoardComponent component = (BoardComponent) candidate;
            // Every query the snapshot reports for the component gets its own empty pair; this
            // branch leaves cq null, so it ends at the check below.
            for (ConnectionQuery query : boardSnapshot.getQueriesFor(component)) {
                port = new Pair2<>("", "");
                if (systemBoardConnectionMap.containsKey(query)) {
                    systemBoardConnectionMap.get(query).add(port);
                } else {
                    Vector<Pair2<String, String>> connectionVector = new Vector<>();
                    connectionVector.add(port);
                    systemBoardConnectionMap.put(query, connectionVector);
                }
            }
        } else {
            cq = partInterfaces.get(candidate.getName());
            port = new Pair2<>("", "");
        }
        // Reached with null values for ports under non-bus parents and for unknown interface
        // names; those add nothing.
        if (cq == null || port == null) {
            return;
        }
        if (systemBoardConnectionMap.containsKey(cq)) {
            systemBoardConnectionMap.get(cq).add(port);
        } else {
            Vector<Pair2<String, String>> connectionVector = new Vector<>();
            connectionVector.add(port);
            systemBoardConnectionMap.put(cq, connectionVector);
        }
    }

    /**
     * Two passes over the candidates. The first applies each bus's or component's own check and
     * stops at the first refusal with a warning. When the design has locked blocks, the second
     * refuses if any gathered item sits on a locked anchor.
     */
    private boolean checkDisconnectAllowed(Collection<SelectableObject> candidates) {
        ArrayList<AnchorNode> lockedAnchorList = context.getBlockDesign().getLockedBlocks();
        ArrayList<DesignItem> connectedItemsToVerifyAgainstIPLocks = new ArrayList<DesignItem>();
        for (SelectableObject candidate : candidates) {
            if (candidate instanceof BoardBusIf) {
                BoardBusIf bif = (BoardBusIf) candidate;
                ConnectionQuery cq = partInterfaces.get(bif.getName());
                if (cq != null) {
                    StringList reasons = new StringList();
                    // A bus whose query fails checkConnectable is refused, using the reasons it
                    // reports.
                    if (!(cq.checkConnectable(reasons))) {
                        HOptionPane.showTranslated(BoardTreePanel.this,
                                reasons.getMessage(),
                                "Disconnect Board Interface",
                                JOptionPane.WARNING_MESSAGE);
                        return false;
                    }
                }
                // Check if ip is locked
                if (lockedAnchorList.size() != 0) {
                    ArrayList<DesignItem> connectedItems = getConnectionsForPart(bif);
                    connectedItemsToVerifyAgainstIPLocks.addAll(connectedItems);
                }
            } else if (candidate instanceof BoardComponent) {
                BoardComponent component = (BoardComponent) candidate;
                ModeSet modeSet = components.get(component.getComponentName());
                if (modeSet != null) {
                    StringList reasons = new StringList();
                    if (!(modeSet.checkDisconnectable(boardSnapshot, reasons))) {
                        HOptionPane.showTranslated(BoardTreePanel.this,
                                reasons.getMessage(),
                                "Disconnect Board Component",
                                JOptionPane.WARNING_MESSAGE);
                        return false;
                    }
                }
                // Check if ip is locked
                if (lockedAnchorList.size() != 0) {
                    ArrayList<DesignItem> connectedItems = getConnectionsForComponent(component);
                    connectedItemsToVerifyAgainstIPLocks.addAll(connectedItems);
                }
            } else if (lockedAnchorList.size() != 0
                    && ((candidate instanceof BifPort) || (candidate instanceof Pin))
                    && nodeMap.containsKey(candidate)) {
                // Disconnecting a designitem - check ip lock status
                DesignItem designItem = (DesignItem) candidate;
                connectedItemsToVerifyAgainstIPLocks.add(designItem);
            }
        }

        if (lockedAnchorList.size() == 0) {
            return true;
        } else {
            // For items connected to the BoardBusIf check if any are locked
            ArrayList<DesignItem> verifiedItems = new ArrayList<DesignItem>();
            AnchorNode verifiedItemAnchor = null;
            for (DesignItem designItem : connectedItemsToVerifyAgainstIPLocks) {
                AnchorNode anchor = null;
                // Only Pins and BifPorts have anchors to check; other items are skipped.
                if (designItem instanceof Pin) {
                    Pin pin = (Pin) designItem;
                    anchor = pin.getAnchor();
                } else if (designItem instanceof BifPort) {
                    BifPort bifPort = (BifPort) designItem;
                    anchor = bifPort.getAnchor();
                } else {
                    continue;
                }
                if (lockedAnchorList.contains(anchor)) {
                    verifiedItems.add(designItem);
                    // Keeps the last matching anchor, which the message uses only when exactly one
                    // item matched.
                    verifiedItemAnchor = anchor;
                }
            }
            if (verifiedItems.size() > 0) {
                String msg;
                if (verifiedItems.size() == 1) {
                    msg = "'" + BlockDesign.describeItem(verifiedItems.get(0))
                            + "' cannot be disconnected "
                            + "as '" + BlockDesign.describeItem((DesignItem) verifiedItemAnchor) + "' block is locked.";
                } else {
                    // With several matches, only the count is given, e.g. "3 board interfaces
                    // cannot be disconnected due to locked IP blocks." followed by the report
                    // hint.
                    msg = verifiedItems.size()
                            + " board interfaces "
                            + "cannot be disconnected due to locked IP blocks.";
                }
                msg += " Please run 'Report IP Status' from Reports menu to see details.";
                HOptionPane.showTranslated(BoardTreePanel.this,
                        msg,
                        "Disconnect Board Interface",
                        JOptionPane.WARNING_MESSAGE);
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Asks the interface's query for the items it connects to in the current block design.
     */
    private ArrayList<DesignItem> getConnectionsForPart(BoardBusIf bif) {
        ConnectionQuery query = partInterfaces.get(bif.getName());
        ArrayList<DesignItem> connectedItemsToPart = query.findConnectedItems(context.getBlockDesign());
        return connectedItemsToPart;
    }

    /**
     * Same lookup for a component, through its ModeSet against the current snapshot.
     */
    private ArrayList<DesignItem> getConnectionsForComponent(BoardComponent component) {
        ModeSet modeSet = components.get(component.getComponentName());
        ArrayList<DesignItem> connectedItemsToComponent = modeSet.findConnectedItems(boardSnapshot,
                context.getBlockDesign());
        return connectedItemsToComponent;
    }

    /**
     * Refreshes the enclosing view only when the parent is a SystemBoardInterfaceView.
     */
    @Override
    protected void onPressed() {
        if (getParent() != null && getParent() instanceof SystemBoardInterfaceView) {
            ((SystemBoardInterfaceView) getParent()).refresh();
        }
    }

    /**
     * Starts the connect flow only for a bus or component that canConnect allows; other selections
     * do nothing.
     */
    @Override
    protected void onClicked() {
        SelectableObject selectedObject = selectionManager.getSelectedObject();
        if (selectedObject == null) {
            return;
        }
        if (selectedObject instanceof BoardComponent || selectedObject instanceof BoardBusIf) {
            if (canConnect(selectedObject)) {
                connectInterface(selectedObject);
            }
        }
    }

    /**
     * Stops design callbacks and empties the tree; registerListener reverses this and rebuilds so
     * the tree matches the design as it is now.
     */
    public void unregisterListener() {
        context.getBlockDesign().removeListener(this);
        clearTree();
    }

    public void registerListener() {
        context.getBlockDesign().addListener(this);
        rebuildTree();
    }

    /**
     * Order matters. clearTree drops the path map and selection, and createModel reloads the board
     * and builds the nodes. setSource, setupTree and configureTree then bind the source, selection
     * handler, renderer and drag settings again.
     */
    private void rebuildTree() {
        clearTree();
        createModel();
        setSource(source);
        setupTree();
        configureTree();
    }

    /**
     * Clearing nodesByPath keeps the next build from attaching groups to nodes of the old tree.
     * The selection clear is ignored while selectionEnabled is false.
     */
    private void clearTree() {
        nodesByPath.clear();
        if (selectionManager != null) {
            selectionManager.removeListener(this);
        }
        if (tree != null) {
            tree.getSelectionModel().clearSelection();
        }
        releaseData();
    }

    /**
     * For the refresh events, the non-post event clears the tree and the post event rebuilds it.
     * BOARD_MODIFIED rebuilds only when no snapshot was loaded.
     */
    @Override
    public void handleTclEvent(TclEvent event) {
        EventType type = (EventType) event.getType();
        if (type == EventType.RSB_BITABEN_BOARDDATA_REFRESH
                || type == EventType.RSB_BITABEN_IPREPODATA_REFRESH) {
            if (event.isNotPostEvent()) {
                clearTree();
            } else {
                rebuildTree();
            }
        } else if (type.equals(EventType.BOARD_MODIFIED)) {
            if (boardSnapshot == null) {
                rebuildTree();
            }
        }
    }

    /**
     * Releases the tree, listeners, subscriptions and tables, then the base class. context is set
     * to null last, so no method that reads the view may run afterward.
     */
    @Override
    public void cleanup() {
        if (tree != null) {
            tree.cleanup();
        }
        unregisterListener();
        EventBus.getInstance().unsubscribe(this);
        nodesByPath.clear();
        if (interfaceNames != null) {
            interfaceNames.clear();
            interfaceNames = null;
        }
        if (rootNode != null) {
            rootNode.removeAllChildren();
        }
        super.cleanup();
        boardData = null;
        boardSnapshot = null;
        context = null;
    }

    /**
     * Decides row selection from the shared selection manager rather than from its own paths, so
     * the highlight follows the view's selection.
     */
    class BoardTreeSelectionModel extends ComponentSelectionModel {

        public BoardTreeSelectionModel(FilterTree tree) {
            super(tree);
        }

        @Override
        public boolean isRowSelected(int row) {
            // A missing tree or a row without a path reports unselected.
            FilterTree tree = treeRef.get();
            if (tree != null) {
                TreePath path = tree.getPathForRow(row);
                if (path == null) {
                    return false;
                }
                SelectableObject node = getNodeObject(path);
                return selectionManager.isSelected(node);
            }
            return false;
        }

        /**
         * Clears the selection unless selection changes are currently suppressed.
         */
        @Override
        public void clearSelection() {
            if (selectionEnabled) {
                super.clearSelection();
            }
        }

        /**
         * Like clearSelection, this is skipped while selectionEnabled is false.
         */
        @Override
        public void removeSelectionPaths(TreePath[] paths) {
            if (selectionEnabled) {
                super.removeSelectionPaths(paths);
            }
        }

    }

}
