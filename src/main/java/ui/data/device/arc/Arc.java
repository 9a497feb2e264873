package ui.data.device.arc;

import ui.data.common.NativeWrapper;

public class Arc extends NativeWrapper {
    public Arc(long handle) {
        super(handle);
    }
}
