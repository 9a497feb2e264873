/*
 * Stand-in for the vendor's find result tree renderer: a small working replacement on Swing,
 * written from the program's callers.
 */
package com.jidesoft.search;

import com.jidesoft.tree.StyledTreeCellRenderer;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Shows find results in a tree: each result (or group) as its interpreter shows it, and groups
 * with the number of results in them.
 */
public class FindResultTreeCellRenderer extends StyledTreeCellRenderer {

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
                                                  int row, boolean hasFocus) {
        Component c = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        Object item = value instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) value).getUserObject() : value;
        if (item instanceof FindResult && ((FindResult) item).getIntepreter() != null) {
            clearStyleRanges();
            ((FindResult) item).getIntepreter().configureStyledLabel(this, item);
        } else if (item instanceof FindResults) {
            FindResults results = (FindResults) item;
            clearStyleRanges();
            if (results.getIntepreter() != null) {
                results.getIntepreter().configureStyledLabel(this, item);
            } else {
                setText(results.getName() + " (" + results.getNumberOfFindResults() + ")");
            }
        }
        return c;
    }
}
