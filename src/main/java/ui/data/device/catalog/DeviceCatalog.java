package ui.data.device.catalog;

import java.util.ArrayList;
import java.util.List;

import ui.data.device.part;
import ui.data.device.arch.ArchitectureRef;
import ui.data.device.oracle.DeviceInfo;

/**
 * The catalog of installed architectures and parts.
 */
public class DeviceCatalog {

    private static final DeviceCatalog INSTANCE = new DeviceCatalog();

    private DeviceCatalog() {
    }

    public static DeviceCatalog getInstance() {
        return INSTANCE;
    }

    /** The part of the name, or the closest match the catalog has; null when it has none. */
    public static DeviceInfo findPart(String name) {
        if (name == null) {
            return null;
        }
        long h = part.findSingleClosestMatchingPart(name);
        return h != 0 ? new DeviceInfo(h) : null;
    }

    /** Same as findPart. */
    public static DeviceInfo findPartByName(String name) {
        return findPart(name);
    }

    /** Same as findPart. */
    public static DeviceInfo findByName(String name) {
        return findPart(name);
    }

    /** The installed architectures. */
    public List<ArchitectureRef> getArchitectures() {
        List<ArchitectureRef> archs = new ArrayList<ArchitectureRef>();
        for (int i = 0, n = part.Catalog_getArchitectureCount(); i < n; i++) {
            long h = part.Catalog_getArchitecture(i);
            if (h != 0) {
                archs.add(new ArchitectureRef(h));
            }
        }
        return archs;
    }
}
