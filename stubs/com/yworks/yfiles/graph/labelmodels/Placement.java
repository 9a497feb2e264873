// Part of the stand-in for the graph library's label models: where a label goes relative to the
// bounds of its owner, as fractions of the owner (fx, fy), fractions of the label (lx, ly) and an
// offset.
package com.yworks.yfiles.graph.labelmodels;

import com.yworks.yfiles.geometry.OrientedRectangle;
import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.geometry.SizeD;
import com.yworks.yfiles.geometry.i;
import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.graph.dF;
import com.yworks.yfiles.graph.dR;
import com.yworks.yfiles.graph.dx;
import com.yworks.yfiles.graph.eb;

/**
 * Edge labels are placed against a single point: the middle bend when the edge has bends, and
 * otherwise the midpoint of its two port locations. The library's edge label models instead place
 * the label at a point measured along the edge path.
 */
final class Placement implements n {

    private final double fx;
    private final double fy;
    private final double lx;
    private final double ly;
    private final double dx;
    private final double dy;
    private final boolean stretch;

    Placement(double fx, double fy, double lx, double ly, double dx, double dy, boolean stretch) {
        this.fx = fx;
        this.fy = fy;
        this.lx = lx;
        this.ly = ly;
        this.dx = dx;
        this.dy = dy;
        this.stretch = stretch;
    }

    @Override
    public i place(dR owner, SizeD size) {
        RectD b = bounds(owner);
        double w = stretch ? b.width : size.width;
        double h = stretch ? b.height : size.height;
        double x = b.x + fx * b.width - lx * w + dx;
        double y = b.y + fy * b.height - ly * h + dy;
        return new OrientedRectangle(new RectD(x, y, w, h));
    }

    /** The bounds a label is placed against: node layout, edge path or port location. */
    static RectD bounds(dR owner) {
        if (owner instanceof INode) {
            return ((INode) owner).getLayout().iB();
        }
        if (owner instanceof eb) {
            PointD p = ((eb) owner).getLocation();
            return new RectD(p.x, p.y, 0, 0);
        }
        if (owner instanceof dF) {
            dF edge = (dF) owner;
            PointD s = edge.getSourcePort().getLocation();
            PointD t = edge.getTargetPort().getLocation();
            if (edge.getBends().size() > 0) {
                dx mid = edge.getBends().getItem(edge.getBends().size() / 2);
                return new RectD(mid.getLocation(), mid.getLocation());
            }
            PointD m = new PointD((s.x + t.x) / 2, (s.y + t.y) / 2);
            return new RectD(m, m);
        }
        return new RectD(0, 0, 0, 0);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Placement)) {
            return false;
        }
        Placement p = (Placement) o;
        return p.fx == fx && p.fy == fy && p.lx == lx && p.ly == ly && p.dx == dx && p.dy == dy
                && p.stretch == stretch;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(fx) + 31 * Double.hashCode(fy) + 961 * Double.hashCode(dx) + 7 * Double.hashCode(dy);
    }
}
