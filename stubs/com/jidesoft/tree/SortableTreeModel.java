/*
 * Stand-in for the vendor's sortable tree model: a small working replacement written from the
 * program's callers.
 */
package com.jidesoft.tree;

import com.jidesoft.list.ListModelWrapper;
import com.jidesoft.list.SortableListModel;

import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;
import javax.swing.tree.TreeModel;

/**
 * Shows the children of each node of a tree model sorted. The children of a node are sorted by a
 * sortable list model over them, which configureListModelWrapper can adjust per node.
 */
public class SortableTreeModel extends AbstractTreeModelWrapper {
    public static final int SORT_NONE = SortableListModel.SORT_NONE;
    public static final int SORT_ASCENDING = SortableListModel.SORT_ASCENDING;
    public static final int SORT_DESCENDING = SortableListModel.SORT_DESCENDING;

    private int sortOrder = SORT_NONE;
    private Comparator comparator;
    private final Map<Object, ListModelWrapper> sortedChildren = new IdentityHashMap<>();

    public SortableTreeModel(TreeModel model) {
        super(model);
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int order) {
        sortOrder = order;
        invalidate();
    }

    public Comparator getComparator() {
        return comparator;
    }

    public void setComparator(Comparator comparator) {
        this.comparator = comparator;
        invalidate();
    }

    /**
     * Sorts in the given order (see setSortOrder) and shows the result.
     */
    public void sort(int order) {
        setSortOrder(order);
        sort();
    }

    /**
     * Sorts again and shows the result.
     */
    public void sort() {
        invalidate();
        fireTreeStructureChanged();
    }

    /**
     * Adjusts the sorted list of the children of a node: gives it the sort order and comparator
     * of this model.
     */
    protected void configureListModelWrapper(ListModelWrapper wrapper, Object node) {
        if (wrapper instanceof SortableListModel) {
            SortableListModel sortable = (SortableListModel) wrapper;
            if (comparator != null && sortable.getComparator() == null) {
                sortable.setComparator(comparator);
            }
            sortable.setSortOrder(sortOrder);
        }
    }

    @Override
    protected void invalidate() {
        sortedChildren.clear();
    }

    @Override
    protected boolean isPassThrough() {
        return sortOrder == SORT_NONE;
    }

    private ListModelWrapper sorted(Object parent) {
        ListModelWrapper wrapper = sortedChildren.get(parent);
        if (wrapper == null) {
            wrapper = new SortableListModel(new ChildrenListModel(parent));
            configureListModelWrapper(wrapper, parent);
            sortedChildren.put(parent, wrapper);
        }
        return wrapper;
    }

    @Override
    public int getChildCount(Object parent) {
        if (_model == null) {
            return 0;
        }
        return isPassThrough() ? _model.getChildCount(parent) : sorted(parent).getSize();
    }

    @Override
    public Object getChild(Object parent, int index) {
        return isPassThrough() ? _model.getChild(parent, index) : sorted(parent).getElementAt(index);
    }

    @Override
    public int getIndexOfChild(Object parent, Object child) {
        if (isPassThrough()) {
            return _model.getIndexOfChild(parent, child);
        }
        int actual = _model.getIndexOfChild(parent, child);
        return actual < 0 ? -1 : sorted(parent).getVisualIndexAt(actual);
    }

    /**
     * The children of a node of the wrapped model, as a list model.
     */
    private final class ChildrenListModel extends AbstractListModel implements ListModel {
        private final Object parent;

        ChildrenListModel(Object parent) {
            this.parent = parent;
        }

        @Override
        public int getSize() {
            return _model.getChildCount(parent);
        }

        @Override
        public Object getElementAt(int index) {
            return _model.getChild(parent, index);
        }
    }
}
