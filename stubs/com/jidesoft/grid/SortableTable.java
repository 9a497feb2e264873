/*
 * Stand-in for the vendor's sortable table: a small working replacement on Swing, written from
 * the program's callers.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A table that shows its model through a sortable model. A click on a column header sorts by
 * that column (the header cycles it through ascending, descending and unsorted; with Ctrl the
 * column is added to the sort keys). The selected rows stay selected across a sort.
 */
public class SortableTable extends CategorizedTable implements SortListener {
    private boolean sortable = true;
    private boolean sortingEnabled = true;
    private boolean showSortOrderNumber = true;
    /** Null until set, so that the models keep their own default. */
    private Boolean multiColumnSortable;
    private ISortableTableModel ownSortableModel;
    private List<Integer> selectionBeforeSort;

    public SortableTable() {
        super();
    }

    public SortableTable(TableModel model) {
        super(model);
    }

    public SortableTable(TableModel model, TableColumnModel columnModel) {
        super(model, columnModel);
    }

    public SortableTable(TableModel model, TableColumnModel columnModel, ListSelectionModel selectionModel) {
        super(model, columnModel, selectionModel);
    }

    public SortableTable(int rows, int columns) {
        super(rows, columns);
    }

    public SortableTable(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }

    public SortableTable(java.util.Vector<? extends java.util.Vector> data, java.util.Vector<?> columnNames) {
        super(data, columnNames);
    }

    /** A cell outside the rows or the columns shown (row -1: no selection) reads as null. */
    @Override
    public Object getValueAt(int row, int column) {
        return row < 0 || row >= getRowCount() || column < 0 || column >= getColumnCount() ? null : super.getValueAt(row, column);
    }

    /**
     * Shows the model through a sortable model, unless it is one already.
     */
    @Override
    public void setModel(TableModel model) {
        if (ownSortableModel != null) {
            ownSortableModel.removeSortListener(this);
            ownSortableModel = null;
        }
        TableModel shown = model;
        if (model != null && TableModelWrapperUtils.getActualTableModel(model, ISortableTableModel.class) == null) {
            ISortableTableModel sortableModel = createSortableTableModel(model);
            if (sortableModel != null) {
                shown = sortableModel;
            }
        }
        ISortableTableModel sortableModel = model == null ? null
                : (ISortableTableModel) TableModelWrapperUtils.getActualTableModel(shown, ISortableTableModel.class);
        if (sortableModel != null) {
            ownSortableModel = sortableModel;
            sortableModel.addSortListener(this);
            if (multiColumnSortable != null) {
                sortableModel.setMultiColumnSortable(multiColumnSortable);
            }
        }
        // a table taken down (cleanup) is handed null: it shows no rows
        super.setModel(shown != null ? shown : new javax.swing.table.DefaultTableModel());
    }

    /**
     * @return the sortable model the table shows its model through
     */
    protected ISortableTableModel createSortableTableModel(TableModel model) {
        return new SortableTableModel(model);
    }

    public ISortableTableModel getSortableTableModel() {
        return (ISortableTableModel) TableModelWrapperUtils.getActualTableModel(getModel(), ISortableTableModel.class);
    }

    /**
     * @return false: the table keeps its column properties when its model's structure changes
     */
    public boolean isClearPropertyAtStructureChange() {
        return false;
    }

    public boolean isSortable() {
        return sortable;
    }

    /**
     * @param sortable true to let a click on a column header sort the table
     */
    public void setSortable(boolean sortable) {
        boolean old = this.sortable;
        this.sortable = sortable;
        firePropertyChange("sortable", old, sortable);
    }

    public boolean isSortingEnabled() {
        return sortingEnabled;
    }

    /**
     * @param enabled false to show the rows in the order of the model: the sort is dropped, and
     *        neither the header nor sortColumn sorts until it is enabled again
     */
    public void setSortingEnabled(boolean enabled) {
        boolean old = sortingEnabled;
        sortingEnabled = enabled;
        if (!enabled) {
            unsort();
        }
        firePropertyChange("sortingEnabled", old, enabled);
    }

    public boolean isShowSortOrderNumber() {
        return showSortOrderNumber;
    }

    /**
     * @param show true to number the sorted columns in the header when more than one is sorted
     */
    public void setShowSortOrderNumber(boolean show) {
        showSortOrderNumber = show;
        if (getTableHeader() != null) {
            getTableHeader().repaint();
        }
    }

    public boolean isMultiColumnSortable() {
        ISortableTableModel model = getSortableTableModel();
        return multiColumnSortable != null ? multiColumnSortable : model == null || model.isMultiColumnSortable();
    }

    public void setMultiColumnSortable(boolean multiColumnSortable) {
        this.multiColumnSortable = multiColumnSortable;
        ISortableTableModel model = getSortableTableModel();
        if (model != null) {
            model.setMultiColumnSortable(multiColumnSortable);
        }
    }

    private int toSortableColumn(int modelColumn) {
        ISortableTableModel model = getSortableTableModel();
        return model == null ? -1 : TableModelWrapperUtils.getActualColumnAt(getModel(), modelColumn, (TableModel) model);
    }

    /**
     * Sorts by the column (an index of the table's model) alone, ascending.
     */
    public void sortColumn(int column) {
        sortColumn(column, true, true);
    }

    public void sortColumn(int column, boolean reset) {
        sortColumn(column, reset, true);
    }

    /**
     * @param reset true to make the column the only sort key
     */
    public void sortColumn(int column, boolean reset, boolean ascending) {
        ISortableTableModel model = getSortableTableModel();
        int actual = toSortableColumn(column);
        if (model != null && actual >= 0 && sortingEnabled) {
            model.sortColumn(actual, reset, ascending);
        }
    }

    /**
     * Sorts by the column with the given name.
     */
    public void sortColumn(String columnName, boolean reset, boolean ascending) {
        TableModel model = getModel();
        for (int i = 0; i < model.getColumnCount(); i++) {
            if (columnName != null && columnName.equals(model.getColumnName(i))) {
                sortColumn(i, reset, ascending);
                return;
            }
        }
    }

    public void unsort() {
        ISortableTableModel model = getSortableTableModel();
        if (model != null) {
            model.unsort();
        }
    }

    public void resort() {
        ISortableTableModel model = getSortableTableModel();
        if (model != null) {
            model.resort();
        }
    }

    /**
     * @return the row of the innermost model shown at the given row, or -1
     */
    public int getActualRowAt(int row) {
        return TableModelWrapperUtils.getActualRowAt(getModel(), row);
    }

    /**
     * @return the row that shows the given row of the innermost model, or -1
     */
    public int getSortedRowAt(int actualRow) {
        return TableModelWrapperUtils.getRowAt(getModel(), actualRow);
    }

    @Override
    protected JTableHeader createDefaultTableHeader() {
        return new SortableTableHeader(columnModel);
    }

    /**
     * Remembers the selected rows, by the rows of the model being sorted.
     */
    @Override
    public void sortChanging(SortEvent event) {
        ISortableTableModel model = getSortableTableModel();
        if (model == null || getSelectionModel() == null) {
            selectionBeforeSort = null;
            return;
        }
        List<Integer> rows = new ArrayList<>();
        for (int row : getSelectedRows()) {
            int sortableRow = TableModelWrapperUtils.getActualRowAt(getModel(), row, (TableModel) model);
            int actual = sortableRow < 0 ? -1 : model.getActualRowAt(sortableRow);
            if (actual >= 0) {
                rows.add(actual);
            }
        }
        selectionBeforeSort = rows;
    }

    /**
     * Selects again the rows that were selected before the sort.
     */
    @Override
    public void sortChanged(SortEvent event) {
        ISortableTableModel model = getSortableTableModel();
        if (selectionBeforeSort != null && model != null && getSelectionModel() != null) {
            ListSelectionModel selection = getSelectionModel();
            selection.setValueIsAdjusting(true);
            selection.clearSelection();
            for (int actual : selectionBeforeSort) {
                int sorted = model.getSortedRowAt(actual);
                int row = sorted < 0 ? -1 : TableModelWrapperUtils.getRowAt(getModel(), (TableModel) model, sorted);
                if (row >= 0 && row < getRowCount()) {
                    selection.addSelectionInterval(row, row);
                }
            }
            selection.setValueIsAdjusting(false);
        }
        selectionBeforeSort = null;
        if (getTableHeader() != null) {
            getTableHeader().repaint();
        }
    }
}
