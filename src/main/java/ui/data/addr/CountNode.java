package ui.data.addr;

import ui.data.common.NativeWrapper;
import ui.data.rsbi;

/**
 * The address relations of a set of objects, counted by kind.
 */
public class CountNode extends NativeWrapper
{
    public CountNode(long handle)
    {
        super(handle);
    }

    public boolean hasNext()
    {
        return rsbi.CountNode_hasNext(handle);
    }

    public AddrBlock nextBlock()
    {
        long ptr = rsbi.CountNode_nextBlock(handle);
        return ptr != 0 ? new AddrBlock(ptr) : null;
    }
}
