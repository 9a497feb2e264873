package ui.data.timing;

import ui.data.common.OwnedWrapper;

/**
 * Walks the nodes of one part of a timing path.
 */
public class PointIterator extends OwnedWrapper {

    public PointIterator(long handle) {
        super(handle, false, false);
    }

    /** The engine owns the object behind the handle; nothing is released here. */
    @Override
    public void releaseNative() {
    }

    public boolean hasNext() {
        return timingi.PointIterator_hasNext(handle);
    }

    public PathNode next() {
        long h = timingi.PointIterator_next(handle);
        return h == 0 ? null : new PathNode(h);
    }
}
