/*
 * Stand-in for the vendor's index change listener: a small working replacement written from the
 * program's callers.
 */
package com.jidesoft.grid;

import java.util.EventListener;

/**
 * Hears a wrapper model before and after it changes the rows it shows.
 */
public interface IndexChangeListener extends EventListener {

    void indexChanged(IndexChangeEvent e);
}
