/*
 * A cursor over address links the engine lists: hasNext and next call the native iterator, next
 * wraps each pointer it returns in an AddrLink, and releaseNative deletes the native iterator.
 */
package ui.data.addr;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;
import ui.data.rsbi;

/**
 * Walks AddrLink objects the engine lists.
 */
public class AddrLinkIter extends NativeCursor<AddrLink>
{
    public AddrLinkIter(long handle, OwnedWrapper owner)
    {
        super(handle, owner);
    }

    /**
     * Passes no owner to the cursor.
     */
    public AddrLinkIter(long handle)
    {
        super(handle, null);
    }

    @Override
    public void releaseNative()
    {
        rsbi.delete_RSBAddrLinkIter(handle);
    }

    @Override
    public boolean hasNext()
    {
        return rsbi.RSBAddrLinkIter_hasNext(handle);
    }

    @Override
    public AddrLink next()
    {
        long ptr = rsbi.RSBAddrLinkIter_next(handle);
        // A zero pointer from the engine yields null rather than a wrapper around it.
        return ptr != 0 ? new AddrLink(ptr) : null;
    }

    public AddrLink nextLink()
    {
        // Reads through a native entry point separate from next, with the same null-for-zero rule.
        long ptr = rsbi.AddrLinkIter_nextLink(handle);
        return ptr != 0 ? new AddrLink(ptr) : null;
    }
}
