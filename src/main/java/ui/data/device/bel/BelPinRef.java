package ui.data.device.bel;

import ui.data.common.NativeWrapper;

public class BelPinRef extends NativeWrapper {
    public BelPinRef(long handle) {
        super(handle);
    }
}
