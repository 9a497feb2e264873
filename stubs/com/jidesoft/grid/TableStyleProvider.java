/*
 * Stand-in for the vendor's table style provider interface: a small working replacement written
 * from the program's callers.
 */
package com.jidesoft.grid;

import javax.swing.JTable;

/**
 * Gives the style of a cell of a table, by view row and column.
 */
public interface TableStyleProvider {

    CellStyle getCellStyleAt(JTable table, int rowIndex, int columnIndex);
}
