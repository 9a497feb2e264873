/*
 * Read-only view of one set_clock_latency constraint: its clocks, edge, source flag, early/late
 * bound, value and target text.
 */
package ui.data.timing.constraint;

public interface ClockLatency extends Constraint
{
    String getClockNames();

    boolean isRise();

    boolean isSourceLatency();

    boolean isEarly();

    boolean isLate();

    Float getLatency();

    String getTargetText();
}
