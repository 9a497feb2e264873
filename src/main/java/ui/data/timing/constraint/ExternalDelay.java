/*
 * Read-only view of a set_external_delay: the delay, the input and output ports, the min/max
 * qualifier and the -add_delay flag.
 */
package ui.data.timing.constraint;

/**
 * set_external_delay: the board delay from an output port back to an input port.
 */
public interface ExternalDelay extends Constraint
{
    Double getDelay();

    String getInputPortString();

    String getOutputPortString();

    DelayType getDelayType();

    /**
     * Whether -add_delay is set.
     */
    boolean addDelay();

    /**
     * The default methods are alternative names. getPortText gives the output port,
     * getReferenceText gives the input port, and getMinMax and getDirection both return the delay
     * type.
     */
    default boolean getAddExternalDelay()
    {
        return addDelay();
    }

    default Double getDelayValue()
    {
        return getDelay();
    }

    default String getInputPort()
    {
        return getInputPortString();
    }

    default String getOutputPort()
    {
        return getOutputPortString();
    }

    default DelayType getMinMax()
    {
        return getDelayType();
    }

    default DelayType getDirection()
    {
        return getDelayType();
    }

    default String getPortText()
    {
        return getOutputPortString();
    }

    default String getReferenceText()
    {
        return getInputPortString();
    }
}
