/*
 * Stand-in for the vendor's column width interface: a small working replacement written from the program's callers.
 */
package com.jidesoft.grid;

/**
 * A table model that gives the width bounds of its columns.
 */
public interface ColumnWidthTableModel {

    int getMinimumWidth(int columnIndex);

    int getPreferredWidth(int columnIndex);

    int getMaximumWidth(int columnIndex);
}
