/*
 * Stand-in for the vendor's double cell editor: a small working replacement on Swing, written
 * from the program's callers.
 */
package com.jidesoft.grid;

/**
 * Edits a Double.
 */
public class DoubleCellEditor extends NumberCellEditor {

    public DoubleCellEditor() {
        super(Double.class);
    }
}
