package ui.data.timing.xdc;

import ui.data.timing.constraint.Constraint;

/**
 * A timing constraint held by the design's constraint manager: an editable constraint or one
 * read from the design.
 */
public interface TimingConstraint extends Constraint
{
}
