package ui.data.timing.constraint.model.types;

import ui.data.timing.constraint.delay.DelayConstraint;

/**
 * An output delay row of the constraints wizard: the output, its delay and clock, the edge the
 * data launches on and the edge the receiver captures with.
 */
public class OutputConstraint extends DelayConstraint implements OutputDelayValue {

    private String edge = "Rise";
    private String transferEdge = "Rise";

    public OutputConstraint(long index, int pinIndex, String portName, String clockName) {
        super(index, pinIndex, false, portName, clockName);
    }

    /** The checked state of the row. */
    public Boolean getTarget() {
        return Boolean.valueOf(isEnabled());
    }

    public boolean setTarget(Object value) {
        boolean enabled = toBoolean(value);
        if (enabled == isEnabled()) {
            return false;
        }
        setEnabled(enabled);
        return true;
    }

    public String getEdge() {
        return edge;
    }

    public boolean setEdge(Object value) {
        String text = value == null ? "" : value.toString();
        if (text.isEmpty() || text.equals(edge)) {
            return false;
        }
        edge = text;
        return true;
    }

    public String getTransferEdge() {
        return transferEdge;
    }

    public boolean setTransferEdge(Object value) {
        String text = value == null ? "" : value.toString();
        if (text.isEmpty() || text.equals(transferEdge)) {
            return false;
        }
        transferEdge = text;
        return true;
    }

    /** The alignment chosen for the edge, or the first one the edge allows. */
    public String getAlignmentFor(Object edgeValue) {
        String[] options = OutputDelayValue.alignmentOptions(edgeValue == null ? null : edgeValue.toString());
        for (String option : options) {
            if (option.equals(getAlignment())) {
                return option;
            }
        }
        return options[0];
    }

    /**
     * Chooses the alignment for the edge; returns whether it changed.
     */
    public boolean setAlignmentFor(String edgeValue, Object alignment) {
        return setAlignment(alignment);
    }
}
