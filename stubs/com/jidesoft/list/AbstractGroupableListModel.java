/*
 * Stand-in for the vendor's groupable list model base: a small working replacement written from
 * the program's callers.
 */
package com.jidesoft.list;

import javax.swing.AbstractListModel;

/**
 * A list model whose elements belong to groups; every element is in one unnamed group unless a
 * subclass says otherwise.
 */
public abstract class AbstractGroupableListModel extends AbstractListModel implements GroupableListModel {

    @Override
    public Object getGroupAt(int index) {
        return null;
    }

    @Override
    public Object[] getGroups() {
        return new Object[]{null};
    }
}
