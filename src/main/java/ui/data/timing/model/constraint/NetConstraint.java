package ui.data.timing.model.constraint;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ConstraintEquality;
import ui.data.timing.constraint.ConstraintType2;

/**
 * A switching activity row of the power constraint tables: the static probability and toggle
 * rate set on a net, and whether the row is to be applied.
 */
public class NetConstraint extends BaseConstraint {

    private Float staticProbability;
    private Float toggleRate;
    private boolean checked = true;
    private String warning = "";

    public NetConstraint() {
    }

    @Override
    public int getTypeId() {
        return ConstraintType2.UNSUPPORTED.getId();
    }

    public Float getStaticProbability() {
        return staticProbability;
    }

    public Float getToggleRate() {
        return toggleRate;
    }

    public boolean setStaticProbability(Object value, boolean edit) {
        Float probability = toFloat(value);
        if (isLocked() || ConstraintEquality.equalFloat(staticProbability, probability)) {
            return false;
        }
        staticProbability = probability;
        markEdited(edit, false);
        return true;
    }

    public boolean setToggleRate(Object value, boolean edit) {
        Float rate = toFloat(value);
        if (isLocked() || ConstraintEquality.equalFloat(toggleRate, rate)) {
            return false;
        }
        toggleRate = rate;
        markEdited(edit, false);
        return true;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Takes a Boolean or the text "true" as the checked state; returns whether it changed.
     */
    public boolean applyValue(Object value) {
        boolean check = toBoolean(value);
        if (check == checked) {
            return false;
        }
        checked = check;
        return true;
    }

    public String getWarning() {
        return warning;
    }

    /** "" clears the warning. */
    public void setWarning(String warning) {
        this.warning = warning == null ? "" : warning;
    }

    /**
     * set_switching_activity -static_probability p -toggle_rate r, without objects: subclasses
     * that know their object add it.
     */
    @Override
    public String getCmdStr() {
        StringBuilder cmd = new StringBuilder("set_switching_activity");
        appendOption(cmd, "-static_probability", formatNumber(staticProbability));
        appendOption(cmd, "-toggle_rate", formatNumber(toggleRate));
        return cmd.toString();
    }
}
