package ui.data.device.lists;

import java.util.Iterator;

import ui.data.common.OwnedWrapper;
import ui.data.device.bel.OptionalInverter;
import ui.data.device.devmodeli;

/**
 * Walks the site type elements (BELs) of a list.
 */
public class BelIterator extends OwnedWrapper implements Iterator<OptionalInverter> {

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
    public OptionalInverter next() {
        long h = devmodeli.BelIterator_next(handle);
        return h != 0 ? new OptionalInverter(h) : null;
    }

    /** Same as next. */
    public OptionalInverter nextInverter() {
        return next();
    }
}
