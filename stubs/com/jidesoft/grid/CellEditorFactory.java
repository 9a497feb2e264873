/*
 * Stand-in for the vendor's cell editor factory interface: a small working replacement written
 * from the program's callers.
 */
package com.jidesoft.grid;

import javax.swing.CellEditor;

/**
 * Makes a new cell editor each time one is asked for.
 */
public interface CellEditorFactory {

    CellEditor create();
}
