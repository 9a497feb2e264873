// Stand-in for the vendor's default bar renderer: a small working replacement on Swing.
package com.jidesoft.chart.render;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.style.ChartStyle;

/**
 * Fills a bar with the bar colour of its style (brighter while highlighted) and outlines it
 * when selected, or always when set.
 */
public class DefaultBarRenderer extends AbstractRenderer implements BarRenderer {

    public DefaultBarRenderer() {
    }

    public Shape renderBar(Graphics2D g, Chart chart, ChartModel model, Chartable point, boolean selected,
            boolean highlighted, boolean focused, double x, double y, double width, double height) {
        ChartStyle style = getStyle(chart, model, point, selected, highlighted, focused);
        Shape bar = new Rectangle2D.Double(x, y, width, height);
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            Color color = style == null || style.getBarColor() == null ? Color.GRAY : style.getBarColor();
            g2.setColor(highlighted ? color.brighter() : color);
            g2.fill(bar);
            if (selected || isAlwaysShowOutlines()) {
                g2.setStroke(new BasicStroke(getOutlineWidth()));
                g2.setColor(selected ? getSelectionColor() : getOutlineColor());
                g2.draw(bar);
            }
        }
        finally {
            g2.dispose();
        }
        return bar;
    }
}
