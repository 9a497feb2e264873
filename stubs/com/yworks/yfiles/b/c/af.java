// Stand-in for the graph library's layout mode constants: aTv incremental, aTw from scratch.
package com.yworks.yfiles.b.c;

public final class af {

    public static final af aTv = new af();

    public static final af aTw = new af();

    private af() {
    }
}
