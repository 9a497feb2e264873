/*
 * Stand-in for the vendor's property table: a small working replacement on Swing, written from
 * the program's callers.
 */
package com.jidesoft.grid;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * A tree table over a property table model: the names of the properties (grouped under category
 * rows) in the first column and their values, edited in place, in the second.
 */
public class PropertyTable extends TreeTable {
    private TableCellRenderer propertyCellRenderer;
    private TableCellRenderer marginRenderer;
    private boolean hideMargin;
    private boolean useTableRendererForCategoryRow;

    public PropertyTable() {
        this(new PropertyTableModel<>());
    }

    public PropertyTable(TableModel model) {
        super(model);
        setClickCountToStart(1);
    }

    /**
     * @param install true to open a value's editor (and its popup button) with one click, false
     *        to need two
     */
    public void installPopupButtonListener(boolean install) {
        setClickCountToStart(install ? 1 : 2);
    }

    /**
     * @return the property table model of the table's model chain, or null
     */
    public PropertyTableModel<?> getPropertyTableModel() {
        return (PropertyTableModel<?>) TableModelWrapperUtils.getActualTableModel(getModel(), PropertyTableModel.class);
    }

    /**
     * @return the property (or category row) of the selected row, or null
     */
    public Property getSelectedProperty() {
        int row = getSelectedRow();
        Row r = row < 0 ? null : getRowAt(row);
        return r instanceof Property ? (Property) r : null;
    }

    public boolean isHideMargin() {
        return hideMargin;
    }

    public void setHideMargin(boolean hideMargin) {
        this.hideMargin = hideMargin;
        repaint();
    }

    public TableCellRenderer getMarginRenderer() {
        return marginRenderer;
    }

    public void setMarginRenderer(TableCellRenderer marginRenderer) {
        this.marginRenderer = marginRenderer;
        repaint();
    }

    public boolean isUseTableRendererForCategoryRow() {
        return useTableRendererForCategoryRow;
    }

    public void setUseTableRendererForCategoryRow(boolean use) {
        useTableRendererForCategoryRow = use;
    }

    /**
     * @return the renderer of the name column
     */
    protected TableCellRenderer createPropertyCellRenderer() {
        return new PropertyTableCellRenderer();
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        if (convertColumnIndexToModel(column) == getExpandableColumn() && getColumnModel().getColumn(column).getCellRenderer() == null) {
            if (propertyCellRenderer == null) {
                propertyCellRenderer = createPropertyCellRenderer();
            }
            return propertyCellRenderer;
        }
        return super.getCellRenderer(row, column);
    }
}
