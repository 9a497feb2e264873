// Stand-in for the graph library's path based edge renderer: subclasses give the path of the edge
// (tm); it is drawn with the pen and arrows the subclass gives, smoothed at the bends by the
// smoothing length. uX() is the edge, getStyle() the style.
package com.yworks.yfiles.graph.styles;

import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.List;

import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.graph.dF;
import com.yworks.yfiles.view.IBoundsProvider;
import com.yworks.yfiles.view.Pen;
import com.yworks.yfiles.view.bj;
import com.yworks.yfiles.view.bt;
import com.yworks.yfiles.view.by;
import com.yworks.yfiles.view.bz;
import com.yworks.yfiles.view.input.cM;
import com.yworks.yfiles.view.input.cP;

/**
 * Flattens the path from tm into points, strokes them with the pen, rounds each bend with a
 * quadratic curve and draws the arrows at the end points; hit tests and bounds use the same
 * points.
 */
public abstract class PathBasedEdgeStyleRenderer<T extends B> implements C, bz, cM, IBoundsProvider {

    private final Class<T> styleType;
    private dF edge;
    private T style;

    protected PathBasedEdgeStyleRenderer(Class<T> styleType) {
        this.styleType = styleType;
    }

    private void configure(dF edge, B style) {
        this.edge = edge;
        this.style = styleType.isInstance(style) ? styleType.cast(style) : null;
    }

    /** The edge being drawn. */
    public dF uX() {
        return edge;
    }

    public T getStyle() {
        return style;
    }

    /** Makes the path of the edge. */
    protected abstract com.yworks.yfiles.geometry.a tm();

    /** The path of the edge. */
    public com.yworks.yfiles.geometry.a getPath() {
        return tm();
    }

    protected double getSmoothingLength() {
        return 0;
    }

    protected IArrow getSourceArrow() {
        return Arrow.NONE;
    }

    protected IArrow getTargetArrow() {
        return Arrow.NONE;
    }

    protected Pen getPen() {
        return null;
    }

    /** The tangent at the given distance along the path. */
    public com.yworks.yfiles.geometry.B B(double length) {
        return getPath().B(length);
    }

    /** The tangent at the given ratio of the given segment. */
    public com.yworks.yfiles.geometry.B a(int segment, double ratio) {
        return getPath().a(segment, ratio);
    }

    /** The number of segments of the path. */
    public int ii() {
        return Math.max(0, points(getPath()).size() - 1);
    }

    @Override
    public bz getVisualCreator(dF edge, B style) {
        configure(edge, style);
        return this;
    }

    @Override
    public cM getHitTestable(dF edge, B style) {
        configure(edge, style);
        return this;
    }

    @Override
    public IBoundsProvider getBoundsProvider(dF edge, B style) {
        configure(edge, style);
        return this;
    }

    /**
     * Unlike the library's path based renderer, this stub never crops the path at the node
     * outlines, so the line and arrows run to the very ends of the path tm gives.
     */
    @Override
    public by a(bt context) {
        if (edge == null) {
            return null;
        }
        List<PointD> pts = points(getPath());
        Pen pen = getPen();
        IArrow source = getSourceArrow();
        IArrow target = getTargetArrow();
        double smoothing = getSmoothingLength();
        return (ctx, g) -> paint(g, pts, pen, source, target, smoothing);
    }

    private static void paint(Graphics2D g, List<PointD> pts, Pen pen, IArrow source, IArrow target, double smoothing) {
        if (pts.size() < 2) {
            return;
        }
        Path2D.Double line = new Path2D.Double();
        line.moveTo(pts.get(0).x, pts.get(0).y);
        for (int i = 1; i < pts.size() - 1; i++) {
            PointD p = pts.get(i - 1);
            PointD q = pts.get(i);
            PointD r = pts.get(i + 1);
            double d1 = Math.min(smoothing, Math.hypot(q.x - p.x, q.y - p.y) / 2);
            double d2 = Math.min(smoothing, Math.hypot(r.x - q.x, r.y - q.y) / 2);
            if (d1 > 0 && d2 > 0) {
                PointD a = toward(q, p, d1);
                PointD b = toward(q, r, d2);
                line.lineTo(a.x, a.y);
                line.quadTo(q.x, q.y, b.x, b.y);
            } else {
                line.lineTo(q.x, q.y);
            }
        }
        PointD last = pts.get(pts.size() - 1);
        line.lineTo(last.x, last.y);
        if (pen != null) {
            pen.c(g);
            g.draw(line);
        }
        if (target != null) {
            target.paint(g, last, unit(pts.get(pts.size() - 2), last));
        }
        if (source != null) {
            source.paint(g, pts.get(0), unit(pts.get(1), pts.get(0)));
        }
    }

    private static PointD toward(PointD from, PointD to, double d) {
        double len = Math.hypot(to.x - from.x, to.y - from.y);
        return len == 0 ? from : new PointD(from.x + (to.x - from.x) * d / len, from.y + (to.y - from.y) * d / len);
    }

    private static PointD unit(PointD from, PointD to) {
        double len = Math.hypot(to.x - from.x, to.y - from.y);
        return len == 0 ? new PointD(1, 0) : new PointD((to.x - from.x) / len, (to.y - from.y) / len);
    }

    @Override
    public boolean isHit(cP context, PointD location) {
        List<PointD> pts = points(getPath());
        double eps = context != null ? context.jZ() : 1;
        for (int i = 1; i < pts.size(); i++) {
            if (java.awt.geom.Line2D.ptSegDist(pts.get(i - 1).x, pts.get(i - 1).y, pts.get(i).x, pts.get(i).y,
                    location.x, location.y) <= eps) {
                return true;
            }
        }
        return false;
    }

    @Override
    public RectD getBounds(bj context) {
        RectD r = RectD.EMPTY;
        for (PointD p : points(getPath())) {
            r = RectD.a(r, new RectD(p.x, p.y, 0, 0));
        }
        return r;
    }

    static List<PointD> points(com.yworks.yfiles.geometry.a path) {
        List<PointD> out = new ArrayList<PointD>();
        if (path == null) {
            return out;
        }
        double[] c = new double[6];
        for (PathIterator it = path.toPath2D().getPathIterator(null, 1.0); !it.isDone(); it.next()) {
            if (it.currentSegment(c) != PathIterator.SEG_CLOSE) {
                out.add(new PointD(c[0], c[1]));
            }
        }
        return out;
    }
}
