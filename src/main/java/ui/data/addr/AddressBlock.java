package ui.data.addr;

import ui.data.common.NativeWrapper;
import ui.data.rsbi;

/**
 * An address block of a memory-mapped slave interface, as the address editor lists it.
 */
public class AddressBlock extends NativeWrapper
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
        return ptr != 0 ? new AddressTarget(ptr) : null;
    }

    public String getParameter(String name, BlockDesign blockDesign)
    {
        return rsbi.AddressBlock_getParameter(handle, name, NativeHandles.of(blockDesign));
    }
}
