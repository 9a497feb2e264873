/*
 * Holds the delay, rise/fall edge and datapath-only flag of a set_max_delay or set_min_delay
 * command. The subclass's isMax answer chooses the type id and whether -datapath_only may be
 * written. Each editing setter returns false when locked or unchanged, and otherwise stores the
 * value and passes the edit flag to markEdited. getCmdStr writes the edge option, the two
 * switches, the path points and finally the delay.
 */
package ui.data.timing.constraint.model;

import ui.data.timing.constraint.*;
import ui.utils.StringUtils2;

/**
 * Editable set_max_delay or set_min_delay as the constraints table edits it; the subclass tells
 * which.
 */
public abstract class EditableMaxMinDelay extends EditablePathException implements MaxMinDelay {

    private Float delay;
    /**
     * Edge starts UNSPECIFIED and the datapath-only flag starts off.
     */
    private Edge riseFall = Edge.UNSPECIFIED;
    private boolean dataPathOnly = false;

    public EditableMaxMinDelay() {
    }

    public Float getDelay() {
        return delay;
    }

    public boolean setPathDelay(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        Float value = toFloat(data);
        if (ConstraintEquality.equalFloat(delay, value)) {
            return false;
        }
        delay = value;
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
        // Edge.fromString converts the cell value, and identity comparison on the enum decides
        // whether it changed.
        Edge value = Edge.fromString(data);
        if (riseFall == value) {
            return false;
        }
        riseFall = value;
        markEdited(edit);
        return true;
    }

    public boolean isDataPathOnly() {
        return dataPathOnly;
    }

    public boolean setDataPathOnly(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        boolean value = toBoolean(data);
        if (dataPathOnly == value) {
            return false;
        }
        dataPathOnly = value;
        markEdited(edit);
        return true;
    }

    @Override
    public int getTypeId() {
        // isMax picks between the two command types, so one class covers both.
        return (isMax() ? ConstraintType2.SET_MAX_DELAY : ConstraintType2.SET_MIN_DELAY).getId();
    }

    @Override
    protected void copyFrom(Constraint src) {
        // The base class copies its state first; the delay fields are copied only from a
        // MaxMinDelay source.
        super.copyFrom(src);
        if (src instanceof MaxMinDelay) {
            MaxMinDelay c = (MaxMinDelay) src;
            delay = c.getDelay();
            riseFall = c.getRiseFall();
            dataPathOnly = c.isDataPathOnly();
        }
    }

    /**
     * set_max_delay|set_min_delay [-rise|-fall] [-datapath_only] [-reset_path] points delay
     */

    @Override
    public String getCmdStr() {
        StringBuilder cmd = new StringBuilder(getType().getCmdStr());
        appendSwitch(cmd, true, riseFall.getOption());
        // Written only for a max delay: a min delay with dataPathOnly true writes no
        // -datapath_only.
        appendSwitch(cmd, isMax() && dataPathOnly, "-datapath_only");
        appendSwitch(cmd, isResetPath(), "-reset_path");
        appendPoints(cmd);
        // The delay comes last, after the points, as the positional argument.
        appendArg(cmd, formatNumber(delay));
        return cmd.toString();
    }
}
