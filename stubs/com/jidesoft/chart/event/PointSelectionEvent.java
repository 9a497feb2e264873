// Stand-in for the vendor's point zoom event: a small working replacement on Swing.
package com.jidesoft.chart.event;

import java.awt.Point;

/**
 * A zoom in or out by a factor around a pixel point.
 */
public class PointSelectionEvent extends ChartSelectionEvent {

    private final ZoomDirection zoomDirection;
    private final double zoomFactor;

    public PointSelectionEvent(Object source, Point location, ZoomDirection zoomDirection, double zoomFactor) {
        super(source, location);
        this.zoomDirection = zoomDirection;
        this.zoomFactor = zoomFactor;
    }

    public Point getPoint() {
        return (Point) getLocation();
    }

    public double getZoomFactor() {
        return zoomFactor;
    }
}
