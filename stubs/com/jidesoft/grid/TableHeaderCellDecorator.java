/*
 * Stand-in for the vendor's header cell decorator interface: a small working replacement written
 * from the program's callers.
 */
package com.jidesoft.grid;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.table.JTableHeader;

/**
 * Draws a mark over a column header cell, in room it takes from the cell.
 */
public interface TableHeaderCellDecorator {

    /**
     * @return the room the mark takes from the cell, or null
     */
    Insets getInsets(Graphics g, JTableHeader header, int column, Rectangle cellRect);

    void paint(Graphics g, JTableHeader header, int column, Rectangle cellRect);
}
