package ui.data.timing.constraint;

import ui.views.timing.points.model.ThroughPoint;

/**
 * A constraint between timing points: from and to points, each with rise- and fall-specific
 * variants, and the through points between them. Unset points read as "".
 */
public interface TimingConstraint extends Constraint
{
    String getFrom();

    String getRiseFrom();

    String getFallFrom();

    String getTo();

    String getRiseTo();

    String getFallTo();

    ThroughPoint[] getThroughPoints();
}
