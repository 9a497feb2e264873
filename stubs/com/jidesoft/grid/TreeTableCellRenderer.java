/*
 * Stand-in for the vendor's tree column renderer: a small working replacement on Swing, written
 * from the program's callers.
 */
package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the tree column of a tree table: the actual renderer (this label itself unless one is
 * set) makes the cell, and a TreeExpandablePanel indents it by the level of the row and puts the
 * expand mark in front of it.
 */
public class TreeTableCellRenderer extends DefaultTableCellRenderer {
    protected TreeExpandablePanel _cellRenderer;
    private TableCellRenderer actualCellRenderer;

    public TreeTableCellRenderer() {
    }

    public TreeTableCellRenderer(TableCellRenderer actualCellRenderer) {
        this.actualCellRenderer = actualCellRenderer;
    }

    public TableCellRenderer getActualCellRenderer() {
        return actualCellRenderer;
    }

    public void setActualCellRenderer(TableCellRenderer renderer) {
        actualCellRenderer = renderer == this ? null : renderer;
    }

    protected TreeExpandablePanel createTreeExpandablePanel(TreeTable table) {
        return new TreeExpandablePanel(table);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        Component actual = actualCellRenderer != null
                ? actualCellRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column)
                : super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (!(table instanceof TreeTable)) {
            return actual;
        }
        Row node = ((TreeTable) table).getRowAt(row);
        if (node == null) {
            return actual;
        }
        if (_cellRenderer == null) {
            _cellRenderer = createTreeExpandablePanel((TreeTable) table);
        }
        boolean expandable = node instanceof Expandable && ((Expandable) node).hasChildren();
        _cellRenderer.configure(node, actual, expandable, expandable && ((Expandable) node).isExpanded());
        return _cellRenderer;
    }
}
