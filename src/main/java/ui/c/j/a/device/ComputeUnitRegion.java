/*
 * Floorplan item for one compute unit: its tile area comes from the unit's placement span, and its
 * name and kernel name are read from the wrapped record. Two regions are equal when their compute
 * unit names match.
 */
package ui.c.j.a.device;

import ui.frank2.FrankObjectType;
import ui.report.actions.HtmlText;
import ui.data.ObjectType2;
import ui.dispatch.pb.KernelService;
import ui.frmwork.ColorScheme;

public class ComputeUnitRegion extends SpanItem {

    private final KernelService.ComputeUnit computeUnit;

    public ComputeUnitRegion(KernelService.ComputeUnit computeUnit) {
        // SpanItem turns the placement span into the coordinates and spans used for hit tests and
        // bounds.
        super(computeUnit.getPlacement());
        this.computeUnit = computeUnit;
    }

    @Override
    public ObjectType2 getObjectType() {
        return FrankObjectType.FRANK_COMPUTE_UNIT;
    }

    @Override
    ColorScheme.ColorKey getKind() {
        return ColorScheme.ColorKey.FRANK_DEVICE_COMPUTE_UNIT;
    }

    @Override
    public String getName() {
        return computeUnit.getCuName();
    }

    public String getKernelName() {
        return computeUnit.getKernelName();
    }

    @Override
    public String getDescription() {
        String s = "";
        s = HtmlText.appendIndentedLine(s, "Type: " + getTypeName());
        return s;
    }

    @Override
    public int hashCode() {
        // The hash is the name length, so regions with equal names always share a hash, which
        // agrees with equals.
        return getName().length();
    }
    @Override
    public boolean equals(Object obj) {
        return obj instanceof ComputeUnitRegion && getName().equals(((ComputeUnitRegion) obj).getName());
    }
}
