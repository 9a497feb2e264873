/*
 * Owns an engine list: the no-argument constructor creates it as owned, and releaseNative deletes
 * it. add pushes an item's pointer, and insert passes a block's handle, which is 0 for null.
 */
package ui.data.addr;

import ui.data.common.OwnedWrapper;
import ui.data.rsbi;

/**
 * A list of AddrBase objects handed to the engine.
 */
public class MsgNode extends OwnedWrapper
{
    public MsgNode()
    {
        super(rsbi.new_RSBMsgNode(), true);
    }

    public MsgNode(long handle, boolean owned)
    {
        super(handle, owned);
    }

    @Override
    public void releaseNative()
    {
        rsbi.delete_RSBMsgNode(handle);
    }

    public int size()
    {
        return rsbi.RSBMsgNode_size(handle);
    }

    /**
     * getPointer is called directly, so a null item throws NullPointerException.
     */
    public void add(AddrBase item)
    {
        rsbi.RSBMsgNode_push_back(handle, item.getPointer());
    }

    public CountNode createIter()
    {
        long ptr = rsbi.MsgNode_createIter(handle);
        return ptr != 0 ? new CountNode(ptr) : null;
    }

    public void insert(AddrBlock addrBlock)
    {
        rsbi.MsgNode_insert(handle, NativeHandles.of(addrBlock));
    }
}
