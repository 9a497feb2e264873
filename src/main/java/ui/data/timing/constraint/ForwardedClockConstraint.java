/*
 * Holds one forwarded clock as a generated clock with a name, master, source object and invert
 * flag. It builds the create_generated_clock command with a fixed multiply factor of 1. Each field
 * has an Object-taking setter that does nothing while locked or when the value is unchanged.
 * Otherwise the setter stores the value and marks the constraint edited according to the edit
 * flag. The checked flag works apart from these: toggling it also enables or disables the
 * constraint, and it is neither blocked by the lock nor marked as an edit.
 */
package ui.data.timing.constraint;

import ui.data.timing.xdc.constraint.GeneratedClock;
import ui.utils.StringUtils2;

/**
 * A forwarded clock proposed by the constraints wizard: a generated clock on an output whose
 * source is the register clock pin driving it. Only checked clocks are applied.
 */
public class ForwardedClockConstraint extends GeneratedClock {

    /**
     * New proposals start checked.
     */
    private boolean checked = true;
    private String clockName = "";
    private boolean invert = false;
    /**
     * masterItem and sourceItem are kept as raw objects and compared with Objects.equals, so an
     * equal but distinct instance counts as no change and is not stored.
     */
    private Object masterItem;
    private Object sourceItem;

    public ForwardedClockConstraint() {
    }

    @Override
    public int getTypeId() {
        return ConstraintType2.CREATE_GENERATED_CLOCK.getId();
    }

    public boolean isChecked() {
        return checked;
    }

    public String getClockName() {
        return clockName;
    }

    public boolean setClockName(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        String value = toText(data);
        if (StringUtils2.isEqual(clockName, value)) {
            return false;
        }
        clockName = value;
        markEdited(edit);
        return true;
    }

    public boolean getInvert() {
        return invert;
    }

    public boolean setInvert(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        boolean value = toBoolean(data);
        if (invert == value) {
            return false;
        }
        invert = value;
        markEdited(edit);
        return true;
    }

    public Object getMasterItem() {
        return masterItem;
    }

    public boolean setMasterItem(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        Object value = data;
        if (java.util.Objects.equals(masterItem, value)) {
            return false;
        }
        masterItem = value;
        markEdited(edit);
        return true;
    }

    public Object getSourceItem() {
        return sourceItem;
    }

    public boolean setSourceItem(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        Object value = data;
        if (java.util.Objects.equals(sourceItem, value)) {
            return false;
        }
        sourceItem = value;
        markEdited(edit);
        return true;
    }

    /**
     * Unlike the other setters, this ignores isLocked and never calls markEdited; it only keeps
     * the enabled state in step with the check box.
     */
    public boolean setChecked(Object value) {
        boolean check = toBoolean(value);
        if (check == checked) {
            return false;
        }
        checked = check;
        setEnabled(check);
        return true;
    }

    /**
     * create_generated_clock -name name -source master -multiply_by 1 [-invert] source
     */
    @Override
    public String getCmdStr() {
        StringBuilder cmd = new StringBuilder(getType().getCmdStr());
        appendOption(cmd, "-name", clockName);
        appendOption(cmd, "-source", masterItem);
        // The factor is always 1, so the clock keeps the master's period. -invert is added only
        // when invert is set, and the source object is written last as the positional argument.
        cmd.append(" -multiply_by 1");
        appendSwitch(cmd, invert, "-invert");
        appendArg(cmd, sourceItem);
        return cmd.toString();
    }
}
