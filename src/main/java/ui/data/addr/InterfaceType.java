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

    /** The kind's number in the block design library: its declaration order. */
    public int getValue()
    {
        return ordinal();
    }

    /** The kind by its number; UNKNOWN when out of range. */
    public static InterfaceType fromValue(int value)
    {
        InterfaceType[] all = values();
        return value >= 0 && value < all.length ? all[value] : UNKNOWN;
    }
}
