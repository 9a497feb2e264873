package ui.data.device.bel;

import ui.data.common.NativeWrapper;
import ui.data.device.devmodeli;

/**
 * A block of BELs of the device drawing: the BELs of one site, by their index.
 */
public class BelBlock extends NativeWrapper {

    public BelBlock(long handle) {
        super(handle);
    }

    /** The BEL of the index, or null. */
    public Bel getCell(int index) {
        long h = devmodeli.BelBlock_getBel(handle, index);
        return h != 0 ? new Bel(h) : null;
    }
}
