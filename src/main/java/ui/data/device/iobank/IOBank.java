/*
 * Wraps a native package bank and exposes its pins, sites, tiles, clock regions and byte groups to
 * the UI as a selectable, sortable object. Most results are derived on demand from a fresh native
 * pin iterator: pin lists, site lists (filtered by register status or by a view), tiles and the
 * owning SLR are rebuilt on each call, and nothing is cached. Clock regions come from a DeviceInfo
 * bank entry, and the describe methods turn tiles or regions into short, truncated text. Id, bank
 * type and Tcl identity are read through the native handle.
 */
package ui.data.device.iobank;

import java.awt.Rectangle;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.common.Self;
import ui.data.common.TclAny;
import ui.data.device.pkg;
import ui.data.device.chip.Chip;
import ui.data.device.clock.ClockRegion;
import ui.data.device.lists.SiteGroupIterator;
import ui.data.device.lists.SiteIterator;
import ui.data.device.packaging.ByteGroup;
import ui.data.device.packaging.PackagePin;
import ui.data.device.oracle.DeviceGrid;
import ui.data.device.oracle.DeviceInfo;
import ui.data.device.oracle.DeviceUtils;
import ui.data.device.tile.Tile;
import ui.data.device.site.Site;
import ui.data.fed.coord.CoordHolder;
import ui.utils.StringUtils2;

/**
 * Represents a bank of IOs on a device.
 *
 */
public class IOBank extends NativeWrapper implements Comparable, SelectableObject, Self {
    
    public static final int MAX_PINS_A = 480;
    public static final int MAX_PINS_B = 480;
    public static final int MAX_PINS_C = 480;
    public static final int MAX_PINS_D = 240;
    
    /**
     * Bank kinds whose codes come from native code when the enum loads; getName gives the display
     * label.
     */
    public enum BankType {
        HIGH_PERFORMANCE(pkg.get_PackageBank_BT_HIGH_PERFORMANCE()),    
        HIGH_RANGE(pkg.get_PackageBank_BT_HIGH_RANGE()),                
        HIGH_DENSITY(pkg.get_PackageBank_BT_HIGH_DENSITY()),
        XP(pkg.get_PackageBank_BT_XP()),
        X5IO(pkg.get_PackageBank_BT_X5IO()),
        NO_USER_IO(pkg.get_PackageBank_BT_NO_USER_IO()),
        OTHER(pkg.get_PackageBank_BT_OTHER()),
        MGT(pkg.get_PackageBank_BT_MGT()),
        PSS(pkg.get_PackageBank_BT_PSS()),
        ADC(pkg.get_PackageBank_BT_ADC()),
        DAC(pkg.get_PackageBank_BT_DAC()),
        NONE(pkg.get_PackageBank_BT_NONE());
    
        public int code;
    
        public static BankType parse(String str) {
            return Enum.valueOf(BankType.class, str);
        }

        /**
         * Unmatched codes map to NONE, whose label is "NONE".
         */
        public static BankType fromCode(int code) {
            for (BankType b : values()) {
                if (b.code == code) {
                    return b;
                }
            }
        
            return NONE;
        } 
        
        /**
         * Every constant has a case here, but Java still needs a return after the switch, so
         * "UNKNOWN" appears only for a constant added without a case.
         */
        public String getName() {
            switch (this) {
                case HIGH_PERFORMANCE: {
                    return "High Performance";
                }
                case XP: {
                    return "XP";
                }
                case X5IO: {
                    return "X5";
                }
                case HIGH_RANGE: {
                    return "High Range";
                }
                case HIGH_DENSITY: {
                    return "High Density";
                }
                case NO_USER_IO: {
                    return "Dedicated";
                }
                case OTHER: {
                    return "Standard";
                }
                case MGT: {
                    return "MGT";
                }
                case PSS: {
                    return "PSS";
                }
                case ADC: {
                    return "ADC";
                }
                case DAC: {
                    return "DAC";
                }
                case NONE: {
                    return "NONE";
                }
                
            }
            
            return "UNKNOWN";
        }
        
        private BankType(int code) {
            this.code = code;
        }
    }
    
    public IOBank(long cPointer) {
        super(cPointer);
    }
    
    /**
     * Each call creates a new native group iterator; getGroups drains one into a list.
     */
    public SiteGroupIterator groupIter() {
        return new SiteGroupIterator(pkg.PackageBank_createGroupIter(getPointer()), null);
    }
    
    public List<ByteGroup> getGroups() {
        List<ByteGroup> groups = new ArrayList<ByteGroup>();
        for (ByteGroup b : groupIter()) {
            groups.add(b);
        }
        return groups;
    }
    
    /**
     * Asks DeviceUtils for the single chip shared by the bank's pins; on a conflict it returns
     * null, or fails the assertion when assertions are enabled.
     */
    public Chip getSlr() {
        Chip ret = null;
        
        try {
            ret = DeviceUtils.getCellFromPins(getPinIter());
        } catch (DeviceUtils.ConflictException e) {
            assert false: "found more than one SLR in bank " + getId();
        }
        
        return ret;
    }
    
    /**
     * Copies the pins into a new list on each call; getPins and getPackagePins return the same
     * list.
     */
    public List<PackagePin> getPinList() {
        List<PackagePin> ret = new ArrayList<PackagePin>();
        
        for (PackagePin pin : getPinIter()) {
            ret.add(pin);
        }
        
        return ret;
    }
    
    /** Returns the sites of this bank that are interactive in the specified view
     *  (all sites, in pin order, if the view is null), sorted by their x, then y, position in the view.
     */
    public AbstractList<Site> getSortedSites(DeviceGrid session, CoordHolder view) {
        final ArrayList<Site> sites = new ArrayList<Site>();
        final SiteIterator iter = getPinIter();
        while (iter.hasNext()) {
            // Pins with no site are skipped before the view filter is applied.
            final Site site = iter.nextPin().getSite();
            if (site != null) {
                if (view == null || view.isInteractive(site)) {
                    sites.add(site);
                }
            }
        }
        
        // Without a view the pin order is kept; with one, sites are ordered by bounding-box x,
        // then y, so bounds at (4, 9) come before (10, 0), and (10, 3) before (10, 5).
        if (view != null) {
            Collections.sort(sites, new SiteXComparator(session, view));
        }
        return sites;
    }
    
    /**
     * Register sites are kept only when allowRegister is true; pins without a site are always
     * dropped.
     */
    public ArrayList<Site> getSites(boolean allowRegister) {
        final ArrayList<Site> sites = new ArrayList<Site>();
        final SiteIterator iter = getPinIter();
        while (iter.hasNext()) {
            final Site site = iter.nextPin().getSite();
            if (site != null) {
                if (allowRegister || (!site.isRegister())){ 
                    sites.add(site);
                } 
            }
        }
        
        return sites;
    }
    
    /**
     * With no grid it falls back to a site-by-site scan; otherwise the grid's tile lookup maps all
     * sites, registers included, to tiles, and an empty site list skips the lookup.
     */
    public ArrayList<Tile> getDevices(DeviceGrid session) {
        if (session == null) {
            return getUniqueDevices();
        }
        
        final ArrayList<Site> sites = getSites(true);
        
        if (sites.isEmpty()) {
            return new ArrayList<Tile>();
        } else {
            return session.getTileLookup().getTiles(sites);
        }
    }

    /**
     * Keeps the first occurrence of each tile in pin order; the contains check makes the scan
     * quadratic in the number of sites, and the initial capacity only sizes the list.
     */
    public ArrayList<Tile> getUniqueDevices() {
        final ArrayList<Site> sites = getSites(true);
        final ArrayList<Tile> ret = new ArrayList<Tile>(sites.size() / 2);
        
        for (Site s : sites) {
            final Tile d = s.getTile();
            if (!ret.contains(d)) {
                ret.add(d);
            }
        }
        return ret;
    }

    public int countDevices(DeviceGrid device) {
        return getDevices(device).size();
    }
    
    /**
     * A null DeviceInfo gives an empty list instead of a lookup; otherwise the regions come from
     * the bank entry DeviceInfo keeps for this bank.
     */
    public ArrayList<ClockRegion> getNets(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return new ArrayList<ClockRegion>();
        } else {
            return deviceInfo.getBankEntry(this).getClockRegions();
        }
    }
    
    public int countNets(DeviceInfo deviceInfo) {
        return getNets(deviceInfo).size();
    }
    
    /**
     * Lists at most 11 names, indices 0 to 10, separated by commas, then adds " ... " if more
     * remain; 15 regions give the first 11 names with no comma after the eleventh, then " ... ",
     * and an empty list gives "".
     */
    public String describeNets(DeviceInfo deviceInfo) {
        final ArrayList<ClockRegion> nets = getNets(deviceInfo);
        
        if (nets.isEmpty()) {
            return "";
        } else {
            final StringBuilder ret = new StringBuilder(50);
            
            for (int i = 0; i < nets.size(); ++i) {
                if (i > 10) {
                    ret.append(" ... ");
                    break;
                } else {
                    ret.append(nets.get(i).getName());
                    if (i+1 < nets.size() && i < 10) {
                        ret.append(", ");
                    }
                }
            }
             
            return ret.toString();
        }
    }
    
    /**
     * Uses the same 11-name limit and " ... " suffix as describeNets, applied to the tiles from
     * getDevices.
     */
    public String describeDevices(DeviceGrid session) {
        final ArrayList<Tile> devices = getDevices(session);
        
        if (devices.isEmpty()) {
            return "";
        } else {
            final StringBuilder ret = new StringBuilder(50);
            
            for (int i = 0; i < devices.size(); ++i) {
                if (i > 10) {
                    ret.append(" ... ");
                    break;
                } else {
                    ret.append(devices.get(i).getName());
                    if (i+1 < devices.size() && i < 10) {
                        ret.append(", ");
                    }
                }
            }
             
            return ret.toString();
        }
    }
    
    public int getId() {
        return pkg.PackageBank_getId(handle);
    }

    /**
     * The type name from ObjectType, a space and the numeric id, so bank 34 ends in " 34";
     * compareToBank sorts on this text.
     */
    @Override
    public String getName() {
        return getTypeName() + " " + getId();
    }
    
    @Override
    public String getSelectableName(Object session) {
        return getName();
    }

    @Override
    public ObjectType getObjectType() {
        return ObjectType.IOBANK;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean verbose) {
        return getTypeName() + ": " + getId() + " (" + getBankType().getName() + ")";
    }

    public int countSites() {
        return countPins();
    }
    
    public int countSitesFiltered(boolean allowRegister) {
        return getSites(allowRegister).size();
    }
    
    /**
     * Counts by walking the pin iterator rather than asking native code for the count, as
     * getPinCount does.
     */
    public int countPins() {
        int count = 0;
        SiteIterator iter = getPinIter();
        while (iter.hasNext()) {
            iter.nextPin();
            ++count;
        }
        return count;
    }
    
    public String toString() {
        return getName();
    }
    
    public int compareToBank(IOBank rhs) {
        return StringUtils2.getComparator().compare(getName(), rhs.getName());
    }

    /**
     * Returns null when native code hands back no iterator; each call makes a separate native
     * iterator.
     */
    public SiteIterator getPinIter() {
        long ptr = pkg.PackageBank_createPinIter(handle);
        if (ptr == 0) {
            return null;
        } else {
            return new SiteIterator(ptr);
        }
    }
    
    public int getPinCount() {
        return pkg.PackageBank_pinCount(handle);
    }
    
    /**
     * Takes the bank name of the first pin, lower-cases it and capitalizes its first letter, so
     * "HIGH" becomes "High"; no pins or an empty name give "".
     */
    public String getBankLabel() {
        List<PackagePin> pins = getPinList();
        String label = "";
        if (pins.size() > 0) {
            String siteName = pins.get(0).getBankName();
            if (StringUtils2.isNotEmpty(siteName)) {
                label = siteName.toLowerCase();
                label = label.substring(0, 1).toUpperCase() + label.substring(1);
            }
        }
        return label;
    }
    
    public BankType getBankType() {
        return BankType.fromCode(pkg.PackageBank_getBankType(handle));
    }

    
    // Self
    @Override
    public TclAny self() {
        // Allocates an empty TclAny and has native code fill it for this bank, so each call
        // returns a new object.
        TclAny so = new TclAny();
        pkg.getTclAnyForPackageBank(getPointer(), so.getPointer());
        return so;
    }
    
    /**
     * Throws ClassCastException for non-banks; ordering is by getName.
     */
    public int compareTo(Object o) {
        return compareToBank((IOBank)o);
    }
    
    /**
     * Orders sites by their bounding box in the view: smaller x first, then smaller y, with equal
     * corners giving 0.
     */
    private static class SiteXComparator implements Comparator {
        private DeviceGrid device;
        private CoordHolder view;
        
        private SiteXComparator(DeviceGrid session, CoordHolder view) {
            device = session;
            this.view = view;
        }
        
        public int compareSites(Site lhs, Site rhs) {
        	int result = 0;
            Rectangle lhsBbox = view.getSiteBounds(lhs);
            Rectangle rhsBbox = view.getSiteBounds(rhs);

            // x-location dominates
            if (lhsBbox.x < rhsBbox.x) result = -1;
            else if (lhsBbox.x > rhsBbox.x) result = 1;
            else if (lhsBbox.y < rhsBbox.y) result = -1;
            else if (lhsBbox.y > rhsBbox.y) result = 1;
            return result;
        }
        
        public int compare(Object o1, Object o2) {
            return compareSites((Site)o1, (Site)o2);
        }
    }
    
    

    /** The package pins of the bank, in order. */
    public List<PackagePin> getPins() {
        return getPinList();
    }

    /** Same as getPins. */
    public List<PackagePin> getPackagePins() {
        return getPinList();
    }

    /** Same as getPinIter. */
    public SiteIterator pinIterator() {
        return getPinIter();
    }

    /** The names of the clock regions of the bank, comma separated. */
    public String getClockRegionNames(DeviceInfo deviceInfo) {
        // Unlike describeNets, lists every region with no truncation, and a null DeviceInfo gives
        // "".
        StringBuilder names = new StringBuilder();
        for (ClockRegion region : getNets(deviceInfo)) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(region.getName());
        }
        return names.toString();
    }

    /** Same as getSortedSites. */
    public AbstractList<Site> getSites(DeviceGrid session, CoordHolder view) {
        return getSortedSites(session, view);
    }
}
