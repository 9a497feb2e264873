// Stand-in for the vendor's base point renderer: a small working replacement on Swing.
package com.jidesoft.chart.render;

import java.awt.Graphics;
import java.awt.Shape;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.Chartable;

/**
 * A renderer of chart points; subclasses draw the point.
 */
public abstract class AbstractPointRenderer extends AbstractRenderer implements PointRenderer {

    public abstract Shape renderPoint(Graphics g, Chart chart, ChartModel model, Chartable point, boolean selected,
            boolean highlighted, boolean focused, int x, int y);
}
