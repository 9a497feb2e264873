package ui.data.addr;

import java.util.List;

import ui.data.common.NativeWrapper;
import ui.data.rsbi;

/**
 * An address network of a block design, as the address network tree shows it.
 */
public class MessageLeafNode extends NativeWrapper
{
    public MessageLeafNode(long handle)
    {
        super(handle);
    }

    public List<AddressPathData> getPaths()
    {
        return NativeHandles.list(rsbi.MessageLeafNode_getPaths(handle), p -> new AddressPathData(p, null, false));
    }
}
