/*
 * Stand-in for the vendor's header menu customizer interface: a small working replacement written
 * from the program's callers.
 */
package com.jidesoft.grid;

import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;

/**
 * Adds items to the popup menu of a table header.
 */
public interface TableHeaderPopupMenuCustomizer {

    /**
     * @param column the view column the menu was opened on, or -1
     */
    void customizePopupMenu(JTableHeader header, JPopupMenu popup, int column);
}
