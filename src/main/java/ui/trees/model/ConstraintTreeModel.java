package ui.trees.model;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import ui.data.timing.constraint.ConstraintCategory;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;

/**
 * Tree of the timing constraint types: one node per category, with the constraint types of the
 * category below it in declaration order.
 */
public class ConstraintTreeModel extends DefaultTreeModel {

    public ConstraintTreeModel() {
        super(new DefaultMutableTreeNode("Constraints"));
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) getRoot();
        for (ConstraintCategory category : ConstraintCategory.values()) {
            root.add(new DefaultMutableTreeNode(category));
        }
        for (ConstraintType2 type : ConstraintType2.values()) {
            DefaultMutableTreeNode parent = findNode(type.getCategory());
            if (parent != null) {
                parent.add(new DefaultMutableTreeNode(type, false));
            }
        }
    }

    /** The node of a category or constraint type, or null when the tree does not hold it. */
    public DefaultMutableTreeNode findNode(ConstraintType type) {
        Enumeration<TreeNode> nodes = ((DefaultMutableTreeNode) getRoot()).breadthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
            if (type != null && type.equals(node.getUserObject())) {
                return node;
            }
        }
        return null;
    }

    /**
     * Inserts a constraint type under its category at the given index (clamped to the category's
     * children); a category is inserted under the root. A type already in the tree is not added
     * twice.
     */
    public void insert(ConstraintType type, int index) {
        if (type == null || findNode(type) != null) {
            return;
        }
        DefaultMutableTreeNode parent = type instanceof ConstraintType2
                ? findNode(((ConstraintType2) type).getCategory()) : (DefaultMutableTreeNode) getRoot();
        if (parent == null) {
            return;
        }
        int at = Math.max(0, Math.min(index, parent.getChildCount()));
        insertNodeInto(new DefaultMutableTreeNode(type, !(type instanceof ConstraintType2)), parent, at);
    }

    /** Removes the node of a constraint type or category. */
    public void remove(ConstraintType type) {
        DefaultMutableTreeNode node = findNode(type);
        if (node != null && node.getParent() != null) {
            removeNodeFromParent(node);
        }
    }

    /** Tells the tree that the node of a constraint type changed. */
    public void update(ConstraintType type) {
        DefaultMutableTreeNode node = findNode(type);
        if (node != null) {
            nodeChanged(node);
        }
    }
}
