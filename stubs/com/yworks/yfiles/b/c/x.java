// Stand-in for the graph library's edge routing style constants (aQh).
package com.yworks.yfiles.b.c;

public final class x {

    public static final x aQh = new x();

    private x() {
    }
}
