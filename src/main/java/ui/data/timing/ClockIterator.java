package ui.data.timing;

import ui.data.common.OwnedWrapper;

/**
 * Walks the clocks of a clock group.
 */
public class ClockIterator extends OwnedWrapper {

    public ClockIterator(long handle) {
        super(handle, false, false);
    }

    public boolean hasNext() {
        return timingi.ClockIterator_hasNext(handle);
    }
    public XilinxClock next() {
        long h = timingi.ClockIterator_next(handle);
        return h == 0 ? null : new XilinxClock(h);
    }
}
