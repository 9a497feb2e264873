/*
 * Stand-in for the vendor's tree table model interface: a small working replacement written from
 * the program's callers.
 */
package com.jidesoft.grid;

import java.util.List;

/**
 * A table model whose rows form a tree; it shows the rows whose ancestors are all expanded.
 *
 * @param <T> the type of the top-level rows
 */
public interface ITreeTableModel<T> {

    /**
     * @return the invisible root whose children are the top-level rows
     */
    Object getRoot();

    Row getRowAt(int rowIndex);

    /**
     * @return the index of the row among the shown rows, or -1 when it is not shown
     */
    int getRowIndex(Row row);

    List<T> getOriginalRows();
}
