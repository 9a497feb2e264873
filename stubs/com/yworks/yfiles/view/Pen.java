// Stand-in for the graph library's pen: paint, thickness and dash style, applied to a graphics context with c().
package com.yworks.yfiles.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;

public class Pen implements Cloneable {

    private Paint paint;
    private double thickness;
    private DashStyle dashStyle = DashStyle.SOLID;
    private boolean frozen;

    public Pen(Paint paint, double thickness) {
        this.paint = paint;
        this.thickness = thickness;
    }

    public Pen(Paint paint) {
        this(paint, 1.0);
    }

    /** A light gray pen of thickness 1. */
    public static Pen getLightGray() {
        Pen p = new Pen(Color.lightGray, 1.0);
        p.frozen = true;
        return p;
    }

    public Paint getPaint() {
        return paint;
    }

    public double getThickness() {
        return thickness;
    }

    public void setThickness(double thickness) {
        check();
        this.thickness = thickness;
    }

    public void setDashStyle(DashStyle dashStyle) {
        check();
        this.dashStyle = dashStyle == null ? DashStyle.SOLID : dashStyle;
    }

    /** Makes this pen unchangeable. */
    public void Fg() {
        frozen = true;
    }

    /** A changeable copy of this pen. */
    public Pen arx() {
        Pen p = new Pen(paint, thickness);
        p.dashStyle = dashStyle;
        return p;
    }

    /** Sets paint and stroke of the graphics context to this pen. */
    public void c(Graphics2D g) {
        g.setPaint(paint);
        float t = (float) thickness;
        float[] dashes = dashStyle.dashes(t);
        g.setStroke(dashes == null ? new BasicStroke(t) : new BasicStroke(t, BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_MITER, 10f, dashes, dashStyle.phase(t)));
    }

    private void check() {
        if (frozen) {
            throw new IllegalStateException("This pen can not be changed");
        }
    }
}
