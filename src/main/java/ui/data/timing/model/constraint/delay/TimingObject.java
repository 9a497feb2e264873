package ui.data.timing.model.constraint.delay;

import ui.data.timing.constraint.DelayType;

/**
 * An interface pin whose board delays the delay values panel edits. Delay names tell the arc
 * they belong to: min or max, and rise or fall (names with "fe" or "fall" are fall arcs).
 */
public interface TimingObject {

    /** The arc a delay belongs to. */
    enum ArcType {
        INVALID, RISE_MIN, RISE_MAX, FALL_MIN, FALL_MAX
    }

    ConstraintData getConstraintData();

    /** Takes a copy of the data. */
    void setConstraintData(ConstraintData data);

    Float getClockPeriod();

    DelayType getDelayType();

    boolean isOutput();

    /**
     * The arc of a delay name; names without min or max are INVALID.
     */
    default ArcType getArcType(String delayName) {
        String name = delayName == null ? "" : delayName.toLowerCase();
        boolean fall = name.contains("fe") || name.contains("fall");
        if (name.contains("min")) {
            return fall ? ArcType.FALL_MIN : ArcType.RISE_MIN;
        } else if (name.contains("max")) {
            return fall ? ArcType.FALL_MAX : ArcType.RISE_MAX;
        }
        return ArcType.INVALID;
    }

    /**
     * A clock-to-out delay includes the board trace delay of its kind (min or max); other delays
     * are returned as they are.
     */
    default Float limitDelay(String delayName, Float value, Float traceMin, Float traceMax) {
        if (value == null || delayName == null || !delayName.toLowerCase().startsWith("tco")) {
            return value;
        }
        Float trace = delayName.toLowerCase().contains("min") ? traceMin : traceMax;
        return trace == null ? value : Float.valueOf(value.floatValue() + trace.floatValue());
    }

    /**
     * Sets the value of the named delay in the data; an unknown name is ignored.
     */
    default void setDelay(String delayName, Float value) {
        ConstraintData data = getConstraintData();
        if (data != null) {
            for (Net net : data.getDelays()) {
                if (net.getDelayName().equals(delayName)) {
                    net.setValue(value);
                }
            }
        }
    }
}
