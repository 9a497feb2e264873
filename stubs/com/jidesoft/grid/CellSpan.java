/*
 * Stand-in for the vendor's cell span: a small working replacement written from the program's
 * callers.
 */
package com.jidesoft.grid;

/**
 * A block of cells shown as one: its top-left cell and how many rows and columns it covers.
 */
public class CellSpan {
    private int row;
    private int column;
    private int rowSpan;
    private int columnSpan;

    public CellSpan(int row, int column, int rowSpan, int columnSpan) {
        this.row = row;
        this.column = column;
        this.rowSpan = rowSpan;
        this.columnSpan = columnSpan;
    }

    public CellSpan(CellSpan span) {
        this(span.row, span.column, span.rowSpan, span.columnSpan);
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public void setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
    }

    public int getColumnSpan() {
        return columnSpan;
    }

    public void setColumnSpan(int columnSpan) {
        this.columnSpan = columnSpan;
    }

    /**
     * @return true if the span covers the cell
     */
    public boolean contains(int r, int c) {
        return r >= row && r < row + rowSpan && c >= column && c < column + columnSpan;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CellSpan)) {
            return false;
        }
        CellSpan s = (CellSpan) o;
        return s.row == row && s.column == column && s.rowSpan == rowSpan && s.columnSpan == columnSpan;
    }

    @Override
    public int hashCode() {
        return ((row * 31 + column) * 31 + rowSpan) * 31 + columnSpan;
    }

    @Override
    public String toString() {
        return "CellSpan[" + row + "," + column + " " + rowSpan + "x" + columnSpan + "]";
    }
}
