package ui.utils.swing.tree;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import com.jidesoft.tree.StyledTreeCellRenderer;

import ui.utils.collections.tuples.Pair2;
import ui.utils.data.state.CheckState;
import ui.utils.swing.tree.tristate.TristateTree;

/**
 * Tree helpers: expanding and collapsing by filter or policy, finding nodes and paths by text,
 * describing paths for the recorder, and the styled cell renderer the trees share.
 */
public final class TreeUtils2 {

    /** Minimum time in milliseconds between two autoscroll steps of a tree under a drag. */
    public static final long AUTOSCROLL_INTERVAL = 100L;

    /** A selection model that never selects anything, for trees whose selection is switched off. */
    public static final TreeSelectionModel NO_SELECTION_MODEL = new DefaultTreeSelectionModel() {
        @Override
        public void setSelectionPaths(TreePath[] paths) {
        }

        @Override
        public void addSelectionPaths(TreePath[] paths) {
        }
    };

    /** Decides which nodes an operation applies to. */
    public interface NodeFilter {
        boolean accept(DefaultMutableTreeNode node);

        /** Whether an expansion may go on below the node; by default it may. */
        default boolean canExpand(DefaultMutableTreeNode node) {
            return true;
        }
    }

    /** Decides which nodes a collapse may close. */
    public interface TreeCollapsePolicy {
        boolean canCollapse(DefaultMutableTreeNode node);
    }

    /**
     * The styled label renderer of the program's trees: each node is shown by its user object's
     * text, and subclasses add styles, icons and tips.
     */
    public static class StyledCellRenderer extends StyledTreeCellRenderer {
        /** Whether the renderer draws its nodes with styles; subclasses set it with their defaults. */
        protected boolean styleEnabled = true;

        /** A node that a drag in progress started from is drawn as selected. */
        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                boolean leaf, int row, boolean hasFocus) {
            boolean dragSource = isDragSourceNode(tree, value, selected, expanded, leaf, row, hasFocus);
            return super.getTreeCellRendererComponent(tree, value, selected || dragSource, expanded, leaf, row, hasFocus);
        }

        /** Whether the node holds the item a drag in progress started from; none by default. */
        protected boolean isDragSourceNode(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf,
                int row, boolean hasFocus) {
            return false;
        }
    }

    private TreeUtils2() {
    }

    // ---- expanding ----

    private static boolean isDefaultNode(Object node) {
        return node instanceof DefaultMutableTreeNode;
    }

    /** Expands every node from the path down, deepest last. */
    private static void expandFrom(JTree tree, TreePath path, NodeFilter filter) {
        Object node = path.getLastPathComponent();
        TreeModel model = tree.getModel();
        if (model.isLeaf(node)) {
            return;
        }
        if (filter == null || !isDefaultNode(node) || filter.accept((DefaultMutableTreeNode) node)) {
            tree.expandPath(path);
        }
        if (filter != null && isDefaultNode(node) && !filter.canExpand((DefaultMutableTreeNode) node)) {
            return;
        }
        int count = model.getChildCount(node);
        for (int i = 0; i < count; i++) {
            expandFrom(tree, path.pathByAddingChild(model.getChild(node, i)), filter);
        }
    }

    /** Collapses every node below the path, deepest first, then the path itself if allowed. */
    private static void collapseFrom(JTree tree, TreePath path, TreeCollapsePolicy policy, boolean includeSelf) {
        Object node = path.getLastPathComponent();
        TreeModel model = tree.getModel();
        int count = model.getChildCount(node);
        for (int i = 0; i < count; i++) {
            collapseFrom(tree, path.pathByAddingChild(model.getChild(node, i)), policy, true);
        }
        if (includeSelf && !model.isLeaf(node)
                && (policy == null || !isDefaultNode(node) || policy.canCollapse((DefaultMutableTreeNode) node))) {
            tree.collapsePath(path);
        }
    }

    private static TreePath rootPath(JTree tree) {
        Object root = tree.getModel().getRoot();
        return root == null ? null : new TreePath(root);
    }

    public static void expandAll(JTree tree) {
        expandAll(tree, (NodeFilter) null);
    }

    /** Expands every node the filter accepts; a null filter accepts all. */
    public static void expandAll(JTree tree, NodeFilter filter) {
        TreePath root = rootPath(tree);
        if (root != null) {
            expandFrom(tree, root, filter);
        }
    }

    /** Expands every node, or with expand false collapses every node. */
    public static void expandAll(JTree tree, boolean expand) {
        if (expand) {
            expandAll(tree);
        } else {
            collapseAll(tree);
        }
    }

    public static void expandAllNodes(JTree tree) {
        expandAll(tree);
    }

    public static void expandNodes(JTree tree, NodeFilter filter) {
        expandAll(tree, filter);
    }

    public static void setNodeFilter(JTree tree, NodeFilter filter) {
        expandAll(tree, filter);
    }

    public static void applyFilter(JTree tree, NodeFilter filter) {
        expandAll(tree, filter);
    }

    /** Expands the node and makes it visible. */
    public static void expandNode(JTree tree, DefaultMutableTreeNode node) {
        if (node != null) {
            TreePath path = new TreePath(node.getPath());
            tree.expandPath(path);
            tree.scrollPathToVisible(path);
        }
    }

    /** Expands or collapses the path and everything below it. */
    public static void setSubtreeExpanded(JTree tree, TreePath path, boolean expand) {
        if (path == null) {
            return;
        }
        if (expand) {
            expandFrom(tree, path, null);
        } else {
            collapseFrom(tree, path, null, true);
        }
    }

    public static void expandOrCollapse(JTree tree, TreePath path, boolean expand) {
        setSubtreeExpanded(tree, path, expand);
    }

    public static void expandOrCollapseAll(JTree tree, TreePath path, boolean expand) {
        setSubtreeExpanded(tree, path, expand);
    }

    public static void expandCollapseAll(JTree tree, TreePath path, boolean expand) {
        setSubtreeExpanded(tree, path, expand);
    }

    // ---- collapsing ----

    /** Collapses every node below the root, keeping the root open when it is hidden. */
    public static void collapseAll(JTree tree) {
        collapseAll(tree, null, null);
    }

    /**
     * Collapses every node the policy allows (a null policy allows all), keeping the root open
     * when it is hidden, and scrolls the pane back to the top.
     */
    public static void collapseAll(JTree tree, JScrollPane scrollPane, TreeCollapsePolicy policy) {
        TreePath root = rootPath(tree);
        if (root == null) {
            return;
        }
        collapseFrom(tree, root, policy, tree.isRootVisible());
        if (!tree.isRootVisible()) {
            tree.expandPath(root);
        }
        if (scrollPane != null) {
            scrollPane.getViewport().setViewPosition(new java.awt.Point(0, 0));
        }
    }

    public static void collapseNodes(JTree tree, JScrollPane scrollPane, TreeCollapsePolicy policy) {
        collapseAll(tree, scrollPane, policy);
    }

    /** Collapses the node and everything below it that the policy allows. */
    public static void collapse(JTree tree, DefaultMutableTreeNode node, TreeCollapsePolicy policy) {
        collapseFrom(tree, new TreePath(node.getPath()), policy, true);
    }

    /** True when no node below the root is expanded. */
    public static boolean isFullyCollapsed(JTree tree) {
        int start = tree.isRootVisible() ? 1 : 0;
        for (int row = start; row < tree.getRowCount(); row++) {
            if (tree.isExpanded(row)) {
                return false;
            }
        }
        return true;
    }

    // ---- finding ----

    /** The child whose user object, or text, equals the key; null when there is none. */
    public static DefaultMutableTreeNode findChild(DefaultMutableTreeNode parent, Object key) {
        if (parent == null || key == null) {
            return null;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            TreeNode child = parent.getChildAt(i);
            if (child instanceof DefaultMutableTreeNode) {
                DefaultMutableTreeNode c = (DefaultMutableTreeNode) child;
                if (key.equals(c.getUserObject()) || key.toString().equals(String.valueOf(c))) {
                    return c;
                }
            }
        }
        return null;
    }

    public static DefaultMutableTreeNode findChildByName(DefaultMutableTreeNode parent, String name) {
        return findChild(parent, name);
    }

    public static boolean hasChildWithText(DefaultMutableTreeNode parent, String text) {
        return findChild(parent, text) != null;
    }

    /** The path to the child of the parent that holds the object, or null. */
    public static TreePath findChildPath(DefaultMutableTreeNode parent, Object userObject) {
        DefaultMutableTreeNode child = findChild(parent, userObject);
        return child == null ? null : new TreePath(child.getPath());
    }

    /** The first node below the root, depth first, whose text or user object matches. */
    public static DefaultMutableTreeNode findDescendant(DefaultMutableTreeNode root, Object key) {
        if (root == null || key == null) {
            return null;
        }
        Enumeration<TreeNode> e = root.depthFirstEnumeration();
        while (e.hasMoreElements()) {
            TreeNode n = e.nextElement();
            if (n != root && n instanceof DefaultMutableTreeNode) {
                DefaultMutableTreeNode d = (DefaultMutableTreeNode) n;
                if (key.equals(d.getUserObject()) || key.toString().equals(String.valueOf(d))) {
                    return d;
                }
            }
        }
        return null;
    }

    public static DefaultMutableTreeNode findNode(DefaultMutableTreeNode root, String text) {
        return findDescendant(root, text);
    }

    /**
     * The path from the root through the child labelled rootLabel to its child labelled
     * childLabel; null when either is missing.
     */
    public static TreePath findPath(DefaultMutableTreeNode root, String rootLabel, String childLabel) {
        DefaultMutableTreeNode first = findChild(root, rootLabel);
        DefaultMutableTreeNode second = first != null ? findChild(first, childLabel) : null;
        return second == null ? null : new TreePath(second.getPath());
    }

    /** The node reached from the root by the labels of the path text, separated by " > ". */
    public static DefaultMutableTreeNode findNodeByPath(JTree tree, String pathText) {
        Object root = tree.getModel().getRoot();
        if (!(root instanceof DefaultMutableTreeNode) || pathText == null) {
            return null;
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) root;
        String[] parts = pathText.split(" > ");
        int start = parts.length > 0 && parts[0].equals(String.valueOf(node)) ? 1 : 0;
        for (int i = start; i < parts.length && node != null; i++) {
            node = findChild(node, parts[i]);
        }
        return node;
    }

    /**
     * The path of the tree that matches the given path by labels, or else its deepest ancestor
     * that still exists.
     */
    public static TreePath findSimilarPath(JTree tree, TreePath path) {
        Object root = tree.getModel().getRoot();
        if (!(root instanceof DefaultMutableTreeNode) || path == null) {
            return null;
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) root;
        for (int i = 1; i < path.getPathCount(); i++) {
            DefaultMutableTreeNode next = findChild(node, String.valueOf(path.getPathComponent(i)));
            if (next == null) {
                break;
            }
            node = next;
        }
        return new TreePath(node.getPath());
    }

    /** The last node of the path, or null. */
    public static DefaultMutableTreeNode nodeOf(TreePath path) {
        Object last = path != null ? path.getLastPathComponent() : null;
        return last instanceof DefaultMutableTreeNode ? (DefaultMutableTreeNode) last : null;
    }

    public static DefaultMutableTreeNode getSelectedNode(TreePath path) {
        return nodeOf(path);
    }

    public static DefaultMutableTreeNode getNodeForPath(TreePath path) {
        return nodeOf(path);
    }

    /** True when the last node of the path has children. */
    public static boolean isParentNode(TreePath path) {
        Object last = path.getLastPathComponent();
        return last instanceof TreeNode && !((TreeNode) last).isLeaf();
    }

    /** The number of leaves of the model, each leaf being one match. */
    public static int countMatches(DefaultTreeModel model) {
        Object root = model.getRoot();
        if (!(root instanceof DefaultMutableTreeNode)) {
            return 0;
        }
        return ((DefaultMutableTreeNode) root).getLeafCount() - (((DefaultMutableTreeNode) root).isLeaf() ? 1 : 0);
    }

    /**
     * Adds the paths below the start path (the root when null) whose check box is checked, and
     * with partial set also those partly checked.
     */
    public static void collectPaths(TristateTree tree, TreePath start, List<TreePath> out, boolean partial) {
        out.addAll(tree.findPathsInStateFrom(start, CheckState.True));
        if (partial) {
            out.addAll(tree.findPathsInStateFrom(start, CheckState.Partial));
        }
    }

    // ---- text ----

    /** The labels of the path's nodes, from the root, joined by " > ". */
    public static String getPathString(TreePath path) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < path.getPathCount(); i++) {
            if (i > 0) {
                sb.append(" > ");
            }
            sb.append(path.getPathComponent(i));
        }
        return sb.toString();
    }

    private static String pathText(TreePath path, String separator, boolean skipRoot) {
        StringBuilder sb = new StringBuilder();
        for (int i = skipRoot ? 1 : 0; i < path.getPathCount(); i++) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(path.getPathComponent(i));
        }
        return sb.toString();
    }

    /** The selected paths as text, one per line, each path's labels joined by the separator. */
    public static String getPathText(JTree tree, String separator) {
        return String.join("\n", getPathTextList(tree, separator));
    }

    /** The selected paths as text, each path's labels joined by the separator. */
    public static List<String> getPathTextList(JTree tree, String separator) {
        List<String> list = new ArrayList<String>();
        TreePath[] paths = tree.getSelectionPaths();
        if (paths != null) {
            for (TreePath p : paths) {
                list.add(pathText(p, separator, !tree.isRootVisible()));
            }
        }
        return list;
    }

    /** Every row's path paired with its text, labels joined by the separator. */
    public static List<Pair2<TreePath, String>> listPaths(JTree tree, String separator) {
        List<Pair2<TreePath, String>> list = new ArrayList<Pair2<TreePath, String>>();
        for (int row = 0; row < tree.getRowCount(); row++) {
            TreePath p = tree.getPathForRow(row);
            list.add(new Pair2<TreePath, String>(p, pathText(p, separator, !tree.isRootVisible())));
        }
        return list;
    }

    // ---- selection and scrolling ----

    /** Scrolls the path into view, and selects it when select is set. */
    public static void scrollToPath(JTree tree, TreePath path, boolean select) {
        if (path == null) {
            return;
        }
        tree.makeVisible(path);
        Rectangle bounds = tree.getPathBounds(path);
        if (bounds != null) {
            bounds.x = 0;
            tree.scrollRectToVisible(bounds);
        }
        if (select) {
            tree.setSelectionPath(path);
        }
    }

    /** Scrolls the lead selection into view. */
    public static void scrollToSelection(JTree tree) {
        scrollToPath(tree, tree.getLeadSelectionPath(), false);
    }

    /**
     * Selects the path, adding to the selection when add is set, and scrolls it into view when
     * scroll is set.
     */
    public static void selectPath(JTree tree, TreePath path, boolean add, boolean scroll) {
        if (add) {
            tree.addSelectionPath(path);
        } else {
            tree.setSelectionPath(path);
        }
        if (scroll) {
            scrollToPath(tree, path, false);
        }
    }

    /** The paths now expanded below the root, to give back to {@link #loadExpansionStateByTreePath}. */
    public static Enumeration<TreePath> saveExpansionStateByTreePath(JTree tree) {
        Object root = tree.getModel().getRoot();
        if (root == null) {
            return java.util.Collections.emptyEnumeration();
        }
        Enumeration<TreePath> expanded = tree.getExpandedDescendants(new TreePath(root));
        List<TreePath> copy = new ArrayList<TreePath>();
        while (expanded != null && expanded.hasMoreElements()) {
            copy.add(expanded.nextElement());
        }
        return java.util.Collections.enumeration(copy);
    }

    /**
     * Expands the saved paths again. The model may have been rebuilt, so each path is matched by
     * its labels.
     */
    public static void loadExpansionStateByTreePath(JTree tree, Enumeration<?> expanded) {
        while (expanded != null && expanded.hasMoreElements()) {
            Object next = expanded.nextElement();
            if (next instanceof TreePath) {
                TreePath path = findSimilarPath(tree, (TreePath) next);
                if (path != null) {
                    tree.expandPath(path);
                }
            }
        }
    }

    /** The selected paths, or an empty array. */
    public static TreePath[] saveSelection(JTree tree) {
        TreePath[] paths = tree.getSelectionPaths();
        return paths != null ? paths : new TreePath[0];
    }

    /** Selects the saved paths again, each matched by its labels. */
    public static void loadSelection(JTree tree, TreePath[] paths) {
        if (paths == null) {
            return;
        }
        List<TreePath> found = new ArrayList<TreePath>();
        for (TreePath path : paths) {
            TreePath similar = findSimilarPath(tree, path);
            if (similar != null) {
                found.add(similar);
            }
        }
        tree.setSelectionPaths(found.toArray(new TreePath[0]));
    }

    /** The path of the node reached by the labels of the path text, or null. */
    public static TreePath findPathByName(JTree tree, String pathText) {
        if (pathText != null && pathText.startsWith("[") && pathText.endsWith("]")) {
            // TreePath.toString gives "[a, b, c]".
            pathText = pathText.substring(1, pathText.length() - 1).replace(", ", " > ");
        }
        DefaultMutableTreeNode node = findNodeByPath(tree, pathText);
        return node == null ? null : new TreePath(node.getPath());
    }

    /**
     * Shows the entry of the section: the child labelled entry of the top-level node labelled
     * section, or the section itself when there is no such entry. With select the node is also
     * selected.
     */
    public static void showNode(JTree tree, String section, String entry, boolean select) {
        Object root = tree.getModel().getRoot();
        if (!(root instanceof DefaultMutableTreeNode)) {
            return;
        }
        DefaultMutableTreeNode sectionNode = findChild((DefaultMutableTreeNode) root, section);
        if (sectionNode == null) {
            return;
        }
        DefaultMutableTreeNode entryNode = entry != null ? findChild(sectionNode, entry) : null;
        DefaultMutableTreeNode target = entryNode != null ? entryNode : sectionNode;
        scrollToPath(tree, new TreePath(target.getPath()), select);
    }
}
