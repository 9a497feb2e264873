package ui.data.timing;

import java.util.Iterator;

import ui.data.common.OwnedWrapper;

/**
 * Walks the inter-SLR compensation components of a path corner.
 */
public class SlrPathIterator extends OwnedWrapper implements Iterator<SlrCompensation> {

    public SlrPathIterator(long handle) {
        super(handle, false, false);
    }

    /** The engine owns the object behind the handle; nothing is released here. */
    @Override
    public void releaseNative() {
    }

    @Override
    public boolean hasNext() {
        return timingi.SlrPathIterator_hasNext(handle);
    }

    @Override
    public SlrCompensation next() {
        long h = timingi.SlrPathIterator_next(handle);
        return h == 0 ? null : new SlrCompensation(h);
    }
}
