/*
 * Immutable grid position of one tile, where x is stored as the column and y as the row.
 */
package ui.c.j.a.device;

public class Coordinate {

    private final int column;
    private final int row;

    public Coordinate(int x, int y) {
        this.column = x;
        this.row = y;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    @Override
    public int hashCode() {
        // Only the column feeds the hash; equal coordinates share a column, so this agrees with
        // equals.
        return column;
    }
    @Override
    public boolean equals(Object obj) {
        return obj instanceof Coordinate && ((Coordinate) obj).row == row && ((Coordinate) obj).column == column;
    }
}
