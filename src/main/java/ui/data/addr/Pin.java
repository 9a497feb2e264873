/*
 * Wraps an engine block pin. Most getters forward to Pin_ rsbi calls and wrap the handles they
 * return, with 0 becoming null. getAnchor, getNode, getOwnerNode and getOwnerRef all return
 * getOwner, and toExternalPort returns getExternalPort. getNet, isInterfacePin and isScalar
 * override Port's versions, so a Pin reached through a Port reference still uses the Pin_ engine
 * calls.
 */
package ui.data.addr;

import ui.data.ObjectType2;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.rsbi;

/**
 * A pin of a block of a block design.
 */
public class Pin extends Port
{
    public Pin(long aHandle)
    {
        super(aHandle);
    }

    /**
     * The type is this fixed constant, whatever the handle points to.
     */
    @Override
    public ObjectType2 getObjectType()
    {
        return RsbObjectType.RSB_BLOCK_PORT;
    }

    public AnchorNode getAnchor()
    {
        return getOwner();
    }

    public String getBlockName()
    {
        return rsbi.Pin_getBlockName(handle);
    }

    public BlockPort getBlockPort()
    {
        long ptr = rsbi.Pin_getBlockPort(handle);
        return ptr != 0 ? new BlockPort(ptr) : null;
    }

    public BlockContainer getContainer()
    {
        long ptr = rsbi.Pin_getContainer(handle);
        return ptr != 0 ? new BlockContainer(ptr) : null;
    }

    /**
     * The engine's integer is used as an index into PortType's declaration order: code 2 gives
     * CLOCK, and -1 or any code of 8 and above gives null.
     */
    public PortType getEffectiveDirection()
    {
        int code = rsbi.Pin_getEffectiveDirection(handle);
        PortType[] all = PortType.values();
        return code >= 0 && code < all.length ? all[code] : null;
    }

    public BlockPort getExternalPort()
    {
        long ptr = rsbi.Pin_getExternalPort(handle);
        return ptr != 0 ? new BlockPort(ptr) : null;
    }

    /**
     * The object from AddrBase.fromPointer is cast, and a null result passes through the cast as
     * null.
     */
    public SelectableObject getInnerObject()
    {
        return (SelectableObject) AddrBase.fromPointer(rsbi.Pin_getInnerObject(handle));
    }

    public String getInstanceName()
    {
        return rsbi.Pin_getInstanceName(handle);
    }

    public Endpoint getLinkedEndpoint()
    {
        return AddrBase.designItemFor(rsbi.Pin_getLinkedEndpoint(handle), Endpoint.class);
    }

    public Port getLinkedNode()
    {
        return AddrBase.designItemFor(rsbi.Pin_getLinkedNode(handle), Port.class);
    }

    /**
     * This overrides Port.getNet with the pin-specific engine call.
     */
    public Net getNet()
    {
        long ptr = rsbi.Pin_getNet(handle);
        return ptr != 0 ? new Net(ptr) : null;
    }

    public AnchorNode getNode()
    {
        return getOwner();
    }

    /**
     * The owner block, reached through the pin's own engine call; the four aliases above return
     * this.
     */
    public AnchorNode getOwner()
    {
        return AddrBase.designItemFor(rsbi.Pin_getOwner(handle), AnchorNode.class);
    }

    public AnchorNode getOwnerNode()
    {
        return getOwner();
    }

    public AnchorNode getOwnerRef()
    {
        return getOwner();
    }

    public AnchorNode getParentItem()
    {
        // This is a different engine call from getOwner and getParentPort, though all three return
        // an AnchorNode.
        return AddrBase.designItemFor(rsbi.Pin_getParentItem(handle), AnchorNode.class);
    }

    /** The block the pin belongs to. */
    public AnchorNode getParentPort()
    {
        return AddrBase.designItemFor(rsbi.Pin_getParentPort(handle), AnchorNode.class);
    }

    public String getTieOff()
    {
        return rsbi.Pin_getTieOff(handle);
    }

    public boolean isAutomated()
    {
        return rsbi.Pin_isAutomated(handle);
    }

    public boolean isConnected()
    {
        return rsbi.Pin_isConnected(handle);
    }

    public boolean isIntegerType()
    {
        return rsbi.Pin_isIntegerType(handle);
    }

    /**
     * This overrides Port.isInterfacePin with the pin-specific engine call.
     */
    public boolean isInterfacePin()
    {
        return rsbi.Pin_isInterfacePin(handle);
    }

    public boolean isInternal()
    {
        return rsbi.Pin_isInternal(handle);
    }

    /**
     * This overrides Port.isScalar with the pin-specific engine call.
     */
    public boolean isScalar()
    {
        return rsbi.Pin_isScalar(handle);
    }

    public boolean requiresAutomation()
    {
        return rsbi.Pin_requiresAutomation(handle);
    }

    public BlockPort toExternalPort()
    {
        return getExternalPort();
    }

    /**
     * A 0 handle, meaning no connection, gives null.
     */
    public InterfaceConnection getConnection()
    {
        long ptr = rsbi.Pin_getConnection(handle);
        return ptr != 0 ? new InterfaceConnection(ptr) : null;
    }
}
