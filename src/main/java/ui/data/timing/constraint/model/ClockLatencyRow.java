/*
 * Read-only values for the columns of a clock latency table row: clocks, edge, min/max and
 * early/late conditions, source flag, latency and objects.
 */
package ui.data.timing.constraint.model;

import ui.data.timing.constraint.DelayType;
import ui.data.timing.constraint.EarlyLateCondition;
import ui.data.timing.constraint.Edge;

/**
 * The values a clock latency table row shows.
 */
public interface ClockLatencyRow
{
    String getRelativeClocks();

    Edge getClockTransition();

    DelayType getMinMaxCondition();

    boolean getSourceLatency();

    EarlyLateCondition getEarlyLateCondition();

    Float getLatency();

    String getObjects();
}
