package ui.data.addr;

import ui.data.SelectableObject;

/**
 * A port of a block design: a pin of a block or an external port.
 */
public abstract class Port extends DesignItem implements SelectableObject
{
    /** What a port carries. */
    public enum PortType
    {
        UNDEF,
        DATA,
        CLOCK,
        RESET,
        INTERRUPT,
        CE,
        GT_OUTCLK,
        GT_USRCLK
    }

    protected Port(long aHandle)
    {
        super(aHandle);
    }
}
