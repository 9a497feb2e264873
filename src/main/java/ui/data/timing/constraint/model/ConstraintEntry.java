package ui.data.timing.constraint.model;

import ui.data.timing.constraint.Constraint;

/**
 * A constraint read from a scoped constraints file: it is applied under its scoped instance.
 */
public interface ConstraintEntry extends Constraint {

    String getScopedInstanceName();
}
