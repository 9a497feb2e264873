package ui.data.device.oracle;

import ui.data.common.NativeWrapper;

public class DeviceConnectorType extends NativeWrapper {
    public DeviceConnectorType(long handle) {
        super(handle);
    }
}
