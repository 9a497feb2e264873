/*
 * Wraps a native signal tree handle and answers questions about the design's ports. It looks ports
 * up by name, terminal, alias, package pin or byte group, reads per-signal I/O attribute values,
 * analyses buses as differential pairs, and collects attribute violations. Many queries pass the
 * inherited handle, and usually the session's pointer, to a signali native call, turning a zero
 * pointer into null and wrapping any other pointer in a new Java object. Constraint questions go
 * instead to the SignalConstraints instance held in a field. Bus-level getters walk the bits and
 * fold their values into one common value, giving null or the MULTIPLE_VALUES text when bits
 * disagree. Much of the class is aliases that forward unchanged to one of these methods.
 */
package ui.data.signal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ui.bdcmd.SiteCommands;
import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.ObjectType2;
import ui.data.ahier.AHNetBundle;
import ui.data.ahier.Terminal;
import ui.data.ahier.TerminalIter;
import ui.data.common.NativeWrapper;
import ui.data.common.OwnedWrapper;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.CommonIterator;
import ui.data.device.DcBiasType;
import ui.data.device.DataRateType;
import ui.data.device.DelayValueType;
import ui.data.device.EqualizationType;
import ui.data.device.InTermType;
import ui.data.device.IoVoltage;
import ui.data.device.LvdsPreEmphasisType;
import ui.data.device.OdtType;
import ui.data.device.OffChipTerm;
import ui.data.device.OffChipTermMgr;
import ui.data.device.OffsetCntrlType;
import ui.data.device.OutputImpedanceType;
import ui.data.device.PreEmphasisType;
import ui.data.device.PullType;
import ui.data.device.pkg;
import ui.data.device.SlewType;
import ui.data.device.VohLevel;
import ui.data.device.diff.DiffPairType;
import ui.data.device.diff.DiffTermAdvType;
import ui.data.device.iobank.IOBank;
import ui.data.device.iobank.IOPlacerUtil;
import ui.data.device.iobank.IOStandard;
import ui.data.device.iobank.IOStdType;
import ui.data.device.packaging.ByteGroup;
import ui.data.device.OutTermType;
import ui.data.device.packaging.PackagePin;
import ui.data.grip.grip;
import ui.data.netlist.Net;
import ui.project.projecti;
import ui.utils.StringUtils2;

/**
 *
 * Signal Tree. The signal tree contains design signals, signal buses
 * and signal interfaces along with their properties
 *
 */
public class SignalTree extends NativeWrapper {

    /**
     * Returned by commonPullOfBus and commonDcBiasOfBus when bus bits disagree, and also used
     * there as the loop's stop condition. Callers compare a returned Object against it with
     * equals. commonVRef returns an equal text literal rather than this field.
     */
    public static String MULTIPLE_VALUES = "(Multiple)"; // Text string for multiple value selection.
    /**
     * getPhaseName returns this label when a signal has no phase name. normalizePhaseName maps any
     * spelling of DEFAULT_NAME to it, so the tables show one form.
     */
    public static String DEFAULT_LABEL = "(default)"; // Default phase name label for display.
    /**
     * isDefaultPhaseName matches this ignoring case, so "Default" and "DEFAULT" are treated the
     * same as "default".
     */
    public static String DEFAULT_NAME = "default"; // Original default phase name.

    //Constructor
    /*constructor -- from given native, take no ownership*/
    public SignalTree(long pointer) {
        // The pointer becomes the inherited handle that every signali call below passes. Since the
        // wrapper takes no ownership, the native tree has to stay valid for as long as this object
        // is used.
        super(pointer);
    }

    //Members

    private SignalConstraints constraints = new SignalConstraints();

    //SignalTree

    /*get the signal with given name: null if not found*/
    public Signal2 findSignal(String signal) {
        // signalFromPointer turns a zero result into null and decides whether the signal is
        // wrapped as a BusBitSignal or a plain Signal2.
        long p = signali.SigTree_getSignal__SWIG_0(handle, signal);
        return signalFromPointer(p);
    }

    /*get the bus with given name: null if not found */
    public SignalBus findSignalBus(String busname) {
        // Each successful lookup builds a new SignalBus around the pointer, so two lookups of the
        // same name give two distinct Java objects.
        long p = signali.SigTree_getSigBus(handle, busname);
        if (p == 0) {
            return null;
        }
        return new SignalBus(p);
    }

    /*get the iface with given name: null if not found*/
    public SignalInterface findSignalInterface(String id) {
        // Zero from the native side means no interface has that id. Otherwise a fresh wrapper is
        // returned, as with buses.
        long p = signali.SigTree_getSigIfc(handle, id);
        if (p == 0) {
            return null;
        }
        return new SignalInterface(p);
    }

    /*get the bus that given signal belongs to, null if not bus signal*/
    public SignalBus getBusOfBit(Signal2 s) {
        // A signal reporting isBusBit was built as a BusBitSignal by signalFromPointer. The assert
        // checks this only when assertions are enabled; without them a wrong type would fail at
        // the cast with a ClassCastException.
        if (s.isBusBit()) {
            assert (s instanceof BusBitSignal);
            BusBitSignal bs = (BusBitSignal) s;
            return bs.getBus();
        }
        return null;
    }

    /* map a net bundle to an internal bus bundle, null if no such bus*/
    public SignalBus findBusForNet(FloorplanSession session, AHNetBundle net) {
        // A null net gives null. The distinct signals of the net's terminals are collected, and
        // terminals with no signal are skipped. The session flattens that set, and the result is
        // used only when it is a single element that is a SignalBus. An empty result, several
        // elements or a single plain signal all give null.
        if (net != null) {
            Set<Signal2> signals = new HashSet<>();
            for (TerminalIter iter = net.terminalIterator(); iter.hasNext();) {
                Terminal terminal = iter.nextTerminal();
                Signal2 signal = getSignalOfTerminal(terminal);
                if (signal != null) {
                    signals.add(signal);
                }
            }
            // The raw List type is unchecked, so the element type is tested with instanceof before
            // the cast.
            List results = session.flattenNetlist(signals);
            if (results.size() == 1 && results.get(0) instanceof SignalBus) {
                return (SignalBus) results.get(0);
            }
        }
        return null;
    }

    /* map an internal bus bundle into a net bundle, null if no such net */
    public AHNetBundle findNetForBus(FloorplanSession session, SignalBus bus) {
        // This is the reverse of findBusForNet: the terminals of all bus bits go to the same
        // session flattening, and only a single AHNetBundle result is returned. A null bus gives
        // null.
        if (bus != null) {
            Set<Terminal> terminals = new HashSet<>();
            for (Signal2 bit : bus.getBits()) {
                Terminal terminal = bit.getTerminal();
                terminals.add(terminal);
            }
            List results = session.flattenNetlist(terminals);
            if (results.size() == 1 && results.get(0) instanceof AHNetBundle) {
                return (AHNetBundle) results.get(0);
            }
        }
        return null;
    }

    /* return the root tree node of this SigTree  */
    public SignalTreeRoot getRoot() {
        // Zero from the native side gives null. getSignals, getPhaseNames and getSignalCount call
        // methods on the result directly, so they need a tree that has a root.
        long p = signali.SigTree_getRoot(handle);
        if (p == 0) {
            return null;
        } else {
            return new SignalTreeRoot(p);
        }
    }

    // =====================================================
    // ================ SIGNAL CONSTRAINTs =================
    // =====================================================
    public boolean isValid(FloorplanSession session, Object obj, Signal2.Attribute attr) {
        // The constraint queries from here to getDisplayValue forward unchanged to the constraints
        // field. Callers in this class pass signals, buses, package pins, byte groups and signal
        // groups as obj.
        return constraints.isValid(session, obj, attr);
    }

    public boolean isDefault(FloorplanSession session, Object obj, Signal2.Attribute attr) {
        return constraints.isDefault(session, obj, attr);
    }

    /**
     * getBusIoStandard uses this to reject a bus whose bits do not agree on one I/O standard.
     */
    public boolean isUnambiguous(FloorplanSession session, Object obj, Signal2.Attribute attr) {
        return constraints.isUnambiguous(session, obj, attr);
    }

    public boolean isSupported(FloorplanSession session, Object obj, Signal2.Attribute attr) {
        return constraints.isSupported(session, obj, attr);
    }

    /**
     * The alias methods hasAttribute, isAssigned and allSet build on this, and isOverridden
     * combines it with isDefault.
     */
    public boolean hasDefinedValues(FloorplanSession session, Object obj, Signal2.Attribute attr) {
        return constraints.hasDefinedValues(session, obj, attr);
    }

    public Collection getDefinedValues(FloorplanSession session, Object obj, Signal2.Attribute attr) {
        return constraints.getDefinedValues(session, obj, attr);
    }

    /**
     * The single-value getters below build on this collection. They treat a collection of exactly
     * one element as the resolved value and any other size as unresolved.
     */
    public Collection getDefinedOrDefaultValues(FloorplanSession session, Object obj, Signal2.Attribute attr) {
        return constraints.getDefinedOrDefaultValues(session, obj, attr);
    }

    public Collection getDefaultValues(FloorplanSession session, Object obj, Signal2.Attribute attr) {
        return constraints.getDefaultValues(session, obj, attr);
    }

    /**
     * getAttribute(session, signal) turns this result into text with String.valueOf, so a null
     * display value becomes the text "null".
     */
    public Object  getDisplayValue(FloorplanSession session, Object obj, Signal2.Attribute attr) {
        return constraints.getDisplayValue(session, obj, attr);
    }

    /**
     * isSupported is tested first, so an unsupported attribute returns true without asking
     * isDirectionLocked. isPropertyLocked relies on this result for the DIRECTION attribute.
     */
    public boolean isDirectionEditable(FloorplanSession session, Object obj, Signal2.Attribute attr) {
        // True when the attribute is unsupported for the object, when the attribute is IOBank, or
        // when the constraints do not lock the direction.
        return !isSupported(session, obj, attr) || attr == Signal2.Attribute.IOBank ||
                !constraints.isDirectionLocked(session, obj, attr);
    }


    /**
     * Each standard the device offers is kept if at least one direction in dirs is compatible with
     * it, and the break stops testing further directions once one matches. For example, with dirs
     * {IN, OUT} and a standard that suits only IN, the standard is added on the first direction.
     * An empty dirs gives an empty set. Elements that are not Terminal.Direction fail the
     * unchecked cast with a ClassCastException.
     */
    public Collection<IOStandard> findIoStdsForDirections(FloorplanSession session, Collection dirs) {
        Set<IOStandard> result = new HashSet<>();
        Collection<IOStandard> supportedStds = session.getPartDevice().getIoStds();
        for (IOStandard std : supportedStds) {
            for (Terminal.Direction dir : (Collection<Terminal.Direction>)dirs) {
                if (IOPlacerUtil.isDirectionCompatible(dir, std, session)) {
                    result.add(std);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * A standard is kept when its isDiff flag equals whether some mode is IOStdType.DIFFERENTIAL,
     * compared by identity. Modes {DIFFERENTIAL} keep only differential standards. Modes holding
     * DIFFERENTIAL plus any other value keep every standard, because each side finds a matching
     * mode. An empty collection gives an empty set.
     */
    public Collection<IOStandard> findIoStdsForDiffMode(FloorplanSession session, Collection diffModes) {
        Set<IOStandard> result = new HashSet<>();
        Collection<IOStandard> supportedStds = session.getPartDevice().getIoStds();
        for (IOStandard std : supportedStds) {
            for (Object diffMode : diffModes) {
                if (std.isDiff() == (IOStdType.DIFFERENTIAL == diffMode)) {
                    result.add(std);
                    break;
                }
            }
        }
        return result;
    }


    public void dump() {
        // Hands the tree to the native dump helper with the two fixed arguments shown; where the
        // output goes is decided on the native side.
        signali.HASGUtils_dumpTree(handle, 0, true);
    }

    /*get the package pin location constrained for the signal*/
    public PackagePin findPackagePin(FloorplanSession session, Signal2 signal) {
        // Placement is looked up per session, and zero means the signal is not placed.
        // findSignalsWithoutPin, getBusBank, getPackagePins, getFixedPlacements and getBankIndices
        // all build on this lookup.
        long p = signali.SigTree_getPkgPin(handle, session.getPointer(), signal.getPointer());
        if (p == 0) {
            return null;
        }
        return new PackagePin(p);
    }

    /*insert the signals at the package pin*/
    private void collectSignals(FloorplanSession session, PackagePin pin, PortIterator iter) {
        // The native call fills the passed PortIterator in place, so callers hand it an iterator
        // they have just created.
        signali.SigTree_getSignals(handle, session.getPointer(), pin.getPointer(), iter.getPointer());
    }

    public PortIterator getSignalsOfPin(FloorplanSession session, PackagePin pin) {
        // A fresh iterator is created for every call, so results of earlier calls are never mixed
        // in.
        PortIterator piter = new PortIterator();
        collectSignals(session, pin, piter);
        return piter;
    }

    public Signal2 getPinSignal(FloorplanSession session, PackagePin pin) {
        // Only the first signal in iterator order is returned; any further signals on the same pin
        // are ignored. A pin with no signals gives null.
        PortIterator it = getSignalsOfPin(session, pin);
        if (it.size() == 0) {
            return null;
        }
        return it.iterator().next();
    }

    public ControllerSet getControllers(FloorplanSession session) {
        // Reaches the controllers through the session's design-specific attributes, then the grip
        // manager of that design. findByteGroupOf, findGroupOfByte, getMemorySignals and isLegal
        // use the same route.
        long p = grip.getControllers(projecti.Design_getGripMgr(session.getDesignSpecificAttrs().getPointer()));
        return new ControllerSet(p, true);
    }

    /*get the byte group for the signal group in the current design*/
    public ByteGroup findByteGroupOf(FloorplanSession session, SignalGroup group) {
        // A zero handle means the signal group is not placed in any byte group, and the method
        // then returns null.
        long groupHandle = grip.getPbyte(projecti.Design_getGripMgr(session.getDesignSpecificAttrs().getPointer()), group.getPointer());
        return groupHandle != 0 ? new ByteGroup(groupHandle) : null;
    }

    /*get the signal group for the byte group in the current design*/
    public SignalGroup findGroupOfByte(FloorplanSession session, ByteGroup byteGroup) {
        // This is the reverse lookup of findByteGroupOf on the same grip manager. Zero again maps
        // to null.
        long groupHandle = grip.getNbyte(projecti.Design_getGripMgr(session.getDesignSpecificAttrs().getPointer()), byteGroup.getPointer());
        return groupHandle != 0 ? new SignalGroup(groupHandle) : null;
    }

    /*List all the signal groups that may be put in given byte group of the current design, NOT NULL*/
    public List<SignalGroup> getValidSignalGroups(FloorplanSession session, ByteGroup group) {
        // The range comes back untyped and is cast without a check. Copying it into a new
        // ArrayList lets callers change the list without touching whatever the constraints object
        // returned. The copy is never null as long as getRange itself returns a collection.
        List<SignalGroup> range = (List<SignalGroup>) constraints.getRange(session, group, Signal2.Attribute.ValidSignalGroupRangeForByteGroup);
        return new ArrayList<>(range);
    }

    /*list all the signals that may be placed in given package location of the current design NOT NULL*/
    public List<Signal2> getValidSignalsForPin(FloorplanSession session, PackagePin pin) {
        // Same pattern as getValidSignalGroups, with the pin as the object and the pin-specific
        // range attribute. getSignalsForPin and isUsable build on these results.
        List<Signal2> range = (List<Signal2>) constraints.getRange(session, pin, Signal2.Attribute.ValidSignalRangeForPackagePin);
        return new ArrayList<>(range);
    }

    /*using the SigTree interface helper isValid, check if given pin is invalid*/
    public boolean isPinInvalid(FloorplanSession session, PackagePin pin) {
        // A pin counts as invalid exactly when the constraints report its IOSTANDARD attribute as
        // not valid. isUsable combines this with isPinProhibited.
        return !constraints.isValid(session, pin, Signal2.Attribute.IOSTANDARD);
    }

    /*list all valid byte groups that may contain group in the current design NOT NULL*/
    public List<ByteGroup> getValidByteGroups(FloorplanSession session, SignalGroup group) {
        // Same copy-out pattern, listing byte groups for a signal group.
        List<ByteGroup> range = (List<ByteGroup>) constraints.getRange(session, group, Signal2.Attribute.ValidByteGroupRangeForSignalGroup);
        return new ArrayList<>(range);
    }

    /*list all valid package location that may host given signal in current design NOT NULL*/
    public List<PackagePin> getValidPinsForSignal(FloorplanSession session, Signal2 sig) {
        // Same copy-out pattern. isPlaceable only checks whether this list is empty, and
        // getValidSites and getCompatiblePins return it unchanged.
        List<PackagePin> range = (List<PackagePin>) constraints.getRange(session, sig, Signal2.Attribute.ValidPackagePinRangeForSignal);
        return new ArrayList<>(range);
    }

    /*check if given signal is to be implemented by MIG*/
    public boolean isMigSignal(Signal2 signal) {
        // Needs no session: the answer depends only on the tree and the signal.
        return signali.SigTree_isMigSignal(getPointer(), signal.getPointer());
    }

    /*List of all the memory signals in the current design*/
    public PortIterator getMemorySignals(FloorplanSession session) {
        // A zero handle is turned into an empty PortIterator rather than null, so getMigPorts can
        // call toList on the result without a check.
        long memSigIter = grip.GripMgr_getMemorySignals(projecti.Design_getGripMgr(session.getDesignSpecificAttrs().getPointer()));
        return memSigIter != 0 ? new PortIterator(memSigIter) : new PortIterator();
    }

    /**
     * Makes one native placement lookup per signal in group.getAllSignals and keeps the unplaced
     * ones in iteration order. When every signal is placed, the list is empty.
     */
    public List<Signal2> findSignalsWithoutPin(FloorplanSession session, Signal group) {
        List<Signal2> unconstrained = new ArrayList<>();
        Collection<Signal2> signals = group.getAllSignals();
        for (Signal2 signal : signals) {
            if (findPackagePin(session, signal) == null) {
                unconstrained.add(signal);
            }
        }
        return unconstrained;
    }

    /*
     * Check if the given signal group or controller is legal.
     * @exception IllegalArgumentException if the NativeWrapper wrapped is not signal group/controller
     */
    public boolean isLegal(FloorplanSession session, NativeWrapper obj) {
        // Only SignalGroup and Signal objects pass; the message calls the Signal case a
        // controller. Any other NativeWrapper is rejected before the grip manager is reached.
        if (!(obj instanceof SignalGroup) && !(obj instanceof Signal)) {
            throw new IllegalArgumentException("isLegal works with SignalGroup and Controller objects");
        }
        long gripMgr = projecti.Design_getGripMgr(session.getDesignSpecificAttrs().getPointer());
        return grip.isLegal(gripMgr, obj.getPointer());
    }

    // ============================================
    // =============== NET RELATED ================
    // ============================================
    /**
     * Get the signal corresponding to a net terminal.
     */
    public Signal2 getSignalOfTerminal(Terminal terminal) {
        // Goes through signalFromPointer, so the result is null, a BusBitSignal or a plain
        // Signal2.
        long p = signali.SigTree_getSignal__SWIG_1(handle, terminal.getPointer());
        return signalFromPointer(p);
    }

    /* map a list of net terminals to the list (see above) of internal structures */
    public ArrayList<Signal2> getSignalsOfTerminals(ArrayList<Terminal> terminals) {
        // The list is presized to the input size. Terminals with no signal are dropped, so the
        // result can be shorter than the input while keeping input order.
        ArrayList<Signal2> signals = new ArrayList<>(terminals.size());
        for (Terminal terminal : terminals) {
            Signal2 sig = getSignalOfTerminal(terminal);
            if (sig != null) {
                signals.add(sig);
            }
        }
        return signals;
    }

    //=====================================================
    //================ STATIC METHOD LIST ================
    //=====================================================
    /**
     * Get the signal object corresponding to the native pointer.
     */
    public static Signal2 signalFromPointer(long signalPointer) {
        // A zero pointer gives null without any further native call.
        if (signalPointer == 0) {
            return null;
        }

        // The native side is asked whether the signal is a bus bit. A nonzero answer is itself
        // wrapped in a BusBitSignal, which is the type getBusOfBit casts to; otherwise the
        // original pointer becomes a plain Signal2.
        long busBitPntr = signali.SWIGBusBitFromSignal(signalPointer);
        if (busBitPntr != 0) {
            return new BusBitSignal(busBitPntr);
        } else {
            return new Signal2(signalPointer);
        }
    }

    public String getPinSignalNames(FloorplanSession session, PackagePin pin) {
        // Fills a fresh iterator the same way getSignalsOfPin does and joins the names with ", ".
        // The separator is added only when another signal follows, so signals a and b give "a, b",
        // one signal gives "a" and none gives an empty string.
        PortIterator piter = new PortIterator();
        collectSignals(session, pin, piter);
        StringBuilder signalNames = new StringBuilder();
        for (SignalIterator iter = piter.iterator(); iter.hasNext();) {
            Signal2 next = iter.next();
            String name = next.getName();
            signalNames.append(name);
            if (iter.hasNext()) {
                signalNames.append(", ");
            }
        }
        return signalNames.toString();
    }

    //======================================================
    //================== PROHIBIT METHODS ================
    //======================================================
    public boolean isObjectProhibited(FloorplanSession session, Object obj) {
        // Prohibition is decided by SiteCommands for any kind of object, not by the native tree.
        // isPinProhibited and isProhibited forward here.
        return SiteCommands.isProhibited(session, obj);
    }

    /** Whether the engine marks the object, such as a package pin, in the design. */
    public boolean isMarked(FloorplanSession session, Object obj) {
        // Objects that are not NativeWrapper, and wrappers with a zero pointer, give false. The &&
        // stops the native call from ever seeing a zero pointer.
        long p = (obj instanceof NativeWrapper) ? ((NativeWrapper) obj).getPointer() : 0;
        return p != 0 && signali.SigTree_isMarked(handle, session.getPointer(), p);
    }

    public boolean isPinProhibited(FloorplanSession session, PackagePin pin) {
        // This is the overall prohibition from SiteCommands. The methods below ask the native tree
        // about particular kinds of prohibition on the same pin.
        return isObjectProhibited(session, pin);
    }

    public boolean isPinUserProhibited(FloorplanSession session, PackagePin pin) {
        // hasProhibitValue forwards here.
        return signali.SigTree_isUserProhibit(handle, session.getPointer(), pin.getPointer());
    }

    public boolean isPinImpliedProhibited(FloorplanSession session, PackagePin pin) {
        // The two methods after this one ask about implied prohibition coming from persisted data
        // and from part compatibility, using separate native calls.
        return signali.SigTree_isImpliedProhibit(handle, session.getPointer(), pin.getPointer());
    }

    public boolean isPinImpliedFromPersist(FloorplanSession session, PackagePin pin) {
        return signali.SigTree_isImpliedProhibitFromPersist(handle, session.getPointer(), pin.getPointer());
    }

    public boolean isPinImpliedFromPartCompat(FloorplanSession session, PackagePin pin) {
        return signali.SigTree_isImpliedProhibitFromPartCompat(handle, session.getPointer(), pin.getPointer());
    }

    //================= NETLIST TABLE =================
    //I/O STANDARDS
    /*Match 1 to 1 I/O standard for given signal.... null if any unspecified/pending*/
    public IOStandard getIoStandard(FloorplanSession session, Signal2 signal) {
        // Exactly one defined-or-default value gives that standard; an empty or larger collection,
        // or null, gives null. For example, a signal whose values are {S} gives S.
        // getEffectiveOdt, isOdtValid and the drive, slew and pull checks depend on this rule.
        Collection defvals = getDefinedOrDefaultValues(session, signal, Signal2.Attribute.IOSTANDARD);
        return defvals != null && defvals.size() == 1 ? (IOStandard) defvals.iterator().next() : null;
    }

    /*Match 1 to 1 I/O standard for given bus.... null if any unspecified/pending/ambiguous*/
    public IOStandard getBusIoStandard(FloorplanSession session, SignalBus bus) {
        // Unlike getIoStandard, a bus accepts a collection of any non-empty size as long as
        // isUnambiguous holds, and then returns its first element.
        Collection defvals = getDefinedOrDefaultValues(session, bus, Signal2.Attribute.IOSTANDARD);
        return defvals != null && (!defvals.isEmpty()) && isUnambiguous(session, bus, Signal2.Attribute.IOSTANDARD)
                ? (IOStandard) defvals.iterator().next() : null;
    }

    /*can the signal be assigned an I/O standard*/
    public boolean canHaveIoStd(FloorplanSession session, Signal2 signal) {
        return signali.SigTree_canHaveIOStd(handle, session.getPointer(), signal.getPointer());
    }

    /**
     * Stops at the first signal that cannot have an I/O standard. An empty collection gives true.
     */
    public boolean allCanHaveIoStd(FloorplanSession session, Collection<Signal2> signals) {
        for (Signal2 sig : signals) {
            if (!canHaveIoStd(session, sig)) {
                return false;
            }
        }
        return true;
    }

    /*get common drive strength.... null if any unspecified/pending*/
    public Integer getDriveStrength(FloorplanSession session, Signal2 signal) {
        // Same single-value rule as getIoStandard. A signal with no drive value, or with several
        // candidates, gives null, and the drive checks below treat that as nothing to check.
        Collection defvals = getDefinedOrDefaultValues(session, signal, Signal2.Attribute.DRIVE);
        return defvals != null && defvals.size() == 1 ? (Integer) defvals.iterator().next() : null;
    }

    /*get common drive strength.... null if any unspecified/ambiguous*/
    public Integer getBusDriveStrength(FloorplanSession session, SignalBus bus) {
        // The bus version applies the same exactly-one rule, so a bus whose bits resolve to two
        // drive strengths gives null.
        Collection defvals = getDefinedOrDefaultValues(session, bus, Signal2.Attribute.DRIVE);
        return defvals != null && defvals.size() == 1 ? (Integer) defvals.iterator().next() : null;
    }

    /*get common delay_value_xphy.... null if ambiguous/not-set*/
    public Integer getBusDelayValueXphy(FloorplanSession session, SignalBus bus) {
        // DELAY_VALUE_XPHY is read through the same defined-or-default collection and exactly-one
        // rule.
        Collection defvals = getDefinedOrDefaultValues(session, bus, Signal2.Attribute.DELAY_VALUE_XPHY);
        return defvals != null && defvals.size() == 1 ? (Integer) defvals.iterator().next() : null;
    }

    /*get the slew specification*/
    public SlewType getSlewType(FloorplanSession session, Signal2 signal) {
        // isSlewAllowed, isSlewDefaultMatch and getSlew build on this value.
        Collection defvals = getDefinedOrDefaultValues(session, signal, Signal2.Attribute.SLEW);
        return defvals != null && defvals.size() == 1 ? (SlewType) defvals.iterator().next() : null;
    }

    public SlewType getBusSlewType(FloorplanSession session, SignalBus bus) {
        // The bus version of the slew getter. isBusSlewAllowed and isBusSlewDefaultMatch use it,
        // and treat null as no slew set.
        Collection defvals = getDefinedOrDefaultValues(session, bus, Signal2.Attribute.SLEW);
        return defvals != null && defvals.size() == 1 ? (SlewType) defvals.iterator().next() : null;
    }

    /*
     * get the pull-type specification of signal::
     * null if the signal cannot have a pull type
     */
    public PullType getPullType(FloorplanSession session, Signal2 signal) {
        // Same as resolvePullType: null whenever canHavePullType is false.
        return resolvePullType(session, signal);
    }

    /*get the pull-type specification of bus, null if non-uniform*/
    public PullType getBusPullType(FloorplanSession session, SignalBus bus) {
        // commonPullOfBus returns a PullType, the MULTIPLE_VALUES text or null. Only a PullType
        // passes the instanceof test, so bits that disagree and an empty bus both give null.
        Object common = commonPullOfBus(session, bus);
        return common instanceof PullType ? (PullType) common : null;
    }

    /*select for pull-type specification of signal*/
    public boolean hasPullType(FloorplanSession session, Signal2 signal) {
        // Asks natively whether a pull type is present for the signal, separately from the value
        // getPullType resolves.
        return signali.SigTree_hasPullType(handle, session.getPointer(), signal.getPointer());
    }

    public boolean canHavePullType(FloorplanSession session, Signal2 signal) {
        // Pull-type capability is defined as I/O standard capability. getOffChipTerm capability
        // uses the same rule.
        return canHaveIoStd(session, signal);
    }

    /**
     * Stops at the first incapable signal; an empty collection gives true.
     */
    public boolean allCanHavePullType(FloorplanSession session, Collection<Signal2> signals) {
        for (Signal2 sig : signals) {
            if (!canHavePullType(session, sig)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same shape as allCanHavePullType, asking hasPullType instead; an empty collection gives
     * true.
     */
    public boolean allHavePullType(FloorplanSession session, Collection<Signal2> signals) {
        for (Signal2 sig : signals) {
            if (!hasPullType(session, sig)) {
                return false;
            }
        }
        return true;
    }

    private Object pullTypeIfAllowed(FloorplanSession session, Signal2 signal) {
        // Repeats the capability check that resolvePullType already makes, so both return the same
        // value for a signal. commonPullOfBus calls both for every bit.
        return canHavePullType(session, signal) ? resolvePullType(session, signal) : null;
    }

    private PullType resolvePullType(FloorplanSession session, Signal2 signal) {
        // The native value is read only when the signal may have a pull type, and
        // PullType.fromNative maps it.
        return canHavePullType(session, signal)
                ? PullType.fromNative(signali.SigTree_getPullType(handle, session.getPointer(), signal.getPointer())) : null;
    }

    /**
     * Folds the bits of a bus into one pull type. The loop condition stops as soon as common
     * becomes MULTIPLE_VALUES.
     */
    private Object commonPullOfBus(FloorplanSession session, SignalBus bus) {
        Object common = null;
        boolean hasPull = false;
        // Iterates bus.getBits as raw elements and casts each to Signal2.
        for (Iterator iter = bus.getBits().iterator(); !MULTIPLE_VALUES.equals(common) && iter.hasNext();) {
            Signal2 sig = (Signal2) iter.next();
            Object val = pullTypeIfAllowed(session, sig);
            boolean resolves = resolvePullType(session, sig) != null ? true : false;
            // While common is still null, each bit re-seeds it, so leading bits without a value
            // are skipped. For example, bits with values null, P, P give P. P, P, Q gives
            // MULTIPLE_VALUES, and P then null also gives MULTIPLE_VALUES because P.equals(null)
            // is false. A bus with no values at all gives null.
            if (common == null) {
                common = val;
                hasPull = resolves;
            } else if (!common.equals(val) || hasPull != resolves) {
                common = MULTIPLE_VALUES;
            }
        }
        return common;
    }

    //===================== DCBias =======================
    boolean canHaveDcBiasTypeNative(FloorplanSession session, Signal2 signal) {
        // This makes the same native call as canHaveDcBiasType.
        return signali.SigTree_canHaveDcBiasType(handle, session.getPointer(), signal.getPointer());
    }

    /*
     * get the Dc bias specification of signal
     */
    public DcBiasType getDcBiasType(FloorplanSession session, Signal2 signal) {
        // Unlike getPullType, no capability check is made here. The native value is mapped
        // straight through DcBiasType.fromNative.
        return resolveDcBiasType(session, signal);
    }

    public DcBiasType getBusDcBiasType(FloorplanSession session, SignalBus bus) {
        // Same folding as getBusPullType. Only a DcBiasType survives the instanceof test, so
        // disagreement or an empty bus gives null.
        Object common = commonDcBiasOfBus(session, bus);
        return common instanceof DcBiasType ? (DcBiasType) common : null;
    }

    public boolean hasDcBiasType(FloorplanSession session, Signal2 signal) {
        // Two separate native questions follow: whether a DC bias type is present, and whether it
        // is defined.
        return signali.SigTree_hasDcBiasType(handle, session.getPointer(), signal.getPointer());
    }

    public boolean isDcBiasTypeDefined(FloorplanSession session, Signal2 signal) {
        return signali.SigTree_isDcBiasTypeDefined(handle, session.getPointer(), signal.getPointer());
    }

    public boolean canHaveDcBiasType(FloorplanSession session, Signal2 signal) {
        return signali.SigTree_canHaveDcBiasType(handle, session.getPointer(), signal.getPointer());
    }

    private Object dcBiasTypeIfAllowed(FloorplanSession session, Signal2 signal) {
        // Gives the value only for capable signals and null otherwise. resolveDcBiasType does not
        // check capability, so the two can differ for the same bit.
        return canHaveDcBiasType(session, signal) ? resolveDcBiasType(session, signal) : null;
    }

    private DcBiasType resolveDcBiasType(FloorplanSession session, Signal2 signal) {
        return DcBiasType.fromNative(signali.SigTree_getDcBiasType(handle, session.getPointer(), signal.getPointer()));
    }

    /**
     * Same loop shape as commonPullOfBus. Here val and resolves can differ, because only val
     * checks capability.
     */
    private Object commonDcBiasOfBus(FloorplanSession session, SignalBus bus) {
        Object common = null;
        boolean hasDcBias = false;
        for (Iterator iter = bus.getBits().iterator(); !MULTIPLE_VALUES.equals(common) && iter.hasNext();) {
            Signal2 sig = (Signal2) iter.next();
            Object val = dcBiasTypeIfAllowed(session, sig);
            boolean resolves = resolveDcBiasType(session, sig) != null ? true : false;
            // For example, a capable first bit with value X followed by an incapable bit whose
            // native value is X gives MULTIPLE_VALUES, since X.equals(null) is false. An incapable
            // first bit leaves common null and sets hasDcBias true, and then the next bit re-seeds
            // both.
            if (common == null) {
                common = val;
                hasDcBias = resolves;
            } else if (!common.equals(val) || hasDcBias != resolves) {
                common = MULTIPLE_VALUES;
            }
        }
        return common;
    }

    //==================== OffChipTerms ======================
    public OffChipTerm getOffChipTerm(FloorplanSession session, Signal2 signal) {
        // resolveOffChipTerm returns either an OffChipTerm or null, so the instanceof test also
        // filters out null.
        Object val = resolveOffChipTerm(session, signal);
        return val instanceof OffChipTerm ? (OffChipTerm) val : null;
    }

    public void setOffChipTerm(FloorplanSession session, Signal2 signal, OffChipTerm octName) {
        // octName must be non-null because its pointer is read. The last native argument is always
        // passed as false here.
        signali.SigTree_setOCTerm(handle, session.getPointer(),
                signal.getPointer(), octName.getPointer(), false);
    }

    public boolean isOffChipTermValid(FloorplanSession session, Signal2 signal) {
        // The current term, which may be null, must appear in the manager's list of terms for this
        // signal. The list is rebuilt through OffChipTermMgr on every call.
        return OffChipTermMgr.getGlobal().getTerms(session, signal).contains(getOffChipTerm(session, signal));
    }

    /**
     * Stops at the first bit whose term is not valid; an empty bus gives true.
     */
    public boolean allOffChipTermsValid(FloorplanSession session, SignalBus bus) {
        for (Signal2 bit : bus.getBits()) {
            if (!isOffChipTermValid(session, bit)) {
                return false;
            }
        }
        return true;
    }

    public boolean canHaveOffChipTerm(FloorplanSession session, Signal2 signal) {
        // Off-chip termination capability is the same as I/O standard capability.
        return this.canHaveIoStd(session, signal);
    }

    public boolean isDefaultOffChipTerm(FloorplanSession session, Signal2 signal) {
        // Compares the manager's default term for the signal with the signal's current term using
        // equals on the default.
        return OffChipTermMgr.getGlobal().getDefaultTerm(session, signal).equals(getOffChipTerm(session, signal));
    }

    /**
     * Stops at the first bit that is not on its default term; an empty bus gives true.
     */
    public boolean allDefaultOffChipTerms(FloorplanSession session, SignalBus bus) {
        for (Signal2 bit : bus.getBits()) {
            if (!isDefaultOffChipTerm(session, bit)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Incapable signals give null without a native call. Otherwise the native side returns the set
     * term or a default, and zero maps to null.
     */
    private Object resolveOffChipTerm(FloorplanSession session, Signal2 signal) {
        if (canHaveOffChipTerm(session, signal)) {
            long pntr = signali.SigTree_getOrDefaultOCTerm(handle, session.getPointer(), signal.getPointer());
            if (pntr == 0) {
                return null;
            }
            return new OffChipTerm(pntr);
        }
        return null;
    }

    /**
     * Intersects each signal's valid terms, keeping the first signal's order through the
     * LinkedHashSet. For example, A {t1,t2,t3}, B {t2,t3} and C {t3,t1} give [t3]. retainAll is
     * true only when it removed something, so the early return fires the moment the set becomes
     * empty. Empty input gives an immutable empty list; otherwise the result is a new ArrayList.
     */
    public List<OffChipTerm> getCommonOffChipTerms(FloorplanSession session, Collection<Signal2> signals) {
        Collection<OffChipTerm> intersection = null;
        OffChipTermMgr octMgr = OffChipTermMgr.getGlobal();
        for (Signal2 sig : signals) {
            Collection<OffChipTerm> sigValid = octMgr.getTerms(session, sig);
            if (intersection != null) {
                if (intersection.retainAll(sigValid) && intersection.isEmpty()) {
                    return Collections.emptyList();
                }
            } else {
                intersection = new LinkedHashSet<>(sigValid);
            }
        }
        if (intersection != null) {
            return new ArrayList<>(intersection);
        } else {
            return Collections.emptyList();
        }
    }

    //==================== InputTerminations ======================
    public InTermType getInTermType(FloorplanSession session, Signal2 signal) {
        // InTermType.fromCode maps the native code to the enum value.
        return InTermType.fromCode(signali.SigTree_getInTermType(handle, session.getPointer(), signal.getPointer()));
    }

    public InTermType getBusInTermType(FloorplanSession session, SignalBus bus) {
        // The first bit seeds common, and the first bit with a different type returns null at
        // once. While common is still null, the next bit seeds it. An empty bus gives null.
        BitIterator iterator = bus.bitIterator();
        InTermType common = null;
        while (iterator.hasNext()) {
            BusBitSignal bit = iterator.nextBit();
            if (common == null) {
                common = getInTermType(session, bit);
            } else if (!common.equals(getInTermType(session, bit))) {
                return null;
            }
        }
        return common;
    }

    //==================== OutputTerminations ======================
    public OutTermType getOutTermType(FloorplanSession session, Signal2 signal) {
        // Output termination is mapped with fromNative rather than fromCode. getDriveStrengthsFor,
        // getVohLevelsFor and getSlewTypesFor test this value against OutTermType.NONE.
        return OutTermType.fromNative(signali.SigTree_getOutTermType(handle, session.getPointer(), signal.getPointer()));
    }

    public OutTermType getBusOutTermType(FloorplanSession session, SignalBus bus) {
        // Same folding as getBusInTermType: the first mismatch returns null and an empty bus gives
        // null.
        BitIterator iterator = bus.bitIterator();
        OutTermType common = null;
        while (iterator.hasNext()) {
            BusBitSignal bit = iterator.nextBit();
            if (common == null) {
                common = getOutTermType(session, bit);
            } else if (!common.equals(getOutTermType(session, bit))) {
                return null;
            }
        }
        return common;
    }

    //==================== GripGroup ======================
    /* check if given bit is not part of a signalgroup */
    public boolean isUngrouped(FloorplanSession session, Signal2 signal) {
        // Arrays.asList wraps the single signal so the same session group lookup serves single
        // signals and buses.
        return session.findGroup(Arrays.asList(signal)) == null;
    }

    public boolean isBusUngrouped(FloorplanSession session, SignalBus bus) {
        // The whole bit list goes to the session's group lookup in one call.
        return session.findGroup(bus.getBits()) == null;
    }

    //=================================
    //============ VCC ============
    //=================================
    Float getVcc(FloorplanSession session, Signal2 sig) {
        // The native call returns an allocated OptionalFloat handle. The value is read only when
        // OptionalFloat_get_ptr reports one, and otherwise null is kept.
        long ptr = signali.SigTree_getVcc(handle, session.getPointer(), sig.getPointer());
        Float val = signali.OptionalFloat_get_ptr(ptr) != 0 ? signali.OptionalFloat_get(ptr) : null;
        // The handle is deleted after reading, on both the empty and the filled path. Moving this
        // above the read would use a deleted handle.
        signali.delete_OptionalFloat(ptr);
        return val;
    }

    //==================================
    //================ VALUES ==========
    //==================================
    //========== OutputImpedanceType ==========
    boolean canHaveOutputImpedance(FloorplanSession session, Signal2 signal) {
        // Each attribute block from here to DataRateType has the same parts: a capability check, a
        // presence check, and two value getters. The two getters differ only in which native
        // getter fills the optional wrapper.
        return signali.SigTree_canHaveOutputImpedanceType(handle, session.getPointer(), signal.getPointer());
    }

    boolean hasOutputImpedance(FloorplanSession session, Signal2 signal) {
        return signali.SigTree_hasOutputImpedanceType(handle, session.getPointer(), signal.getPointer());
    }

    OutputImpedanceType getDefaultOutputImpedance(FloorplanSession session, Signal2 signal) {
        // Uses SigTree_getOrDefaultOutputImpedanceType, while getOutputImpedance uses
        // SigTree_getOutputImpedanceType. Both unwrap the result through the
        // OptionalOutputImpedanceType wrapper.
        long p = signali.SigTree_getOrDefaultOutputImpedanceType(handle, session.getPointer(), signal.getPointer());
        OutputImpedanceType.OptionalOutputImpedanceType optional = new OutputImpedanceType.OptionalOutputImpedanceType(p);
        return optional.getValue();
    }

    OutputImpedanceType getOutputImpedance(FloorplanSession session, Signal2 signal) {
        long p = signali.SigTree_getOutputImpedanceType(handle, session.getPointer(), signal.getPointer());
        OutputImpedanceType.OptionalOutputImpedanceType optional = new OutputImpedanceType.OptionalOutputImpedanceType(p);
        return optional.getValue();
    }

    //======= OdtType ============
    boolean canHaveOdt(FloorplanSession session, Signal2 signal) {
        return signali.SigTree_canHaveOdtType(handle, session.getPointer(), signal.getPointer());
    }

    boolean hasOdt(FloorplanSession session, Signal2 signal) {
        return signali.SigTree_hasOdtType(handle, session.getPointer(), signal.getPointer());
    }

    OdtType getDefaultOdt(FloorplanSession session, Signal2 signal) {
        // Same unwrap pattern as the output impedance getters, with SigTree_getOrDefaultOdtType.
        long p = signali.SigTree_getOrDefaultOdtType(handle, session.getPointer(), signal.getPointer());
        OdtType.OptionalOdtType optional = new OdtType.OptionalOdtType(p);
        return optional.getValue();
    }

    OdtType getOdt(FloorplanSession session, Signal2 signal) {
        // Uses SigTree_getOdtType; getDefinedOdt and isOdtDefined forward to this block.
        long p = signali.SigTree_getOdtType(handle, session.getPointer(), signal.getPointer());
        OdtType.OptionalOdtType optional = new OdtType.OptionalOdtType(p);
        return optional.getValue();
    }

    /**
     * Returns the ODT type given by the default setting of the signal's I/O Standard
     * for the signal's direction and bank type.
     */
    OdtType getEffectiveOdt(FloorplanSession session, Signal2 signal) {
        // A null signal gives a null bank type and an UNKNOWN direction.
        IOBank bank = (signal != null) ? signal.getBank(session) : null;
        IOBank.BankType bankType = (bank != null) ? bank.getBankType() : null;
        // Without a single resolved standard, the device's standard for IOStdType.UNKNOWN is used
        // instead. Only when the device has none of those is RTT_NONE returned.
        IOStandard ioStd = getIoStandard(session, signal);
        if (ioStd == null) {
            ioStd = session.getPartDevice().findIoStd(IOStdType.UNKNOWN);
        }
        if (ioStd == null) {
            // no I/O standard at all: return the "none" choice.
            return OdtType.RTT_NONE;
        }
        Terminal.Direction direction = ((signal != null) ? signal.getDirection() : Terminal.Direction.UNKNOWN);
        return resolveOdt(ioStd, direction, bankType);
    }

    /** Resolve and return the effective ODT type for a given I/O standard, direction, and bank type. */
    public OdtType resolveOdt(IOStandard ioStd, Terminal.Direction direction, IOBank.BankType bankType) {
        // A null bank type becomes NONE before the lookup, and a null standard gives RTT_NONE.
        if (bankType == null) {
            bankType = IOBank.BankType.NONE;
        }
        if (ioStd == null) {
            return OdtType.RTT_NONE;
        }
        // Reads the standard's native default for the "ODT" attribute, keyed by the direction's
        // typeCode and the bank's code, and maps that name to an OdtType.
        return OdtType.fromNativeName(pkg.IOStandard_getAttrDefault(ioStd.getPointer(), "ODT", direction.typeCode, bankType.code));
    }

    /** Determines whether an ODT type is valid for a given signal or I/O Standard. */
    public boolean isOdtValid(FloorplanSession session, Signal2 signal, IOStandard ioStd, Terminal.Direction direction, IOBank.BankType bankType) {
        // A non-null signal overrides the ioStd and direction arguments with its own values. When
        // the signal is null, the caller's arguments are used.
        if (signal != null) ioStd = getIoStandard(session, signal);
        if (ioStd == null) return false;
        if (signal != null) direction = signal.getDirection();
        if (direction == null) return false;
        // The bank type comes from the signal's placed bank. An unplaced signal or a null signal
        // falls back to the bankType argument, or to NONE when that is null. For example, with
        // signal null, standard S, direction IN and bankType null, the result is whether S has a
        // non-empty ODT default for IN and NONE.
        IOBank bank = (signal != null) ? signal.getBank(session) : null;
        if (bank != null) bankType = bank.getBankType();
        else if (bankType == null) bankType = IOBank.BankType.NONE;
        assert bankType != null;
        // A combination counts as valid exactly when the standard's ODT default text for it is
        // non-empty.
        return StringUtils2.isNotEmpty(pkg.IOStandard_getAttrDefault(ioStd.getPointer(), "ODT", direction.typeCode, bankType.code));
    }

    //======= OffsetCntrlType ============
    boolean canHaveOffsetCntrl(FloorplanSession session, Signal2 signal) {
        return signali.SigTree_canHaveOffsetCntrlType(handle, session.getPointer(), signal.getPointer());
    }

    boolean hasOffsetCntrl(FloorplanSession session, Signal2 signal) {
        return signali.SigTree_hasOffsetCntrlType(handle, session.getPointer(), signal.getPointer());
    }

    OffsetCntrlType getDefaultOffsetCntrl(FloorplanSession session, Signal2 signal) {
        // Same unwrap pattern with SigTree_getOrDefaultOffsetCntrlType; getOffsetCntrl uses
        // SigTree_getOffsetCntrlType.
        long p = signali.SigTree_getOrDefaultOffsetCntrlType(handle, session.getPointer(), signal.getPointer());
        OffsetCntrlType.OptionalOffsetCntrlType optional = new OffsetCntrlType.OptionalOffsetCntrlType(p);
        return optional.getValue();
    }

    OffsetCntrlType getOffsetCntrl(FloorplanSession session, Signal2 signal) {
        long p = signali.SigTree_getOffsetCntrlType(handle, session.getPointer(), signal.getPointer());
        OffsetCntrlType.OptionalOffsetCntrlType optional = new OffsetCntrlType.OptionalOffsetCntrlType(p);
        return optional.getValue();
    }

    //======= PreEmphasis ============
    boolean canHavePreEmphasis(FloorplanSession session, Signal2 signal) {
        return signali.SigTree_canHavePreEmphasisType(handle, session.getPointer(), signal.getPointer());
    }

    boolean hasPreEmphasis(FloorplanSession session, Signal2 signal) {
        return signali.SigTree_hasPreEmphasisType(handle, session.getPointer(), signal.getPointer());
    }

    PreEmphasisType getDefaultPreEmphasis(FloorplanSession session, Signal2 signal) {
        // Same unwrap pattern, using PreEmphasisType.Optional.
        long p = signali.SigTree_getOrDefaultPreEmphasisType(handle, session.getPointer(), signal.getPointer());
        PreEmphasisType.Optional optional = new PreEmphasisType.Optional(p);
        return optional.getValue();
    }

    PreEmphasisType getPreEmphasis(FloorplanSession session, Signal2 signal) {
        long p = signali.SigTree_getPreEmphasisType(handle, session.getPointer(), signal.getPointer());
        PreEmphasisType.Optional optional = new PreEmphasisType.Optional(p);
        return optional.getValue();
    }

    //======= Equalization ============
    boolean canHaveEqualization(FloorplanSession session, Signal2 signal) {
        return signali.SigTree_canHaveEqualizationType(handle, session.getPointer(), signal.getPointer());
    }

    boolean hasEqualization(FloorplanSession session, Signal2 signal) {
        return signali.SigTree_hasEqualizationType(handle, session.getPointer(), signal.getPointer());
    }

    EqualizationType getDefaultEqualization(FloorplanSession session, Signal2 signal) {
        // Same unwrap pattern, using OptionalEqualizationType.
        long p = signali.SigTree_getOrDefaultEqualizationType(handle, session.getPointer(), signal.getPointer());
        EqualizationType.OptionalEqualizationType optional = new EqualizationType.OptionalEqualizationType(p);
        return optional.getValue();
    }

    EqualizationType getEqualization(FloorplanSession session, Signal2 signal) {
        long p = signali.SigTree_getEqualizationType(handle, session.getPointer(), signal.getPointer());
        EqualizationType.OptionalEqualizationType optional = new EqualizationType.OptionalEqualizationType(p);
        return optional.getValue();
    }

    //======= VohLevelType ============
    boolean canHaveVoh(FloorplanSession session, Signal2 signal) {
        return signali.SigTree_canHaveVoh(handle, session.getPointer(), signal.getPointer());
    }

    boolean hasVoh(FloorplanSession session, Signal2 signal) {
        return signali.SigTree_hasVoh(handle, session.getPointer(), signal.getPointer());
    }

    Integer getDefaultVoh(FloorplanSession session, Signal2 signal) {
        // The default-or-set VOH goes through VohLevel.Optional. getVoh instead maps the native
        // result with VohLevel.fromNative.
        long p = signali.SigTree_getOrDefaultVoh(handle, session.getPointer(), signal.getPointer());
        VohLevel.Optional optional = new VohLevel.Optional(p);
        return optional.getValue();
    }

    Integer getVoh(FloorplanSession session, Signal2 signal) {
        // isVohUnset, filterVohSet and getDefinedVoh build on this value; null means no VOH.
        return VohLevel.fromNative(signali.SigTree_getVoh(handle, session.getPointer(), signal.getPointer()));
    }

    public Integer getBusVoh(FloorplanSession session, SignalBus bus) {
        // Passes the bus's pointer to the same native call that getVoh uses for a single signal.
        return VohLevel.fromNative(signali.SigTree_getVoh(handle, session.getPointer(), bus.getPointer()));
    }

    //======= Delay ============
    public boolean canHaveDelayValue(FloorplanSession session, Signal2 signal) {
        // supportsDelayValue and supportsDelayValueXphy both forward to this capability check.
        return signali.SigTree_canHaveDelayValue(handle, session.getPointer(), signal.getPointer());
    }

    public boolean hasDelayValue(FloorplanSession session, Signal2 signal) {
        return signali.SigTree_hasDelayValue(handle, session.getPointer(), signal.getPointer());
    }

    /**
     * Makes the same native call as hasDelayValue and stops at the first signal that has a value.
     * An empty collection gives false.
     */
    public boolean anyHasDelayValue(FloorplanSession session, Collection<Signal2> signals) {
        for (Signal2 sig : signals) {
            if (signali.SigTree_hasDelayValue(handle, session.getPointer(), sig.getPointer())) {
                return true;
            }
        }
        return false;
    }

    public Integer getDefaultDelayValue(FloorplanSession session, Signal2 signal) {
        // Default-or-set delay through DelayValueType.Optional; getDelayValue uses the native
        // getter for the set value only.
        long p = signali.SigTree_getOrDefaultDelayValue(handle, session.getPointer(), signal.getPointer());
        DelayValueType.Optional optional = new DelayValueType.Optional(p);
        return optional.getValue();
    }

    public Integer getDelayValue(FloorplanSession session, Signal2 signal) {
        long p = signali.SigTree_getDelayValue(handle, session.getPointer(), signal.getPointer());
        DelayValueType.Optional optional = new DelayValueType.Optional(p);
        return optional.getValue();
    }

    /**
     * getMinDelay and getMaxDelay wrap these two bounds and turn a null into 0.
     */
    public Integer getDelayValueMin(FloorplanSession session) {
        return signali.SigTree_getDelayValueMin(handle, session.getPointer());
    }

    public Integer getDelayValueMax(FloorplanSession session) {
        return signali.SigTree_getDelayValueMax(handle, session.getPointer());
    }

    //==================================
    //========== STRING ATTRS ==========
    //==================================
    //======= DiffTermAdv ============
    boolean canHaveDiffTermAdv(FloorplanSession session, Signal2 signal) {
        return signali.SigTree_canHaveDiffTermAdvType(handle, session.getPointer(), signal.getPointer());
    }

    boolean hasDiffTermAdv(FloorplanSession session, Signal2 signal) {
        return signali.SigTree_hasDiffTermAdvType(handle, session.getPointer(), signal.getPointer());
    }

    DiffTermAdvType getDefaultDiffTermAdv(FloorplanSession session, Signal2 signal) {
        // This wrapper is unwrapped with get() rather than getValue().
        long p = signali.SigTree_getOrDefaultDiffTermAdvType(handle, session.getPointer(), signal.getPointer());
        DiffTermAdvType.OptionalDiffTermAdv optional = new DiffTermAdvType.OptionalDiffTermAdv(p);
        return optional.get();
    }

    DiffTermAdvType getDiffTermAdv(FloorplanSession session, Signal2 signal) {
        long p = signali.SigTree_getDiffTermAdvType(handle, session.getPointer(), signal.getPointer());
        DiffTermAdvType.OptionalDiffTermAdv optional = new DiffTermAdvType.OptionalDiffTermAdv(p);
        return optional.get();
    }

    //======= LvdsPreEmphasisType ============
    boolean canHaveLvdsPreEmphasis(FloorplanSession session, Signal2 signal) {
        return signali.SigTree_canHaveLvdsPreEmphasisType(handle, session.getPointer(), signal.getPointer());
    }

    boolean hasLvdsPreEmphasis(FloorplanSession session, Signal2 signal) {
        return signali.SigTree_hasLvdsPreEmphasisType(handle, session.getPointer(), signal.getPointer());
    }

    LvdsPreEmphasisType getDefaultLvdsPreEmphasis(FloorplanSession session, Signal2 signal) {
        // Same unwrap pattern, using OptionalLvdsPreEmphasisType.
        long p = signali.SigTree_getOrDefaultLvdsPreEmphasisType(handle, session.getPointer(), signal.getPointer());
        LvdsPreEmphasisType.OptionalLvdsPreEmphasisType optional = new LvdsPreEmphasisType.OptionalLvdsPreEmphasisType(p);
        return optional.getValue();
    }

    LvdsPreEmphasisType getLvdsPreEmphasis(FloorplanSession session, Signal2 signal) {
        long p = signali.SigTree_getLvdsPreEmphasisType(handle, session.getPointer(), signal.getPointer());
        LvdsPreEmphasisType.OptionalLvdsPreEmphasisType optional = new LvdsPreEmphasisType.OptionalLvdsPreEmphasisType(p);
        return optional.getValue();
    }

    //======= DataRateType ============
    boolean canHaveDataRate(FloorplanSession session, Signal2 signal) {
        return signali.SigTree_canHaveDataRateType(handle, session.getPointer(), signal.getPointer());
    }

    boolean hasDataRate(FloorplanSession session, Signal2 signal) {
        return signali.SigTree_hasDataRateType(handle, session.getPointer(), signal.getPointer());
    }

    DataRateType getDefaultDataRate(FloorplanSession session, Signal2 signal) {
        // Same unwrap pattern, using DataRateType.Optional.
        long p = signali.SigTree_getOrDefaultDataRateType(handle, session.getPointer(), signal.getPointer());
        DataRateType.Optional optional = new DataRateType.Optional(p);
        return optional.getValue();
    }

    DataRateType getDataRate(FloorplanSession session, Signal2 signal) {
        long p = signali.SigTree_getDataRateType(handle, session.getPointer(), signal.getPointer());
        DataRateType.Optional optional = new DataRateType.Optional(p);
        return optional.getValue();
    }

    //====================================
    //============ USER INFORMATION ======
    //====================================
    public IOStdType getIoSignalType(Signal2 signal) {
        // Needs no session: the signal type depends only on the tree and the signal.
        // isBusTypeMatching uses it to find the device standard expected for a bus.
        return IOStdType.fromCode(signali.SigTree_getIOSignalType(handle, signal.getPointer()));
    }

    /**
     * Does the signal represent a (valid) diff pair
     */
    public boolean isDiffPair(Signal2 signal) {
        // Any DiffPairType other than NONE counts, so both the positive and the negative member of
        // a pair give true.
        return getDiffPairType(signal) != DiffPairType.NONE;
    }

    /**
     * Is the signal the positive member of a diff pair
     */
    public boolean isPositiveDiff(Signal2 signal) {
        return getDiffPairType(signal) == DiffPairType.POS;
    }

    /**
     * Return the type of differential pair
     */
    public DiffPairType getDiffPairType(Signal2 signal) {
        // DiffPairType.fromCode maps the native code. isDiffPair and isPositiveDiff, and the many
        // aliases, build on this value.
        return DiffPairType.fromCode(signali.SigTree_getDiffPairType(handle, signal.getPointer()));
    }

    public Signal2 getDiffPairSignal(Signal2 signal) {
        // A zero partner pointer becomes null through signalFromPointer.
        long p = signali.SigTree_getDiffPairSignal(handle, signal.getPointer());
        return signalFromPointer(p);
    }

    public Map<Integer, Collection<Signal2>> groupByDriveStrength(FloorplanSession session, Collection<Signal2> signals) {
        // The assertion is checked only when assertions are enabled.
        assert session != null && signals != null;
        Map<Integer, Collection<Signal2>> driveMap = new HashMap<>();
        for (Signal2 sig : signals) {
            // Signals without a single resolved drive are grouped under a null key, which HashMap
            // allows. Buckets are HashSets, so repeated signals collapse. For example, drives 8, 8
            // and unresolved give {8: [a, b], null: [c]}.
            Integer drive = getDriveStrength(session, sig);
            Collection<Signal2> bucket = driveMap.get(drive);
            if (bucket == null) {
                driveMap.put(drive, bucket = new HashSet<>());
            }
            bucket.add(sig);
        }
        return driveMap;
    }

    public boolean isDriveStrengthValid(FloorplanSession session, Signal2 signal) {
        // Passes when the signal has no resolved drive or no resolved standard. Otherwise the
        // standard must declare a default drive equal to this drive. For example, a standard whose
        // default is 12 accepts drive 12 and rejects 8, and a standard with no default rejects
        // every drive.
        Integer drive = getDriveStrength(session, signal);
        if (drive == null) // no drive strength
        {
            return true;
        }
        IOStandard std = getIoStandard(session, signal);
        return std == null || (std.hasDefaultDrvStrength() && drive.equals(std.getDefaultDrvStrength()));
    }

    public boolean isBusDriveStrengthValid(FloorplanSession session, SignalBus bus) {
        // The bus version compares directly against getDefaultDrvStrength without first asking
        // hasDefaultDrvStrength.
        Integer drive = getBusDriveStrength(session, bus);
        if (drive == null) // no drive strength
        {
            return true;
        }
        IOStandard std = getBusIoStandard(session, bus);
        return std == null || (drive.equals(std.getDefaultDrvStrength()));
    }

    public boolean isBusVohUnset(FloorplanSession session, SignalBus bus) {
        // True exactly when the bus-level VOH lookup gives null.
        Integer voh = getBusVoh(session, bus);
        if (voh == null) // no voh
        {
            return true;
        }
        return false;
    }

    public boolean isDriveStrengthAllowed(FloorplanSession session, Signal2 signal) {
        // Unlike isDriveStrengthValid, any drive the standard offers passes, not only its default.
        // With a standard offering {4, 8, 12}, drive 8 passes here but fails isDriveStrengthValid
        // if the default is 12.
        Integer drive = getDriveStrength(session, signal);
        if (drive == null) // no drive strength
        {
            return true;
        }
        IOStandard std = getIoStandard(session, signal);
        return std == null || std.hasDrvStrength(drive);
    }

    public boolean isVohUnset(FloorplanSession session, Signal2 signal) {
        // True exactly when getVoh gives null; filterVohSet keeps the signals for which this is
        // false.
        Integer voh = getVoh(session, signal);
        if (voh == null) // no voh
        {
            return true;
        }
        return false;
    }

    public boolean isDelayUnset(FloorplanSession session, Signal2 signal) {
        // True exactly when the signal has no set delay value from getDelayValue.
        Integer delay = getDelayValue(session, signal);
        if (delay == null) {
            return true;
        }
        return false;
    }

    public boolean isBusDriveStrengthAllowed(FloorplanSession session, SignalBus bus) {
        // Same test as isDriveStrengthAllowed, using the bus-level drive and standard; either
        // being null passes.
        Integer drive = getBusDriveStrength(session, bus);
        if (drive == null) // no drive strength
        {
            return true;
        }
        IOStandard std = getBusIoStandard(session, bus);
        return std == null || std.hasDrvStrength(drive);
    }

    public List<Integer> getDriveStrengthsFor(FloorplanSession session, Collection<Signal2> signals) {
        Set<Integer> driveValues = new HashSet<>();
        Set<IOStandard> seenStds = new HashSet<>();
        // Uses the tree the session's netlist API returns for these checks rather than this
        // object.
        SignalTree signalTree = session.getNetlistApi().getSigTree();
        for (Signal2 sig : signals) {
            // A single signal that cannot have an I/O standard, or that has an output termination
            // other than NONE, empties the whole result.
            if (!signalTree.canHaveIoStd(session, sig) || signalTree.getOutTermType(session, sig) != OutTermType.NONE) {
                return new ArrayList<>();
            }
            IOStandard ioStd = signalTree.getIoStandard(session, sig);
            if (ioStd != null && !seenStds.contains(ioStd)) {
                // Adds every drive strength the signal's standard offers on the session's device.
                // For example, standards offering {4, 8} and {8, 12} give [4, 8, 12] after the set
                // removes repeats and the sort orders them ascending.
                for (CommonIterator iter = ioStd.drvStrengthIterFor(session.getPartDevice()); iter.hasNext();) {
                    driveValues.add(iter.next());
                }
            }
        }
        ArrayList<Integer> result = new ArrayList<>(driveValues);
        Collections.sort(result);
        return result;
    }

    public List<Integer> getVohLevelsFor(FloorplanSession session, Collection<Signal2> signals) {
        // Uses the same gating as getDriveStrengthsFor. The values come from the device's legal
        // "VOH" list rather than from each standard, and are sorted ascending.
        Set<Integer> values = new HashSet<>();
        Set<IOStandard> seenStds = new HashSet<>();
        SignalTree signalTree = session.getNetlistApi().getSigTree();
        for (Signal2 sig : signals) {
            if (!signalTree.canHaveIoStd(session, sig) || signalTree.getOutTermType(session, sig) != OutTermType.NONE) {
                return new ArrayList<>();
            }
            if (!seenStds.contains(signalTree.getIoStandard(session, sig))) {
                values.addAll(session.getPartDevice().getLegalValues("VOH"));
            }
        }
        ArrayList<Integer> result = new ArrayList<>(values);
        Collections.sort(result);
        return result;
    }

    public List<Integer> getDelayValuesFor(FloorplanSession session, Collection<Signal2> signals) {
        // The signals are not consulted. The device's legal "DELAY_VALUE_XPHY" values are
        // de-duplicated through the set and sorted ascending.
        Set<Integer> values = new HashSet<>();
        values.addAll(session.getPartDevice().getLegalValues("DELAY_VALUE_XPHY"));
        ArrayList<Integer> result = new ArrayList<>(values);
        Collections.sort(result);
        return result;
    }

    public boolean isBusTypeMatching(FloorplanSession session, SignalBus bus) {
        // With no bus standard the bus matches. An empty bus or a miscreant pair does not match.
        // Otherwise the bus standard must equal the device standard for the signal type of the
        // first bit.
        IOStandard std = getBusIoStandard(session, bus);
        if (std == null) {
            return true;
        }
        if (bus.size() == 0) {
            return false;
        }
        if (isMiscreantPair(bus)) {
            return false;
        }
        // Only the first bit is consulted, and size() is already known to be above zero.
        Signal2 bit = bus.bitIterator().nextBit();
        return std.equals(session.getPartDevice().findIoStd(getIoSignalType(bit)));
    }

    public boolean isBusTypeMismatched(FloorplanSession session, SignalBus bus) {
        // This is not the exact negation of isBusTypeMatching: an empty bus or a miscreant pair
        // gives false from both methods, and a bus without a standard gives false here and true
        // there.
        IOStandard std = getBusIoStandard(session, bus);
        if (std == null) {
            return false; // no default -> matches anything
        }
        if (bus.size() == 0) {
            return false;
        }
        if (isMiscreantPair(bus)) {
            return false;
        }
        Signal2 bit = bus.bitIterator().nextBit();
        return !std.equals(session.getPartDevice().findIoStd(getIoSignalType(bit)));
    }

    public boolean isSlewAllowed(FloorplanSession session, Signal2 signal) {
        // With a resolved standard, hasSlewType is asked even when val is null. The bus version
        // below passes a null slew without asking.
        SlewType val = getSlewType(session, signal);
        IOStandard std = getIoStandard(session, signal);
        return std == null || (std.hasSlewType(val));
    }

    public boolean isBusSlewAllowed(FloorplanSession session, SignalBus bus) {
        // A null slew passes here, unlike isSlewAllowed, so a bus whose bits disagree on slew
        // counts as allowed.
        SlewType val = getBusSlewType(session, bus);
        IOStandard std = getBusIoStandard(session, bus);
        return std == null || val == null || (std.hasSlewType(val));
    }

    public boolean isSlewDefaultMatch(FloorplanSession session, Signal2 signal) {
        // When the standard has a default slew, the value must equal it. When it has none, the
        // value must be null. For example, default S with value S gives true, and no default with
        // value S gives false.
        SlewType val = getSlewType(session, signal);
        IOStandard std = getIoStandard(session, signal);
        SlewType expected = std != null ? std.getDefaultSlewType() : null;
        return std == null || (expected != null ? expected.equals(val) : val == null);
    }

    public boolean isBusSlewDefaultMatch(FloorplanSession session, SignalBus bus) {
        // The bus form of isSlewDefaultMatch, using the bus-level slew and standard; no resolved
        // standard gives true.
        SlewType val = getBusSlewType(session, bus);
        IOStandard std = getBusIoStandard(session, bus);
        SlewType expected = std != null ? std.getDefaultSlewType() : null;
        return std == null || (expected != null ? expected.equals(val) : val == null);
    }

    public List<SlewType> getSlewTypesFor(FloorplanSession session, Collection<Signal2> signals) {
        // The LinkedHashSet keeps slew types in the order they are first met rather than sorting
        // them. The same gating as getDriveStrengthsFor returns an empty list for any unsuitable
        // signal.
        LinkedHashSet<SlewType> slewValues = new LinkedHashSet<>();
        Set<IOStandard> seenStds = new HashSet<>();
        SignalTree signalTree = session.getNetlistApi().getSigTree();
        for (Signal2 sig : signals) {
            if (!signalTree.canHaveIoStd(session, sig) || signalTree.getOutTermType(session, sig) != OutTermType.NONE) {
                return new ArrayList<>();
            }
            IOStandard ioStd = signalTree.getIoStandard(session, sig);
            if (ioStd != null && !seenStds.contains(ioStd)) {
                for (SlewType.SlewTypeIter iter = ioStd.slewTypeIter(); iter.hasNext();) {
                    slewValues.add(iter.next());
                }
            }
        }
        return new ArrayList<>(slewValues);
    }

    public boolean isPullTypeDefaultMatch(FloorplanSession session, Signal2 signal) {
        // The expected pull type is the standard's termination. A standard without one expects no
        // pull type, and a signal without a resolved standard always matches.
        PullType val = getPullType(session, signal);
        IOStandard std = getIoStandard(session, signal);
        PullType expected = std != null ? std.getTermination() : null;
        return std == null || (expected != null ? expected.equals(val) : val == null);
    }

    public boolean isBusPullDefaultMatch(FloorplanSession session, SignalBus bus) {
        // Same as isPullTypeDefaultMatch for the bus; a bus whose bits disagree has a null pull
        // type.
        PullType val = getBusPullType(session, bus);
        IOStandard std = getBusIoStandard(session, bus);
        PullType expected = std != null ? std.getTermination() : null;
        return std == null || (expected != null ? expected.equals(val) : val == null);
    }

    // ======================== DIFF PAIRS ====================
    /* is the bus the negative half of a perfect diff pair */
    public boolean isNegativePairBus(SignalBus bus) {
        // Each diff-pair query creates a new native report and analyses the bus again, so asking
        // several of these questions about one bus repeats the analysis each time.
        DiffPairReport report = analyzeBus(bus);
        return report.getDiagnosis() == DiffPairDiagnosis.PERFECT_DIFFPAIR && report.getAnalyzedDiffPairType() == DiffPairType.NEG;
    }

    /* is the bus the positive half of a perfect diff pair */
    public boolean isPositivePairBus(SignalBus bus) {
        DiffPairReport report = analyzeBus(bus);
        return report.getDiagnosis() == DiffPairDiagnosis.PERFECT_DIFFPAIR && report.getAnalyzedDiffPairType() == DiffPairType.POS;
    }

    public boolean isPerfectPair(SignalBus bus) {
        // PERFECT_DIFFPAIR is one of four diagnoses. isMiscreantPair and isNotDiffPair test two of
        // the others, and UNKNOWN satisfies none of the three.
        return analyzeBus(bus).getDiagnosis() == DiffPairDiagnosis.PERFECT_DIFFPAIR;
    }

    public boolean isMiscreantPair(SignalBus bus) {
        return analyzeBus(bus).getDiagnosis() == DiffPairDiagnosis.MISCREANT_DIFFPAIR;
    }

    public boolean isNotDiffPair(SignalBus bus) {
        return analyzeBus(bus).getDiagnosis() == DiffPairDiagnosis.NO_DIFFPAIR;
    }

    public SignalBus getPairPartner(SignalBus bus) {
        // The partner comes from the report, and a zero partner handle gives null.
        return analyzeBus(bus).getPerfectPartner();
    }

    /* the positive bus of the perfect diff pair that given bus belongs to, null if not a perfect pair */
    public SignalBus getPositivePairBus(SignalBus bus) {
        // The bus itself is returned when it is the positive half. For example, the negative half
        // of a perfect pair returns its partner, and a bus that is not a perfect pair returns
        // null.
        DiffPairReport report = analyzeBus(bus);
        if (report.getDiagnosis() != DiffPairDiagnosis.PERFECT_DIFFPAIR) {
            return null;
        }
        if (report.getAnalyzedDiffPairType() == DiffPairType.POS) {
            return bus;
        }
        return report.getPerfectPartner();
    }

    public ArrayList<Signal2> getSignals() {
        // Walks the flat signal iterator of the root and builds a new list on every call. getRoot
        // must not be null here.
        ArrayList<Signal2> signals = new ArrayList<>();
        SignalIterator iter = getRoot().createFlatSignalIter();
        while (iter.hasNext()) {
            signals.add(iter.next());
        }
        return signals;
    }

    /** All ports of the tree, as getSignals gives them, in a native list. */
    public PortIterator getPortList() {
        // Wraps a fresh getSignals list in a PortIterator, so later changes to the tree are not
        // reflected in it.
        return new PortIterator(getSignals());
    }

    /** Same as getPortList. */
    public PortIterator getSignalSet() {
        return getPortList();
    }

    public List<SignalBus> getBuses() {
        // Every bit of a bus reaches this loop, so the LinkedHashSet keeps each bus once, in the
        // order its first bit appears.
        LinkedHashSet<SignalBus> buses = new LinkedHashSet<>();
        for (Signal2 signal : getSignals()) {
            if (signal.isBusBit()) {
                buses.add(getBusOfBit(signal));
            }
        }
        return new ArrayList<>(buses);
    }

    /* first "interface_<n>" name not used by an interface */
    public String getUniqueInterfaceName() {
        // Probes interface_1, interface_2 and so on, with one native lookup per probe. For
        // example, if interface_1 and interface_2 exist, interface_3 is returned. Only interfaces
        // are checked, not signals or buses.
        String prefix = "interface_";
        int index = 1;
        while (true) {
            String name = prefix + index;
            if (findSignalInterface(name) == null) {
                return name;
            }
            index++;
        }
    }

    /* first "port_<n>" name not used by a signal or bus */
    public String getUniquePortName() {
        // A name counts as taken when a signal or a bus has it, so a bus named port_1 makes this
        // return port_2 or later.
        String prefix = "port_";
        int index = 1;
        while (true) {
            String name = prefix + index;
            if (findSignal(name) == null && findSignalBus(name) == null) {
                return name;
            }
            index++;
        }
    }

    public String getBoardPartPin(Signal2 signal, FloorplanSession session) {
        // An empty name from the native side is turned into null so callers only need a null
        // check.
        String pin = signali.SigTree_getBoardPartPin(handle, signal.getPointer(), session.getPointer());
        return pin.isEmpty() ? null : pin;
    }

    public String getBoardPartIfc(SignalInterface iface, FloorplanSession session) {
        // Same empty-to-null mapping as getBoardPartPin, for an interface.
        String ifc = signali.SigTree_getBoardPartIfc(handle, iface.getPointer(), session.getPointer());
        return ifc.isEmpty() ? null : ifc;
    }

    public boolean canProhibit(FloorplanSession session, PackagePin pin) {
        // A pin without a site gives false before the native call is made.
        return pin.getSite() != null && signali.SigTree_canProhibit(handle, session.getPointer(), pin.getPointer());
    }

    public Collection<IOBank> getBanksOf(FloorplanSession session, Object obj) {
        // Pins without a bank are skipped. The HashSet keeps each bank once, in no defined order.
        Set<IOBank> banks = new HashSet<>();
        for (PackagePin pin : session.getPackagePinsOf(obj)) {
            IOBank bank = pin.getBank();
            if (bank != null) {
                banks.add(bank);
            }
        }
        return banks;
    }

    /* common bank of the placed bus bits, null if they differ */
    public IOBank getBusBank(SignalBus bus, FloorplanSession session) {
        // Unplaced bits are skipped. The first placed bit seeds the bank, and any different bank
        // returns null. For example, bits in bank A, unplaced, and bank A give A; A and B give
        // null; a bus with no placed bit gives null.
        IOBank common = null;
        for (Signal2 bit : bus.getBits()) {
            PackagePin pin = findPackagePin(session, bit);
            if (pin != null) {
                IOBank bank = pin.getBank();
                if (common == null) {
                    common = bank;
                } else if (!common.equals(bank)) {
                    return null;
                }
            }
        }
        return common;
    }

    public int getSignalCount() {
        // Counted on the native side through the root, without building the getSignals list.
        return getRoot().getSignalCount();
    }

    public boolean isEmpty() {
        return getSignalCount() == 0;
    }

    public ArrayList<String> getPhaseNames(FloorplanSession session) {
        // Signals without a phase name add the "(default)" label. names.contains keeps each name
        // once. The final sort uses String order, so the label's position depends on how its
        // characters compare with the other names.
        ArrayList<String> names = new ArrayList<>();
        SignalIterator iter = getRoot().createFlatSignalIter();
        while (iter.hasNext()) {
            String name = getPhaseName(session, iter.next());
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        Collections.sort(names);
        return names;
    }

    /* diagnosis of bus wrt diff pairs */
    private enum DiffPairDiagnosis {

        /**
         * Each code is fetched from the native side when the enum is first loaded.
         */
        UNKNOWN(signali.get_BusReport_BR_UNKNOWN()), NO_DIFFPAIR(signali.get_BusReport_BR_NO_DP()),
        MISCREANT_DIFFPAIR(signali.get_BusReport_BR_CRAZY_DP()),
        PERFECT_DIFFPAIR(signali.get_BusReport_BR_PERFECT_DP());

        private int code;

        /**
         * Enum.valueOf throws IllegalArgumentException for a name that is not a constant, unlike
         * fromCode, which falls back.
         */
        public static DiffPairDiagnosis fromName(String name) {
            return Enum.valueOf(DiffPairDiagnosis.class, name);
        }

        DiffPairDiagnosis(int c) {
            code = c;
        }

        public int getId() {
            return code;
        }

        /**
         * Searches the values in declaration order. A code that matches no constant gives UNKNOWN
         * rather than null, so callers comparing against PERFECT_DIFFPAIR get false.
         */
        public static DiffPairDiagnosis fromCode(int code) {
            for (DiffPairDiagnosis dpd : DiffPairDiagnosis.values()) {
                if (dpd.code == code) {
                    return dpd;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * A non-static inner class, because its constructor needs the enclosing tree's pointer to
     * create the native report.
     */
    private class DiffPairReport extends OwnedWrapper {

        public DiffPairReport() {
            // The report is created against this tree, and true is passed to OwnedWrapper, which
            // calls releaseNative to delete it.
            super(signali.new_BusReport(SignalTree.this.getPointer()), true);
        }

        @Override
        public void releaseNative() {
            // Deletes the native report that the constructor created.
            signali.delete_BusReport(handle);
        }

        public DiffPairDiagnosis getDiagnosis() {
            return DiffPairDiagnosis.fromCode(signali.BusReport_getDiagnosis(handle));
        }

        public SignalBus getPerfectPartner() {
            // Zero means the analysed bus has no perfect partner, and null is returned.
            long partnerHandle = signali.BusReport_getPerfectPartner(handle);
            if (partnerHandle == 0) {
                return null;
            }
            return new SignalBus(partnerHandle);
        }

        public DiffPairType getAnalyzedDiffPairType() {
            return DiffPairType.fromCode(signali.BusReport_getAnalyzedDPT(handle));
        }
    }

    /**
     * diagnosis of a signal bus
     */
    private DiffPairReport analyzeBus(SignalBus bus) {
        // The report has to exist before the analysis, because the native analysis writes its
        // diagnosis into the report's pointer.
        DiffPairReport report = new DiffPairReport();
        signali.HASGUtils_analyzeBus(bus.getPointer(), report.getPointer());
        return report;
    }

    //===================================
    //========== PHASE NAME ==========
    //===================================
    //USER COLUMNS
    public int getUserColCount(FloorplanSession session) {
        // Counts the user columns the native side holds for this session. getUserColumnCount
        // forwards here.
        return signali.SigTree_getUserColCount(handle, session.getPointer());
    }

    public NameIterator getUserColNameIter(FloorplanSession session) {
        // Wraps a native name iterator. getUserColumnNames, getNameIterator and
        // getUserAttributeNames all return this result.
        long p = signali.SigTree_createUserColNameIter(handle, session.getPointer());
        return new NameIterator(p);
    }

    public boolean hasUserCol(FloorplanSession session, String name) {
        return signali.SigTree_hasUserCol(handle, session.getPointer(), name);
    }

    public String getUserColValue(FloorplanSession session, String name, PackagePin pin) {
        // Reads the value of the named user column for one package pin.
        return signali.SigTree_getUserColValue(handle, session.getPointer(), name, pin.getPointer());
    }

    public boolean hasPhaseName(FloorplanSession session, Signal2 signal) {
        return signali.SigTree_hasPhaseName(handle, session.getPointer(), signal.getPointer());
    }

    /**
     * A signal without a phase name gives the display label directly. A stored "default", in any
     * case, is normalized to that same label, so both appear as "(default)".
     */
    public String getPhaseName(FloorplanSession session, Signal2 signal) {
        if (!hasPhaseName(session, signal)) // NO VAL
        {
            return DEFAULT_LABEL;
        }

        return normalizePhaseName(signali.SigTree_getPhaseName(handle, session.getPointer(), signal.getPointer()));
    }

    public String getBusPhaseName(FloorplanSession session, SignalBus bus) {
        // Names come from getPhaseName, so default names are already normalized. Any difference
        // between bits returns null, and an empty bus gives normalizePhaseName(null), which is
        // null.
        String common = null;
        for (BitIterator iter = bus.bitIterator(); iter.hasNext();) {
            Signal2 signal = iter.nextBit();
            String name = getPhaseName(session, signal);
            if (common == null) {
                common = name;
            } else if (!common.equals(name)) {
                return null;
            }
        }
        return normalizePhaseName(common);
    }

    public static boolean isDefaultPhaseName(String name) {
        // Matches the exact display label, or "default" ignoring case. A null name throws, which
        // normalizePhaseName avoids by checking for null first.
        return name.equals(DEFAULT_LABEL) || name.equalsIgnoreCase(DEFAULT_NAME);
    }

    private String normalizePhaseName(String name) {
        // Null and non-default names pass through unchanged, and every default spelling becomes
        // "(default)".
        if (name == null || !isDefaultPhaseName(name)) {
            return name;
        }
        return DEFAULT_LABEL;
    }

    //========== In Term ==========
    public boolean isInTermSupported(FloorplanSession session, IOStandard ioStd, Terminal.Direction dir) {
        // A null direction passes the direction test. Only IN and INOUT directions are accepted,
        // and the device must support input terminations at all. For example, OUT gives false, and
        // a null direction with a null standard on a supporting device gives true.
        if ((dir != null && dir != Terminal.Direction.IN && dir != Terminal.Direction.INOUT)
                || !session.getPartDevice().supportsInTerms()) {
            return false;
        }
        // A null standard passes without a native call. Otherwise the session decides whether the
        // standard supports input termination.
        return (ioStd == null) || signali.SigTree_supportsInTerm(session.getPointer(), ioStd.getPointer());
    }

    boolean canHaveInTermType(FloorplanSession session, Signal2 sig) {
        return signali.SigTree_canHaveInTermType(this.getPointer(), session.getPointer(), sig.getPointer());
    }

    //======== out term ===========
    public boolean isOutTermSupported(FloorplanSession session, IOStandard ioStd, Terminal.Direction dir) {
        // This mirrors isInTermSupported: OUT and INOUT pass, or a null direction, and the device
        // must support output terminations.
        if ((dir != null && dir != Terminal.Direction.OUT && dir != Terminal.Direction.INOUT)
                || !session.getPartDevice().supportsOutTerms()) {
            return false;
        }
        return (ioStd == null) || signali.SigTree_supportsOutTerm(session.getPointer(), ioStd.getPointer());
    }

    boolean canHaveOutTermType(FloorplanSession session, Signal2 sig) {
        return signali.SigTree_canHaveOutTermType(this.getPointer(), session.getPointer(), sig.getPointer());
    }

    //======================
    //===== FPLAN ATTRS
    //======================
    public boolean isInFloorplan(FloorplanSession session, Signal2 sig) {
        // A signal counts as in the floorplan when the session's floorplan constraints hold a
        // constraint on its terminal.
        return session.getFloorplanConstraints().hasConstraint(sig.getTerminal());
    }

    public Collection<Signal2> filterFloorplanSignals(FloorplanSession session, Object selection) {
        // Expands the selection through the session and keeps signals whose terminal is
        // constrained. The result is a HashSet, so order is lost.
        Collection<Signal2> signals = this.listSignalsOf(session, selection);
        Set<Signal2> floorplanSignals = new HashSet<>();
        for (Signal2 signal : signals) {
            if (session.getFloorplanConstraints().hasConstraint(signal.getTerminal())) {
                floorplanSignals.add(signal);
            }
        }
        return floorplanSignals;
    }

    /**
     * Results are appended to the caller's lists, which are not cleared. Child interfaces are
     * handled first by recursion, then this interface's buses, then its loose signals.
     */
    public void collectSlewViolations(FloorplanSession session, SignalInterface iface, ArrayList<SignalBus> buses, ArrayList<Signal2> signals) {
        // go through child interfaces
        for (SigIfcIter iter = iface.createSigIfcIter(); iter.hasNext();) {
            SignalInterface nextIf = iter.nextInterface();
            collectSlewViolations(session, nextIf, buses, signals);
        }
        // now go through this interface's buses
        for (SignalBusIter bIter = iface.createSigBusIter(); bIter.hasNext();) {
            SignalBus bus = bIter.nextSignal();
            // A bus is reported whole only when it both misses its default slew and is not
            // allowed. Otherwise its bits are checked one by one, so a bus passing at bus level
            // can still report single bits.
            if (!isBusSlewDefaultMatch(session, bus) && !isBusSlewAllowed(session, bus)) {
                buses.add(bus);
            } else {
                // so go through the bus's signals individually
                for (Signal2 sig : bus.getBits()) {
                    if (!isSlewDefaultMatch(session, sig) && !isSlewAllowed(session, sig)) {
                        signals.add(sig);
                    }
                }
            }
        }
        // go through individual signals
        for (SignalIterator sigIter = iface.createSignalIter(); sigIter.hasNext();) {
            Signal2 sig = sigIter.next();
            // A signal counts as a violation only when neither the default-match nor the allowed
            // check passes.
            if (!isSlewDefaultMatch(session, sig) && !isSlewAllowed(session, sig)) {
                signals.add(sig);
            }
        }
    }

    public Collection<Signal2> filterNotMatchingIoStd(FloorplanSession session, Collection<Signal2> signals) {
        // The filter methods return null rather than an empty collection when nothing is filtered.
        // groupByAttribute checks for null before using the result.
        Collection<Signal2> filtered = new ArrayList<>();
        for (Signal2 signal : signals) {
            if (!canMatchIoStd(session, signal)) {
                filtered.add(signal);
            }
        }
        return filtered.isEmpty() ? null : filtered;
    }

    public boolean canMatchIoStd(FloorplanSession session, Signal2 signal) {
        // A signal without a resolved standard always passes. Otherwise the session decides
        // whether this one signal can match the standard's family.
        IOStandard std = getIoStandard(session, signal);
        return std == null || session.canMatchFamily(Collections.singleton(signal), std);
    }

    public boolean allSignalsMatchIoStd(FloorplanSession session, SignalBus bus) {
        // The loop condition stops at the first bit that cannot match; an empty bus gives true.
        boolean canMatch = true;
        for (BitIterator iter = bus.bitIterator(); canMatch && iter.hasNext();) {
            canMatch = canMatchIoStd(session, iter.nextBit());
        }
        return canMatch;
    }

    public Collection<Signal2> filterDriveNotAllowed(FloorplanSession session, Collection<Signal2> signals) {
        // Keeps signals whose drive is not among the strengths their standard offers; null when
        // none qualify.
        Collection<Signal2> filtered = new ArrayList<>();
        for (Signal2 signal : signals) {
            if (!isDriveStrengthAllowed(session, signal)) {
                filtered.add(signal);
            }
        }
        return filtered.isEmpty() ? null : filtered;
    }

    public Collection<Signal2> filterVohSet(FloorplanSession session, Collection<Signal2> signals) {
        // Any signal with a VOH value is kept, and null is returned when no signal has one.
        Collection<Signal2> filtered = new ArrayList<>();
        for (Signal2 signal : signals) {
            if (!isVohUnset(session, signal)) {
                filtered.add(signal);
            }
        }
        return filtered.isEmpty() ? null : filtered;
    }

    public Collection<Signal2> filterSlewNotAllowed(FloorplanSession session, Collection<Signal2> signals) {
        // Keeps signals failing isSlewAllowed, which includes signals with a standard but no slew
        // when hasSlewType(null) is false.
        Collection<Signal2> filtered = new ArrayList<>();
        for (Signal2 signal : signals) {
            if (!isSlewAllowed(session, signal)) {
                filtered.add(signal);
            }
        }
        return filtered.isEmpty() ? null : filtered;
    }

    /**
     * Same traversal as collectSlewViolations. A violation needs both the valid-default and the
     * allowed drive checks to fail.
     */
    public void collectDriveViolations(FloorplanSession session, SignalInterface iface, ArrayList<SignalBus> buses, ArrayList<Signal2> signals) {
        // go through child interfaces
        for (SigIfcIter iter = iface.createSigIfcIter(); iter.hasNext();) {
            SignalInterface nextIf = iter.nextInterface();
            collectDriveViolations(session, nextIf, buses, signals);
        }
        // now go through this interface's buses
        for (SignalBusIter bIter = iface.createSigBusIter(); bIter.hasNext();) {
            SignalBus bus = bIter.nextSignal();
            if (!isBusDriveStrengthValid(session, bus) && !isBusDriveStrengthAllowed(session, bus)) {
                buses.add(bus);
            } else {
                // so go through the bus's signals individually
                for (Signal2 sig : bus.getBits()) {
                    if (!isDriveStrengthValid(session, sig) && !isDriveStrengthAllowed(session, sig)) {
                        signals.add(sig);
                    }
                }
            }
        }
        // go through individual signals
        for (SignalIterator sigIter = iface.createSignalIter(); sigIter.hasNext();) {
            Signal2 sig = sigIter.next();
            if (!isDriveStrengthValid(session, sig) && !isDriveStrengthAllowed(session, sig)) {
                signals.add(sig);
            }
        }
    }

    public Object commonVRef(FloorplanSession session, Collection<Signal2> signals) {
        // Signals without a standard, or whose standard has no VRef, contribute null. While common
        // is null the next value re-seeds it. For example, null, 0.9, 0.9 give 0.9, and 0.9 then
        // null gives "(Multiple)". That literal equals MULTIPLE_VALUES.
        Float common = null;
        for (Signal2 signal : signals) {
            IOStandard std = getIoStandard(session, signal);
            Float vref = std != null && std.hasVRef() ? std.getVRef() : null;
            if (common == null) {
                common = vref;
            } else if (!common.equals(vref)) {
                return "(Multiple)";
            }
        }
        return common;
    }

    public Map<ObjectType2, Collection<SelectableObject>> groupByObjectType(Map<Signal2.Attribute, Collection<Signal2>> violations) {
        // Bus bits are replaced by their bus and other signals are kept as ports. The sets remove
        // repeats across attributes. A category is put in the map only when it is non-empty.
        Set<Signal2> sigs = new HashSet<>();
        Set<SignalBus> buses = new HashSet<>();

        for (Collection<Signal2> signals : violations.values()) {
            for (Signal2 sig : signals) {
                SignalBus bus = getBusOfBit(sig);
                if (bus != null) {
                    buses.add(bus);
                } else {
                    sigs.add(sig);
                }
            }
        }
        Map<ObjectType2, Collection<SelectableObject>> result = new HashMap<>();
        if (!sigs.isEmpty()) {
            // The double cast views the signal set as a collection of SelectableObject without
            // copying it.
            result.put(ObjectType.PORT, (Collection<SelectableObject>) (Collection<?>) sigs);
        }
        if (!buses.isEmpty()) {
            result.put(ObjectType.PORT_BUS, (Collection<SelectableObject>) (Collection<?>) buses);
        }
        return result;
    }

    public Map<Signal2.Attribute, Collection<Signal2>> groupByAttribute(FloorplanSession session, Collection<Signal2> signals) {
        // Each of the four attributes gets a bucket only when its filter finds violations. A
        // missing key therefore means no violation for that attribute.
        Map<Signal2.Attribute, Collection<Signal2>> constraintViolations = new HashMap<>();

        // =======Get I/O standard entries that don't match===================
        Collection<Signal2> ioViolations = filterNotMatchingIoStd(session, signals);
        if (ioViolations != null && !ioViolations.isEmpty()) {
            // The map starts empty, so this lookup always finds nothing and a new HashSet bucket
            // is made.
            Collection<Signal2> bucket = constraintViolations.get(Signal2.Attribute.IOSTANDARD);
            if (bucket == null) {
                constraintViolations.put(Signal2.Attribute.IOSTANDARD, bucket = new HashSet<>());
            }
            bucket.addAll(ioViolations);
        }

        // ===========Get drive strength entries that are not allowed==========
        Collection<Signal2> driveViolations = filterDriveNotAllowed(session, signals);
        if (driveViolations != null && !driveViolations.isEmpty()) {
            Collection<Signal2> bucket = constraintViolations.get(Signal2.Attribute.DRIVE);
            if (bucket == null) {
                constraintViolations.put(Signal2.Attribute.DRIVE, bucket = new HashSet<>());
            }
            bucket.addAll(driveViolations);
        }

        // ===========Get signals with Voh set==========
        Collection<Signal2> vohViolations = filterVohSet(session, signals);
        if (vohViolations != null && !vohViolations.isEmpty()) {
            Collection<Signal2> bucket = constraintViolations.get(Signal2.Attribute.VOH);
            if (bucket == null) {
                constraintViolations.put(Signal2.Attribute.VOH, bucket = new HashSet<>());
            }
            bucket.addAll(vohViolations);
        }

        // ===========Get slew entries that are not allowed==========
        Collection<Signal2> slewViolations = filterSlewNotAllowed(session, signals);
        if (slewViolations != null && !slewViolations.isEmpty()) {
            Collection<Signal2> bucket = constraintViolations.get(Signal2.Attribute.SLEW);
            if (bucket == null) {
                constraintViolations.put(Signal2.Attribute.SLEW, bucket = new HashSet<>());
            }
            bucket.addAll(slewViolations);
        }

        return constraintViolations;
    }

    public Collection<Signal2> expandToSignals(Collection<? extends SelectableObject> objects) {
        // Interfaces expand to their flat signals and buses to their bits; objects of any other
        // type are ignored. The HashSet removes overlaps, such as a bus selected together with one
        // of its own bits.
        Set<Signal2> signals = new HashSet<>();
        for (SelectableObject obj : objects) {
            if (obj instanceof SignalInterface) {
                SignalInterface iface = (SignalInterface) obj;
                signals.addAll(iface.getFlatSignalCollection());
            } else if (obj instanceof SignalBus) {
                SignalBus bus = (SignalBus) obj;
                signals.addAll(bus.getBits());
            } else if (obj instanceof Signal2) {
                signals.add((Signal2) obj);
            }
        }
        return signals;
    }

    public List<Signal2> listSignalsOf(FloorplanSession session, Object obj) {
        // The session decides how the object expands into signals. The many signal-listing aliases
        // and getMovablePorts build on it.
        return session.collectSignals(obj);
    }

    //=====================================================
    //=============== LOOKUPS BY NAME AND OBJECT =========
    //=====================================================
    /** Same as findSignal. */
    public Signal2 findByName(String name) {
        return findSignal(name);
    }

    /** Same as findSignal. */
    public Signal2 findSignalByName(String name) {
        return findSignal(name);
    }

    /** Same as findSignal. */
    public Signal2 portByName(String name) {
        return findSignal(name);
    }

    /** Same as findSignalBus. */
    public SignalBus findBus(String name) {
        return findSignalBus(name);
    }

    /** Same as findSignalBus. */
    public SignalBus findBusByName(String name) {
        return findSignalBus(name);
    }

    /** Same as findSignalBus. */
    public SignalBus busByName(String name) {
        return findSignalBus(name);
    }

    /** The bus of this tree that has the name of the given bus. */
    public SignalBus findMatchingBus(SignalBus bus) {
        // Matches by name only, so a bus from another tree resolves to this tree's bus of the same
        // name, or null.
        return findSignalBus(bus.getName());
    }

    /** Same as findSignalInterface. */
    public SignalInterface interfaceByName(String name) {
        return findSignalInterface(name);
    }

    /** Same as getBusOfBit. */
    public SignalBus busOf(Signal2 signal) {
        return getBusOfBit(signal);
    }

    /** Same as getBusOfBit. */
    public SignalBus getBus(Signal2 signal) {
        return getBusOfBit(signal);
    }

    /** Same as findSignal. */
    public Signal2 getSignal(String name) {
        return findSignal(name);
    }

    /** Same as getSignalOfTerminal. */
    public Signal2 getSignal(Terminal terminal) {
        return getSignalOfTerminal(terminal);
    }

    /** Same as getSignalOfTerminal. */
    public Signal2 signalFor(Terminal terminal) {
        return getSignalOfTerminal(terminal);
    }

    /** Same as getSignalOfTerminal. */
    public Signal2 signalOf(Terminal terminal) {
        return getSignalOfTerminal(terminal);
    }

    /** Same as getSignalOfTerminal. */
    public SelectableObject mapTerminal(Terminal terminal) {
        return getSignalOfTerminal(terminal);
    }

    /** The net the terminal connects to. */
    public SelectableObject findNet(Terminal terminal) {
        // Asks the terminal for its net directly; the tree is not involved.
        return terminal.getNet();
    }

    /** Same as findNet. */
    public SelectableObject getNetFor(Terminal terminal) {
        return findNet(terminal);
    }

    /** The port signals of the terminals, in order; terminals without a signal are left out. */
    public ArrayList<Signal2> getPorts(List<? extends Terminal> terminals) {
        // Same as getSignalsOfTerminals, but accepts any List of Terminal subtypes.
        ArrayList<Signal2> signals = new ArrayList<>(terminals.size());
        for (Terminal terminal : terminals) {
            Signal2 sig = getSignalOfTerminal(terminal);
            if (sig != null) {
                signals.add(sig);
            }
        }
        return signals;
    }

    /** Same as getSignals. */
    public ArrayList<Signal2> getAllSignals() {
        return getSignals();
    }

    /** Same as getSignals. */
    public ArrayList<Signal2> getAllPorts() {
        return getSignals();
    }

    /** Same as getSignals. */
    public ArrayList<Signal2> getPorts() {
        return getSignals();
    }

    /** Same as listSignalsOf. */
    public List<Signal2> getSignals(FloorplanSession session, Object obj) {
        return listSignalsOf(session, obj);
    }

    /** Same as listSignalsOf. */
    public List<Signal2> findSignals(FloorplanSession session, Object obj) {
        return listSignalsOf(session, obj);
    }

    /**
     * The signals at the object: those placed on it for a package pin, else the signals the object
     * stands for.
     */
    public Collection<Signal2> getSignalsAt(FloorplanSession session, Object obj) {
        if (obj instanceof PackagePin) {
            // A package pin gives the signals placed on it rather than the signals the session
            // expands it into.
            return getSignalsOfPin(session, (PackagePin) obj).toList();
        }
        return listSignalsOf(session, obj);
    }

    /** Same as getSignalsAt. */
    public Collection<Signal2> getPlacedPorts(FloorplanSession session, Object obj) {
        return getSignalsAt(session, obj);
    }

    /** Same as getSignalsAt. */
    public Collection<Signal2> getRelatedSignals(FloorplanSession session, Object obj) {
        return getSignalsAt(session, obj);
    }

    /** The signals of the objects whose placement is not fixed. */
    public List<Signal2> getMovablePorts(FloorplanSession session, Object obj) {
        List<Signal2> movable = new ArrayList<>();
        for (Signal2 sig : listSignalsOf(session, obj)) {
            // Fixed signals are left out, and the result keeps the order listSignalsOf gives.
            if (!sig.isFixed()) {
                movable.add(sig);
            }
        }
        return movable;
    }

    /** The memory controllers of the design. */
    public List<Signal> listSignals(FloorplanSession session) {
        List<Signal> controllers = new ArrayList<>();
        // Copies the controllers of getControllers into a new list in iteration order.
        for (Signal controller : getControllers(session)) {
            controllers.add(controller);
        }
        return controllers;
    }

    /** The port signals of the memory interfaces. */
    public List<Signal2> getMigPorts(FloorplanSession session) {
        return getMemorySignals(session).toList();
    }

    /** Same as isMigSignal. */
    public boolean isMigPort(Signal2 signal) {
        return isMigSignal(signal);
    }

    //=====================================================
    //=============== INTERFACES =========================
    //=====================================================
    /** Same as getRoot: the interface that holds every port. */
    public SignalInterface getRootInterface() {
        return getRoot();
    }

    /** Same as getRoot. */
    public SignalInterface getTopInterface() {
        return getRoot();
    }

    /** Same as getRoot. */
    public SignalInterface getDefaultInterface() {
        return getRoot();
    }

    /** Same as getRoot. */
    public SignalInterface getInterfaceTree() {
        return getRoot();
    }

    /** The name a new interface starts with: the first free interface name. */
    public String getNameValidator() {
        return getUniqueInterfaceName();
    }

    /** Same as getBoardPartIfc. */
    public String getBoardInterface(SignalInterface iface, FloorplanSession session) {
        return getBoardPartIfc(iface, session);
    }

    /** Same as getBoardPartIfc. */
    public String getBoardPartInterface(SignalInterface iface, FloorplanSession session) {
        return getBoardPartIfc(iface, session);
    }

    /** Same as getBoardPartPin. */
    public String getBoardPin(Signal2 signal, FloorplanSession session) {
        return getBoardPartPin(signal, session);
    }

    /** Whether the name is reserved and may not be given to a port. */
    public static boolean isReservedName(String name) {
        return signali.SigTree_isReservedName(name);
    }

    //=====================================================
    //=============== DIFFERENTIAL PAIRS =================
    //=====================================================
    /** Same as getDiffPairType. */
    public DiffPairType diffPairType(Signal2 signal) {
        return getDiffPairType(signal);
    }

    /** Same as getDiffPairType. */
    public DiffPairType diffPairTypeOf(Signal2 signal) {
        return getDiffPairType(signal);
    }

    /** Same as getDiffPairType. */
    public DiffPairType pairType(Signal2 signal) {
        return getDiffPairType(signal);
    }

    /** Same as getDiffPairType. */
    public DiffPairType getDiffPairPolarity(Signal2 signal) {
        return getDiffPairType(signal);
    }

    /** Same as getDiffPairSignal. */
    public Signal2 diffPartner(Signal2 signal) {
        return getDiffPairSignal(signal);
    }

    /** Same as getDiffPairSignal. */
    public Signal2 getDiffPartner(Signal2 signal) {
        return getDiffPairSignal(signal);
    }

    /** Same as getDiffPairSignal. */
    public Signal2 getDiffPairPartner(Signal2 signal) {
        return getDiffPairSignal(signal);
    }

    /** Same as getDiffPairSignal. */
    public Signal2 partnerOf(Signal2 signal) {
        return getDiffPairSignal(signal);
    }

    /** Same as isPositiveDiff. */
    public boolean isPositive(Signal2 signal) {
        return isPositiveDiff(signal);
    }

    /** Same as isPositiveDiff. */
    public boolean isPositiveSide(Signal2 signal) {
        return isPositiveDiff(signal);
    }

    /** Same as isNegativePairBus. */
    public boolean isNegativeSide(SignalBus bus) {
        return isNegativePairBus(bus);
    }

    /** Same as getPairPartner. */
    public SignalBus getPartnerBus(SignalBus bus) {
        return getPairPartner(bus);
    }

    /** Same as getPairPartner. */
    public SignalBus getDiffPairBus(SignalBus bus) {
        return getPairPartner(bus);
    }

    //=====================================================
    //=============== PLACEMENT ==========================
    //=====================================================
    /** Same as findPackagePin. */
    public PackagePin getPackagePin(FloorplanSession session, Signal2 signal) {
        return findPackagePin(session, signal);
    }

    /** Same as findPackagePin. */
    public PackagePin getPlacedPin(FloorplanSession session, Signal2 signal) {
        return findPackagePin(session, signal);
    }

    /** Same as findPackagePin. */
    public PackagePin findPin(FloorplanSession session, Signal2 signal) {
        return findPackagePin(session, signal);
    }

    /** Same as findPackagePin. */
    public PackagePin findPlacement(FloorplanSession session, Signal2 signal) {
        return findPackagePin(session, signal);
    }

    /** Same as findPackagePin. */
    public PackagePin getPlacementOf(FloorplanSession session, Signal2 signal) {
        return findPackagePin(session, signal);
    }

    /** The pins the signal is placed on and fixed to. */
    public Collection<PackagePin> getFixedPlacements(FloorplanSession session, Signal2 signal) {
        PackagePin pin = findPackagePin(session, signal);
        // At most one pin is returned. An unplaced signal, or a placed one that is not fixed,
        // gives an immutable empty list.
        return (pin != null && signal.isFixed()) ? Collections.singletonList(pin)
                : Collections.<PackagePin>emptyList();
    }

    /** Same as getValidPinsForSignal. */
    public List<PackagePin> getValidSites(FloorplanSession session, Signal2 signal) {
        return getValidPinsForSignal(session, signal);
    }

    /** Same as getValidPinsForSignal. */
    public List<PackagePin> getCompatiblePins(FloorplanSession session, Signal2 signal) {
        return getValidPinsForSignal(session, signal);
    }

    /** Whether some package pin may take the signal. */
    public boolean isPlaceable(FloorplanSession session, Signal2 signal) {
        // Builds the whole valid-pin list just to test whether it is empty.
        return !getValidPinsForSignal(session, signal).isEmpty();
    }

    /** Same as isObjectProhibited. */
    public boolean isProhibited(FloorplanSession session, Object obj) {
        return isObjectProhibited(session, obj);
    }

    /** Same as getBanksOf. */
    public Collection<IOBank> getIOBanks(FloorplanSession session, Object obj) {
        return getBanksOf(session, obj);
    }

    /** Same as getBusBank. */
    public IOBank getBankForSignal(SignalBus bus, FloorplanSession session) {
        return getBusBank(bus, session);
    }

    /** The index of the signal in its bus; null for a scalar port. */
    public Integer getIndex(FloorplanSession session, Signal2 signal) {
        // The session is not used. Any BusBitSignal gives its index.
        return (signal instanceof BusBitSignal) ? ((BusBitSignal) signal).getIndex() : null;
    }

    //=====================================================
    //=============== GROUPS AND BYTES ===================
    //=====================================================
    /** Same as findGroupOfByte, for a byte group. */
    public SignalGroup signalOf(FloorplanSession session, Object byteGroup) {
        // The Object parameter is cast to ByteGroup, so any other type throws a
        // ClassCastException.
        return findGroupOfByte(session, (ByteGroup) byteGroup);
    }

    /** Same as findByteGroupOf. */
    public ByteGroup getByteGroup(FloorplanSession session, SignalGroup group) {
        return findByteGroupOf(session, group);
    }

    /** Same as findByteGroupOf. */
    public ByteGroup getByteGroupOf(FloorplanSession session, SignalGroup group) {
        return findByteGroupOf(session, group);
    }

    /** Same as findByteGroupOf: the byte group the signal group is placed in, or null. */
    public ByteGroup getPlacement(FloorplanSession session, SignalGroup group) {
        // Overloaded with getPlacement(session, ByteGroup), which looks the other way and returns
        // a SignalGroup. The static type of the argument picks the overload.
        return findByteGroupOf(session, group);
    }

    /** The byte groups the groups of the controller are placed in. */
    public List<ByteGroup> getPlacements(FloorplanSession session, Signal controller) {
        List<ByteGroup> placements = new ArrayList<>();
        // Unplaced groups are skipped, so the list can be shorter than the controller's groups
        // while keeping their order.
        for (SignalGroup group : controller.getGroups()) {
            ByteGroup byteGroup = findByteGroupOf(session, group);
            if (byteGroup != null) {
                placements.add(byteGroup);
            }
        }
        return placements;
    }

    /** The package pins the signals of the group are placed on. */
    public List<PackagePin> getPackagePins(FloorplanSession session, SignalGroup group) {
        List<PackagePin> pins = new ArrayList<>();
        // Unplaced signals of the group are skipped, and the pins keep the group's port order.
        for (Signal2 signal : group.getPorts()) {
            PackagePin pin = findPackagePin(session, signal);
            if (pin != null) {
                pins.add(pin);
            }
        }
        return pins;
    }

    //=====================================================
    //=============== USER COLUMNS =======================
    //=====================================================
    /** Same as getUserColCount. */
    public int getUserColumnCount(FloorplanSession session) {
        return getUserColCount(session);
    }

    /** Same as getUserColNameIter: the names of the user columns. */
    public NameIterator getUserColumnNames(FloorplanSession session) {
        return getUserColNameIter(session);
    }

    /** Same as getUserColNameIter. */
    public NameIterator getNameIterator(FloorplanSession session) {
        return getUserColNameIter(session);
    }

    //=====================================================
    //=============== ATTRIBUTE VALUES ===================
    //=====================================================
    /** Same as getDisplayValue. */
    public Object getValue(FloorplanSession session, Object obj, Signal2.Attribute attr) {
        return getDisplayValue(session, obj, attr);
    }

    /** Same as getDisplayValue. */
    public Object getAttribute(FloorplanSession session, Object obj, Signal2.Attribute attr) {
        return getDisplayValue(session, obj, attr);
    }

    /** Same as getDisplayValue. */
    public Object getAttributeValue(FloorplanSession session, Object obj, Signal2.Attribute attr) {
        return getDisplayValue(session, obj, attr);
    }

    /** Same as getDisplayValue. */
    public Object getPropertyValue(FloorplanSession session, Object obj, Signal2.Attribute attr) {
        return getDisplayValue(session, obj, attr);
    }

    /** The I/O standard of the port, as text. */
    public String getAttribute(FloorplanSession session, Signal2 signal) {
        // Overloaded with the three-argument getAttribute, which returns any attribute as an
        // Object. This one always reads IOSTANDARD and turns null into the text "null".
        return String.valueOf(getDisplayValue(session, signal, Signal2.Attribute.IOSTANDARD));
    }

    /** Same as getDefinedValues. */
    public Collection getAssignedValues(FloorplanSession session, Signal2 signal, Signal2.Attribute attr) {
        return getDefinedValues(session, signal, attr);
    }

    /** The values the signals have or default to, each once, in the order met. */
    public Collection<Object> valuesOf(FloorplanSession session, Collection<Signal2> signals, Signal2.Attribute attr) {
        // Each value appears once in the order met, and a null value collection is skipped. For
        // example, signals with {A}, {B} and {A} give [A, B].
        LinkedHashSet<Object> values = new LinkedHashSet<>();
        for (Signal2 signal : signals) {
            Collection<?> own = getDefinedOrDefaultValues(session, signal, attr);
            if (own != null) {
                values.addAll(own);
            }
        }
        return values;
    }

    /** Same as valuesOf. */
    public Collection<Object> getValues(FloorplanSession session, Collection<Signal2> signals, Signal2.Attribute attr) {
        return valuesOf(session, signals, attr);
    }

    /** Same as valuesOf. */
    public Collection<Object> distinctValues(FloorplanSession session, Collection<Signal2> signals, Signal2.Attribute attr) {
        return valuesOf(session, signals, attr);
    }

    /** Whether all the signals have the same single value. */
    public boolean hasSameValue(FloorplanSession session, Collection<Signal2> signals, Signal2.Attribute attr) {
        // Zero or one distinct value counts as the same, so an empty collection and signals with
        // no values both give true.
        return valuesOf(session, signals, attr).size() <= 1;
    }

    /** Same as hasSameValue. */
    public boolean hasCommonValue(FloorplanSession session, Collection<Signal2> signals, Signal2.Attribute attr) {
        return hasSameValue(session, signals, attr);
    }

    /** Whether the signals differ in their values. */
    public boolean hasMixedValues(FloorplanSession session, Collection<Signal2> signals, Signal2.Attribute attr) {
        return !hasSameValue(session, signals, attr);
    }

    /** The value all the signals share, or null when they differ or have none. */
    public Object getCommonValue(FloorplanSession session, Collection<Signal2> signals, Signal2.Attribute attr) {
        Collection<Object> values = valuesOf(session, signals, attr);
        // Only exactly one distinct value is returned. Zero or several give null, so a null result
        // does not tell those two cases apart.
        return values.size() == 1 ? values.iterator().next() : null;
    }

    /** Same as hasDefinedValues. */
    public boolean hasAttribute(FloorplanSession session, Signal2 signal, Signal2.Attribute attr) {
        return hasDefinedValues(session, signal, attr);
    }

    /** Same as hasDefinedValues. */
    public boolean isAssigned(FloorplanSession session, Signal2 signal, Signal2.Attribute attr) {
        return hasDefinedValues(session, signal, attr);
    }

    /** Same as hasDefinedValues. */
    public boolean allSet(FloorplanSession session, Signal2 signal, Signal2.Attribute attr) {
        return hasDefinedValues(session, signal, attr);
    }

    /** Whether every signal has a value defined for the attribute. */
    public boolean allSet(FloorplanSession session, Collection<Signal2> signals, Signal2.Attribute attr) {
        // Stops at the first signal without a defined value; an empty collection gives true.
        for (Signal2 signal : signals) {
            if (!hasDefinedValues(session, signal, attr)) {
                return false;
            }
        }
        return true;
    }

    /** Whether some signal has a value defined for the attribute. */
    public boolean hasAnyValue(FloorplanSession session, Collection<Signal2> signals, Signal2.Attribute attr) {
        // Stops at the first signal with a defined value; an empty collection gives false.
        for (Signal2 signal : signals) {
            if (hasDefinedValues(session, signal, attr)) {
                return true;
            }
        }
        return false;
    }

    /** Same as hasAnyValue. */
    public boolean isPropertySet(FloorplanSession session, Collection<Signal2> signals, Signal2.Attribute attr) {
        return hasAnyValue(session, signals, attr);
    }

    /** Whether the signal's value is set by the user rather than taken from its default. */
    public boolean isOverridden(FloorplanSession session, Signal2 signal, Signal2.Attribute attr) {
        // A value counts as overridden when it is defined and the constraints do not report it as
        // the default.
        return hasDefinedValues(session, signal, attr) && !isDefault(session, signal, attr);
    }

    /** Same as isSupported. */
    public boolean isApplicable(FloorplanSession session, Object obj, Signal2.Attribute attr) {
        return isSupported(session, obj, attr);
    }

    /** Whether the attribute applies to every one of the signals. */
    public boolean isApplicable(FloorplanSession session, Collection<Signal2> signals, Signal2.Attribute attr) {
        // Stops at the first signal for which the attribute is unsupported; an empty collection
        // gives true.
        for (Signal2 signal : signals) {
            if (!isSupported(session, signal, attr)) {
                return false;
            }
        }
        return true;
    }

    /** Same as isValid. */
    public boolean isValidAttribute(FloorplanSession session, Object obj, Signal2.Attribute attr) {
        return isValid(session, obj, attr);
    }

    /** Whether the attribute of the signal may not be changed. */
    public boolean isPropertyLocked(FloorplanSession session, Signal2 signal, Signal2.Attribute attr) {
        // && binds tighter than ||, so this reads as (direction not editable and attr is
        // DIRECTION) or attr unsupported. For an unsupported attribute isDirectionEditable is
        // true, so only the second term decides.
        return !isDirectionEditable(session, signal, attr) && attr == Signal2.Attribute.DIRECTION
                || !isSupported(session, signal, attr);
    }

    /** Whether the attribute is locked for any of the signals. */
    public boolean isReadOnly(FloorplanSession session, Collection<Signal2> signals, Signal2.Attribute attr) {
        // Stops at the first locked signal; an empty collection gives false.
        for (Signal2 signal : signals) {
            if (isPropertyLocked(session, signal, attr)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the I/O standard of every one of the ports may be set. */
    public boolean isIoStandardEditable(FloorplanSession session, Collection<Signal2> signals) {
        // Only support is checked, through isApplicable on IOSTANDARD; locking is not considered.
        return isApplicable(session, signals, Signal2.Attribute.IOSTANDARD);
    }

    /** Same as isIoStandardEditable. */
    public boolean canEditIoStandard(FloorplanSession session, Collection<Signal2> signals) {
        return isIoStandardEditable(session, signals);
    }

    //=====================================================
    //=============== TYPED VALUES =======================
    //=====================================================
    /** Same as getIoStandard. */
    public IOStandard getIOStandard(FloorplanSession session, Signal2 signal) {
        return getIoStandard(session, signal);
    }

    /** Same as getIoStandard. */
    public IOStandard standardOf(FloorplanSession session, Signal2 signal) {
        return getIoStandard(session, signal);
    }

    /** Same as getDriveStrength. */
    public Integer getDrive(FloorplanSession session, Signal2 signal) {
        return getDriveStrength(session, signal);
    }

    /** Same as getSlewType. */
    public SlewType getSlew(FloorplanSession session, Signal2 signal) {
        return getSlewType(session, signal);
    }

    /** Same as getInTermType. */
    public InTermType getInTerm(FloorplanSession session, Signal2 signal) {
        return getInTermType(session, signal);
    }

    /** Same as getInTermType. */
    public InTermType inTermOf(FloorplanSession session, Signal2 signal) {
        return getInTermType(session, signal);
    }

    /** Same as getOutTermType. */
    public OutTermType getOutTerm(FloorplanSession session, Signal2 signal) {
        return getOutTermType(session, signal);
    }

    /** Same as getOutTermType. */
    public OutTermType outTermOf(FloorplanSession session, Signal2 signal) {
        return getOutTermType(session, signal);
    }

    /** Same as getDcBiasType. */
    public DcBiasType getDcBias(FloorplanSession session, Signal2 signal) {
        return getDcBiasType(session, signal);
    }

    /** The bank voltage the signal's I/O standard needs, or null. */
    public Float getVcco(FloorplanSession session, Signal2 signal) {
        return getVcc(session, signal);
    }

    /** Same as getIoSignalType. */
    public IOStdType getIOSignalType(Signal2 signal) {
        return getIoSignalType(signal);
    }

    /** Same as getIoSignalType. */
    public IOStdType getIoStdType(Signal2 signal) {
        return getIoSignalType(signal);
    }

    /** Same as getIoSignalType. */
    public IOStdType getIoType(Signal2 signal) {
        return getIoSignalType(signal);
    }

    /** Same as commonVRef. */
    public Object getVref(FloorplanSession session, Collection<Signal2> signals) {
        return commonVRef(session, signals);
    }

    /** Same as commonVRef. */
    public Object getVrefValue(FloorplanSession session, Collection<Signal2> signals) {
        return commonVRef(session, signals);
    }

    /** Same as getDelayValue. */
    public Integer getDelayValueXphy(FloorplanSession session, Signal2 signal) {
        return getDelayValue(session, signal);
    }

    /** Same as getDelayValue. */
    public Integer getDefinedDelayValueXphy(FloorplanSession session, Signal2 signal) {
        return getDelayValue(session, signal);
    }

    /** The smallest delay value the device allows; 0 when it gives none. */
    public int getMinDelay(FloorplanSession session) {
        Integer min = getDelayValueMin(session);
        // A null bound becomes 0, so callers cannot tell a missing bound from a bound of 0.
        return (min != null) ? min : 0;
    }

    /** The largest delay value the device allows; 0 when it gives none. */
    public int getMaxDelay(FloorplanSession session) {
        Integer max = getDelayValueMax(session);
        return (max != null) ? max : 0;
    }

    public Integer getDefinedVoh(FloorplanSession session, Signal2 signal) {
        return getVoh(session, signal);
    }

    public OutputImpedanceType getDefinedOutputImpedance(FloorplanSession session, Signal2 signal) {
        return getOutputImpedance(session, signal);
    }

    public OdtType getDefinedOdt(FloorplanSession session, Signal2 signal) {
        return getOdt(session, signal);
    }

    public OffsetCntrlType getDefinedOffsetCntrl(FloorplanSession session, Signal2 signal) {
        return getOffsetCntrl(session, signal);
    }

    public PreEmphasisType getDefinedPreEmphasis(FloorplanSession session, Signal2 signal) {
        return getPreEmphasis(session, signal);
    }

    public EqualizationType getDefinedEqualization(FloorplanSession session, Signal2 signal) {
        return getEqualization(session, signal);
    }

    public boolean isDelayValueXphyDefined(FloorplanSession session, Signal2 signal) {
        return hasDelayValue(session, signal);
    }

    public boolean isOutputImpedanceDefined(FloorplanSession session, Signal2 signal) {
        return hasOutputImpedance(session, signal);
    }

    public boolean isOdtDefined(FloorplanSession session, Signal2 signal) {
        return hasOdt(session, signal);
    }

    public boolean isOffsetCntrlDefined(FloorplanSession session, Signal2 signal) {
        return hasOffsetCntrl(session, signal);
    }

    public boolean isPreEmphasisDefined(FloorplanSession session, Signal2 signal) {
        return hasPreEmphasis(session, signal);
    }

    public boolean isEqualizationDefined(FloorplanSession session, Signal2 signal) {
        return hasEqualization(session, signal);
    }

    public boolean isDiffTermAdvDefined(FloorplanSession session, Signal2 signal) {
        return hasDiffTermAdv(session, signal);
    }

    public boolean isLvdsPreEmphasisDefined(FloorplanSession session, Signal2 signal) {
        return hasLvdsPreEmphasis(session, signal);
    }

    public boolean supportsIOStandard(FloorplanSession session, Signal2 signal) {
        return canHaveIoStd(session, signal);
    }

    public boolean supportsInTerm(FloorplanSession session, Signal2 signal) {
        return canHaveInTermType(session, signal);
    }

    public boolean supportsOutTerm(FloorplanSession session, Signal2 signal) {
        return canHaveOutTermType(session, signal);
    }

    /** Same as isOutTermSupported. */
    public boolean supportsOutTerm(FloorplanSession session, IOStandard ioStd, Terminal.Direction dir) {
        return isOutTermSupported(session, ioStd, dir);
    }

    /** Same as isInTermSupported. */
    public boolean isInTermAllowed(FloorplanSession session, IOStandard ioStd, Terminal.Direction dir) {
        return isInTermSupported(session, ioStd, dir);
    }

    /** Same as isOutTermSupported. */
    public boolean isOutTermAllowed(FloorplanSession session, IOStandard ioStd, Terminal.Direction dir) {
        return isOutTermSupported(session, ioStd, dir);
    }

    public boolean supportsDcBias(FloorplanSession session, Signal2 signal) {
        return canHaveDcBiasType(session, signal);
    }

    public boolean supportsVoh(FloorplanSession session, Signal2 signal) {
        return canHaveVoh(session, signal);
    }

    public boolean supportsDelayValue(FloorplanSession session, Signal2 signal) {
        return canHaveDelayValue(session, signal);
    }

    public boolean supportsDelayValueXphy(FloorplanSession session, Signal2 signal) {
        return canHaveDelayValue(session, signal);
    }

    public boolean supportsOutputImpedance(FloorplanSession session, Signal2 signal) {
        return canHaveOutputImpedance(session, signal);
    }

    public boolean supportsOdt(FloorplanSession session, Signal2 signal) {
        return canHaveOdt(session, signal);
    }

    public boolean supportsOffsetCntrl(FloorplanSession session, Signal2 signal) {
        return canHaveOffsetCntrl(session, signal);
    }

    public boolean supportsPreEmphasis(FloorplanSession session, Signal2 signal) {
        return canHavePreEmphasis(session, signal);
    }

    public boolean supportsEqualization(FloorplanSession session, Signal2 signal) {
        return canHaveEqualization(session, signal);
    }

    public boolean supportsDiffTermAdv(FloorplanSession session, Signal2 signal) {
        return canHaveDiffTermAdv(session, signal);
    }

    public boolean supportsLvdsPreEmphasis(FloorplanSession session, Signal2 signal) {
        return canHaveLvdsPreEmphasis(session, signal);
    }

    /** The off-chip terminations the signal may have; null when it may have none. */
    public List<OffChipTerm> getSupportedOffChipTerms(FloorplanSession session, Signal2 signal) {
        // null means the signal may not have an off-chip termination, while an empty list means it
        // may but no term is valid.
        return canHaveOffChipTerm(session, signal)
                ? getCommonOffChipTerms(session, Collections.singletonList(signal)) : null;
    }

    //=====================================================
    //=============== CHOICES FOR SEVERAL SIGNALS ========
    //=====================================================
    /** Same as getDriveStrengthsFor. */
    public List<Integer> getDriveValues(FloorplanSession session, Collection<Signal2> signals) {
        return getDriveStrengthsFor(session, signals);
    }

    /** Same as getSlewTypesFor. */
    public List<SlewType> getSlewValues(FloorplanSession session, Collection<Signal2> signals) {
        return getSlewTypesFor(session, signals);
    }

    /** Same as getVohLevelsFor. */
    public List<Integer> getVohValues(FloorplanSession session, Collection<Signal2> signals) {
        return getVohLevelsFor(session, signals);
    }

    /** Same as getCommonOffChipTerms. */
    public List<OffChipTerm> getOffChipTermValues(FloorplanSession session, Collection<Signal2> signals) {
        return getCommonOffChipTerms(session, signals);
    }

    /** The signals that may have a drive strength. */
    public List<Signal2> getDriveCapableSignals(FloorplanSession session, Collection<Signal2> signals) {
        // A signal without a drive or without a standard counts as capable, because
        // isDriveStrengthAllowed passes it.
        List<Signal2> capable = new ArrayList<>();
        for (Signal2 signal : signals) {
            if (isDriveStrengthAllowed(session, signal)) {
                capable.add(signal);
            }
        }
        return capable;
    }

    /** The signals that may have a slew type. */
    public List<Signal2> getSlewCapableSignals(FloorplanSession session, Collection<Signal2> signals) {
        // A signal without a resolved standard counts as capable, because isSlewAllowed passes it.
        List<Signal2> capable = new ArrayList<>();
        for (Signal2 signal : signals) {
            if (isSlewAllowed(session, signal)) {
                capable.add(signal);
            }
        }
        return capable;
    }

    /** The signals that may have an off-chip termination. */
    public List<Signal2> getOffchipTermCapableSignals(FloorplanSession session, Collection<Signal2> signals) {
        List<Signal2> capable = new ArrayList<>();
        for (Signal2 signal : signals) {
            if (canHaveOffChipTerm(session, signal)) {
                capable.add(signal);
            }
        }
        return capable;
    }

    /** Same as findIoStdsForDirections. */
    public Collection<IOStandard> compatibleWithDirection(FloorplanSession session, Collection dirs) {
        return findIoStdsForDirections(session, dirs);
    }

    /** Same as findIoStdsForDiffMode. */
    public Collection<IOStandard> compatibleWithSignalType(FloorplanSession session, Collection types) {
        return findIoStdsForDiffMode(session, types);
    }

    /** Whether the I/O standard may be used with the direction. */
    public boolean directionAllowed(FloorplanSession session, IOStandard ioStd, Terminal.Direction dir) {
        // Builds the full set of compatible standards for one direction and then checks
        // membership.
        return findIoStdsForDirections(session, Collections.singletonList(dir)).contains(ioStd);
    }

    /** Same as directionAllowed. */
    public boolean standardAllowed(FloorplanSession session, IOStandard ioStd, Terminal.Direction dir) {
        return directionAllowed(session, ioStd, dir);
    }

    /** Same as getRoot. */
    public SignalTreeRoot getRootNode() {
        return getRoot();
    }

    /** Same as getSignalOfTerminal: the signal of a top port, or null. */
    public Signal2 findSignal(Terminal terminal) {
        // A null terminal gives null without any native call.
        return terminal != null ? getSignalOfTerminal(terminal) : null;
    }

    /** Same as listSignals: the memory controllers of the design. */
    public List<Signal> getSignals(FloorplanSession session) {
        return listSignals(session);
    }

    //=====================================================
    //=============== PACKAGE PINS AND BYTE GROUPS ========
    //=====================================================

    /** Same as getPinSignal: the signal placed on the pin, or null. */
    public Signal2 getConnectedSignal(FloorplanSession session, PackagePin pin) {
        return getPinSignal(session, pin);
    }

    /** Same as getPinSignal. */
    public Signal2 getPort(FloorplanSession session, PackagePin pin) {
        return getPinSignal(session, pin);
    }

    /** Same as getPinSignal. */
    public Signal2 getPortAt(FloorplanSession session, PackagePin pin) {
        return getPinSignal(session, pin);
    }

    /** Same as getPinSignal. */
    public Signal2 portAtSite(FloorplanSession session, PackagePin pin) {
        return getPinSignal(session, pin);
    }

    /** Same as getPinSignal. */
    public Signal2 getSignalOnPin(FloorplanSession session, PackagePin pin) {
        return getPinSignal(session, pin);
    }

    /** Same as getPinSignal: a pin of a byte group with a signal makes the group partly placed. */
    public Signal2 getPartialPlacement(FloorplanSession session, PackagePin pin) {
        return getPinSignal(session, pin);
    }

    /** Same as getSignalsOfPin. */
    public PortIterator getPlacedSignals(FloorplanSession session, PackagePin pin) {
        return getSignalsOfPin(session, pin);
    }

    /** Same as getSignalsOfPin. */
    public PortIterator getPinSignals(FloorplanSession session, PackagePin pin) {
        return getSignalsOfPin(session, pin);
    }

    /** Same as getSignalsOfPin. */
    public PortIterator pinSignals(FloorplanSession session, PackagePin pin) {
        return getSignalsOfPin(session, pin);
    }

    /** Whether a signal is placed on the pin. */
    public boolean isOccupied(FloorplanSession session, PackagePin pin) {
        // Based on getPinSignal, so it fills the pin's whole signal iterator to find one signal.
        return getPinSignal(session, pin) != null;
    }

    /** Whether signals may be placed on the pin: it is neither prohibited nor invalid. */
    public boolean isUsable(FloorplanSession session, PackagePin pin) {
        // Two independent checks: prohibition through SiteCommands and IOSTANDARD validity through
        // the constraints.
        return !isPinProhibited(session, pin) && !isPinInvalid(session, pin);
    }

    /** Same as isUsable: the pin lists show only pins that signals may go to. */
    public boolean passesFilter(FloorplanSession session, PackagePin pin) {
        return isUsable(session, pin);
    }

    /** Same as isUsable. */
    public boolean canPlaceSignal(FloorplanSession session, PackagePin pin) {
        return isUsable(session, pin);
    }

    /** Whether the port on the pin can be edited: the pin has a signal and is not prohibited. */
    public boolean canEditPort(FloorplanSession session, PackagePin pin) {
        // A pin needs a signal and must not be prohibited. Validity is not checked here, unlike
        // isUsable.
        return isOccupied(session, pin) && !isPinProhibited(session, pin);
    }

    /** Same as isPinUserProhibited: the user set PROHIBIT on the pin. */
    public boolean hasProhibitValue(FloorplanSession session, PackagePin pin) {
        return isPinUserProhibited(session, pin);
    }

    /** Same as getUserColValue. */
    public String getUserColumnValue(FloorplanSession session, String name, PackagePin pin) {
        return getUserColValue(session, name, pin);
    }

    /** The names of the signals that may be placed on the pin, in order. */
    public List<String> getSignalsForPin(FloorplanSession session, PackagePin pin) {
        // Names follow the order of getValidSignalsForPin.
        List<String> names = new ArrayList<>();
        for (Signal2 signal : getValidSignalsForPin(session, pin)) {
            names.add(signal.getName());
        }
        return names;
    }

    /** The names of the signal groups that may be placed in the byte group, in order. */
    public List<String> getSignalsForByte(FloorplanSession session, ByteGroup group) {
        List<String> names = new ArrayList<>();
        for (SignalGroup signalGroup : getValidSignalGroups(session, group)) {
            names.add(signalGroup.getName());
        }
        return names;
    }

    /** Same as findGroupOfByte: the signal group placed in the byte group, or null. */
    public SignalGroup findGroup(FloorplanSession session, ByteGroup group) {
        return findGroupOfByte(session, group);
    }

    /** Same as findGroupOfByte. */
    public SignalGroup signalForByte(FloorplanSession session, ByteGroup group) {
        return findGroupOfByte(session, group);
    }

    /** The memory controller whose signal group is placed in the byte group, or null. */
    public Signal getPlacedSignal(FloorplanSession session, ByteGroup group) {
        // Returns the first controller, in getControllers order, whose groups contain the placed
        // group. It is null when the byte group is empty or no controller owns that group.
        SignalGroup placed = findGroupOfByte(session, group);
        if (placed == null) {
            return null;
        }
        for (Signal controller : getControllers(session)) {
            if (controller.getGroups().contains(placed)) {
                return controller;
            }
        }
        return null;
    }

    /** The bank type of that name, or null for null or a name the banks don't have. */
    private static IOBank.BankType toBankType(ui.data.device.iobank.IOBank.BankType bankType) {
        // Finds the IOBank.BankType constant whose name equals the given one. A null argument
        // gives null, which isOdtValid and resolveOdt then treat as described there.
        if (bankType != null) {
            for (IOBank.BankType t : IOBank.BankType.values()) {
                if (t.name().equals(bankType.name())) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Same as isOdtValid, for a bank type given by name. */
    public boolean isOdtAvailable(FloorplanSession session, Signal2 signal, IOStandard ioStd, Terminal.Direction direction, ui.data.device.iobank.IOBank.BankType bankType) {
        return isOdtValid(session, signal, ioStd, direction, toBankType(bankType));
    }

    /** Same as resolveOdt, for a bank type given by name: the ODT default of the standard. */
    public OdtType getDefaultOdt(IOStandard ioStd, Terminal.Direction direction, ui.data.device.iobank.IOBank.BankType bankType) {
        return resolveOdt(ioStd, direction, toBankType(bankType));
    }

    /** Same as isInTermSupported. */
    public boolean supportsInTerm(FloorplanSession session, IOStandard ioStd, Terminal.Direction dir) {
        return isInTermSupported(session, ioStd, dir);
    }

    /** Same as getSignalsOfPin. */
    public PortIterator getPorts(FloorplanSession session, PackagePin pin) {
        return getSignalsOfPin(session, pin);
    }

    /** Same as getPinSignal. */
    public Signal2 findSignal(FloorplanSession session, PackagePin pin) {
        return getPinSignal(session, pin);
    }

    /** Same as findGroupOfByte: the signal group placed in the byte group, or null. */
    public SignalGroup getPlacement(FloorplanSession session, ByteGroup group) {
        return findGroupOfByte(session, group);
    }

    /** Same as getUserColValue: the value of a user column of the package pin table. */
    public String getAttributeValue(FloorplanSession session, String columnName, PackagePin pin) {
        return getUserColValue(session, columnName, pin);
    }

    //=====================================================
    //=============== MORE LOOKUPS ========================
    //=====================================================
    /** Same as findSignal: the port of the name, or null. */
    public Signal2 findPort(String name) {
        return findSignal(name);
    }

    /** The port that has the name as an alias (a name it had in the netlist), or null. */
    public Signal2 findPortByAlias(String alias) {
        // Goes through signalFromPointer, so an unknown alias gives null.
        return signalFromPointer(signali.SigTree_getSignalByAlias(handle, alias));
    }

    /** Same as interfaceByName. */
    public SignalInterface findInterface(String name) {
        return interfaceByName(name);
    }

    /** Same as findSignalBus. */
    public SignalBus getSignalBus(String name) {
        return findSignalBus(name);
    }

    /** Same as findBusForNet: the bus of the net bundle, or null. */
    public SignalBus getSignalBus(FloorplanSession session, AHNetBundle bundle) {
        return findBusForNet(session, bundle);
    }

    /** Same as findNetForBus: the net bundle of the bus, or null. */
    public AHNetBundle getBundle(FloorplanSession session, SignalBus bus) {
        return findNetForBus(session, bus);
    }

    /** Same as findGroupOfByte. */
    public SignalGroup getSignalGroup(FloorplanSession session, ByteGroup group) {
        return findGroupOfByte(session, group);
    }

    /** Same as getPinSignal. */
    public Signal2 findSignalAtPin(FloorplanSession session, PackagePin pin) {
        return getPinSignal(session, pin);
    }

    /** Same as getSignalsOfPin. */
    public PortIterator getPortsAt(FloorplanSession session, PackagePin pin) {
        return getSignalsOfPin(session, pin);
    }

    /** Same as getSignalsOfPin. */
    public PortIterator getPortsOf(FloorplanSession session, PackagePin pin) {
        return getSignalsOfPin(session, pin);
    }

    /** The ports placed on the package pins of a location (a pin, site, bank or other device object). */
    public List<Signal2> portsForPin(FloorplanSession session, Object location) {
        List<Signal2> ports = new ArrayList<>();
        // Ports from all the location's pins are concatenated in pin order. A signal on two of
        // those pins appears twice.
        for (PackagePin pin : session.getPackagePinsOf(location)) {
            ports.addAll(getSignalsOfPin(session, pin).toList());
        }
        return ports;
    }

    /** The ports of the controller's data bus; empty when it has none. */
    public List<Signal2> getControllerPorts(FloorplanSession session, Signal controller) {
        SignalBus bus = controller.getBus();
        // A controller without a bus gives a new empty list the caller may change.
        return (bus != null) ? bus.getSignals() : new ArrayList<Signal2>();
    }

    /** Same as listSignalsOf. */
    public List<Signal2> getSignalsFor(FloorplanSession session, Object obj) {
        return listSignalsOf(session, obj);
    }

    /** Same as listSignalsOf. */
    public List<Signal2> signalsFor(FloorplanSession session, Object obj) {
        return listSignalsOf(session, obj);
    }

    /** The signals of the selection that may be placed, in a list the caller may change. */
    public List<Signal2> getPlaceableObjects(FloorplanSession session, Object selection) {
        // The copy keeps the session's list untouched when the caller edits the result.
        return new ArrayList<>(listSignalsOf(session, selection));
    }

    /** The ports placed on the object, such as the ports a pin would lose if it were prohibited. */
    public Collection<Signal2> getPlacedObjects(FloorplanSession session, SelectableObject target) {
        return getSignalsAt(session, target);
    }

    /** The ports to find legal sites for: all ports of the design. */
    public ArrayList<Signal2> getTermSpecs() {
        return getSignals();
    }

    /** Same as isLegal: whether the signal group or controller is legal. */
    public boolean isValid(FloorplanSession session, NativeWrapper obj) {
        return isLegal(session, obj);
    }

    //=====================================================
    //=============== MORE PIN AND BUS STATES =============
    //=====================================================
    /** Same as isOccupied: a signal is placed on the pin. */
    public boolean acceptsPin(FloorplanSession session, PackagePin pin) {
        return isOccupied(session, pin);
    }

    /** Same as isUsable: ports may be assigned to the pin. */
    public boolean canAssignPorts(FloorplanSession session, PackagePin pin) {
        return isUsable(session, pin);
    }

    /** Whether the bus is one half of a differential pair of buses. */
    public boolean isDiffPairBus(SignalBus bus) {
        // Only NO_DIFFPAIR gives false, so perfect, miscreant and UNKNOWN diagnoses all count as a
        // diff pair bus.
        return !isNotDiffPair(bus);
    }

    /** Whether the bus is left out of the signal views: a hidden bus. */
    public boolean isExcluded(SignalBus bus) {
        return bus.isHidden();
    }

    //=====================================================
    //=============== MORE ATTRIBUTE VALUES ===============
    //=====================================================
    /** Same as isInTermSupported. */
    public boolean allowsInTerm(FloorplanSession session, IOStandard ioStd, Terminal.Direction dir) {
        return isInTermSupported(session, ioStd, dir);
    }

    /** Same as isOutTermSupported. */
    public boolean allowsOutTerm(FloorplanSession session, IOStandard ioStd, Terminal.Direction dir) {
        return isOutTermSupported(session, ioStd, dir);
    }

    /** Same as getInTermType. */
    public InTermType inTermTypeOf(FloorplanSession session, Signal2 signal) {
        return getInTermType(session, signal);
    }

    /** Same as getOutTermType. */
    public OutTermType outTermTypeOf(FloorplanSession session, Signal2 signal) {
        return getOutTermType(session, signal);
    }

    /** The bank voltage the signal's I/O standard needs, or null. */
    public IoVoltage getVoltage(FloorplanSession session, Signal2 signal) {
        Float volts = getVcco(session, signal);
        // No voltage from getVcco gives null rather than a converted value.
        return (volts != null) ? IoVoltage.of(volts) : null;
    }

    /** Whether the attribute's value is valid for every one of the signals. */
    public boolean isAttributeValid(FloorplanSession session, Collection<Signal2> signals, Signal2.Attribute attr) {
        // Stops at the first signal whose value is not valid; an empty collection gives true.
        for (Signal2 signal : signals) {
            if (!isValid(session, signal, attr)) {
                return false;
            }
        }
        return true;
    }

    /** Same as getDriveStrengthsFor: the drive strengths the signals may take. */
    public List<Integer> getIntValues(FloorplanSession session, List<Signal2> signals) {
        return getDriveStrengthsFor(session, signals);
    }

    /** Same as getVohLevelsFor: the VOH levels the signals may take. */
    public List<Integer> getBankIndices(FloorplanSession session, List<Signal2> signals) {
        // A List argument selects this overload at compile time rather than
        // getBankIndices(session, Object). Passing a List<Signal2> therefore gives VOH levels, not
        // bank ids.
        return getVohLevelsFor(session, signals);
    }

    /** The ids of the I/O banks the object's signals are placed in, one for each placed signal. */
    public List<Integer> getBankIndices(FloorplanSession session, Object obj) {
        // Gives one entry per placed signal, so ids repeat. For example, two signals in the bank
        // with id 5 and one unplaced signal give [5, 5].
        List<Integer> banks = new ArrayList<>();
        for (Signal2 signal : listSignalsOf(session, obj)) {
            PackagePin pin = findPackagePin(session, signal);
            IOBank bank = (pin != null) ? pin.getBank() : null;
            if (bank != null) {
                banks.add(bank.getId());
            }
        }
        return banks;
    }

    /** Same as getSlewTypesFor. */
    public List<SlewType> getDevicePins(FloorplanSession session, List<Signal2> signals) {
        return getSlewTypesFor(session, signals);
    }

    /** Same as getSlewTypesFor. */
    public List<SlewType> getSlewTypes(FloorplanSession session, List<Signal2> signals) {
        return getSlewTypesFor(session, signals);
    }

    /** Same as getCommonOffChipTerms. */
    public List<OffChipTerm> getOffChipTerms(FloorplanSession session, List<Signal2> signals) {
        return getCommonOffChipTerms(session, signals);
    }

    /** Same as getUserColNameIter. */
    public NameIterator getUserAttributeNames(FloorplanSession session) {
        return getUserColNameIter(session);
    }
}
