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
    private boolean rootVisible;
    private boolean editingEnabled = true;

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

    /**
     * The model's root holds the top-level rows and is not a row itself; with the root hidden, the
     * default, the top-level rows are the first level of the table.
     */
    public boolean isRootVisible() {
        return rootVisible;
    }

    public void setRootVisible(boolean rootVisible) {
        this.rootVisible = rootVisible;
        repaint();
    }

    /**
     * @param enabled false to show the values read-only: no cell starts an editor
     */
    public void setEditingEnabled(boolean enabled) {
        if (!enabled && isEditing()) {
            getCellEditor().cancelCellEditing();
        }
        editingEnabled = enabled;
    }

    public boolean isEditingEnabled() {
        return editingEnabled;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return editingEnabled && super.isCellEditable(row, column);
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
