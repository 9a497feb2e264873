/*
 * Holds an editable false path's check scope, edge and a flag for resetting earlier exceptions,
 * and turns them into a Tcl command. The Object-taking setters parse table input and refuse
 * changes while locked. They report whether the value changed and mark the constraint edited. The
 * typed setters assign directly, without those checks. copyFrom lets the base class copy the
 * shared fields, then takes scope and edge from any false path constraint.
 */
package ui.data.timing.constraint;

import ui.data.timing.constraint.model.EditablePathException;
import ui.utils.StringUtils2;

/**
 * Editable set_false_path between start, through and end points.
 */
public class FalsePathObject extends EditablePathException implements FalsePathConstraint {

    /**
     * DEFAULT has an empty option, so a new object asks for neither -setup nor -hold.
     */
    private SetupHoldType setupHold = SetupHoldType.DEFAULT;
    private Edge edge = Edge.UNSPECIFIED;
    private boolean removeExisting = false;

    public FalsePathObject() {
    }

    @Override
    public int getTypeId() {
        return ConstraintType2.SET_FALSE_PATH.getId();
    }

    public SetupHoldType getSetupHold() {
        return setupHold;
    }

    public boolean setSetupHoldType(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        // Text that matches no constant falls back to DEFAULT, so clearing the cell drops the
        // switch rather than failing.
        SetupHoldType value = SetupHoldType.fromString(data);
        if (setupHold == value) {
            return false;
        }
        setupHold = value;
        markEdited(edit);
        return true;
    }

    public void setSetupHoldType(SetupHoldType value) {
        setupHold = value;
    }

    public Edge getEdge() {
        return edge;
    }

    public boolean setEdge(Object data, boolean edit) {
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

    public void setEdge(Edge value) {
        edge = value;
    }

    public boolean isRemoveExisting() {
        return removeExisting;
    }

    public void setRemoveExisting(boolean value) {
        removeExisting = value;
    }

    @Override
    protected void copyFrom(Constraint src) {
        super.copyFrom(src);
        // removeExisting is not copied, so the target keeps its own reset flag.
        if (src instanceof FalsePathConstraint) {
            FalsePathConstraint c = (FalsePathConstraint) src;
            setupHold = c.getSetupHold();
            edge = c.getEdge();
        }
    }

    /**
     * set_false_path [-setup] [-hold] [-rise|-fall] points; with removeExisting the path
     * exceptions on the same points are reset first.
     */
    @Override
    public String getCmdStr() {
        StringBuilder cmd = new StringBuilder();
        // The reset is written as its own command, ended by "; ", before the false path, and it
        // names the same points the false path uses.
        if (removeExisting) {
            cmd.append("reset_path");
            appendPoints(cmd);
            cmd.append("; ");
        }
        // The points go last, after the setup/hold and edge switches.
        cmd.append(getType().getCmdStr());
        appendSwitch(cmd, true, setupHold.getOption());
        appendSwitch(cmd, true, edge.getOption());
        appendPoints(cmd);
        return cmd.toString();
    }
}
