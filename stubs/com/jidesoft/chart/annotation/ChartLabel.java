// Stand-in for the vendor's chart text label: a small working replacement on Swing.
package com.jidesoft.chart.annotation;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.style.LabelStyle;
import com.jidesoft.range.Positionable;

/**
 * A text drawn centred at an x and y position of a chart, in a label style.
 */
public class ChartLabel implements Annotation {

    private Positionable x;
    private Positionable y;
    private String label;
    private LabelStyle labelStyle = new LabelStyle();
    private java.awt.Point pixelOffset = new java.awt.Point();

    public ChartLabel(String label) {
        this(null, null, label);
    }

    public ChartLabel(Positionable x, Positionable y, String label) {
        this.x = x;
        this.y = y;
        this.label = label;
    }

    public ChartLabel(Positionable x, Positionable y, String label, Color color, Font font) {
        this(x, y, label, new LabelStyle(color, font, 0));
    }

    public ChartLabel(Positionable x, Positionable y, String label, LabelStyle labelStyle) {
        this(x, y, label);
        this.labelStyle = labelStyle;
    }

    public Positionable getX() {
        return x;
    }

    public void setX(Positionable x) {
        this.x = x;
    }

    public Positionable getY() {
        return y;
    }

    public void setY(Positionable y) {
        this.y = y;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLabelStyle(LabelStyle labelStyle) {
        this.labelStyle = labelStyle;
    }

    public Color getColor() {
        return labelStyle.getColor();
    }

    public void setColor(Color color) {
        labelStyle.setColor(color);
    }

    public Font getFont() {
        return labelStyle.getFont();
    }

    public void setFont(Font font) {
        labelStyle.setFont(font);
    }

    /** A shift in pixels from the position. */
    public void setPixelOffset(java.awt.Point pixelOffset) {
        this.pixelOffset = pixelOffset == null ? new java.awt.Point() : pixelOffset;
    }

    public void draw(Graphics2D g, Chart chart) {
        if (x == null || y == null || label == null) {
            return;
        }
        Point2D p = chart.calculatePixelPoint2D(x.position(), y.position());
        drawAt(g, p.getX() + pixelOffset.x, p.getY() + pixelOffset.y);
    }

    /** Draws the text centred at a pixel point. */
    protected void drawAt(Graphics2D g, double px, double py) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            if (labelStyle.getFont() != null) {
                g2.setFont(labelStyle.getFont());
            }
            g2.setColor(labelStyle.getColor() == null ? Color.BLACK : labelStyle.getColor());
            FontMetrics fm = g2.getFontMetrics();
            AffineTransform t = g2.getTransform();
            g2.translate(px, py);
            if (labelStyle.getRotation() != 0) {
                g2.rotate(labelStyle.getRotation());
            }
            g2.drawString(label, -fm.stringWidth(label) / 2f, fm.getAscent() / 2f - 1);
            g2.setTransform(t);
        }
        finally {
            g2.dispose();
        }
    }
}
