package ui.data.timing.constraint.model;

import ui.data.SelectableObject;
import ui.data.timing.constraint.ClockConstraintImpl;
import ui.data.timing.constraint.ConstraintType2;

/**
 * A generated clock row of the constraints wizard: a clock divided down from its master on the
 * object it is found on.
 */
public class ClockConstraint extends ClockConstraintImpl {

    private SelectableObject clockObject;
    private Object hierItem;

    public ClockConstraint() {
    }

    public ClockConstraint(SelectableObject clockObject, Object hierItem) {
        this.clockObject = clockObject;
        this.hierItem = hierItem;
    }

    @Override
    public int getTypeId() {
        return ConstraintType2.CREATE_GENERATED_CLOCK.getId();
    }

    /** The object whose icon the row shows. */
    public SelectableObject getClockObject() {
        return clockObject;
    }

    /** The hierarchy item the clock is found on. */
    public Object getHierItem() {
        return hierItem;
    }

    public Integer getDivideFactor() {
        return getDivideBy();
    }

    public String getDivideText() {
        Integer divide = getDivideBy();
        return divide == null ? "" : String.valueOf(divide);
    }

    /**
     * Returns whether the text was taken: empty text clears the factor, other text must be a
     * positive whole number.
     */
    public boolean setDivideText(String text) {
        String value = text == null ? "" : text.trim();
        if (!value.isEmpty()) {
            try {
                if (Integer.parseInt(value) <= 0) {
                    return false;
                }
            } catch (NumberFormatException e) {
                return false;
            }
        }
        setDivideBy(value, true);
        return true;
    }

    /**
     * create_generated_clock -name name -source master -divide_by n source
     */
    @Override
    public String getCmdStr() {
        StringBuilder cmd = new StringBuilder(getType().getCmdStr());
        appendOption(cmd, "-name", getClockName());
        appendOption(cmd, "-source", getMaster());
        appendOption(cmd, "-divide_by", getDivideBy());
        appendSwitch(cmd, isInverted(), "-invert");
        appendArg(cmd, getSource() != null ? getSource() : clockObject);
        return cmd.toString();
    }
}
