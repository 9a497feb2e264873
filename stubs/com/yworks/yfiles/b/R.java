// Stand-in for the graph library's partition placement constants (awD, awE).
package com.yworks.yfiles.b;

public final class R {

    public static final R awD = new R();

    public static final R awE = new R();

    private R() {
    }
}
