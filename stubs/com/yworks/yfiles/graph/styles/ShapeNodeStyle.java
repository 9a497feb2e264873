// Stand-in for the graph library's shape node style: a node drawn as a shape (rectangle, rounded
// rectangle, ellipse) filled with a paint and outlined with a pen.
package com.yworks.yfiles.graph.styles;

import java.awt.Color;
import java.awt.Paint;

import com.yworks.yfiles.view.Pen;

/**
 * Holds the shape, paint and pen that the renderer ac reads; unlike the library, the gradient
 * normalization flag is stored, but ac never reads it.
 */
public class ShapeNodeStyle implements F, Cloneable {

    private final ac renderer;
    private ShapeNodeShape shape = ShapeNodeShape.RECTANGLE;
    private Paint paint = Color.white;
    private Pen pen = new Pen(Color.black, 1);
    private boolean normalizingGradientsEnabled = true;

    public ShapeNodeStyle() {
        this(new ac());
    }

    public ShapeNodeStyle(ac renderer) {
        this.renderer = renderer;
    }

    public ShapeNodeShape getShape() {
        return shape;
    }

    public void setShape(ShapeNodeShape shape) {
        this.shape = shape;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public Pen getPen() {
        return pen;
    }

    public void setPen(Pen pen) {
        this.pen = pen;
    }

    public boolean isNormalizingGradientsEnabled() {
        return normalizingGradientsEnabled;
    }

    public void setNormalizingGradientsEnabled(boolean enabled) {
        this.normalizingGradientsEnabled = enabled;
    }

    @Override
    public G nw() {
        return renderer;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
