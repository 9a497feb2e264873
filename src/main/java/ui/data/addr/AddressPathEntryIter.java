/*
 * A cursor over address path entries: hasNext and next call the native iterator, next wraps each
 * pointer in an AddressPathEntry, and releaseNative deletes the native iterator.
 */
package ui.data.addr;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;
import ui.data.rsbi;

/**
 * Walks AddressPathEntry objects the engine lists.
 */
public class AddressPathEntryIter extends NativeCursor<AddressPathEntry>
{
    public AddressPathEntryIter(long handle, OwnedWrapper owner)
    {
        super(handle, owner);
    }

    public AddressPathEntryIter(long handle)
    {
        // Passes no owner to the cursor.
        super(handle, null);
    }

    @Override
    public void releaseNative()
    {
        rsbi.delete_RSBAddressPathEntryIter(handle);
    }

    @Override
    public boolean hasNext()
    {
        return rsbi.RSBAddressPathEntryIter_hasNext(handle);
    }

    @Override
    public AddressPathEntry next()
    {
        long ptr = rsbi.RSBAddressPathEntryIter_next(handle);
        // A zero pointer yields null rather than a wrapper.
        return ptr != 0 ? new AddressPathEntry(ptr) : null;
    }

    public AddressPathEntry nextEntry()
    {
        // Alias of next, with the same null-for-zero result.
        return next();
    }
}
