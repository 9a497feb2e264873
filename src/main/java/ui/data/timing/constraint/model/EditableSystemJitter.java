/*
 * Keeps one system jitter value for the constraints table and writes it as a command whose only
 * argument is that number. Its setter follows the same rule as the other editable constraints: a
 * locked or unchanged value is refused, and anything else is stored and marked edited.
 */
package ui.data.timing.constraint.model;

import ui.data.timing.constraint.*;
import ui.utils.StringUtils2;

/**
 * Editable set_system_jitter as the constraints table edits it.
 */
public class EditableSystemJitter extends BaseConstraint implements SystemJitter {

    /**
     * Null until set or copied.
     */
    private Float jitter;

    public EditableSystemJitter() {
    }

    @Override
    public int getTypeId() {
        return ConstraintType2.SET_SYSTEM_JITTER.getId();
    }

    public Float getJitter() {
        return jitter;
    }

    public boolean setJitter(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        Float value = toFloat(data);
        // Boxed comparison through equalFloat covers the null cases that == on Floats would get
        // wrong.
        if (ConstraintEquality.equalFloat(jitter, value)) {
            return false;
        }
        jitter = value;
        markEdited(edit);
        return true;
    }

    @Override
    protected void copyFrom(Constraint src) {
        // Only a SystemJitter source carries a jitter; any other source leaves the field as it was
        // after the base copy.
        super.copyFrom(src);
        if (src instanceof SystemJitter) {
            jitter = ((SystemJitter) src).getJitter();
        }
    }

    /**
     * set_system_jitter jitter
     */

    @Override
    public String getCmdStr() {
        // The formatted jitter is the only argument after the command name.
        StringBuilder cmd = new StringBuilder(getType().getCmdStr());
        appendArg(cmd, formatNumber(jitter));
        return cmd.toString();
    }
}
