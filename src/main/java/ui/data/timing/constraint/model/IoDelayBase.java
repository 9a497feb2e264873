/*
 * Holds the fields of one input or output delay for the constraints table; the subclass supplies
 * the command name through getType. Every setter converts the cell value and refuses the change on
 * a locked row or an equal value. Otherwise it stores the value and marks the row edited, and
 * returns whether anything changed. copyFrom loads all ten fields from any IoDelay, and getCmdStr
 * lays them out as options, switches and the two trailing arguments.
 */
package ui.data.timing.constraint.model;

import ui.data.timing.constraint.*;
import ui.utils.StringUtils2;

/**
 * Editable set_input_delay or set_output_delay as the constraints table edits it; the subclass
 * tells which.
 */
public abstract class IoDelayBase extends BaseConstraint implements IoDelay {

    /**
     * "" rather than null, like the other text fields, so the isEqual checks and the option
     * writers always see a string.
     */
    private String clock = "";
    /**
     * RISE by default; only FALL changes the command, through -clock_fall.
     */
    private Edge clockEdge = Edge.RISE;
    private DelayType minMax = DelayType.DEFAULT;
    private Edge delayTransition = Edge.UNSPECIFIED;
    private String referencePin = "";
    private boolean addDelay = false;
    /**
     * When true, getCmdStr writes -level_sensitive.
     */
    private boolean delayPathType = false;
    /**
     * NONE writes neither latency switch; SOURCE and NETWORK each write one.
     */
    private LatencyType latencyType = LatencyType.NONE;
    /**
     * Null until set; it is still formatted as the delay argument.
     */
    private Float delayValue;
    private String objects = "";

    public IoDelayBase() {
    }

    public String getClock() {
        return clock;
    }

    public boolean setClock(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        // toText turns the cell value into text before it is compared with the stored clock name.
        String value = toText(data);
        if (StringUtils2.isEqual(clock, value)) {
            return false;
        }
        clock = value;
        markEdited(edit);
        return true;
    }

    public Edge getClockEdge() {
        return clockEdge;
    }

    public boolean setClockEdge(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        // The same Edge conversion serves both clockEdge and delayTransition.
        Edge value = Edge.fromString(data);
        if (clockEdge == value) {
            return false;
        }
        clockEdge = value;
        markEdited(edit);
        return true;
    }

    public DelayType getMinMax() {
        return minMax;
    }

    public boolean setMinMax(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        // The raw cell value is mapped to a DelayType constant, and the identity check below is
        // exact for enums.
        DelayType value = DelayType.fromString(data);
        if (minMax == value) {
            return false;
        }
        minMax = value;
        markEdited(edit);
        return true;
    }

    public Edge getDelayTransition() {
        return delayTransition;
    }

    public boolean setDelayTransition(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        Edge value = Edge.fromString(data);
        if (delayTransition == value) {
            return false;
        }
        delayTransition = value;
        markEdited(edit);
        return true;
    }

    public String getReferencePin() {
        return referencePin;
    }

    public boolean setReferencePin(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        String value = toText(data);
        if (StringUtils2.isEqual(referencePin, value)) {
            return false;
        }
        referencePin = value;
        markEdited(edit);
        return true;
    }

    public boolean getAddDelay() {
        return addDelay;
    }

    public boolean setAddDelay(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        boolean value = toBoolean(data);
        if (addDelay == value) {
            return false;
        }
        addDelay = value;
        markEdited(edit);
        return true;
    }

    public boolean getDelayPathType() {
        return delayPathType;
    }

    public boolean setDelayPathType(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        boolean value = toBoolean(data);
        if (delayPathType == value) {
            return false;
        }
        delayPathType = value;
        markEdited(edit);
        return true;
    }

    public LatencyType getLatencyType() {
        return latencyType;
    }

    public boolean setLatencyType(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        // The enum is compared by identity, so choosing the same latency type again returns false.
        LatencyType value = LatencyType.fromString(data);
        if (latencyType == value) {
            return false;
        }
        latencyType = value;
        markEdited(edit);
        return true;
    }

    public Float getDelayValue() {
        return delayValue;
    }

    public boolean setDelayValue(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        Float value = toFloat(data);
        // equalFloat is used because both the stored and the new value may be null.
        if (ConstraintEquality.equalFloat(delayValue, value)) {
            return false;
        }
        delayValue = value;
        markEdited(edit);
        return true;
    }

    public String getObjects() {
        return objects;
    }

    public boolean setObjects(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        String value = toText(data);
        if (StringUtils2.isEqual(objects, value)) {
            return false;
        }
        objects = value;
        markEdited(edit);
        return true;
    }

    @Override
    protected void copyFrom(Constraint src) {
        // The base state is copied first; the ten delay fields change only when src is an IoDelay.
        super.copyFrom(src);
        if (src instanceof IoDelay) {
            IoDelay c = (IoDelay) src;
            clock = c.getClock();
            clockEdge = c.getClockEdge();
            minMax = c.getMinMax();
            delayTransition = c.getDelayTransition();
            referencePin = c.getReferencePin();
            addDelay = c.getAddDelay();
            delayPathType = c.getDelayPathType();
            latencyType = c.getLatencyType();
            delayValue = c.getDelayValue();
            objects = c.getObjects();
        }
    }

    /**
     * set_input_delay|set_output_delay -clock clock [-clock_fall] [-reference_pin pin] [-min|-max]
     * [-rise|-fall] [-add_delay] [-level_sensitive] [-source_latency_included]
     * [-network_latency_included] delay objects
     */

    @Override
    public String getCmdStr() {
        StringBuilder cmd = new StringBuilder(getType().getCmdStr());
        appendOption(cmd, "-clock", clock);
        // Only FALL writes -clock_fall; RISE and UNSPECIFIED add nothing here.
        appendSwitch(cmd, clockEdge == Edge.FALL, "-clock_fall");
        appendOption(cmd, "-reference_pin", referencePin);
        // The min/max and rise/fall switches always pass true, so what appears depends only on
        // each constant's option text.
        appendSwitch(cmd, true, minMax.getOption());
        appendSwitch(cmd, true, delayTransition.getOption());
        appendSwitch(cmd, addDelay, "-add_delay");
        appendSwitch(cmd, delayPathType, "-level_sensitive");
        // At most one of the two latency switches is written, because latencyType holds a single
        // constant.
        appendSwitch(cmd, latencyType == LatencyType.SOURCE, "-source_latency_included");
        appendSwitch(cmd, latencyType == LatencyType.NETWORK, "-network_latency_included");
        // The delay value and then the objects close the command, after every option and switch.
        appendArg(cmd, formatNumber(delayValue));
        appendArg(cmd, objects);
        return cmd.toString();
    }
}
