package ui.data.timing.constraint.model.impl;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintType2;

/**
 * One table row that stands for several constraints, such as the min and max delays of a port.
 * Its command text is theirs, one per line.
 */
public class MultiTimingRecord extends BaseConstraint {

    private final Constraint[] constraints;

    public MultiTimingRecord(Constraint... constraints) {
        this.constraints = constraints == null ? new Constraint[0] : constraints.clone();
    }

    public Constraint[] getConstraints() {
        return constraints.clone();
    }

    /** The type of the first constraint. */
    @Override
    public int getTypeId() {
        return constraints.length > 0 ? constraints[0].getTypeId() : ConstraintType2.UNSUPPORTED.getId();
    }

    @Override
    public String getCmdStr() {
        StringBuilder cmd = new StringBuilder();
        for (Constraint c : constraints) {
            cmd.append(cmd.length() > 0 ? "\n" : "").append(c.getCmdStr());
        }
        return cmd.toString();
    }
}
