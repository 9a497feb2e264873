/*
 * Stand-in for the vendor's index change event: a small working replacement written from the
 * program's callers.
 */
package com.jidesoft.grid;

import java.util.EventObject;

/**
 * Tells that a wrapper model is about to change (BEFORE_CHANGE) or has changed (AFTER_CHANGE) the
 * order or set of the rows it shows.
 */
public class IndexChangeEvent extends EventObject {
    public static final int INDEX_CHANGED_BEFORE = 0;
    public static final int INDEX_CHANGED_AFTER = 1;

    private final int type;

    public IndexChangeEvent(Object source, int type) {
        super(source);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
