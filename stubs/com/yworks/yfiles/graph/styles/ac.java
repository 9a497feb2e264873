// Stand-in for the graph library's shape node style renderer: it draws the node's layout as the
// style's shape with its paint and pen. vl() is the style, getShape/getPen/getPaint read it, ad()
// sets the corner radius of rounded rectangles.
package com.yworks.yfiles.graph.styles;

import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import com.yworks.yfiles.geometry.k;
import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.view.Pen;
import com.yworks.yfiles.view.bt;
import com.yworks.yfiles.view.by;
import com.yworks.yfiles.view.cb;

public class ac extends NodeRendererSupport {

    private double cornerRadius = 5.0;

    public ac() {
    }

    /** Sets the corner radius of rounded rectangles. */
    public void ad(double radius) {
        this.cornerRadius = radius;
    }

    /** The style being drawn. */
    public ShapeNodeStyle vl() {
        return style instanceof ShapeNodeStyle ? (ShapeNodeStyle) style : null;
    }

    public ShapeNodeShape getShape() {
        ShapeNodeStyle s = vl();
        return s != null ? s.getShape() : ShapeNodeShape.RECTANGLE;
    }

    public Pen getPen() {
        ShapeNodeStyle s = vl();
        return s != null ? s.getPen() : null;
    }

    public Paint getPaint() {
        ShapeNodeStyle s = vl();
        return s != null ? s.getPaint() : null;
    }

    public k getLayout() {
        INode n = node;
        return n != null ? n.getLayout() : null;
    }

    @Override
    public by a(bt context) {
        k l = getLayout();
        if (l == null) {
            return null;
        }
        return new cb(shape(l), getPen(), getPaint());
    }

    private Shape shape(k l) {
        switch (getShape()) {
        case ELLIPSE:
            return new Ellipse2D.Double(l.getX(), l.getY(), l.getWidth(), l.getHeight());
        case ROUND_RECTANGLE:
            double arc = Math.min(2 * cornerRadius, Math.min(l.getWidth(), l.getHeight()));
            return new RoundRectangle2D.Double(l.getX(), l.getY(), l.getWidth(), l.getHeight(), arc, arc);
        default:
            return new Rectangle2D.Double(l.getX(), l.getY(), l.getWidth(), l.getHeight());
        }
    }
}
