package ui.data.timing.constraint.model;

import ui.data.timing.constraint.*;
import ui.utils.StringUtils2;

/**
 * A bus skew made in the bus skew dialog.
 */
public class BusSkewConstraint extends EditableBusSkew {


    public BusSkewConstraint() {
    }

    public Edge getEdge() {
        return getEdgeMode();
    }

    public void setEdge(Edge edge) {
        setEdgeMode(edge);
    }

    public void setSkew(Float value) {
        setBusSkew(value, false);
    }
}
