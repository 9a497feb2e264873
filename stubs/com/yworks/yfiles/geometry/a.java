// Stand-in for the graph library's general path: moveTo (A, b), lineTo (B, c), quadTo (k), cubicTo
// (i), close; it can be transformed (c) and appended to a Java2D path (a).
package com.yworks.yfiles.geometry;

import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.List;

public class a {

    private final Path2D.Double path;

    public a() {
        path = new Path2D.Double();
    }

    public a(int capacity) {
        path = new Path2D.Double(Path2D.WIND_NON_ZERO, capacity);
    }

    public void A(double x, double y) {
        path.moveTo(x, y);
    }

    public void B(double x, double y) {
        path.lineTo(x, y);
    }

    public void b(PointD p) {
        path.moveTo(p.x, p.y);
    }

    public void c(PointD p) {
        path.lineTo(p.x, p.y);
    }

    public void k(double cx, double cy, double x, double y) {
        path.quadTo(cx, cy, x, y);
    }

    public void i(double c1x, double c1y, double c2x, double c2y, double x, double y) {
        path.curveTo(c1x, c1y, c2x, c2y, x, y);
    }

    public void close() {
        path.closePath();
    }

    /** Transforms this path in place. */
    public void c(n matrix) {
        path.transform(matrix.toAffine());
    }

    /** Appends this path, transformed, to the given Java2D path. */
    public void a(Path2D target, n matrix) {
        Path2D.Double copy = new Path2D.Double(path);
        copy.transform(matrix.toAffine());
        target.append(copy, false);
    }

    /** The tangent at the given distance along the flattened path, or null past its end. */
    public B B(double length) {
        List<PointD> pts = points();
        double rest = length;
        for (int s = 1; s < pts.size(); s++) {
            PointD p = pts.get(s - 1);
            PointD q = pts.get(s);
            double d = Math.hypot(q.x - p.x, q.y - p.y);
            if (d > 0 && rest <= d) {
                double t = rest / d;
                return new B(new PointD(p.x + t * (q.x - p.x), p.y + t * (q.y - p.y)),
                        new PointD((q.x - p.x) / d, (q.y - p.y) / d));
            }
            rest -= d;
        }
        return null;
    }

    /** The tangent at the given ratio (0 to 1) of the given segment, or null if there is none. */
    public B a(int segment, double ratio) {
        List<PointD> pts = points();
        if (segment < 0 || segment + 1 >= pts.size()) {
            return null;
        }
        PointD p = pts.get(segment);
        PointD q = pts.get(segment + 1);
        double d = Math.hypot(q.x - p.x, q.y - p.y);
        return new B(new PointD(p.x + ratio * (q.x - p.x), p.y + ratio * (q.y - p.y)),
                d == 0 ? PointD.ORIGIN : new PointD((q.x - p.x) / d, (q.y - p.y) / d));
    }

    /** The Java2D form of this path. */
    public Path2D.Double toPath2D() {
        return new Path2D.Double(path);
    }

    private List<PointD> points() {
        List<PointD> out = new ArrayList<PointD>();
        double[] c = new double[6];
        for (PathIterator it = path.getPathIterator(null, 1.0); !it.isDone(); it.next()) {
            if (it.currentSegment(c) != PathIterator.SEG_CLOSE) {
                out.add(new PointD(c[0], c[1]));
            }
        }
        return out;
    }
}
