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
    private boolean considerTableHeader = true;
    private boolean considerVisibleRowsOnly;

    /** The smallest width of each column when it is resized to fit; null for no limits. */
    private int[] minimumWidth;

    public int[] getMinimumWidth() {
        return minimumWidth;
    }

    public void setMinimumWidth(int[] minimumWidth) {
        this.minimumWidth = minimumWidth;
    }

    public boolean isConsiderTableHeader() {
        return considerTableHeader;
    }

    /**
     * @param consider true to make a fitted column wide enough for its header too
     */
    public void setConsiderTableHeader(boolean consider) {
        considerTableHeader = consider;
    }

    public boolean isConsiderVisibleRowsOnly() {
        return considerVisibleRowsOnly;
    }

    /**
     * @param visibleOnly true to fit a column to the rows in view only
     */
    public void setConsiderVisibleRowsOnly(boolean visibleOnly) {
        considerVisibleRowsOnly = visibleOnly;
    }

    @Override
    public void customizePopupMenu(JTableHeader header, JPopupMenu popup, int column) {
        JTable table = header.getTable();
        if (table == null) {
            return;
        }
        if (column >= 0) {
            JMenuItem one = new JMenuItem(GridResource.getString("TableColumnChooser.autoResize"));
            one.addActionListener(e -> TableUtils.autoResizeColumn(table, column, considerTableHeader, considerVisibleRowsOnly, 0));
            popup.add(one);
        }
        JMenuItem all = new JMenuItem(GridResource.getString("TableColumnChooser.autoResizeAll"));
        all.addActionListener(e -> TableUtils.autoResizeAllColumns(table, 0, considerTableHeader, considerVisibleRowsOnly));
        popup.add(all);
    }
}
