/*
 * Holds one set_clock_latency constraint as editable fields and turns them back into command text.
 * Most fields have two setters. The (Object, boolean) form refuses changes while the constraint is
 * locked and ignores a value equal to the current one. It reports whether it stored anything and
 * passes the edit flag to markEdited. The plain setter writes the field directly, with no lock
 * check and no edit marking. Several getters are aliases over one field, so the class can serve
 * both ClockLatency and ClockLatencyRow.
 */
package ui.data.timing.constraint;

import ui.data.timing.constraint.model.ClockLatencyRow;
import ui.utils.StringUtils2;

/**
 * Editable set_clock_latency: latency value, edges, min/max, source or network latency, early/late
 * bound, relative clocks and target objects.
 */
public class ClockLatencyCommand extends BaseConstraint implements ClockLatency, ClockLatencyRow {

    /**
     * Null until a value is set; getCmdStr passes it through formatNumber.
     */
    private Float latency;
    private Edge edge = Edge.UNSPECIFIED;
    private DelayType delayType = DelayType.DEFAULT;
    private boolean sourceLatency = false;
    private EarlyLateCondition earlyLate = EarlyLateCondition.UNSPECIFIED;
    private String objects = "";
    private String relativeClocks = "";

    public ClockLatencyCommand() {
    }

    @Override
    public int getTypeId() {
        return ConstraintType2.SET_CLOCK_LATENCY.getId();
    }

    public Float getLatency() {
        return latency;
    }

    /**
     * Converts the raw value with toFloat and compares it through ConstraintEquality.equalFloat.
     * Returns true only when the value differed and was stored.
     */
    public boolean setLatency(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        Float value = toFloat(data);
        if (ConstraintEquality.equalFloat(latency, value)) {
            return false;
        }
        latency = value;
        markEdited(edit);
        return true;
    }

    /**
     * Writes without the lock check or markEdited, so no edit is recorded.
     */
    public void setLatency(Float value) {
        latency = value;
    }

    public Edge getEdge() {
        return edge;
    }

    public Edge getClockTransition() {
        return edge;
    }

    /**
     * Parses with Edge.fromString; enum values compare by identity, so entering the current edge
     * again returns false.
     */
    public boolean setClockTransition(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        Edge value = Edge.fromString(data);
        if (edge == value) {
            return false;
        }
        edge = value;
        markEdited(edit);
        return true;
    }

    public DelayType getDelayType() {
        return delayType;
    }

    public DelayType getMinMaxCondition() {
        return delayType;
    }

    public boolean setMinMaxCondition(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        DelayType value = DelayType.fromString(data);
        if (delayType == value) {
            return false;
        }
        delayType = value;
        markEdited(edit);
        return true;
    }

    /**
     * Parses like setMinMaxCondition but skips the lock check and edit tracking.
     */
    public void setDelayType(Object value) {
        delayType = DelayType.fromString(value);
    }

    public void setDelayType(DelayType value) {
        delayType = value;
    }

    public boolean isSourceLatency() {
        return sourceLatency;
    }

    public boolean getSourceLatency() {
        return sourceLatency;
    }

    public boolean setSourceLatency(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        boolean value = toBoolean(data);
        if (sourceLatency == value) {
            return false;
        }
        sourceLatency = value;
        markEdited(edit);
        return true;
    }

    public void setSourceLatency(boolean value) {
        sourceLatency = value;
    }

    public EarlyLateCondition getEarlyLate() {
        return earlyLate;
    }

    public EarlyLateCondition getEarlyLateCondition() {
        return earlyLate;
    }

    public boolean setEarlyLateCondition(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        EarlyLateCondition value = EarlyLateCondition.fromString(data);
        if (earlyLate == value) {
            return false;
        }
        earlyLate = value;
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

    public void setObjects(String value) {
        objects = value;
    }

    public String getRelativeClocks() {
        return relativeClocks;
    }

    /**
     * getClocks, getRelativeClocks and getClockNames all read the same -clock list.
     */
    public String getClocks() {
        return relativeClocks;
    }

    public boolean setRelativeClocks(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        String value = toText(data);
        if (StringUtils2.isEqual(relativeClocks, value)) {
            return false;
        }
        relativeClocks = value;
        markEdited(edit);
        return true;
    }

    public void setClocks(String value) {
        relativeClocks = value;
    }

    /**
     * A null condition clears the early/late bound.
     */
    public void setEarlyLate(EarlyLateCondition condition) {
        earlyLate = condition == null ? EarlyLateCondition.UNSPECIFIED : condition;
    }

    /**
     * Edge.fromFlags decides how the two flags combine into the single stored edge.
     */
    public void setRiseFall(boolean rise, boolean fall) {
        edge = Edge.fromFlags(rise, fall);
    }

    @Override
    public String getClockNames() {
        return relativeClocks;
    }

    @Override
    public boolean isRise() {
        // True only for Edge.RISE, so a fall edge and an unspecified edge both read false here.
        return edge == Edge.RISE;
    }

    public boolean isFall() {
        return edge == Edge.FALL;
    }

    @Override
    public boolean isEarly() {
        return earlyLate == EarlyLateCondition.EARLY;
    }

    @Override
    public boolean isLate() {
        return earlyLate == EarlyLateCondition.LATE;
    }

    @Override
    public String getTargetText() {
        return objects;
    }

    @Override
    protected void copyFrom(Constraint src) {
        super.copyFrom(src);
        if (src instanceof ClockLatency) {
            ClockLatency c = (ClockLatency) src;
            latency = c.getLatency();
            relativeClocks = c.getClockNames();
            sourceLatency = c.isSourceLatency();
            // Early wins when a source reports both early and late; a source reporting neither
            // gives UNSPECIFIED.
            earlyLate = c.isEarly() ? EarlyLateCondition.EARLY : c.isLate() ? EarlyLateCondition.LATE : EarlyLateCondition.UNSPECIFIED;
            // ClockLatency exposes only isRise, so a generic source gives RISE or UNSPECIFIED and
            // a fall edge is lost. The branch below restores the exact edge when the source is a
            // ClockLatencyCommand.
            edge = c.isRise() ? Edge.RISE : Edge.UNSPECIFIED;
            // Only another ClockLatencyCommand carries a delay type; from any other source,
            // delayType keeps its current value.
            if (src instanceof ClockLatencyCommand) {
                edge = ((ClockLatencyCommand) src).getEdge();
                delayType = ((ClockLatencyCommand) src).getDelayType();
            }
            objects = c.getTargetText();
        }
    }

    /**
     * set_clock_latency [-clock clocks] [-rise|-fall] [-min|-max] [-source [-early|-late]] latency objects
     */
    @Override
    public String getCmdStr() {
        // Parts are appended in a fixed order: -clock, edge, min/max, -source and early/late, then
        // the latency and the objects as positional arguments.
        StringBuilder cmd = new StringBuilder(getType().getCmdStr());
        appendOption(cmd, "-clock", relativeClocks);
        appendSwitch(cmd, true, edge.getOption());
        appendSwitch(cmd, true, delayType.getOption());
        appendSwitch(cmd, sourceLatency, "-source");
        // The condition is sourceLatency, so the early/late switch is tied to -source. For
        // example, earlyLate EARLY with sourceLatency false puts neither switch in the text.
        appendSwitch(cmd, sourceLatency, earlyLate.getOption());
        appendArg(cmd, formatNumber(latency));
        appendArg(cmd, objects);
        return cmd.toString();
    }
}
