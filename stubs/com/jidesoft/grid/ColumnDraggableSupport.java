/*
 * Stand-in for the vendor's draggable column interface: a small working replacement written from the program's callers.
 */
package com.jidesoft.grid;

/**
 * A table model that says which columns the user may drag to another place.
 */
public interface ColumnDraggableSupport {

    boolean isColumnDraggable(int columnIndex);
}
