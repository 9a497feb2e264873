package ui.data.device.bel;

import ui.data.common.NativeWrapper;

public class OptionalInverter extends NativeWrapper {
    public OptionalInverter(long handle) {
        super(handle);
    }
}
