/*
 * Stand-in for the vendor's filterable groupable list model: a small working replacement written
 * from the program's callers.
 */
package com.jidesoft.list;

import javax.swing.ListModel;

/**
 * Filters the elements of a groupable list model; the shown elements keep their groups.
 */
public class FilterableGroupableListModel extends FilterableListModel implements GroupableListModel {

    public FilterableGroupableListModel(ListModel model) {
        super(model);
    }

    @Override
    public Object getGroupAt(int index) {
        ListModel model = getActualModel();
        int actual = getActualIndexAt(index);
        return model instanceof GroupableListModel && actual >= 0 ? ((GroupableListModel) model).getGroupAt(actual) : null;
    }

    @Override
    public Object[] getGroups() {
        ListModel model = getActualModel();
        return model instanceof GroupableListModel ? ((GroupableListModel) model).getGroups() : new Object[0];
    }
}
