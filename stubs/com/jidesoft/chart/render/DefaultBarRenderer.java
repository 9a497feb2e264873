// Stand-in for the vendor's default bar renderer: a small working replacement on Swing.
package com.jidesoft.chart.render;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.Positionable;

/**
 * Fills a bar with the bar colour of its style (brighter while highlighted) and outlines it
 * when selected, or always when set. Bars of no height are drawn unless told otherwise, and the
 * value of each bar can be written above it.
 */
public class DefaultBarRenderer extends AbstractRenderer implements BarRenderer {
    private boolean labelsVisible;
    private boolean zeroHeightBarsVisible = true;

    public DefaultBarRenderer() {
    }

    public boolean isLabelsVisible() {
        return labelsVisible;
    }

    /**
     * @param visible true to write the value of each bar above it
     */
    public void setLabelsVisible(boolean visible) {
        labelsVisible = visible;
    }

    public boolean isZeroHeightBarsVisible() {
        return zeroHeightBarsVisible;
    }

    /**
     * @param visible false to draw nothing for a bar of no height (or width, when bars lie down)
     */
    public void setZeroHeightBarsVisible(boolean visible) {
        zeroHeightBarsVisible = visible;
    }

    public Shape renderBar(Graphics2D g, Chart chart, ChartModel model, Chartable point, boolean selected,
            boolean highlighted, boolean focused, double x, double y, double width, double height) {
        ChartStyle style = getStyle(chart, model, point, selected, highlighted, focused);
        Shape bar = new Rectangle2D.Double(x, y, width, height);
        if (!zeroHeightBarsVisible && (width <= 0 || height <= 0)) {
            return bar;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            Paint paint = createBarPaint(chart, point, style, selected, highlighted, focused, (int) x, (int) y, (int) width, (int) height);
            g2.setPaint(paint != null ? paint : getBarColor(chart, point, style, selected, highlighted, focused));
            g2.fill(bar);
            if (selected || isAlwaysShowOutlines()) {
                g2.setStroke(new BasicStroke(getOutlineWidth()));
                g2.setColor(selected ? getSelectionColor() : getOutlineColor());
                g2.draw(bar);
            }
            if (labelsVisible) {
                renderBarLabel(g2, chart, model, point, selected, highlighted, focused, x, y, width, height);
            }
        }
        finally {
            g2.dispose();
        }
        return bar;
    }

    /**
     * @return a special paint for the bar (a gradient, a texture), or null to fill it with its
     *         bar colour; null here
     */
    protected Paint createBarPaint(Chart chart, Chartable point, ChartStyle style, boolean selected, boolean rollover,
            boolean focus, int x, int y, int width, int height) {
        return null;
    }

    /**
     * @return the bar colour of the style (grey without one), brighter while the bar is under
     *         the mouse
     */
    protected Color getBarColor(Chart chart, Chartable point, ChartStyle style, boolean selected, boolean rollover,
            boolean focus) {
        Color color = style == null || style.getBarColor() == null ? Color.GRAY : style.getBarColor();
        return rollover ? color.brighter() : color;
    }

    /**
     * Writes the value of the bar (its y position) centred above the bar, or inside its top when
     * there is no room above.
     */
    protected void renderBarLabel(Graphics2D g, Chart chart, ChartModel model, Chartable point, boolean selected,
            boolean rollover, boolean focus, double x, double y, double width, double height) {
        Positionable value = point == null ? null : point.getY();
        if (value == null) {
            return;
        }
        double v = value.position();
        String text = v == Math.rint(v) ? Long.toString((long) v) : String.format("%.2f", v);
        FontMetrics fm = g.getFontMetrics();
        int textX = (int) (x + (width - fm.stringWidth(text)) / 2);
        int textY = (int) y - 2;
        if (textY - fm.getAscent() < 0) {
            textY = (int) y + fm.getAscent() + 1;
        }
        g.setColor(chart != null && chart.getForeground() != null ? chart.getForeground() : Color.BLACK);
        g.drawString(text, textX, textY);
    }
}
