/*
 * Stand-in for the vendor's quick table filter field: a small working replacement on Swing,
 * written from the program's callers.
 */
package com.jidesoft.grid;

import com.jidesoft.converter.ObjectConverterManager;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * A quick filter field for a table model. Its display model (a filterable model over the table
 * model, which the table shows) keeps the rows where at least one searched column matches the
 * text.
 */
public class QuickTableFilterField extends QuickFilterField {
    protected JTable _table;
    private TableModel tableModel;
    private IFilterableTableModel displayTableModel;
    private int[] searchingColumnIndices;
    private final QuickFilter filter = new QuickFilter();
    private boolean objectConverterManagerEnabled = true;
    private java.util.function.BiFunction<Object, Integer, String> elementConverter;

    public QuickTableFilterField() {
        super();
    }

    public QuickTableFilterField(TableModel tableModel) {
        this();
        setTableModel(tableModel);
    }

    public QuickTableFilterField(TableModel tableModel, int[] columnIndices) {
        this(tableModel);
        setSearchingColumnIndices(columnIndices);
    }

    public JTable getTable() {
        return _table;
    }

    /**
     * @param table the table that shows the display model; its renderers give the text of cells
     */
    public void setTable(JTable table) {
        _table = table;
    }

    public TableModel getTableModel() {
        return tableModel;
    }

    /**
     * Sets the model to filter and makes a new display model over it.
     */
    public void setTableModel(TableModel tableModel) {
        this.tableModel = tableModel;
        displayTableModel = tableModel == null ? null : createFilterableTableModel(tableModel);
        if (displayTableModel != null) {
            displayTableModel.addFilter(filter);
            filter.setEnabled(_searchingText != null && !_searchingText.isEmpty());
            displayTableModel.setFiltersApplied(true);
        }
    }

    /**
     * @return the model the table shows: the filtered rows of the table model
     */
    public IFilterableTableModel getDisplayTableModel() {
        return displayTableModel;
    }

    protected IFilterableTableModel createFilterableTableModel(TableModel model) {
        return new FilterableTableModel(model);
    }

    public int[] getSearchingColumnIndices() {
        return searchingColumnIndices == null ? null : searchingColumnIndices.clone();
    }

    /**
     * @param columns the columns of the table model to search, or null for all
     */
    public void setSearchingColumnIndices(int[] columns) {
        int[] old = searchingColumnIndices;
        searchingColumnIndices = columns == null ? null : columns.clone();
        firePropertyChange("searchingColumns", old, columns);
    }

    public void setColumnIndices(int[] columns) {
        setSearchingColumnIndices(columns);
    }

    /**
     * @return true if the column of the table model is searched
     */
    protected boolean shouldColumnBeIncluded(int column) {
        if (searchingColumnIndices == null) {
            return true;
        }
        for (int c : searchingColumnIndices) {
            if (c == column) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the text of a cell of the table model
     */
    protected String convertElementToString(Object element, int row, int column) {
        if (element == null) {
            return "";
        }
        String label = elementConverter != null ? elementConverter.apply(element, row) : null;
        if (label != null) {
            return label;
        }
        String text = objectConverterManagerEnabled ? ObjectConverterManager.toString(element, element.getClass()) : null;
        return text != null ? text : element.toString();
    }

    /**
     * @param converter gives the text of a cell value of the table model (value, model row), or
     *        null to leave the value to the converters
     */
    public void setElementConverter(java.util.function.BiFunction<Object, Integer, String> converter) {
        elementConverter = converter;
    }

    public boolean isObjectConverterManagerEnabled() {
        return objectConverterManagerEnabled;
    }

    /**
     * @param enabled false to match cells by their toString text instead of the text their
     *        converters give
     */
    public void setObjectConverterManagerEnabled(boolean enabled) {
        objectConverterManagerEnabled = enabled;
    }

    /**
     * @return true if the cell matches the filter text
     */
    protected boolean compare(Object value, String filter, int row, int column) {
        return compare(convertElementToString(value, row, column), filter);
    }

    public boolean isFiltersApplied() {
        return displayTableModel != null && displayTableModel.isFiltersApplied();
    }

    /**
     * Filters the display model with the text; the rows of the table that were selected and are
     * still shown stay selected.
     */
    @Override
    public void applyFilter(String text) {
        if (displayTableModel == null) {
            return;
        }
        java.util.List<Integer> selected = new java.util.ArrayList<>();
        for (int row : _table == null ? new int[0] : _table.getSelectedRows()) {
            selected.add(TableModelWrapperUtils.getActualRowAt(_table.getModel(), row, tableModel));
        }
        filter.setEnabled(text != null && !text.isEmpty());
        displayTableModel.setFiltersApplied(true);
        for (int actual : selected) {
            int row = actual < 0 ? -1 : TableModelWrapperUtils.getRowAt(_table.getModel(), tableModel, actual);
            if (row >= 0 && row < _table.getRowCount()) {
                _table.addRowSelectionInterval(row, row);
            }
        }
        setMismatch(filter.isEnabled() && displayTableModel.getRowCount() == 0);
    }

    /**
     * @return the filter the field puts on its display model
     */
    @Override
    public AbstractTableFilter<Object> getFilter() {
        return filter;
    }

    /**
     * Hides a cell that does not match the text (or is in a column that is not searched).
     */
    private final class QuickFilter extends AbstractTableFilter<Object> {
        QuickFilter() {
            super("QuickTableFilterField");
        }

        @Override
        public boolean isValueFiltered(Object value) {
            int column = getColumnIndex();
            if (column >= 0 && !shouldColumnBeIncluded(column)) {
                return true;
            }
            return !compare(value, _searchingText, getRowIndex(), column);
        }
    }
}
