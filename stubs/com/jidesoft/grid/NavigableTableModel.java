/*
 * Stand-in for the vendor's navigable table model interface: a small working replacement written
 * from the program's callers.
 */
package com.jidesoft.grid;

/**
 * A table model that says which cells the keyboard navigation may stop on.
 */
public interface NavigableTableModel {

    boolean isNavigationOn();

    boolean isNavigableAt(int rowIndex, int columnIndex);
}
