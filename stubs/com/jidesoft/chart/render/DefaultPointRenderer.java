// Stand-in for the vendor's default point renderer: a small working replacement on Swing.
package com.jidesoft.chart.render;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.PointShape;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.style.ChartStyle;

/**
 * Draws a point as the shape and size of its style, filled except for circles, with an outline
 * when selected (or always, when set).
 */
public class DefaultPointRenderer extends AbstractPointRenderer {

    public DefaultPointRenderer() {
    }

    @Override
    public Shape renderPoint(Graphics g, Chart chart, ChartModel model, Chartable point, boolean selected,
            boolean highlighted, boolean focused, int x, int y) {
        ChartStyle style = getStyle(chart, model, point, selected, highlighted, focused);
        if (style == null || !style.isPointsVisible()) {
            return null;
        }
        Shape shape = createShape(style.getPointShape(), x, y, style.getPointSize() + (highlighted ? 2 : 0));
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(style.getPointColor() == null ? Color.BLACK : style.getPointColor());
            if (style.getPointShape() == PointShape.CIRCLE || style.getPointShape() == PointShape.BOX) {
                g2.draw(shape);
            }
            else {
                g2.fill(shape);
            }
            if (selected || isAlwaysShowOutlines()) {
                g2.setStroke(new BasicStroke(getOutlineWidth()));
                g2.setColor(selected ? getSelectionColor() : getOutlineColor());
                g2.draw(shape);
            }
        }
        finally {
            g2.dispose();
        }
        return shape;
    }

    /** The outline of a point shape of a size centred at a pixel. */
    public static Shape createShape(PointShape pointShape, double x, double y, double size) {
        double h = size / 2.0;
        switch (pointShape == null ? PointShape.DISC : pointShape) {
            case SQUARE:
            case BOX:
                return new Rectangle2D.Double(x - h, y - h, size, size);
            case DIAMOND: {
                Path2D.Double p = new Path2D.Double();
                p.moveTo(x, y - h);
                p.lineTo(x + h, y);
                p.lineTo(x, y + h);
                p.lineTo(x - h, y);
                p.closePath();
                return p;
            }
            case UP_TRIANGLE: {
                Path2D.Double p = new Path2D.Double();
                p.moveTo(x, y - h);
                p.lineTo(x + h, y + h);
                p.lineTo(x - h, y + h);
                p.closePath();
                return p;
            }
            case DOWN_TRIANGLE: {
                Path2D.Double p = new Path2D.Double();
                p.moveTo(x - h, y - h);
                p.lineTo(x + h, y - h);
                p.lineTo(x, y + h);
                p.closePath();
                return p;
            }
            default:
                return new Ellipse2D.Double(x - h, y - h, size, size);
        }
    }
}
