/*
 * Wraps a platform interface by its engine handle so the selection and property views can show it
 * as a SelectableObject. Its block links come from three engine calls, getAnchor, getBlock and
 * getCell, and getAnchorNode is an alias of getAnchor. Options come from getOptionSet, getOptions
 * and getSettings. The selection methods use no engine state beyond the name: the object type is
 * always RSB_PLATFORM_INTERFACE and the info text is always empty.
 */
package ui.data.addr;

import java.util.ArrayList;

import ui.data.ObjectType2;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.common.CommonOptionSet;
import ui.data.common.NativeWrapper;
import ui.data.rsbi;

/**
 * An interface of a platform: a port the platform offers to accelerators.
 */
public class Interface extends NativeWrapper implements SelectableObject
{
    public Interface(long handle)
    {
        super(handle);
    }

    public AnchorNode getAnchor()
    {
        return AddrBase.designItemFor(rsbi.Interface_getAnchor(handle), AnchorNode.class);
    }

    public AnchorNode getAnchorNode()
    {
        return getAnchor();
    }

    public AnchorNode getBlock()
    {
        return AddrBase.designItemFor(rsbi.Interface_getBlock(handle), AnchorNode.class);
    }

    /** The block the interface belongs to. */
    public AnchorNode getCell()
    {
        return AddrBase.designItemFor(rsbi.Interface_getCell(handle), AnchorNode.class);
    }

    public InterfaceConnection getExternalConnection()
    {
        long ptr = rsbi.Interface_getExternalConnection(handle);
        return ptr != 0 ? new InterfaceConnection(ptr) : null;
    }

    public BusEndpoint getExternalPort()
    {
        long ptr = rsbi.Interface_getExternalPort(handle);
        return ptr != 0 ? new BusEndpoint(ptr) : null;
    }

    public InterfaceType getInterfaceType()
    {
        int code = rsbi.Interface_getInterfaceType(handle);
        InterfaceType[] all = InterfaceType.values();
        // Maps the engine code by declaration order and gives null when it is out of range.
        // getType below asks a separate engine call and gives UNKNOWN instead, so a code of 6
        // yields null here and UNKNOWN there.
        return code >= 0 && code < all.length ? all[code] : null;
    }

    public String getName()
    {
        return rsbi.Interface_getName(handle);
    }

    public CommonOptionSet getOptionSet()
    {
        long ptr = rsbi.Interface_getOptionSet(handle);
        return ptr != 0 ? new CommonOptionSet(ptr) : null;
    }

    public CommonOptionSet getOptions()
    {
        long ptr = rsbi.Interface_getOptions(handle);
        return ptr != 0 ? new CommonOptionSet(ptr) : null;
    }

    public String getParentPath()
    {
        return rsbi.Interface_getParentPath(handle);
    }

    public Interface getReferenceKey()
    {
        long ptr = rsbi.Interface_getReferenceKey(handle);
        return ptr != 0 ? new Interface(ptr) : null;
    }

    public CommonOptionSet getSettings()
    {
        long ptr = rsbi.Interface_getSettings(handle);
        // Unlike getOptionSet and getOptions, this wraps the result with the two-argument
        // CommonOptionSet constructor, passing false.
        return ptr != 0 ? new CommonOptionSet(ptr, false) : null;
    }

    public InterfaceType getType()
    {
        return InterfaceType.fromValue(rsbi.Interface_getType(handle));
    }

    public boolean isEnabled()
    {
        return rsbi.Interface_isEnabled(handle);
    }

    @Override
    public String getSelectableName(Object context)
    {
        // The context is ignored; the name is the result of the engine's Interface_getName.
        return getName();
    }

    @Override
    public ObjectType2 getObjectType()
    {
        return RsbObjectType.RSB_PLATFORM_INTERFACE;
    }

    @Override
    public String getTypeName()
    {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean details)
    {
        return "";
    }
}
