package ui.data.device.tile;

import ui.data.common.NativeWrapper;

public class TileType extends NativeWrapper {
    public TileType(long handle) {
        super(handle);
    }
}
