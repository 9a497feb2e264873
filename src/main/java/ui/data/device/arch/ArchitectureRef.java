package ui.data.device.arch;

import ui.data.common.NativeWrapper;

public class ArchitectureRef extends NativeWrapper {
    public ArchitectureRef(long handle) {
        super(handle);
    }
}
