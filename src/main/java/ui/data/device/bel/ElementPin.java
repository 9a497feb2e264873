package ui.data.device.bel;

import ui.data.common.NativeWrapper;

public class ElementPin extends NativeWrapper {
    public ElementPin(long handle) {
        super(handle);
    }
}
