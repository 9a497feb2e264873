/*
 * Holds the options of one create_generated_clock command and turns them into command text. Each
 * option has two setters: the (Object, boolean) form does nothing while the constraint is locked,
 * converts its input with the base class helpers, returns false when the value is unchanged, and
 * otherwise stores it and passes the edit flag to markEdited; the one-argument form stores
 * directly with no lock or change check. Edges and edge shifts are kept as lists parsed from text
 * and rendered back to text for comparison and output. copyFrom takes every field from a
 * compatible source, and getCmdStr writes the stored values as options in a fixed order.
 */
package ui.data.timing.constraint.command;

import java.util.ArrayList;
import java.util.List;
import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ClockEdgeFormatter;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintEquality;
import ui.data.timing.constraint.ConstraintType2;
import ui.utils.StringUtils2;

/**
 * Editable create_generated_clock. The clock is given either by multiply/divide factors and a duty
 * cycle or by an edge list with optional edge shifts.
 */
public class GeneratedClockConstraint extends BaseConstraint implements ClockEdgeFormatter {

    /**
     * The four text options start as empty strings rather than null.
     */
    private String clockName = "";
    private String masterPin = "";
    private String masterClock = "";
    private String sourceObjects = "";
    /**
     * Null until set, so a new constraint carries no multiply, divide or duty cycle value.
     */
    private Float multiplyBy;
    private Float divideBy;
    private Float dutyCycle;
    /**
     * Passed to appendSwitch in getCmdStr as the conditions for -invert, -combinational and -add.
     */
    private boolean invert = false;
    private boolean combinational = false;
    private boolean additive = false;

    public GeneratedClockConstraint() {
    }

    @Override
    public int getTypeId() {
        return ConstraintType2.CREATE_GENERATED_CLOCK.getId();
    }

    public String getClockName() {
        return clockName;
    }

    /**
     * Returns true only when the value was stored; a locked constraint, or text equal to the
     * current value by StringUtils2.isEqual, returns false and does not call markEdited.
     */
    public boolean setClockName(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        String value = toText(data);
        if (StringUtils2.isEqual(clockName, value)) {
            return false;
        }
        clockName = value;
        markEdited(edit);
        return true;
    }

    /**
     * Loading form: no lock check, no conversion and no markEdited, and null is stored as given.
     */
    public void setClockName(String value) {
        clockName = value;
    }

    public String getMasterPin() {
        return masterPin;
    }

    public boolean setMasterPin(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        String value = toText(data);
        if (StringUtils2.isEqual(masterPin, value)) {
            return false;
        }
        masterPin = value;
        markEdited(edit);
        return true;
    }

    public void setMasterPin(String value) {
        masterPin = value;
    }

    public String getMasterClock() {
        return masterClock;
    }

    public boolean setMasterClock(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        String value = toText(data);
        if (StringUtils2.isEqual(masterClock, value)) {
            return false;
        }
        masterClock = value;
        markEdited(edit);
        return true;
    }

    public void setMasterClock(String value) {
        masterClock = value;
    }

    public String getSourceObjects() {
        return sourceObjects;
    }

    public boolean setSourceObjects(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        String value = toText(data);
        if (StringUtils2.isEqual(sourceObjects, value)) {
            return false;
        }
        sourceObjects = value;
        markEdited(edit);
        return true;
    }

    public void setSourceObjects(String value) {
        sourceObjects = value;
    }

    public Float getMultiplyBy() {
        return multiplyBy;
    }

    /**
     * The input goes through toFloat, and ConstraintEquality.equalFloat decides whether it differs
     * from the stored factor.
     */
    public boolean setMultiplyBy(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        Float value = toFloat(data);
        if (ConstraintEquality.equalFloat(multiplyBy, value)) {
            return false;
        }
        multiplyBy = value;
        markEdited(edit);
        return true;
    }

    /**
     * Unlike the string loaders, this takes any object and converts it with toFloat.
     */
    public void setMultiplyBy(Object value) {
        multiplyBy = toFloat(value);
    }

    public Float getDivideBy() {
        return divideBy;
    }

    public boolean setDivideBy(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        Float value = toFloat(data);
        if (ConstraintEquality.equalFloat(divideBy, value)) {
            return false;
        }
        divideBy = value;
        markEdited(edit);
        return true;
    }

    public void setDivideBy(Object value) {
        divideBy = toFloat(value);
    }

    public Float getDutyCycle() {
        return dutyCycle;
    }

    public boolean setDutyCycle(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        Float value = toFloat(data);
        if (ConstraintEquality.equalFloat(dutyCycle, value)) {
            return false;
        }
        dutyCycle = value;
        markEdited(edit);
        return true;
    }

    /**
     * Takes the Float as given, with no conversion.
     */
    public void setDutyCycle(Float value) {
        dutyCycle = value;
    }

    /**
     * getInvert and isInvert read the same field; copyFrom uses the getInvert form through the
     * interface.
     */
    public boolean getInvert() {
        return invert;
    }

    public boolean isInvert() {
        return invert;
    }

    /**
     * toBoolean turns the input into a primitive, so the change test is a plain == comparison.
     */
    public boolean setInvert(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        boolean value = toBoolean(data);
        if (invert == value) {
            return false;
        }
        invert = value;
        markEdited(edit);
        return true;
    }

    public void setInvert(boolean value) {
        invert = value;
    }

    public boolean getCombinational() {
        return combinational;
    }

    public boolean setCombinational(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        boolean value = toBoolean(data);
        if (combinational == value) {
            return false;
        }
        combinational = value;
        markEdited(edit);
        return true;
    }

    public void setCombinational(boolean value) {
        combinational = value;
    }

    public boolean getAdditive() {
        return additive;
    }

    /**
     * isAdd and getAdditive read the same flag.
     */
    public boolean isAdd() {
        return additive;
    }

    public boolean setAdditive(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        boolean value = toBoolean(data);
        if (additive == value) {
            return false;
        }
        additive = value;
        markEdited(edit);
        return true;
    }

    /**
     * Loading counterpart of setAdditive, named after the -add switch.
     */
    public void setAdd(boolean value) {
        additive = value;
    }

    /**
     * Null rather than empty when nothing is set, because setEdges and setEdgeShift replace an
     * empty result with null.
     */
    private List<Integer> edges;
    private List<Float> edgeShift;

    /**
     * A null flag clears the inversion.
     */
    public void setInvert(Boolean value) {
        // Example: setInvert(null) and setInvert(Boolean.FALSE) both leave invert false.
        invert = value != null && value.booleanValue();
    }

    @Override
    public List<Integer> getEdges() {
        // Returns the stored list itself, or null when no edges are set.
        return edges;
    }

    @Override
    public List<Float> getEdgeShift() {
        return edgeShift;
    }

    /**
     * Sets the edge list from its text form; empty text clears it.
     */
    public void setEdges(String text) {
        // Null entries from the parse are dropped, so a parse giving [1, null, 3] keeps [1, 3];
        // when nothing remains, edges becomes null.
        ArrayList<Integer> values = ClockEdgeFormatter.DEFAULT.parseValues(text);
        values.removeIf(v -> v == null);
        edges = values.isEmpty() ? null : values;
    }

    /**
     * Sets the edge shifts from their text form; empty text clears them.
     */
    public void setEdgeShift(String text) {
        // Same steps as setEdges, parsing floats; an empty or all-null parse leaves edgeShift
        // null.
        ArrayList<Float> values = ClockEdgeFormatter.Default.parseFloats(text);
        values.removeIf(v -> v == null);
        edgeShift = values.isEmpty() ? null : values;
    }

    /**
     * Loading forms that forward to setEdges and setEdgeShift, with no lock check or edit marking.
     */
    public void setEdgeList(String text) {
        setEdges(text);
    }

    public void setEdgeShiftList(String text) {
        setEdgeShift(text);
    }

    /**
     * The change test is on text: the list is rendered before the new text is parsed and stored,
     * then rendered again, so input that renders the same as before returns false and is not
     * marked edited.
     */
    public boolean setEdgeList(Object data, boolean edit) {
        String before = getEdgeList();
        if (isLocked()) {
            return false;
        }
        setEdges(toText(data));
        if (StringUtils2.isEqual(before, getEdgeList())) {
            return false;
        }
        markEdited(edit);
        return true;
    }

    /**
     * Same before-and-after text comparison as setEdgeList, applied to the edge shifts.
     */
    public boolean setEdgeShiftList(Object data, boolean edit) {
        String before = getEdgeShiftList();
        if (isLocked()) {
            return false;
        }
        setEdgeShift(toText(data));
        if (StringUtils2.isEqual(before, getEdgeShiftList())) {
            return false;
        }
        markEdited(edit);
        return true;
    }

    @Override
    protected void copyFrom(Constraint src) {
        // The base class copies its own state first; the clock fields are copied only when the
        // source implements ClockEdgeFormatter, and otherwise keep their values.
        super.copyFrom(src);
        if (src instanceof ClockEdgeFormatter) {
            ClockEdgeFormatter c = (ClockEdgeFormatter) src;
            clockName = c.getClockName();
            masterPin = c.getMasterPin();
            masterClock = c.getMasterClock();
            sourceObjects = c.getSourceObjects();
            multiplyBy = c.getMultiplyBy();
            divideBy = c.getDivideBy();
            dutyCycle = c.getDutyCycle();
            invert = c.getInvert();
            combinational = c.getCombinational();
            additive = c.getAdditive();
            // Both lists go into new ArrayLists so that later changes to one constraint's lists do
            // not reach the other; null stays null.
            edges = c.getEdges() == null ? null : new ArrayList<Integer>(c.getEdges());
            edgeShift = c.getEdgeShift() == null ? null : new ArrayList<Float>(c.getEdgeShift());
        }
    }

    /**
     * create_generated_clock [-name name] -source pin [-master_clock clock] [-multiply_by n]
     * [-divide_by n] [-duty_cycle d] [-edges list [-edge_shift list]] [-invert] [-combinational]
     * [-add] objects
     */
    @Override
    public String getCmdStr() {
        // After the command name: text options, then numbers through formatNumber, then both edge
        // lists in their text form, then the three switches, with sourceObjects last as the
        // positional argument.
        StringBuilder cmd = new StringBuilder(getType().getCmdStr());
        appendOption(cmd, "-name", clockName);
        appendOption(cmd, "-source", masterPin);
        appendOption(cmd, "-master_clock", masterClock);
        appendOption(cmd, "-multiply_by", formatNumber(multiplyBy));
        appendOption(cmd, "-divide_by", formatNumber(divideBy));
        appendOption(cmd, "-duty_cycle", formatNumber(dutyCycle));
        appendOption(cmd, "-edges", getEdgeList());
        appendOption(cmd, "-edge_shift", getEdgeShiftList());
        appendSwitch(cmd, invert, "-invert");
        appendSwitch(cmd, combinational, "-combinational");
        appendSwitch(cmd, additive, "-add");
        appendArg(cmd, sourceObjects);
        return cmd.toString();
    }
}
