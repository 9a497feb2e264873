package ui.data.device.bel;

import ui.data.common.NativeWrapper;
import ui.data.device.devmodeli;

/**
 * A reference to a pin of a BEL by its index in the site type.
 */
public class BelPinRef extends NativeWrapper {

    public BelPinRef(long handle) {
        super(handle);
    }

    public int getIndex() {
        return devmodeli.BelPinRef_getIndex(handle);
    }
}
