/*
 * Stand-in for the vendor's property name renderer: a small working replacement on Swing, written
 * from the program's callers.
 */
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;

/**
 * Renders the name column of a property table: each row in a margin panel, category rows in
 * bold.
 */
public class PropertyTableCellRenderer extends TreeTableCellRenderer {

    /**
     * @return the panel that shows the name cells of the table
     */
    protected MarginExpandablePanel createMarginExpandablePanel(CategorizedTable table) {
        return new MarginExpandablePanel(table);
    }

    @Override
    protected TreeExpandablePanel createTreeExpandablePanel(TreeTable table) {
        return createMarginExpandablePanel(table);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        Object shown = value instanceof Property ? ((Property) value).getDisplayName() : value;
        Component c = super.getTableCellRendererComponent(table, shown, isSelected, hasFocus, row, column);
        if (c instanceof MarginExpandablePanel && table instanceof TreeTable) {
            Row node = ((TreeTable) table).getRowAt(row);
            MarginExpandablePanel panel = (MarginExpandablePanel) c;
            boolean expandable = node instanceof Expandable && ((Expandable) node).hasChildren();
            panel.configure(node, panel.getActualRenderer(), expandable, expandable && ((Expandable) node).isExpanded(),
                    isSelected, hasFocus);
            Component actual = panel.getActualRenderer();
            if (actual != null && node instanceof Property && ((Property) node).isCategoryRow()) {
                actual.setFont(table.getFont().deriveFont(Font.BOLD));
            }
        }
        return c;
    }
}
