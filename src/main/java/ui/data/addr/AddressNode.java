package ui.data.addr;

import java.util.ArrayList;

import ui.data.common.NativeWrapper;
import ui.data.rsbi;

/**
 * A node of the address tree of a block design: a master and the paths of its address space.
 */
public class AddressNode extends NativeWrapper
{
    public AddressNode(long handle)
    {
        super(handle);
    }

    public ArrayList<AddressPathData> getPaths()
    {
        return NativeHandles.list(rsbi.AddressNode_getPaths(handle), p -> new AddressPathData(p, null, false));
    }
}
