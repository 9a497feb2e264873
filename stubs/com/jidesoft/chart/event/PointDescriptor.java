// Stand-in for the vendor's chart point descriptor: a small working replacement on Swing.
package com.jidesoft.chart.event;

import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.Chartable;

/**
 * A point of a chart model together with its index in the model.
 */
public class PointDescriptor {

    private final Chartable point;
    private final int index;
    private final ChartModel model;

    public PointDescriptor(Chartable point, int index, ChartModel model) {
        this.point = point;
        this.index = index;
        this.model = model;
    }

    public Chartable getPoint() {
        return point;
    }

    public int getIndex() {
        return index;
    }

    public ChartModel getModel() {
        return model;
    }
}
