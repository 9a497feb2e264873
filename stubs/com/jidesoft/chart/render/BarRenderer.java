// Stand-in for the vendor's bar renderer contract: a small working replacement on Swing.
package com.jidesoft.chart.render;

import java.awt.Graphics2D;
import java.awt.Shape;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.Chartable;

/**
 * Draws the bar of a chart point in a pixel rectangle and returns the shape drawn.
 */
public interface BarRenderer {

    Shape renderBar(Graphics2D g, Chart chart, ChartModel model, Chartable point, boolean selected,
            boolean highlighted, boolean focused, double x, double y, double width, double height);
}
