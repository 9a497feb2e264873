/*
 * Wraps a native external port handle and answers each query with one rsbi call keyed by that
 * handle. Object results arrive as native pointers. A zero pointer becomes null. Any other pointer
 * gets a fresh wrapper, or goes through AddrBase.designItemFor when the caller expects a Port or
 * an AnchorNode. Methods that need a block design pass its handle from NativeHandles.of and build
 * the list elements with the given constructor reference.
 */
package ui.data.addr;

import java.util.ArrayList;

import ui.data.ObjectType2;
import ui.data.RsbObjectType;
import ui.data.rsbi;

/**
 * An external port of a block design or of a module.
 */
public class BlockPort extends Port
{
    public BlockPort(long aHandle)
    {
        super(aHandle);
    }

    @Override
    public ObjectType2 getObjectType()
    {
        return RsbObjectType.RSB_EXTERNAL_PORT;
    }

    public ArrayList<BusEndpoint> getAxiBusEndpoints(BlockDesign blockDesign)
    {
        // Each call builds a new list, and BusEndpoint::new wraps every handle the native side
        // returns for this port in the given design.
        return NativeHandles.list(rsbi.BlockPort_getAxiBusEndpoints(handle, NativeHandles.of(blockDesign)), BusEndpoint::new);
    }

    public Port getBoundaryPort()
    {
        return AddrBase.designItemFor(rsbi.BlockPort_getBoundaryPort(handle), Port.class);
    }

    public BlockPort getClockPort()
    {
        long ptr = rsbi.BlockPort_getClockPort(handle);
        // A new BlockPort is made on every call, so two calls give two distinct Java objects for
        // one native clock port.
        return ptr != 0 ? new BlockPort(ptr) : null;
    }

    public Pin getConnectedPin()
    {
        long ptr = rsbi.BlockPort_getConnectedPin(handle);
        return ptr != 0 ? new Pin(ptr) : null;
    }

    public BlockContainer getContainer()
    {
        long ptr = rsbi.BlockPort_getContainer(handle);
        return ptr != 0 ? new BlockContainer(ptr) : null;
    }

    public AnchorNode getDefinition()
    {
        return AddrBase.designItemFor(rsbi.BlockPort_getDefinition(handle), AnchorNode.class);
    }

    public PortType getEffectiveDirection()
    {
        int code = rsbi.BlockPort_getEffectiveDirection(handle);
        PortType[] all = PortType.values();
        // The native code is used as an ordinal into PortType.values(). If PortType has N
        // constants, codes 0 to N-1 map to them, so code 0 gives the first constant. A negative
        // code, or a code of N, gives null instead of an ArrayIndexOutOfBoundsException.
        return code >= 0 && code < all.length ? all[code] : null;
    }

    public String getFrequencyString()
    {
        return rsbi.BlockPort_getFrequencyString(handle);
    }

    public String getFromName()
    {
        return rsbi.BlockPort_getFromName(handle);
    }

    public Pin getHierPin()
    {
        // Returns exactly what getPin returns, including null when the native pin pointer is zero.
        return getPin();
    }

    public Net getNet()
    {
        long ptr = rsbi.BlockPort_getNet(handle);
        return ptr != 0 ? new Net(ptr) : null;
    }

    public NetIter getNetIterator()
    {
        long ptr = rsbi.BlockPort_getNetIterator(handle);
        // The cursor is built with a null owner; a zero native pointer gives null instead of a
        // cursor.
        return ptr != 0 ? new NetIter(ptr, null) : null;
    }

    public AnchorNode getOwner()
    {
        return AddrBase.designItemFor(rsbi.BlockPort_getOwner(handle), AnchorNode.class);
    }

    public BlockContainer getParent()
    {
        long ptr = rsbi.BlockPort_getParent(handle);
        return ptr != 0 ? new BlockContainer(ptr) : null;
    }

    public Pin getPin()
    {
        long ptr = rsbi.BlockPort_getPin(handle);
        return ptr != 0 ? new Pin(ptr) : null;
    }

    public ArrayList<BlockPort> getResetPorts(BlockDesign blockDesign)
    {
        // As with getAxiBusEndpoints, the list is new on each call, and its ports are wrapped
        // directly with BlockPort::new rather than resolved through designItemFor.
        return NativeHandles.list(rsbi.BlockPort_getResetPorts(handle, NativeHandles.of(blockDesign)), BlockPort::new);
    }

    /** The pin of the hierarchical block that this port of its inside stands for. */
    public Port getTarget()
    {
        return AddrBase.designItemFor(rsbi.BlockPort_getTarget(handle), Port.class);
    }

    public String getToName()
    {
        return rsbi.BlockPort_getToName(handle);
    }

    public boolean hasFrequency()
    {
        return rsbi.BlockPort_hasFrequency(handle);
    }

    public boolean isActiveLow()
    {
        return rsbi.BlockPort_isActiveLow(handle);
    }

    public boolean isClockCapable()
    {
        return rsbi.BlockPort_isClockCapable(handle);
    }

    public boolean isClockSource()
    {
        return rsbi.BlockPort_isClockSource(handle);
    }

    public boolean isEdgeTriggered()
    {
        return rsbi.BlockPort_isEdgeTriggered(handle);
    }

    public boolean isInternal()
    {
        return rsbi.BlockPort_isInternal(handle);
    }

    public boolean isIpOwned()
    {
        return rsbi.BlockPort_isIpOwned(handle);
    }

    public boolean isLevelSensitive()
    {
        return rsbi.BlockPort_isLevelSensitive(handle);
    }

    public boolean isScalar()
    {
        return rsbi.BlockPort_isScalar(handle);
    }
}
