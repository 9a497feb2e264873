package ui.data.timing.constraint.model;

import ui.data.timing.constraint.BusSkew;

/**
 * A bus skew constraint as the bus skew report matches it to its results by uid.
 */
public interface SkewConstraint extends BusSkew
{
}
