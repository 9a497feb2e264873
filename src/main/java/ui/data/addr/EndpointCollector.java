/*
 * A native endpoint list that the no-argument constructor creates and marks owned, deleted by
 * releaseNative; add pushes each endpoint's getPointer handle rather than its getNativeHandle.
 * getIterator wraps the engine's iterator as a BifIter, or gives null on a zero pointer.
 */
package ui.data.addr;

import ui.data.common.OwnedWrapper;
import ui.data.rsbi;

/**
 * A list of Endpoint objects handed to the engine.
 */
public class EndpointCollector extends OwnedWrapper
{
    public EndpointCollector()
    {
        super(rsbi.new_RSBEndpointCollector(), true);
    }

    public EndpointCollector(long handle, boolean owned)
    {
        super(handle, owned);
    }

    @Override
    public void releaseNative()
    {
        rsbi.delete_RSBEndpointCollector(handle);
    }

    public int size()
    {
        return rsbi.RSBEndpointCollector_size(handle);
    }

    public void add(Endpoint item)
    {
        rsbi.RSBEndpointCollector_push_back(handle, item.getPointer());
    }

    public BifIter getIterator()
    {
        long ptr = rsbi.EndpointCollector_getIterator(handle);
        return ptr != 0 ? new BifIter(ptr) : null;
    }
}
