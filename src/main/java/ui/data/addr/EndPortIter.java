/*
 * A cursor over PortVec handles from the engine, released by deleting the native iterator. hasNext
 * and next implement the NativeCursor methods, while nextEnd and nextPortVec reach separate engine
 * calls; all three next methods return null for a zero pointer.
 */
package ui.data.addr;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;
import ui.data.rsbi;

/**
 * Walks PortVec objects the engine lists.
 */
public class EndPortIter extends NativeCursor<PortVec>
{
    public EndPortIter(long handle, OwnedWrapper owner)
    {
        super(handle, owner);
    }

    public EndPortIter(long handle)
    {
        // Passes a null owner to the cursor base.
        super(handle, null);
    }

    @Override
    public void releaseNative()
    {
        rsbi.delete_RSBEndPortIter(handle);
    }

    @Override
    public boolean hasNext()
    {
        return rsbi.RSBEndPortIter_hasNext(handle);
    }

    @Override
    public PortVec next()
    {
        long ptr = rsbi.RSBEndPortIter_next(handle);
        return ptr != 0 ? new PortVec(ptr) : null;
    }

    public PortVec nextEnd()
    {
        long ptr = rsbi.EndPortIter_nextEnd(handle);
        return ptr != 0 ? new PortVec(ptr) : null;
    }

    public PortVec nextPortVec()
    {
        long ptr = rsbi.EndPortIter_nextPortVec(handle);
        return ptr != 0 ? new PortVec(ptr) : null;
    }
}
