package ui.data.device.site;

import ui.data.common.NativeWrapper;

public class Site2 extends NativeWrapper {
    public Site2(long handle) {
        super(handle);
    }
}
