/*
 * Gives the I/O delay dialog its own property names over the delay base class. Each getter returns
 * a base value, and each setter forwards to the base setter with false as its second argument.
 * Subclasses add only the constraint type id, so input and output delays share all of this.
 */
package ui.data.timing.sdc.constraint;

import ui.data.timing.constraint.*;
import ui.data.timing.constraint.model.IoDelayBase;
import ui.utils.StringUtils2;

/**
 * An input or output delay made in the I/O delay dialog.
 */
public abstract class IODelayConstraint extends IoDelayBase {


    public IODelayConstraint() {
    }

    /**
     * "input" for set_input_delay, "output" for any other type.
     */
    public static String getDirectionName(ConstraintType2 type) {
        // Anything other than set_input_delay, null included, yields "output"; for example
        // set_output_delay gives "output".
        return type == ConstraintType2.SET_INPUT_DELAY ? "input" : "output";
    }

    public Float getDelay() {
        return getDelayValue();
    }

    public void setDelay(Float value) {
        setDelayValue(value, false);
    }

    public LatencyType getLatency() {
        return getLatencyType();
    }

    public void setLatency(Object value) {
        setLatencyType(value, false);
    }

    public String getPorts() {
        return getObjects();
    }

    public void setPorts(String value) {
        setObjects(value, false);
    }

    public Edge getRiseFall() {
        return getDelayTransition();
    }

    public void setRiseFall(Edge edge) {
        setDelayTransition(edge, false);
    }

    public void setClockEdge(Object value) {
        setClockEdge(value, false);
    }

    public void setMinMax(DelayType type) {
        setMinMax(type, false);
    }

    public void setAddDelay(boolean value) {
        setAddDelay(Boolean.valueOf(value), false);
    }

    public void setLevelSensitive(boolean value) {
        // Level sensitivity is stored as the base class's delay path type.
        setDelayPathType(Boolean.valueOf(value), false);
    }

    public void setClock(String clock) {
        setClock(clock, false);
    }

    public void setReferencePin(String value) {
        setReferencePin(value, false);
    }
}
