package ui.data.timing;

import java.util.Iterator;

import ui.data.common.OwnedWrapper;

/**
 * Walks the clocks of a clock group.
 */
public class ClockIterator extends OwnedWrapper implements Iterator<XilinxClock> {

    public ClockIterator(long handle) {
        super(handle, false, false);
    }

    /** The engine owns the object behind the handle; nothing is released here. */
    @Override
    public void releaseNative() {
    }

    @Override
    public boolean hasNext() {
        return timingi.ClockIterator_hasNext(handle);
    }

    @Override
    public XilinxClock next() {
        long h = timingi.ClockIterator_next(handle);
        return h == 0 ? null : new XilinxClock(h);
    }
}
