// Stand-in for the graph library's node halo: free space to keep around a node (r: top, left, bottom, right).
package com.yworks.yfiles.b;

public final class bF {

    private final double top;
    private final double left;
    private final double bottom;
    private final double right;

    private bF(double top, double left, double bottom, double right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    /** The halo with the given sizes. */
    public static bF r(double top, double left, double bottom, double right) {
        return new bF(top, left, bottom, right);
    }
}
