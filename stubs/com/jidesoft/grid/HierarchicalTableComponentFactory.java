/*
 * Stand-in for the vendor's child component factory interface: a small working replacement
 * written from the program's callers.
 */
package com.jidesoft.grid;

import java.awt.Component;

/**
 * Makes the component a hierarchical table shows under an expanded row, and cleans it up when the
 * row collapses.
 */
public interface HierarchicalTableComponentFactory {

    /**
     * @param value the child value of the row (see HierarchicalTableModel.getChildValueAt)
     */
    Component createChildComponent(HierarchicalTable table, Object value, int row);

    void destroyChildComponent(HierarchicalTable table, Component component, int row);
}
