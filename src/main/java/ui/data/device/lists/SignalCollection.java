package ui.data.device.lists;

import java.util.ArrayList;

import ui.data.common.OwnedWrapper;
import ui.data.device.packaging.PackagePin;
import ui.data.signal.signali;

/**
 * A native list of package pins that the engine owns, such as the pins an event reports as
 * modified.
 */
public class SignalCollection extends OwnedWrapper {

    /** Wraps the engine's list; the engine keeps ownership. */
    public SignalCollection(long handle) {
        super(handle, false);
    }

    @Override
    public void releaseNative() {
        signali.delete_PinVector(handle);
    }

    public int size() {
        return signali.PinVector_size(handle);
    }

    /** The pin at the index, or null when the native list holds none there. */
    public PackagePin get(int index) {
        long h = signali.PinVector_get(handle, index);
        return h != 0 ? new PackagePin(h) : null;
    }

    /** Walks the pins of the list, in order. */
    public SiteIterator iterator() {
        ArrayList<PackagePin> pins = new ArrayList<PackagePin>(size());
        for (int i = 0, n = size(); i < n; i++) {
            PackagePin pin = get(i);
            if (pin != null) {
                pins.add(pin);
            }
        }
        return new SiteIterator(pins.iterator());
    }
}
