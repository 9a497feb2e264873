/*
 * Read-only view of an input or output delay: clock and clock edge, min/max scope, transition,
 * reference pin, flags, value and target objects. The default methods turn these into plain
 * booleans and alias getters.
 */
package ui.data.timing.constraint;

/**
 * set_input_delay or set_output_delay.
 */
public interface IoDelay extends Constraint
{
    String getClock();

    /**
     * The clock edge the delay is relative to: FALL for -clock_fall, RISE otherwise.
     */
    Edge getClockEdge();

    DelayType getMinMax();

    Edge getDelayTransition();

    String getReferencePin();

    boolean getAddDelay();

    /**
     * Whether the delay is level sensitive (-level_sensitive).
     */
    boolean getDelayPathType();

    LatencyType getLatencyType();

    Float getDelayValue();

    String getObjects();

    default boolean isClockFall()
    {
        return getClockEdge() == Edge.FALL;
    }

    default String getClockText()
    {
        return getClock();
    }

    /**
     * Throws NullPointerException if getDelayTransition returns null; isFall has the same
     * precondition.
     */
    default boolean isRise()
    {
        return getDelayTransition().isRise();
    }

    default boolean isFall()
    {
        return getDelayTransition().isFall();
    }

    /**
     * Example: MIN makes isMin true and isMax false, while BOTH makes both true.
     */
    default boolean isMax()
    {
        return getMinMax() == DelayType.MAX || getMinMax() == DelayType.BOTH;
    }

    default boolean isMin()
    {
        return getMinMax() == DelayType.MIN || getMinMax() == DelayType.BOTH;
    }

    default boolean isAddDelay()
    {
        return getAddDelay();
    }

    default boolean isLevelSensitive()
    {
        return getDelayPathType();
    }

    default Float getDelay()
    {
        return getDelayValue();
    }

    default String getTargetText()
    {
        return getObjects();
    }
}
