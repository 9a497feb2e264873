/*
 * Stand-in for the vendor's column identifier interface: a small working replacement written from the program's callers.
 */
package com.jidesoft.grid;

/**
 * A table model that gives each column an identifier besides its name.
 */
public interface ColumnIdentifierTableModel {

    Object getColumnIdentifier(int columnIndex);
}
