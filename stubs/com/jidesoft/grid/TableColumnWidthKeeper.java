/*
 * Stand-in for the vendor's column width keeper interface: a small working replacement written
 * from the program's callers.
 */
package com.jidesoft.grid;

import javax.swing.JTable;

/**
 * Keeps the widths of the columns of a table across a change of its model or columns.
 */
public interface TableColumnWidthKeeper {

    /**
     * @return the widths of the columns of the table, to hand to restoreTableColumnWidth
     */
    Object saveTableColumnWidth(JTable table);

    /**
     * Gives the columns of the table the widths saved for their identifiers.
     */
    void restoreTableColumnWidth(JTable table, Object widths);
}
