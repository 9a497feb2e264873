package ui.data.device.packaging;

import ui.data.common.NativeWrapper;

public class ByteGroup extends NativeWrapper {
    public ByteGroup(long handle) {
        super(handle);
    }
}
