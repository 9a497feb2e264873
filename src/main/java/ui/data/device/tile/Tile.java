package ui.data.device.tile;

import ui.data.common.NativeWrapper;

public class Tile extends NativeWrapper {
    public Tile(long handle) {
        super(handle);
    }
}
