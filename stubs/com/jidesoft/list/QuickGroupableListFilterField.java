/*
 * Stand-in for the vendor's quick groupable list filter field: a small working replacement on
 * Swing, written from the program's callers.
 */
package com.jidesoft.list;

import javax.swing.ListModel;

/**
 * A quick filter field for a groupable list model; its display model keeps the groups.
 */
public class QuickGroupableListFilterField extends QuickListFilterField {

    public QuickGroupableListFilterField() {
        super();
    }

    public QuickGroupableListFilterField(ListModel listModel) {
        super(listModel);
    }

    @Override
    protected FilterableListModel createDisplayListModel(ListModel listModel) {
        return new FilterableGroupableListModel(listModel);
    }
}
