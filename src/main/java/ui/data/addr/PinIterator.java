/*
 * Walks an engine pin list: hasNext and next use the RSBPinIterator calls, while nextPin uses a
 * separate engine call. releaseNative deletes the engine iterator, and the single-argument
 * constructor passes no owner.
 */
package ui.data.addr;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;
import ui.data.rsbi;

/**
 * Walks Pin objects the engine lists.
 */
public class PinIterator extends NativeCursor<Pin>
{
    public PinIterator(long handle, OwnedWrapper owner)
    {
        super(handle, owner);
    }

    public PinIterator(long handle)
    {
        super(handle, null);
    }

    @Override
    public void releaseNative()
    {
        rsbi.delete_RSBPinIterator(handle);
    }

    @Override
    public boolean hasNext()
    {
        return rsbi.RSBPinIterator_hasNext(handle);
    }

    @Override
    public Pin next()
    {
        // A 0 handle gives null instead of throwing NoSuchElementException.
        long ptr = rsbi.RSBPinIterator_next(handle);
        return ptr != 0 ? new Pin(ptr) : null;
    }

    public Pin nextPin()
    {
        // This advances through a different engine call from next, so mixing the two on one
        // iterator depends on the engine.
        long ptr = rsbi.PinIterator_nextPin(handle);
        return ptr != 0 ? new Pin(ptr) : null;
    }
}
