/*
 * Stand-in for the vendor's selection header menu customizer: a small working replacement on
 * Swing, written from the program's callers.
 */
package com.jidesoft.grid;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 * Adds items to select the cells of the clicked column, or all cells.
 */
public class SelectTablePopupMenuCustomizer implements TableHeaderPopupMenuCustomizer {

    @Override
    public void customizePopupMenu(JTableHeader header, JPopupMenu popup, int column) {
        JTable table = header.getTable();
        if (table == null || table.getRowCount() == 0) {
            return;
        }
        if (column >= 0 && table.getColumnSelectionAllowed()) {
            JMenuItem selectColumn = new JMenuItem(GridResource.getString("SelectTablePopupMenuCustomizer.selectColumn"));
            selectColumn.addActionListener(e -> {
                table.setRowSelectionInterval(0, table.getRowCount() - 1);
                table.setColumnSelectionInterval(column, column);
            });
            popup.add(selectColumn);
        }
        JMenuItem selectAll = new JMenuItem(GridResource.getString("SelectTablePopupMenuCustomizer.selectAll"));
        selectAll.addActionListener(e -> table.selectAll());
        popup.add(selectAll);
    }
}
