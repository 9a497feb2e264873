/*
 * Shows the block design's own tree model in a dockable, searchable tree whose row highlighting
 * follows the design-wide selection model rather than the tree's own selection. Selection events
 * from other views put matching objects in a reveal queue, and a later event expands their paths
 * and scrolls to them. A right click builds a context menu from the selection's lead object, the
 * object types in the selection and the design's read-only state, while a double left click opens
 * the selected hierarchy. The view also listens to the block design, so that during a design
 * change expanded paths are saved and later restored, and the tree's selection model ignores clear
 * and remove requests.
 */
package ui.views.systembuilder;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ui.TclCommandManager;
import ui.data.ObjectMarkHandler;
import ui.data.ObjectType2;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.addr.AnchorNode;
import ui.data.addr.BifPort;
import ui.data.addr.BlockContainer;
import ui.data.addr.BlockContainerData;
import ui.data.addr.BlockDesign;
import ui.data.addr.DesignItem;
import ui.data.addr.Endpoint;
import ui.data.addr.Net;
import ui.data.addr.Port;
import ui.data.addr.ReposBlock;
import ui.data.common.NoneObject;
import ui.dlg.base.FilterController;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.menu.ResourceCheckBoxMenuItem;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.Strings2;
import ui.resources.help.Descriptions;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.swing.tree.selection.ComponentSelectionModel;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.DockableView;
import ui.views.ViewType2;
import ui.frmwork.resource.Resource2;

public class SystemTreeView extends DockableView implements BlockDesign.BlockDesignListener, GuiEventListener, TclEventListener {
    /**
     * The tree is built on the model obtained from the project's block design, so design updates
     * to that model appear here directly.
     */
    private FilterTree tree;
    private transient BlockDesignView context;
    private ScrollPane scrollPane;
    private SearchPanel dockPanel;
    /**
     * When non-null, its selected state decides auto-scrolling in handleGuiEvent ahead of
     * autoScrollBox.
     */
    private JideButton toggleButton;
    /**
     * The design's shared selection model. Row highlighting, the context menu and the reveal logic
     * all read it.
     */
    private transient SelectionModel2 selection;
    /**
     * Objects queued by type-1 GUI events and expanded and scrolled to on the next type-7 event.
     * handleGuiEvent checks the size before each add, so it never holds more than MAX_REVEAL
     * entries.
     */
    private ArrayList<SelectableObject> revealedObjects = new ArrayList<SelectableObject>();
    private DefaultMutableTreeNode rootNode;
    private DefaultTreeModel treeModel;
    private static final int MAX_REVEAL = 100;
    /**
     * False from notifyRSBSystemChange(true) until notifyRSBSystemChange(false). While it is
     * false, ObjectTreeSelectionModel drops clear and remove requests.
     */
    private boolean selectionEnabled = true;
    /**
     * Popup check box that starts checked. When toggleButton is null, it decides whether incoming
     * selections are queued, and turning it on scrolls to the current selection at once.
     */
    private CheckBox autoScrollBox;

    public SystemTreeView(BlockDesignView context0) {
        super(ViewType2.SYSTEMTREE, context0);
        treeModel = context0.getProjectBase().getBlockDesign().getTreeModel();
        rootNode = (DefaultMutableTreeNode) treeModel.getRoot();
        Resource2 title = Strings2.SystemTreeView_SYSTEM_TREE;
        tree = new FilterTree(treeModel, title);
        context = context0;
        this.selection = context.getSelectionModel();
        scrollPane = new ScrollPane(tree);
        scrollPane.setMinimumSize(new Dimension(100, 100));
        ComponentUtils.clearBordersRecursive(scrollPane);
        // Anonymous search panel that holds the scroll pane and returns the tree as its filter
        // controller, so search input filters this tree.
        dockPanel = new SearchPanel(Strings2.SystemTreeView_SYSTEM_TREE) {
            {
                add(scrollPane);
            }

            @Override
            public FilterController getFilterController() {
                return tree;
            }
        };
        add(dockPanel);
        // initHierarchyControls uses dockPanel and assigns viewHelper, so it must run after
        // dockPanel is built and before viewHelper is added at the top.
        initHierarchyControls();
        add(viewHelper, BorderLayout.NORTH);
        tree.bindHandler(selection, this);
        // The custom selection model is installed first, so the contiguous selection mode below is
        // set on it and not on the tree's default model.
        tree.setSelectionModel(new ObjectTreeSelectionModel(tree));
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.CONTIGUOUS_TREE_SELECTION);
        ObjectCellRenderer renderer = new ObjectCellRenderer(context);
        tree.setCellRenderer(renderer);
        tree.setLargeModel(true);
        // Listens for design selection changes. cleanup removes this listener.
        selection.addSelectionListener(this);
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {

                // The press goes to the tree before the menu is built, because showContextMenu
                // reads the selection model.
                if (SwingUtilities.isRightMouseButton(e)) {
                    tree.handleClick(e);
                    showContextMenu(e);
                }
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                // A double left click opens a hierarchy through SystemBuilderMenus, built with no
                // object list.
                if (ComponentUtils.isDoubleLeftClick(e))
                    new SystemBuilderMenus(SystemTreeView.this.context, null).openSelectedHierarchy();

            }
        });
        tree.addTreeWillExpandListener(new TreeWillExpandListener() {
            @Override
            public void treeWillExpand(TreeExpansionEvent event) {
            }

            @Override
            public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
                // Collapsing the root is vetoed, so the top level of the design always stays
                // expanded.
                if (event.getPath().getLastPathComponent().equals(rootNode))
                    throw new ExpandVetoException(event);
            }
        });
        // Registers for block design callbacks, which is how notifyRSBSystemChange gets called.
        this.context.getBlockDesign().addBlockDesignListener(this);
    }

    /**
     * Looks up the node through the block design. Every caller here treats a null result as an
     * object with no node in the tree.
     */
    public DefaultMutableTreeNode findNode(SelectableObject t) {
        return context.getProjectBase().getBlockDesign().findNode(t);
    }

    /**
     * Returns the node's user object when it is a SelectableObject and null otherwise.
     * isRowSelected passes that result straight on to the selection model.
     */
    public SelectableObject pathToObject(TreePath path) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
        if (node.getUserObject() instanceof SelectableObject) {
            return (SelectableObject) node.getUserObject();
        }
        return null;
    }

    @Override
    public boolean isEmpty() {
        // The view counts as empty when the root node has no children.
        return rootNode.getChildCount() == 0;
    }

    @Override
    public void setDockableFrame(DockableFrame frame) {
        // The tab title is set to "Design" before the base class takes the frame.
        frame.setTabTitle("Design");
        super.setDockableFrame(frame);
    }

    /**
     * Builds the toolbar: a search action bound to dockPanel, a collapse-all button for the tree,
     * the open-hierarchy command, and a popup button holding the auto-scroll check box.
     */
    private void initHierarchyControls() {
        viewHelper = new ToolBarPanel(ViewType2.SYSTEMTREE, host);
        SearchPanel.createSearchAction(dockPanel, viewHelper, this, "_system_hierarchy");
        viewHelper.addCollapseAllButtonFor(tree, scrollPane, this, "_system_hierarchy");

        ActionListener actions = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Object item = e.getSource();
                boolean isChecked = false;
                if (item instanceof ResourceToggleButton) {
                    isChecked = !((ResourceToggleButton) item).isSelected();
                } else if (item instanceof ResourceCheckBoxMenuItem) {
                    isChecked = ((ResourceCheckBoxMenuItem) item).isSelected();
                }
                if (!isChecked) return;
                SelectionModel2 selection = SystemTreeView.this.selection;
                if (selection.getSelectionCount() == 0) return;
                SelectableObject cur = selection.getLeadObject();
                if (cur != null && SystemTreeView.this.revealObject(cur))
                    return;
                List<SelectableObject> curs = selection.getSelectedObjects();
                for (SelectableObject curObj : curs) {
                    if (SystemTreeView.this.revealObject(curObj)) return;
                }
            }
        };
        viewHelper.addCommandToComponent(CommandId.OPEN_HIERARCHY_BLOCK, this, "_system_hierarchy");

        java.util.List<JComponent> popupItemList = new ArrayList<JComponent>();
        // The check box runs ScrollToSelectedAction when toggled, and it starts checked, so
        // auto-scrolling is on by default.
        autoScrollBox = new CheckBox(new ScrollToSelectedAction(), null);
        autoScrollBox.setSelected(true);
        popupItemList.add(autoScrollBox);
        viewHelper.addPopupButton(popupItemList);

    }

    /**
     * Scrolls to the object's node and returns true. It returns false for a null object or an
     * object with no node, which lets callers go on to the next candidate.
     */
    private boolean revealObject(SelectableObject obj) {
        if (obj != null) {
            DefaultMutableTreeNode node = findNode(obj);
            if (node != null) {
                tree.scrollToNode(node, scrollPane);
                return true;
            }
        }
        return false;
    }

    @Override
    public void handleGuiEvent(GuiEvent event) {
        // Only event types 1 and 7 are handled, and any other type is ignored. Type 1 fills the
        // reveal queue and type 7 drains it.
        int eventType = event.getType();
        switch (eventType) {
            case 1:
                Object source = event.getSource();
                // Auto-scroll follows toggleButton if it exists, else autoScrollBox, and defaults
                // to true when neither exists.
                boolean autoScroll = true;
                if (toggleButton != null)
                    autoScroll = toggleButton.isSelected();
                else if (autoScrollBox != null) {
                    autoScroll = autoScrollBox.isSelected();
                }
                // Events this view raised itself are skipped, as are all events while auto-scroll
                // is off or the queue is full. Example: with 99 queued objects and an event
                // carrying five blocks, the first block is added, and at the second block the size
                // check sees 100 and the method returns.
                if (revealedObjects.size() < MAX_REVEAL && source != this && autoScroll) {
                    // The event object is cast to a collection of SelectableObject, so type-1
                    // events must carry one.
                    Collection<SelectableObject> objects = (Collection<SelectableObject>) event.getObject();
                    for (SelectableObject curObj : objects) {
                        ObjectType2 objType = curObj.getObjectType();
                        if (revealedObjects.size() >= MAX_REVEAL)
                            return;
                        // Only blocks, nets, interface connections, external and block interfaces,
                        // and block and external ports are queued. Other object types in the event
                        // are passed over.
                        if (objType == RsbObjectType.RSB_BLOCK || objType == RsbObjectType.RSB_NET
                                || objType == RsbObjectType.RSB_INTERFACE_CONN || objType == RsbObjectType.RSB_EXTERNAL_INTERFACE || objType == RsbObjectType.RSB_BLOCK_INTERFACE
                                || objType == RsbObjectType.RSB_BLOCK_PORT || objType == RsbObjectType.RSB_EXTERNAL_PORT) {
                            revealedObjects.add(curObj);
                        }
                    }
                }
                break;
            case 7:
                // The queue is revealed and then cleared, so the next batch starts empty.
                // refreshHelper and repaint then redraw the rows with the new selection state.
                revealSelectedNodes();
                revealedObjects.clear();
                refreshHelper();
                repaint();
                break;
        }
    }

    @Override
    public void handleTclEvent(TclEvent event) {
    }


    @Override
    public void notifyRSBSystemChange(boolean isChanging) {
        // Calls come in pairs. true saves the expanded paths and disables selection clearing, and
        // the following false restores both.
        if (isChanging) {
            selectionEnabled = false;
            tree.saveExpandedPaths();
        } else {
            selectionEnabled = true;
            tree.restoreExpandedPaths();
        }
    }

    /**
     * Makes every queued object's path visible, which expands its ancestors, and skips objects
     * with no node. It scrolls to the first queued node found, then to the lead object's node if
     * it has one, so the lead object ends up in view.
     */
    private void revealSelectedNodes() {
        DefaultMutableTreeNode selectNode = null;
        int currCount = 0;
        for (SelectableObject curObj : revealedObjects) {
            DefaultMutableTreeNode node = findNode(curObj);
            if (node == null)
                continue;
            if (selectNode == null) {
                selectNode = node;
            }
            TreeNode[] nodes = node.getPath();
            TreePath path = new TreePath(nodes);
            tree.makeVisible(path);
            if (currCount++ > MAX_REVEAL)
                break;
        }
        if (selectNode != null) {
            selectNode(selectNode);
            selectCurrentObject();
        }
        refreshHelper();
    }

    /**
     * Only scrolls the tree to the node. The selection itself is left unchanged.
     */
    private void selectNode(DefaultMutableTreeNode node) {
        tree.scrollToNode(node, scrollPane);
    }

    private void selectCurrentObject() {
        SelectableObject leadObj = selection.getLeadObject();
        DefaultMutableTreeNode node = findNode(leadObj);
        if (node != null) {
            selectNode(node);
        }
    }

    /**
     * Builds a new popup menu on each right click. objectList holds the selected objects of the
     * nine listed types and is handed to SystemBuilderMenus, while o, the lead object, decides
     * which single-object items appear. In a read-only design every editing item is left out, but
     * properties, go-to-source, open and customize items can still appear.
     */
    private void showContextMenu(MouseEvent e) {
        BlockDesign design = context.getBlockDesign();
        boolean isReadOnly = design.isReadOnly();
        JPopupMenu popupMenu = new ResourcePopupMenu();
        ObjectType2[] objectTypesToOpen = new ObjectType2[]{RsbObjectType.RSB_BLOCK, RsbObjectType.RSB_BLOCK_INTERFACE,
                RsbObjectType.RSB_EXTERNAL_INTERFACE, RsbObjectType.RSB_BLOCK_PORT, RsbObjectType.RSB_EXTERNAL_PORT,
                RsbObjectType.RSB_INTERFACE_CONN, RsbObjectType.RSB_HIERBLOCK, RsbObjectType.RSB_SYSTEM, RsbObjectType.RSB_NET};

        SelectionModel2 selection = context.getSelectionModel();
        ArrayList objectList = selection.getObjectsOfTypes(objectTypesToOpen);
        SystemBuilderMenus smb = new SystemBuilderMenus(context, objectList);
        // add all the stuff that requires one or more objects to be selected
        popupMenu.add(smb.propertiesItem());
        if (!isReadOnly)
            popupMenu.add(smb.deleteItem());
        popupMenu.addSeparator();
        SelectableObject o = selection.getLeadObject();
        ResourceMenuItem autoConnectPortsItem = smb.createAutoConnectPortsItem();
        if (autoConnectPortsItem.isEnabled() && !isReadOnly)
            popupMenu.add(autoConnectPortsItem);

        if (!isReadOnly) {
            // Run automation is offered only when no task is running and the Tcl event loop is up,
            // and only for a non-container anchor node, a BIF port or a port. When the resolver
            // succeeds, the first method name and the first protocol name are used.
            boolean runTaskAllowed = !AppEnvironment.isTaskRunning() && TclCommandManager.getInstance().isTclEventLoopRunning();
            if (runTaskAllowed && o != null && ((o instanceof AnchorNode && !(o instanceof BlockContainerData)) || (o instanceof BifPort) || (o instanceof Port))) {
                String method = null;
                String axiProtocol = null;
                ArrayList<String> methodNames = new ArrayList<String>();
                ArrayList<String> protocolNames = new ArrayList<String>();
                if (design.getConnectionResolver().resolveNames((DesignItem) o, methodNames, protocolNames)) {
                    method = methodNames.get(0);
                    axiProtocol = protocolNames.get(0);
                    popupMenu.add(smb.createRunAutomationItem((DesignItem) o, method, axiProtocol));
                }
            }
        }

        if (!isReadOnly) {
            // Connection items appear for ports, endpoints and nets. Nets get no hierarchical
            // disconnect item.
            if (o != null && (o instanceof Port || o instanceof Endpoint || o instanceof Net)) {
                popupMenu.add(smb.createMakeConnectionItem());
                popupMenu.add(smb.createDisconnectPinItem());
                if (!(o instanceof Net)) {
                    popupMenu.add(smb.createDisconnectHierPinItem());
                }
            }
        }

        ResourceMenuItem gotoSourceItem = smb.gotoSourceItem();
        if (gotoSourceItem.isVisible())
            popupMenu.add(gotoSourceItem);


        ReposBlock block = null;
        if (o != null && o instanceof ReposBlock) {
            block = (ReposBlock) o;
        }

        // A repository block gets an open item when it is openable and a refresh item when it is
        // out of date or needs regeneration. Any other lead object gets the open-hierarchy item
        // when the factory returns one.
        if (block != null) {
            if (block.isOpenable())
                popupMenu.add(smb.createOpenBlockDesignItem());
            if (block.isOutOfDate() || block.needsRegeneration()) {
                popupMenu.add(smb.createRefreshBlockItem());
            }
        } else {
            {
                ResourceMenuItem menuItem = smb.createOpenHierarchyItem();
                if (menuItem != null)
                    popupMenu.add(menuItem);
            }
        }

        if (o instanceof AnchorNode) {
            AnchorNode anchor = (AnchorNode) o;
            if (anchor.isExternal()) {
                popupMenu.add(smb.createCustomizeBlockItem());
            }
        }
        // container/subsystem/hierarchy operations
        if (!isReadOnly && o instanceof BlockContainerData) {
            if (!((BlockContainerData) o).isExternal()) {
                if (((BlockContainerData) o).getBlockContainer().getChildren().size() > 0)
                    popupMenu.add(smb.createUngroupHierarchyItem());
            }
        }

        // Debug items need a net or interface connection in the selection. In system view mode
        // they are hidden while the design is locked.
        if (!isReadOnly && (selection.containsType(RsbObjectType.RSB_NET) || selection.containsType(RsbObjectType.RSB_INTERFACE_CONN))) {
            if (!AppEnvironment.isSystemViewMode() || !design.isLocked()) {
                popupMenu.add(smb.createDebugItem());
                popupMenu.add(smb.createClearDebugItem());
            }
        }

        if (!isReadOnly && selection.containsType(RsbObjectType.RSB_INTERFACE_CONN)) {
            if (!AppEnvironment.isSystemViewMode() || !design.isLocked()) {
                popupMenu.add(smb.createMarkSimulationItem());
                popupMenu.add(smb.createClearSimulationItem());
            }
        }

        // Trace and connection attribute items appear only in system view mode, and only with an
        // interface connection selected.
        if (AppEnvironment.isSystemViewMode() && !isReadOnly && selection.containsType(RsbObjectType.RSB_INTERFACE_CONN)) {

            popupMenu.add(smb.createToggleTraceItem());

            popupMenu.add(smb.createSetConnectionAttributeItem());

        }

        if (!isReadOnly && o != null && o instanceof AnchorNode && ((AnchorNode) o).getVlnv().contains(":microblaze")) {
            popupMenu.add(smb.createElfFileAssociationItem());
        }

        if (!isReadOnly) {

            // This local variable hides the field of the same name. It starts at the root
            // container and is narrowed to the container where new hierarchies and ports will be
            // created.
            BlockContainer context = design.getRootContainer();

            // For a group node, the container is two path components from the end. Example: the
            // path root, container, Nets has a count of 3, and component 1 is the container.
            if (o != null && (o.getObjectType().equals(RsbObjectType.RSB_EXTERNAL_INTERFACES) || o.getObjectType().equals(RsbObjectType.RSB_EXTERNAL_PORTS) || o.getObjectType().equals(RsbObjectType.RSB_INTERFACE_CONNS) || o.getObjectType().equals(RsbObjectType.RSB_NETS))) {

                TreePath selTreePath = tree.getPathForRow(tree.indexOfItem(o));
                if (selTreePath != null && selTreePath.getPathCount() > 2) {
                    DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selTreePath.getPathComponent(selTreePath.getPathCount() - 2);
                    if (parentNode.getUserObject() instanceof BlockContainerData) {
                        BlockContainerData container = (BlockContainerData) parentNode.getUserObject();
                        context = container.getBlockContainer();
                    }
                }
            } else if (o != null && (o.getObjectType().equals(RsbObjectType.RSB_BLOCK_PORT) || o.getObjectType().equals(RsbObjectType.RSB_BLOCK_INTERFACE) || o.getObjectType().equals(RsbObjectType.RSB_INTERFACE_CONN) || o.getObjectType().equals(RsbObjectType.RSB_NET))) {

                // For a member of a group, the container is three path components from the end.
                // Example: the path root, container, Nets, net has a count of 4, and component 1
                // is the container.
                TreePath selTreePath = tree.getPathForRow(tree.indexOfItem(o));
                if (selTreePath != null && selTreePath.getPathCount() > 3) {
                    DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selTreePath.getPathComponent(selTreePath.getPathCount() - 3);
                    if (parentNode.getUserObject() instanceof BlockContainerData) {
                        BlockContainerData container = (BlockContainerData) parentNode.getUserObject();
                        context = container.getBlockContainer();
                    }
                }
            } else if (o != null && o instanceof BlockContainerData && !((BlockContainerData) o).isExternal()) {
                context = ((BlockContainerData) o).getBlockContainer();
            } else if (o != null && o instanceof AnchorNode) {
                context = ((AnchorNode) o).getParent();
            }
            // The example design item is added, followed by a separator, only when it is enabled.
            if (o instanceof AnchorNode) {
                ResourceMenuItem openExampleItem = smb.createOpenExampleDesignItem();
                if (openExampleItem.isEnabled()) {
                    popupMenu.add(openExampleItem);
                    popupMenu.addSeparator();
                }
            }
            ResourceMenuItem partitionDefnItem = smb.createPartitionDefinitionItem();
            if (partitionDefnItem.isEnabled())
                popupMenu.add(partitionDefnItem);

            ResourceMenuItem blockContainerItem = smb.createBlockContainerItem();
            if (blockContainerItem.isEnabled())
                popupMenu.add(blockContainerItem);

            // do stuff related to containers
            popupMenu.add(smb.createHierarchyItem(design, context));

            if (!isReadOnly) {

                // With no lead object, both the port item and the interface port item are added.
                // Otherwise an endpoint gets no port item and a port gets no interface port item.
                if (o == null || !(o instanceof Endpoint))
                    popupMenu.add(smb.createPortItem(design, context, null));
                if (o == null || !(o instanceof Port))
                    popupMenu.add(smb.createInterfacePortItem(design, context, null));
            }
            popupMenu.add(smb.createValidateDesignItem());
        }

        // The menu is shown only when at least one item was added.
        if (popupMenu.getComponentCount() > 0) {
            ComponentUtils.showPopupAtEvent(popupMenu, tree, e);
        }
    }

    /**
     * Unregisters from the event bus and the selection model before the base cleanup runs.
     */
    @Override
    public void cleanup() {
        EventBus.getInstance().unregister(this);
        selection.removeSelectionListener(this);
        super.cleanup();
    }

    /**
     * Tree selection model whose row state is read from the design selection and whose clear and
     * remove requests are ignored during a design change.
     */
    class ObjectTreeSelectionModel extends ComponentSelectionModel {

        public ObjectTreeSelectionModel(FilterTree aTree) {
            super(aTree);
        }

        /**
         * Returns true if the node identified by row is selected. Overrides base
         * behavior using underlying selection model instead
         * SystemBuilder view may clear selection but that should
         * not affect the selection model of the underlying design
         */
        @Override
        public boolean isRowSelected(int row) {
            // If the tree reference returns null, every row reports as unselected.
            FilterTree aTree = treeRef.get();
            if (aTree != null) {
                TreePath path = aTree.getPathForRow(row);
                if (path == null)
                    return false;
                SelectableObject obj = pathToObject(path);
                return SystemTreeView.this.selection.isObjectSelected(obj);
            }
            return false;
        }

        @Override
        public void clearSelection() {
            // Ignored while selectionEnabled is false, that is, between the two
            // notifyRSBSystemChange calls.
            if (selectionEnabled)
                super.clearSelection();
        }

        @Override
        public void removeSelectionPaths(TreePath[] paths) {
            if (selectionEnabled)
                super.removeSelectionPaths(paths);
        }
    }


    /**
     * Renders each node using the project's mark handler for the selected state instead of the
     * tree's selected argument. It uses the design's icon for the user object and adjusts the text
     * for BIF ports and anchor nodes. Every node's user object must be a SelectableObject, or the
     * casts here throw.
     */
    static public class ObjectCellRenderer extends TreeUtils2.StyledCellRenderer {
        private BlockDesignView context;

        public ObjectCellRenderer(BlockDesignView ctx) {
            context = ctx;
        }

        @Override
        public Component getTreeCellRendererComponent(JTree jtree, Object objNode, boolean selected, boolean expanded,
                                                      boolean leaf, int row, boolean hasFocus) {

            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) objNode;
            SelectableObject userObj = (SelectableObject) treeNode.getUserObject();
            ObjectMarkHandler markModel = context.getProjectDataJ();
            super.getTreeCellRendererComponent(jtree, objNode, markModel != null && markModel.isObjectSelected(userObj), expanded,
                    leaf, row, hasFocus);

            Icon icon = getIcon();
            // A NoneObject keeps the base renderer's icon. Any other object uses the icon the view
            // returns for it.
            Icon customIcon = getCustomIcon(objNode);
            if (customIcon != null) {
                icon = customIcon;
            }
            setIcon(icon);

            // A BIF port shows its display name only when it differs from its plain name.
            if (userObj instanceof BifPort) {
                BifPort bifObj = ((BifPort) userObj);
                String dispName = bifObj.getDisplayName();
                Object nameObj = bifObj.getName();
                if (!dispName.equals(nameObj)) {
                    setText(dispName);
                }
            }
            return this;
        }

        public Icon getCustomIcon(Object objNode) {

            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) objNode;
            SelectableObject userObj = (SelectableObject) treeNode.getUserObject();
            if (userObj instanceof NoneObject) {
                return null;
            }
            return context.getIcon(userObj, true);

        }

        @Override
        protected void customizeStyledLabel(JTree jtree, Object objNode, boolean selected, boolean expanded,
                                            boolean leaf, int row, boolean hasFocus) {
            super.customizeStyledLabel(jtree, objNode, selected, expanded, leaf, row, hasFocus);

            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) objNode;
            SelectableObject userObj = (SelectableObject) treeNode.getUserObject();
            // Anchor nodes other than containers show display text built from the project's naming
            // options. The gray parenthesis style is then applied to every label.
            if (userObj instanceof AnchorNode && !(userObj instanceof BlockContainerData)) {
                String name = ((AnchorNode) userObj).getDisplayText(context.getProject().getNamingOptions());
                setText(name);
            }
            ComponentUtils.addGrayParenStyle(this);

        }

    }

    /**
     * Action behind the auto-scroll check box. It does nothing when the box has just been
     * unchecked.
     */
    private class ScrollToSelectedAction extends AbstractAction {
        public ScrollToSelectedAction() {
            super();
            putValue(Action.NAME, "Scroll to selected objects");
            putValue(Action.ACTION_COMMAND_KEY, "autoscroll_to_selection");
            putValue(Action.SHORT_DESCRIPTION, "Scroll to selected objects");
            putValue(Action.LONG_DESCRIPTION, Descriptions.getDescription(ToolBarPanel.scrollToSelectedResource));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Scrolls to the lead object if it has a node, else to the first selected object that
            // has one. With an empty selection it does nothing.
            if (autoScrollBox != null && autoScrollBox.isSelected()) {
                SelectionModel2 selection = SystemTreeView.this.context.getSelectionModel();
                if (selection.getSelectionCount() == 0) return;
                SelectableObject cur = selection.getLeadObject();
                if (cur != null && SystemTreeView.this.revealObject(cur))
                    return;
                List<SelectableObject> curs = selection.getSelectedObjects();
                for (SelectableObject curObj : curs) {
                    if (SystemTreeView.this.revealObject(curObj)) return;
                }
            }
        }
    }


}
