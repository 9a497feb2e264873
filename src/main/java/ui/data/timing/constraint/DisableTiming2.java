/*
 * Exposes the from pin, to pin and object list of a set_disable_timing constraint as three
 * strings.
 */
package ui.data.timing.constraint;

/**
 * set_disable_timing as read from the design.
 */
public interface DisableTiming2 extends Constraint
{
    String getFromString();

    String getToString();

    String getObjectListString();

    /**
     * The default methods are aliases: each returns the result of one of the three abstract
     * getters unchanged.
     */
    default String getFromText()
    {
        return getFromString();
    }

    default String getToText()
    {
        return getToString();
    }

    default String getObjectText()
    {
        return getObjectListString();
    }

    default String getSourcePin()
    {
        return getFromString();
    }

    default String getDestinationPin()
    {
        return getToString();
    }

    default String getObjects()
    {
        return getObjectListString();
    }
}
