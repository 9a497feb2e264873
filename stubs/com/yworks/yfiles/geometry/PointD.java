// Stand-in for the graph library's point value.
package com.yworks.yfiles.geometry;

import com.yworks.yfiles.graph.am;

public final class PointD implements j {

    public static final PointD ORIGIN = new PointD(0, 0);

    public final double x;
    public final double y;

    public PointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public PointD(j p) {
        this(p.getX(), p.getY());
    }

    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }

    /** This point moved into the rectangle. */
    public PointD b(RectD r) {
        return new PointD(Math.max(r.x, Math.min(r.x + r.width, x)), Math.max(r.y, Math.min(r.y + r.height, y)));
    }

    /** Whether this point lies on the path, within the distance eps of one of its segments. */
    public boolean a(am path, double eps) {
        PointD prev = null;
        for (PointD p : path.points()) {
            if (prev != null && distance(prev, p) <= eps) {
                return true;
            }
            prev = p;
        }
        return false;
    }

    private double distance(PointD a, PointD b) {
        double dx = b.x - a.x;
        double dy = b.y - a.y;
        double len = dx * dx + dy * dy;
        double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((x - a.x) * dx + (y - a.y) * dy) / len));
        return Math.hypot(x - (a.x + t * dx), y - (a.y + t * dy));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PointD && ((PointD) o).x == x && ((PointD) o).y == y;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(x) * 31 + Double.hashCode(y);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
