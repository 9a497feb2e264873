/*
 * Stand-in for the vendor's find and replace listener: a small working replacement written from
 * the program's callers.
 */
package com.jidesoft.search;

import java.util.EventListener;

/**
 * Hears how a find or replace run goes.
 */
public interface FindAndReplaceListener extends EventListener {

    void statusChanged(FindAndReplaceEvent event);
}
