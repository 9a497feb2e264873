package ui.data.timing.constraint.delay;

import ui.data.timing.model.constraint.impl.PortConstraint;

/**
 * An I/O delay row of the constraints wizard's delay editors: an interface with its clock, data
 * rate, edge and alignment, from which the waveform name the editors show is built.
 */
public class DelayConstraint extends PortConstraint {

    /** Data rate choices. */
    public static final String SINGLE_DATA_RATE = "Single Data Rate";
    public static final String DOUBLE_DATA_RATE_TEXT = "Double Data Rate";
    /** Alignment choices. */
    public static final String EDGE_ALIGNED = "Edge Aligned";
    public static final String CENTER_ALIGNED_TEXT = "Center Aligned";

    public DelayConstraint(long index, int pinIndex, boolean input, String portName, String clockName) {
        super(index, pinIndex, input, portName, clockName, null, null);
    }

    /**
     * The choices of the column after one holding the given value: after a data rate come its
     * edges, after anything else the alignments.
     */
    public static String[] getChoicesFor(String value) {
        if (SINGLE_DATA_RATE.equals(value)) {
            return new String[] { "Rise", "Fall" };
        } else if (DOUBLE_DATA_RATE_TEXT.equals(value)) {
            return new String[] { "Rise and Fall" };
        }
        return new String[] { EDGE_ALIGNED, CENTER_ALIGNED_TEXT };
    }

    public String getAlignment() {
        return hasDelayFlag(CENTER_ALIGNED) ? CENTER_ALIGNED_TEXT : EDGE_ALIGNED;
    }

    /**
     * Returns whether the alignment changed.
     */
    public boolean setAlignment(Object value) {
        boolean center = CENTER_ALIGNED_TEXT.equals(String.valueOf(value));
        if (center == hasDelayFlag(CENTER_ALIGNED)) {
            return false;
        }
        setDelayFlag(CENTER_ALIGNED, center);
        return true;
    }

    /** For example "Single Data Rate Rise" or "Double Data Rate Rise and Fall". */
    public String getDataRateAndEdge() {
        boolean ddr = hasDelayFlag(DOUBLE_DATA_RATE);
        return (ddr ? DOUBLE_DATA_RATE_TEXT : SINGLE_DATA_RATE) + " " + (ddr ? "Rise and Fall" : hasDelayFlag(FALLING_EDGE) ? "Fall" : "Rise");
    }

    public String getInputWaveformPart(String alignment) {
        return " " + (alignment == null ? EDGE_ALIGNED : alignment) + " Input ";
    }

    public String getOutputWaveformPart(String alignment) {
        return " " + (alignment == null ? EDGE_ALIGNED : alignment) + " Output ";
    }

    /** The data rate of the row, as its flags tell. */
    @Override
    public String valueFor(String sync) {
        return hasDelayFlag(DOUBLE_DATA_RATE) ? DOUBLE_DATA_RATE_TEXT : SINGLE_DATA_RATE;
    }

    @Override
    public String altValueFor(String sync) {
        return valueFor(sync);
    }

    /** A delay row's values all come from its flags, so none is undefined. */
    @Override
    public boolean hasUndefinedValues() {
        return false;
    }
}
