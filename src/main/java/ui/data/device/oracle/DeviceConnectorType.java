package ui.data.device.oracle;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ui.data.common.NativeWrapper;
import ui.data.device.part;
import ui.data.device.arch.ArchitectureRef;
import ui.data.device.packaging.BankNamer;

/**
 * A device family: the parts of one family of an architecture, in a category such as its market,
 * with the packages they come in and the properties part tables show.
 */
public class DeviceConnectorType extends NativeWrapper {

    /** Where the definition of the family comes from. */
    public static class DefinitionInfo {
        private final String version;

        DefinitionInfo(String version) {
            this.version = version;
        }

        /** The version of the device data that defines the family. */
        public String getVersionText() {
            return version;
        }
    }

    public DeviceConnectorType(long handle) {
        super(handle);
    }

    // -- the families -------------------------------------------------------------------------

    /** All installed families. */
    public static DeviceConnectorType[] getAll() {
        int n = part.Family_getCount();
        List<DeviceConnectorType> types = new ArrayList<DeviceConnectorType>(n);
        for (int i = 0; i < n; i++) {
            long h = part.Family_get(i);
            if (h != 0) {
                types.add(new DeviceConnectorType(h));
            }
        }
        return types.toArray(new DeviceConnectorType[0]);
    }

    /** Same as getAll. */
    public static DeviceConnectorType[] getAllConnectorTypes() {
        return getAll();
    }

    /** Same as getAll. */
    public static DeviceConnectorType[] getAllTypes() {
        return getAll();
    }

    /** The families whose architecture is supported. */
    public static DeviceConnectorType[] getSupported() {
        List<DeviceConnectorType> types = new ArrayList<DeviceConnectorType>();
        for (DeviceConnectorType t : getAll()) {
            ArchitectureRef arch = t.getArchitecture();
            if (arch != null && arch.isSupported()) {
                types.add(t);
            }
        }
        return types.toArray(new DeviceConnectorType[0]);
    }

    /** The families of the category. */
    public static DeviceConnectorType[] getByCategory(String category) {
        List<DeviceConnectorType> types = new ArrayList<DeviceConnectorType>();
        for (DeviceConnectorType t : getAll()) {
            if (t.getCategoryName().equals(category)) {
                types.add(t);
            }
        }
        return types.toArray(new DeviceConnectorType[0]);
    }

    /** The categories of the families, each once. */
    public static Set<String> getCategories() {
        Set<String> categories = new LinkedHashSet<String>();
        for (DeviceConnectorType t : getAll()) {
            categories.add(t.getCategoryName());
        }
        return categories;
    }

    /** The family of the name, id or alias, or null. */
    public static DeviceConnectorType find(String name) {
        if (name == null) {
            return null;
        }
        for (DeviceConnectorType t : getAll()) {
            if (name.equals(t.name()) || name.equals(t.getIdString()) || name.equals(t.getFamilyName())
                    || name.equals(t.getAlias())) {
                return t;
            }
        }
        return null;
    }

    /** Same as find. */
    public static DeviceConnectorType findByName(String name) {
        return find(name);
    }

    /** Same as find. */
    public static DeviceConnectorType forFamily(String familyName) {
        return find(familyName);
    }

    /** The family of the device of the name, or null. */
    public static DeviceConnectorType lookup(String deviceName) {
        if (deviceName == null) {
            return null;
        }
        for (DeviceConnectorType t : getAll()) {
            for (DeviceInfo d : t.getDevices()) {
                if (deviceName.equals(d.getDeviceName())) {
                    return t;
                }
            }
        }
        return find(deviceName);
    }

    // -- a family -----------------------------------------------------------------------------

    /** The short name of the family. */
    public String name() {
        return part.Family_getName(handle);
    }

    /** Same as name. */
    public String getTypeName() {
        return name();
    }

    /** The id of the family in the device data. */
    public String getIdString() {
        return part.Family_getId(handle);
    }

    /** The long name of the family. */
    public String getFamilyName() {
        return part.Family_getFamilyName(handle);
    }

    /** The name the family is also shown by, or "". */
    public String getAlias() {
        return part.Family_getAlias(handle);
    }

    public String getCategoryName() {
        return part.Family_getCategory(handle);
    }

    public ArchitectureRef getArchitecture() {
        long h = part.Family_getArchitecture(handle);
        return h != 0 ? new ArchitectureRef(h) : null;
    }

    public DefinitionInfo getDefinitionInfo() {
        return new DefinitionInfo(part.Family_getVersion(handle));
    }

    /** The parts of the family. */
    public List<DeviceInfo> getDevices() {
        List<DeviceInfo> parts = new ArrayList<DeviceInfo>();
        for (int i = 0, n = part.Family_getPartCount(handle); i < n; i++) {
            long h = part.Family_getPart(handle, i);
            if (h != 0) {
                parts.add(new DeviceInfo(h));
            }
        }
        return parts;
    }

    /** Same as getDevices. */
    public List<DeviceInfo> getParts() {
        return getDevices();
    }

    /**
     * The packages the parts come in, each once: the objects the parts' getPackage gives, which the
     * part choosers compare and show by name.
     */
    public List<BankNamer> getPackages() {
        Set<BankNamer> packages = new LinkedHashSet<BankNamer>();
        for (DeviceInfo d : getDevices()) {
            if (d.getPackage() != null) {
                packages.add(d.getPackage());
            }
        }
        return new ArrayList<BankNamer>(packages);
    }

    /** The keys of the part properties that tables of the family show. */
    public List<String> getPropertyKeys() {
        List<String> keys = new ArrayList<String>();
        for (int i = 0, n = part.Family_getPropertyCount(handle); i < n; i++) {
            keys.add(part.Family_getPropertyKey(handle, i));
        }
        return keys;
    }

    /** The column name of a part property; the key itself when the family names it no other way. */
    public String getPropertyDisplayName(String key) {
        String name = part.Family_getPropertyDisplayName(handle, key);
        return name == null || name.isEmpty() ? key : name;
    }

    @Override
    public String toString() {
        return getFamilyName();
    }
}
