// Stand-in for the vendor's point renderer contract: a small working replacement on Swing.
package com.jidesoft.chart.render;

import java.awt.Graphics;
import java.awt.Shape;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.Chartable;

/**
 * Draws a chart point at a pixel position and returns the shape drawn (for hit testing).
 */
public interface PointRenderer {

    Shape renderPoint(Graphics g, Chart chart, ChartModel model, Chartable point, boolean selected,
            boolean highlighted, boolean focused, int x, int y);
}
