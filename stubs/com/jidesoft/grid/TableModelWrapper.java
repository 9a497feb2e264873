/*
 * Stand-in for the vendor's table model wrapper interface: a small working replacement written
 * from the program's callers.
 */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

/**
 * A table model that shows another model (sorted, filtered or otherwise rearranged).
 */
public interface TableModelWrapper extends TableModel {

    /**
     * @return the model this one wraps
     */
    TableModel getActualModel();
}
