/*
 * Wraps a compute-unit stream as a selectable connection named after the stream. It implements
 * SelectableObject rather than the AieSelectable used by the kernel and compute-unit wrappers.
 * Equality and hashing come from the wrapped stream, so two wrappers around equal streams are
 * equal.
 */
package ui.guidance.vitis;

import ui.frank2.FrankObjectType;
import ui.data.SelectableObject;
import ui.data.ObjectType2;
import ui.data.vitis.protobuf.VitisObject;

public class SystemConnection implements SelectableObject {

    private VitisObject.ComputeUnitStream stream;

    public SystemConnection(VitisObject.ComputeUnitStream stream) {
        this.stream = stream;
    }

    @Override
    public String getName() {
        // Read from the stream on each call, so the name always follows the wrapped stream.
        return stream.getName();
    }

    public VitisObject.ComputeUnitStream getStream() {
        return stream;
    }

    @Override
    public String getSelectableName(Object object) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return FrankObjectType.FRANK_SYSTEM_CONNECTION;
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
        return object instanceof SystemConnection &&
                ((SystemConnection) object).stream.equals(stream);
    }

    @Override
    public int hashCode() {
        return stream.hashCode();
    }
}
