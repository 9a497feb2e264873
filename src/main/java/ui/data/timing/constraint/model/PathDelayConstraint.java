/*
 * Adds dialog-style accessors over the inherited max/min delay and an option to clear earlier
 * exceptions first. The setters pass edit as false. getCmdStr may put a reset command in front of
 * the delay command.
 */
package ui.data.timing.constraint.model;

import ui.data.timing.constraint.*;
import ui.utils.StringUtils2;

/**
 * A max or min delay made in the path delay dialog; it may first reset the exceptions on the same
 * points.
 */
public abstract class PathDelayConstraint extends EditableMaxMinDelay {

    /**
     * Set directly by the dialog; it is not tracked as an edit and is not checked against the
     * lock.
     */
    private boolean removeExceptions = false;

    public PathDelayConstraint() {
    }

    public boolean isRemoveExceptions() {
        return removeExceptions;
    }

    public void setRemoveExceptions(boolean value) {
        removeExceptions = value;
    }

    public Edge getEdge() {
        return getRiseFall();
    }

    public void setEdge(Edge edge) {
        // Delegates with edit false; the inherited setter decides how a locked row is handled.
        setRiseFall(edge, false);
    }

    public boolean isDatapathOnly() {
        return isDataPathOnly();
    }

    public void setDatapathOnly(boolean value) {
        // The boolean is boxed before it reaches the Object-typed setter.
        setDataPathOnly(Boolean.valueOf(value), false);
    }

    public void setDelay(Float value) {
        setPathDelay(value, false);
    }

    @Override
    public String getCmdStr() {
        String cmd = super.getCmdStr();
        // When set, the result has two commands: "reset_path" plus the same points, then "; ",
        // then the delay command, so the reset runs first.
        if (removeExceptions) {
            StringBuilder reset = new StringBuilder("reset_path");
            appendPoints(reset);
            return reset + "; " + cmd;
        }
        return cmd;
    }
}
