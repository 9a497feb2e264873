/*
 * Stand-in for the vendor's cell span interface: a small working replacement written from the program's callers.
 */
package com.jidesoft.grid;

/**
 * A table model whose cells may span several rows and columns.
 */
public interface SpanModel {

    /**
     * @return the span that covers the cell, or null when the cell stands alone
     */
    CellSpan getCellSpanAt(int rowIndex, int columnIndex);

    boolean isCellSpanOn();
}
