package ui.data.addr;

/**
 * The kinds of interface a platform offers.
 */
public enum InterfaceType
{
    AXI_PORT,
    AXIS_PORT,
    CLOCK,
    IRQ,
    MEMSS,
    UNKNOWN;

    public String getName()
    {
        return name();
    }
}
