/*
 * Holds the clock name and jitter of one set_input_jitter row and writes it back as a command. The
 * Object-taking setters return false when locked or unchanged, and otherwise store the value and
 * mark the row edited. The String clock setter assigns without those checks. The jitter is kept as
 * a Float and exposed to the InputJitter view as a Double and as text.
 */
package ui.data.timing.constraint.command;

import ui.data.timing.constraint.*;
import ui.utils.StringUtils2;

/**
 * Editable set_input_jitter as the constraints table edits it.
 */
public class EditableInputJitter extends BaseConstraint implements InputJitter {

    private String clockName = "";
    private Float jitter;

    public EditableInputJitter() {
    }

    @Override
    public int getTypeId() {
        return ConstraintType2.SET_INPUT_JITTER.getId();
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

    public void setClockName(String value) {
        clockName = value;
    }

    public Float getJitter() {
        return jitter;
    }

    public boolean setJitter(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        Float value = toFloat(data);
        // Compared with ConstraintEquality.equalFloat rather than by reference, and an unchanged
        // value is not marked as an edit.
        if (ConstraintEquality.equalFloat(jitter, value)) {
            return false;
        }
        jitter = value;
        markEdited(edit);
        return true;
    }

    @Override
    public Double getInputJitter() {
        return jitter == null ? null : Double.valueOf(jitter.doubleValue());
    }

    @Override
    public String getInputJitterString() {
        // Uses Float's own text, so 0.5f gives "0.5", while getCmdStr goes through formatNumber
        // instead.
        return jitter == null ? null : String.valueOf(jitter);
    }

    @Override
    protected void copyFrom(Constraint src) {
        super.copyFrom(src);
        if (src instanceof InputJitter) {
            InputJitter c = (InputJitter) src;
            clockName = c.getClockName();
            // Takes the source's getJitter; for sources using the interface default, that narrows
            // their double to float.
            jitter = c.getJitter();
        }
    }

    /**
     * set_input_jitter clock jitter
     */

    @Override
    public String getCmdStr() {
        StringBuilder cmd = new StringBuilder(getType().getCmdStr());
        // The clock comes first, then the formatted jitter, both as positional arguments.
        appendArg(cmd, clockName);
        appendArg(cmd, formatNumber(jitter));
        return cmd.toString();
    }
}
