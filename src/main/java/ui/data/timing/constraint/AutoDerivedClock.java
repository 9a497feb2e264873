package ui.data.timing.constraint;

/**
 * A create_generated_clock that renames a clock the timer derived on its own.
 */
public interface AutoDerivedClock extends Constraint
{
    String getClockName();

    String getSourcePin();

    String getMasterPin();

    String getMasterClock();

    String getSourceObjects();

    default String getMasterSource()
    {
        return getMasterPin();
    }

    default String getSourceText()
    {
        return getSourceObjects();
    }
}
