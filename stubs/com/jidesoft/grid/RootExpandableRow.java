/*
 * Stand-in for the vendor's invisible root row: a small working replacement written from the
 * program's callers.
 */
package com.jidesoft.grid;

/**
 * The invisible root of the rows of a tree table model. Its children are the top-level rows; it
 * is always expanded and it knows the model it belongs to.
 */
public class RootExpandableRow extends AbstractExpandableRow {
    private TreeTableModel model;

    public RootExpandableRow() {
    }

    public RootExpandableRow(TreeTableModel model) {
        this.model = model;
    }

    @Override
    public TreeTableModel getTreeTableModel() {
        return model;
    }

    void setTreeTableModel(TreeTableModel model) {
        this.model = model;
    }

    @Override
    public boolean isExpanded() {
        return true;
    }

    @Override
    public Object getValueAt(int columnIndex) {
        return null;
    }
}
