/*
 * Steps through endpoints the engine lists by a native cursor: hasNext and next each ask rsbi
 * about the handle, and next turns each pointer into an Endpoint through AddrBase.designItemFor.
 * nextBif and nextEndpoint are the same call.
 */
package ui.data.addr;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;
import ui.data.rsbi;

/**
 * Walks Endpoint objects the engine lists.
 */
public class BifIter extends NativeCursor<Endpoint>
{
    public BifIter(long handle, OwnedWrapper owner)
    {
        super(handle, owner);
    }

    /**
     * Passes a null owner to NativeCursor.
     */
    public BifIter(long handle)
    {
        super(handle, null);
    }

    @Override
    public void releaseNative()
    {
        rsbi.delete_RSBBifIter(handle);
    }

    @Override
    public boolean hasNext()
    {
        return rsbi.RSBBifIter_hasNext(handle);
    }

    @Override
    public Endpoint next()
    {
        long ptr = rsbi.RSBBifIter_next(handle);
        return ptr != 0 ? AddrBase.designItemFor(ptr, Endpoint.class) : null;
    }

    public Endpoint nextBif()
    {
        return next();
    }

    public Endpoint nextEndpoint()
    {
        return next();
    }
}
