/*
 * Gives the multicycle dialog its own names for the fields of EditableMulticyclePath. Every setter
 * forwards with false as the base setter's second argument. The clock reference is converted to
 * and from StartEndType through ClockReference. getCmdStr puts a reset_path command in front of
 * the multicycle command when removeExisting is set.
 */
package ui.data.timing.model.constraint;

import ui.data.timing.constraint.*;
import ui.data.timing.constraint.model.EditableMulticyclePath;
import ui.data.timing.constraint.model.StartEndType;
import ui.utils.StringUtils2;

/**
 * A multicycle path made in the multicycle dialog; it may first reset the exceptions on the same
 * points.
 */
public class MulticycleConstraint extends EditableMulticyclePath {

    /**
     * Off by default, so the command is written without a reset_path prefix.
     */
    private boolean removeExisting = false;

    public MulticycleConstraint() {
    }

    public boolean isRemoveExisting() {
        return removeExisting;
    }

    public void setRemoveExisting(boolean value) {
        removeExisting = value;
    }

    public ClockReference getClockReference() {
        return ClockReference.fromStartEnd(getStartEnd());
    }

    public void setClockReference(ClockReference reference) {
        // null becomes DEFAULT. toStartEnd also maps BOTH to DEFAULT, so after setting BOTH,
        // getClockReference reads back DEFAULT.
        setStartEnd(reference == null ? StartEndType.DEFAULT : reference.toStartEnd(), false);
    }

    public Edge getEdge() {
        return getRiseFall();
    }

    public void setEdge(Edge edge) {
        setRiseFall(edge, false);
    }

    public SetupHoldType getSetupHoldType() {
        return getSetupHold();
    }

    public void setSetupHoldType(SetupHoldType type) {
        setSetupHold(type, false);
    }

    public void setPathMultiplier(Object value) {
        setPathMultiplier(value, false);
    }

    @Override
    public String getCmdStr() {
        String cmd = super.getCmdStr();
        // The reset_path command takes the points from appendPoints and comes before the
        // multicycle command, joined by "; ", so the reset is applied before the new exception.
        if (removeExisting) {
            StringBuilder reset = new StringBuilder("reset_path");
            appendPoints(reset);
            return reset + "; " + cmd;
        }
        return cmd;
    }
}
