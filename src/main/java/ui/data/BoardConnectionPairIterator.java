/*
 * Steps through the native cursor of a BoardConnectionPairVector, which it receives as its owner.
 * Each native pair handle is wrapped with the non-allocating BoardConnectionPair constructor.
 */
package ui.data;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;
import ui.project.projecti;

@SuppressWarnings("unused")
public class BoardConnectionPairIterator extends NativeCursor<BoardConnectionPair> implements Iterable<BoardConnectionPair> {

    protected BoardConnectionPairIterator(long pHndl, OwnedWrapper pOwner) {
        super(pHndl, pOwner);
    }

    @Override
    public boolean hasNext() {
        return projecti.BoardConnectionPairIter_hasNext(this.handle);
    }

    public BoardConnectionPair nextConnectionPair() {
        // Relies on the caller checking hasNext first. The returned pair is built from an existing
        // handle, not from a new native allocation.
        return new BoardConnectionPair(projecti.BoardConnectionPairIter_next(this.handle));
    }

    @Override
    public void releaseNative() {
        projecti.delete_BoardConnectionPairIter(this.handle);
    }

    @Override
    public BoardConnectionPair next() {
        return nextConnectionPair();
    }

    /** The iterator itself, so that a for-each loop walks it once. */
    @Override
    public java.util.Iterator<BoardConnectionPair> iterator() {
        return this;
    }
}
