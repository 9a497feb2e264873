// Stand-in for the vendor's text difference: a small working replacement on Swing.
package com.jidesoft.diff;

/**
 * One difference between two texts: lines {@code fromStart} to {@code fromEnd} (exclusive) of
 * the first text were replaced by lines {@code toStart} to {@code toEnd} of the second. An empty
 * range on one side means lines were added or deleted.
 */
public class Difference {

    public static final int ADDED = 0;
    public static final int DELETED = 1;
    public static final int CHANGED = 2;

    private final int fromStart;
    private final int fromEnd;
    private final int toStart;
    private final int toEnd;

    public Difference(int fromStart, int fromEnd, int toStart, int toEnd) {
        this.fromStart = fromStart;
        this.fromEnd = fromEnd;
        this.toStart = toStart;
        this.toEnd = toEnd;
    }

    public int getFromStart() {
        return fromStart;
    }

    public int getFromEnd() {
        return fromEnd;
    }

    public int getToStart() {
        return toStart;
    }

    public int getToEnd() {
        return toEnd;
    }

    /** {@link #ADDED}, {@link #DELETED} or {@link #CHANGED}. */
    public int getType() {
        return fromStart == fromEnd ? ADDED : toStart == toEnd ? DELETED : CHANGED;
    }

    @Override
    public String toString() {
        return "[" + fromStart + "," + fromEnd + ") -> [" + toStart + "," + toEnd + ")";
    }
}
