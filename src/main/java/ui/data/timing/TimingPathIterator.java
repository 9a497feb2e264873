package ui.data.timing;

import ui.data.common.OwnedWrapper;

/**
 * Walks the paths of a path group.
 */
public class TimingPathIterator extends OwnedWrapper {

    public boolean hasNext() {
        return timingi.TimingPathIterator_hasNext(handle);
    }

    public TimingPath next() {
        long h = timingi.TimingPathIterator_next(handle);
        return h == 0 ? null : new TimingPath(h, report, index++);
    }

    private final TimingReport2 report;
    private int index;

    public TimingPathIterator(long handle, TimingReport2 report) {
        super(handle, false, false);
        this.report = report;
    }

    /** The engine owns the object behind the handle; nothing is released here. */
    @Override
    public void releaseNative() {
    }
}
