/*
 * Represents the static platform region as a span item with a fixed name, so every instance
 * compares equal whatever span it was built from.
 */
package ui.c.j.a.device;

import ui.frank2.FrankObjectType;
import ui.data.ObjectType2;
import ui.dispatch.pb.KernelService;
import ui.frmwork.ColorScheme;

public class StaticRegionDevice extends SpanItem {

    public StaticRegionDevice(KernelService.CoordinateSpan span) {
        super(span);
    }

    @Override
    public ObjectType2 getObjectType() {
        return FrankObjectType.FRANK_DEVICE_STATIC_REGION;
    }

    @Override
    ColorScheme.ColorKey getKind() {
        return ColorScheme.ColorKey.FRANK_DEVICE_STATIC_REGION;
    }

    @Override
    public String getName() {
        return "Static Platform";
    }

    // Static region always has the same name.
    @Override
    public int hashCode() {
        // Uses the fixed name's length, so every instance shares one hash value, matching equals.
        return getName().length();
    }

    @Override
    public boolean equals(Object obj) {
        // Compares names only; the span passed to the constructor plays no part.
        return obj instanceof StaticRegionDevice && getName().equals(((StaticRegionDevice)obj).getName());
    }

}
