/*
 * Stand-in for the vendor's auto-resize header menu customizer: a small working replacement on
 * Swing, written from the program's callers.
 */
package com.jidesoft.grid;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 * Adds items to fit the clicked column, or all columns, to their content.
 */
public class AutoResizePopupMenuCustomizer implements TableHeaderPopupMenuCustomizer {

    @Override
    public void customizePopupMenu(JTableHeader header, JPopupMenu popup, int column) {
        JTable table = header.getTable();
        if (table == null) {
            return;
        }
        if (column >= 0) {
            JMenuItem one = new JMenuItem(GridResource.getString("TableColumnChooser.autoResize"));
            one.addActionListener(e -> TableUtils.autoResizeColumn(table, column, true));
            popup.add(one);
        }
        JMenuItem all = new JMenuItem(GridResource.getString("TableColumnChooser.autoResizeAll"));
        all.addActionListener(e -> TableUtils.autoResizeAllColumns(table));
        popup.add(all);
    }
}
