/*
 * Stand-in for the vendor's filterable table model: a small working replacement written from the
 * program's callers.
 */
package com.jidesoft.grid;

import com.jidesoft.filter.Filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * Shows the rows of a model that its filters let through. A filter hides a value when its
 * isValueFiltered answers true. Within a column, a value is shown when no filter of the column
 * hides it; a filter on all columns shows a row when it keeps the value of at least one column.
 * In "and" mode a row is shown when it passes every column's filters, otherwise when it passes
 * those of any column.
 */
public class FilterableTableModel extends DefaultTableModelWrapper implements IFilterableTableModel {
    private final List<FilterItem> filterItems = new ArrayList<>();
    private boolean andMode = true;
    private boolean filtersApplied;
    private boolean filteringPaused;
    private int filterAlgorithm;
    /** Gives the values the filters test; the wrapped model's cell values when null. */
    protected ValueProvider _valueProvider;

    public FilterableTableModel(TableModel model) {
        super(model);
    }

    public ValueProvider getValueProvider() {
        return _valueProvider;
    }

    public void setValueProvider(ValueProvider valueProvider) {
        _valueProvider = valueProvider;
    }

    public int getFilterAlgorithm() {
        return filterAlgorithm;
    }

    /**
     * The algorithm is only stored in this stub, and filter() never reads it. In the library's
     * model, the value chooses how the rows are filtered.
     */
    public void setFilterAlgorithm(int filterAlgorithm) {
        this.filterAlgorithm = filterAlgorithm;
    }

    @Override
    public void addFilter(Filter filter) {
        addFilter(ALL_COLUMNS, filter);
    }

    @Override
    public void addFilter(int column, Filter filter) {
        if (filter != null) {
            addFilter(new FilterItem(column, filter));
        }
    }

    @Override
    public void addFilter(FilterItem filterItem) {
        if (filterItem != null && filterItem.getFilter() != null && !filterItems.contains(filterItem)) {
            filterItems.add(filterItem);
        }
    }

    @Override
    public void removeFilter(Filter filter) {
        filterItems.removeIf(item -> item.getFilter() == filter);
    }

    @Override
    public void removeFilter(int column, Filter filter) {
        filterItems.removeIf(item -> item.getColumn() == column && item.getFilter() == filter);
    }

    @Override
    public void removeFilter(FilterItem filterItem) {
        filterItems.remove(filterItem);
    }

    @Override
    public void removeAllFilters(int column) {
        filterItems.removeIf(item -> item.getColumn() == column);
    }

    @Override
    public void removeAllFilters() {
        filterItems.clear();
    }

    @Override
    public void clearFilters() {
        filterItems.clear();
        refresh();
    }

    @Override
    public Filter[] getFilters(int column) {
        List<Filter> filters = new ArrayList<>();
        for (FilterItem item : filterItems) {
            if (item.getColumn() == column) {
                filters.add(item.getFilter());
            }
        }
        return filters.toArray(new Filter[0]);
    }

    @Override
    public List<FilterItem> getFilterItems() {
        return new ArrayList<>(filterItems);
    }

    @Override
    public boolean hasFilter() {
        return !filterItems.isEmpty();
    }

    @Override
    public boolean hasFilter(int column) {
        return getFilters(column).length > 0;
    }

    @Override
    public void setAndMode(boolean andMode) {
        this.andMode = andMode;
    }

    @Override
    public boolean isAndMode() {
        return andMode;
    }

    @Override
    public void setFiltersApplied(boolean applied) {
        filtersApplied = applied;
        refresh();
    }

    @Override
    public boolean isFiltersApplied() {
        return filtersApplied;
    }

    @Override
    public boolean isFilteringPaused() {
        return filteringPaused;
    }

    @Override
    public void setFilteringPaused(boolean paused) {
        boolean resumed = filteringPaused && !paused;
        filteringPaused = paused;
        if (resumed) {
            refresh();
        }
    }

    @Override
    public boolean isColumnAutoFilterable(int column) {
        return true;
    }

    @Override
    public void refresh() {
        if (filteringPaused) {
            return;
        }
        filter();
        fireTableDataChanged();
    }

    /**
     * Rebuilds the shown rows from the filters.
     */
    protected void filter() {
        TableModel model = getActualModel();
        if (!filtersApplied || model == null || !hasEnabledFilter()) {
            setIndexes(null);
            return;
        }
        int count = model.getRowCount();
        boolean[] kept = new boolean[count];
        for (int row = 0; row < count; row++) {
            kept[row] = !shouldBeFiltered(row);
        }
        setIndexes(keptRows(kept));
    }

    protected static int[] keptRows(boolean[] kept) {
        int[] rows = new int[kept.length];
        int size = 0;
        for (int row = 0; row < kept.length; row++) {
            if (kept[row]) {
                rows[size++] = row;
            }
        }
        return Arrays.copyOf(rows, size);
    }

    private boolean hasEnabledFilter() {
        for (FilterItem item : filterItems) {
            if (item.getFilter().isEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the value the filters test for a cell of the wrapped model
     */
    protected Object getFilterValue(int row, int column) {
        return _valueProvider != null ? _valueProvider.getValueAt(row, column) : getActualModel().getValueAt(row, column);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private boolean hides(Filter filter, int row, int column) {
        if (filter instanceof AbstractTableFilter) {
            AbstractTableFilter tableFilter = (AbstractTableFilter) filter;
            tableFilter.setRowIndex(row);
            tableFilter.setColumnIndex(column);
            tableFilter.setTableModel(getActualModel());
        }
        return filter.isValueFiltered(getFilterValue(row, column));
    }

    /**
     * @return true if the column is tested by the filters on all columns
     */
    public boolean isColumnVisible(int column) {
        return true;
    }

    /**
     * @return true if the filters hide the row of the wrapped model
     */
    protected boolean shouldBeFiltered(int row) {
        int columns = getActualModel().getColumnCount();
        Set<Integer> filteredColumns = new LinkedHashSet<>();
        for (FilterItem item : filterItems) {
            if (item.getFilter().isEnabled()) {
                filteredColumns.add(item.getColumn());
            }
        }
        boolean anyPass = false;
        boolean allPass = true;
        for (int column : filteredColumns) {
            boolean pass = true;
            for (FilterItem item : filterItems) {
                if (item.getColumn() != column || !item.getFilter().isEnabled()) {
                    continue;
                }
                if (column == ALL_COLUMNS) {
                    boolean keptSomewhere = false;
                    boolean tested = false;
                    for (int c = 0; c < columns && !keptSomewhere; c++) {
                        if (isColumnVisible(c)) {
                            tested = true;
                            keptSomewhere = !hides(item.getFilter(), row, c);
                        }
                    }
                    if (!tested) {
                        keptSomewhere = true;
                    }
                    pass = keptSomewhere;
                } else if (column < columns) {
                    pass = !hides(item.getFilter(), row, column);
                }
                if (!pass) {
                    break;
                }
            }
            anyPass |= pass;
            allPass &= pass;
        }
        return andMode ? !allPass : !anyPass;
    }

    /**
     * @return the distinct values of a column of the wrapped model, sorted by the comparator when
     *         one is given
     */
    @SuppressWarnings("unchecked")
    public Object[] getPossibleValues(int column, Comparator comparator) {
        TableModel model = getActualModel();
        Set<Object> values = new LinkedHashSet<>();
        if (model != null && column >= 0 && column < model.getColumnCount()) {
            for (int row = 0; row < model.getRowCount(); row++) {
                values.add(model.getValueAt(row, column));
            }
        }
        Object[] result = values.toArray();
        if (comparator != null) {
            Arrays.sort(result, (a, b) -> a == b ? 0 : a == null ? -1 : b == null ? 1 : comparator.compare(a, b));
        }
        return result;
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        if (getIndexes() == null && !(filtersApplied && hasEnabledFilter())) {
            fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
            return;
        }
        filter();
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            fireTableStructureChanged();
        } else {
            fireTableDataChanged();
        }
    }
}
