// Stand-in for the vendor's chart selection event: a small working replacement on Swing.
package com.jidesoft.chart.event;

import java.util.EventObject;

/**
 * Says where (a point or a rectangle, in pixels) the user selected or zoomed on a chart.
 */
public class ChartSelectionEvent extends EventObject {

    private final Object location;

    public ChartSelectionEvent(Object source, Object location) {
        super(source);
        this.location = location;
    }

    public Object getLocation() {
        return location;
    }
}
