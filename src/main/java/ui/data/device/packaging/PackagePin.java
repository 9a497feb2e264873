package ui.data.device.packaging;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Collection;
import java.util.Set;

import ui.data.FloorplanDesign;
import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.common.Self;
import ui.data.common.TclAny;
import ui.data.device.pkg;
import ui.data.device.arch.ArchitectureRef;
import ui.data.device.bel.Bel;
import ui.data.device.bel.BelProxy;
import ui.data.device.chip.Chip;
import ui.data.device.iobank.IOBank;
import ui.data.device.site.Site;
import ui.data.signal.Signal2;
import ui.data.signal.SignalBus;
import ui.data.signal.SignalTree;
import ui.frmwork.ColorScheme.ColorKey;
import ui.utils.StringUtils2;

/**
 * A pin of the device package: its name, the bank and byte group it belongs to, the site it is
 * bonded to, and its place in the package view.
 */
public class PackagePin extends NativeWrapper implements Comparable, SelectableObject, Self {

    /** The kinds of pins; the codes come from the native package layer. */
    public static final int TYPE_MULTI_FUNCTION = pkg.get_PackagePin_PT_MULTI_FUNCTION();
    public static final int TYPE_PS_MULTI_FUNCTION = pkg.get_PackagePin_PT_PS_MULTI_FUNCTION();
    public static final int TYPE_PS_DEDICATED = pkg.get_PackagePin_PT_PS_DEDICATED();
    public static final int TYPE_GND = pkg.get_PackagePin_PT_GND();
    public static final int TYPE_VCCBATT = pkg.get_PackagePin_PT_VCCBATT();
    public static final int TYPE_VCCO = pkg.get_PackagePin_PT_VCCO();
    public static final int TYPE_VCCBRAM = pkg.get_PackagePin_PT_VCCBRAM();
    public static final int TYPE_VCCAUX = pkg.get_PackagePin_PT_VCCAUX();
    public static final int TYPE_VCCINT = pkg.get_PackagePin_PT_VCCINT();
    public static final int TYPE_VCC_PSAUX = pkg.get_PackagePin_PT_VCC_PSAUX();
    public static final int TYPE_VCC_PSINT = pkg.get_PackagePin_PT_VCC_PSINT();
    public static final int TYPE_VCC_PSIO = pkg.get_PackagePin_PT_VCC_PSIO();
    public static final int TYPE_CONFIG = pkg.get_PackagePin_PT_CONFIG();
    public static final int TYPE_RESERVED = pkg.get_PackagePin_PT_RESERVED();
    public static final int TYPE_NO_CONNECT = pkg.get_PackagePin_PT_NO_CONNECT();
    public static final int TYPE_SYSMON = pkg.get_PackagePin_PT_SYSMON();
    public static final int TYPE_ADC = pkg.get_PackagePin_PT_ADC();

    /** The positive pin of a differential pair, as getDiffType gives it. */
    public static final int DIFF_PAIR_P = pkg.get_PackageTypes_DPT_POS();

    private Rectangle frame;

    public PackagePin(long handle) {
        super(handle);
    }

    // -- names --------------------------------------------------------------------------------

    /** The package pin name, such as "AB12". */
    @Override
    public String getName() {
        return pkg.PackagePin_getName(handle);
    }

    /** Same as getName. */
    public String getPinName() {
        return getName();
    }

    /** The functions of the pin, joined with "_". */
    public String getPinFunctions() {
        return pkg.PackagePin_getPinFunctions(handle);
    }

    /** Same as getPinFunctions: the other name the pin goes by. */
    public String getAltName() {
        return getPinFunctions();
    }

    /** The alias the part gives the pin, or "". */
    public String getAlias() {
        return pkg.PackagePin_getAlias(handle);
    }

    /** The name of the I/O block site the pin is bonded to. */
    public String getIobAlias() {
        return getSiteName();
    }

    public int getId() {
        return pkg.PackagePin_getId(handle);
    }

    @Override
    public String getSelectableName(Object context) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.PACKAGE_PIN;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean details) {
        return "Package Pin: " + getName();
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public TclAny self() {
        TclAny ta = new TclAny();
        pkg.getTclAnyForPackagePin(handle, ta.getPointer());
        return ta;
    }

    @Override
    public int compareTo(Object o) {
        return StringUtils2.getNameComparator().compare(getName(), ((PackagePin) o).getName());
    }

    // -- kind ---------------------------------------------------------------------------------

    /** The kind of pin, one of the TYPE_ codes. */
    public int getType() {
        return pkg.PackagePin_getType(handle);
    }

    /** The name of the kind of pin, such as "GND" or "Multi-function". */
    public String getPinType() {
        return pkg.PackagePin_getTypeName(handle);
    }

    public boolean isNoConnect() {
        return getType() == TYPE_NO_CONNECT;
    }

    public boolean isReserved() {
        return getType() == TYPE_RESERVED;
    }

    /** Whether the pin is left out of the user I/O, such as a pin kept for configuration. */
    public boolean isExcluded() {
        return pkg.PackagePin_isExcluded(handle);
    }

    /** Whether the pin may not be changed by the user. */
    public boolean isReadOnly() {
        return pkg.PackagePin_isReadOnly(handle);
    }

    /** Same as isReadOnly. */
    public boolean isLocked() {
        return isReadOnly();
    }

    public boolean isLowCap() {
        return pkg.PackagePin_isLowCap(handle);
    }

    /** Same as isLowCap, for a table cell. */
    public Boolean getLowCap() {
        return Boolean.valueOf(isLowCap());
    }

    /** The colour the package view paints the pin with. */
    public ColorKey getColorKey() {
        int type = getType();
        if (type == TYPE_GND) {
            return ColorKey.GND_PIN;
        }
        if (type == TYPE_VCCO || type == TYPE_VCCAUX || type == TYPE_VCCINT || type == TYPE_VCCBRAM
                || type == TYPE_VCCBATT || type == TYPE_VCC_PSAUX || type == TYPE_VCC_PSINT || type == TYPE_VCC_PSIO) {
            return ColorKey.VCC_PIN;
        }
        if (type == TYPE_CONFIG) {
            return ColorKey.CONFIG_PIN;
        }
        if (pkg.PackagePin_isGlobalClock(handle)) {
            return ColorKey.GLOBAL_CLOCK_PIN;
        }
        if (pkg.PackagePin_isClockCapable(handle)) {
            return ColorKey.CLOCK_CAPABLE_PIN;
        }
        if (pkg.PackagePin_isGigabit(handle)) {
            return ColorKey.GT_PIN;
        }
        return getSite() != null ? ColorKey.IO_PIN : null;
    }

    // -- differential pairs -------------------------------------------------------------------

    /** The side of a differential pair the pin is on, a differential pair type code. */
    public int getDiffType() {
        return pkg.PackagePin_getDiffPairType(handle);
    }

    /** The other pin of the differential pair, or null. */
    public PackagePin getPartner() {
        long h = pkg.PackagePin_getPartner(handle);
        return h != 0 ? new PackagePin(h) : null;
    }

    /** Same as getPartner. */
    public PackagePin getDiffPair() {
        return getPartner();
    }

    // -- place in the device ------------------------------------------------------------------

    public Site getSite() {
        long h = pkg.PackagePin_getSite(handle);
        return h != 0 ? new Site(h) : null;
    }

    /** The site, as a key the session resolves. */
    public Site getSiteKey() {
        return getSite();
    }

    public String getSiteName() {
        Site site = getSite();
        return site != null ? site.getName() : "";
    }

    /** The name of the type of the site, or "". */
    public String getSiteType() {
        Site site = getSite();
        return site != null ? site.getType() : "";
    }

    /** The name of the BEL of the site that the pin drives. */
    public String getBelName() {
        return pkg.PackagePin_getBelName(handle);
    }

    /** The BEL of the site that the pin drives, or null without a site. */
    public Bel getBel() {
        Site site = getSite();
        return site != null ? new Bel(site, getBelName()) : null;
    }

    /** The native proxy of the BEL, for Tcl. */
    public BelProxy getBelProxy() {
        long h = pkg.PackagePin_getBelProxy(handle);
        return h != 0 ? new BelProxy(h) : null;
    }

    public IOBank getBank() {
        long h = pkg.PackagePin_getBank(handle);
        return h != 0 ? new IOBank(h) : null;
    }

    /** Same as getBank. */
    public IOBank getIoBank() {
        return getBank();
    }

    /** The bank name, or "" for a bankless pin. */
    public String getBankName() {
        IOBank bank = getBank();
        return bank != null ? bank.getName() : "";
    }

    public ByteGroup getByteGroup() {
        long h = pkg.PackagePin_getByteGroup(handle);
        return h != 0 ? new ByteGroup(h) : null;
    }

    /** The clock region group (BUFIO2 region) of the pin, or "". */
    public String getBufio2Region() {
        return pkg.PackagePin_getBufio2Region(handle);
    }

    /** The super logic region (chip) of the site. */
    public Chip getChip() {
        Site site = getSite();
        return site != null ? site.getChip() : null;
    }

    /** Same as getChip. */
    public Chip getSlr() {
        return getChip();
    }

    // -- trace delays -------------------------------------------------------------------------

    public float getTraceLength() {
        return pkg.PackagePin_getTraceLength(handle);
    }

    public boolean hasTraceDelay() {
        return pkg.PackagePin_hasTraceDelay(handle);
    }

    /** Same as hasTraceDelay. */
    public boolean hasTraceDelays() {
        return hasTraceDelay();
    }

    public boolean hasMinTraceDelay() {
        return pkg.PackagePin_hasMinTraceDelay(handle);
    }

    public boolean hasMaxTraceDelay() {
        return pkg.PackagePin_hasMaxTraceDelay(handle);
    }

    // -- place in the package view ------------------------------------------------------------

    /** The rectangle the package view last drew the pin in, or null. */
    public Rectangle getFrame() {
        return frame;
    }

    public void setFrame(Rectangle frame) {
        this.frame = frame;
    }

    /** The shape the pin is drawn with: its frame. */
    public Shape getShape() {
        return frame;
    }

    /** The center of the frame, or null without a frame. */
    public Point getCenter() {
        return frame != null ? new Point((int) frame.getCenterX(), (int) frame.getCenterY()) : null;
    }

    /** The label of the pin as the package names it. */
    public String getNominalLabel() {
        return getName();
    }

    /** The label of the pin as it is used: its functions. */
    public String getActualLabel() {
        return getPinFunctions();
    }

    // -- rules on the pins of a session -------------------------------------------------------

    private static SignalTree signalTree(FloorplanSession session) {
        return session.getNetlistApi().getSigTree();
    }

    /** Whether a port is placed on a package pin. */
    public static boolean isAssigned(FloorplanDesign design, Signal2 signal) {
        return signal != null && signalTree(design).getPackagePin(design, signal) != null;
    }

    /** Whether a bit of the bus is placed on a package pin. */
    public static boolean isAssigned(FloorplanDesign design, SignalBus bus) {
        for (Signal2 bit : bus.getBitSignals()) {
            if (isAssigned(design, bit)) {
                return true;
            }
        }
        return false;
    }

    /** Whether a port or a bit of a bus is placed on a package pin; false for other objects. */
    public static boolean isAssigned(FloorplanDesign design, SelectableObject object) {
        if (object instanceof Signal2) {
            return isAssigned(design, (Signal2) object);
        }
        if (object instanceof SignalBus) {
            return isAssigned(design, (SignalBus) object);
        }
        return false;
    }

    /** Whether a port is placed on a package pin and fixed there. */
    public static boolean isPackagePinned(FloorplanDesign design, Signal2 signal) {
        return signal.isFixed() && isAssigned(design, signal);
    }

    /** Same as isPackagePinned. */
    public static boolean isPinnedTo(FloorplanDesign design, Signal2 signal) {
        return isPackagePinned(design, signal);
    }

    /** Whether the port is fixed, so it may not be moved. */
    public static boolean isPortFixed(FloorplanDesign design, Signal2 signal) {
        return signal.isFixed();
    }

    /** Same as isPortFixed. */
    public static boolean isSignalLocked(FloorplanSession session, Signal2 signal) {
        return signal != null && signal.isFixed();
    }

    /** Whether one of the ports is fixed, so their properties may not be changed. */
    public static boolean isLocked(FloorplanSession session, Collection<Signal2> signals) {
        if (signals != null) {
            for (Signal2 signal : signals) {
                if (isSignalLocked(session, signal)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether one of the selected objects is a fixed port, so the selection may not be dragged. */
    public static boolean isBlocked(FloorplanSession session, Set objects) {
        for (Object o : objects) {
            if (o instanceof Signal2 && isSignalLocked(session, (Signal2) o)) {
                return true;
            }
        }
        return false;
    }

    /** Same as isBlocked. */
    public static boolean isTransferBlocked(FloorplanSession session, Set<SelectableObject> objects) {
        return isBlocked(session, objects);
    }

    /** Whether the name of the port is locked, so the port may be read but not changed. */
    public static boolean isReadOnly(FloorplanDesign design, Signal2 signal) {
        return signal.isNameLocked();
    }

    /** Whether a bit of the bus is read-only. */
    public static boolean isReadOnlyBus(FloorplanDesign design, SignalBus bus) {
        for (Signal2 bit : bus.getBitSignals()) {
            if (isReadOnly(design, bit)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the port is left out of the package: one that cannot be placed on a pin. */
    public static boolean isExcluded(FloorplanSession session, Signal2 signal) {
        return !signalTree(session).isPlaceable(session, signal);
    }

    public static boolean isExcluded(FloorplanDesign design, Signal2 signal) {
        return isExcluded((FloorplanSession) design, signal);
    }

    /** Whether the pin is left out of the package user I/O. */
    public static boolean isExcluded(FloorplanSession session, PackagePin pin) {
        return pin.isExcluded();
    }

    /** Whether the pin is prohibited, so the package tree leaves it out of selections. */
    public static boolean isIgnored(FloorplanDesign design, PackagePin pin) {
        return signalTree(design).isPinProhibited(design, pin);
    }

    /** Same as isExcluded for a port. */
    public static boolean isIgnoredPort(FloorplanSession session, Signal2 signal) {
        return isExcluded(session, signal);
    }

    /** Whether a fixed port is placed on the pin. */
    public static boolean isFixed(FloorplanSession session, PackagePin pin) {
        Signal2 signal = signalTree(session).getSignalOnPin(session, pin);
        return signal != null && signal.isFixed();
    }

    /** Whether no port may be placed on the pin. */
    public static boolean isUnavailable(FloorplanSession session, PackagePin pin) {
        return pin.isExcluded() || signalTree(session).isPinProhibited(session, pin);
    }

    /** Whether the packages of the architecture have BUFIO2 clock regions. */
    public static boolean hasBufio2Regions(ArchitectureRef arch) {
        return arch != null && pkg.PackageTypes_hasBufio2Regions(arch.getPointer());
    }
}
