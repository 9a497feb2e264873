package ui.data.device.packaging;

import ui.data.common.NativeWrapper;

public class PackagePin extends NativeWrapper {
    public PackagePin(long handle) {
        super(handle);
    }
}
