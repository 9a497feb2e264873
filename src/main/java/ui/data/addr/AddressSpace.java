package ui.data.addr;

import java.util.ArrayList;

import ui.data.common.NativeWrapper;
import ui.data.rsbi;

/**
 * An address space of a master of a block design, with the address paths it holds.
 */
public class AddressSpace extends NativeWrapper
{
    public AddressSpace(long handle)
    {
        super(handle);
    }

    public ArrayList<AddressPathData> getPaths()
    {
        return NativeHandles.list(rsbi.AddressSpace_getPaths(handle), p -> new AddressPathData(p, null, false));
    }
}
