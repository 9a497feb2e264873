/*
 * Wraps a native set of address path entries with an owned flag the caller supplies; size and
 * createEntryIter query it, and releaseNative deletes the native set.
 */
package ui.data.addr;

import ui.data.common.OwnedWrapper;
import ui.data.rsbi;

/**
 * A set of AddressPathEntry objects the engine holds.
 */
public class AddressPathEntrySet extends OwnedWrapper
{
    public AddressPathEntrySet(long handle, boolean owned)
    {
        super(handle, owned);
    }

    @Override
    public void releaseNative()
    {
        rsbi.delete_RSBAddressPathEntrySet(handle);
    }

    public int size()
    {
        return rsbi.RSBAddressPathEntrySet_size(handle);
    }

    public AddressPathEntryIter createEntryIter()
    {
        // Passes this set as the iterator's owner, unlike AddrLinkSet.createIter, and wraps the
        // native handle even when it is zero.
        return new AddressPathEntryIter(rsbi.RSBAddressPathEntrySet_createIter(handle), this);
    }
}
