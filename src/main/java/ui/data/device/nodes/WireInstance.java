package ui.data.device.nodes;

import ui.data.common.NativeWrapper;

public class WireInstance extends NativeWrapper {
    public WireInstance(long handle) {
        super(handle);
    }
}
