package ui.data.timing.constraint;

/**
 * A timing exception: false path, multicycle path, min/max delay or bus skew.
 */
public interface PathException extends TimingConstraint
{
    /**
     * The setup/hold scope of the exception.
     */
    SetupHoldType getExceptionMode();

    /**
     * Whether the exception covers only paths ending at asynchronous reset pins.
     */
    default boolean isResetPath()
    {
        return false;
    }
}
