package ui.data.device.node;

import ui.data.common.NativeWrapper;

public class Net extends NativeWrapper {
    public Net(long handle) {
        super(handle);
    }
}
