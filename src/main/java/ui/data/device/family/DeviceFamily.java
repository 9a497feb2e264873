package ui.data.device.family;

import java.util.ArrayList;
import java.util.List;

import ui.data.common.NativeWrapper;
import ui.data.device.pkg;
import ui.data.device.oracle.DeviceInfo;
import ui.data.device.packaging.PackagePin;

/**
 * A category of package pins, such as the pins of one function, as the device constraints tree
 * groups them.
 */
public class DeviceFamily extends NativeWrapper {

    public DeviceFamily(long handle) {
        super(handle);
    }

    public String getCategory() {
        return pkg.PinCategory_getName(handle);
    }

    /** The pins of the category in the package of the part. */
    public List<PackagePin> getPackagePins(DeviceInfo part) {
        List<PackagePin> pins = new ArrayList<PackagePin>();
        long list = pkg.PinCategory_getPins(handle, NativeWrapper.toPointer(part));
        for (int i = 0, n = pkg.HandleVector_size(list); i < n; i++) {
            long h = pkg.HandleVector_get(list, i);
            if (h != 0) {
                pins.add(new PackagePin(h));
            }
        }
        return pins;
    }

    @Override
    public String toString() {
        return getCategory();
    }
}
