/*
 * Holds one time-borrow limit and its objects for the constraints table, and writes them as a
 * command. Its setters take a primitive float and a String rather than raw cell data. getLimit and
 * copyFrom turn a missing delay into 0, so a copy of a constraint whose delay is unset ends up
 * with 0 rather than null.
 */
package ui.data.timing.constraint.model;

import ui.data.timing.constraint.*;
import ui.utils.StringUtils2;

/**
 * Editable set_max_time_borrow as the constraints table edits it: the borrow limit on latches or
 * clocks.
 */
public class MaxTimeBorrow extends BaseConstraint implements ui.data.timing.constraint.MaxTimeBorrow {

    /**
     * Null until set; getLimit reports null as 0.
     */
    private Float delay;
    private String objects = "";

    public MaxTimeBorrow() {
    }

    @Override
    public int getTypeId() {
        return ConstraintType2.SET_MAX_TIME_BORROW.getId();
    }

    public Float getDelay() {
        return delay;
    }

    public String getObjects() {
        return objects;
    }

    /**
     * Returns the same text as getObjects; copyFrom reads the source through this name.
     */
    public String getObjectsString() {
        return objects;
    }

    public boolean setDelay(float value, boolean edit) {
        // A null delay never counts as equal, so the first setDelay always stores a value unless
        // the row is locked.
        if (isLocked() || (delay != null && delay.floatValue() == value)) {
            return false;
        }
        // The float is boxed once here, so later comparisons use floatValue.
        delay = Float.valueOf(value);
        markEdited(edit);
        return true;
    }

    public boolean setObjects(String value, boolean edit) {
        if (isLocked() || StringUtils2.isEqual(objects, value)) {
            return false;
        }
        objects = value;
        markEdited(edit);
        return true;
    }

    @Override
    public float getLimit() {
        // An unset delay reads as 0.
        return delay == null ? 0 : delay.floatValue();
    }

    @Override
    public boolean isForceBorrow() {
        // Always false; no field in this class turns borrowing on.
        return false;
    }

    @Override
    protected void copyFrom(Constraint src) {
        super.copyFrom(src);
        if (src instanceof ui.data.timing.constraint.MaxTimeBorrow) {
            ui.data.timing.constraint.MaxTimeBorrow c = (ui.data.timing.constraint.MaxTimeBorrow) src;
            // Taken through getLimit, so a source with no delay becomes Float 0 here, not null.
            delay = Float.valueOf(c.getLimit());
            objects = c.getObjectsString();
        }
    }

    /**
     * set_max_time_borrow delay objects
     */

    @Override
    public String getCmdStr() {
        // The command is the name followed by the formatted delay and then the objects.
        StringBuilder cmd = new StringBuilder(getType().getCmdStr());
        appendArg(cmd, formatNumber(delay));
        appendArg(cmd, objects);
        return cmd.toString();
    }
}
