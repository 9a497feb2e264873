package ui.data.timing.xdc.constraint.wizard;

import ui.data.SelectableObject;
import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ConstraintEquality;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.DelayType;

/**
 * A board delay the constraints wizard proposes from an output port back to an input port, with
 * its min and max delay. The index is its place in the wizard's table and the pin index the pin
 * within it.
 */
public class ExternalDelayConstraint extends BaseConstraint {

    private final long index;
    private final int pinIndex;
    private final SelectableObject outputPort;
    private final SelectableObject inputPort;
    private Float minDelay;
    private Float maxDelay;

    public ExternalDelayConstraint(long index, int pinIndex, SelectableObject outputPort, SelectableObject inputPort) {
        this.index = index;
        this.pinIndex = pinIndex;
        this.outputPort = outputPort;
        this.inputPort = inputPort;
    }

    @Override
    public int getTypeId() {
        return ConstraintType2.SET_EXTERNAL_DELAY.getId();
    }

    /** The entry's place in the wizard's table. */
    @Override
    public int getIndex() {
        return (int) index;
    }

    public int getPinIndex() {
        return pinIndex;
    }

    public SelectableObject getOutputPort() {
        return outputPort;
    }

    public SelectableObject getInputPort() {
        return inputPort;
    }

    public boolean isChecked() {
        return isEnabled();
    }

    /**
     * Takes a Boolean or the text "true" as the enabled state; returns whether it changed.
     */
    public boolean setEnabled(Object value) {
        boolean enabled = toBoolean(value);
        if (enabled == isEnabled()) {
            return false;
        }
        setEnabled(enabled);
        return true;
    }

    public Float getMinDelay() {
        return minDelay;
    }

    public Float getMaxDelay() {
        return maxDelay;
    }

    public String getMinDelayText() {
        return minDelay == null ? "" : String.valueOf(minDelay);
    }

    public String getMaxDelayText() {
        return maxDelay == null ? "" : String.valueOf(maxDelay);
    }

    public boolean setMinDelay(Object value, boolean edit) {
        Float delay = toFloat(value);
        if (isLocked() || ConstraintEquality.equalFloat(minDelay, delay)) {
            return false;
        }
        minDelay = delay;
        markEdited(edit, false);
        return true;
    }

    public boolean setMaxDelay(Object value, boolean edit) {
        Float delay = toFloat(value);
        if (isLocked() || ConstraintEquality.equalFloat(maxDelay, delay)) {
            return false;
        }
        maxDelay = delay;
        markEdited(edit, false);
        return true;
    }

    public boolean setMinDelay(String text) {
        return setMinDelay(text, true);
    }

    public boolean setMaxDelay(String text) {
        return setMaxDelay(text, true);
    }

    /** Which of min and max are given. */
    public DelayType getDelayType() {
        return DelayType.fromFlags(minDelay != null, maxDelay != null);
    }

    /**
     * One set_external_delay for each of the min and max delays given.
     */
    @Override
    public String getCmdStr() {
        StringBuilder cmd = new StringBuilder();
        String base = getType().getCmdStr() + " -from [get_ports " + name(outputPort) + "] -to [get_ports " + name(inputPort) + "]";
        if (minDelay != null) {
            cmd.append(base).append(" -min ").append(formatNumber(minDelay));
        }
        if (maxDelay != null) {
            cmd.append(cmd.length() > 0 ? "\n" : "").append(base).append(" -max ").append(formatNumber(maxDelay));
        }
        return cmd.toString();
    }

    private static String name(SelectableObject port) {
        return port == null ? "" : port.getName();
    }
}
