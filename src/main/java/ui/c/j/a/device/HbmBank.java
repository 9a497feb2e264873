/*
 * Memory bank of HBM kind. Its colour key depends on whether the memory is used, and
 * FloorplanModel places it by its position in the HBM list.
 */
package ui.c.j.a.device;

import ui.diagram.model.Memory;
import ui.frmwork.ColorScheme;

public class HbmBank extends ResourceItem {

    public HbmBank(Memory resource) {
        super(resource);
    }

    @Override
    ColorScheme.ColorKey getKind() {
        return resource.isUsed() ? ColorScheme.ColorKey.FRANK_DEVICE_USED_HBM : ColorScheme.ColorKey.FRANK_DEVICE_UNUSED_HBM;
    }
}
