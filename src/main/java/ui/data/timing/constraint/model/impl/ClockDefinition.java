package ui.data.timing.constraint.model.impl;

import ui.data.SelectableObject;
import ui.data.timing.constraint.ClockConstraintImpl;
import ui.data.timing.constraint.ConstraintEquality;
import ui.data.timing.constraint.model.types.PrimaryClockSetting;

/**
 * A primary clock row of the constraints wizard: a create_clock with its jitter, the object it
 * is defined on and whether the user picked it. Generated clocks found on the same objects are
 * listed too but not offered as primary clocks.
 */
public class ClockDefinition extends ClockConstraintImpl implements PrimaryClockSetting {

    private Float jitter;
    private boolean selected;
    private boolean generated;
    private SelectableObject sourceObject;

    public ClockDefinition() {
    }

    public ClockDefinition(SelectableObject sourceObject, boolean generated) {
        this.sourceObject = sourceObject;
        this.generated = generated;
    }

    public SelectableObject getSourceObject() {
        return sourceObject;
    }

    public boolean isGenerated() {
        return generated;
    }

    @Override
    public boolean isPrimaryClock() {
        return !generated;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    /**
     * A Boolean or the text "true" selects the row; returns whether the selection changed.
     */
    public boolean setSelected(Object data) {
        boolean value = data instanceof Boolean ? ((Boolean) data).booleanValue() : data != null && Boolean.parseBoolean(data.toString());
        if (value == selected) {
            return false;
        }
        selected = value;
        return true;
    }

    public Float getJitter() {
        return jitter;
    }

    public String getJitterText() {
        return jitter == null ? null : String.valueOf(jitter);
    }

    /**
     * Text that does not parse as a number clears the jitter.
     */
    public boolean setJitter(Object data, boolean edit) {
        Float value;
        try {
            value = data == null || data.toString().trim().isEmpty() ? null : Float.valueOf(data.toString().trim());
        } catch (NumberFormatException e) {
            value = null;
        }
        if (isLocked() || ConstraintEquality.equalFloat(jitter, value)) {
            return false;
        }
        jitter = value;
        markEdited(edit, false);
        return true;
    }

    public boolean setPeriod(Object data, boolean edit) {
        return updatePeriod(data, edit);
    }

    public boolean setWaveformRise(Object data, boolean edit) {
        return updateWaveformRise(data, edit);
    }

    public boolean setWaveformFall(Object data, boolean edit) {
        return updateWaveformFall(data, edit);
    }

    /**
     * The create_clock command, followed by set_input_jitter when a jitter is given.
     */
    @Override
    public String getCmdStr() {
        String cmd = super.getCmdStr();
        if (jitter != null && jitter.floatValue() > 0) {
            cmd += "\nset_input_jitter " + getClockName() + " " + jitter;
        }
        return cmd;
    }
}
