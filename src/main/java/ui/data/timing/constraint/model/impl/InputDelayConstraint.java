package ui.data.timing.constraint.model.impl;

import ui.data.timing.constraint.delay.DelayConstraint;

/**
 * An input delay row of the constraints wizard: an input with its clock, the reference clock the
 * delay is relative to and the alignment of data to that clock.
 */
public class InputDelayConstraint extends DelayConstraint {

    public InputDelayConstraint(long index, int pinIndex, String inputName, String clockName) {
        super(index, pinIndex, true, inputName, clockName);
    }

    public String getInputName() {
        return getPortName();
    }

    public String getReferenceClock() {
        return getReference();
    }

    public boolean setReferenceClockValue(Object value) {
        return value != null && setReference(value.toString());
    }

    /**
     * The edge text of a reference clock: "Rise" for the delay's own clock unless it is taken
     * at the falling edge.
     */
    public String getEdgeName(String referenceClock) {
        return hasDelayFlag(FALLING_EDGE) ? "Fall" : "Rise";
    }

    /**
     * Sets the edge ("Rise" or "Fall") the delay is taken at; returns whether it changed.
     */
    public boolean setEdgeName(String referenceClock, Object value) {
        boolean fall = "Fall".equalsIgnoreCase(String.valueOf(value));
        if (fall == hasDelayFlag(FALLING_EDGE)) {
            return false;
        }
        setDelayFlag(FALLING_EDGE, fall);
        return true;
    }

    /**
     * Takes a Boolean or the text "true" as the enabled state; returns whether it changed.
     */
    public boolean setEnabledValue(Object value) {
        boolean enabled = toBoolean(value);
        if (enabled == isEnabled()) {
            return false;
        }
        setEnabled(enabled);
        return true;
    }
}
