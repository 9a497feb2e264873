package ui.data.device.bel;

import ui.data.common.NativeWrapper;

public class BelPin extends NativeWrapper {
    public BelPin(long handle) {
        super(handle);
    }
}
