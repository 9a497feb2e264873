/*
 * Wraps a compute unit as a selectable object, taking its name from the compute unit and reaching
 * its kernel through it. Identity is handed entirely to the wrapped compute unit. So two wrappers
 * around equal compute units are equal and hash alike.
 */
package ui.guidance.vitis;

import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;
import ui.data.ObjectType2;
import ui.data.vitis.protobuf.VitisObject;

public class ComputeUnitObject implements AieSelectable {

    private VitisObject.ComputeUnit computeUnit;

    public ComputeUnitObject(VitisObject.ComputeUnit computeUnit) {
        this.computeUnit = computeUnit;
    }


    public VitisObject.ComputeUnit getComputeUnit() {
        return computeUnit;
    }

    public VitisObject.Kernel getKernel() {
        // Read from the compute unit on each call rather than stored, so it always matches the
        // wrapped unit.
        return computeUnit.getKernel();
    }

    @Override
    public String getName() {
        return computeUnit.getName();
    }

    @Override
    public String getSelectableName(Object object) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return FrankObjectType.FRANK_COMPUTE_UNIT;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean markdown) {
        return "";
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof ComputeUnitObject &&
                ((ComputeUnitObject) object).computeUnit.equals(computeUnit);
    }

    @Override
    public int hashCode() {
        return computeUnit.hashCode();
    }
}
