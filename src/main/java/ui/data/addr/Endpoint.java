package ui.data.addr;

import ui.data.SelectableObject;

/**
 * An interface of a block design: an interface pin of a block or an external interface.
 */
public abstract class Endpoint extends DesignItem implements SelectableObject
{
    /** The protocol family of an interface. */
    public enum BusType
    {
        Generic,
        AXI3,
        AXI4MM,
        AXI4Lite,
        AXI4Stream,
        AXIINI
    }

    protected Endpoint(long aHandle)
    {
        super(aHandle);
    }
}
