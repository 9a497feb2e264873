/*
 * Holds the editable fields of one set_data_check row (check value, setup/hold choice and clock)
 * on top of the start and end points kept by TimingRowEditor, and rebuilds its Tcl command from
 * them. Each field has two setters. The Object setter used for edits refuses changes while the row
 * is locked, converts the input, returns false when the value is unchanged, and otherwise stores
 * it and calls markEdited with the caller's flag. The typed setter stores without any check.
 * copyFrom fills the fields from any CheckConstraint, so a record read from the design can become
 * an editable copy.
 */
package ui.data.timing.constraint;

import ui.utils.StringUtils2;

/**
 * Editable set_data_check: a setup or hold check from a related pin to a constrained pin.
 */
public class DataCheckRecord extends TimingRowEditor implements CheckConstraint {

    /**
     * Null means no check value has been set; getCheckValueString then returns null rather than
     * text.
     */
    private Float checkValue;
    private SetupHoldType setupHold = SetupHoldType.SETUP;
    private String clock = "";

    public DataCheckRecord() {
    }

    @Override
    public int getTypeId() {
        return ConstraintType2.SET_DATA_CHECK.getId();
    }

    public Float getCheckValue() {
        return checkValue;
    }

    /**
     * Returns true only when the stored value changed; false covers both a locked row and a value
     * that ConstraintEquality.equalFloat finds equal to the current one.
     */
    public boolean setCheckValue(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        Float value = toFloat(data);
        if (ConstraintEquality.equalFloat(checkValue, value)) {
            return false;
        }
        checkValue = value;
        markEdited(edit);
        return true;
    }

    public void setCheckValue(Float value) {
        checkValue = value;
    }

    public SetupHoldType getSetupHold() {
        return setupHold;
    }

    /**
     * Reads the same field as getSetupHold under a second name.
     */
    public SetupHoldType getCheckType() {
        return setupHold;
    }

    public boolean setSetupHold(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        SetupHoldType value = SetupHoldType.fromString(data);
        if (setupHold == value) {
            return false;
        }
        setupHold = value;
        markEdited(edit);
        return true;
    }

    public void setCheckType(SetupHoldType value) {
        setupHold = value;
    }

    public String getClock() {
        return clock;
    }

    public boolean setClock(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        String value = toText(data);
        if (StringUtils2.isEqual(clock, value)) {
            return false;
        }
        clock = value;
        markEdited(edit);
        return true;
    }

    public void setClock(String value) {
        clock = value;
    }

    /**
     * The related pin's text, whatever edge it is given for.
     */
    @Override
    public String getFrom() {
        return getStartPoints();
    }

    public Edge getFromEdge() {
        return getStartTransition();
    }

    /**
     * The constrained pin's text, whatever edge it is given for.
     */
    @Override
    public String getTo() {
        return getEndPoints();
    }

    public Edge getToEdge() {
        return getEndTransition();
    }

    @Override
    public String getCheckValueString() {
        return checkValue == null ? null : String.valueOf(checkValue);
    }

    @Override
    public String getClocksString() {
        return clock;
    }

    @Override
    protected void copyFrom(Constraint src) {
        super.copyFrom(src);
        if (src instanceof CheckConstraint) {
            CheckConstraint c = (CheckConstraint) src;
            checkValue = c.getCheckValue();
            setupHold = c.getSetupHold();
            // A null clock string from the source becomes empty text, so clock stays non-null like
            // its initial value.
            clock = c.getClocksString() == null ? "" : c.getClocksString();
        }
    }

    /**
     * set_data_check from/to pins [-setup|-hold] [-clock clock] value
     */
    @Override
    public String getCmdStr() {
        StringBuilder cmd = new StringBuilder(getType().getCmdStr());
        appendPoints(cmd);
        // The switch is always written for this command: the condition is fixed to true, and the
        // setup or hold choice supplies the option.
        appendSwitch(cmd, true, setupHold.getOption());
        appendOption(cmd, "-clock", clock);
        appendArg(cmd, formatNumber(checkValue));
        return cmd.toString();
    }
}
