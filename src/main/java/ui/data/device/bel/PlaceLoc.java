package ui.data.device.bel;

import ui.data.common.NativeWrapper;

public class PlaceLoc extends NativeWrapper {
    public PlaceLoc(long handle) {
        super(handle);
    }
}
