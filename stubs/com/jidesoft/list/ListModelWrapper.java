/*
 * Stand-in for the vendor's list model wrapper interface: a small working replacement written
 * from the program's callers.
 */
package com.jidesoft.list;

import javax.swing.ListModel;

/**
 * A list model that shows another list model (sorted, filtered or otherwise rearranged).
 */
public interface ListModelWrapper extends ListModel {

    ListModel getActualModel();

    /**
     * @return the index in the wrapped model of the element shown at the index, or -1
     */
    int getActualIndexAt(int index);

    /**
     * @return the index that shows the element at the index of the wrapped model, or -1
     */
    int getVisualIndexAt(int actualIndex);
}
