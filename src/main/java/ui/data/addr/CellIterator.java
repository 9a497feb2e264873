/*
 * Walks cells on the native side and returns them as AnchorNode objects. hasNext and next each
 * call rsbi, and nextCell simply returns next. A zero pointer ends up as null, and any other
 * pointer is resolved by AddrBase.designItemFor with AnchorNode as the expected type.
 */
package ui.data.addr;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;
import ui.data.rsbi;

/**
 * Walks AnchorNode objects the engine lists.
 */
public class CellIterator extends NativeCursor<AnchorNode>
{
    public CellIterator(long handle, OwnedWrapper owner)
    {
        super(handle, owner);
    }

    public CellIterator(long handle)
    {
        super(handle, null);
    }

    @Override
    public void releaseNative()
    {
        rsbi.delete_RSBCellIterator(handle);
    }

    @Override
    public boolean hasNext()
    {
        return rsbi.RSBCellIterator_hasNext(handle);
    }

    @Override
    public AnchorNode next()
    {
        long ptr = rsbi.RSBCellIterator_next(handle);
        // The zero check runs first, so designItemFor is never called with a zero pointer.
        return ptr != 0 ? AddrBase.designItemFor(ptr, AnchorNode.class) : null;
    }

    public AnchorNode nextCell()
    {
        return next();
    }
}
