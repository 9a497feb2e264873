/*
 * Walks UriKeys entries through a native cursor. hasNext and next each make one rsbi call, next
 * turns a zero pointer into null and any other pointer into a new UriKeys, and releaseNative
 * deletes the native cursor.
 */
package ui.data.addr;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;
import ui.data.rsbi;

/**
 * Walks UriKeys objects the engine lists.
 */
public class BrowserTree extends NativeCursor<UriKeys>
{
    public BrowserTree(long handle, OwnedWrapper owner)
    {
        super(handle, owner);
    }

    public BrowserTree(long handle)
    {
        super(handle, null);
    }

    @Override
    public void releaseNative()
    {
        rsbi.delete_RSBBrowserTree(handle);
    }

    @Override
    public boolean hasNext()
    {
        return rsbi.RSBBrowserTree_hasNext(handle);
    }

    @Override
    public UriKeys next()
    {
        long ptr = rsbi.RSBBrowserTree_next(handle);
        return ptr != 0 ? new UriKeys(ptr) : null;
    }
}
