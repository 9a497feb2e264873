package ui.data.timing.constraint;

public interface MaxMinDelay extends PathException
{
    /**
     * True for set_max_delay, false for set_min_delay.
     */
    boolean isMax();

    Float getDelay();

    Edge getRiseFall();

    /**
     * Whether -datapath_only is set.
     */
    boolean isDataPathOnly();

    default Edge getEdgeMode()
    {
        return getRiseFall();
    }

    default Float getPathDelay()
    {
        return getDelay();
    }

    /**
     * -datapath_only exists only for max delays, so a min delay keeps it locked.
     */
    default boolean isDatapathLocked()
    {
        return !isMax();
    }

    @Override
    default SetupHoldType getExceptionMode()
    {
        return isMax() ? SetupHoldType.SETUP : SetupHoldType.HOLD;
    }
}
