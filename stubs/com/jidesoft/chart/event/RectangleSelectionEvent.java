// Stand-in for the vendor's rectangle zoom event: a small working replacement on Swing.
package com.jidesoft.chart.event;

import java.awt.Rectangle;

/**
 * A rectangle (in pixels) dragged out on a chart.
 */
public class RectangleSelectionEvent extends ChartSelectionEvent {

    public RectangleSelectionEvent(Object source, Rectangle rectangle) {
        super(source, rectangle);
    }

    public Rectangle getRectangle() {
        return (Rectangle) getLocation();
    }
}
