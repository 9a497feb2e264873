/*
 * Stand-in for the vendor's span table model base: a small working replacement written from the
 * program's callers.
 */
package com.jidesoft.grid;

import javax.swing.table.AbstractTableModel;

/**
 * A table model whose subclasses can join cells: they answer getCellSpanAt. Spans are on; no cell
 * is joined unless a subclass says so.
 */
public abstract class AbstractSpanTableModel extends AbstractTableModel implements SpanModel {

    @Override
    public CellSpan getCellSpanAt(int rowIndex, int columnIndex) {
        return null;
    }

    @Override
    public boolean isCellSpanOn() {
        return true;
    }
}
