// Stand-in for the graph library's shape visual: a Java2D shape drawn with a pen and filled with a paint.
package com.yworks.yfiles.view;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import com.yworks.yfiles.geometry.RectD;

public class cb implements by {

    private final Shape shape;
    private final Pen pen;
    private final Paint paint;

    public cb(Shape shape, Pen pen, Paint paint) {
        this.shape = shape;
        this.pen = pen;
        this.paint = paint;
    }

    /** The bounds of the shape. */
    public RectD arJ() {
        Rectangle2D b = shape.getBounds2D();
        return new RectD(b.getX(), b.getY(), b.getWidth(), b.getHeight());
    }

    /** The fill paint. */
    public Paint arI() {
        return paint;
    }

    public Pen getPen() {
        return pen;
    }

    @Override
    public void a(bt context, Graphics2D graphics) {
        b(context, graphics, shape);
    }

    /** Fills and outlines the shape. */
    protected void b(bt context, Graphics2D graphics, Shape shape) {
        if (paint != null) {
            graphics.setPaint(paint);
            graphics.fill(shape);
        }
        if (pen != null) {
            pen.c(graphics);
            graphics.draw(shape);
        }
    }
}
