// Stand-in for the vendor's base chart renderer: a small working replacement on Swing.
package com.jidesoft.chart.render;

import java.awt.Color;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.style.ChartStyle;

/**
 * What point and bar renderers share: the outline and selection colours, and the style a point
 * is drawn in.
 */
public abstract class AbstractRenderer {

    private Color outlineColor = Color.DARK_GRAY;
    private Color selectionColor = new Color(51, 153, 255);
    private int outlineWidth = 1;
    /** Whether outlines are drawn on all shapes; subclasses read it while painting. */
    protected boolean alwaysShowOutlines;

    /**
     * The style of a point: the chart's style for its highlight when there is one, else the
     * style of its model.
     */
    public ChartStyle getStyle(Chart chart, ChartModel model, Chartable point, boolean selected, boolean highlighted, boolean focused) {
        ChartStyle style = null;
        if (point != null && point.getHighlight() != null) {
            style = chart.getHighlightStyle(point.getHighlight());
        }
        if (style == null) {
            style = chart.getStyle(model);
        }
        return style;
    }

    public Color getOutlineColor() {
        return outlineColor;
    }

    public void setOutlineColor(Color outlineColor) {
        this.outlineColor = outlineColor;
    }

    public Color getSelectionColor() {
        return selectionColor;
    }

    public void setSelectionColor(Color selectionColor) {
        this.selectionColor = selectionColor;
    }

    public int getOutlineWidth() {
        return outlineWidth;
    }

    public void setOutlineWidth(int outlineWidth) {
        this.outlineWidth = outlineWidth;
    }

    /** Sets the outline width, rounded to whole pixels. */
    public void setOutlineWidth(float outlineWidth) {
        setOutlineWidth(Math.round(outlineWidth));
    }

    /** Whether outlines are drawn on all shapes, not only selected ones. */
    public boolean isAlwaysShowOutlines() {
        return alwaysShowOutlines;
    }

    public void setAlwaysShowOutlines(boolean alwaysShowOutlines) {
        this.alwaysShowOutlines = alwaysShowOutlines;
    }
}
