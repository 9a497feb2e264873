/*
 * Stand-in for the vendor's hierarchical drawing support interface: a small working replacement
 * written from the program's callers.
 */
package com.jidesoft.grid;

/**
 * A table that draws tree legs beside its rows.
 */
public interface HierarchicalTableSupport {

    /**
     * @return the distance from the top of a row of the given height to its horizontal leg
     */
    int getHorizontalLegPosition(int rowHeight);
}
