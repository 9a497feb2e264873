/*
 * Wraps a native external interface handle and reports its boundary pin, clock port, connection,
 * container, mode and type, each through a single rsbi call. Several getters are aliases: getBus
 * and getIntfNet return getInterfaceConnection, getHierPin returns getBifPort, and
 * getInterfaceMode returns getMode. A zero pointer becomes null. Other handles get a new wrapper,
 * or pass through AddrBase.designItemFor for the inner Endpoint.
 */
package ui.data.addr;

import ui.data.ObjectType2;
import ui.data.RsbObjectType;
import ui.data.rsbi;

/**
 * An external interface of a block design or of a module.
 */
public class BusEndpoint extends Endpoint
{
    public BusEndpoint(long aHandle)
    {
        super(aHandle);
    }

    @Override
    public ObjectType2 getObjectType()
    {
        return RsbObjectType.RSB_EXTERNAL_INTERFACE;
    }

    public BifPort getBifPort()
    {
        long ptr = rsbi.BusEndpoint_getBifPort(handle);
        return ptr != 0 ? new BifPort(ptr) : null;
    }

    public InterfaceConnection getBus()
    {
        return getInterfaceConnection();
    }

    public BlockPort getClockPort()
    {
        long ptr = rsbi.BusEndpoint_getClockPort(handle);
        return ptr != 0 ? new BlockPort(ptr) : null;
    }

    public InterfaceConnection getConnection()
    {
        long ptr = rsbi.BusEndpoint_getConnection(handle);
        // Reads BusEndpoint_getConnection, which is a separate native entry point from the one
        // behind getInterfaceConnection, so this method is not one of that method's aliases.
        return ptr != 0 ? new InterfaceConnection(ptr) : null;
    }

    public BlockContainer getContainer()
    {
        long ptr = rsbi.BusEndpoint_getContainer(handle);
        return ptr != 0 ? new BlockContainer(ptr) : null;
    }

    public Endpoint getEndpoint()
    {
        return AddrBase.designItemFor(rsbi.BusEndpoint_getEndpoint(handle), Endpoint.class);
    }

    public BifPort getHierPin()
    {
        return getBifPort();
    }

    public InterfaceConnection getInterfaceConnection()
    {
        long ptr = rsbi.BusEndpoint_getInterfaceConnection(handle);
        return ptr != 0 ? new InterfaceConnection(ptr) : null;
    }

    public ConnType getInterfaceMode()
    {
        return getMode();
    }

    public InterfaceConnection getIntfNet()
    {
        return getInterfaceConnection();
    }

    public ConnType getMode()
    {
        // The native integer is converted by ConnType.fromValue, and that method decides what an
        // unknown value yields.
        return ConnType.fromValue(rsbi.BusEndpoint_getMode(handle));
    }

    public BlockContainer getParent()
    {
        long ptr = rsbi.BusEndpoint_getParent(handle);
        return ptr != 0 ? new BlockContainer(ptr) : null;
    }

    public String getType()
    {
        return rsbi.BusEndpoint_getType(handle);
    }
}
