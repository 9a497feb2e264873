/*
 * Stand-in for the vendor's record of a table's row heights: a small working replacement written
 * from the program's callers.
 */
package com.jidesoft.grid;

import java.util.Arrays;

/**
 * The heights of the rows of a table, one for each row the table had when they were recorded.
 */
public class RowHeights {
    private int[] rowHeights;

    public RowHeights(int[] rowHeights) {
        this.rowHeights = rowHeights == null ? new int[0] : rowHeights.clone();
    }

    /**
     * @return the height of each row, by view row
     */
    public int[] getRowHeights() {
        return rowHeights.clone();
    }

    /**
     * Records the height of a row; the record grows to the row count when the table has more rows.
     */
    void setRowHeight(int row, int height, int rowCount) {
        if (row < 0) {
            return;
        }
        if (row >= rowHeights.length) {
            int old = rowHeights.length;
            rowHeights = Arrays.copyOf(rowHeights, Math.max(row + 1, rowCount));
            Arrays.fill(rowHeights, old, rowHeights.length, 0);
        }
        rowHeights[row] = height;
    }
}
