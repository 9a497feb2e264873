package ui.data.device.oracle;

import ui.data.common.NativeWrapper;

public class DeviceInfo extends NativeWrapper {
    public DeviceInfo(long handle) {
        super(handle);
    }
}
