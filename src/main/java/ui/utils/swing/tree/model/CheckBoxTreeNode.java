package ui.utils.swing.tree.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import ui.data.SelectableObject;

/**
 * Tree node of the program's check box trees: a plain mutable node that can tell its own path
 * and sort its children by label.
 */
public class CheckBoxTreeNode extends DefaultMutableTreeNode {

    public CheckBoxTreeNode() {
        super();
    }

    public CheckBoxTreeNode(Object userObject) {
        super(userObject);
    }

    public CheckBoxTreeNode(Object userObject, boolean allowsChildren) {
        super(userObject, allowsChildren);
    }

    /** The design object the node shows, or null when its user object is something else. */
    public SelectableObject getObject() {
        return userObject instanceof SelectableObject ? (SelectableObject) userObject : null;
    }

    public SelectableObject getObject2() {
        return getObject();
    }

    public SelectableObject getItem() {
        return getObject();
    }

    /** The design object the node stands for; subclasses with no object answer null. */
    public SelectableObject getSelectableObject() {
        return getObject();
    }

    public boolean hasSelectableObject() {
        return getSelectableObject() != null;
    }

    /** The path from the root to this node. */
    public TreePath getTreePath() {
        return new TreePath(getPath());
    }

    /** Sorts the children by their labels, ignoring case. */
    public void sort() {
        sort(new Comparator<TreeNode>() {
            @Override
            public int compare(TreeNode a, TreeNode b) {
                return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
            }
        });
    }

    /** Sorts the children with the given comparator. */
    @SuppressWarnings("unchecked")
    public void sort(Comparator<? super TreeNode> comparator) {
        if (children == null) {
            return;
        }
        List<TreeNode> list = new ArrayList<TreeNode>(children);
        Collections.sort(list, comparator);
        children.clear();
        children.addAll(list);
    }
}
