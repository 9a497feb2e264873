/*
 * Stand-in for the vendor's tree utilities: a small working replacement on Swing, written from the
 * program's callers.
 */
package com.jidesoft.tree;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Expands trees and saves and restores their expansion and selection.
 */
public class TreeUtils {

    private TreeUtils() {
    }

    /**
     * Expands (or collapses) every node of the tree.
     */
    public static void expandAll(JTree tree, boolean expand) {
        Object root = tree.getModel().getRoot();
        if (root != null) {
            expandAll(tree, new TreePath(root), expand);
        }
    }

    /**
     * Expands (or collapses) the node at the path and every node below it.
     */
    public static void expandAll(JTree tree, TreePath path, boolean expand) {
        if (path == null) {
            return;
        }
        TreeModel model = tree.getModel();
        Object node = path.getLastPathComponent();
        for (int i = 0; i < model.getChildCount(node); i++) {
            Object child = model.getChild(node, i);
            if (!model.isLeaf(child)) {
                expandAll(tree, path.pathByAddingChild(child), expand);
            }
        }
        if (expand) {
            tree.expandPath(path);
        } else if (path.getParentPath() != null || tree.isRootVisible()) {
            tree.collapsePath(path);
        }
    }

    /**
     * @return the paths of the expanded nodes of the tree
     */
    public static Enumeration<TreePath> saveExpansionStateByTreePath(JTree tree) {
        Object root = tree.getModel().getRoot();
        Vector<TreePath> paths = new Vector<>();
        if (root != null) {
            Enumeration<TreePath> expanded = tree.getExpandedDescendants(new TreePath(root));
            if (expanded != null) {
                while (expanded.hasMoreElements()) {
                    paths.add(expanded.nextElement());
                }
            }
        }
        return paths.elements();
    }

    /**
     * Expands again the paths from saveExpansionStateByTreePath whose nodes are still in the
     * tree, matched by equal nodes along the path.
     */
    public static void loadExpansionStateByTreePath(JTree tree, Enumeration<TreePath> expanded) {
        if (expanded == null) {
            return;
        }
        while (expanded.hasMoreElements()) {
            TreePath path = find(tree, expanded.nextElement());
            if (path != null) {
                tree.expandPath(path);
            }
        }
    }

    /**
     * @return the path of the tree's model whose nodes equal those of the given path, or null
     */
    private static TreePath find(JTree tree, TreePath path) {
        TreeModel model = tree.getModel();
        Object[] nodes = path.getPath();
        Object root = model.getRoot();
        if (root == null || nodes.length == 0 || !root.equals(nodes[0])) {
            return null;
        }
        TreePath found = new TreePath(root);
        Object parent = root;
        for (int i = 1; i < nodes.length; i++) {
            Object match = null;
            for (int c = 0; c < model.getChildCount(parent) && match == null; c++) {
                Object child = model.getChild(parent, c);
                if (child == nodes[i] || (child != null && child.equals(nodes[i]))) {
                    match = child;
                }
            }
            if (match == null) {
                return null;
            }
            found = found.pathByAddingChild(match);
            parent = match;
        }
        return found;
    }

    public static TreePath[] saveSelection(JTree tree) {
        TreePath[] paths = tree.getSelectionPaths();
        return paths == null ? new TreePath[0] : paths;
    }

    /**
     * Selects again the paths from saveSelection whose nodes are still in the tree.
     */
    public static void loadSelection(JTree tree, TreePath[] selection) {
        if (selection == null) {
            return;
        }
        Vector<TreePath> paths = new Vector<>();
        for (TreePath path : selection) {
            TreePath found = find(tree, path);
            if (found != null) {
                paths.add(found);
            }
        }
        tree.setSelectionPaths(paths.toArray(new TreePath[0]));
    }
}
