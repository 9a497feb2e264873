package ui.data.device.collections;

import ui.data.common.OwnedWrapper;
import ui.data.device.devmodeli;
import ui.data.device.bel.Bel;
import ui.data.device.oracle.DeviceInfo;

/**
 * Reads the locations of a location list one by one, each as a BEL of a part.
 */
public class ContextEntry extends OwnedWrapper {

    public ContextEntry(long handle) {
        super(handle, true);
    }

    @Override
    public void releaseNative() {
        devmodeli.delete_ContextEntry(handle);
    }

    public boolean hasNext() {
        return devmodeli.ContextEntry_hasNext(handle);
    }

    /** The next location as a BEL of the part; null when the list yields a null handle. */
    public Bel nextBel(DeviceInfo device) {
        long h = devmodeli.ContextEntry_next(handle);
        return h != 0 ? new Bel(h, device, false) : null;
    }

    /** Same as nextBel. */
    public Bel belFor(DeviceInfo device) {
        return nextBel(device);
    }
}
