/*
 * Exposes one interface pin of a block by forwarding each query to an rsbi BifPort function on the
 * pin's handle. Results that are connections, bus endpoints or containers are wrapped directly
 * when the pointer is nonzero and are null otherwise. The owner, parent and linked endpoint go
 * through AddrBase.designItemFor instead. Many getters are aliases: getAnchor, getNode,
 * getOwnerNode and getOwnerRef return getOwner; getBus, getInterfaceConnection and getIntfNet
 * return getConnection; toExternalInterface returns getExternalPort.
 */
package ui.data.addr;

import ui.data.ObjectType2;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.rsbi;

/**
 * An interface pin of a block of a block design.
 */
public class BifPort extends Endpoint
{
    public BifPort(long aHandle)
    {
        super(aHandle);
    }

    /**
     * Overridden so the pin reports RSB_BLOCK_INTERFACE rather than whatever Endpoint reports.
     */
    @Override
    public ObjectType2 getObjectType()
    {
        return RsbObjectType.RSB_BLOCK_INTERFACE;
    }

    public AnchorNode getAnchor()
    {
        return getOwner();
    }

    public String getBlockName()
    {
        return rsbi.BifPort_getBlockName(handle);
    }

    public InterfaceConnection getBus()
    {
        return getConnection();
    }

    public BusEndpoint getBusEndpoint()
    {
        // getBusEndpoint, getConnectedEnd and getExternalPort each use their own engine call and
        // wrap only a nonzero result as a BusEndpoint.
        long ptr = rsbi.BifPort_getBusEndpoint(handle);
        return ptr != 0 ? new BusEndpoint(ptr) : null;
    }

    public BusEndpoint getConnectedEnd()
    {
        long ptr = rsbi.BifPort_getConnectedEnd(handle);
        return ptr != 0 ? new BusEndpoint(ptr) : null;
    }

    public InterfaceConnection getConnection()
    {
        long ptr = rsbi.BifPort_getConnection(handle);
        return ptr != 0 ? new InterfaceConnection(ptr) : null;
    }

    public BlockContainer getContainer()
    {
        long ptr = rsbi.BifPort_getContainer(handle);
        return ptr != 0 ? new BlockContainer(ptr) : null;
    }

    public String getDisplayName()
    {
        return rsbi.BifPort_getDisplayName(handle);
    }

    public BusEndpoint getExternalPort()
    {
        long ptr = rsbi.BifPort_getExternalPort(handle);
        return ptr != 0 ? new BusEndpoint(ptr) : null;
    }

    public SelectableObject getInnerObject()
    {
        // The cast throws ClassCastException if AddrBase.fromPointer returns an object that is not
        // a SelectableObject.
        return (SelectableObject) AddrBase.fromPointer(rsbi.BifPort_getInnerObject(handle));
    }

    public InterfaceConnection getInterfaceConnection()
    {
        return getConnection();
    }

    public InterfaceConnection getIntfNet()
    {
        return getConnection();
    }

    public Endpoint getLinkedEndpoint()
    {
        return AddrBase.designItemFor(rsbi.BifPort_getLinkedEndpoint(handle), Endpoint.class);
    }

    public AnchorNode getNode()
    {
        return getOwner();
    }

    public AnchorNode getOwner()
    {
        return AddrBase.designItemFor(rsbi.BifPort_getOwner(handle), AnchorNode.class);
    }

    public AnchorNode getOwnerNode()
    {
        return getOwner();
    }

    public AnchorNode getOwnerRef()
    {
        return getOwner();
    }

    public String getParameter(String name)
    {
        return rsbi.BifPort_getParameter(handle, name);
    }

    public AnchorNode getParentItem()
    {
        // Uses its own rsbi call rather than getOwner, so its result need not match getOwner's.
        return AddrBase.designItemFor(rsbi.BifPort_getParentItem(handle), AnchorNode.class);
    }

    /** The block the interface pin belongs to. */
    public AnchorNode getParentPort()
    {
        return AddrBase.designItemFor(rsbi.BifPort_getParentPort(handle), AnchorNode.class);
    }

    public String getVlnvKey()
    {
        return rsbi.BifPort_getVlnvKey(handle);
    }

    public boolean isAutomated()
    {
        return rsbi.BifPort_isAutomated(handle);
    }

    public boolean isConnected()
    {
        return rsbi.BifPort_isConnected(handle);
    }

    public boolean requiresAutomation()
    {
        return rsbi.BifPort_requiresAutomation(handle);
    }

    public BusEndpoint toExternalInterface()
    {
        return getExternalPort();
    }
}
