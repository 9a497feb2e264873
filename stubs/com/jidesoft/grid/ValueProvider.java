/*
 * Stand-in for the vendor's value provider interface: a small working replacement written from
 * the program's callers.
 */
package com.jidesoft.grid;

/**
 * Gives the value a filter tests for a cell.
 */
public interface ValueProvider {

    Object getValueAt(int rowIndex, int columnIndex);
}
