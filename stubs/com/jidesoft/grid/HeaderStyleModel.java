/*
 * Stand-in for the vendor's header style interface: a small working replacement written from the program's callers.
 */
package com.jidesoft.grid;

/**
 * A table model that styles its column header cells.
 */
public interface HeaderStyleModel {

    CellStyle getHeaderStyleAt(int rowIndex, int columnIndex);

    boolean isHeaderStyleOn();
}
