/*
 * Stand-in for the vendor's dual list model interface: a small working replacement written from
 * the program's callers.
 */
package com.jidesoft.list;

import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

/**
 * The model of a dual list: the elements, and the selection that says which of them are moved to
 * the selected side.
 */
public interface DualListModel extends ListModel, ListSelectionModel {
}
