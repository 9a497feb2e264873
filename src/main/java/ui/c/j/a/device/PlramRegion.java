/*
 * Floorplan item for one PLRAM: its tile area comes from the PLRAM placement span and its name
 * from the wrapped record.
 */
package ui.c.j.a.device;

import ui.frank2.FrankObjectType;
import ui.data.ObjectType2;
import ui.dispatch.pb.KernelService;
import ui.frmwork.ColorScheme;

public class PlramRegion extends SpanItem {

    private final KernelService.PLRAM plram;

    public PlramRegion(KernelService.PLRAM plram) {
        super(plram.getPlacement());
        this.plram = plram;
    }

    @Override
    public ObjectType2 getObjectType() {
        return FrankObjectType.FRANK_MEMORY;
    }

    @Override
    ColorScheme.ColorKey getKind() {
        return ColorScheme.ColorKey.FRANK_DEVICE_PLRAM;
    }

    @Override
    public String getName() {
        return plram.getName();
    }

    @Override
    public int hashCode() {
        // Using the name length as the hash keeps same-name regions on the same hash; equality
        // ignores placement.
        return getName().length();
    }
    @Override
    public boolean equals(Object obj) {
        return obj instanceof PlramRegion && getName().equals(((PlramRegion) obj).getName());
    }
}
