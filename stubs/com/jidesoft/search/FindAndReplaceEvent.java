/*
 * Stand-in for the vendor's find and replace event: a small working replacement written from the
 * program's callers.
 */
package com.jidesoft.search;

import java.util.EventObject;

/**
 * Tells how a find or replace run goes: it started, it is searching a target, it ended, a match
 * was found or replaced.
 */
public class FindAndReplaceEvent extends EventObject {
    public static final int SEARCH_STARTED = 0;
    public static final int SEARCHING_TARGET = 1;
    public static final int SEARCH_FINISHED = 2;
    public static final int NOT_FOUND = 3;
    public static final int FOUND = 4;
    public static final int REPLACED = 5;

    private final int status;
    private final String targetName;

    public FindAndReplaceEvent(Object source, int status, String targetName) {
        super(source);
        this.status = status;
        this.targetName = targetName;
    }

    public int getStatus() {
        return status;
    }

    /**
     * @return the name of the target (document) being searched, or null
     */
    public String getTargetName() {
        return targetName;
    }
}
