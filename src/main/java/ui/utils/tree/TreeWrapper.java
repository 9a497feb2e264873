/*
 * Wraps a root node whose own value is left out of the paths. getLeafPaths walks the tree depth
 * first and collects one value list per leaf, starting below the root.
 */
package ui.utils.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple tree implementation
 * 
 */
public class TreeWrapper<T> {

    /**
     * Virtual top node
     */
    private TreeNode2<T> root;

    public TreeNode2<T> getRoot() {
        return root;
    }

    /**
     * @return top valid nodes in level 0 
     */
    public List<TreeNode2<T>> getChildren() {
        // Needs a root to be set first.
        return root.getChildren();
    }

    public void setRoot(TreeNode2<T> root) {
        this.root = root;
    }

    public List<TreeNode2<T>> getAllNodes() {
        List<TreeNode2<T>> nodes = new ArrayList<TreeNode2<T>>();
        collectAllNodes(root, nodes);
        return nodes;
    }

    public boolean hasChildren() {
        // A root with a value but no children still counts as non-empty.
        return root != null &&
                (root.getValue() != null || root.hasChildren());
    }
    
    /**
     * @return all possible paths from root to leaf
     * Null if tree is empty
     */
    public ArrayList<ArrayList<T>> getLeafPaths() {
        // Returns null when there is no root or the root is empty; a root with a value but no
        // children gives an empty list.
        if (!hasChildren()) return null;
        ArrayList<ArrayList<T>> result = new ArrayList<ArrayList<T>>(5);
        for (TreeNode2<T> child : root.getChildren()) {
            ArrayList<T> path = new ArrayList<T>(3);
            if ( ! child.hasChildren()) {
                path.add(child.getValue());
                result.add(path);
            } else {
                collectLeafPaths(child, path, result);
            }
        }
        return result;
    }

    private void collectLeafPaths(TreeNode2<T> node, ArrayList<T> path, ArrayList<ArrayList<T>> result) {
        // add before go deeper
        path.add(node.getValue());
        List<TreeNode2<T>> children = node.getChildren();
        for (TreeNode2<T> child : children) {
            if (child.hasChildren()) {
                // Each branch gets its own copy of the path, so siblings never share a list; e.g.
                // a root with child A, A holding B and C, and C holding D, gives [[A,B],[A,C,D]].
                ArrayList<T> copy = new ArrayList<T>(3);
                copy.addAll(path);
                collectLeafPaths(child, copy, result);
            } else {
                ArrayList<T> copy = new ArrayList<T>(3);
                copy.addAll(path);
                copy.add(child.getValue());
                result.add(copy);
            }
        }
    }

    @Override
    public String toString() {
        if ( root == null ) return "";
        return getAllNodes().toString();
    }

    private void collectAllNodes(TreeNode2<T> node, List<TreeNode2<T>> nodes) {
        // Pre-order: the root comes first, followed by each subtree in child order.
        nodes.add(node);
        List<TreeNode2<T>> children = node.getChildren();
        for (TreeNode2<T> child : children) {
            collectAllNodes(child, nodes);
        }
    }
}
