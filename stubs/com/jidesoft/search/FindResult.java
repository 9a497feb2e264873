/*
 * Stand-in for the vendor's find result: a small working replacement written from the program's
 * callers.
 */
package com.jidesoft.search;

/**
 * One match: the text between two offsets of the document its interpreter knows.
 */
public class FindResult {
    private final int start;
    private final int end;
    private final FindResultIntepreter intepreter;

    public FindResult(int start, int end, FindResultIntepreter intepreter) {
        this.start = start;
        this.end = end;
        this.intepreter = intepreter;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public FindResultIntepreter getIntepreter() {
        return intepreter;
    }

    @Override
    public String toString() {
        return start + "-" + end;
    }
}
