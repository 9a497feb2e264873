/*
 * Stand-in for the vendor's rollover support interface: a small working replacement written from
 * the program's callers.
 */
package com.jidesoft.grid;

import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * A cell editor that starts editing as soon as the mouse moves over its cell (see
 * RolloverTableUtils), so that its component reacts to the mouse at once.
 */
public interface CellRolloverSupport {

    /**
     * @return true if the mouse over the cell should start the editor
     */
    boolean isRollover(JTable table, MouseEvent event, int row, int column);
}
