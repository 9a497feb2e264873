// Stand-in for the graph library's layout orientation constants: aBo top to bottom, aBp left to right.
package com.yworks.yfiles.b;

public final class bx {

    /** Top to bottom. */
    public static final bx aBo = new bx();

    /** Left to right. */
    public static final bx aBp = new bx();

    private bx() {
    }
}
