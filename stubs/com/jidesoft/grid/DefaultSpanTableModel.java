/*
 * Stand-in for the vendor's default span table model: a small working replacement written from
 * the program's callers.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * A default table model that keeps a list of cell spans.
 */
public class DefaultSpanTableModel extends DefaultTableModel implements SpanModel {
    private final List<CellSpan> spans = new ArrayList<>();

    public DefaultSpanTableModel() {
        super();
    }

    public DefaultSpanTableModel(int rowCount, int columnCount) {
        super(rowCount, columnCount);
    }

    public DefaultSpanTableModel(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }

    public void addCellSpan(CellSpan span) {
        if (span != null) {
            spans.add(span);
            fireTableDataChanged();
        }
    }

    public void removeCellSpan(CellSpan span) {
        if (spans.remove(span)) {
            fireTableDataChanged();
        }
    }

    public void removeAllCellSpans() {
        if (!spans.isEmpty()) {
            spans.clear();
            fireTableDataChanged();
        }
    }

    @Override
    public CellSpan getCellSpanAt(int rowIndex, int columnIndex) {
        for (CellSpan span : spans) {
            if (span.contains(rowIndex, columnIndex)) {
                return span;
            }
        }
        return null;
    }

    @Override
    public boolean isCellSpanOn() {
        return true;
    }
}
