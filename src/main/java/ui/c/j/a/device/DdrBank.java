/*
 * Memory bank of DDR kind drawn next to its SLR. The index is its slot in that SLR's bank list,
 * assigned by FloorplanModel.loadMemories in topology order.
 */
package ui.c.j.a.device;

import ui.diagram.model.Memory;
import ui.frmwork.ColorScheme;

public class DdrBank extends ResourceItem {

    public static final int WIDTH = 2300;
    private final int index;
    private final SlrDevice slr;

    public DdrBank(Memory resource, SlrDevice slr, int index) {
        super(resource);
        this.slr = slr;
        this.index = index;
    }

    @Override
    ColorScheme.ColorKey getKind() {
        // Used and unused banks get different colour keys.
        return resource.isUsed() ? ColorScheme.ColorKey.FRANK_DEVICE_USED_DDR : ColorScheme.ColorKey.FRANK_DEVICE_UNUSED_DDR;
    }

    public int getIndex() {
        return index;
    }

    public SlrDevice getSlr() {
        return slr;
    }


    public int getWidth() {
        return WIDTH;
    }
}
