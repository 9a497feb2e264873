/*
 * Holds a set_clock_uncertainty constraint: the uncertainty value, the setup/hold choice and an
 * object list. The from/to clocks and edges are kept by the TimingRowEditor base as start and end
 * points. The edit-tracked setters refuse changes while the constraint is locked or when the value
 * is unchanged, and otherwise mark the edit. The plain setters write directly. getCmdStr places
 * the base's points between the setup/hold switch and the value.
 */
package ui.data.timing.constraint;

import ui.utils.StringUtils2;
import ui.views.timing.points.model.ThroughPoint;

/**
 * Editable set_clock_uncertainty: an uncertainty between clocks (from/to) or on objects.
 */
public class ClockUncertaintyRecord extends TimingRowEditor implements ClockUncertainty {

    private Float uncertainty;
    private SetupHoldType setupHold = SetupHoldType.DEFAULT;
    private String objects = "";

    public ClockUncertaintyRecord() {
    }

    @Override
    public int getTypeId() {
        return ConstraintType2.SET_CLOCK_UNCERTAINTY.getId();
    }

    public Float getUncertainty() {
        return uncertainty;
    }

    /**
     * Parses with toFloat and compares through ConstraintEquality.equalFloat. Returns true only
     * when a new value was stored.
     */
    public boolean setUncertainty(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        Float value = toFloat(data);
        if (ConstraintEquality.equalFloat(uncertainty, value)) {
            return false;
        }
        uncertainty = value;
        markEdited(edit);
        return true;
    }

    public void setUncertainty(Float value) {
        uncertainty = value;
    }

    public SetupHoldType getSetupHold() {
        return setupHold;
    }

    public SetupHoldType getSetupHoldType() {
        return setupHold;
    }

    public boolean setSetupHold(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        // Parses with SetupHoldType.fromString; choosing the current type again returns false
        // without marking an edit.
        SetupHoldType value = SetupHoldType.fromString(data);
        if (setupHold == value) {
            return false;
        }
        setupHold = value;
        markEdited(edit);
        return true;
    }

    public void setSetupHoldType(SetupHoldType value) {
        setupHold = value;
    }

    public String getObjects() {
        return objects;
    }

    public boolean setObjects(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        String value = toText(data);
        if (StringUtils2.isEqual(objects, value)) {
            return false;
        }
        objects = value;
        markEdited(edit);
        return true;
    }

    /**
     * A null object list clears it to "".
     */
    public void setObjects(String value) {
        objects = value == null ? "" : value;
    }

    /**
     * The from/to accessors read the base class's start and end points, so the from clocks and the
     * start points are one field.
     */
    public String getFromClocks() {
        return getStartPoints();
    }

    public Edge getFromEdge() {
        return getStartTransition();
    }

    public String getToClocks() {
        return getEndPoints();
    }

    public Edge getToEdge() {
        return getEndTransition();
    }

    @Override
    protected void copyFrom(Constraint src) {
        // The base copy runs first, so the start and end points come from the source before the
        // fields here are filled.
        super.copyFrom(src);
        if (src instanceof ClockUncertainty) {
            ClockUncertainty c = (ClockUncertainty) src;
            uncertainty = c.getUncertainty();
            setupHold = c.getSetupHold();
            // Turns a null object list into "", as setObjects(String) does.
            objects = c.getObjects() == null ? "" : c.getObjects();
        }
    }

    /**
     * set_clock_uncertainty [-setup] [-hold] [from/to clocks] uncertainty [objects]
     */
    @Override
    public String getCmdStr() {
        StringBuilder cmd = new StringBuilder(getType().getCmdStr());
        appendSwitch(cmd, true, setupHold.getOption());
        // appendPoints comes from the base and writes the from/to part between the setup/hold
        // switch and the value.
        appendPoints(cmd);
        appendArg(cmd, formatNumber(uncertainty));
        appendArg(cmd, objects);
        return cmd.toString();
    }
}
