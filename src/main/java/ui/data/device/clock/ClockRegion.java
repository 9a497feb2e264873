package ui.data.device.clock;

import ui.data.common.NativeWrapper;

public class ClockRegion extends NativeWrapper {
    public ClockRegion(long handle) {
        super(handle);
    }
}
