/*
 * Wraps a native set of address links with an owned flag the caller supplies; size and createIter
 * query it, and releaseNative deletes the native set.
 */
package ui.data.addr;

import ui.data.common.OwnedWrapper;
import ui.data.rsbi;

/**
 * A set of AddrLink objects the engine holds.
 */
public class AddrLinkSet extends OwnedWrapper
{
    public AddrLinkSet(long handle, boolean owned)
    {
        super(handle, owned);
    }

    @Override
    public void releaseNative()
    {
        rsbi.delete_RSBAddrLinkSet(handle);
    }

    public int size()
    {
        return rsbi.RSBAddrLinkSet_size(handle);
    }

    public AddrLinkIter createIter()
    {
        long ptr = rsbi.AddrLinkSet_createIter(handle);
        // The iterator gets no owner, unlike the one AddressPathEntrySet.createEntryIter makes.
        return ptr != 0 ? new AddrLinkIter(ptr) : null;
    }
}
