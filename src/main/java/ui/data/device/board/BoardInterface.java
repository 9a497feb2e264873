package ui.data.device.board;

import ui.data.common.NativeWrapper;

public class BoardInterface extends NativeWrapper {
    public BoardInterface(long handle) {
        super(handle);
    }
}
