package ui.data.device.group;

import java.util.Iterator;

import ui.data.common.OwnedWrapper;
import ui.data.device.devmodeli;
import ui.data.device.node.Net;

/**
 * Walks the wires of a group.
 */
public class NetIterator extends OwnedWrapper implements Iterator<Net> {

    public NetIterator(long handle) {
        super(handle, true);
    }

    @Override
    public void releaseNative() {
        devmodeli.delete_NetIterator(handle);
    }

    @Override
    public boolean hasNext() {
        return devmodeli.NetIterator_hasNext(handle);
    }

    /** The next item; null when the native iterator yields a null handle. */
    @Override
    public Net next() {
        long h = devmodeli.NetIterator_next(handle);
        return h != 0 ? new Net(h) : null;
    }
}
