/*
 * Stand-in for the vendor's header line wrap interface: a small working replacement written from the program's callers.
 */
package com.jidesoft.grid;

/**
 * A table model that lets its column headers wrap onto several lines.
 */
public interface HeaderLineWrapModel {

    int getMinimumRows(int columnIndex);

    int getMaximumRows(int columnIndex);

    int getPreferredRows(int columnIndex);

    /**
     * @return the preferred width of the column header in pixels, or a value of 0 or less for no
     *         preference
     */
    int getPreferredWidth(int columnIndex);
}
