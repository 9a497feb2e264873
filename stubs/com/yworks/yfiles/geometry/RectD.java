// Stand-in for the graph library's rectangle value: x, y, width, height (cO() is the width, cX()
// the bottom).
package com.yworks.yfiles.geometry;

import com.yworks.yfiles.graph.am;

public final class RectD implements k {

    /** The empty rectangle: it has no extent and a union with it gives the other rectangle. */
    public static final RectD EMPTY = new RectD(0, 0, -1, -1);

    public final double x;
    public final double y;
    public final double width;
    public final double height;

    public RectD(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public RectD(PointD p1, PointD p2) {
        this(Math.min(p1.x, p2.x), Math.min(p1.y, p2.y), Math.abs(p2.x - p1.x), Math.abs(p2.y - p1.y));
    }

    public RectD(PointD location, SizeD size) {
        this(location.x, location.y, size.width, size.height);
    }

    boolean isEmpty() {
        return width < 0 || height < 0;
    }

    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }

    @Override
    public double getWidth() {
        return width;
    }

    @Override
    public double getHeight() {
        return height;
    }

    @Override
    public RectD iB() {
        return this;
    }

    /** The bottom edge. */
    public double cX() {
        return y + height;
    }

    /** The union of two rectangles; an empty one gives the other. */
    public static RectD a(RectD r1, RectD r2) {
        if (r1 == null || r1.isEmpty()) {
            return r2;
        }
        if (r2 == null || r2.isEmpty()) {
            return r1;
        }
        double x1 = Math.min(r1.x, r2.x);
        double y1 = Math.min(r1.y, r2.y);
        double x2 = Math.max(r1.x + r1.width, r2.x + r2.width);
        double y2 = Math.max(r1.y + r1.height, r2.y + r2.height);
        return new RectD(x1, y1, x2 - x1, y2 - y1);
    }

    /** This rectangle grown by d on every side. */
    public RectD O(double d) {
        return isEmpty() ? this : new RectD(x - d, y - d, width + 2 * d, height + 2 * d);
    }

    /** This rectangle grown by the insets. */
    public RectD f(InsetsD i) {
        return isEmpty() ? this
                : new RectD(x - i.iH(), y - i.iG(), width + i.iH() + i.right(), height + i.iG() + i.bottom());
    }

    /** Whether the point lies in this rectangle grown by eps. */
    public boolean c(PointD p, double eps) {
        return !isEmpty() && p.x >= x - eps && p.y >= y - eps && p.x <= x + width + eps && p.y <= y + height + eps;
    }

    /** Whether the path has a point in this rectangle. */
    public boolean l(am path) {
        PointD prev = null;
        for (PointD p : path.points()) {
            if (c(p, 0) || (prev != null && new java.awt.geom.Line2D.Double(prev.x, prev.y, p.x, p.y)
                    .intersects(x, y, width, height))) {
                return true;
            }
            prev = p;
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RectD)) {
            return false;
        }
        RectD r = (RectD) o;
        return r.x == x && r.y == y && r.width == width && r.height == height;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(x) + 31 * Double.hashCode(y) + 961 * Double.hashCode(width)
                + 29791 * Double.hashCode(height);
    }

    @Override
    public String toString() {
        return "[" + x + ", " + y + ", " + width + ", " + height + "]";
    }
}
