/*
 * Holds a native vector of bus endpoint handles. The no-argument constructor allocates a vector
 * and marks it owned, the other constructor wraps an existing handle with the caller's flag, and
 * releaseNative deletes the vector.
 */
package ui.data.addr;

import ui.data.common.OwnedWrapper;
import ui.data.rsbi;

/**
 * A list of BusEndpoint objects handed to the engine.
 */
public class BusEndpointVec extends OwnedWrapper
{
    public BusEndpointVec()
    {
        super(rsbi.new_RSBBusEndpointVec(), true);
    }

    public BusEndpointVec(long handle, boolean owned)
    {
        super(handle, owned);
    }

    @Override
    public void releaseNative()
    {
        rsbi.delete_RSBBusEndpointVec(handle);
    }

    public int size()
    {
        return rsbi.RSBBusEndpointVec_size(handle);
    }

    public void add(BusEndpoint item)
    {
        // Only the endpoint's pointer is pushed, so a null item throws NullPointerException before
        // any native call is made.
        rsbi.RSBBusEndpointVec_push_back(handle, item.getPointer());
    }
}
