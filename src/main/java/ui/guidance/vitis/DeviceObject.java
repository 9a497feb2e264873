/*
 * Wraps a device as a selectable object named after the device. Equality and hashing pass straight
 * through to the wrapped device. So wrappers around equal devices are interchangeable as set
 * members or map keys.
 */
package ui.guidance.vitis;

import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;
import ui.data.ObjectType2;
import ui.data.vitis.protobuf.VitisObject;

/**
 * Class for the selectable device object.
 */
public class DeviceObject implements AieSelectable {

    private VitisObject.Device device;

    public DeviceObject(VitisObject.Device device) {
        this.device = device;
    }

    public VitisObject.Device getDevice() {
        return device;
    }

    @Override
    public String getName() {
        // Read from the device on each call, not copied when the object is built.
        return device.getName();
    }

    @Override
    public String getSelectableName(Object object) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return FrankObjectType.FRANK_DEVICE;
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
        return object instanceof DeviceObject &&
                ((DeviceObject) object).device.equals(device);
    }

    @Override
    public int hashCode() {
        return device.hashCode();
    }
}
