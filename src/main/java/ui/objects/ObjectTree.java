package ui.objects;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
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
        this.treeModel = (ConstraintTreeModel) getModel();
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
