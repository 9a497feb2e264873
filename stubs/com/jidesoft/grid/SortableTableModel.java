/*
 * Stand-in for the vendor's sortable table model: a small working replacement written from the
 * program's callers.
 */
package com.jidesoft.grid;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.comparator.ObjectComparatorManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * Shows the rows of a model sorted by one or more of its columns. Each column is compared with
 * the comparator that the comparator manager holds for the column class (and the context the
 * provider gives); values that are not comparable are compared by their text.
 */
public class SortableTableModel extends DefaultTableModelWrapper implements ISortableTableModel {

    /**
     * Gives the comparator context to use for a column.
     */
    public interface ColumnComparatorContextProvider {
        ComparatorContext getColumnComparatorContext(SortableTableModel model, int columnIndex);
    }

    private final List<SortItem> sortItems = new ArrayList<>();
    private final Set<Integer> unsortableColumns = new HashSet<>();
    private final EventListenerList sortListeners = new EventListenerList();
    private boolean multiColumnSortable = true;
    private boolean alwaysUseComparators;
    private boolean autoResort = true;
    private ColumnComparatorContextProvider columnComparatorContextProvider;

    public SortableTableModel(TableModel model) {
        super(model);
    }

    public ColumnComparatorContextProvider getColumnComparatorContextProvider() {
        return columnComparatorContextProvider;
    }

    public void setColumnComparatorContextProvider(ColumnComparatorContextProvider provider) {
        columnComparatorContextProvider = provider;
    }

    public boolean isAlwaysUseComparators() {
        return alwaysUseComparators;
    }

    /**
     * @param alwaysUseComparators true to compare even equal-class comparable values through the
     *        comparator manager rather than through their own order
     */
    public void setAlwaysUseComparators(boolean alwaysUseComparators) {
        this.alwaysUseComparators = alwaysUseComparators;
    }

    public boolean isAutoResort() {
        return autoResort;
    }

    /**
     * @param autoResort true to sort again when cells of the wrapped model change
     */
    public void setAutoResort(boolean autoResort) {
        this.autoResort = autoResort;
    }

    @Override
    public boolean isMultiColumnSortable() {
        return multiColumnSortable;
    }

    @Override
    public void setMultiColumnSortable(boolean multiColumnSortable) {
        this.multiColumnSortable = multiColumnSortable;
    }

    @Override
    public boolean isColumnSortable(int column) {
        return !unsortableColumns.contains(column);
    }

    @Override
    public void setColumnSortable(int column, boolean sortable) {
        if (sortable) {
            unsortableColumns.remove(column);
        } else {
            unsortableColumns.add(column);
        }
    }

    @Override
    public void sortColumn(int column) {
        sortColumn(column, true, true);
    }

    public void sortColumn(int column, boolean reset) {
        sortColumn(column, reset, true);
    }

    @Override
    public void sortColumn(int column, boolean reset, boolean ascending) {
        if (column < 0 || column >= getColumnCount() || !isColumnSortable(column)) {
            return;
        }
        List<SortItem> items = new ArrayList<>(reset || !multiColumnSortable ? Collections.emptyList() : sortItems);
        int rank = indexOf(items, column);
        if (rank >= 0) {
            items.set(rank, new SortItem(column, ascending));
        } else {
            items.add(new SortItem(column, ascending));
        }
        setSortingColumns(items);
    }

    @Override
    public void toggleSortOrder(int column, boolean extend) {
        if (!isColumnSortable(column)) {
            return;
        }
        List<SortItem> items = new ArrayList<>(extend && multiColumnSortable ? sortItems : Collections.emptyList());
        int rank = indexOf(sortItems, column);
        int own = indexOf(items, column);
        if (rank < 0) {
            items.add(new SortItem(column, true));
        } else if (sortItems.get(rank).isAscending()) {
            if (own >= 0) {
                items.set(own, new SortItem(column, false));
            } else {
                items.add(new SortItem(column, false));
            }
        } else if (own >= 0) {
            items.remove(own);
        }
        setSortingColumns(items);
    }

    private static int indexOf(List<SortItem> items, int column) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getColumn() == column) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void unsort() {
        setSortingColumns(Collections.emptyList());
    }

    /**
     * Goes back to the order of the wrapped model.
     */
    public void reset() {
        unsort();
    }

    @Override
    public void resort() {
        fireSortChanging();
        sort();
        fireTableDataChanged();
        fireSortChanged();
    }

    @Override
    public boolean isColumnSorted(int column) {
        return indexOf(sortItems, column) >= 0;
    }

    @Override
    public boolean isColumnAscending(int column) {
        int rank = indexOf(sortItems, column);
        return rank < 0 || sortItems.get(rank).isAscending();
    }

    @Override
    public int getColumnSortRank(int column) {
        return indexOf(sortItems, column);
    }

    @Override
    public List<SortItem> getSortingColumns() {
        return new ArrayList<>(sortItems);
    }

    @Override
    public void setSortingColumns(List<SortItem> items) {
        fireSortChanging();
        sortItems.clear();
        if (items != null) {
            for (SortItem item : items) {
                if (item != null && item.getColumn() >= 0 && item.getColumn() < getColumnCount()
                        && indexOf(sortItems, item.getColumn()) < 0) {
                    sortItems.add(item);
                }
            }
        }
        sort();
        fireTableDataChanged();
        fireSortChanged();
    }

    /**
     * @return the comparator for the values of a column
     */
    protected Comparator getComparator(int column) {
        ComparatorContext context = columnComparatorContextProvider == null ? null
                : columnComparatorContextProvider.getColumnComparatorContext(this, column);
        Class<?> type = getColumnClass(column);
        Comparator comparator = context == null ? ObjectComparatorManager.getComparator(type)
                : ObjectComparatorManager.getComparator(type, context);
        return comparator;
    }

    /**
     * Compares two values of a column: nulls first, then the column comparator, and text where
     * the comparator cannot tell.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected int compareValues(Object a, Object b, Comparator comparator) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        if (!alwaysUseComparators && a instanceof Comparable && a.getClass() == b.getClass()) {
            try {
                return ((Comparable) a).compareTo(b);
            } catch (RuntimeException e) {
                // fall through to the comparator
            }
        }
        if (comparator != null) {
            try {
                return comparator.compare(a, b);
            } catch (RuntimeException e) {
                // fall through to the text
            }
        }
        return a.toString().compareToIgnoreCase(b.toString());
    }

    /**
     * Compares two rows of the wrapped model by the sort keys.
     */
    protected int compareRows(int row1, int row2, Comparator[] comparators) {
        TableModel model = getActualModel();
        for (int i = 0; i < sortItems.size(); i++) {
            SortItem item = sortItems.get(i);
            int c = compareValues(model.getValueAt(row1, item.getColumn()), model.getValueAt(row2, item.getColumn()),
                    comparators[i]);
            if (c != 0) {
                return item.isAscending() ? c : -c;
            }
        }
        return Integer.compare(row1, row2);
    }

    /**
     * Rebuilds the row order from the sort keys.
     */
    protected void sort() {
        TableModel model = getActualModel();
        if (sortItems.isEmpty() || model == null) {
            setIndexes(null);
            return;
        }
        int count = model.getRowCount();
        final Comparator[] comparators = new Comparator[sortItems.size()];
        for (int i = 0; i < comparators.length; i++) {
            comparators[i] = getComparator(sortItems.get(i).getColumn());
        }
        Integer[] rows = new Integer[count];
        for (int i = 0; i < count; i++) {
            rows[i] = i;
        }
        Arrays.sort(rows, (a, b) -> compareRows(a, b, comparators));
        int[] indexes = new int[count];
        for (int i = 0; i < count; i++) {
            indexes[i] = rows[i];
        }
        setIndexes(indexes);
    }

    @Override
    public int getSortedRowAt(int actualRow) {
        return getVisualRowAt(actualRow);
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        boolean whole = e.getFirstRow() == TableModelEvent.HEADER_ROW || e.getLastRow() == Integer.MAX_VALUE;
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            List<SortItem> valid = new ArrayList<>();
            for (SortItem item : sortItems) {
                if (item.getColumn() < getColumnCount()) {
                    valid.add(item);
                }
            }
            sortItems.retainAll(valid);
        }
        if (sortItems.isEmpty()) {
            setIndexes(null);
            fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
            return;
        }
        if (!whole && e.getType() == TableModelEvent.UPDATE && !(autoResort && affectsSort(e))) {
            fireTableChanged(convertEvent(e));
            return;
        }
        sort();
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            fireTableStructureChanged();
        } else {
            fireTableDataChanged();
        }
    }

    private boolean affectsSort(TableModelEvent e) {
        return e.getColumn() == TableModelEvent.ALL_COLUMNS || isColumnSorted(e.getColumn());
    }

    @Override
    public void addSortListener(SortListener listener) {
        sortListeners.add(SortListener.class, listener);
    }

    @Override
    public void removeSortListener(SortListener listener) {
        sortListeners.remove(SortListener.class, listener);
    }

    /**
     * Tells the sort listeners that the model sorted, as after a sort.
     */
    public void fireSortingEvent() {
        fireSortChanging();
        fireSortChanged();
    }

    protected void fireSortChanging() {
        SortEvent event = new SortEvent(this, sortItems.isEmpty());
        for (SortListener l : sortListeners.getListeners(SortListener.class)) {
            l.sortChanging(event);
        }
    }

    protected void fireSortChanged() {
        SortEvent event = new SortEvent(this, sortItems.isEmpty());
        for (SortListener l : sortListeners.getListeners(SortListener.class)) {
            l.sortChanged(event);
        }
    }
}
