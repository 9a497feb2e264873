/*
 * Stand-in for the vendor's table model value provider: a small working replacement written from
 * the program's callers.
 */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

/**
 * Gives the values of the cells of a table model.
 */
public class TableModelValueProvider implements ValueProvider {
    private final TableModel model;

    public TableModelValueProvider(TableModel model) {
        this.model = model;
    }

    public TableModel getTableModel() {
        return model;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        return model.getValueAt(rowIndex, columnIndex);
    }
}
