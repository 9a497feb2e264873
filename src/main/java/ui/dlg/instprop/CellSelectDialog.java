/*
 * Lets the user pick a cell from a tree built from either the floorplan root block's hierarchy or
 * the netlist's top view. configure stores the options, calls the base init, fills the tree and
 * applies any initial selection. Every selection change goes through one listener, which rebuilds
 * selectedCell, selectedNetlist, rootSelected and selectedObjects and then enables or disables OK.
 * Callers read the result through getSelectedCell, isRootSelected and getSelectedObjects after the
 * dialog closes; cancel clears the cell, root and object results first. With showCounts, primitive
 * children are grouped under a NetlistCell node that carries their count.
 */
package ui.dlg.instprop;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ui.data.FloorplanSession;
import ui.data.NetlistTreeView;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.ahier.CellDefinition;
import ui.data.ahier.HierarchyNode;
import ui.data.ahier.InstanceSequence;
import ui.data.floorplan.pblock.Pblock;
import ui.data.netlist.NetlistCell;
import ui.dlg.base.ItemListDialog;
import ui.resources.Strings2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.ProjectDesignWindow;

public class CellSelectDialog extends ItemListDialog {
    private JPanel treePanel;
    private DefaultMutableTreeNode rootNode;
    private FilterTree cellTree;
    private HierarchyNode selectedCell;
    /**
     * Refilled by the selection listener with every selected cell and, when allowed, netlist node;
     * getSelectedObjects hands out this same list.
     */
    private ArrayList selectedObjects;
    private boolean rootSelected;
    private DefaultTreeModel treeModel;
    private NetlistTreeView netlistData;
    private FloorplanSession projectData;
    private static final String TITLE = "Select Cell";
    private boolean allowRoot;
    private boolean fromProject;
    private boolean multiSelect;	// multiselect instances
    private boolean showCounts;
    private NetlistCell selectedNetlist;
    private boolean allowNetlist;
    private ProjectDesignWindow context;

    /**
     * Cells in this list are left out of both the primitive and cell counts and the tree itself;
     * null means nothing is excluded.
     */
    private ArrayList<HierarchyNode> excludedCells;

    public CellSelectDialog(Dialog owner, ProjectDesignWindow context, HierarchyNode instance, boolean allowRoot, boolean fromProject,
                            boolean multiSelect, boolean showCounts, boolean allowNetlist,
                            ArrayList<HierarchyNode> excludedCells) {
        super(owner, TITLE, context.getHelpResource());
        configure(context, instance, allowRoot, fromProject, multiSelect, showCounts, allowNetlist, excludedCells);
    }

    public CellSelectDialog(Component owner, ProjectDesignWindow context, HierarchyNode instance, boolean allowRoot, boolean fromProject,
                            boolean multiSelect, boolean showCounts, boolean allowNetlist,
                            ArrayList<HierarchyNode> excludedCells) {
        super(owner, TITLE, context.getHelpResource());
        configure(context, instance, allowRoot, fromProject, multiSelect, showCounts, allowNetlist, excludedCells);
    }

    /** Stores the options, builds the cell tree and applies the initial selection */
    protected void configure(ProjectDesignWindow context, HierarchyNode instance, boolean allowRoot, boolean fromProject,
                             boolean multiSelect, boolean showCounts, boolean allowNetlist,
                             ArrayList<HierarchyNode> excludedCells) {
        this.projectData = context.getFloorplanSession();
        this.context = context;
        this.netlistData = context.getNetlistTreeView();
        this.allowRoot = allowRoot;
        this.fromProject = fromProject;
        this.multiSelect = multiSelect;
        selectedObjects = new ArrayList(32);
        this.showCounts = showCounts;
        this.allowNetlist = allowNetlist;
        this.excludedCells = excludedCells;

        // The base init has to run before populateTree and the selection calls, because those use
        // rootNode, treeModel and cellTree, which buildTree creates when the body component is
        // built.
        super.init();
        populateTree();

        // A given instance takes priority over the root; with no instance and allowRoot false,
        // nothing is selected and OK stays disabled.
        if (instance != null)
            selectCell(instance);
        else if (allowRoot)
            selectRoot();

        setSize(ComponentUtils.scaledDimension(300,400));
    }

    public void selectCell(HierarchyNode fNode) {
        // find the node and select the path.

        if (fNode != null) {
            // Breadth-first search, so the shallowest matching node wins. Only instance and pblock
            // nodes are compared; if nothing matches, no selection is made and selectedCell stays
            // null.
            Enumeration enumeration = rootNode.breadthFirstEnumeration();
            while (enumeration.hasMoreElements()) {
                DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) enumeration.nextElement();

                // Every user object in the tree, including the root's, is expected to be a
                // SelectableObject.
                SelectableObject object = (SelectableObject) treeNode.getUserObject();

                if (object.getObjectType() == ObjectType.INSTANCE || object.getObjectType() == ObjectType.PBLOCK) {
                	if (fNode.equals(object)) {
                		TreePath tp = new TreePath(treeNode.getPath());
                		// Adding the path fires the selection listener, which already sets
                		// selectedCell; the next line sets it again to the exact node that was
                		// asked for.
                		cellTree.addSelectionPath(tp);
                        selectedCell = fNode;
	                    return;
                	}
                }
            }
        } else { // null
            selectRoot();
        }
    }

    private void selectRoot() {
        // The listener also sets rootSelected when the root path is selected; the explicit
        // assignment keeps the flag set without relying on that.
        TreePath tp = new TreePath(rootNode.getPath());
        cellTree.addSelectionPath(tp);
        rootSelected = true;
    }

    @Override
    protected String getTitleText() {
        return "Select cell from the list.";
    }

    /** Return a component which represents the component panel of the dialog */
    @Override
    protected Component createBodyComponent() {
        buildTree();
        treePanel.setPreferredSize(ComponentUtils.scaledDimension(250,350));
        return treePanel;
    }
    
    public void clearTree() {
    	// The new model only changes what the tree displays; rootNode and treeModel still point to
    	// the earlier tree.
    	if (cellTree !=null) {
    	cellTree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode()));
    	}
    }

    private void buildTree() {
        treePanel = new JPanel(new BorderLayout());

        if (fromProject)
            rootNode = new DefaultMutableTreeNode(projectData.getRootPBlock(), true);
        else
            rootNode = new DefaultMutableTreeNode(netlistData, true);

        // OK, make the tree
        String cellTitle = "Select Cell Dialog Tree";
        // Because asksAllowsChildren is true, each node's allowsChildren flag, not its current
        // child count, decides whether it is drawn as a leaf. This is how the hasChildren value
        // chosen in addChildNodes takes effect.
        treeModel = new DefaultTreeModel(rootNode, true);
        cellTree = new FilterTree(treeModel, Strings2.SelectInstanceDialog_SELECT_CELL_DIALOG_TREE);
        cellTree.setCellRenderer(new CellTreeRenderer());

        // set the selecton model.
        TreeSelectionModel selectionModel = cellTree.getSelectionModel();

        // Discontiguous mode is what lets selectedObjects hold several entries; in single mode it
        // holds at most one.
        if (multiSelect)
            selectionModel.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        else
            selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        // add tree selection listener.
        selectionModel.addTreeSelectionListener(new TreeSelectionListener() {
                                                    @Override
                                                    public void valueChanged(TreeSelectionEvent fEvent) {
                                                        // All results are rebuilt from the current paths on
                                                        // every change, so a deselected node never lingers
                                                        // in them.
                                                        selectedCell = null;
                                                        selectedNetlist = null;
                                                        rootSelected = false;
                                                        selectedObjects.clear();
                                                        TreePath[] paths = cellTree.getSelectionModel().getSelectionPaths();
                                                        // no paths once the selection has been cleared
                                                        if (paths != null) {
                                                        for (int i = 0; i < paths.length; i++) {
                                                            DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
                                                            Object obj = node.getUserObject();

                                                            // The root's user object can itself be a hierarchy
                                                            // node (the root pblock), so the identity check
                                                            // keeps the root from being reported as a cell. With
                                                            // several cells selected, selectedCell ends up as
                                                            // the last one in path order.
                                                            if (obj instanceof HierarchyNode && node != rootNode) {
                                                                selectedCell = (HierarchyNode) obj;
                                                                selectedObjects.add(obj);
                                                            } else if (obj instanceof NetlistCell && allowNetlist) {
                                                                selectedNetlist = (NetlistCell) obj;
                                                                selectedObjects.add(obj);
                                                            } else if (node == rootNode) {
                                                                rootSelected = true;
                                                            }
                                                        }
                                                        }
                                                        // setItems receives the list as refilled for this
                                                        // selection.
                                                        setItems(selectedObjects);
                                                        updateOkButton();
                                                    }
                                                });

        // and the scroll frame
        JScrollPane tspane = new ScrollPane(cellTree);
        // Matching the viewport colour to the tree keeps empty space below the last row the same
        // colour as the tree.
        tspane.getViewport().setBackground(cellTree.getBackground());

        treePanel.add(tspane);
    }

    private void populateTree() {
        // Clearing children and selectedCell lets the tree be rebuilt without leftovers from an
        // earlier fill. updateOkButton afterwards sees no selected cell.
        rootNode.removeAllChildren();
        selectedCell = null;

        // set up the panel.
        CellDefinition root = null;
        if (fromProject)
            root = projectData.getRootPBlock().getChildDefinition();
        else
            root = netlistData.getTopView();

        // add child nodes.
        addChildNodes(root, rootNode);
        // The model has to be told that the subtree changed, or the JTree keeps showing its old
        // structure.
        treeModel.nodeStructureChanged(rootNode);
        updateOkButton();
    }

    private void addChildNodes(CellDefinition parent, DefaultMutableTreeNode parentNode) {
        HierarchyNode child;
        NetlistCell netlistCell;
        boolean hasChildren;
        DefaultMutableTreeNode defNode;

        // The first pass only counts: primitives and empty cells together on one side, other cells
        // on the other, skipping excluded ones.
        int primCount = 0;
        int cellCount = 0;
        InstanceSequence sequence = parent.getInstances();
        while (sequence.hasNext()) {
            HierarchyNode fnode = sequence.nextInstance();   // can be prim or empty.
            if (excludedCells != null && excludedCells.contains(fnode))
                continue;
            if (fnode.isPrimitive() || fnode.isEmptyCell())
                primCount++;
            else
                cellCount++;
        }
        Iterator iterator;

        DefaultMutableTreeNode netlistNode = null;
        // Example: 3 primitives and 2 cells with showCounts on give one NetlistCell node with
        // count 3 holding the primitives, plus 2 cell nodes directly under the parent. With 3
        // primitives and 0 cells, no group node is made and the primitives sit directly under the
        // parent.
        if (showCounts && primCount > 0 && cellCount > 0) {
            // add a child node for only prims.
            SelectableObject object = (SelectableObject) parentNode.getUserObject();

            // The group node wraps either the netlist's top view or the parent's hierarchy node,
            // depending on what the parent tree node holds.
            if (object.getObjectType() == ObjectType.NETLIST)
                netlistCell = new NetlistCell(((NetlistTreeView) object).getTopView());
            else
                netlistCell = new NetlistCell((HierarchyNode) object);
            netlistNode = new DefaultMutableTreeNode(netlistCell, true);
            netlistCell.setCount(primCount);
            parentNode.add(netlistNode);
        }

        iterator = parent.listChildren(null);
        while (iterator.hasNext()) {
            child = (HierarchyNode) iterator.next();
            if (excludedCells != null && excludedCells.contains(child))
                continue;
            // Without counts, primitives and empty cells are hidden entirely, so the tree shows
            // only cells that contain other cells.
            if (!showCounts && (child.isPrimitive() || child.isEmptyCell()))
                continue;
            // Pblocks are converted to their hierarchy nodes, so the tree and selectCell's equals
            // check work on hierarchy nodes.
            if (child instanceof Pblock) {
                child = projectData.toHierNode((Pblock)child);
            }
            // With counts, a node can expand exactly when it is not a primitive or empty cell;
            // without counts, it depends on whether its definition has children.
            if (showCounts)
                hasChildren = !child.isPrimitive() && !child.isEmptyCell();
            else
                hasChildren = child.getChildDefinition().hasChildren();

            defNode = new DefaultMutableTreeNode(child, hasChildren);
            if ((child.isPrimitive() || child.isEmptyCell()) && netlistNode != null)
                netlistNode.add(defNode);
            else
                parentNode.add(defNode);
            // Recursion stops at primitives and empty cells, so only real cells are expanded
            // further.
            if (!child.isPrimitive() && !child.isEmptyCell())
                addChildNodes(child.getChildDefinition(), defNode);
        }
    }

    private void updateOkButton() {
        // Example: no cell and no netlist node selected, root selected and allowRoot true, so OK
        // is enabled. With the root selected and allowRoot false, it is disabled.
        if (selectedCell == null && selectedNetlist == null) {
            if (rootSelected && allowRoot) {
                okButton.setEnabled(true);
            } else {
                okButton.setEnabled(false);
            }
        } else {
            okButton.setEnabled(true);
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        // Clearing these after the base cancel lets callers treat a null cell and a false root
        // flag as no choice.
        selectedCell = null;
        rootSelected = false;
        selectedObjects.clear();
    }

    @Override
    public void submit() {
        super.submit();
    }

    public HierarchyNode getSelectedCell() {
        return selectedCell;
    }

    public Collection getSelectedObjects() {
        return selectedObjects;
    }

    public boolean isRootSelected() {
        return rootSelected;
    }

    private class CellTreeRenderer extends TreeUtils2.StyledCellRenderer {
        @Override
        public Component getTreeCellRendererComponent(JTree tree,
                                                      Object value,
                                                      boolean sel,
                                                      boolean expanded,
                                                      boolean leaf,
                                                      int row,
                                                      boolean hasFocus) {

            // Call the superclass
            super.getTreeCellRendererComponent(tree, value, sel,
                                               expanded, leaf, row, hasFocus);
            SelectableObject obj = (SelectableObject) ((DefaultMutableTreeNode) value).getUserObject();
            if (obj instanceof NetlistTreeView) {
                // The netlist view's own label is replaced by the name of its top view.
                this.setText(netlistData.getTopView().getName());
            }
            Icon icon = context.getIcon(obj, false);

            this.setIcon(icon);

            return this;
        }
    }
}
