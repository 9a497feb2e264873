package ui.data.timing.model.constraint;

import ui.data.SelectableObject;

/**
 * A switching activity constraint on a design object, as the power constraint panel edits it.
 * A constraint is constrained once it is checked and has both values.
 */
public class PowerConstraint extends NetConstraint {

    private Object object;

    public PowerConstraint() {
    }

    public Object getObject() {
        return object;
    }

    protected void setConstraintObject(Object object) {
        this.object = object;
    }

    public Float getProbability() {
        return getStaticProbability();
    }

    public void setProbability(double value) {
        setStaticProbability(Double.valueOf(value), false);
    }

    public void setProbability(Float value) {
        setStaticProbability(value, false);
    }

    public void setToggleRate(int value) {
        setToggleRate(Integer.valueOf(value), false);
    }

    public void setToggleRate(Float value) {
        setToggleRate(value, false);
    }

    public void applyProbability(float value, boolean edit) {
        setStaticProbability(Float.valueOf(value), edit);
    }

    public void applyToggleRate(float value, boolean edit) {
        setToggleRate(Float.valueOf(value), edit);
    }

    public boolean isConstrained() {
        return isChecked() && getStaticProbability() != null && getToggleRate() != null;
    }

    /**
     * The activity command with the object it is set on.
     */
    @Override
    public String getCmdStr() {
        StringBuilder cmd = new StringBuilder(super.getCmdStr());
        if (object instanceof SelectableObject) {
            appendArg(cmd, "[get_nets {" + ((SelectableObject) object).getName() + "}]");
        }
        return cmd.toString();
    }
}
