/*
 * Walks a native board component collection through a cursor handle tied to its owning vector, and
 * wraps each native element handle in a new BoardComponent.
 */
package ui.data;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;
import ui.data.device.boardi;

/**
 * Iterates over a BoardComponentVector object.
 *
 * @see BoardComponentVector
 */
@SuppressWarnings("unused")
public class BoardComponentIterator extends NativeCursor<BoardComponent> implements Iterable<BoardComponent> {

    @Override
    public void releaseNative() {
        boardi.delete_BoardComponentIter(this.handle);
    }

    @Override
    public boolean hasNext() {
        return boardi.BoardComponentIter_hasNext(this.handle);
    }

    public BoardComponent nextBoardComponent() {
        // No hasNext check is made here, so callers test hasNext first. Each call returns a new
        // wrapper around whatever handle the native cursor yields.
        return new BoardComponent(boardi.BoardComponentIter_next(this.handle));
    }

    BoardComponentIterator(long pHndl, OwnedWrapper pOwner) {
        super(pHndl, pOwner);
    }

    @Override
    public BoardComponent next() {
        return nextBoardComponent();
    }

    /** The iterator itself, so that a for-each loop walks it once. */
    @Override
    public java.util.Iterator<BoardComponent> iterator() {
        return this;
    }
}
