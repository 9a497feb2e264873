package ui.data.device.node;

import ui.data.common.NativeWrapper;

public class Node extends NativeWrapper {
    public Node(long handle) {
        super(handle);
    }
}
