package ui.data.device.site;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ui.data.FloorplanDesign;
import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.AttrTarget;
import ui.data.common.NativeWrapper;
import ui.data.common.Self;
import ui.data.common.TclAny;
import ui.data.device.devmodeli;
import ui.data.device.bel.Bel;
import ui.data.device.bel.BelPin;
import ui.data.device.bel.OptionalInverter;
import ui.data.device.chip.Chip;
import ui.data.device.clock.ClockRegion;
import ui.data.device.iobank.IOBank;
import ui.data.device.lists.BelIterator;
import ui.data.device.oracle.DeviceGrid;
import ui.data.device.oracle.DeviceInfo;
import ui.data.device.packaging.BankNamer;
import ui.data.device.packaging.PackagePin;
import ui.data.device.tile.Tile;
import ui.data.fed.coord.CoordHolder;
import ui.data.place.PlaceApi;
import ui.utils.StringUtils2;
import ui.data.common.filter.StringList;

/**
 * A site of the device: a place in a tile where cells are placed. Its name is the one the part
 * gives it; a site bound to a part shows that part's name for it.
 */
public class Site extends NativeWrapper implements Comparable, SelectableObject, Self, AttrTarget {

    /** The category of site types that are drawn and named in their own way. */
    public static final int SPECIAL_CATEGORY = 5;

    private DeviceInfo deviceInfo;
    private SiteType siteType;

    public Site(long handle) {
        super(handle);
    }

    public Site(long handle, DeviceInfo deviceInfo) {
        super(handle);
        this.deviceInfo = deviceInfo;
    }

    /** The site of the given name in the current device. */
    public Site(String name) {
        this(devmodeli.Site_findByName(name));
    }

    // -- names --------------------------------------------------------------------------------

    @Override
    public String getName() {
        return deviceInfo != null ? getNameIn(deviceInfo) : devmodeli.Site_getName(handle);
    }

    /** The name the given part gives this site; the plain name without a part. */
    public String getNameIn(DeviceInfo part) {
        return part == null ? devmodeli.Site_getName(handle) : devmodeli.Site_getNameInPart(handle, part.getPointer());
    }

    /** Same as getNameIn. */
    public String getName(DeviceInfo part) {
        return getNameIn(part);
    }

    /** Same as getNameIn. */
    public String getNameFor(DeviceInfo part) {
        return getNameIn(part);
    }

    /** Same as getNameIn. */
    public String getDisplayName(DeviceInfo part) {
        return getNameIn(part);
    }

    /** The name of the site in its part. */
    public String getSiteName() {
        return getName();
    }

    /** The label drawn on the site: the package pin name of a pad, else the site name. */
    public String labelFor(DeviceInfo part) {
        String label = devmodeli.Site_getPinLabel(handle, NativeWrapper.toPointer(part));
        return label == null || label.isEmpty() ? getNameIn(part) : label;
    }

    /** Whether the label is drawn at the start of the site rather than centered. */
    public boolean isLeadingLabel() {
        return devmodeli.Site_isLeadingLabel(handle);
    }

    /** Binds the site to a part, so that its name is the one the part gives it. */
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /** Binds the site to the part of the device model. */
    public void bindTo(DeviceGrid grid) {
        setDeviceInfo(grid != null ? grid.getDeviceInfo() : null);
    }

    @Override
    public String getSelectableName(Object context) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.SITE;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean details) {
        return "Site: " + getName();
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public TclAny self() {
        TclAny ta = new TclAny();
        devmodeli.getTclAnyForSite(handle, ta.getPointer());
        return ta;
    }

    @Override
    public int compareTo(Object o) {
        return StringUtils2.getComparator().compare(getName(), ((Site) o).getName());
    }

    // -- type ---------------------------------------------------------------------------------

    /** The site type; a type set with setSiteType replaces the native one. */
    public SiteType getSiteType() {
        if (siteType != null) {
            return siteType;
        }
        long h = devmodeli.Site_getSiteType(handle);
        return h != 0 ? new SiteType(h) : null;
    }

    public void setSiteType(SiteType siteType) {
        this.siteType = siteType;
    }

    /** The name of the site type. */
    public String getType() {
        SiteType t = getSiteType();
        return t != null ? t.getName() : "";
    }

    /** Whether the design placed a type on the site other than its default one. */
    public boolean isTypeOverridden() {
        return devmodeli.Site_isTypeOverridden(handle);
    }

    /** The name of the type the design placed on the site. */
    public String getOverriddenType() {
        return devmodeli.Site_getOverriddenType(handle);
    }

    // -- place in the device ------------------------------------------------------------------

    public Tile getTile() {
        long h = devmodeli.Site_getTile(handle);
        return h != 0 ? new Tile(h) : null;
    }

    /** Same as getTile: the tile that holds the site. */
    public Tile getSiteRegion() {
        return getTile();
    }

    /** The index of the site among the sites of its tile. */
    public int getIndexInTile() {
        return devmodeli.Site_getIndexInTile(handle);
    }

    /** The super logic region (chip) of the site. */
    public Chip getChip() {
        long h = devmodeli.Site_getChip(handle);
        return h != 0 ? new Chip(h) : null;
    }

    /** Same as getChip. */
    public Chip getSlr() {
        return getChip();
    }

    public ClockRegion getClockRegion(DeviceGrid grid) {
        long h = devmodeli.Site_getClockRegion(handle, NativeWrapper.toPointer(grid));
        return h != 0 ? new ClockRegion(h) : null;
    }

    /** The clock region; the view does not change it. */
    public ClockRegion getClockRegion(DeviceGrid grid, CoordHolder view) {
        return getClockRegion(grid);
    }

    public String getClockRegionName() {
        return devmodeli.Site_getClockRegionName(handle);
    }

    public int getColumn(DeviceGrid grid) {
        return devmodeli.Site_getColumn(handle, NativeWrapper.toPointer(grid));
    }

    public int getRow(DeviceGrid grid) {
        return devmodeli.Site_getRow(handle, NativeWrapper.toPointer(grid));
    }

    /** The relative placement grid coordinates of the site, as "X..Y..". */
    public String getRpmGrid(DeviceGrid grid) {
        return devmodeli.Site_getRpmGrid(handle, NativeWrapper.toPointer(grid));
    }

    /** The I/O bank of the site, or null when it has none. */
    public IOBank getIoBank(FloorplanSession session) {
        PackagePin pin = getPackagePin(session);
        return pin != null ? pin.getIoBank() : null;
    }

    // -- package pins -------------------------------------------------------------------------

    /** The package pin bonded to the site, or null. */
    public PackagePin getPackagePin(FloorplanSession session) {
        return session != null ? session.getDevicePackage().getPackagePin(this) : null;
    }

    public PackagePin getPackagePin(FloorplanDesign design) {
        return getPackagePin((FloorplanSession) design);
    }

    /** The package pins bonded to the site. */
    public List<PackagePin> getPackagePins(FloorplanDesign design) {
        List<PackagePin> pins = new ArrayList<PackagePin>();
        PackagePin pin = getPackagePin(design);
        if (pin != null) {
            pins.add(pin);
        }
        return pins;
    }

    // -- BELs and pins ------------------------------------------------------------------------

    public boolean hasBels() {
        return getBelCount() > 0;
    }

    private int getBelCount() {
        SiteType t = getSiteType();
        return t != null ? t.getNumBels() : 0;
    }

    /** The BELs of the site, in the order of its type. */
    public ArrayList<Bel> getBels(DeviceGrid grid) {
        ArrayList<Bel> bels = new ArrayList<Bel>();
        SiteType t = getSiteType();
        int n = t != null ? t.getNumElements() : 0;
        for (int i = 0; i < n; i++) {
            OptionalInverter element = t.getElement(i);
            if (element != null && element.isBel()) {
                bels.add(new Bel(this, element));
            }
        }
        return bels;
    }

    /** The BELs of the site when it has the given type. */
    public ArrayList<Bel> getBels(DeviceGrid grid, SiteType type, boolean includeRouting, boolean includeHidden) {
        ArrayList<Bel> bels = new ArrayList<Bel>();
        SiteType t = type != null ? type : getSiteType();
        int n = t != null ? t.getNumElements() : 0;
        for (int i = 0; i < n; i++) {
            OptionalInverter element = t.getElement(i);
            if (element != null && (includeRouting || element.isBel()) && (includeHidden || !element.isHidden())) {
                bels.add(new Bel(this, element));
            }
        }
        return bels;
    }

    /** The BELs the view shows; the view does not filter them. */
    public ArrayList<Bel> getBels(DeviceGrid grid, CoordHolder view) {
        return getBels(grid);
    }

    public Iterator<Bel> bels(DeviceGrid grid) {
        return getBels(grid).iterator();
    }

    /** Same as bels. */
    public Iterator<Bel> getBelIterator(DeviceGrid grid) {
        return bels(grid);
    }

    /** The BEL drawn at the point of the view, or null. */
    public Bel getBelAt(DeviceGrid grid, CoordHolder view, int x, int y, Bel exclude) {
        for (Bel bel : getBels(grid)) {
            if (!bel.equals(exclude) && view.getBelBounds(bel) != null && view.getBelBounds(bel).contains(x, y)) {
                return bel;
            }
        }
        return null;
    }

    /** The pins of the BELs of the site when it has the given type. */
    public ArrayList<BelPin> getBelPins(DeviceGrid grid, SiteType type, boolean includeRouting, boolean includeHidden) {
        ArrayList<BelPin> pins = new ArrayList<BelPin>();
        for (Bel bel : getBels(grid, type, includeRouting, includeHidden)) {
            pins.addAll(bel.getBelPins(grid));
        }
        return pins;
    }

    /** The site pin of the given index in the given type. */
    public SitePin getSitePin(SiteType type, int index) {
        long h = devmodeli.Site_getSitePin(handle, NativeWrapper.toPointer(type), index);
        return h != 0 ? new SitePin(h) : null;
    }

    /** The pins of the site when it has the given type. */
    public ArrayList<SitePin> getSitePins(DeviceGrid grid, SiteType type) {
        ArrayList<SitePin> pins = new ArrayList<SitePin>();
        SiteType t = type != null ? type : getSiteType();
        int n = t != null ? t.getNumPins() : 0;
        for (int i = 0; i < n; i++) {
            SitePin pin = getSitePin(t, i);
            if (pin != null) {
                pins.add(pin);
            }
        }
        return pins;
    }

    /** The wires inside the site when it has the given type. */
    public ArrayList<Site2> getSiteWires(DeviceGrid grid, SiteType type) {
        ArrayList<Site2> wires = new ArrayList<Site2>();
        SiteType t = type != null ? type : getSiteType();
        int n = t != null ? t.getNumNets() : 0;
        for (int i = 0; i < n; i++) {
            wires.add(new SiteNet(this, t.getNet(i)));
        }
        return wires;
    }

    // -- flags --------------------------------------------------------------------------------

    public boolean hasSiteAttribute() {
        return devmodeli.Site_hasSiteAttribute(handle);
    }

    public boolean isActive() {
        return devmodeli.Site_isActive(handle);
    }

    public boolean isBlocked(PlaceApi placeApi) {
        return placeApi != null && placeApi.isBlocked(new Bel(this));
    }

    public boolean isBlockRam() {
        return devmodeli.Site_isBlockRam(handle);
    }

    public boolean isClock() {
        return devmodeli.Site_isClock(handle);
    }

    public boolean isClockManagement() {
        return devmodeli.Site_isClockManagement(handle);
    }

    public boolean isClockResource(DeviceInfo part) {
        return devmodeli.Site_isClockResource(handle, NativeWrapper.toPointer(part));
    }

    public boolean isConfig() {
        return devmodeli.Site_isConfig(handle);
    }

    /** Whether the site has a shape to draw. */
    public boolean isDrawable() {
        return !isVirtual() && !isHiddenSite();
    }

    public boolean isDsp() {
        return devmodeli.Site_isDsp(handle);
    }

    public boolean isFlagA() {
        return devmodeli.Site_isFlagA(handle);
    }

    public boolean isFlagB() {
        return devmodeli.Site_isFlagB(handle);
    }

    public boolean isGigabitTransceiver() {
        return devmodeli.Site_isGigabitTransceiver(handle);
    }

    public boolean isGlobal() {
        return devmodeli.Site_isGlobal(handle);
    }

    /** Whether the site is a hard block rather than fabric logic. */
    public boolean isHardSite() {
        return devmodeli.Site_isHardSite(handle);
    }

    /** Whether the site is left out of drawing when zoomed out. */
    public boolean isHiddenSite() {
        return devmodeli.Site_isHidden(handle);
    }

    public boolean isIob() {
        return devmodeli.Site_isIob(handle);
    }

    /** Same as isIob. */
    public boolean isPad() {
        return isIob();
    }

    /** Whether the site is an I/O: a pad or its logic. */
    public boolean isIoSite() {
        return isIob() || devmodeli.Site_isIoLogic(handle, 0);
    }

    public boolean isIoLogic(DeviceInfo part) {
        return devmodeli.Site_isIoLogic(handle, NativeWrapper.toPointer(part));
    }

    public boolean isLutLike() {
        return devmodeli.Site_isLutLike(handle);
    }

    /** Whether the site manages the LUTs of its BELs itself. */
    public boolean isLutManager() {
        return devmodeli.Site_isLutManager(handle);
    }

    public boolean isPcie(DeviceInfo part) {
        return devmodeli.Site_isPcie(handle, NativeWrapper.toPointer(part));
    }

    /** Whether the site holds one primitive rather than BELs. */
    public boolean isPrimitive() {
        return !hasBels();
    }

    public boolean isRegister() {
        return devmodeli.Site_isRegister(handle);
    }

    public boolean isReserved() {
        return devmodeli.Site_isReserved(handle);
    }

    /** Same as isReserved. */
    public boolean isReservedSite() {
        return isReserved();
    }

    public boolean isSlice() {
        return devmodeli.Site_isSlice(handle);
    }

    public boolean isSliceLike() {
        return devmodeli.Site_isSliceLike(handle);
    }

    /** Whether the bank namer of the device supports the site. */
    public boolean isSupportedBy(BankNamer namer) {
        return namer == null || devmodeli.Site_isSupportedBy(handle, namer.getPointer());
    }

    public boolean isSysMon(DeviceInfo part) {
        return devmodeli.Site_isSysMon(handle, NativeWrapper.toPointer(part));
    }

    public boolean isTest() {
        return devmodeli.Site_isTest(handle);
    }

    /** Same as isTest. */
    public boolean isTestSite() {
        return isTest();
    }

    public boolean isUnbonded() {
        return devmodeli.Site_isUnbonded(handle);
    }

    public boolean isVirtual() {
        return devmodeli.Site_isVirtual(handle);
    }

    /** Same as getNameIn. */
    public String nameOn(DeviceInfo part) {
        return getNameIn(part);
    }

    /** Same as getNameIn. */
    public String nameIn(DeviceInfo part) {
        return getNameIn(part);
    }

    /** The BEL of this site that has the name of the given BEL; the whole site for a site location. */
    public Bel resolveBel(DeviceGrid grid, Bel bel) {
        if (bel == null || bel.getElement() == null) {
            return new Bel(this);
        }
        return new Bel(this, bel.getBelName());
    }

    /** The BELs of the site whose shapes in the view contain the point. */
    public ArrayList<Bel> resolveBels(DeviceGrid grid, CoordHolder view, Point p) {
        ArrayList<Bel> bels = new ArrayList<Bel>();
        for (Bel bel : getBels(grid)) {
            Rectangle r = view.getBelBounds(bel);
            if (r != null && r.contains(p)) {
                bels.add(bel);
            }
        }
        return bels;
    }

    /** The first BEL of the type of the site, or the whole site when the type has no BEL. */
    public Bel getBelForPart(DeviceGrid grid) {
        SiteType type = getSiteType();
        OptionalInverter element = type != null ? type.getDefaultBelType() : null;
        return element != null ? new Bel(this, element) : new Bel(this);
    }

    /** A native iterator over the elements of the site. */
    public BelIterator belIterator(DeviceGrid grid) {
        return new BelIterator(devmodeli.Site_createBelIter(handle));
    }

    // -- cell types, package pin names and ownership ------------------------------------------

    /** The names of the cell types that may be placed on the site. */
    public List<String> getCellTypes(DeviceGrid grid) {
        StringList names = new StringList();
        devmodeli.Site_getCellTypes(NativeWrapper.toPointer(grid), handle, names.getPointer());
        return names.toList();
    }

    /** The name of the package pin bonded to the site, or "" when none is. */
    public String getPinName(BankNamer namer) {
        PackagePin pin = namer != null ? namer.getPackagePin(this) : null;
        return pin != null ? pin.getName() : "";
    }

    /** Whether cells of the design are placed on the site, so that the design draws it. */
    public boolean isOwnedBy(FloorplanDesign design) {
        return design != null && design.getPlaceApi() != null && design.getPlaceApi().hasSiteInstances(this);
    }
}
