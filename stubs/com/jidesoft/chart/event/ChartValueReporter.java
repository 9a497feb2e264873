// Stand-in for the vendor's chart value reporter: a small working replacement on Swing.
package com.jidesoft.chart.event;

import java.awt.geom.Point2D;
import java.text.DecimalFormat;

import com.jidesoft.chart.model.Chartable;

/**
 * Reports the values under a cross hair as the chart's tooltip.
 */
public class ChartValueReporter {

    private final ChartCrossHair crossHair;
    private final DecimalFormat format = new DecimalFormat("#.###");

    public ChartValueReporter(ChartCrossHair crossHair) {
        this.crossHair = crossHair;
        crossHair.addMoveListener(this::report);
    }

    /** The x value under the cross hair, or null. */
    public Double getChartX() {
        Chartable snapped = crossHair.getSnappedPoint();
        if (snapped != null && snapped.getX() != null) {
            return snapped.getX().position();
        }
        Point2D p = crossHair.getUserPosition();
        return p == null ? null : p.getX();
    }

    /** The y value under the cross hair, or null. */
    public Double getChartY() {
        Chartable snapped = crossHair.getSnappedPoint();
        if (snapped != null && snapped.getY() != null) {
            return snapped.getY().position();
        }
        Point2D p = crossHair.getUserPosition();
        return p == null ? null : p.getY();
    }

    private void report() {
        Chartable snapped = crossHair.getSnappedPoint();
        String text = null;
        if (snapped != null) {
            text = label(snapped.getX()) + ", " + label(snapped.getY());
        }
        else {
            Point2D p = crossHair.getUserPosition();
            if (p != null) {
                text = format.format(p.getX()) + ", " + format.format(p.getY());
            }
        }
        crossHair.getChart().setToolTipText(text);
    }

    private String label(com.jidesoft.range.Positionable p) {
        if (p instanceof com.jidesoft.range.Category) {
            return ((com.jidesoft.range.Category<?>) p).getName();
        }
        return p == null ? "" : format.format(p.position());
    }
}
