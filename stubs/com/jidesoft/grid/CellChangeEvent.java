/*
 * Stand-in for the vendor's cell change event: a small working replacement written from the
 * program's callers.
 */
package com.jidesoft.grid;

import javax.swing.event.ChangeEvent;

/**
 * An editing event of a table that names the cell, by view row and column.
 */
public class CellChangeEvent extends ChangeEvent {
    private final int row;
    private final int column;
    private final Object oldValue;

    public CellChangeEvent(Object source, int row, int column) {
        this(source, row, column, null);
    }

    public CellChangeEvent(Object source, int row, int column, Object oldValue) {
        super(source);
        this.row = row;
        this.column = column;
        this.oldValue = oldValue;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    /**
     * @return the value the cell had when the edit started
     */
    public Object getOldValue() {
        return oldValue;
    }
}
