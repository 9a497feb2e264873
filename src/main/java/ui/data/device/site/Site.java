package ui.data.device.site;

import ui.data.common.NativeWrapper;

public class Site extends NativeWrapper {
    public Site(long handle) {
        super(handle);
    }
}
