package ui.data.timing;

import ui.data.common.OwnedWrapper;

/**
 * One driver-to-load connection of a timed net.
 */
public class TimingConnection extends OwnedWrapper {

    public TimingConnection(long handle) {
        super(handle, false, false);
    }

    /** The engine owns the object behind the handle; nothing is released here. */
    @Override
    public void releaseNative() {
    }

    public String getDriver() {
        return timingi.TimingConnection_getDriver(handle);
    }

    public String getLoad() {
        return timingi.TimingConnection_getLoad(handle);
    }

    public Float getDelay() {
        return timingi.TimingConnection_getDelay(handle);
    }

    public Float getSkew() {
        return timingi.TimingConnection_getSkew(handle);
    }

    public Float getSlack() {
        return timingi.TimingConnection_getSlack(handle);
    }
}
