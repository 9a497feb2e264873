// Stand-in for the vendor's mouse wheel zoomer: a small working replacement on Swing.
package com.jidesoft.chart.event;

import java.awt.Point;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.range.CategoryRange;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Range;

/**
 * Zooms a chart's axes in (wheel up) or out (wheel down) around the mouse or the chart's centre,
 * within optional limits, and tells its zoom listeners.
 */
public class MouseWheelZoomer implements MouseWheelListener {

    private static final double STEP = 1.2;

    private final Chart chart;
    private final boolean zoomX;
    private final boolean zoomY;
    private ZoomLocation zoomLocation = ZoomLocation.MOUSE_CURSOR;
    private Range<?> xLimits;
    private Range<?> yLimits;
    private final List<ZoomListener> listeners = new ArrayList<>();

    public MouseWheelZoomer(Chart chart) {
        this(chart, true, true);
    }

    public MouseWheelZoomer(Chart chart, boolean zoomX, boolean zoomY) {
        this.chart = chart;
        this.zoomX = zoomX;
        this.zoomY = zoomY;
    }

    public void setZoomLocation(ZoomLocation zoomLocation) {
        this.zoomLocation = zoomLocation;
    }

    /** The x range the zoom may not leave. */
    public void setXLimits(Range<?> xLimits) {
        this.xLimits = xLimits;
    }

    /** The y range the zoom may not leave. */
    public void setYLimits(Range<?> yLimits) {
        this.yLimits = yLimits;
    }

    public void addZoomListener(ZoomListener listener) {
        listeners.add(listener);
    }

    public void mouseWheelMoved(MouseWheelEvent e) {
        int notches = e.getWheelRotation();
        if (notches == 0) {
            return;
        }
        ZoomDirection direction = notches < 0 ? ZoomDirection.IN : ZoomDirection.OUT;
        double factor = Math.pow(STEP, Math.abs(notches));
        Point center = zoomLocation == ZoomLocation.MOUSE_CURSOR ? e.getPoint()
                : new Point(chart.getWidth() / 2, chart.getHeight() / 2);
        Point2D user = chart.calculateUserPoint(center);
        double scale = direction == ZoomDirection.IN ? 1 / factor : factor;
        if (zoomX) {
            zoom(chart.getXAxis(), user.getX(), scale, xLimits);
        }
        if (zoomY) {
            zoom(chart.getYAxis(), user.getY(), scale, yLimits);
        }
        chart.repaint();
        fireZoom(center, direction, factor);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void zoom(Axis axis, double around, double scale, Range<?> limits) {
        Range range = axis.getRange();
        double min = around - (around - range.minimum()) * scale;
        double max = around + (range.maximum() - around) * scale;
        if (limits != null) {
            min = Math.max(min, limits.minimum());
            max = Math.min(max, limits.maximum());
        }
        if (!(max > min)) {
            return;
        }
        if (range instanceof CategoryRange) {
            ((CategoryRange) range).setMinimum(min);
            ((CategoryRange) range).setMaximum(max);
        }
        else {
            axis.setRange(new NumericRange(min, max));
        }
    }

    /** Tells the listeners about a zoom by a factor around a pixel. */
    protected void fireZoom(Point zoomCenter, ZoomDirection zoomDirection, double factor) {
        fireZoom(new PointSelectionEvent(this, zoomCenter, zoomDirection, factor));
    }

    protected void fireZoom(ChartSelectionEvent event) {
        for (ZoomListener l : new ArrayList<>(listeners)) {
            l.zoomChanged(event);
        }
    }
}
