package ui.data.device.lists;

import ui.data.common.NativeWrapper;

public class SiteGroupIterator extends NativeWrapper {
    public SiteGroupIterator(long handle) {
        super(handle);
    }
}
