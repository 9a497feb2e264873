package ui.data.device.lists;

import ui.data.common.NativeWrapper;

public class DeviceList extends NativeWrapper {
    public DeviceList(long handle) {
        super(handle);
    }
}
