package ui.data.device.bel;

import java.util.ArrayList;

import ui.data.CellInstance;
import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.common.Self;
import ui.data.common.TclAny;
import ui.data.device.devmodeli;
import ui.data.device.clock.ClockRegion;
import ui.data.device.iobank.IOBank;
import ui.data.device.oracle.DeviceGrid;
import ui.data.device.oracle.DeviceInfo;
import ui.data.device.packaging.BankNamer;
import ui.data.device.packaging.PackagePin;
import ui.data.device.site.Site;
import ui.data.device.site.SiteType;
import ui.data.device.tile.Tile;
import ui.data.fed.RouteApi;
import ui.data.fed.coord.CoordHolder;
import ui.data.place.PlaceApi;
import ui.utils.StringUtils2;
import java.util.List;
import ui.data.common.filter.StringList;
import ui.data.netlist.InstTerm;

/**
 * A placement location: a BEL of a site (a site and an element of its type), or a whole site when
 * there is no element. A location read from the placer keeps its native handle.
 */
public class Bel extends NativeWrapper implements Comparable, SelectableObject, Self {

    private Site site;
    private OptionalInverter element;
    private OptionalInverter inverter;
    private DeviceInfo part;

    /** The location behind the native handle. */
    public Bel(long handle) {
        super(handle);
        long s = devmodeli.PlaceLoc_getSite(handle);
        long e = devmodeli.PlaceLoc_getBel(handle);
        this.site = s != 0 ? new Site(s) : null;
        this.element = e != 0 ? new OptionalInverter(e) : null;
    }

    /** The location behind the native handle, named as the part names it. */
    public Bel(long handle, DeviceInfo part, boolean resolve) {
        this(handle);
        this.part = part;
        if (resolve && site != null) {
            site.setDeviceInfo(part);
        }
    }

    /** The whole site. */
    public Bel(Site site) {
        super();
        this.site = site;
    }

    /** The element of the site. */
    public Bel(Site site, OptionalInverter element) {
        super();
        this.site = site;
        this.element = element;
    }

    /** The BEL of the site of the given name; the whole site when the type has no such BEL. */
    public Bel(Site site, String belName) {
        super();
        this.site = site;
        SiteType type = site != null && belName != null && !belName.isEmpty() ? site.getSiteType() : null;
        this.element = type != null ? type.getElementByName(belName) : null;
        if (this.element != null && this.element.getPointer() == 0) {
            this.element = null;
        }
    }

    // -- names --------------------------------------------------------------------------------

    /** The name of the BEL, without its site; "" for a whole site. */
    public String getBelName() {
        return element != null ? element.getName() : "";
    }

    /** The site name, then "/" and the BEL name. */
    @Override
    public String getName() {
        String siteName = site != null ? site.getName() : "";
        return element != null ? siteName + "/" + getBelName() : siteName;
    }

    /** The name of the site. */
    public String getLocationName() {
        return site != null ? site.getName() : "";
    }

    @Override
    public String getSelectableName(Object context) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.PLACE_LOC;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    /** The type of the BEL, with the site type when full; the placer does not change it. */
    public String getTypeName(boolean full, PlaceApi placeApi) {
        SiteType type = getSiteType();
        String siteType = type != null ? type.getName() : "";
        return full && element != null ? siteType + "/" + getBelName() : getType();
    }

    /** The name of the BEL type, or of the site type for a whole site. */
    public String getType() {
        if (element != null) {
            return element.getName();
        }
        SiteType type = getSiteType();
        return type != null ? type.getName() : "";
    }

    @Override
    public String getInfo(boolean details) {
        return "BEL: " + getName();
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public TclAny self() {
        TclAny ta = new TclAny();
        BelProxy proxy = getBelProxy();
        devmodeli.getTclAnyForBel(proxy != null ? proxy.getPointer() : 0, ta.getPointer());
        return ta;
    }

    @Override
    public int compareTo(Object o) {
        return StringUtils2.getComparator().compare(getName(), ((Bel) o).getName());
    }

    /** Two locations are equal when they are the same element of the same site. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Bel)) {
            return false;
        }
        Bel other = (Bel) o;
        boolean sameSite = site == null ? other.site == null : site.equals(other.site);
        boolean sameElement = element == null ? other.element == null : element.equals(other.element);
        return sameSite && sameElement;
    }

    @Override
    public int hashCode() {
        return (site != null ? site.hashCode() : 0) * 31 + (element != null ? element.hashCode() : 0);
    }

    // -- place in the device ------------------------------------------------------------------

    public Site getSite() {
        return site;
    }

    /** Same as getSite. */
    public Site getLocation() {
        return site;
    }

    public Tile getTile() {
        return site != null ? site.getTile() : null;
    }

    public SiteType getSiteType() {
        return site != null ? site.getSiteType() : null;
    }

    /** Same as getSiteType. */
    public SiteType getParentType() {
        return getSiteType();
    }

    /** Binds the location to the part, so that its names are those the part gives. */
    public void resolveInstance(DeviceInfo part) {
        this.part = part;
        if (site != null) {
            site.setDeviceInfo(part);
        }
    }

    public IOBank getIoBank(FloorplanSession session) {
        return site != null ? site.getIoBank(session) : null;
    }

    public PackagePin getPackagePin(FloorplanSession session) {
        return site != null ? site.getPackagePin(session) : null;
    }

    public PackagePin getPackagePin(BankNamer namer) {
        return namer != null && site != null ? namer.getPackagePin(site) : null;
    }

    // -- the element --------------------------------------------------------------------------

    /** The element of the site type, or null for a whole site. */
    public OptionalInverter getElement() {
        return element;
    }

    /** Same as getElement. */
    public OptionalInverter getBelType() {
        return element;
    }

    /** Same as getElement. */
    public OptionalInverter getDefinition() {
        return element;
    }

    /** Same as getElement. */
    public OptionalInverter getOptionalInverter() {
        return element;
    }

    /** Same as getElement: what is placed at the location, or null for a whole site. */
    public OptionalInverter getPlacement() {
        return element;
    }

    /** The inverter bound to the location, or its element when none is bound. */
    public OptionalInverter getInverter() {
        return inverter != null ? inverter : element;
    }

    public void bindInverter(OptionalInverter inverter) {
        this.inverter = inverter;
    }

    /** The index of the BEL in its site type; -1 for a whole site. */
    public int getIndex() {
        return element != null ? element.getBelIndex() : -1;
    }

    /** The drawing kind of the BEL, one of the BelTypes indices. */
    public int getTypeIndex() {
        return element != null ? devmodeli.SiteTypeElement_getShapeType(element.getPointer()) : BelTypes.NONE;
    }

    /** The group of locations placed together, such as the BELs of a carry chain. */
    public int getGroupId() {
        return element != null ? devmodeli.SiteTypeElement_getGroupId(element.getPointer()) : -1;
    }

    /** The cost the placer gives the site. */
    public int getSiteCost() {
        return site != null ? devmodeli.Site_getCost(site.getPointer()) : 0;
    }

    // -- pins ---------------------------------------------------------------------------------

    /** The pin of the given index, or null. */
    public BelPin getPin(int index) {
        ElementPin epin = element != null ? element.getPin(index) : null;
        return epin != null ? new BelPin(site, this, epin) : null;
    }

    public int getBelPinCount() {
        return element != null ? element.getPinCount() : 0;
    }

    /** The pins of the BEL. */
    public ArrayList<BelPin> getBelPins(DeviceGrid grid) {
        ArrayList<BelPin> pins = new ArrayList<BelPin>();
        for (int i = 0, n = getBelPinCount(); i < n; i++) {
            BelPin pin = getPin(i);
            if (pin != null) {
                pins.add(pin);
            }
        }
        return pins;
    }

    public int getInputCount() {
        int count = 0;
        for (BelPin pin : getBelPins(null)) {
            if (pin.getElementPin().isInput() && !pin.getElementPin().isClock()) {
                count++;
            }
        }
        return count;
    }

    public int getOutputCount() {
        int count = 0;
        for (BelPin pin : getBelPins(null)) {
            if (pin.getElementPin().isOutput()) {
                count++;
            }
        }
        return count;
    }

    public int getClockPinCount() {
        int count = 0;
        for (BelPin pin : getBelPins(null)) {
            if (pin.getElementPin().isClock()) {
                count++;
            }
        }
        return count;
    }

    /** The input pins, clocks included. */
    public int getInputBelPinCount() {
        return getInputCount() + getClockPinCount();
    }

    /** Same as getOutputCount. */
    public int getOutputBelPinCount() {
        return getOutputCount();
    }

    /** The number of programmable connections inside the BEL. */
    public int getPipCount() {
        return element != null ? devmodeli.SiteTypeElement_getNumArcs(element.getPointer()) : 0;
    }

    // -- native proxy -------------------------------------------------------------------------

    /** The native proxy of the BEL, for Tcl and placement commands; null for a whole site. */
    public BelProxy getBelProxy() {
        if (site == null || element == null) {
            return null;
        }
        long h = devmodeli.Site_getBelProxy(site.getPointer(), element.getPointer());
        return h != 0 ? new BelProxy(h) : null;
    }

    /** Same as getBelProxy. */
    public BelProxy getProxy() {
        return getBelProxy();
    }

    // -- placement ----------------------------------------------------------------------------

    public boolean isBlocked(PlaceApi placeApi) {
        return placeApi != null && placeApi.isBlocked(this);
    }

    /** Same as isBlocked. */
    public boolean isBlockedBy(PlaceApi placeApi) {
        return isBlocked(placeApi);
    }

    /** The cell placed at the location, or null. */
    public CellInstance getCellInstance(PlaceApi placeApi) {
        return placeApi != null ? placeApi.getFirstInstance(this) : null;
    }

    /** Whether no cell can be placed at the location, such as routing. */
    public boolean isCellless() {
        return element != null && !element.isBel();
    }

    /** Whether a cell placed here may move to the other location: same BEL type. */
    public boolean isCompatibleWith(Bel other) {
        return other != null && getType().equals(other.getType());
    }

    public boolean isInvertible() {
        return element != null && devmodeli.SiteTypeElement_isInvertible(element.getPointer());
    }

    /** Whether the site is missing from the device. */
    public boolean isInvalid() {
        return site == null || site.getPointer() == 0;
    }

    public boolean hasCellEquation(RouteApi routeApi) {
        String eq = getCellEquation(routeApi);
        return eq != null && !eq.isEmpty();
    }

    /** The logic equation of the cell placed at a LUT, or "". */
    public String getCellEquation(RouteApi routeApi) {
        return routeApi != null && site != null && element != null
                ? devmodeli.RouteApi_getCellEquation(routeApi.getPointer(), site.getPointer(), element.getPointer())
                : "";
    }

    // -- kinds --------------------------------------------------------------------------------

    private boolean flag(String kind) {
        return element != null && devmodeli.SiteTypeElement_isKind(element.getPointer(), kind);
    }

    public boolean isLut() {
        return element != null && element.isLut();
    }

    public boolean isLut6() {
        return flag("LUT6");
    }

    /** Whether the location is a LUT BEL. */
    public boolean isLutBel() {
        return isLut() || isLut6();
    }

    public boolean isRegister() {
        return flag("REGISTER");
    }

    public boolean isCarry() {
        return flag("CARRY");
    }

    public boolean isMux() {
        return flag("MUX");
    }

    /** Whether the multiplexer combines other multiplexers, such as F7 and F8 muxes. */
    public boolean isWide() {
        return flag("WIDE");
    }

    public boolean isBuffer() {
        return flag("BUFFER");
    }

    /** Whether the BEL is a small one, left out when zoomed out. */
    public boolean isMinor() {
        return flag("MINOR");
    }

    /** Whether the BEL is drawn taller than wide. */
    public boolean isVertical() {
        return flag("VERTICAL");
    }

    /** Whether the BEL is drawn cross-hatched, as unusable. */
    public boolean isCrossHatched() {
        return flag("CROSS_HATCHED");
    }

    /** Whether the BEL is made of several shapes. */
    public boolean isCompound() {
        return flag("COMPOUND");
    }

    /** Whether the BEL has its own list of shapes. */
    public boolean hasShapeList() {
        return flag("SHAPE_LIST");
    }

    /** Whether the BEL is highlighted in the device view. */
    public boolean isHighlighted() {
        return flag("HIGHLIGHTED");
    }

    public boolean isHidden() {
        return element != null && element.isHidden();
    }

    /** Whether the location is a whole site or a BEL that is one primitive. */
    public boolean isPrimitive() {
        return element == null || !isCompound();
    }

    public boolean isIob() {
        return site != null && site.isIob();
    }

    public boolean isReserved() {
        return site != null && site.isReserved();
    }

    public boolean isTest() {
        return site != null && site.isTest();
    }

    /** Whether the location is a BEL of a slice-like site. */
    public boolean isSliceBel() {
        return site != null && site.isSliceLike() && element != null;
    }

    /** The clock region of the site; the view does not change it. */
    public ClockRegion getClockRegion(DeviceGrid grid, CoordHolder view) {
        return site != null ? site.getClockRegion(grid) : null;
    }

    // -- device resolution and cell types ----------------------------------------------------

    /** Binds the location to the part of the device model, as resolveInstance does. */
    public void resolve(DeviceGrid grid) {
        resolveInstance(grid != null ? grid.getPart() : null);
    }

    /** The pins of the cells placed at the location, in placement order. */
    public ArrayList<InstTerm> getCellPins(PlaceApi placeApi) {
        ArrayList<InstTerm> pins = new ArrayList<InstTerm>();
        if (placeApi == null) {
            return pins;
        }
        for (CellInstance cell : placeApi.getInstances(this)) {
            pins.addAll(placeApi.getLogicalPins(cell));
        }
        return pins;
    }

    /** The names of the cell types that may be placed at the location. */
    public List<String> getCellTypes(DeviceGrid grid) {
        StringList names = new StringList();
        devmodeli.PlaceLoc_getCellTypes(NativeWrapper.toPointer(grid), NativeWrapper.toPointer(site),
                NativeWrapper.toPointer(element), names.getPointer());
        return names.toList();
    }

    /**
     * The site types the site of the location may take that hold this BEL: its own type first,
     * then the other types of its group.
     */
    public ArrayList<SiteType> getCompatibleSiteTypes(DeviceGrid grid) {
        ArrayList<SiteType> types = new ArrayList<SiteType>();
        SiteType own = getSiteType();
        if (own == null) {
            return types;
        }
        types.add(own);
        for (int i = 0, n = grid != null ? grid.getGroupSize(own) : 0; i < n; i++) {
            SiteType type = grid.getGroupMember(own, i);
            if (type != null && !types.contains(type)
                    && (element == null || type.getElementByName(getBelName()) != null)) {
                types.add(type);
            }
        }
        return types;
    }

    /** Whether the label of the BEL is drawn in the upper third of its shape. */
    public boolean isUpperLabel(DeviceInfo part) {
        return flag("UPPER_LABEL");
    }

    /** Whether the label of the BEL is drawn at the middle of its shape. */
    public boolean isCenterLabel(DeviceInfo part) {
        return flag("CENTER_LABEL");
    }
}
