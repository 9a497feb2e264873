/*
 * A cursor over Pin handles from the engine, released by deleting the native iterator. next wraps
 * each handle as a Pin, or gives null on a zero pointer, and nextIntfPin is an alias of next.
 */
package ui.data.addr;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;
import ui.data.rsbi;

/**
 * Walks Pin objects the engine lists.
 */
public class IntfPinIterator extends NativeCursor<Pin>
{
    public IntfPinIterator(long handle, OwnedWrapper owner)
    {
        super(handle, owner);
    }

    public IntfPinIterator(long handle)
    {
        super(handle, null);
    }

    @Override
    public void releaseNative()
    {
        rsbi.delete_RSBIntfPinIterator(handle);
    }

    @Override
    public boolean hasNext()
    {
        return rsbi.RSBIntfPinIterator_hasNext(handle);
    }

    @Override
    public Pin next()
    {
        long ptr = rsbi.RSBIntfPinIterator_next(handle);
        return ptr != 0 ? new Pin(ptr) : null;
    }

    public Pin nextIntfPin()
    {
        return next();
    }
}
