/*
 * Stand-in for the vendor's table cell editor listener: a small working replacement written from
 * the program's callers.
 */
package com.jidesoft.grid;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * Hears a table's cell editing from start to end. The events are CellChangeEvents that name the
 * cell. A listener can veto the start or the end of an edit.
 */
public interface JideCellEditorListener extends CellEditorListener {

    /**
     * @return false to keep the edit from starting
     */
    boolean editingStarting(ChangeEvent e);

    void editingStarted(ChangeEvent e);

    /**
     * @return false to keep the edit going
     */
    boolean editingStopping(ChangeEvent e);
}
