/*
 * Stand-in for the vendor's filterable list model: a small working replacement written from the
 * program's callers.
 */
package com.jidesoft.list;

import com.jidesoft.filter.Filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ListModel;

/**
 * Shows the elements of a list model that its filters let through, once the filters are applied.
 * In "and" mode an element is shown when no filter hides it, otherwise when at least one filter
 * keeps it.
 */
public class FilterableListModel extends DefaultListModelWrapper {
    private final List<Filter> filters = new ArrayList<>();
    private boolean filtersApplied;
    private boolean andMode = true;

    public FilterableListModel() {
        super();
    }

    public FilterableListModel(ListModel model) {
        super(model);
    }

    public void addFilter(Filter filter) {
        if (filter != null && !filters.contains(filter)) {
            filters.add(filter);
        }
    }

    public void removeFilter(Filter filter) {
        filters.remove(filter);
    }

    public void clearFilters() {
        filters.clear();
        refresh();
    }

    public Filter[] getFilters() {
        return filters.toArray(new Filter[0]);
    }

    public boolean hasFilter() {
        return !filters.isEmpty();
    }

    public boolean isAndMode() {
        return andMode;
    }

    public void setAndMode(boolean andMode) {
        this.andMode = andMode;
    }

    public boolean isFiltersApplied() {
        return filtersApplied;
    }

    public void setFiltersApplied(boolean applied) {
        filtersApplied = applied;
        refresh();
    }

    /**
     * Tests the filters again.
     */
    public void refresh() {
        reindex();
        fireContentsChanged(this, 0, Math.max(0, getSize() - 1));
    }

    @Override
    protected boolean needsIndexes() {
        return filtersApplied && hasEnabledFilter();
    }

    private boolean hasEnabledFilter() {
        for (Filter filter : filters) {
            if (filter.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void reindex() {
        ListModel model = getActualModel();
        if (!needsIndexes() || model == null) {
            if (getIndexes() != null) {
                setIndexes(null);
            }
            return;
        }
        int[] kept = new int[model.getSize()];
        int size = 0;
        for (int i = 0; i < model.getSize(); i++) {
            if (!shouldBeFiltered(model.getElementAt(i))) {
                kept[size++] = i;
            }
        }
        setIndexes(Arrays.copyOf(kept, size));
    }

    /**
     * @return true if the filters hide the element
     */
    @SuppressWarnings("unchecked")
    protected boolean shouldBeFiltered(Object element) {
        boolean anyKeeps = false;
        boolean anyHides = false;
        for (Filter filter : filters) {
            if (!filter.isEnabled()) {
                continue;
            }
            if (filter.isValueFiltered(element)) {
                anyHides = true;
            } else {
                anyKeeps = true;
            }
        }
        return andMode ? anyHides : !anyKeeps;
    }
}
