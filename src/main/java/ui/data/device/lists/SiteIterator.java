package ui.data.device.lists;

import ui.data.common.NativeWrapper;

public class SiteIterator extends NativeWrapper {
    public SiteIterator(long handle) {
        super(handle);
    }
}
