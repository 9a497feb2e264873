package ui.data;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;
import ui.project.projecti;

@SuppressWarnings("unused")
public class BoardConnectionPairIterator extends NativeCursor {

    /**
     * BoardConnectionPairVector.createIterator supplies the vector as owner.
     */
    protected BoardConnectionPairIterator(long pHndl, OwnedWrapper pOwner) {
        super(pHndl, pOwner);
    }

    @Override
    public boolean hasNext() {
        return projecti.BoardConnectionPairIter_hasNext(this.handle);
    }

    public BoardConnectionPair nextConnectionPair() {
        // Each element is wrapped through the constructor taking false rather than the allocating
        // one.
        return new BoardConnectionPair(projecti.BoardConnectionPairIter_next(this.handle));
    }

    @Override
    public void releaseNative() {
        projecti.delete_BoardConnectionPairIter(this.handle);
    }

    @Override
    public Object next() {
        return nextConnectionPair();
    }
}
