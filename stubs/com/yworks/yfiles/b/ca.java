// Stand-in for the graph library's port constraint: a side, strong or weak (made with a()).
package com.yworks.yfiles.b;

public final class ca {

    private final ci side;
    private final boolean strong;

    private ca(ci side, boolean strong) {
        this.side = side;
        this.strong = strong;
    }

    /** The constraint for the side. */
    public static ca a(ci side, boolean strong) {
        return new ca(side, strong);
    }
}
