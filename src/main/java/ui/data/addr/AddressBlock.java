/*
 * Wraps an address block for selection and display: its name, full name, slave and parameters come
 * from native calls on the handle, the selectable name is the short name whatever the context, and
 * the type name is that of RSB_ADDR_BLOCK.
 */
package ui.data.addr;

import ui.data.ObjectType2;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.rsbi;

/**
 * An address block of a memory-mapped slave interface, as the address editor lists it: the
 * design's address block, so the block commands take it.
 */
public class AddressBlock extends AddrBlock implements SelectableObject
{
    public AddressBlock(long handle)
    {
        super(handle);
    }

    public String getFullName()
    {
        return rsbi.AddressBlock_getFullName(handle);
    }

    public String getName()
    {
        return rsbi.AddressBlock_getName(handle);
    }

    public AddressTarget getSlave()
    {
        long ptr = rsbi.AddressBlock_getSlave(handle);
        // Null when the engine reports no slave for the block.
        return ptr != 0 ? new AddressTarget(ptr) : null;
    }

    public String getParameter(String name, BlockDesign blockDesign)
    {
        // The block design is handed to the engine as its native handle through NativeHandles.of.
        return rsbi.AddressBlock_getParameter(handle, name, NativeHandles.of(blockDesign));
    }

    @Override
    public String getSelectableName(Object context)
    {
        // Ignores the context argument.
        return getName();
    }

    @Override
    public ObjectType2 getObjectType()
    {
        return RsbObjectType.RSB_ADDR_BLOCK;
    }

    @Override
    public String getTypeName()
    {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean details)
    {
        // No info text, with or without details.
        return "";
    }
}
