// Stand-in for the vendor's chart line marker: a small working replacement on Swing.
package com.jidesoft.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Line2D;

/**
 * A line across a chart's plot at a value of the x axis (vertical) or the y axis (horizontal),
 * with an optional label at one of its ends.
 */
public class LineMarker implements Drawable {

    private final Chart chart;
    private final Orientation orientation;
    private double value;
    private Color color;
    private Stroke stroke = new BasicStroke(1f);
    private String label;
    private LabelPlacement labelPlacement = LabelPlacement.NORTH_EAST;
    private boolean atFront;

    public LineMarker(Chart chart, Orientation orientation, double value, Color color) {
        this.chart = chart;
        this.orientation = orientation;
        this.value = value;
        this.color = color;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void setStroke(Stroke stroke) {
        this.stroke = stroke;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLabelPlacement(LabelPlacement labelPlacement) {
        this.labelPlacement = labelPlacement;
    }

    /** Whether the marker is drawn over the data (it always is here). */
    public void setAtFront(boolean atFront) {
        this.atFront = atFront;
    }

    public void draw(Graphics g) {
        Rectangle plot = chart.getPlotArea();
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setColor(color == null ? Color.GRAY : color);
        g2.setStroke(stroke);
        double x1;
        double y1;
        double x2;
        double y2;
        if (orientation == Orientation.vertical) {
            double px = chart.calculatePixelPoint2D(value, chart.getYAxis().minimum()).getX();
            x1 = px;
            x2 = px;
            y1 = plot.y;
            y2 = plot.y + plot.height;
        }
        else {
            double py = chart.calculatePixelPoint2D(chart.getXAxis().minimum(), value).getY();
            x1 = plot.x;
            x2 = plot.x + plot.width;
            y1 = py;
            y2 = py;
        }
        g2.draw(new Line2D.Double(x1, y1, x2, y2));
        if (label != null && !label.isEmpty()) {
            FontMetrics fm = g2.getFontMetrics();
            int w = fm.stringWidth(label);
            boolean west = labelPlacement.name().contains("WEST");
            boolean south = labelPlacement.name().startsWith("SOUTH");
            double lx = orientation == Orientation.vertical ? (west ? x1 - w - 2 : x1 + 2) : (west ? x1 + 2 : x2 - w - 2);
            double ly = orientation == Orientation.vertical ? (south ? y2 - 2 : y1 + fm.getAscent()) : (south ? y1 + fm.getAscent() + 1 : y1 - 2);
            g2.drawString(label, (float) lx, (float) ly);
        }
        g2.dispose();
    }
}
