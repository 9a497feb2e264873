// Stand-in for the graph library's port side constants (aEX, aEY).
package com.yworks.yfiles.b;

public final class ci {

    public static final ci aEX = new ci();

    public static final ci aEY = new ci();

    private ci() {
    }
}
