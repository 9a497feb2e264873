/*
 * Stand-in for the vendor's sortable model interface: a small working replacement written from
 * the program's callers.
 */
package com.jidesoft.grid;

import java.util.List;

import javax.swing.table.TableModel;

/**
 * A table model that shows the rows of another model sorted by one or more columns.
 */
public interface ISortableTableModel extends TableModel {

    /**
     * One column of the sort order and its direction.
     */
    class SortItem {
        private final int column;
        private final boolean ascending;

        public SortItem(int column, boolean ascending) {
            this.column = column;
            this.ascending = ascending;
        }

        public int getColumn() {
            return column;
        }

        public boolean isAscending() {
            return ascending;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof SortItem && ((SortItem) o).column == column && ((SortItem) o).ascending == ascending;
        }

        @Override
        public int hashCode() {
            return column * 2 + (ascending ? 1 : 0);
        }

        @Override
        public String toString() {
            return column + (ascending ? " ascending" : " descending");
        }
    }

    /**
     * Sorts by the column alone, ascending.
     */
    void sortColumn(int column);

    /**
     * Sorts by the column. With reset the column becomes the only sort key; without it the column
     * is added after the present keys (or changes direction where it is one already).
     */
    void sortColumn(int column, boolean reset, boolean ascending);

    void unsort();

    void resort();

    boolean isColumnSorted(int column);

    boolean isColumnAscending(int column);

    /**
     * @return the place of the column among the sort keys, from 0, or -1
     */
    int getColumnSortRank(int column);

    List<SortItem> getSortingColumns();

    void setSortingColumns(List<SortItem> sortItems);

    boolean isColumnSortable(int column);

    void setColumnSortable(int column, boolean sortable);

    boolean isMultiColumnSortable();

    void setMultiColumnSortable(boolean multiColumnSortable);

    /**
     * Cycles the column through ascending, descending and unsorted.
     *
     * @param extend true to keep the other sort keys
     */
    void toggleSortOrder(int column, boolean extend);

    /**
     * @return the row of the wrapped model shown at the given row
     */
    int getActualRowAt(int row);

    /**
     * @return the row that shows the given row of the wrapped model
     */
    int getSortedRowAt(int actualRow);

    void addSortListener(SortListener listener);

    void removeSortListener(SortListener listener);
}
