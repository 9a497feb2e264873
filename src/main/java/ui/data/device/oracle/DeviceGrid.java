package ui.data.device.oracle;

import ui.data.common.NativeWrapper;

public class DeviceGrid extends NativeWrapper {
    public DeviceGrid(long handle) {
        super(handle);
    }
}
