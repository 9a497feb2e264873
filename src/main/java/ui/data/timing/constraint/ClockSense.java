/*
 * Read-only view of a clock sense constraint; its defaults map the clock names and target text
 * onto getClocks and getObjects.
 */
package ui.data.timing.constraint;

public interface ClockSense extends Constraint
{
    SenseType getSense();

    String getClocks();

    String getObjects();

    default String getClockNames()
    {
        return getClocks();
    }

    default String getTargetText()
    {
        return getObjects();
    }
}
