package ui.data.device.oracle;

import java.awt.Point;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import ui.data.NetlistTreeView;
import ui.data.common.NativeWrapper;
import ui.data.device.devmodeli;
import ui.data.device.arc.PinInstance;
import ui.data.device.bel.BelBlock;
import ui.data.device.bel.BelProxy;
import ui.data.device.chip.Chip;
import ui.data.device.clock.ClockRegion;
import ui.data.device.clock.ClockRegionGrid;
import ui.data.device.iobank.IOBank;
import ui.data.device.node.Net;
import ui.data.device.node.Node2;
import ui.data.device.options.DeviceOptions;
import ui.data.device.packaging.BankNamer;
import ui.data.device.site.Site;
import ui.data.device.site.SiteNet;
import ui.data.device.site.SitePin;
import ui.data.device.site.SitePinDef;
import ui.data.device.site.SiteType;
import ui.data.device.tile.Tile;
import ui.data.device.xgdcache.XgdCache;
import ui.data.fed.coord.CoordHolder;
import ui.data.device.arch.ArchitectureRef;
import ui.data.device.node.Wire;
import ui.data.netlist.InstTerm;

/**
 * The device of a design session: the architecture and part, the grid of tiles with their
 * sites, the SLRs and clock regions, and the package. Lookups by name and the native proxies that
 * Tcl hands over resolve here.
 */
public class DeviceGrid extends NativeWrapper {

    /** The site nets of sites, by site type. */
    public class SiteNetLookup {
        /** The nets of the site type at the site. */
        public ArrayList<SiteNet> getSiteNets(Site site, SiteType type) {
            ArrayList<SiteNet> nets = new ArrayList<SiteNet>();
            for (int i = 0, n = type.getNumNets(); i < n; i++) {
                SiteNet net = type.getSiteNetAt(site, i);
                if (net != null) {
                    nets.add(net);
                }
            }
            return nets;
        }
    }

    /** The tiles of sites. */
    public class TileLookup {
        /** The tiles that hold the sites, each once, in the order of the sites. */
        public ArrayList<Tile> getTiles(Collection<Site> sites) {
            LinkedHashSet<Tile> tiles = new LinkedHashSet<Tile>();
            for (Site site : sites) {
                Tile tile = site.getTile();
                if (tile != null) {
                    tiles.add(tile);
                }
            }
            return new ArrayList<Tile>(tiles);
        }
    }

    /** The ids the timing models give routing nodes. */
    public class VorpalIdMap {
        public int getId(Node2 node) {
            return devmodeli.DeviceGrid_getVorpalId(handle, node.getPointer());
        }
    }

    /** Where the drawing data of the device is kept on disk. */
    public class FileCache {
        /** The directory of the tile drawings of an SLR. */
        public File getTileDir(int slrIndex) {
            return new File(devmodeli.DeviceGrid_getTileDir(handle, slrIndex));
        }
    }

    /** The tile grid as a table of rows and columns. */
    public class TileTable {
        public int getRowCount() {
            return getNumRows();
        }

        public int getColumnCount() {
            return getNumColumns();
        }
    }

    /** Set when loading the device drawing data is to stop. */
    public volatile boolean cancelled;

    private final DeviceInfo part;
    private final List<Object> listeners = new ArrayList<Object>();
    private DeviceOracle oracle;
    private XgdCache xgdCache;

    /** The device of the architecture, for the part. */
    public DeviceGrid(long architecture, DeviceInfo part) {
        super(devmodeli.DeviceGrid_create(architecture, NativeWrapper.toPointer(part)));
        this.part = part;
    }

    /** Releases the native device model. */
    public void cleanup() {
        if (xgdCache != null) {
            xgdCache.cleanup();
        }
        devmodeli.DeviceGrid_cleanup(handle);
    }

    // -- the part -----------------------------------------------------------------------------

    public DeviceInfo getPart() {
        return part;
    }

    /** Same as getPart. */
    public DeviceInfo getDeviceInfo() {
        return part;
    }

    /** Same as getPart. */
    public DeviceInfo getPartInfo() {
        return part;
    }

    /** Same as getPart. */
    public DeviceInfo getDeviceMeta() {
        return part;
    }

    /** This device: the model of the device. */
    public DeviceGrid getDeviceModel() {
        return this;
    }

    /** This device: the model of its architecture. */
    public DeviceGrid getArchModel() {
        return this;
    }

    /** The netlist view of the session of the device. */
    public NetlistTreeView getNetlistApi() {
        long h = devmodeli.DeviceGrid_getNetlist(handle);
        return h != 0 ? new NetlistTreeView(h) : null;
    }

    /** The package of the part. */
    public BankNamer getDevicePackage() {
        return part != null ? part.getBankNamer() : null;
    }

    /** Same as getDevicePackage. */
    public BankNamer getPackage() {
        return getDevicePackage();
    }

    /** Same as getDevicePackage. */
    public BankNamer getBankNamer() {
        return getDevicePackage();
    }

    /** Same as getDevicePackage. */
    public BankNamer getPartDevice() {
        return getDevicePackage();
    }

    /** The queries on the sites and drawings of the device. */
    public synchronized DeviceOracle getDeviceOracle() {
        if (oracle == null) {
            oracle = new DeviceOracle(devmodeli.DeviceGrid_getOracle(handle), this);
        }
        return oracle;
    }

    /** Same as getDeviceOracle. */
    public DeviceOracle getSiteOracle() {
        return getDeviceOracle();
    }

    /** Same as getDeviceOracle: the source of the drawing files of the device. */
    public DeviceOracle getXgdSession() {
        return getDeviceOracle();
    }

    /** The drawing data of the device. */
    public synchronized XgdCache getXgdCache() {
        if (xgdCache == null) {
            xgdCache = new XgdCache(this);
        }
        return xgdCache;
    }

    public FileCache getFileCache() {
        return new FileCache();
    }

    /** How the device view draws the device. */
    public DeviceOptions getDeviceOptions() {
        DeviceOptions options = new DeviceOptions();
        options.highDetail = devmodeli.DeviceGrid_isHighDetail(handle);
        options.scaledThreshold = devmodeli.DeviceGrid_isScaledThreshold(handle);
        return options;
    }

    /** Whether the device data is loaded. */
    public boolean isLoaded() {
        return devmodeli.DeviceGrid_isLoaded(handle);
    }

    /** Whether the device has drawing files of its own. */
    public boolean isXgdEnabled() {
        return devmodeli.DeviceGrid_isXgdEnabled(handle);
    }

    /** Whether drawing files are found the older way, by device name. */
    public boolean isLegacyXgdLookup() {
        return devmodeli.DeviceGrid_isLegacyXgdLookup(handle);
    }

    public boolean isUltraScale() {
        return devmodeli.DeviceGrid_isUltraScale(handle);
    }

    /** Whether routing nodes have intent codes rather than cost codes. */
    public boolean usesIntentCodes() {
        return devmodeli.DeviceGrid_usesIntentCodes(handle);
    }

    /** The kind of site grid, such as 1 for a grid of slices. */
    public int getGridType() {
        return devmodeli.DeviceGrid_getGridType(handle);
    }

    public VorpalIdMap getVorpalIdMap() {
        return new VorpalIdMap();
    }

    /** Registers a view to be told when the device changes. */
    public void addListener(Object listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(Object listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    // -- the grid -----------------------------------------------------------------------------

    public int getNumColumns() {
        return devmodeli.DeviceGrid_getNumColumns(handle);
    }

    public int getNumRows() {
        return devmodeli.DeviceGrid_getNumRows(handle);
    }

    /** Same as getNumColumns. */
    public int getSizeX() {
        return getNumColumns();
    }

    /** Same as getNumRows. */
    public int getSizeY() {
        return getNumRows();
    }

    /** The largest column index. */
    public int getMaxX() {
        return getNumColumns() - 1;
    }

    /** The largest row index. */
    public int getMaxY() {
        return getNumRows() - 1;
    }

    public TileTable getTable() {
        return new TileTable();
    }

    /** The tile at the column and row, or null outside the grid. */
    public Tile getTile(int x, int y) {
        long h = devmodeli.DeviceGrid_getTile(handle, x, y);
        return h != 0 ? new Tile(h) : null;
    }

    /** Same as getTile. */
    public Tile getTileAt(int x, int y) {
        return getTile(x, y);
    }

    /** Same as getTile. */
    public Tile tileAt(int x, int y) {
        return getTile(x, y);
    }

    public TileLookup getTileLookup() {
        return new TileLookup();
    }

    /** The tile of the name, or null. */
    public Tile findTile(String name, Chip slr) {
        long h = devmodeli.DeviceGrid_findTile(handle, name, NativeWrapper.toPointer(slr));
        return h != 0 ? new Tile(h) : null;
    }

    // -- sites --------------------------------------------------------------------------------

    /** The most sites a tile of the device holds. */
    public int getSitesPerTile() {
        return devmodeli.DeviceGrid_getSitesPerTile(handle);
    }

    /** The sites of the device. */
    public ArrayList<Site> getSites() {
        ArrayList<Site> sites = new ArrayList<Site>();
        for (int i = 0, n = devmodeli.DeviceGrid_getSiteCount(handle); i < n; i++) {
            long h = devmodeli.DeviceGrid_getSiteAt(handle, i);
            if (h != 0) {
                sites.add(new Site(h, part));
            }
        }
        return sites;
    }

    /** The sites, leaving out test and unbonded sites unless all are asked for. */
    public ArrayList<Site> getAllSites(boolean all) {
        ArrayList<Site> sites = new ArrayList<Site>();
        for (Site site : getSites()) {
            if (all || (!site.isTest() && !site.isUnbonded())) {
                sites.add(site);
            }
        }
        return sites;
    }

    /** The site of the name, or null. */
    public Site findSite(String name) {
        long h = devmodeli.DeviceGrid_findSite(handle, name);
        return h != 0 ? new Site(h, part) : null;
    }

    /** The site of this device that has the name of the given site, or null. */
    public Site findSite(Site site) {
        return site != null ? findSite(site.getNameIn(null)) : null;
    }

    /** The site type of the index. */
    public SiteType getSite(int index) {
        long h = devmodeli.DeviceGrid_getSiteType(handle, index);
        return h != 0 ? new SiteType(h) : null;
    }

    /** The BELs of the site of the index, as a block of the drawing. */
    public BelBlock getDeviceBlock(int index) {
        long h = devmodeli.DeviceGrid_getSiteAt(handle, index);
        return h != 0 ? new BelBlock(h) : null;
    }

    /** The number of site types in the group of the type; 0 when it is in none. */
    public int getGroupSize(SiteType type) {
        return devmodeli.DeviceGrid_getGroupSize(handle, type.getPointer());
    }

    /** The site type of the index in the group of the type. */
    public SiteType getGroupMember(SiteType type, int index) {
        long h = devmodeli.DeviceGrid_getGroupMember(handle, type.getPointer(), index);
        return h != 0 ? new SiteType(h) : type;
    }

    public SiteNetLookup getSiteNetLookup() {
        return new SiteNetLookup();
    }

    /** The pin definition of the site type that matches the given one, or null. */
    public SitePinDef findSitePin(SiteType type, SitePinDef pin) {
        long h = devmodeli.DeviceGrid_findSitePin(handle, type.getPointer(), NativeWrapper.toPointer(pin));
        return h != 0 ? new SitePinDef(h) : null;
    }

    /** The package pin site (I/O pad) of the name, or null. */
    public SitePin findHddmPin(String name) {
        long h = devmodeli.DeviceGrid_findSitePinByName(handle, name);
        return h != 0 ? new SitePin(h) : null;
    }

    /** The same as findHddmPin, for a name given as site and pin with another separator. */
    public SitePin findHddmPinAlt(String name) {
        return name != null ? findHddmPin(name.replace(':', '/')) : null;
    }

    public Node2 findNode(String name) {
        long h = devmodeli.DeviceGrid_findNode(handle, name);
        return h != 0 ? new Node2(h) : null;
    }

    /** The bank of the name or number, or null. */
    public IOBank findBank(String name) {
        BankNamer namer = getDevicePackage();
        return namer != null ? namer.getBank(BankNamer.toBankId(name)) : null;
    }

    // -- native proxies -----------------------------------------------------------------------

    public SitePin getSitePinProxy(long proxy) {
        long h = devmodeli.DeviceGrid_resolveSitePinProxy(handle, proxy);
        return h != 0 ? new SitePin(h) : null;
    }

    public SitePin getBelPinProxy(long proxy) {
        long h = devmodeli.DeviceGrid_resolveBelPinProxy(handle, proxy);
        return h != 0 ? new SitePin(h) : null;
    }

    public BelProxy getBelProxy(long proxy) {
        return proxy != 0 ? new BelProxy(proxy) : null;
    }

    public Node2 getNodeProxy(long proxy) {
        long h = devmodeli.DeviceGrid_resolveNodeProxy(handle, proxy);
        return h != 0 ? new Node2(h) : null;
    }

    public Net getWireProxy(long proxy) {
        long h = devmodeli.DeviceGrid_resolveWireProxy(handle, proxy);
        return h != 0 ? new Net(h) : null;
    }

    public PinInstance getArcProxy(long proxy) {
        long h = devmodeli.DeviceGrid_resolveArcProxy(handle, proxy);
        return h != 0 ? new PinInstance(h) : null;
    }

    // -- SLRs and clock regions ---------------------------------------------------------------

    /** The SLRs of the device, from the bottom. */
    public ArrayList<Chip> getChips() {
        ArrayList<Chip> chips = new ArrayList<Chip>();
        for (int i = 0, n = devmodeli.DeviceGrid_getChipCount(handle); i < n; i++) {
            long h = devmodeli.DeviceGrid_getChip(handle, i);
            if (h != 0) {
                chips.add(new Chip(h));
            }
        }
        return chips;
    }

    /** Same as getChips. */
    public ArrayList<Chip> getSlrs() {
        return getChips();
    }

    public int getChipCount() {
        return devmodeli.DeviceGrid_getChipCount(handle);
    }

    /** Same as getChipCount. */
    public int getSlrCount() {
        return getChipCount();
    }

    /** Whether the device has more than one SLR. */
    public boolean isMultiSlr() {
        return getChipCount() > 1;
    }

    /** Same as isMultiSlr. */
    public boolean hasSlrs() {
        return isMultiSlr();
    }

    /** Same as isMultiSlr. */
    public boolean hasSlr() {
        return isMultiSlr();
    }

    /** Same as isMultiSlr. */
    public boolean hasMultipleSlrs() {
        return isMultiSlr();
    }

    public ClockRegionGrid getClockRegionGrid() {
        long h = devmodeli.DeviceGrid_getClockRegionGrid(handle);
        return h != 0 ? new ClockRegionGrid(h) : null;
    }

    /** The clock region of the name, such as "X0Y1", or null. */
    public ClockRegion getClockRegion(String name) {
        ClockRegionGrid grid = getClockRegionGrid();
        if (grid == null) {
            return null;
        }
        for (int c = 0; c < grid.getColumnCount(); c++) {
            for (int r = 0; r < grid.getRowCount(); r++) {
                ClockRegion region = grid.getRegion(c, r);
                if (region != null && region.getName().equals(name)) {
                    return region;
                }
            }
        }
        return null;
    }

    /** The site of the tile at the column and row, counted in sites of its type; null when none. */
    public Site findSiteAt(Tile tile, int column, int row) {
        long h = devmodeli.DeviceGrid_findSiteAt(handle, NativeWrapper.toPointer(tile), column, row);
        return h != 0 ? new Site(h, part) : null;
    }

    /** Same as findSite: the site of this device of the name of the given site. */
    public Site resolveSite(Site site) {
        return findSite(site);
    }

    /** The group of tiles of the same kind that the tile belongs to, such as a column of slices. */
    public int getTileGroup(Tile tile) {
        return devmodeli.DeviceGrid_getTileGroup(handle, NativeWrapper.toPointer(tile));
    }

    /** The name of the tile, or "" for none. */
    public String getTileName(Tile tile) {
        return tile != null ? tile.getName() : "";
    }

    /** The clock region of the tile at the point of the view, or null. */
    public ClockRegion getClockRegionAt(int x, int y, CoordHolder view) {
        Tile tile = view != null ? view.getTileAtPoint(new Point(x, y)) : null;
        return tile != null ? tile.getClockRegion(this) : null;
    }

    /** Same as findSite. */
    public Site siteByName(String name) {
        return findSite(name);
    }

    // -- lookups for the views ----------------------------------------------------------------

    /** The clock regions the view shows; every clock region of the device without a view. */
    public ArrayList<ClockRegion> getClockRegions(CoordHolder view) {
        if (view != null) {
            return view.getClockRegions();
        }
        ArrayList<ClockRegion> regions = new ArrayList<ClockRegion>();
        ClockRegionGrid grid = getClockRegionGrid();
        for (int c = 0; grid != null && c < grid.getColumnCount(); c++) {
            for (int r = 0; r < grid.getRowCount(); r++) {
                ClockRegion region = grid.getRegion(c, r);
                if (region != null) {
                    regions.add(region);
                }
            }
        }
        return regions;
    }

    /** The SLRs of the device the view shows: all of them, from the bottom. */
    public ArrayList<Chip> getSlrs(CoordHolder view) {
        return getChips();
    }

    /** The speed grade of the part of the device, which timing uses unless told otherwise. */
    public String getDefaultSpeedGrade() {
        return part != null ? part.getSpeedGrade() : "";
    }

    /** The architecture of the part, which tells the features of its family. */
    public ArchitectureRef getFamily() {
        return part != null ? part.getArchitecture() : null;
    }

    /** The routing node of the native pointer, or null for none. */
    public Node2 getNode(long pointer) {
        return pointer != 0 ? new Node2(pointer) : null;
    }

    /** The wire the pin connects to in its interconnect tile, or null. */
    public Wire getWire(InstTerm pin) {
        long h = pin != null ? devmodeli.DeviceGrid_getPinWire(handle, pin.getPointer()) : 0;
        return h != 0 ? new Wire(h) : null;
    }

    /** Whether the device is built of SLRs, so that objects have a chip. */
    public boolean hasChip() {
        return getChipCount() > 0;
    }
}
