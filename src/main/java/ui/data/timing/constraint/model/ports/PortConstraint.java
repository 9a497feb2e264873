/*
 * Exposes the inherited min and max input and output delays under the delay dialog's own names, as
 * Float values and as display text. Value getters return the inherited delays unchanged. Text
 * getters pass them through text, so an unset delay shows as an empty field. Setters hand the
 * typed text to the matching inherited setter unchanged and return that setter's result.
 */
package ui.data.timing.constraint.model.ports;

import ui.data.timing.xdc.constraint.wizard.CombinationalConstraint;

/**
 * A combinational path of the constraints wizard as its delay dialog edits it: the min and max
 * delays at the input and at the output, as values and as text.
 */
public class PortConstraint extends CombinationalConstraint {

    public PortConstraint(long index, int pinIndex, String inputPort, String outputPort) {
        super(index, pinIndex, inputPort, outputPort);
    }

    public boolean isActive() {
        return isEnabled();
    }

    public Float getInputMin() {
        return getInputMinDelay();
    }

    public Float getInputMax() {
        return getInputMaxDelay();
    }

    public Float getOutputMin() {
        return getOutputMinDelay();
    }

    public Float getOutputMax() {
        return getOutputMaxDelay();
    }

    public String getInputMinText() {
        return text(getInputMinDelay());
    }

    public String getInputMaxText() {
        return text(getInputMaxDelay());
    }

    public String getOutputMinText() {
        return text(getOutputMinDelay());
    }

    public String getOutputMaxText() {
        return text(getOutputMaxDelay());
    }

    /**
     * The text is forwarded as typed, with no parsing here.
     */
    public boolean setInputMin(String value) {
        return setInputMinDelay(value);
    }

    public boolean setInputMax(String value) {
        return setInputMaxDelay(value);
    }

    public boolean setOutputMin(String value) {
        return setOutputMinDelay(value);
    }

    public boolean setOutputMax(String value) {
        return setOutputMaxDelay(value);
    }

    /**
     * null gives "" and any other value goes through String.valueOf, so 2.0f shows as "2.0", not
     * "2".
     */
    private static String text(Float value) {
        return value == null ? "" : String.valueOf(value);
    }
}
