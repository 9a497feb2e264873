package ui.data.timing.xdc.constraint.wizard;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ClockConstraintImpl;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintEquality;
import ui.data.timing.constraint.ConstraintType2;

/**
 * A combinational path from an input port to an output port that the constraints wizard
 * constrains with input and output delays against a virtual clock. The index is the path's
 * place in the wizard's table and the pin index the pin within it.
 */
public class CombinationalConstraint extends BaseConstraint {

    /** Name of the virtual clock the delays refer to. */
    public static final String VIRTUAL_CLOCK = "virtual_clock";

    private final long index;
    private final int pinIndex;
    private final String inputPort;
    private final String outputPort;
    private Float inputMinDelay, inputMaxDelay, outputMinDelay, outputMaxDelay;
    private float clockPeriod;
    private final ClockConstraintImpl clockCommand = new ClockConstraintImpl();

    public CombinationalConstraint(long index, int pinIndex, String inputPort, String outputPort) {
        this.index = index;
        this.pinIndex = pinIndex;
        this.inputPort = inputPort == null ? "" : inputPort;
        this.outputPort = outputPort == null ? "" : outputPort;
        clockCommand.setClockName(VIRTUAL_CLOCK);
    }

    @Override
    public int getTypeId() {
        return ConstraintType2.SET_INPUT_DELAY.getId();
    }

    /** The entry's place in the wizard's table. */
    @Override
    public int getIndex() {
        return (int) index;
    }

    public int getPinIndex() {
        return pinIndex;
    }

    public String getInputPort() {
        return inputPort;
    }

    public String getOutputPort() {
        return outputPort;
    }

    public Boolean getSelected() {
        return Boolean.valueOf(isEnabled());
    }

    /**
     * Takes a Boolean or the text "true" as the selection; returns whether it changed.
     */
    public boolean setSelected(Object value) {
        boolean selected = toBoolean(value);
        if (selected == isEnabled()) {
            return false;
        }
        setEnabled(selected);
        return true;
    }

    public Float getInputMinDelay() {
        return inputMinDelay;
    }

    public Float getInputMaxDelay() {
        return inputMaxDelay;
    }

    public Float getOutputMinDelay() {
        return outputMinDelay;
    }

    public Float getOutputMaxDelay() {
        return outputMaxDelay;
    }

    public boolean setInputMinDelay(Object value) {
        Float delay = toFloat(value);
        if (ConstraintEquality.equalFloat(inputMinDelay, delay)) {
            return false;
        }
        inputMinDelay = delay;
        return true;
    }

    public boolean setInputMaxDelay(Object value) {
        Float delay = toFloat(value);
        if (ConstraintEquality.equalFloat(inputMaxDelay, delay)) {
            return false;
        }
        inputMaxDelay = delay;
        return true;
    }

    public boolean setOutputMinDelay(Object value) {
        Float delay = toFloat(value);
        if (ConstraintEquality.equalFloat(outputMinDelay, delay)) {
            return false;
        }
        outputMinDelay = delay;
        return true;
    }

    public boolean setOutputMaxDelay(Object value) {
        Float delay = toFloat(value);
        if (ConstraintEquality.equalFloat(outputMaxDelay, delay)) {
            return false;
        }
        outputMaxDelay = delay;
        return true;
    }

    public float getClockPeriod() {
        return clockPeriod;
    }

    public void setClockPeriod(float period) {
        clockPeriod = period;
    }

    /** A null period leaves the period as it was. */
    public void setClockPeriod(Float period) {
        if (period != null) {
            clockPeriod = period.floatValue();
        }
    }

    /** The create_clock of the virtual clock the delays refer to. */
    public Constraint getClockCommand() {
        return clockCommand;
    }

    /**
     * Sets the period of the virtual clock, and of this path, to the given value.
     */
    public void updateClockCommand(Float period) {
        setClockPeriod(period);
        clockCommand.setPeriod(period);
    }

    /**
     * The input delays on the input port and the output delays on the output port, each given
     * one against the virtual clock.
     */
    @Override
    public String getCmdStr() {
        StringBuilder cmd = new StringBuilder();
        line(cmd, "set_input_delay", "-min", inputMinDelay, inputPort);
        line(cmd, "set_input_delay", "-max", inputMaxDelay, inputPort);
        line(cmd, "set_output_delay", "-min", outputMinDelay, outputPort);
        line(cmd, "set_output_delay", "-max", outputMaxDelay, outputPort);
        return cmd.toString();
    }

    private static void line(StringBuilder cmd, String command, String option, Float delay, String port) {
        if (delay != null) {
            cmd.append(cmd.length() > 0 ? "\n" : "").append(command).append(" -clock [get_clocks ").append(VIRTUAL_CLOCK)
                    .append("] ").append(option).append(' ').append(formatNumber(delay)).append(" [get_ports ").append(port).append(']');
        }
    }
}
