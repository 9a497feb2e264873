package ui.data.device.chip;

import ui.data.common.NativeWrapper;

public class Chip extends NativeWrapper {
    public Chip(long handle) {
        super(handle);
    }
}
