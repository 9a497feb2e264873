package ui.data.timing.constraint;

public interface OutputDelay extends IoDelay
{
    /**
     * The reference pin of an output delay (-reference_pin), "" when unset.
     */
    default String getOutputReference()
    {
        return getReferencePin();
    }
}
