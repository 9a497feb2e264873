package ui.data.device.oracle;

import java.util.ArrayList;
import java.util.List;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.ahier.HierFactory;
import ui.data.ahier.HierItem;
import ui.data.common.NativeWrapper;
import ui.data.device.part;
import ui.data.device.arch.ArchitectureRef;
import ui.data.device.bel.Bel;
import ui.data.device.clock.ClockRegion;
import ui.data.device.lists.BankIterator;
import ui.data.device.iobank.IOBank;
import ui.data.device.packaging.BankNamer;
import ui.data.device.site.Site;
import ui.data.noc.NocComponent;
import ui.data.noc.NocSite;
import ui.data.common.filter.StringList;

/**
 * A part: a device in a package at a speed and temperature grade, with its architecture and
 * its package.
 */
public class DeviceInfo extends NativeWrapper implements Comparable, SelectableObject {

    /** What the part tells about the clock regions of a bank. */
    public static class BankEntry {
        private final ArrayList<ClockRegion> clockRegions;
        private final long partHandle;
        private final long bankHandle;

        BankEntry(ArrayList<ClockRegion> clockRegions, long partHandle, long bankHandle) {
            this.clockRegions = clockRegions;
            this.partHandle = partHandle;
            this.bankHandle = bankHandle;
        }

        /** A native iterator over the clock regions of the bank, read with nextBankItem. */
        public BankIterator bankIterator() {
            return new BankIterator(part.DeviceInfo_iterBankClockRegions(partHandle, bankHandle));
        }

        /** The clock regions the bank lies in. */
        public ArrayList<ClockRegion> getClockRegions() {
            return clockRegions;
        }
    }

    /** What the part tells about a clock region. */
    public static class ClockRegionInfo {
        private final List<Site> sites;

        ClockRegionInfo(List<Site> sites) {
            this.sites = sites;
        }

        /** The sites of the region. */
        public List<Site> getSites() {
            return sites;
        }
    }

    public DeviceInfo(long handle) {
        super(handle);
    }

    // -- lookups ------------------------------------------------------------------------------

    /** The part of the name, or null when the catalog has none. */
    public static DeviceInfo findPartByName(String name) {
        long h = part.findSingleClosestMatchingPart(name);
        return h != 0 ? new DeviceInfo(h) : null;
    }

    /** The value the device data gives the key, such as the default part for "". */
    public static String lookup(String key) {
        return part.DeviceInfo_lookup(key);
    }

    // -- names --------------------------------------------------------------------------------

    /** The full part name, such as the device, package, speed grade and temperature. */
    @Override
    public String getName() {
        return part.DeviceInfo_getName(handle);
    }

    /** Same as getName. */
    public String getPartName() {
        return getName();
    }

    /** Same as getName. */
    public String getDisplayName() {
        return getName();
    }

    /** The name of the device without package and grades. */
    public String getDeviceName() {
        return part.DeviceInfo_getDeviceName(handle);
    }

    /** The device name, with the package when full. */
    public String getDeviceName(boolean full) {
        return full ? getDeviceName() + getPackageName() : getDeviceName();
    }

    /** Same as getDeviceName. */
    public String getBaseName() {
        return getDeviceName();
    }

    public String getDescription() {
        return part.DeviceInfo_getDescription(handle);
    }

    public String getPackageName() {
        return part.DeviceInfo_getPackageName(handle);
    }

    public String getSpeedGrade() {
        return part.DeviceInfo_getSpeedGrade(handle);
    }

    /** Same as getSpeedGrade. */
    public String getSpeed() {
        return getSpeedGrade();
    }

    public String getTemperatureGrade() {
        return part.DeviceInfo_getTemperatureGrade(handle);
    }

    public String getStaticPower() {
        return part.DeviceInfo_getStaticPower(handle);
    }

    /** The production status of the part, such as "ES1". */
    public String getStatus() {
        return part.DeviceInfo_getStatus(handle);
    }

    public String getFamilyName() {
        return part.DeviceInfo_getFamilyName(handle);
    }

    /** Same as getFamilyName. */
    public String getFamily() {
        return getFamilyName();
    }

    public int getIoPinCount() {
        return part.DeviceInfo_getIoPinCount(handle);
    }

    /** A property of the part by name, such as a count of resources; "" when it has none. */
    public String getPropertyValue(String name) {
        return part.DeviceInfo_getPropertyValue(handle, name);
    }

    public long getNativePtr() {
        return handle;
    }

    @Override
    public String getSelectableName(Object context) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.PART;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean details) {
        return "Part: " + getName();
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public int compareTo(Object o) {
        return getName().compareTo(((DeviceInfo) o).getName());
    }

    // -- flags --------------------------------------------------------------------------------

    /** Whether the part is the default one the tool starts with. */
    public boolean isDefault() {
        return part.DeviceInfo_isDefault(handle);
    }

    /** Whether the part is left out of part lists. */
    public boolean isHidden() {
        return part.DeviceInfo_isHidden(handle);
    }

    /** Whether the part stands for a part not yet known, such as one of a missing install. */
    public boolean isPlaceholder() {
        return part.DeviceInfo_isPlaceholder(handle);
    }

    /** Whether the part is not installed or not licensed. */
    public boolean isUnavailable() {
        return part.DeviceInfo_isUnavailable(handle);
    }

    public boolean hasNoc() {
        return part.DeviceInfo_hasNoc(handle);
    }

    /** Whether the part has NoC sites of the kind. */
    public boolean hasSite(NocSite site) {
        return part.DeviceInfo_hasNocSite(handle, site.ordinal());
    }

    public boolean hasOdt() {
        return part.DeviceInfo_hasOdt(handle);
    }

    public boolean hasDelayValueXphy() {
        return part.DeviceInfo_hasDelayValueXphy(handle);
    }

    /** Whether the part has no configuration modes. */
    public boolean isConfigModeless() {
        return part.DeviceInfo_isConfigModeless(handle);
    }

    /** Whether the configuration modes of the part are not shown. */
    public boolean isConfigModesHidden() {
        return part.DeviceInfo_isConfigModesHidden(handle);
    }

    /** Loads the device data of the part. */
    public void load() {
        part.DeviceInfo_load(handle);
    }

    // -- the architecture and package ---------------------------------------------------------

    public ArchitectureRef getArchitecture() {
        long h = part.DeviceInfo_getArchitecture(handle);
        return h != 0 ? new ArchitectureRef(h) : null;
    }

    /** Same as getArchitecture. */
    public ArchitectureRef getArch() {
        return getArchitecture();
    }

    /** Whether the part has no CLB routing resources. */
    public boolean hasNoClbRouting() {
        return part.DeviceInfo_hasNoClbRouting(handle);
    }

    /** Whether the part's architecture has the advanced I/O banks. */
    public boolean hasAdvancedIo() {
        ArchitectureRef arch = getArch();
        return arch != null && arch.supportsAdvancedIo();
    }

    /** Same as getArchitecture. */
    public ArchitectureRef getDeviceArch() {
        return getArchitecture();
    }

    /** Same as getArchitecture: what the architecture of the part offers. */
    public ArchitectureRef getPartAccess() {
        return getArchitecture();
    }

    /** The package of the part. */
    public BankNamer getBankNamer() {
        long h = part.DeviceInfo_getPackage(handle);
        return h != 0 ? new BankNamer(h) : null;
    }

    /** Same as getBankNamer. */
    public BankNamer getPackage() {
        return getBankNamer();
    }

    /** The processor configuration of the part. */
    public FileChooserDialog getPmcInfo() {
        return new FileChooserDialog(part.DeviceInfo_getPmcInfo(handle));
    }

    /** The clock regions of the bank. */
    public BankEntry getBankEntry(IOBank bank) {
        ArrayList<ClockRegion> regions = new ArrayList<ClockRegion>();
        long list = part.DeviceInfo_getBankClockRegions(handle, bank.getPointer());
        for (int i = 0, n = part.HandleVector_size(list); i < n; i++) {
            long h = part.HandleVector_get(list, i);
            if (h != 0) {
                regions.add(new ClockRegion(h));
            }
        }
        return new BankEntry(regions, handle, bank.getPointer());
    }

    /** The sites of the clock region. */
    public ClockRegionInfo getClockRegionInfo(ClockRegion region) {
        List<Site> sites = new ArrayList<Site>();
        long list = part.DeviceInfo_getClockRegionSites(handle, region.getPointer());
        for (int i = 0, n = part.HandleVector_size(list); i < n; i++) {
            long h = part.HandleVector_get(list, i);
            if (h != 0) {
                sites.add(new Site(h, this));
            }
        }
        return new ClockRegionInfo(sites);
    }

    /** The NoC components of the part of the given type. */
    public ArrayList<NocComponent> getComponentsOfType(NocSite type) {
        ArrayList<NocComponent> components = new ArrayList<NocComponent>();
        long list = part.DeviceInfo_getNocComponents(handle, type.ordinal());
        for (int i = 0, n = part.HandleVector_size(list); i < n; i++) {
            long h = part.HandleVector_get(list, i);
            if (h != 0) {
                components.add(new NocComponent(h));
            }
        }
        return components;
    }

    /** The placement locations the part holds for the current selection of the device. */
    public List<Object> getDeviceItems() {
        List<Object> items = new ArrayList<Object>();
        long list = part.DeviceInfo_getDeviceItems(handle);
        for (int i = 0, n = part.HandleVector_size(list); i < n; i++) {
            long h = part.HandleVector_get(list, i);
            if (h != 0) {
                items.add(new Bel(h, this, true));
            }
        }
        return items;
    }

    /** The netlist items the part holds for the current selection of the design hierarchy. */
    public List<HierItem> getHierarchyItems() {
        List<HierItem> items = new ArrayList<HierItem>();
        long list = part.DeviceInfo_getHierarchyItems(handle);
        for (int i = 0, n = part.HandleVector_size(list); i < n; i++) {
            long h = part.HandleVector_get(list, i);
            if (h != 0) {
                items.add(HierFactory.createItem(h));
            }
        }
        return items;
    }

    /** The NoC sites of the part. */
    public ArrayList<NocComponent> getSites() {
        ArrayList<NocComponent> components = new ArrayList<NocComponent>();
        for (NocSite type : NocSite.values()) {
            components.addAll(getComponentsOfType(type));
        }
        return components;
    }

    /** The NoC site of the name, or null. */
    public NocComponent getComponentByName(String name) {
        for (NocComponent c : getSites()) {
            if (c.getName().equals(name)) {
                return c;
            }
        }
        return null;
    }

    /** The full part name, or only the device name when not full. */
    public String getName(boolean full) {
        return full ? getName() : getDeviceName();
    }

    /** The names of every cell type the part offers. */
    public List<String> getCellTypeNames() {
        StringList names = new StringList();
        part.DeviceInfo_getCellTypeNames(handle, names.getPointer());
        return names.toList();
    }

    /** Whether the device of the part is built of more than one SLR. */
    public boolean hasMultipleSlrs() {
        return part.DeviceInfo_getSlrCount(handle) > 1;
    }
}
