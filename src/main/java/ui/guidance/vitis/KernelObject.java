/*
 * Wraps a kernel as a selectable object together with lists of its compute units and argument
 * objects. Compute units come through the constructor and are copied into a new list. Arguments
 * start empty and are filled by callers through the live list that getArguments returns. Equality
 * and hashing use only the kernel, so wrappers with different unit or argument lists still compare
 * equal.
 */
package ui.guidance.vitis;

import java.util.ArrayList;
import java.util.List;

import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;
import ui.data.ObjectType2;
import ui.data.vitis.protobuf.VitisObject;

public class KernelObject implements AieSelectable {

    private VitisObject.Kernel kernel;
    private List<ComputeUnitObject> computeUnits;
    private final List<ArgumentObject> arguments = new ArrayList<>();

    public KernelObject(VitisObject.Kernel kernel) {
        // With no units given, the compute-unit list starts empty rather than null.
        this(kernel, null);
    }

    public KernelObject(VitisObject.Kernel kernel, List<ComputeUnitObject> units) {
        this.kernel = kernel;
        // Because of the copy, later changes to the caller's list are not seen here, and a null
        // argument becomes an empty list.
        this.computeUnits = units != null ? new ArrayList<>(units) : new ArrayList<>();
    }

    public VitisObject.Kernel getKernel() {
        return kernel;
    }

    /**
     * The argument objects of this kernel; the list starts empty and is kept as given to it.
     */
    public List<ArgumentObject> getArguments() {
        return arguments;
    }

    public List<ComputeUnitObject> getComputeUnits() {
        // Returns the internal list itself, so changes made through it stay in this object.
        return computeUnits;
    }

    @Override
    public String getName() {
        return kernel.getName();
    }

    @Override
    public String getSelectableName(Object object) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return FrankObjectType.FRANK_KERNEL;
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
    public boolean equals(Object obj) {
        return obj instanceof KernelObject && ((KernelObject) obj).kernel.equals(kernel);
    }

    @Override
    public int hashCode() {
        return kernel.hashCode();
    }
}
