package ui.data.device.packaging;

import ui.data.common.NativeWrapper;

public class DevicePackage extends NativeWrapper {
    public DevicePackage(long handle) {
        super(handle);
    }
}
