package ui.data.timing.xdc.constraint.wizard;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ConstraintType2;

/**
 * An input or output delay the constraints wizard proposes for one pin of an interface. The
 * index is the interface's place in the wizard's delay table and the pin index the pin within
 * it. The flags carry the data rate, edge and alignment the wizard was told.
 */
public class IoDelayConstraint extends BaseConstraint {

    /** Flag bit: double data rate. */
    public static final int DOUBLE_DATA_RATE = 1;
    /** Flag bit: the delay is relative to the falling edge. */
    public static final int FALLING_EDGE = 2;
    /** Flag bit: center aligned rather than edge aligned. */
    public static final int CENTER_ALIGNED = 4;

    private final long index;
    private final int pinIndex;
    private final boolean input;
    private String portName;
    private String clockName;
    private String reference;
    private int delayFlags;
    private Float delayValue;

    public IoDelayConstraint(long index, int pinIndex, boolean input, String portName, String clockName) {
        this.index = index;
        this.pinIndex = pinIndex;
        this.input = input;
        this.portName = portName == null ? "" : portName;
        this.clockName = clockName == null ? "" : clockName;
        this.reference = this.clockName;
    }

    @Override
    public int getTypeId() {
        return (input ? ConstraintType2.SET_INPUT_DELAY : ConstraintType2.SET_OUTPUT_DELAY).getId();
    }

    /** The entry's place in the wizard's table. */
    @Override
    public int getIndex() {
        return (int) index;
    }

    public int getPinIndex() {
        return pinIndex;
    }

    public boolean isInput() {
        return input;
    }

    public String getPortName() {
        return portName;
    }

    public String getClockName() {
        return clockName;
    }

    /** The clock the delay is relative to. */
    public String getReference() {
        return reference;
    }

    protected boolean setReference(String value) {
        if (value == null || value.equals(reference)) {
            return false;
        }
        reference = value;
        return true;
    }

    public int getDelayFlags() {
        return delayFlags;
    }

    protected void setDelayFlag(int flag, boolean on) {
        delayFlags = on ? (delayFlags | flag) : (delayFlags & ~flag);
    }

    protected boolean hasDelayFlag(int flag) {
        return (delayFlags & flag) != 0;
    }

    public Float getDelayValue() {
        return delayValue;
    }

    public void setDelayValue(Float value) {
        delayValue = value;
    }

    /**
     * The delay for a reference clock: the delay value when the reference is this delay's own,
     * -1 otherwise or when no value is set.
     */
    public float getInputDelayFor(String referenceClock) {
        return delayValue != null && referenceClock != null && referenceClock.equals(reference) ? delayValue.floatValue() : -1.0F;
    }

    /** The output delay for a reference clock, read the same way as an input delay. */
    public float getOutputDelayFor(String referenceClock) {
        return getInputDelayFor(referenceClock);
    }

    /**
     * set_input_delay|set_output_delay -clock clock [-clock_fall] [-add_delay] delay [get_ports port]
     */
    @Override
    public String getCmdStr() {
        StringBuilder cmd = new StringBuilder(getType().getCmdStr());
        appendOption(cmd, "-clock", "[get_clocks " + reference + "]");
        appendSwitch(cmd, hasDelayFlag(FALLING_EDGE), "-clock_fall -add_delay");
        appendArg(cmd, delayValue == null ? "0" : formatNumber(delayValue));
        appendArg(cmd, "[get_ports " + portName + "]");
        return cmd.toString();
    }
}
