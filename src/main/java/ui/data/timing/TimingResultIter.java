package ui.data.timing;

import ui.data.FloorplanSession;
import ui.data.common.OwnedWrapper;

/**
 * Walks the timing reports loaded in a session.
 */
public class TimingResultIter extends OwnedWrapper {

    private final FloorplanSession session;
    private final Object filter;

    /**
     * The filter, when not null, is kept for callers that walk only some kinds of report.
     */
    public TimingResultIter(FloorplanSession session, long handle, Object filter) {
        super(handle, false, false);
        this.session = session;
        this.filter = filter;
    }

    /** The engine owns the object behind the handle; nothing is released here. */
    @Override
    public void releaseNative() {
    }

    public FloorplanSession getSession() {
        return session;
    }

    public boolean hasNext() {
        return timingi.TimingResultIter_hasNext(handle);
    }

    /** The next report, or null when the handle is 0. */
    public ui.data.TimingReport nextReport() {
        long h = timingi.TimingResultIter_nextReport(handle);
        return h == 0 ? null : new ui.data.TimingReport(session, h);
    }
}
