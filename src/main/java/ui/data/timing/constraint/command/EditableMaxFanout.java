/*
 * Holds the fanout limit and target objects of one set_max_fanout row and writes it back as a
 * command. Both setters return false when locked or unchanged, and otherwise store the value and
 * mark the row edited. getPorts and getObjectsString return the same field, so the MaxFanout view
 * and the table read one value.
 */
package ui.data.timing.constraint.command;

import ui.data.timing.constraint.*;
import ui.utils.StringUtils2;

/**
 * Editable set_max_fanout as the constraints table edits it.
 */
public class EditableMaxFanout extends BaseConstraint implements MaxFanout {

    private Float fanout;
    private String ports = "";

    public EditableMaxFanout() {
    }

    @Override
    public int getTypeId() {
        return ConstraintType2.SET_MAX_FANOUT.getId();
    }

    public Float getFanout() {
        return fanout;
    }

    public boolean setFanout(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        Float value = toFloat(data);
        // Compared with ConstraintEquality.equalFloat, so an unchanged limit is neither stored nor
        // marked as an edit.
        if (ConstraintEquality.equalFloat(fanout, value)) {
            return false;
        }
        fanout = value;
        markEdited(edit);
        return true;
    }

    public String getPorts() {
        return ports;
    }

    public String getObjectsString() {
        return ports;
    }

    public boolean setPorts(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        String value = toText(data);
        if (StringUtils2.isEqual(ports, value)) {
            return false;
        }
        ports = value;
        markEdited(edit);
        return true;
    }

    @Override
    public String getFanoutString() {
        // A null fanout gives null text rather than going through formatNumber.
        return fanout == null ? null : formatNumber(fanout);
    }

    @Override
    protected void copyFrom(Constraint src) {
        super.copyFrom(src);
        if (src instanceof MaxFanout) {
            MaxFanout c = (MaxFanout) src;
            fanout = c.getFanout();
            // Objects are read through getObjectsString, which the MaxFanout defaults also return
            // as getPorts and getObjectText.
            ports = c.getObjectsString();
        }
    }

    /**
     * set_max_fanout fanout objects
     */

    @Override
    public String getCmdStr() {
        StringBuilder cmd = new StringBuilder(getType().getCmdStr());
        // The fanout comes before the objects, the order the command takes.
        appendArg(cmd, formatNumber(fanout));
        appendArg(cmd, ports);
        return cmd.toString();
    }
}
