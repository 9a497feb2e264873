/*
 * A native endpoint list built for the engine: the no-argument constructor creates and owns it,
 * and releaseNative deletes it. add pushes each endpoint's getPointer handle, and getFirst wraps
 * the first entry as a Connection or gives null.
 */
package ui.data.addr;

import ui.data.common.OwnedWrapper;
import ui.data.rsbi;

/**
 * A list of Endpoint objects handed to the engine.
 */
public class EndpointCollection extends OwnedWrapper
{
    public EndpointCollection()
    {
        super(rsbi.new_RSBEndpointCollection(), true);
    }

    public EndpointCollection(long handle, boolean owned)
    {
        super(handle, owned);
    }

    @Override
    public void releaseNative()
    {
        rsbi.delete_RSBEndpointCollection(handle);
    }

    public int size()
    {
        return rsbi.RSBEndpointCollection_size(handle);
    }

    public void add(Endpoint item)
    {
        rsbi.RSBEndpointCollection_push_back(handle, item.getPointer());
    }

    public Connection getFirst()
    {
        long ptr = rsbi.EndpointCollection_getFirst(handle);
        return ptr != 0 ? new Connection(ptr) : null;
    }
}
