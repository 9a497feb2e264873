/*
 * Wraps a named kernel argument as a selectable object, tied to its kernel and optionally to a
 * compute unit. Its identity is the name, the kernel and the compute unit, with a null compute
 * unit matching only another null one. getKernelName falls back to the compute unit's kernel,
 * while getKey2 reads the kernel directly. The fields are protected so KernelPortObject can reuse
 * them in its own equality.
 */
package ui.guidance.vitis;

import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;
import ui.data.ObjectType2;
import ui.data.vitis.protobuf.VitisObject;

public class ArgumentObject implements AieSelectable{

    protected String m_name;
    protected VitisObject.Kernel kernel;
    protected VitisObject.ComputeUnit computeUnit;

    public ArgumentObject(String name, VitisObject.Kernel kernel, VitisObject.ComputeUnit computeUnit) {
        this.m_name = name;
        this.kernel = kernel;
        this.computeUnit = computeUnit;
    }

    @Override
    public String getName() {
        return m_name;
    }

    public VitisObject.ComputeUnit getComputeUnit() {
        return computeUnit;
    }

    public String getKernelName() {
        // A directly given kernel wins. The compute unit's kernel is used only when that kernel is
        // null, and the result is null when neither gives one.
        if (kernel != null)
            return kernel.getName();
        if (computeUnit != null && computeUnit.getKernel() != null)
            return computeUnit.getKernel().getName();
        return null;
    }

    @Override
    public String getKey2() {
        // For argument "in1" of kernel "vadd" the key is "vadd/in1"; the compute unit plays no
        // part.
        return kernel.getName() + "/" + m_name;
    }

    @Override
    public String getSelectableName(Object object) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return FrankObjectType.FRANK_ARGUMENT;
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
        if (!(o instanceof ArgumentObject))
            return false;

        ArgumentObject arg = (ArgumentObject) o;

        if (!arg.m_name.equals(m_name) || !arg.kernel.equals(kernel))
            return false;
        // Two arguments without compute units are equal here; one with a compute unit and one
        // without never are.
        if (computeUnit == null && arg.computeUnit == null)
            return true;
        return computeUnit != null && arg.computeUnit != null && computeUnit.equals(arg.computeUnit);
    }

    @Override
    public int hashCode() {
        // The compute unit is folded in only when present, which matches equals treating two null
        // compute units as equal.
        int hash = 31 * m_name.hashCode() + kernel.hashCode();
        if (computeUnit != null)
            hash = hash * 31 + computeUnit.hashCode();
        return hash;
    }
}
