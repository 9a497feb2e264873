package ui.data.addr;

import ui.data.SelectableObject;
import ui.data.rsbi;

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

    public Endpoint getBusEndpoint()
    {
        return AddrBase.designItemFor(rsbi.Port_getBusEndpoint(handle), Endpoint.class);
    }

    public Direction getDirection()
    {
        int code = rsbi.Port_getDirection(handle);
        Direction[] all = Direction.values();
        return code >= 0 && code < all.length ? all[code] : null;
    }

    public String getFrequency()
    {
        return rsbi.Port_getFrequency(handle);
    }

    public String getFromIndex()
    {
        return rsbi.Port_getFromIndex(handle);
    }

    public PortType getInferredType()
    {
        int code = rsbi.Port_getInferredType(handle);
        PortType[] all = PortType.values();
        return code >= 0 && code < all.length ? all[code] : null;
    }

    public Net getNet()
    {
        long ptr = rsbi.Port_getNet(handle);
        return ptr != 0 ? new Net(ptr) : null;
    }

    public long getPortHandle()
    {
        return getPointer();
    }

    public Port.PortType getPortType()
    {
        return getType();
    }

    public PortType getSrcDirection()
    {
        int code = rsbi.Port_getSrcDirection(handle);
        PortType[] all = PortType.values();
        return code >= 0 && code < all.length ? all[code] : null;
    }

    public String getToIndex()
    {
        return rsbi.Port_getToIndex(handle);
    }

    public PortType getType()
    {
        int code = rsbi.Port_getType(handle);
        PortType[] all = PortType.values();
        return code >= 0 && code < all.length ? all[code] : null;
    }

    public boolean isActiveLow()
    {
        return rsbi.Port_isActiveLow(handle);
    }

    public boolean isDriver()
    {
        return rsbi.Port_isDriver(handle);
    }

    public boolean isInterfacePin()
    {
        return rsbi.Port_isInterfacePin(handle);
    }

    public boolean isLevelSensitive()
    {
        return rsbi.Port_isLevelSensitive(handle);
    }

    public boolean isPartOfBus()
    {
        return rsbi.Port_isPartOfBus(handle);
    }

    public boolean isScalar()
    {
        return rsbi.Port_isScalar(handle);
    }
}
