/*
 * Holds one multicycle path exception as the constraints table edits it, and writes it back out as
 * a command line. Each setter converts the raw cell value and refuses the change when the row is
 * locked or the value is unchanged. Otherwise it stores the value and marks the row edited.
 * copyFrom loads the four fields from any MulticyclePath, and getCmdStr builds the command from
 * the current fields in a fixed order.
 */
package ui.data.timing.constraint.model;

import ui.data.timing.constraint.*;
import ui.utils.StringUtils2;

/**
 * Editable set_multicycle_path as the constraints table edits it.
 */
public class EditableMulticyclePath extends EditablePathException implements MulticyclePath {

    /**
     * Null until a value is set or copied in; getCmdStr hands it to formatNumber as it stands.
     */
    private Float multiplier;
    private Edge riseFall = Edge.UNSPECIFIED;
    private SetupHoldType setupHold = SetupHoldType.DEFAULT;
    private StartEndType startEnd = StartEndType.DEFAULT;

    public EditableMulticyclePath() {
    }

    @Override
    public int getTypeId() {
        return ConstraintType2.SET_MULTICYCLE_PATH.getId();
    }

    public Float getMultiplier() {
        return multiplier;
    }

    /**
     * Returns true only when the stored value really changed, so callers can tell a no-op edit
     * from a real one. A locked row rejects the edit before the data is even converted.
     */
    public boolean setPathMultiplier(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        Float value = toFloat(data);
        // Compared with equalFloat rather than ==, because both sides are boxed Floats and either
        // may be null.
        if (ConstraintEquality.equalFloat(multiplier, value)) {
            return false;
        }
        multiplier = value;
        // Runs only after the field holds the new value; the edit flag is passed on unchanged.
        markEdited(edit);
        return true;
    }

    public Edge getRiseFall() {
        return riseFall;
    }

    public boolean setRiseFall(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        Edge value = Edge.fromString(data);
        if (riseFall == value) {
            return false;
        }
        riseFall = value;
        markEdited(edit);
        return true;
    }

    public SetupHoldType getSetupHold() {
        return setupHold;
    }

    public boolean setSetupHold(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        SetupHoldType value = SetupHoldType.fromString(data);
        if (setupHold == value) {
            return false;
        }
        setupHold = value;
        markEdited(edit);
        return true;
    }

    public StartEndType getStartEnd() {
        return startEnd;
    }

    public boolean setStartEnd(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        // Text that matches no StartEndType gives DEFAULT, so an unknown entry clears the switch
        // instead of failing.
        StartEndType value = StartEndType.fromString(data);
        if (startEnd == value) {
            return false;
        }
        startEnd = value;
        markEdited(edit);
        return true;
    }

    @Override
    public boolean isStartClock() {
        // True only for START; both DEFAULT and END fall on the end-clock side here.
        return startEnd == StartEndType.START;
    }

    @Override
    protected void copyFrom(Constraint src) {
        // The inherited state is copied first, even when src is not a MulticyclePath; in that case
        // the four fields below keep their current values.
        super.copyFrom(src);
        if (src instanceof MulticyclePath) {
            MulticyclePath c = (MulticyclePath) src;
            multiplier = c.getMultiplier();
            riseFall = c.getRiseFall();
            setupHold = c.getSetupHold();
            startEnd = c.getStartEnd();
        }
    }

    /**
     * set_multicycle_path [-setup|-hold] [-start|-end] [-rise|-fall] [-reset_path] points multiplier
     */

    @Override
    public String getCmdStr() {
        // Switches are written in a fixed order: setup/hold, start/end, rise/fall, then
        // -reset_path. The points follow, and the multiplier is the last argument; with START, for
        // example, "-start" appears right after the setup/hold option.
        StringBuilder cmd = new StringBuilder(getType().getCmdStr());
        appendSwitch(cmd, true, setupHold.getOption());
        appendSwitch(cmd, true, startEnd.getOption());
        appendSwitch(cmd, true, riseFall.getOption());
        appendSwitch(cmd, isResetPath(), "-reset_path");
        appendPoints(cmd);
        appendArg(cmd, formatNumber(multiplier));
        return cmd.toString();
    }
}
