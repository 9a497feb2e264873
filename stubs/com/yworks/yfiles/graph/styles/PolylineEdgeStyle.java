// Stand-in for the graph library's polyline edge style: pen, target arrow and smoothing length.
package com.yworks.yfiles.graph.styles;

import java.awt.Color;

import com.yworks.yfiles.view.Pen;

/**
 * Unlike the library's polyline edge style, this stub has no source arrow, so edges drawn with it
 * never show one.
 */
public class PolylineEdgeStyle implements B, Cloneable {

    private final aa renderer;
    private Pen pen = new Pen(Color.black, 1);
    private IArrow targetArrow = Arrow.NONE;
    private double smoothingLength;

    public PolylineEdgeStyle() {
        this(new aa());
    }

    public PolylineEdgeStyle(aa renderer) {
        this.renderer = renderer;
    }

    public Pen getPen() {
        return pen;
    }

    public void setPen(Pen pen) {
        this.pen = pen;
    }

    public IArrow getTargetArrow() {
        return targetArrow;
    }

    public void setTargetArrow(IArrow arrow) {
        this.targetArrow = arrow;
    }

    public double getSmoothingLength() {
        return smoothingLength;
    }

    public void setSmoothingLength(double length) {
        this.smoothingLength = length;
    }

    @Override
    public C np() {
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
