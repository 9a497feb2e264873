/*
 * Stand-in for the vendor's row-mapping table model wrapper: a small working replacement written
 * from the program's callers.
 */
package com.jidesoft.grid;

import java.util.Arrays;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * A wrapper that shows the rows of its model through an index array: row i of this model is row
 * indexes[i] of the wrapped model. Without an array the rows are shown as they are.
 */
public class DefaultTableModelWrapper extends TableModelWrapperImpl {
    protected int[] _indexes;
    private int[] reverse;

    public DefaultTableModelWrapper(TableModel model) {
        super(model);
    }

    public int[] getIndexes() {
        return _indexes;
    }

    /**
     * Sets the rows to show, each an index into the wrapped model; null shows all rows in order.
     */
    public void setIndexes(int[] indexes) {
        _indexes = indexes;
        reverse = null;
    }

    @Override
    public int getRowCount() {
        return _indexes == null ? super.getRowCount() : _indexes.length;
    }

    @Override
    public int getActualRowAt(int row) {
        if (_indexes == null) {
            return row < 0 || row >= super.getRowCount() ? -1 : row;
        }
        return row < 0 || row >= _indexes.length ? -1 : _indexes[row];
    }

    @Override
    public int getVisualRowAt(int actualRow) {
        if (_indexes == null) {
            return actualRow;
        }
        if (reverse == null) {
            int size = getActualModel() == null ? 0 : getActualModel().getRowCount();
            int max = size;
            for (int index : _indexes) {
                max = Math.max(max, index + 1);
            }
            reverse = new int[max];
            Arrays.fill(reverse, -1);
            for (int i = 0; i < _indexes.length; i++) {
                if (_indexes[i] >= 0) {
                    reverse[_indexes[i]] = i;
                }
            }
        }
        return actualRow < 0 || actualRow >= reverse.length ? -1 : reverse[actualRow];
    }

    @Override
    protected boolean isIdentityRowMapping() {
        return _indexes == null;
    }

    /**
     * Rows inserted into or deleted from the wrapped model invalidate the index array, so it is
     * dropped and all rows are shown; subclasses rebuild their own arrays.
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        if (_indexes != null && (e.getType() != TableModelEvent.UPDATE || e.getLastRow() == Integer.MAX_VALUE
                || e.getFirstRow() == TableModelEvent.HEADER_ROW)) {
            setIndexes(null);
        }
        super.tableChanged(e);
    }
}
