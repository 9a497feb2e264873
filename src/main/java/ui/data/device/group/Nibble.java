package ui.data.device.group;

import ui.data.common.NativeWrapper;
import ui.data.device.pkg;

/**
 * A nibble of a byte group: half of the pins of a byte of an I/O bank.
 */
public class Nibble extends NativeWrapper {

    public Nibble(long handle) {
        super(handle);
    }

    public String getName() {
        return pkg.Nibble_getName(handle);
    }

    @Override
    public String toString() {
        return getName();
    }
}
