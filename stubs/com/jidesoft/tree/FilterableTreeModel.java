/*
 * Stand-in for the vendor's filterable tree model: a small working replacement written from the
 * program's callers.
 */
package com.jidesoft.tree;

import com.jidesoft.filter.Filter;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreeModel;

/**
 * Shows the nodes of a tree model that its filters let through, once the filters are applied.
 * A node stays when the filters keep it (in "and" mode: none hides it; otherwise: one keeps it),
 * when one of its descendants stays, or, with keep-all-children, when an ancestor matched. The
 * root always stays.
 */
public class FilterableTreeModel extends AbstractTreeModelWrapper {
    private final List<Filter> filters = new ArrayList<>();
    private boolean filtersApplied;
    private boolean andMode = true;
    private boolean keepAllChildren;
    private boolean matchesLeafNodeOnly;
    private final Map<Object, List<Object>> shownChildren = new IdentityHashMap<>();

    public FilterableTreeModel(TreeModel model) {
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

    public boolean isFiltersApplied() {
        return filtersApplied;
    }

    public void setFiltersApplied(boolean applied) {
        filtersApplied = applied;
        refresh();
    }

    public boolean isAndMode() {
        return andMode;
    }

    public void setAndMode(boolean andMode) {
        this.andMode = andMode;
    }

    public boolean isKeepAllChildren() {
        return keepAllChildren;
    }

    /**
     * @param keep true to keep all the descendants of a node the filters keep
     */
    public void setKeepAllChildren(boolean keep) {
        keepAllChildren = keep;
    }

    public boolean isMatchesLeafNodeOnly() {
        return matchesLeafNodeOnly;
    }

    /**
     * @param leafOnly true to test the filters on leaves only; a parent then stays only for its
     *        descendants
     */
    public void setMatchesLeafNodeOnly(boolean leafOnly) {
        matchesLeafNodeOnly = leafOnly;
    }

    /**
     * Tests the filters again and shows the result.
     */
    public void refresh() {
        invalidate();
        fireTreeStructureChanged();
    }

    @Override
    protected void invalidate() {
        shownChildren.clear();
    }

    @Override
    protected boolean isPassThrough() {
        return !filtersApplied || !hasEnabledFilter();
    }

    private boolean hasEnabledFilter() {
        for (Filter filter : filters) {
            if (filter.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return true if the filters keep the node itself
     */
    @SuppressWarnings("unchecked")
    protected boolean matches(Object node) {
        boolean anyKeeps = false;
        boolean anyHides = false;
        for (Filter filter : filters) {
            if (!filter.isEnabled()) {
                continue;
            }
            if (filter.isValueFiltered(node)) {
                anyHides = true;
            } else {
                anyKeeps = true;
            }
        }
        return andMode ? !anyHides : anyKeeps;
    }

    private List<Object> shown(Object parent) {
        List<Object> children = shownChildren.get(parent);
        if (children == null) {
            children = new ArrayList<>();
            boolean parentMatched = keepAllChildren && parent != getRoot() && matches(parent) && !matchesLeafNodeOnly;
            collect(parent, parentMatched, children);
            shownChildren.put(parent, children);
        }
        return children;
    }

    /**
     * Fills the list with the children of the parent that stay, and works out the children of
     * those on the way.
     *
     * @return true if any child stays
     */
    private boolean collect(Object parent, boolean ancestorMatched, List<Object> result) {
        int count = _model.getChildCount(parent);
        for (int i = 0; i < count; i++) {
            Object child = _model.getChild(parent, i);
            boolean leaf = _model.isLeaf(child);
            boolean own = (!matchesLeafNodeOnly || leaf) && matches(child);
            List<Object> grandChildren = new ArrayList<>();
            boolean below = !leaf && collect(child, ancestorMatched || (keepAllChildren && own), grandChildren);
            if (own || below || ancestorMatched) {
                result.add(child);
                shownChildren.put(child, grandChildren);
            }
        }
        return !result.isEmpty();
    }

    @Override
    public int getChildCount(Object parent) {
        if (_model == null) {
            return 0;
        }
        if (isPassThrough()) {
            return _model.getChildCount(parent);
        }
        return shown(parent).size();
    }

    @Override
    public Object getChild(Object parent, int index) {
        if (isPassThrough()) {
            return _model.getChild(parent, index);
        }
        List<Object> children = shown(parent);
        return index < 0 || index >= children.size() ? null : children.get(index);
    }

    @Override
    public int getIndexOfChild(Object parent, Object child) {
        if (isPassThrough()) {
            return _model.getIndexOfChild(parent, child);
        }
        return shown(parent).indexOf(child);
    }
}
