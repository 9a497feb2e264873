package ui.data.device.group;

import java.util.Iterator;

import ui.data.common.OwnedWrapper;
import ui.data.device.bel.BelProxy;
import ui.data.device.devmodeli;

/**
 * Walks the BELs of a group.
 */
public class BelIterator extends OwnedWrapper implements Iterator<BelProxy> {

    public BelIterator(long handle) {
        super(handle, true);
    }

    @Override
    public void releaseNative() {
        devmodeli.delete_BelIterator(handle);
    }

    @Override
    public boolean hasNext() {
        return devmodeli.BelIterator_hasNext(handle);
    }

    /** The next item; null when the native iterator yields a null handle. */
    @Override
    public BelProxy next() {
        long h = devmodeli.BelIterator_next(handle);
        return h != 0 ? new BelProxy(h) : null;
    }
}
