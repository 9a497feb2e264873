package ui.objects;

import com.jidesoft.tree.TreeModelWrapperUtils;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import ui.data.SelectionModel2;
import ui.data.timing.constraint.ConstraintCategory;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.frmwork.resource.Resource2;
import ui.trees.model.ConstraintTreeModel;
import ui.utils.swing.tree.FilterTree;
import ui.views.ProjectDesignWindow;

/**
 * Tree of timing constraint categories and types of a design window. A click on a row calls
 * {@link #onMouseClick(MouseEvent)}, a popup click {@link #onMouseClicked(MouseEvent)}.
 */
public class ObjectTree extends FilterTree {

    protected final ProjectDesignWindow designWindow;
    private final ConstraintTreeModel treeModel;
    private SelectionModel2 selection;

    public ObjectTree(ProjectDesignWindow designWindow, Resource2 resource) {
        super(new ConstraintTreeModel(), resource);
        this.designWindow = designWindow;
        this.treeModel = (ConstraintTreeModel) TreeModelWrapperUtils.getActualTreeModel(getModel(), ConstraintTreeModel.class);
        setRootVisible(false);
        setShowsRootHandles(true);
        createSelectionModel();
        setCellRenderer(new DefaultTreeCellRenderer() {
            @Override
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                    boolean leaf, int row, boolean hasFocus) {
                super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
                ConstraintType type = getObjectOf((DefaultMutableTreeNode) value);
                if (type != null) {
                    setText(type.getName());
                    setIcon(ObjectTree.this.getIcon(type));
                }
                return this;
            }
        });
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {
                    onMouseClicked(e);
                } else if (SwingUtilities.isLeftMouseButton(e)) {
                    onMouseClick(e);
                }
            }
        });
        for (int i = 0; i < getRowCount(); i++) {
            expandRow(i);
        }
    }

    /** Installs the selection model of the tree. */
    public void createSelectionModel() {
        setSelectionModel(new DefaultTreeSelectionModel());
    }

    /** Ties the tree to the design selection of its window. */
    public void attachSelection(SelectionModel2 selection, FilterTree tree) {
        this.selection = selection;
    }

    public SelectionModel2 getDesignSelection() {
        return selection;
    }

    public boolean isItemEditable() {
        return true;
    }

    public boolean isMultiSelect() {
        return false;
    }

    /** The category selected when the tree opens. */
    public ConstraintType getDefaultCategory() {
        return ConstraintCategory.CLOCKS;
    }

    /** The icon of a constraint type; categories have none. */
    protected Icon getIcon(ConstraintType type) {
        return type instanceof ConstraintType2 && ((ConstraintType2) type).getIcon() != null
                ? ((ConstraintType2) type).getIcon().toImageIcon() : null;
    }

    public DefaultMutableTreeNode getNodeFor(ConstraintType type) {
        return treeModel.findNode(type);
    }

    /** Same as {@link #getNodeFor(ConstraintType)}. */
    public DefaultMutableTreeNode findNode(ConstraintType type) {
        return getNodeFor(type);
    }

    /** Selects the node and scrolls it into view; null clears the selection. */
    public void selectNode(DefaultMutableTreeNode node) {
        if (node == null) {
            clearSelection();
            return;
        }
        TreePath path = new TreePath(node.getPath());
        setSelectionPath(path);
        scrollPathToVisible(path);
    }

    /** Selects the node of a category or constraint type. */
    public void selectNode(ConstraintType type) {
        selectNode(getNodeFor(type));
    }

    /** The constraint type of the selected node; null when nothing or a category is selected. */
    public ConstraintType2 getSelectedCommandType() {
        TreePath path = getSelectionPath();
        if (path == null || !(path.getLastPathComponent() instanceof DefaultMutableTreeNode)) {
            return null;
        }
        ConstraintType type = getObjectOf((DefaultMutableTreeNode) path.getLastPathComponent());
        return type instanceof ConstraintType2 ? (ConstraintType2) type : null;
    }

    /** The first constraint type of the default category, or null when it has none. */
    public ConstraintType2 getDefaultCommandType() {
        ArrayList<ConstraintType2> types = getChildConstraints(getDefaultCategory());
        return types.isEmpty() ? null : types.get(0);
    }

    /** Every category and constraint type in the tree, depth first in tree order. */
    public Collection<ConstraintType> getAllTimingObjects() {
        ArrayList<ConstraintType> list = new ArrayList<>();
        Enumeration<TreeNode> nodes = ((DefaultMutableTreeNode) treeModel.getRoot()).preorderEnumeration();
        while (nodes.hasMoreElements()) {
            ConstraintType type = getObjectOf((DefaultMutableTreeNode) nodes.nextElement());
            if (type != null) {
                list.add(type);
            }
        }
        return list;
    }

    /** The constraint types below the node of a category or type, in tree order. */
    public ArrayList<ConstraintType2> getChildConstraints(ConstraintType parent) {
        ArrayList<ConstraintType2> list = new ArrayList<>();
        DefaultMutableTreeNode node = getNodeFor(parent);
        if (node != null) {
            for (int i = 0; i < node.getChildCount(); i++) {
                ConstraintType type = getObjectOf((DefaultMutableTreeNode) node.getChildAt(i));
                if (type instanceof ConstraintType2) {
                    list.add((ConstraintType2) type);
                }
            }
        }
        return list;
    }

    /**
     * The constraint types a category or type stands for: a category gives its types, a type
     * itself. A type the tree does not hold (an unsupported one) is given only with
     * includeUnsupported.
     */
    public Collection<ConstraintType> getConstraintsFor(ConstraintType type, boolean includeUnsupported) {
        ArrayList<ConstraintType> list = new ArrayList<>();
        if (type instanceof ConstraintType2) {
            if (getNodeFor(type) != null || includeUnsupported) {
                list.add(type);
            }
        } else if (type != null) {
            list.addAll(getChildConstraints(type));
        }
        return list;
    }

    /** The node under the mouse, or null. */
    public Object getNodeAt(MouseEvent event) {
        TreePath path = getPathForLocation(event.getX(), event.getY());
        return path != null ? path.getLastPathComponent() : null;
    }

    /** The category or constraint type of a node, or null for the root. */
    public ConstraintType getObjectOf(DefaultMutableTreeNode node) {
        return node != null && node.getUserObject() instanceof ConstraintType ? (ConstraintType) node.getUserObject() : null;
    }

    public ConstraintTreeModel getTreeModel() {
        return treeModel;
    }

    /** Same as {@link #getTreeModel()}. */
    public ConstraintTreeModel getCategoryModel() {
        return treeModel;
    }

    /** Called for a click on the tree. */
    public void onMouseClick(MouseEvent event) {
    }

    /** Called for a popup click on the tree. */
    protected void onMouseClicked(MouseEvent event) {
    }
}
