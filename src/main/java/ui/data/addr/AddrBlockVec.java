/*
 * Wraps a native vector of address blocks: the no-argument constructor creates a new vector and
 * passes true as the owned flag, the other wraps an existing handle with the caller's flag, and
 * add appends each block by its native pointer.
 */
package ui.data.addr;

import ui.data.common.OwnedWrapper;
import ui.data.rsbi;

/**
 * A list of AddrBlock objects handed to the engine.
 */
public class AddrBlockVec extends OwnedWrapper
{
    public AddrBlockVec()
    {
        super(rsbi.new_RSBAddrBlockVec(), true);
    }

    public AddrBlockVec(long handle, boolean owned)
    {
        super(handle, owned);
    }

    @Override
    public void releaseNative()
    {
        rsbi.delete_RSBAddrBlockVec(handle);
    }

    public int size()
    {
        return rsbi.RSBAddrBlockVec_size(handle);
    }

    public void add(AddrBlock item)
    {
        rsbi.RSBAddrBlockVec_push_back(handle, item.getPointer());
    }
}
