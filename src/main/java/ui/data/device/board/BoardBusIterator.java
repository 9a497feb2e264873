package ui.data.device.board;

import java.util.Iterator;

import ui.data.common.OwnedWrapper;
import ui.data.device.boardi;

/**
 * Walks the bus interfaces of a board component.
 */
public class BoardBusIterator extends OwnedWrapper implements Iterator<BoardBusIf> {

    public BoardBusIterator(long handle) {
        super(handle, true);
    }

    @Override
    public void releaseNative() {
        boardi.delete_BoardBusIterator(handle);
    }

    @Override
    public boolean hasNext() {
        return boardi.BoardBusIterator_hasNext(handle);
    }

    /** The next item; null when the native iterator yields a null handle. */
    @Override
    public BoardBusIf next() {
        long h = boardi.BoardBusIterator_next(handle);
        return h != 0 ? new BoardBusIf(h) : null;
    }

    /** Same as next. */
    public BoardBusIf nextBoardBusIf() {
        return next();
    }
}
