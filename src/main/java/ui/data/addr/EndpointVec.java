/*
 * A native endpoint list that the no-argument constructor creates and marks owned, and
 * releaseNative deletes; add pushes the handle each endpoint's getPointer gives, and size is read
 * from the engine each time.
 */
package ui.data.addr;

import ui.data.common.OwnedWrapper;
import ui.data.rsbi;

/**
 * A list of Endpoint objects handed to the engine.
 */
public class EndpointVec extends OwnedWrapper
{
    public EndpointVec()
    {
        super(rsbi.new_RSBEndpointVec(), true);
    }

    public EndpointVec(long handle, boolean owned)
    {
        super(handle, owned);
    }

    @Override
    public void releaseNative()
    {
        rsbi.delete_RSBEndpointVec(handle);
    }

    public int size()
    {
        return rsbi.RSBEndpointVec_size(handle);
    }

    public void add(Endpoint item)
    {
        rsbi.RSBEndpointVec_push_back(handle, item.getPointer());
    }
}
