/*
 * Stand-in for the vendor's hierarchical table model interface: a small working replacement
 * written from the program's callers.
 */
package com.jidesoft.grid;

/**
 * A table model whose rows can open a child component below them in a hierarchical table.
 */
public interface HierarchicalTableModel {

    /**
     * @return true if the row has a child component
     */
    default boolean hasChild(int rowIndex) {
        return isExpandable(rowIndex);
    }

    /**
     * @return true if the child of the row is itself shown as a table-like component
     */
    default boolean isHierarchical(int rowIndex) {
        return true;
    }

    /**
     * @return the value handed to the component factory to build the child of the row
     */
    default Object getChildValueAt(int rowIndex) {
        return null;
    }

    default boolean isExpandable(int rowIndex) {
        return true;
    }
}
