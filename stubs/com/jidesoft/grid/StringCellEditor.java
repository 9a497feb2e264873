/*
 * Stand-in for the vendor's string cell editor: a small working replacement on Swing, written
 * from the program's callers.
 */
package com.jidesoft.grid;

/**
 * Edits a cell as plain text.
 */
public class StringCellEditor extends TextFieldCellEditor {

    public StringCellEditor() {
        super(String.class);
    }
}
