/*
 * Stand-in for the vendor's sortable list model: a small working replacement written from the
 * program's callers.
 */
package com.jidesoft.list;

import com.jidesoft.comparator.ObjectComparatorManager;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

/**
 * Shows the elements of a list model sorted, ascending or descending, by a comparator (the
 * comparator manager's for the element class when none is set).
 */
public class SortableListModel extends DefaultListModelWrapper {
    public static final int SORT_NONE = 0;
    public static final int SORT_ASCENDING = 1;
    public static final int SORT_DESCENDING = 2;

    private int sortOrder = SORT_NONE;
    private Comparator comparator;
    private boolean alwaysUseComparators;

    public SortableListModel(ListModel model) {
        super(model);
    }

    public SortableListModel(Object[] items) {
        super(toModel(items == null ? new Object[0] : items));
    }

    public SortableListModel(Collection<?> items) {
        super(toModel(items == null ? new Object[0] : items.toArray()));
    }

    private static ListModel toModel(Object[] items) {
        DefaultListModel<Object> model = new DefaultListModel<>();
        for (Object item : items) {
            model.addElement(item);
        }
        return model;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * @param order SORT_NONE, SORT_ASCENDING or SORT_DESCENDING
     */
    public void setSortOrder(int order) {
        sortOrder = order;
        sort();
    }

    public Comparator getComparator() {
        return comparator;
    }

    public void setComparator(Comparator comparator) {
        this.comparator = comparator;
        if (sortOrder != SORT_NONE) {
            sort();
        }
    }

    public boolean isAlwaysUseComparators() {
        return alwaysUseComparators;
    }

    /**
     * @param always true to compare comparable elements through the comparator too
     */
    public void setAlwaysUseComparators(boolean always) {
        alwaysUseComparators = always;
    }

    /**
     * @return the index at which the first element of the wrapped model is shown, or -1
     */
    public int getInitialSelection() {
        return getSize() == 0 ? -1 : getVisualIndexAt(0);
    }

    @Override
    protected boolean needsIndexes() {
        return sortOrder != SORT_NONE;
    }

    @Override
    protected void reindex() {
        sortNow();
    }

    /**
     * Sorts in the given order (see setSortOrder).
     */
    public void sort(int order) {
        setSortOrder(order);
    }

    /**
     * Sorts again, as the elements are now.
     */
    public void resort() {
        sort();
    }

    /**
     * Sorts again and tells the listeners.
     */
    public void sort() {
        sortNow();
        fireContentsChanged(this, 0, Math.max(0, getSize() - 1));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void sortNow() {
        ListModel model = getActualModel();
        if (sortOrder == SORT_NONE || model == null) {
            if (getIndexes() != null) {
                setIndexes(null);
            }
            return;
        }
        Integer[] order = new Integer[model.getSize()];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        Arrays.sort(order, (a, b) -> {
            Object x = model.getElementAt(a);
            Object y = model.getElementAt(b);
            int c;
            if (x == y) {
                c = 0;
            } else if (x == null) {
                c = -1;
            } else if (y == null) {
                c = 1;
            } else if (comparator != null && (alwaysUseComparators || !(x instanceof Comparable))) {
                c = comparator.compare(x, y);
            } else if (x instanceof Comparable && x.getClass() == y.getClass()) {
                c = ((Comparable) x).compareTo(y);
            } else {
                c = ObjectComparatorManager.compare(x, y);
            }
            return sortOrder == SORT_DESCENDING ? -c : c;
        });
        int[] indexes = new int[order.length];
        for (int i = 0; i < order.length; i++) {
            indexes[i] = order[i];
        }
        setIndexes(indexes);
    }
}
