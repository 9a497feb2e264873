package ui.data.device.node;

import ui.data.common.NativeWrapper;

public class Node2 extends NativeWrapper {
    public Node2(long handle) {
        super(handle);
    }
}
