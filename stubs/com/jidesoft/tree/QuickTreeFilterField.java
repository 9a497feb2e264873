/*
 * Stand-in for the vendor's quick tree filter field: a small working replacement on Swing,
 * written from the program's callers.
 */
package com.jidesoft.tree;

import com.jidesoft.filter.AbstractFilter;
import com.jidesoft.grid.QuickFilterField;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

/**
 * A quick filter field for a tree model: its display model (which the tree shows) keeps the nodes
 * that match the text, with their ancestors, and with keep-all-children their descendants.
 */
public class QuickTreeFilterField extends QuickFilterField {
    private TreeModel treeModel;
    private FilterableTreeModel displayTreeModel;
    private JTree tree;
    private boolean keepAllChildren;
    private boolean matchesLeafNodeOnly;
    private boolean hideEmptyParentNode;
    private final AbstractFilter<Object> filter = new AbstractFilter<Object>("QuickTreeFilterField") {
        @Override
        public boolean isValueFiltered(Object node) {
            return !matches(node, getSearchingText());
        }
    };

    public QuickTreeFilterField() {
        super();
    }

    public QuickTreeFilterField(TreeModel treeModel) {
        this();
        setTreeModel(treeModel);
    }

    public TreeModel getTreeModel() {
        return treeModel;
    }

    /**
     * Sets the model to filter and makes a new display model over it.
     */
    public void setTreeModel(TreeModel treeModel) {
        this.treeModel = treeModel;
        displayTreeModel = treeModel == null ? null : createDisplayTreeModel(treeModel);
        if (displayTreeModel != null) {
            displayTreeModel.addFilter(filter);
            displayTreeModel.setKeepAllChildren(keepAllChildren);
            displayTreeModel.setMatchesLeafNodeOnly(matchesLeafNodeOnly);
            filter.setEnabled(getSearchingText() != null && !getSearchingText().isEmpty());
            displayTreeModel.setFiltersApplied(true);
        }
    }

    protected FilterableTreeModel createDisplayTreeModel(TreeModel treeModel) {
        return new FilterableTreeModel(treeModel);
    }

    public FilterableTreeModel getDisplayTreeModel() {
        return displayTreeModel;
    }

    public JTree getTree() {
        return tree;
    }

    /**
     * @param tree the tree that shows the display model; its renderer gives the text of nodes
     */
    public void setTree(JTree tree) {
        this.tree = tree;
    }

    public boolean isKeepAllChildren() {
        return keepAllChildren;
    }

    public void setKeepAllChildren(boolean keep) {
        boolean old = keepAllChildren;
        keepAllChildren = keep;
        if (displayTreeModel != null) {
            displayTreeModel.setKeepAllChildren(keep);
        }
        firePropertyChange("keepAllChildren", old, keep);
    }

    public boolean isMatchesLeafNodeOnly() {
        return matchesLeafNodeOnly;
    }

    public void setMatchesLeafNodeOnly(boolean leafOnly) {
        boolean old = matchesLeafNodeOnly;
        matchesLeafNodeOnly = leafOnly;
        if (displayTreeModel != null) {
            displayTreeModel.setMatchesLeafNodeOnly(leafOnly);
        }
        firePropertyChange("matchesLeafNodeOnly", old, leafOnly);
    }

    public boolean isHideEmptyParentNode() {
        return hideEmptyParentNode;
    }

    /**
     * @param hide true to hide a parent node whose children are all filtered out even when the
     *        node itself matches; such a parent is then kept only for its children
     */
    public void setHideEmptyParentNode(boolean hide) {
        boolean old = hideEmptyParentNode;
        hideEmptyParentNode = hide;
        firePropertyChange("hideEmptyParentNode", old, hide);
    }

    /**
     * @return the text of a node: the tree's renderer label when a tree is set, else its text
     */
    protected String convertElementToString(Object node) {
        if (tree != null) {
            java.awt.Component c = tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false, false,
                    treeModel != null && treeModel.isLeaf(node), 0, false);
            if (c instanceof javax.swing.JLabel) {
                return ((javax.swing.JLabel) c).getText();
            }
        }
        return node == null ? "" : node.toString();
    }

    @Override
    public boolean matches(Object value, String searchingText) {
        if (searchingText == null || searchingText.isEmpty()) {
            return true;
        }
        if (hideEmptyParentNode && treeModel != null && value != null && !treeModel.isLeaf(value)) {
            return false;
        }
        return compare(convertElementToString(value), searchingText);
    }

    @Override
    public void applyFilter(String text) {
        if (displayTreeModel == null) {
            return;
        }
        filter.setEnabled(text != null && !text.isEmpty());
        displayTreeModel.setFiltersApplied(true);
        Object root = displayTreeModel.getRoot();
        setMismatch(filter.isEnabled() && root != null && displayTreeModel.getChildCount(root) == 0);
    }

    /**
     * @return the filter the field puts on its display model
     */
    @Override
    public AbstractFilter<Object> getFilter() {
        return filter;
    }
}
