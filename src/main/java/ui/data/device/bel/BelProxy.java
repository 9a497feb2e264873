package ui.data.device.bel;

import ui.data.common.NativeWrapper;

public class BelProxy extends NativeWrapper {
    public BelProxy(long handle) {
        super(handle);
    }
}
