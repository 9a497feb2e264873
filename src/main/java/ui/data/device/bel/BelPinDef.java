package ui.data.device.bel;

import ui.data.common.NativeWrapper;

public class BelPinDef extends NativeWrapper {
    public BelPinDef(long handle) {
        super(handle);
    }
}
