/*
 * Floorplan item for the platform's dynamic region, built from the span the platform reports.
 */
package ui.c.j.a.device;

import ui.frank2.FrankObjectType;
import ui.data.ObjectType2;
import ui.dispatch.pb.KernelService;
import ui.frmwork.ColorScheme;

public class DynamicRegion extends SpanItem {

    public DynamicRegion(KernelService.CoordinateSpan dynamicRegion) {
        super(dynamicRegion);
    }

    @Override
    public ObjectType2 getObjectType() {
        return FrankObjectType.FRANK_DEVICE_DYNAMIC_REGION;
    }

    @Override
    ColorScheme.ColorKey getKind() {
        return ColorScheme.ColorKey.FRANK_DEVICE_DYNAMIC_REGION;
    }

    @Override
    public String getName() {
        // The name is fixed, so any two DynamicRegion instances are equal and both hash to 16, the
        // length of this string.
        return "Dynamic Platform";
    }

    @Override
    public int hashCode() {
        return getName().length();
    }
    @Override
    public boolean equals(Object obj) {
        return obj instanceof DynamicRegion && getName().equals(((DynamicRegion) obj).getName());
    }
}
