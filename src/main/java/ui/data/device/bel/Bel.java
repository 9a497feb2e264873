package ui.data.device.bel;

import ui.data.common.NativeWrapper;

public class Bel extends NativeWrapper {
    public Bel(long handle) {
        super(handle);
    }
}
