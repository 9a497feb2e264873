/*
 * Stand-in for the vendor's table filter base class: a small working replacement written from
 * the program's callers.
 */
package com.jidesoft.grid;

import com.jidesoft.filter.AbstractFilter;

import javax.swing.table.TableModel;

/**
 * A filter for the cells of a table model: while it tests a value it knows the row and column of
 * the cell in the model the filterable model wraps.
 *
 * @param <T> the type of the values the filter tests
 */
public abstract class AbstractTableFilter<T> extends AbstractFilter<T> {
    private int rowIndex = -1;
    private int columnIndex = -1;
    private TableModel tableModel;

    public AbstractTableFilter() {
    }

    public AbstractTableFilter(String name) {
        super(name);
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public TableModel getTableModel() {
        return tableModel;
    }

    public void setTableModel(TableModel tableModel) {
        this.tableModel = tableModel;
    }
}
