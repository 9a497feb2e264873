/*
 * Stand-in for the vendor's sort event: a small working replacement written from the program's
 * callers.
 */
package com.jidesoft.grid;

import java.util.EventObject;

/**
 * Tells that a sortable model changed its sort order.
 */
public class SortEvent extends EventObject {
    private final boolean reset;

    public SortEvent(Object source) {
        this(source, false);
    }

    /**
     * @param reset true when the model went back to the unsorted order
     */
    public SortEvent(Object source, boolean reset) {
        super(source);
        this.reset = reset;
    }

    public boolean isReset() {
        return reset;
    }
}
