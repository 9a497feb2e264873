// Stand-in for the graph library's insets value: top, left, bottom, right.
package com.yworks.yfiles.geometry;

public final class InsetsD {

    /** No insets. */
    public static final InsetsD oc = new InsetsD(0);

    private final double top;
    private final double left;
    private final double bottom;
    private final double right;

    public InsetsD(double top, double left, double bottom, double right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    public InsetsD(double all) {
        this(all, all, all, all);
    }

    public static InsetsD m(double top, double left, double bottom, double right) {
        return new InsetsD(top, left, bottom, right);
    }

    /** The top inset. */
    public double iG() {
        return top;
    }

    /** The left inset. */
    public double iH() {
        return left;
    }

    double bottom() {
        return bottom;
    }

    double right() {
        return right;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof InsetsD)) {
            return false;
        }
        InsetsD i = (InsetsD) o;
        return i.top == top && i.left == left && i.bottom == bottom && i.right == right;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(top) + 31 * Double.hashCode(left) + 961 * Double.hashCode(bottom)
                + 29791 * Double.hashCode(right);
    }
}
