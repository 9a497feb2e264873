package ui.data.timing;

import ui.data.common.OwnedWrapper;

/**
 * Walks the inter-SLR compensation components of a path corner.
 */
public class SlrPathIterator extends OwnedWrapper {

    public SlrPathIterator(long handle) {
        super(handle, false, false);
    }

    public boolean hasNext() {
        return timingi.SlrPathIterator_hasNext(handle);
    }
    public SlrCompensation next() {
        long h = timingi.SlrPathIterator_next(handle);
        return h == 0 ? null : new SlrCompensation(h);
    }
}
