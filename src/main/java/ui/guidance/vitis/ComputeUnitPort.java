/*
 * Names one port on a compute unit and exposes it as a selectable object. The port name and the
 * compute unit together form both its key and its identity, so equal names on different compute
 * units stay distinct. The constructor takes the compute unit before the name, the reverse of
 * ComputeUnitArg.
 */
package ui.guidance.vitis;

import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;
import ui.data.ObjectType2;
import ui.data.vitis.protobuf.VitisObject;

public class ComputeUnitPort implements AieSelectable {

    private VitisObject.ComputeUnit computeUnit;
    private String m_name;

    public ComputeUnitPort(VitisObject.ComputeUnit computeUnit, String name) {
        this.computeUnit = computeUnit;
        this.m_name = name;
    }

    @Override
    public String getName() {
        return m_name;
    }

    public VitisObject.ComputeUnit getComputeUnit() {
        return computeUnit;
    }

    @Override
    public String getKey2() {
        // For port "m_axi_gmem" on compute unit "vadd_1" the key is "vadd_1/m_axi_gmem".
        return computeUnit.getName() + "/" + m_name;
    }

    @Override
    public String getSelectableName(Object object) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return FrankObjectType.FRANK_COMPUTE_UNIT_PORT;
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
        return o instanceof ComputeUnitPort &&
                ((ComputeUnitPort) o).computeUnit.equals(computeUnit) &&
                ((ComputeUnitPort) o).m_name.equals(m_name);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal ports always hash alike.
        return 31 * computeUnit.hashCode() + m_name.hashCode();
    }

}
