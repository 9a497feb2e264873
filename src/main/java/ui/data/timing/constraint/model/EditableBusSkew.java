/*
 * Holds the skew value, edge and setup/hold choice of a set_bus_skew command, on top of the path
 * points EditablePathException keeps. Only the skew has an editing setter with the lock and
 * unchanged checks; the edge is set through a protected method. getCmdStr writes the setup/hold
 * and edge options, then the points, then the skew.
 */
package ui.data.timing.constraint.model;

import ui.data.timing.constraint.*;
import ui.utils.StringUtils2;

/**
 * Editable set_bus_skew as the constraints table edits it.
 */
public class EditableBusSkew extends EditablePathException implements SkewConstraint {

    private Float skew;
    /**
     * setEdgeMode turns null into UNSPECIFIED.
     */
    private Edge edgeMode = Edge.UNSPECIFIED;
    private SetupHoldType setupHoldType = SetupHoldType.DEFAULT;

    public EditableBusSkew() {
    }

    @Override
    public int getTypeId() {
        return ConstraintType2.SET_BUS_SKEW.getId();
    }

    public Float getSkew() {
        return skew;
    }

    public Float getBusSkew() {
        return skew;
    }

    /**
     * Returns true only when stored: a locked constraint or a value equal to the current one by
     * equalFloat returns false without markEdited.
     */
    public boolean setBusSkew(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        Float value = toFloat(data);
        if (ConstraintEquality.equalFloat(skew, value)) {
            return false;
        }
        skew = value;
        markEdited(edit);
        return true;
    }

    public Edge getEdgeMode() {
        return edgeMode;
    }

    public SetupHoldType getSetupHoldType() {
        return setupHoldType;
    }

    public void setSetupHoldType(SetupHoldType value) {
        setupHoldType = value;
    }

    protected void setEdgeMode(Edge edge) {
        edgeMode = edge == null ? Edge.UNSPECIFIED : edge;
    }

    @Override
    protected void copyFrom(Constraint src) {
        super.copyFrom(src);
        // Only skew and edge come from a BusSkew source; the setup/hold choice keeps its current
        // value.
        if (src instanceof BusSkew) {
            BusSkew c = (BusSkew) src;
            skew = c.getSkew();
            edgeMode = c.getEdgeMode();
        }
    }

    /**
     * set_bus_skew [-setup|-hold] [-rise|-fall] points skew
     */

    @Override
    public String getCmdStr() {
        StringBuilder cmd = new StringBuilder(getType().getCmdStr());
        // Both switches are always passed as true; the option text of each enum value decides what
        // is written.
        appendSwitch(cmd, true, setupHoldType.getOption());
        appendSwitch(cmd, true, edgeMode.getOption());
        appendPoints(cmd);
        appendArg(cmd, formatNumber(skew));
        return cmd.toString();
    }
}
