/*
 * Stand-in for the vendor's filterable model interface: a small working replacement written from
 * the program's callers.
 */
package com.jidesoft.grid;

import com.jidesoft.filter.Filter;

import java.util.List;

import javax.swing.table.TableModel;

/**
 * A table model that shows only the rows of another model that its filters let through. Filters
 * are tested when they are applied (setFiltersApplied(true) or refresh()).
 */
public interface IFilterableTableModel extends TableModel {

    /** The column index of a filter that tests every column of a row. */
    int ALL_COLUMNS = -1;

    /**
     * A filter and the column it tests.
     */
    class FilterItem {
        private final int column;
        private final Filter filter;

        public FilterItem(int column, Filter filter) {
            this.column = column;
            this.filter = filter;
        }

        public int getColumn() {
            return column;
        }

        public Filter getFilter() {
            return filter;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof FilterItem && ((FilterItem) o).column == column && ((FilterItem) o).filter == filter;
        }

        @Override
        public int hashCode() {
            return column * 31 + System.identityHashCode(filter);
        }
    }

    /**
     * Adds a filter that tests every column: it hides a row when it hides the value of each of
     * its columns.
     */
    void addFilter(Filter filter);

    void addFilter(int column, Filter filter);

    void addFilter(FilterItem filterItem);

    void removeFilter(Filter filter);

    void removeFilter(int column, Filter filter);

    void removeFilter(FilterItem filterItem);

    void removeAllFilters(int column);

    void removeAllFilters();

    void clearFilters();

    Filter[] getFilters(int column);

    List<FilterItem> getFilterItems();

    boolean hasFilter();

    boolean hasFilter(int column);

    /**
     * @param andMode true to show the rows that pass the filters of every column, false to show
     *        the rows that pass the filters of any column
     */
    void setAndMode(boolean andMode);

    boolean isAndMode();

    void setFiltersApplied(boolean applied);

    boolean isFiltersApplied();

    /**
     * @return true while filtering is paused: the rows shown stay as they are until it resumes
     */
    boolean isFilteringPaused();

    void setFilteringPaused(boolean paused);

    /**
     * Tests the filters again.
     */
    void refresh();

    /**
     * Applies the filters and tests them again.
     */
    default void applyFilter() {
        setFiltersApplied(true);
    }

    boolean isColumnAutoFilterable(int column);

    /**
     * @return the row of the wrapped model shown at the given row
     */
    int getActualRowAt(int row);
}
