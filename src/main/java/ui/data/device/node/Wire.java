package ui.data.device.node;

import ui.data.common.NativeWrapper;

public class Wire extends NativeWrapper {
    public Wire(long handle) {
        super(handle);
    }
}
