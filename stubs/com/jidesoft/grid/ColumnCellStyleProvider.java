/*
 * Stand-in for the vendor's per-column style provider: a small working replacement written from
 * the program's callers.
 */
package com.jidesoft.grid;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Gives every cell of a column the style set for that column, indexed by the column of the
 * model it was made for.
 */
public class ColumnCellStyleProvider implements TableStyleProvider {
    private final TableModel model;
    private CellStyle[] cellStyles = new CellStyle[0];

    public ColumnCellStyleProvider(TableModel model) {
        this.model = model;
    }

    public TableModel getModel() {
        return model;
    }

    public CellStyle[] getCellStyles() {
        return cellStyles.clone();
    }

    public void setCellStyles(CellStyle[] cellStyles) {
        this.cellStyles = cellStyles == null ? new CellStyle[0] : cellStyles.clone();
    }

    @Override
    public CellStyle getCellStyleAt(JTable table, int rowIndex, int columnIndex) {
        int column = table.convertColumnIndexToModel(columnIndex);
        if (model != null) {
            column = TableModelWrapperUtils.getActualColumnAt(table.getModel(), column, model);
        }
        return column >= 0 && column < cellStyles.length ? cellStyles[column] : null;
    }
}
