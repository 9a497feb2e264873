/*
 * Holds a native vector of block port handles. The no-argument constructor allocates a vector and
 * marks it owned, the other constructor wraps an existing handle with the caller's flag, and
 * releaseNative deletes the vector.
 */
package ui.data.addr;

import ui.data.common.OwnedWrapper;
import ui.data.rsbi;

/**
 * A list of BlockPort objects handed to the engine.
 */
public class BlockPortVec extends OwnedWrapper
{
    public BlockPortVec()
    {
        super(rsbi.new_RSBBlockPortVec(), true);
    }

    public BlockPortVec(long handle, boolean owned)
    {
        super(handle, owned);
    }

    @Override
    public void releaseNative()
    {
        rsbi.delete_RSBBlockPortVec(handle);
    }

    public int size()
    {
        return rsbi.RSBBlockPortVec_size(handle);
    }

    public void add(BlockPort item)
    {
        // Only the port's pointer is pushed, so a null item throws NullPointerException before any
        // native call is made.
        rsbi.RSBBlockPortVec_push_back(handle, item.getPointer());
    }
}
