/*
 * Stand-in for the vendor's expandable tree table model interface: a small working replacement
 * written from the program's callers.
 */
package com.jidesoft.grid;

import java.util.Map;

/**
 * A tree table model whose rows can be expanded and collapsed.
 *
 * @param <T> the type of the top-level rows
 */
public interface IExpandableTreeTableModel<T> extends ITreeTableModel<T> {

    void expandRow(ExpandableRow row, boolean refresh);

    void collapseRow(ExpandableRow row);

    void expandAll();

    void collapseAll();

    Map<Object, Boolean> getExpansionState();

    void setExpansionState(Map<Object, Boolean> expansionState);
}
