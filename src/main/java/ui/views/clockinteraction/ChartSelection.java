package ui.views.clockinteraction;

import com.jidesoft.chart.model.ChartPoint;
import com.jidesoft.chart.model.Highlight;
import com.jidesoft.range.Positionable;

/**
 * A chart point that knows its index in its series, so a selection model over indices can tell
 * whether the point is selected. The coordinates are either numbers or categories.
 */
public class ChartSelection extends ChartPoint {

    private final int index;

    /** A point between two categories, such as a source and a destination clock. */
    public ChartSelection(Positionable x, Positionable y, int index) {
        super(x, y);
        this.index = index;
    }

    /** A numeric point drawn with the given highlight. */
    public ChartSelection(double x, double y, Highlight highlight, int index) {
        super(x, y, highlight);
        this.index = index;
    }

    /** Position of the point in its series. */
    public int getIndex() {
        return index;
    }
}
