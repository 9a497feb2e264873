package ui.data.device.lists;

import ui.data.common.NativeWrapper;

public class ObjectCollectionWrapper extends NativeWrapper {
    public ObjectCollectionWrapper(long handle) {
        super(handle);
    }
}
