/*
 * Steps through board ports with a native cursor. hasNext and next drive the standard cursor,
 * nextPort offers a second native step function, and releaseNative deletes the iterator handle.
 * Each step wraps a non-zero pointer in a new BoardPort and gives null for zero.
 */
package ui.data.addr;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;
import ui.data.rsbi;

/**
 * Walks BoardPort objects the engine lists.
 */
public class BoardPortIterator extends NativeCursor<BoardPort>
{
    public BoardPortIterator(long handle, OwnedWrapper owner)
    {
        super(handle, owner);
    }

    public BoardPortIterator(long handle)
    {
        super(handle, null);
    }

    @Override
    public void releaseNative()
    {
        rsbi.delete_RSBBoardPortIterator(handle);
    }

    @Override
    public boolean hasNext()
    {
        return rsbi.RSBBoardPortIterator_hasNext(handle);
    }

    @Override
    public BoardPort next()
    {
        long ptr = rsbi.RSBBoardPortIterator_next(handle);
        return ptr != 0 ? new BoardPort(ptr) : null;
    }

    public BoardPort nextPort()
    {
        long ptr = rsbi.BoardPortIterator_nextPort(handle);
        // Calls BoardPortIterator_nextPort, not the RSBBoardPortIterator_next behind next, so the
        // two methods step through different native entry points.
        return ptr != 0 ? new BoardPort(ptr) : null;
    }
}
