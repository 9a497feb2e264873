package ui.data.device.arc;

import ui.data.common.NativeWrapper;

public class PinInstance extends NativeWrapper {
    public PinInstance(long handle) {
        super(handle);
    }
}
