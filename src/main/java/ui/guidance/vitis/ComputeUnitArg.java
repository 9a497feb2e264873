/*
 * Names one argument as seen on a specific compute unit and exposes it as a selectable object. The
 * compute unit plus the argument name form both its key and its identity. So the same argument
 * name on two compute units gives two distinct objects.
 */
package ui.guidance.vitis;

import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;
import ui.data.ObjectType2;
import ui.data.vitis.protobuf.VitisObject;

public class ComputeUnitArg implements AieSelectable {

    private String m_name;
    private VitisObject.ComputeUnit computeUnit;

    public ComputeUnitArg(String name, VitisObject.ComputeUnit computeUnit) {
        this.m_name = name;
        this.computeUnit = computeUnit;
    }

    @Override
    public String getName() {
        return m_name;
    }

    @Override
    public String getKey2() {
        // For argument "in1" on compute unit "vadd_1" the key is "vadd_1/in1".
        return computeUnit.getName() + "/" + m_name;
    }

    @Override
    public String getSelectableName(Object object) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return FrankObjectType.FRANK_COMPUTE_UNIT_ARG;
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
    public boolean equals(Object o) {
        if (!(o instanceof ComputeUnitArg))
            return false;

        ComputeUnitArg arg = (ComputeUnitArg) o;

        return arg.m_name.equals(m_name) && arg.computeUnit.equals(computeUnit);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields that equals compares, so equal objects always hash alike.
        return m_name.hashCode() + 31 * computeUnit.hashCode();
    }
}
