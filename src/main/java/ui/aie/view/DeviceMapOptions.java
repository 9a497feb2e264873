/*
 * Builds the device map options panel: a tristate checkbox tree whose leaves each stand for one
 * ColorScheme color key (static and dynamic regions, used and unused DDR and HBM, compute units,
 * SLR, tile grid), grouped under Platform, DDR and HBM folder nodes. The constructor builds the
 * model and wraps it in LayerTree inside a scroll pane. It then copies each leaf's enabled flag
 * from the ColorScheme singleton into the tree's check states. After that, data flows the other
 * way: a check change writes the leaf's state back into ColorScheme and asks the AieDeviceView's
 * graph view to refresh.
 */
package ui.aie.view;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.VetoableChangeListener;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.NoneObject;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourcePopupMenu;
import ui.utils.data.state.CheckState;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.options.PaintIcons;
import ui.utils.swing.options.OptionsPanel;
import ui.utils.swing.options.OptionsSplitPane;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.model.CheckBoxTreeNode;
import ui.utils.swing.tree.model.ComponentTreeModel;
import ui.utils.swing.tree.tristate.TreeRenderers;
import ui.utils.swing.tree.tristate.TristateTree;
import ui.utils.swing.wrap.ScrollPane;

public class DeviceMapOptions extends OptionsPanel
{
    /**
     * Supplies the diagram passed to the super constructor, decides through isActive whether the
     * tree starts fully expanded, and owns the graph view refreshed after each check change.
     */
    private final AieDeviceView control;
    private LayerTree tree;
    private ScrollPane treeScrollPane;
    /**
     * Folder and leaf nodes kept as fields so applyInitialStates and reset can reach their tree
     * paths; all but unusedNode are created in buildTreeModel.
     */
    private Node2 platformNode;
    private Node2 staticRegionNode;
    private Node2 dynamicRegionNode;
    private Node2 computeUnitNode;
    private Node2 unusedNode;
    private Node2 tileGridNode;
    private Node2 slrNode;
    private Node2 ddrNode;
    private ComponentTreeModel treeModel;
    private DeviceNode usedDdrNode;
    private DeviceNode unusedDdrNode;
    private Node2 hbmNode;
    private DeviceNode usedHbmNode;
    private DeviceNode unusedHbmNode;

    DeviceMapOptions(OptionsSplitPane splitPane, AieDeviceView control)
    {
        super(splitPane, control.getPanel().getDiagram(), "Aie Graph Options");


        this.control = control;

        // init must run first, because createTree (reached from init) creates the tree and
        // treeModel that applyInitialStates reads.
        init();
        applyInitialStates();
    }

    private void init()
    {
        // Clears existing children so the panel holds only the tree panel and header added below.
        removeAll();
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(createTreePanel(), BorderLayout.CENTER);
        add(panel, BorderLayout.CENTER);
        add(createHeader(), BorderLayout.NORTH);
        // The 270 by 300 base size goes through ComponentUtils.scaledCopy rather than being set
        // directly.
        setPreferredSize(ComponentUtils.scaledCopy(new Dimension(270, 300)));
    }

    private JPanel createTreePanel()
    {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(createTree());
        return panel;
    }

    @Override
    protected ToolBarPanel createLayerView()
    {
        // The collapse and expand buttons are bound to tree and treeScrollPane as they stand when
        // this method is called.
        layerView = new ToolBarPanel("Device Map Options", null, view);
        layerView.setPaintBackground(false);
        layerView.addCollapseAllButton(tree, treeScrollPane);
        layerView.addSeparator();
        layerView.createExpandAllButton(tree);
        layerView.addSeparator();
        return layerView;
    }

    private Component createTree()
    {
        // The model must exist before LayerTree is built, since its constructor calls setModel
        // with it.
        buildTreeModel();
        tree = new LayerTree(null, treeModel);

        tree.setCellRenderer(new NodeRenderer(tree));
        treeScrollPane = new ScrollPane(tree);
        ComponentUtils.clearBordersRecursive(treeScrollPane);

        tree.addStateChangeListener(new VetoableChangeListener()
        {
            @Override
            public void vetoableChange(PropertyChangeEvent evt) {
                // Only the state-change property writes to ColorScheme; the graph refresh below
                // runs for every event this listener receives.
                if (tree.stateChangeProperty.equals(evt.getPropertyName())) {
                    Deque<TreePath> deque = new ArrayDeque<TreePath>();
                    // The event's propagation id carries the TreePath whose check state changed.
                    deque.push((TreePath)evt.getPropagationId());
                    while (!deque.isEmpty()) {
                        TreePath path = deque.pop();
                        Object lastPathComponent = path.getLastPathComponent();
                        // Folder nodes have no color key, so only DeviceNode leaves are written. A
                        // leaf is enabled only when its state is exactly True; False or any other
                        // state disables it.
                        if (lastPathComponent instanceof DeviceNode) {
                            CheckState state = tree.getState(path);
                            DeviceNode node = (DeviceNode)lastPathComponent;
                            node.setEnabledState(state==CheckState.True);
                        }
                    }
                }
                //refresh diagram view
                if (control.getGraphView() != null) {
                    control.getGraphView().refreshView();
                }
            }
        });

        return treeScrollPane;
    }

    private void buildTreeModel()
    {
        // The root is hidden by LayerTree, so the Platform, DDR and HBM folders and the compute
        // unit, SLR and tile grid leaves show as top-level rows.
        Node2 root = new Node2("Root", null);
        final NoneObject platformObject = new NoneObject(ObjectType.NONE, "Platform");
        platformNode = new Node2(platformObject, null);
        root.add(platformNode);

        // Each DeviceNode takes its label and colour swatch from its color key.
        staticRegionNode = new DeviceNode(ColorScheme.ColorKey.FRANK_DEVICE_STATIC_REGION);
        dynamicRegionNode = new DeviceNode(ColorScheme.ColorKey.FRANK_DEVICE_DYNAMIC_REGION);
        platformNode.add(staticRegionNode);
        platformNode.add(dynamicRegionNode);

        final NoneObject ddrObject = new NoneObject(ObjectType.NONE, "DDR");
        ddrNode = new Node2(ddrObject, null);
        root.add(ddrNode);
        usedDdrNode = new DeviceNode(ColorScheme.ColorKey.FRANK_DEVICE_USED_DDR);
        ddrNode.add(usedDdrNode);
        unusedDdrNode = new DeviceNode(ColorScheme.ColorKey.FRANK_DEVICE_UNUSED_DDR);
        ddrNode.add(unusedDdrNode);

        final NoneObject hbmObject = new NoneObject(ObjectType.NONE, "HBM");
        hbmNode = new Node2(hbmObject, null);
        root.add(hbmNode);
        usedHbmNode = new DeviceNode(ColorScheme.ColorKey.FRANK_DEVICE_USED_HBM);
        hbmNode.add(usedHbmNode);
        unusedHbmNode = new DeviceNode(ColorScheme.ColorKey.FRANK_DEVICE_UNUSED_HBM);
        hbmNode.add(unusedHbmNode);

        computeUnitNode = new DeviceNode(ColorScheme.ColorKey.FRANK_DEVICE_COMPUTE_UNIT);
        root.add(computeUnitNode);
        slrNode = new DeviceNode(ColorScheme.ColorKey.FRANK_DEVICE_SLR);
        root.add(slrNode);
        tileGridNode = new DeviceNode(ColorScheme.ColorKey.FRANK_DEVICE_TILE_GRID);
        root.add(tileGridNode);
        treeModel = new ComponentTreeModel<>(root);
    }

    private void applyInitialStates()
    {
        // Walks two levels: top-level leaves are set directly, and each folder's children are cast
        // to DeviceNode, which holds for every folder built in buildTreeModel. For example, if
        // ColorScheme has used DDR disabled, that row starts False even when unused DDR starts
        // True.
        CheckBoxTreeNode root = treeModel.getRootNode();
        for (int i = 0; i < root.getChildCount(); ++i) {
            Node2 child = (Node2)root.getChildAt(i);
            if (child instanceof DeviceNode) {
                DeviceNode childItem = (DeviceNode)child;
                tree.setState(childItem.getTreePath(),
                        childItem.isEnabledState() ? CheckState.True : CheckState.False);
            } else {
                for (int j = 0; j < child.getChildCount(); ++j) {
                    DeviceNode c = (DeviceNode)child.getChildAt(j);
                    tree.setState(c.getTreePath(), c.isEnabledState() ? CheckState.True : CheckState.False);
                }
            }
        }
    }

    public void update()
    {
    }

    @Override
    protected void reset()
    {
        // Each folder and top-level leaf is set to True here; leaves inside folders get no
        // explicit state from this method.
        tree.setState(platformNode.getTreePath(), CheckState.True);
        tree.setState(computeUnitNode.getTreePath(), CheckState.True);
        if (unusedNode != null) {
            tree.setState(unusedNode.getTreePath(), CheckState.True);
        }
        tree.setState(tileGridNode.getTreePath(), CheckState.True);
        tree.setState(slrNode.getTreePath(), CheckState.True);
        tree.setState(ddrNode.getTreePath(), CheckState.True);
        tree.setState(hbmNode.getTreePath(), CheckState.True);
    }

    private class LayerTree extends TristateTree
    {
        /**
         * Check states keyed by TreePath. TreePath equality compares the path's components, so a
         * newly built path to the same node finds the same entry.
         */
        private Map<TreePath, Object> stateMap = new HashMap<TreePath, Object>();

        private LayerTree(Resource2 resource, ComponentTreeModel model)
        {
            super(resource);
            setDefaultState(CheckState.True);

            // Install tree state store
            FilterTree.TreeStateStore stateStore = new FilterTree.TreeStateStore()
            {
                @Override
                public Object getState(TreePath path)
                {
                    return stateMap.get(path);
                }

                @Override
                public Object putState(TreePath path, Object state)
                {
                    // Null states are rejected, so a null from getState can only mean that no
                    // entry is stored for that path.
                    if (state == null) {
                        throw new NullPointerException("state is null");
                    }

                    return stateMap.put(path, state);
                }

                @Override
                public void clear()
                {
                    stateMap.clear();
                }
            };
            setStateStore(stateStore);

            setModel(model);

            // An inactive control gets a fully expanded tree; an active one keeps the default
            // expansion.
            if (!control.isActive()) {
                // Expand everything
                expandAll();
            }
            // The "Root" node is hidden, and root handles are shown so the top-level folders can
            // still be expanded and collapsed.
            setRootVisible(false);
            setShowsRootHandles(true);
        }

        @Override
        protected JPopupMenu createBackgroundPopupMenu() {
            return new ResourcePopupMenu();
        }

        /**
         * Gathers objects from each selected Node2 into a set, so an object reached from two
         * selected nodes appears once; no selection gives an empty set.
         */
        private Collection<SelectableObject> collectSelectedItems()
        {
            HashSet<SelectableObject> result = new HashSet<SelectableObject>();
            TreePath[] selectionPaths = getSelectionPaths();
            if (selectionPaths != null) {
                for (TreePath path : selectionPaths) {
                    Object lastPathComponent = path.getLastPathComponent();
                    if (lastPathComponent instanceof Node2) {
                        Node2 node = (Node2)lastPathComponent;
                        node.collectItems(result);
                    }
                }
            }
            return result;
        }
    }

    private static class NodeRenderer extends TreeRenderers.FolderCellRenderer
    {
        public NodeRenderer(LayerTree tree)
        {
            super(tree);
        }

        @Override
        public Icon getFolderIcon(Object value, boolean selected, boolean expanded, int row)
        {
            // Folder nodes were built with a null icon and fall back to the standard folder icon;
            // DeviceNode supplies its colour swatch instead.
            Node2 device = (Node2)value;
            Icon icon = device.getIcon();
            return icon != null ? icon : super.getFolderIcon(value, selected, expanded, row);
        }

        @Override
        public String getLabelText(Object value, boolean selected, boolean expanded, int row)
        {
            Node2 device = (Node2)value;
            return device.getText();
        }
    }

    /**
     * Tree node holding a label object and an optional icon; its text is the user object's
     * toString, so folders show their NoneObject's string and the root shows "Root".
     */
    private static class Node2 extends CheckBoxTreeNode
    {
        protected Icon icon;

        public Node2(Object userObject, Icon icon)
        {
            super(userObject);
            this.icon = icon;
        }

        public Icon getIcon()
        {
            return icon;
        }

        public String getText()
        {
            Object userObject = getUserObject();
            return userObject.toString();
        }

        public void collectItems(HashSet<SelectableObject> result)
        {
        }
    }

    /**
     * Leaf tied to one color key. Its icon and enabled flag are read from the ColorScheme
     * singleton on each call rather than cached, so the swatch and the check state follow later
     * changes to the scheme.
     */
    private static class DeviceNode extends Node2
    {
        ColorScheme.ColorKey device;

        public DeviceNode(ColorScheme.ColorKey frankDeviceColor)
        {
            // The swatch given to super is not what the tree shows, because getIcon is overridden
            // to build a fresh one each time.
            super(frankDeviceColor.getName(), PaintIcons.swatchIcon(ColorScheme.getInstance().getBackground(frankDeviceColor)));
            this.device = frankDeviceColor;
        }

        @Override
        public Icon getIcon() {
            return PaintIcons.swatchIcon(ColorScheme.getInstance().getBackground(device));
        }

        @Override
        public String getText() {
            return device.getName();
        }

        /**
         * Writes straight to ColorScheme; the node keeps no enabled flag of its own.
         */
        public void setEnabledState(boolean enabled) {
            ColorScheme.getInstance().setEnabled(device, enabled, false);
        }

        public ColorScheme.ColorKey getDevice() {
            return device;
        }

        public boolean isEnabledState() {
            return ColorScheme.getInstance().isEnabled(device);
        }
    }
}
