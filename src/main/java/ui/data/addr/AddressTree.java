package ui.data.addr;

import java.util.ArrayList;

import ui.data.common.NativeWrapper;
import ui.data.rsbi;

/**
 * The address tree of a block design: its masters and the slaves each can reach.
 */
public class AddressTree extends NativeWrapper
{
    public AddressTree(long handle)
    {
        super(handle);
    }

    public ArrayList<AddressNode> getNodes(boolean flag)
    {
        return NativeHandles.list(rsbi.AddressTree_getNodes(handle, flag), AddressNode::new);
    }
}
