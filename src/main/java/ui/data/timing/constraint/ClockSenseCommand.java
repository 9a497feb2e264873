/*
 * Holds a set_clock_sense constraint as an editable sense, clock list and object list, and renders
 * them as command text. The edit-tracked setters refuse changes while the constraint is locked or
 * when the value is unchanged, and otherwise mark the edit. The plain setters write directly.
 * copyFrom fills the fields from any ClockSense.
 */
package ui.data.timing.constraint;

import ui.utils.StringUtils2;

/**
 * Editable set_clock_sense: the unateness given to clocks at the objects.
 */
public class ClockSenseCommand extends BaseConstraint implements ClockSense {

    /**
     * Starts as POSITIVE, but the plain setter and copyFrom can still make it null; getCmdStr
     * checks for that.
     */
    private SenseType sense = SenseType.POSITIVE;
    private String clocks = "";
    private String objects = "";

    public ClockSenseCommand() {
    }

    @Override
    public int getTypeId() {
        return ConstraintType2.SET_CLOCK_SENSE.getId();
    }

    public SenseType getSense() {
        return sense;
    }

    public void setSense(SenseType value) {
        sense = value;
    }

    public String getClocks() {
        return clocks;
    }

    public boolean setClocks(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        String value = toText(data);
        if (StringUtils2.isEqual(clocks, value)) {
            return false;
        }
        clocks = value;
        markEdited(edit);
        return true;
    }

    public void setClocks(String value) {
        clocks = value;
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

    public void setObjects(String value) {
        objects = value;
    }

    /**
     * Unlike setSense(SenseType), this refuses null, so it can never clear the sense. Returns true
     * only when a different sense was stored.
     */
    public boolean setSense(SenseType value, boolean edit) {
        if (isLocked() || value == null || value == sense) {
            return false;
        }
        sense = value;
        markEdited(edit);
        return true;
    }

    @Override
    protected void copyFrom(Constraint src) {
        super.copyFrom(src);
        if (src instanceof ClockSense) {
            ClockSense c = (ClockSense) src;
            sense = c.getSense();
            clocks = c.getClocks();
            objects = c.getObjects();
        }
    }

    /**
     * set_clock_sense -positive|-negative|-stop_propagation [-clocks clocks] objects
     */
    @Override
    public String getCmdStr() {
        StringBuilder cmd = new StringBuilder(getType().getCmdStr());
        // The null check keeps getOption from being called on a null sense; with no sense, no
        // sense switch is emitted.
        appendSwitch(cmd, sense != null, sense == null ? null : sense.getOption());
        appendOption(cmd, "-clocks", clocks);
        appendArg(cmd, objects);
        return cmd.toString();
    }
}
