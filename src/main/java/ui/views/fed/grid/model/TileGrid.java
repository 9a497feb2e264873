package ui.views.fed.grid.model;

/**
 * The tile grid of a device view: its size in columns and rows, and where its first column and
 * row start in the device's tile numbering.
 */
public class TileGrid {

    private final int columnCount;
    private final int rowCount;
    private final int columnOffset;
    private final int rowOffset;

    public TileGrid(int columnCount, int rowCount, int columnOffset, int rowOffset) {
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        this.columnOffset = columnOffset;
        this.rowOffset = rowOffset;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int columnOffset() {
        return columnOffset;
    }

    public int rowOffset() {
        return rowOffset;
    }

    /** The device tile column of a column of the grid. */
    public int columnOffset(int index) {
        return columnOffset + index;
    }

    /** The device tile row of a row of the grid. */
    public int rowOffset(int index) {
        return rowOffset + index;
    }

    /** Whether a device tile column and row fall inside the grid. */
    public boolean contains(int column, int row) {
        return column >= columnOffset && column < columnOffset + columnCount
                && row >= rowOffset && row < rowOffset + rowCount;
    }
}
