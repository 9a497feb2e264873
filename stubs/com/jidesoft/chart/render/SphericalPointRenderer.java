// Stand-in for the vendor's shaded sphere point renderer: a small working replacement on Swing.
package com.jidesoft.chart.render;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RadialGradientPaint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.style.ChartStyle;

/**
 * Draws points as balls: discs shaded from a highlight at the upper left to the point colour.
 */
public class SphericalPointRenderer extends AbstractPointRenderer {

    public SphericalPointRenderer() {
    }

    @Override
    public Shape renderPoint(Graphics g, Chart chart, ChartModel model, Chartable point, boolean selected,
            boolean highlighted, boolean focused, int x, int y) {
        ChartStyle style = getStyle(chart, model, point, selected, highlighted, focused);
        if (style == null || !style.isPointsVisible()) {
            return null;
        }
        double size = style.getPointSize() + (highlighted ? 2 : 0);
        Shape shape = new Ellipse2D.Double(x - size / 2, y - size / 2, size, size);
        Color base = style.getPointColor() == null ? Color.GRAY : style.getPointColor();
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            float radius = (float) Math.max(1, size / 2);
            g2.setPaint(new RadialGradientPaint(new Point2D.Double(x - size / 6, y - size / 6), radius,
                    new float[] {0f, 1f}, new Color[] {Color.WHITE, base}));
            g2.fill(shape);
            if (selected) {
                g2.setColor(getSelectionColor());
                g2.draw(shape);
            }
        }
        finally {
            g2.dispose();
        }
        return shape;
    }
}
