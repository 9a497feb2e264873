/*
 * Stand-in for the vendor's groupable list model interface: a small working replacement written
 * from the program's callers.
 */
package com.jidesoft.list;

import javax.swing.ListModel;

/**
 * A list model whose elements belong to groups.
 */
public interface GroupableListModel extends ListModel {

    /**
     * @return the group of the element at the index
     */
    Object getGroupAt(int index);

    Object[] getGroups();
}
