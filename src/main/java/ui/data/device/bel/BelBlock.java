package ui.data.device.bel;

import ui.data.common.NativeWrapper;

public class BelBlock extends NativeWrapper {
    public BelBlock(long handle) {
        super(handle);
    }
}
