/*
 * Reuses the argument model for a kernel port, changing only the reported object type and
 * requiring the other object to be a port for equality. Name, kernel, compute unit, key and hash
 * all come from ArgumentObject.
 */
package ui.guidance.vitis;

import ui.frank2.FrankObjectType;
import ui.data.ObjectType2;
import ui.data.vitis.protobuf.VitisObject;

public class KernelPortObject extends ArgumentObject {

    public KernelPortObject(String name, VitisObject.Kernel kernel, VitisObject.ComputeUnit computeUnit) {
        super(name, kernel, computeUnit);
    }

    @Override
    public ObjectType2 getObjectType() {
        return FrankObjectType.FRANK_KERNEL_PORT;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof KernelPortObject))
            return false;

        KernelPortObject p = (KernelPortObject) o;

        // Same test as in ArgumentObject: name and kernel must match, and the compute units must
        // both be null or be equal.
        if (!p.m_name.equals(m_name) || !p.kernel.equals(kernel))
            return false;
        if (computeUnit == null && p.computeUnit == null)
            return true;
        return (computeUnit != null && p.computeUnit != null && computeUnit.equals(p.computeUnit));
    }
}
