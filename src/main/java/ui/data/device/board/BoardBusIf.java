package ui.data.device.board;

import ui.data.common.NativeWrapper;

public class BoardBusIf extends NativeWrapper {
    public BoardBusIf(long handle) {
        super(handle);
    }
}
