/*
 * Stand-in for the vendor's base expandable row: a small working replacement written from the
 * program's callers.
 */
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;

/**
 * A tree-table row with children. Subclasses answer the values; cells are read-only unless they
 * say otherwise.
 */
public abstract class AbstractExpandableRow extends AbstractExpandable implements ExpandableRow {

    @Override
    public void setValueAt(Object value, int columnIndex) {
    }

    @Override
    public boolean isCellEditable(int columnIndex) {
        return false;
    }

    @Override
    public Class<?> getCellClassAt(int columnIndex) {
        return null;
    }

    @Override
    public ConverterContext getConverterContextAt(int columnIndex) {
        return null;
    }

    @Override
    public EditorContext getEditorContextAt(int columnIndex) {
        return null;
    }

    /**
     * Tells the model that holds this row that a cell changed.
     */
    public void notifyCellUpdated(Object value, int columnIndex) {
        TreeTableModel model = getTreeTableModel();
        if (model != null) {
            model.rowCellUpdated(this, columnIndex);
        }
    }

    /**
     * Tells the model that holds this row that a cell changed.
     */
    public void cellUpdated(int columnIndex) {
        TreeTableModel model = getTreeTableModel();
        if (model != null) {
            model.rowCellUpdated(this, columnIndex);
        }
    }
}
