package ui.data.timing.constraint.node;

import ui.data.timing.constraint.Constraint;

/**
 * A constraint an editable copy can be made from: a node read from the design or another
 * constraint.
 */
public interface ConstraintSource extends Constraint
{
}
