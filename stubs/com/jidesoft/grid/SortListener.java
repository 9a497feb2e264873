/*
 * Stand-in for the vendor's sort listener: a small working replacement written from the
 * program's callers.
 */
package com.jidesoft.grid;

import java.util.EventListener;

/**
 * Hears a sortable model before and after it sorts.
 */
public interface SortListener extends EventListener {

    void sortChanging(SortEvent event);

    void sortChanged(SortEvent event);
}
