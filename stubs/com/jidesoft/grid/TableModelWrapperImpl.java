/*
 * Stand-in for the vendor's pass-through table model wrapper: a small working replacement written
 * from the program's callers.
 */
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A wrapper that shows the rows and columns of its model as they are and passes on its events.
 * Subclasses that rearrange rows or columns override the index mapping methods.
 */
public class TableModelWrapperImpl extends AbstractTableModel implements TableModelWrapper, TableModelListener,
        ContextSensitiveTableModel, SpanModel {
    protected TableModel _model;

    public TableModelWrapperImpl(TableModel model) {
        _model = model;
        if (_model != null) {
            _model.addTableModelListener(this);
        }
    }

    @Override
    public TableModel getActualModel() {
        return _model;
    }

    /**
     * @return the row of the wrapped model shown at the given row of this one, or -1
     */
    public int getActualRowAt(int row) {
        return row;
    }

    /**
     * @return the row of this model that shows the given row of the wrapped model, or -1
     */
    public int getVisualRowAt(int actualRow) {
        return actualRow;
    }

    /**
     * @return the column of the wrapped model shown at the given column of this one, or -1
     */
    public int getActualColumnAt(int column) {
        return column;
    }

    /**
     * @return the column of this model that shows the given column of the wrapped model, or -1
     */
    public int getVisualColumnAt(int actualColumn) {
        return actualColumn;
    }

    @Override
    public int getRowCount() {
        return _model == null ? 0 : _model.getRowCount();
    }

    @Override
    public int getColumnCount() {
        return _model == null ? 0 : _model.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        int actual = getActualColumnAt(column);
        return _model == null || actual < 0 ? "" : _model.getColumnName(actual);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        int actual = getActualColumnAt(column);
        return _model == null || actual < 0 ? Object.class : _model.getColumnClass(actual);
    }

    @Override
    public Object getValueAt(int row, int column) {
        int r = getActualRowAt(row);
        int c = getActualColumnAt(column);
        return _model == null || r < 0 || c < 0 ? null : _model.getValueAt(r, c);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        int r = getActualRowAt(row);
        int c = getActualColumnAt(column);
        if (_model != null && r >= 0 && c >= 0) {
            _model.setValueAt(value, r, c);
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        int r = getActualRowAt(row);
        int c = getActualColumnAt(column);
        return _model != null && r >= 0 && c >= 0 && _model.isCellEditable(r, c);
    }

    @Override
    public ConverterContext getConverterContextAt(int row, int column) {
        int r = getActualRowAt(row);
        int c = getActualColumnAt(column);
        return _model instanceof ContextSensitiveTableModel && r >= 0 && c >= 0
                ? ((ContextSensitiveTableModel) _model).getConverterContextAt(r, c) : null;
    }

    @Override
    public EditorContext getEditorContextAt(int row, int column) {
        int r = getActualRowAt(row);
        int c = getActualColumnAt(column);
        return _model instanceof ContextSensitiveTableModel && r >= 0 && c >= 0
                ? ((ContextSensitiveTableModel) _model).getEditorContextAt(r, c) : null;
    }

    @Override
    public Class<?> getCellClassAt(int row, int column) {
        int r = getActualRowAt(row);
        int c = getActualColumnAt(column);
        if (_model instanceof ContextSensitiveTableModel && r >= 0 && c >= 0) {
            return ((ContextSensitiveTableModel) _model).getCellClassAt(r, c);
        }
        return getColumnClass(column);
    }

    @Override
    public CellSpan getCellSpanAt(int row, int column) {
        if (!(_model instanceof SpanModel) || !((SpanModel) _model).isCellSpanOn()) {
            return null;
        }
        int r = getActualRowAt(row);
        int c = getActualColumnAt(column);
        if (r < 0 || c < 0) {
            return null;
        }
        CellSpan span = ((SpanModel) _model).getCellSpanAt(r, c);
        if (span == null) {
            return null;
        }
        // Only spans that stay together after the mapping can be shown: the anchor moves with
        // its row and column.
        int rowOffset = r - span.getRow();
        int columnOffset = c - span.getColumn();
        if (span.getRowSpan() > 1 && getActualRowAt(row - rowOffset) != span.getRow()) {
            return null;
        }
        if (span.getColumnSpan() > 1 && getActualColumnAt(column - columnOffset) != span.getColumn()) {
            return null;
        }
        return new CellSpan(row - rowOffset, column - columnOffset, span.getRowSpan(), span.getColumnSpan());
    }

    @Override
    public boolean isCellSpanOn() {
        return _model instanceof SpanModel && ((SpanModel) _model).isCellSpanOn();
    }

    /**
     * Passes the event of the wrapped model on, with its rows and columns mapped to this model.
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        fireTableChanged(convertEvent(e));
    }

    protected TableModelEvent convertEvent(TableModelEvent e) {
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW || e.getLastRow() == Integer.MAX_VALUE) {
            int column = e.getColumn() == TableModelEvent.ALL_COLUMNS ? TableModelEvent.ALL_COLUMNS : getVisualColumnAt(e.getColumn());
            return new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), column, e.getType());
        }
        if (e.getFirstRow() == e.getLastRow() && e.getType() == TableModelEvent.UPDATE) {
            int row = getVisualRowAt(e.getFirstRow());
            int column = e.getColumn() == TableModelEvent.ALL_COLUMNS ? TableModelEvent.ALL_COLUMNS : getVisualColumnAt(e.getColumn());
            if (row >= 0) {
                return new TableModelEvent(this, row, row, column, e.getType());
            }
        }
        if (getActualRowAt(0) == 0 && getVisualRowAt(0) == 0 && isIdentityRowMapping()) {
            return new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType());
        }
        return new TableModelEvent(this);
    }

    /**
     * @return true when the rows of this model are the rows of the wrapped model, in order
     */
    protected boolean isIdentityRowMapping() {
        return true;
    }
}
