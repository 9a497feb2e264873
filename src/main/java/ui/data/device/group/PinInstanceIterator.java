package ui.data.device.group;

import java.util.Iterator;

import ui.data.common.OwnedWrapper;
import ui.data.device.arc.PinInstance;
import ui.data.device.devmodeli;

/**
 * Walks the pips of a group.
 */
public class PinInstanceIterator extends OwnedWrapper implements Iterator<PinInstance> {

    public PinInstanceIterator(long handle) {
        super(handle, true);
    }

    @Override
    public void releaseNative() {
        devmodeli.delete_PinInstanceIterator(handle);
    }

    @Override
    public boolean hasNext() {
        return devmodeli.PinInstanceIterator_hasNext(handle);
    }

    /** The next item; null when the native iterator yields a null handle. */
    @Override
    public PinInstance next() {
        long h = devmodeli.PinInstanceIterator_next(handle);
        return h != 0 ? new PinInstance(h) : null;
    }
}
