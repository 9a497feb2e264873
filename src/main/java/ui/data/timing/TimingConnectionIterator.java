package ui.data.timing;

import ui.data.common.OwnedWrapper;

/**
 * Walks the connections of a timed net.
 */
public class TimingConnectionIterator extends OwnedWrapper {

    public TimingConnectionIterator(long handle) {
        super(handle, false, false);
    }

    /** The engine owns the object behind the handle; nothing is released here. */
    @Override
    public void releaseNative() {
    }

    public boolean hasNext() {
        return timingi.TimingConnectionIterator_hasNext(handle);
    }

    public TimingConnection nextConnection() {
        long h = timingi.TimingConnectionIterator_nextConnection(handle);
        return h == 0 ? null : new TimingConnection(h);
    }
}
