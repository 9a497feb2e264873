/*
 * Answers attribute questions about I/O constraints for signals and for everything that holds
 * signals: whether a value is valid, default or supported, what is explicitly defined, what the
 * effective value is, what should be displayed, and which placements are candidates. A Signal2 is
 * resolved directly through the signal tree and native signal calls. Buses, interfaces, package
 * pins, I/O banks, terminals, NoneObject wrappers, plain collections, signals, signal groups and
 * byte groups are resolved by recursing into the signals they contain and combining the answers.
 * Every result, null included, goes into one static cache keyed by session handle, query kind,
 * attribute and object, and is reused until clearCache runs for that session. The queries call one
 * another, so one top-level call fills cache entries for several kinds at once.
 */
package ui.data.signal;

import com.google.common.collect.Interner;
import com.google.common.collect.Interners;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ui.data.FloorplanSession;
import ui.data.common.NoneObject;
import ui.data.common.array.floatArray;
import ui.data.device.DcBiasType;
import ui.data.device.DriveStrengthMapper;
import ui.data.device.EqualizationType;
import ui.data.device.InTermType;
import ui.data.device.LvdsPreEmphasisType;
import ui.data.device.OdtType;
import ui.data.device.OffChipTerm;
import ui.data.device.OffChipTermMgr;
import ui.data.device.OffsetCntrlType;
import ui.data.device.OutputImpedanceType;
import ui.data.device.PreEmphasisType;
import ui.data.device.PullType;
import ui.data.device.SlewType;
import ui.data.device.diff.DiffTermAdvType;
import ui.data.device.group.PbyteVec;
import ui.data.device.iobank.IOBank;
import ui.data.device.iobank.IOBankInfo;
import ui.data.device.iobank.IOStandard;
import ui.data.device.iobank.IOStdType;
import ui.data.device.packaging.ByteGroup;
import ui.data.device.OutTermType;
import ui.data.device.packaging.PackagePin;
import ui.data.device.bel.Bel;
import ui.data.grip.grip;
import ui.data.netlist.Terminal;
import ui.data.place.PlaceApi;
import ui.data.place.PlacementData;
import ui.data.signal.Signal2.Attribute;
import ui.project.ProjectManager;
import ui.project.projecti;
import ui.utils.StringUtils2;

/**
 * Holds no instance fields; the only state is the static cache, so every instance sees the same
 * cached answers.
 */
public class SignalConstraints {
    /**
     * Each constant names one query kind and forms one level of the cache key, so an isValid and
     * an isDefault answer for the same object and attribute never overwrite each other.
     */
    private enum CheckType {
        isValid,
        isDefault,
        isSupported,
        getDefinedValues,
        getDefaultValues,
        getDefinedOrDefaultValues,
        getDisplayValue,
        getRange;

        /**
         * Maps a constant's exact name to the constant, e.g. "getRange" to getRange. An unknown
         * name makes Enum.valueOf throw IllegalArgumentException.
         */
        public static CheckType fromName(final String checkTypeName) {
            return CheckType.valueOf(CheckType.class, checkTypeName);
        }
    };

    /**
     * Shared by all instances for the life of the class. Entries are removed only per session
     * through clearCache, so once a value is computed it is returned until that call.
     */
    private static ValueCache cache = new ValueCache();

    /*
      Cache for values of attributes of signals, signal groups, package pins, etc.
      A value in the cache is identified by a combination of
      session, check type, attribute and object.
     */
    private static class ValueCache {
        /**
         * Four nested maps: session handle, then query kind, then attribute, then the queried
         * object. The object key relies on equals and hashCode, so two equal collections share one
         * entry. A null object is a legal key because HashMap accepts null keys.
         */
        private Map<Long, Map<CheckType, Map<Attribute, Map<Object, Object>>>> store = new HashMap<Long, Map<CheckType, Map<Attribute, Map<Object, Object>>>>();
        /**
         * Weak interner: equal range values collapse into one instance, and an interned value that
         * nothing else references can still be garbage collected.
         */
        private Interner<Object> interner = Interners.newWeakInterner();

        /**
         * Stores the value and returns it, so callers can store and return in one expression. For
         * getRange the returned instance can be an equal, earlier-interned one rather than the
         * argument. Null values are stored as real entries, which lets contains5 tell a cached
         * null apart from an absent entry.
         */
        public <T> T put2(CheckType checkType, FloorplanSession session, Object object, Attribute attribute, T value) {
            if (checkType==CheckType.getRange && value!=null) {
                // Equal ranges share one instance
                value = (T)interner.intern(value);
            }
            Map<Object, Object> map = getOrCreateValueMap(checkType, session, attribute);
            map.put(object, value);
            return value;
        }

        /**
         * Returns null both for a cached null and for a missing entry, so callers ask contains5
         * first. The unchecked cast relies on the kind matching what was stored, e.g. Boolean for
         * isValid, isDefault and isSupported.
         */
        public <T> T get2(CheckType checkType, FloorplanSession session, Object object, Attribute attribute) {
            Map<Object, Object> map = getOrCreateValueMap(checkType, session, attribute);
            return (T)map.get(object);
        }

        /**
         * Like get2, this creates any missing intermediate maps, so even a miss leaves empty maps
         * for the session, kind and attribute behind.
         */
        public boolean contains5(CheckType checkType, FloorplanSession session, Object object, Attribute attribute) {
            Map<Object, Object> map = getOrCreateValueMap(checkType, session, attribute);
            return map.containsKey(object);
        }

        /**
         * Removes the whole subtree under the session's handle in one step; entries of other
         * sessions stay.
         */
        public void clear(FloorplanSession session) {
            store.remove(session.getHandle());
        }

        /**
         * Returns the innermost object-to-value map, creating it and every outer level on demand.
         */
        private Map<Object, Object> getOrCreateValueMap(CheckType checkType, FloorplanSession session, Attribute attribute) {
            Map<Attribute, Map<Object, Object>> kindMap = getOrCreateKindMap(checkType, session);
            Map<Object, Object> valueMap = kindMap.get(attribute);
            // The assignment inside put both creates the map and keeps it in valueMap for the
            // return.
            if (valueMap==null) kindMap.put(attribute, valueMap = new HashMap<Object, Object>());
            return valueMap;
        }

        private Map<Attribute, Map<Object, Object>> getOrCreateKindMap(CheckType checkType, FloorplanSession session) {
            Map<CheckType, Map<Attribute, Map<Object, Object>>> deviceMap = getOrCreateDeviceMap(session);
            Map<Attribute, Map<Object, Object>> kindMap = deviceMap.get(checkType);
            // Same create-on-demand pattern one level up, keyed by query kind.
            if (kindMap==null) deviceMap.put(checkType, kindMap = new HashMap<Attribute, Map<Object, Object>>());
            return kindMap;
        }

        /**
         * Sessions are told apart only by their handle, so two session objects with the same
         * handle share cached answers.
         */
        private Map<CheckType, Map<Attribute, Map<Object, Object>>> getOrCreateDeviceMap(FloorplanSession session) {
            Map<CheckType, Map<Attribute, Map<Object, Object>>> map = store.get(session.getHandle());
            if (map==null) store.put(session.getHandle(), map = new HashMap<CheckType, Map<Attribute, Map<Object, Object>>>());
            return map;
        }
    }

    /**
     * Whether the attribute values of the given object are valid for the device.
     */
    public boolean isValid(FloorplanSession session, Object object, Attribute attribute) {
        // Uses contains5 rather than a null test because the cached Boolean is the answer itself.
        // The unboxing cast works because this kind only ever stores Boolean values.
        if (cache.contains5(CheckType.isValid, session, object, attribute)) return (boolean)cache.get2(CheckType.isValid, session, object, attribute);

        // Fetched once at the top and reused by the Signal2, PackagePin, Terminal and group
        // branches.
        SignalTree netlistApi = session.getNetlistApi().getSigTree();
        if (object instanceof Signal2) {
            Signal2 signal = (Signal2)object;
            // When PackagePin.isExcluded holds for the signal, it is reported valid without
            // looking at any attribute.
            if (PackagePin.isExcluded(session, signal)) {
                return cache.put2(CheckType.isValid, session, object, attribute, true);
            }
            if (!isSupported(session, object, attribute)) {
                // Unsupported attributes count as valid.
                return cache.put2(CheckType.isValid, session, object, attribute, true);
            }
            IOStandard ioStd = null;
            // ioStd stays null for DIRECTION; the DIRECTION case never reads it, while IOSTANDARD,
            // DRIVE and SLEW do.
            if (attribute!=Attribute.DIRECTION) {
                // All attributes but DIRECTION depend on the IOSTANDARD value, so get the IOSTANDARD value first:
                Collection<?> values = getDefinedOrDefaultValues(session, object, Attribute.IOSTANDARD);
                // Zero values or several values make every dependent attribute invalid. Exactly
                // one value, whether assigned or defaulted, becomes ioStd.
                if (values==null || values.size()!=1)
                    return cache.put2(CheckType.isValid, session, object, attribute, false);
                ioStd = (IOStandard)values.iterator().next();
            }
            switch(attribute) {
            case IOSTANDARD:
                // The session checks a one-element set holding only this signal against the
                // effective standard, which may be the default standard when none is assigned.
                return cache.put2(CheckType.isValid, session, object, attribute, session.isIOStandardValid(Collections.singleton(signal), ioStd));
            case DRIVE:
                // DRIVE is valid only when the strength read from the signal tree appears in the
                // effective standard's list, e.g. 12 against a list of 4, 8 and 12.
                return cache.put2(CheckType.isValid, session, object, attribute, ioStd.getDriveStrengths().contains(netlistApi.getDriveStrength(session, signal)));
            case SLEW:
                // SLEW needs exactly one effective slew, assigned or defaulted, and the standard
                // must support it. Zero or several values mean invalid.
                Collection<?> values = getDefinedOrDefaultValues(session, object, Attribute.SLEW);
                if (values==null || values.size()!=1)
                    return cache.put2(CheckType.isValid, session, object, attribute, false);
                SlewType slewType = (SlewType)values.iterator().next();
                return cache.put2(CheckType.isValid, session, object, attribute, ioStd.supportsSlew(slewType));
            case VOH:
                // VOH and DELAY_VALUE_XPHY are checked against the device's allowed-value list for
                // the attribute name. If the device returns no list, the value counts as invalid.
                Integer value = netlistApi.getVoh(session, signal);
                List<Integer> validValues = session.getPartDevice().getAllowedValues("VOH");
                boolean validIfPresent = validValues!=null && validValues.contains(value);
                return cache.put2(CheckType.isValid, session, object, attribute, validIfPresent);
            case DELAY_VALUE_XPHY:
                // Reuses the variables declared in the VOH case; all cases share the scope of the
                // switch block.
                value = netlistApi.getDelayValueXphy(session, signal);
                validValues = session.getPartDevice().getAllowedValues("DELAY_VALUE_XPHY");
                validIfPresent = validValues!=null && validValues.contains(value);
                return cache.put2(CheckType.isValid, session, object, attribute, validIfPresent);
            case PULLTYPE:
                // PULLTYPE is never rejected here once it has passed the support check above.
                return cache.put2(CheckType.isValid, session, object, attribute, true);
            case IN_TERM:
                // IN_TERM and OUT_TERM need exactly one effective value plus the signal tree's
                // support flag. The value itself is not compared against anything.
                Collection<?> termValues = getDefinedOrDefaultValues(session, object, Attribute.IN_TERM);
                return cache.put2(CheckType.isValid, session, object, attribute, termValues!=null && termValues.size()==1 && netlistApi.supportsInTerm(session, signal));
            case OUT_TERM:
                termValues = getDefinedOrDefaultValues(session, object, Attribute.OUT_TERM);
                return cache.put2(CheckType.isValid, session, object, attribute, termValues!=null && termValues.size()==1 && netlistApi.supportsOutTerm(session, signal));
            case DIRECTION:
                ui.data.ahier.Terminal.Direction dir = signal.getDirection();
                // Valid only when the direction is one of ui.data.ahier.Terminal.Direction.getSignalDirections().
                boolean valid = Arrays.asList(ui.data.ahier.Terminal.Direction.getSignalDirections()).contains(dir);
                return cache.put2(CheckType.isValid, session, object, attribute, valid);

            case OFFCHIP_TERM:
                // OFFCHIP_TERM needs one effective termination, which is either assigned or the
                // manager's default.
                Collection<?> offChipValues = getDefinedOrDefaultValues(session, object, Attribute.OFFCHIP_TERM);
                if (offChipValues==null || offChipValues.size()!=1)
                    return cache.put2(CheckType.isValid, session, object, attribute, false);
                OffChipTerm offChipTerm = (OffChipTerm)offChipValues.iterator().next();
                // That termination must be one of those the manager lists as valid for this
                // signal.
                validIfPresent = OffChipTermMgr.getInstance().getValidTerms(session, signal).contains(offChipTerm);
                return cache.put2(CheckType.isValid, session, object, attribute, validIfPresent);

            case OUTPUT_IMPEDANCE:
                // Each of these enum attributes is valid when the signal tree returns one of the
                // type's constants. A null return is not in values(), so it counts as invalid.
                OutputImpedanceType outputImpedance = netlistApi.getOutputImpedance(session, signal);
                valid = Arrays.asList(OutputImpedanceType.values()).contains(outputImpedance);
                return cache.put2(CheckType.isValid, session, object, attribute, valid);
            case ODT:
                OdtType odt = netlistApi.getOdt(session, signal);
                valid = Arrays.asList(OdtType.values()).contains(odt);
                return cache.put2(CheckType.isValid, session, object, attribute, valid);
            case OFFSET_CNTRL:
                OffsetCntrlType offsetCntrlType = netlistApi.getOffsetCntrl(session, signal);
                valid = Arrays.asList(OffsetCntrlType.values()).contains(offsetCntrlType);
                return cache.put2(CheckType.isValid, session, object, attribute, valid);
            case PRE_EMPHASIS:
                PreEmphasisType preEmphasisType = netlistApi.getPreEmphasis(session, signal);
                valid = Arrays.asList(PreEmphasisType.values()).contains(preEmphasisType);
                return cache.put2(CheckType.isValid, session, object, attribute, valid);
            case EQUALIZATION:
                EqualizationType equalizationType = netlistApi.getEqualization(session, signal);
                valid = Arrays.asList(EqualizationType.values()).contains(equalizationType);
                return cache.put2(CheckType.isValid, session, object, attribute, valid);
            case DIFF_TERM_ADV:
                DiffTermAdvType diffTermAdvType = netlistApi.getDiffTermAdv(session, signal);
                valid = Arrays.asList(DiffTermAdvType.values()).contains(diffTermAdvType);
                return cache.put2(CheckType.isValid, session, object, attribute, valid);
            case LVDS_PRE_EMPHASIS:
                LvdsPreEmphasisType lvdsPreEmphasisType = netlistApi.getLvdsPreEmphasis(session, signal);
                valid = Arrays.asList(LvdsPreEmphasisType.values()).contains(lvdsPreEmphasisType);
                return cache.put2(CheckType.isValid, session, object, attribute, valid);
            }
        } else if (object instanceof SignalBus) {
            // A bus is valid only when every member signal is valid. The first invalid member
            // stops the loop and false is cached for the bus; members checked so far keep their
            // own entries. An empty bus is valid.
            for (Signal2 s : ((SignalBus)object).getSignals()) {
                if (!isValid(session, s, attribute)) return cache.put2(CheckType.isValid, session, object, attribute, false);
            }
            return cache.put2(CheckType.isValid, session, object, attribute, true);
        } else if (object instanceof SignalInterface) {
            SignalInterface signalInterface = (SignalInterface)object;
            // An interface is walked through its direct signals, then its buses, then its nested
            // interfaces, each with this same method. Nesting of any depth therefore ends at
            // Signal2 entries.
            for (SignalIterator iter=signalInterface.createSignalIter(); iter.hasNext();) {
                Signal2 signal = iter.nextSignal();
                if (!isValid(session, signal, attribute)) return cache.put2(CheckType.isValid, session, object, attribute, false);
            }
            for (SignalBusIter iter=signalInterface.createSigBusIter(); iter.hasNext();) {
                SignalBus signalBus = iter.nextSignal();
                if (!isValid(session, signalBus, attribute)) return cache.put2(CheckType.isValid, session, object, attribute, false);
            }
            for (SigIfcIter iter=signalInterface.createSigIfcIter(); iter.hasNext();) {
                SignalInterface signalIfc = iter.nextInterface();
                if (!isValid(session, signalIfc, attribute)) return cache.put2(CheckType.isValid, session, object, attribute, false);
            }
            return cache.put2(CheckType.isValid, session, object, attribute, true);
        } else if (object instanceof PackagePin) {
            PackagePin pin = (PackagePin)object;
            Signal2 connectedSignal = netlistApi.getConnectedSignal(session, pin);
            // A pin with no connected signal is valid; otherwise the connected signal decides.
            return cache.put2(CheckType.isValid, session, object, attribute, connectedSignal==null || isValid(session, connectedSignal, attribute));
        } else if (object instanceof IOBank) {
            // A bank delegates to the collection of its pins, which the Collection branch below
            // checks pin by pin. That pin collection is also stored as a cache key in its own
            // right.
            return cache.put2(CheckType.isValid, session, object, attribute, isValid(session, ((IOBank)object).getPins(), attribute));
        } else if (object instanceof Terminal) {
            // A terminal is judged by the signal the signal tree maps it to.
            Signal2 signal = netlistApi.getSignal((Terminal)object);
            return cache.put2(CheckType.isValid, session, object, attribute, isValid(session, signal, attribute));
        } else if (object instanceof NoneObject) {
            // Every object wrapped by the NoneObject must be valid.
            Object objArray[] = ((NoneObject)object).getObjects().toArray();
            for (int i = 0; i < objArray.length; i++) {
                if (!isValid(session, objArray[i], attribute)) {
                    return cache.put2(CheckType.isValid, session, object, attribute, false);
                }
            }
            return cache.put2(CheckType.isValid, session, object, attribute, true);
        } else if (object instanceof Collection<?>) {
            // Any other collection is valid only when every element is valid. An empty collection
            // is valid.
            Object objArray[] = ((Collection<?>)object).toArray();
            for (int i = 0; i < objArray.length; i++) {
                if (!isValid(session, objArray[i], attribute)) {
                    return cache.put2(CheckType.isValid, session, object, attribute, false);
                }
            }
            return cache.put2(CheckType.isValid, session, object, attribute, true);
        } else if (object instanceof Signal || object instanceof SignalGroup || object instanceof ByteGroup) {
            // Signal, SignalGroup and ByteGroup objects are expanded by the signal tree into their
            // Signal2 members.
            Collection<Signal2> signals = netlistApi.getSignals(session, object);
            for (Signal2 signal : signals) {
                if (!isValid(session, signal, attribute)) return cache.put2(CheckType.isValid, session, object, attribute, false);
            }
            return cache.put2(CheckType.isValid, session, object, attribute, true);
        }
        // Objects of any other type count as valid. Signal2 attributes that have no case in the
        // switch, such as DC_BIAS, also fall through to here.
        return cache.put2(CheckType.isValid, session, object, attribute, true);
    }

    /**
     * Whether the attribute of the given object is unset or equal to its default.
     */
    public boolean isDefault(FloorplanSession session, Object object, Attribute attribute) {
        // Same cache pattern as isValid, under the isDefault kind.
        if (cache.contains5(CheckType.isDefault, session, object, attribute)) return (boolean)cache.get2(CheckType.isDefault, session, object, attribute);

        if (object instanceof Signal2) {
            Signal2 signal = (Signal2)object;
            if (!isSupported(session, object, attribute)) {
                // Unsupported attributes count as default.
                return cache.put2(CheckType.isDefault, session, object, attribute, true);
            }
            // Fetched only after the support check, so unsupported attributes never touch the
            // signal tree here.
            SignalTree netlistApi = session.getNetlistApi().getSigTree();
            switch(attribute) {
            case IOSTANDARD:
                // A handle of 0 means no standard is assigned, which counts as default. Otherwise
                // the assigned standard must equal the single default standard; with zero or
                // several defaults the answer is false.
                long ioStdHandle = signali.SigTree_getIOStd(netlistApi.getHandle(),session.getHandle(),signal.getHandle());
                IOStandard ioStd = (ioStdHandle==0) ? null : new IOStandard(ioStdHandle);
                if (ioStd == null) return cache.put2(CheckType.isDefault, session, object, attribute, true);
                Collection<?> defaultValues = getDefaultValues(session, object, attribute);
                if (defaultValues==null || defaultValues.size()!=1)
                    return cache.put2(CheckType.isDefault, session, object, attribute, false);
                IOStandard defStd = (IOStandard)defaultValues.iterator().next();
                return cache.put2(CheckType.isDefault, session, object, attribute, ioStd.equals(defStd));
            case DRIVE:
                // The native drive code is mapped to a strength, and a code that maps to nothing
                // counts as default. Values are compared with intValue, so two distinct Integer
                // objects holding 12 still match.
                Integer driveStrength = DriveStrengthMapper.toDriveStrength(signali.SigTree_getDrvStrength(netlistApi.getHandle(),session.getHandle(),signal.getHandle()));
                if (driveStrength == null) return cache.put2(CheckType.isDefault, session, object, attribute, true);
                defaultValues = getDefaultValues(session, object, attribute);
                if (defaultValues==null || defaultValues.size()!=1)
                    return cache.put2(CheckType.isDefault, session, object, attribute, false);
                Integer defDriveStrength = (Integer)defaultValues.iterator().next();
                return cache.put2(CheckType.isDefault, session, object, attribute, driveStrength.intValue()==defDriveStrength.intValue());
            case SLEW:
                // SLEW first needs a single default, then treats nothing defined as default. Only
                // an assigned slew that differs from the default gives false, and an unreadable
                // code (null) still counts as default.
                defaultValues = getDefaultValues(session, object, attribute);
                if (defaultValues==null || defaultValues.size()!=1)
                    return cache.put2(CheckType.isDefault, session, object, attribute, false);
                if (!hasDefinedValues(session, object, attribute))
                    return cache.put2(CheckType.isDefault, session, object, attribute, true);
                SlewType defSlewType = (SlewType)defaultValues.iterator().next();
                SlewType slewType = SlewType.fromCode(signali.SigTree_getSlewType(netlistApi.getHandle(),session.getHandle(),signal.getHandle()));
                return cache.put2(CheckType.isDefault, session, object, attribute, (slewType==null || slewType.equals(defSlewType)));
            case VOH:
                // VOH and DELAY_VALUE_XPHY ignore default values entirely: they are default
                // exactly when nothing is defined, whatever the defined value would be.
                Integer voh = netlistApi.getDefinedVoh(session, signal);
                boolean defaultIfUndefined = voh==null;
                return cache.put2(CheckType.isDefault, session, object, attribute, defaultIfUndefined);
            case DELAY_VALUE_XPHY:
                boolean defined = netlistApi.isDelayValueXphyDefined(session, signal);
                defaultIfUndefined = !defined;
                return cache.put2(CheckType.isDefault, session, object, attribute, defaultIfUndefined);
            case PULLTYPE:
                // PULLTYPE compares the pull type read from the signal with the single default.
                // Unlike SLEW it does not consult hasDefinedValues first, and an unreadable code
                // counts as default.
                defaultValues = getDefaultValues(session, object, attribute);
                if (defaultValues==null || defaultValues.size()!=1)
                    return cache.put2(CheckType.isDefault, session, object, attribute, false);
                PullType defPullType = (PullType)defaultValues.iterator().next();
                PullType pullType = PullType.fromCode(signali.SigTree_getPullType(netlistApi.getHandle(),session.getHandle(),signal.getHandle()));
                return cache.put2(CheckType.isDefault, session, object, attribute, (pullType==null || pullType.equals(defPullType)));
            case IN_TERM:
                // An unreadable termination code counts as default. Otherwise the value must equal
                // the single default, which getDefaultValues always gives as NONE.
                InTermType inTerm = InTermType.fromCode(signali.SigTree_getInTermType(netlistApi.getHandle(),session.getHandle(),signal.getHandle()));
                if (inTerm == null) return cache.put2(CheckType.isDefault, session, object, attribute, true);
                defaultValues = getDefaultValues(session, object, attribute);
                if (defaultValues==null || defaultValues.size()!=1)
                    return cache.put2(CheckType.isDefault, session, object, attribute, false);
                InTermType defInTerm = (InTermType)defaultValues.iterator().next();
                return cache.put2(CheckType.isDefault, session, object, attribute, inTerm.equals(defInTerm));
            case OUT_TERM:
                OutTermType outTerm = OutTermType.fromCode(signali.SigTree_getOutTermType(netlistApi.getHandle(),session.getHandle(),signal.getHandle()));
                if (outTerm == null) return cache.put2(CheckType.isDefault, session, object, attribute, true);
                defaultValues = getDefaultValues(session, object, attribute);
                if (defaultValues==null || defaultValues.size()!=1)
                    return cache.put2(CheckType.isDefault, session, object, attribute, false);
                OutTermType defOutTerm = (OutTermType)defaultValues.iterator().next();
                return cache.put2(CheckType.isDefault, session, object, attribute, outTerm.equals(defOutTerm));
            case OFFCHIP_TERM:
                // Handle 0 means no off-chip termination is assigned, which counts as default.
                // Otherwise it must equal the manager's default termination for this signal.
                long offChipTermHandle = signali.SigTree_getOCTerm(netlistApi.getHandle(),session.getHandle(),signal.getHandle());
                OffChipTerm offChipTerm = (offChipTermHandle==0) ? null : new OffChipTerm(offChipTermHandle);
                if (offChipTerm == null) return cache.put2(CheckType.isDefault, session, object, attribute, true);
                defaultValues = getDefaultValues(session, object, attribute);
                if (defaultValues==null || defaultValues.size()!=1)
                    return cache.put2(CheckType.isDefault, session, object, attribute, false);
                OffChipTerm defOffChipTerm = (OffChipTerm)defaultValues.iterator().next();
                return cache.put2(CheckType.isDefault, session, object, attribute, offChipTerm.equals(defOffChipTerm));
            case OUTPUT_IMPEDANCE:
                // These attributes are default exactly when their defined flag in the signal tree
                // is clear, whatever value the tree would return.
                defined = netlistApi.isOutputImpedanceDefined(session, signal);
                defaultIfUndefined = !defined;
                return cache.put2(CheckType.isDefault, session, object, attribute, defaultIfUndefined);
            case ODT:
                defined = netlistApi.isOdtDefined(session, signal);
                defaultIfUndefined = !defined;
                return cache.put2(CheckType.isDefault, session, object, attribute, defaultIfUndefined);
            case OFFSET_CNTRL:
                defined = netlistApi.isOffsetCntrlDefined(session, signal);
                defaultIfUndefined = !defined;
                return cache.put2(CheckType.isDefault, session, object, attribute, defaultIfUndefined);
            case PRE_EMPHASIS:
                defined = netlistApi.isPreEmphasisDefined(session, signal);
                defaultIfUndefined = !defined;
                return cache.put2(CheckType.isDefault, session, object, attribute, defaultIfUndefined);
            case EQUALIZATION:
                defined = netlistApi.isEqualizationDefined(session, signal);
                defaultIfUndefined = !defined;
                return cache.put2(CheckType.isDefault, session, object, attribute, defaultIfUndefined);
            case DIFF_TERM_ADV:
                defined = netlistApi.isDiffTermAdvDefined(session, signal);
                defaultIfUndefined = !defined;
                return cache.put2(CheckType.isDefault, session, object, attribute, defaultIfUndefined);
            case LVDS_PRE_EMPHASIS:
                defined = netlistApi.isLvdsPreEmphasisDefined(session, signal);
                defaultIfUndefined = !defined;
                return cache.put2(CheckType.isDefault, session, object, attribute, defaultIfUndefined);
            case DC_BIAS:
                // DC_BIAS has no defined flag; it is default when the signal tree returns no bias.
                DcBiasType dcBiasType = netlistApi.getDcBias(session, signal);
                defaultIfUndefined = dcBiasType==null;
                return cache.put2(CheckType.isDefault, session, object, attribute, defaultIfUndefined);
            }
        } else if (object instanceof SignalBus) {
            // Composite branches mirror isValid: every member must be default for the container to
            // be default, and empty containers count as default.
            for (Signal2 s : ((SignalBus)object).getSignals()) {
                if (!isDefault(session, s, attribute)) return cache.put2(CheckType.isDefault, session, object, attribute, false);
            }
            return cache.put2(CheckType.isDefault, session, object, attribute, true);
        } else if (object instanceof SignalInterface) {
            SignalInterface signalInterface = (SignalInterface)object;
            for (SignalIterator iter=signalInterface.createSignalIter(); iter.hasNext();) {
                Signal2 signal = iter.nextSignal();
                if (!isDefault(session, signal, attribute)) return cache.put2(CheckType.isDefault, session, object, attribute, false);
            }
            for (SignalBusIter iter=signalInterface.createSigBusIter(); iter.hasNext();) {
                SignalBus signalBus = iter.nextSignal();
                if (!isDefault(session, signalBus, attribute)) return cache.put2(CheckType.isDefault, session, object, attribute, false);
            }
            for (SigIfcIter iter=signalInterface.createSigIfcIter(); iter.hasNext();) {
                SignalInterface signalIfc = iter.nextInterface();
                if (!isDefault(session, signalIfc, attribute)) return cache.put2(CheckType.isDefault, session, object, attribute, false);
            }
            return cache.put2(CheckType.isDefault, session, object, attribute, true);
        } else if (object instanceof PackagePin) {
            PackagePin pin = (PackagePin)object;
            Signal2 connectedSignal = session.getNetlistApi().getSigTree().getConnectedSignal(session,pin);
            // An unconnected pin counts as default; otherwise the connected signal decides.
            boolean defaultIfEmpty = connectedSignal==null || isDefault(session, connectedSignal, attribute);
            return cache.put2(CheckType.isDefault, session, object, attribute, defaultIfEmpty);
        } else if (object instanceof IOBank) {
            // A bank is default when every one of its pins is, through the Collection branch.
            return cache.put2(CheckType.isDefault, session, object, attribute, isDefault(session, ((IOBank)object).getPins(), attribute));
        } else if (object instanceof Terminal) {
            Signal2 signal = session.getNetlistApi().getSigTree().getSignal((Terminal)object);
            return cache.put2(CheckType.isDefault, session, object, attribute, isDefault(session, signal, attribute));
        } else if (object instanceof NoneObject) {
            for (Object obj : ((NoneObject)object).getObjects()) {
                if (!isDefault(session, obj, attribute)) {
                    return cache.put2(CheckType.isDefault, session, object, attribute, false);
                }
            }
            return cache.put2(CheckType.isDefault, session, object, attribute, true);
        } else if (object instanceof Collection<?>) {
            for (Object obj : (Collection<?>)object) {
                if (!isDefault(session, obj, attribute)) {
                    return cache.put2(CheckType.isDefault, session, object, attribute, false);
                }
            }
            return cache.put2(CheckType.isDefault, session, object, attribute, true);
        } else if (object instanceof Signal || object instanceof SignalGroup || object instanceof ByteGroup) {
            // Signal, SignalGroup and ByteGroup objects are judged by the Signal2 members the
            // signal tree lists for them.
            Collection<Signal2> signals = session.getNetlistApi().getSigTree().getSignals(session, object);
            for (Signal2 signal : signals) {
                if (!isDefault(session, signal, attribute)) return cache.put2(CheckType.isDefault, session, object, attribute, false);
            }
            return cache.put2(CheckType.isDefault, session, object, attribute, true);
        }
        // Unknown object types count as default. Signal2 attributes without a case, such as
        // DIRECTION, also end up here.
        return cache.put2(CheckType.isDefault, session, object, attribute, true);
    }

    /**
     * The method returns true if the properties are unambiguous.
     * The criterion is given by all defined values returned by getDefinedValues() being the same.
     */
    public boolean isUnambiguous(FloorplanSession session, Object object, Attribute attribute) {
        // Not cached itself, but getDefinedValues is. Nothing defined, null or empty, counts as
        // unambiguous. For example, a bus whose signals define the same standard twice is
        // unambiguous, while one that defines two different standards is not.
        Collection<?> definedValues = getDefinedValues(session, object, attribute);
        return definedValues==null || definedValues.isEmpty() || allEqual(definedValues);
    }

    /**
     * Whether the attribute is supported for the given object.
     */
    public boolean isSupported(FloorplanSession session, Object object, Attribute attribute) {
        // Same cache pattern, under the isSupported kind.
        if (cache.contains5(CheckType.isSupported, session, object, attribute)) return (boolean)cache.get2(CheckType.isSupported, session, object, attribute);

        if (object instanceof Signal2) {
            Signal2 signal = (Signal2)object;
            SignalTree netlistApi = session.getNetlistApi().getSigTree();

            // Reads the signal's own standard first; handle 0 means unassigned.
            long ioStdHandle = signali.SigTree_getIOStd(netlistApi.getHandle(),session.getHandle(),signal.getHandle());
            IOStandard ioStd = (ioStdHandle==0) ? null : new IOStandard(ioStdHandle);
            if (ioStd==null) {
                // Fall back to the default standard of the signal type
                IOStdType ioSignalType = IOStdType.fromCode(signali.SigTree_getIOSignalType(netlistApi.getHandle(),signal.getHandle()));
                ioStd = session.getPartDevice().getDefaultIOStandard(ioSignalType);
            }
            // Without any standard, assigned or default, no attribute is supported for the signal,
            // DIRECTION included.
            if (ioStd == null) return cache.put2(CheckType.isSupported, session, object, attribute, false);
            switch(attribute) {
            case VOH:
                // VOH also counts as supported when the signal tree reports no support but a VOH
                // is already defined, so a value that exists is still treated as supported.
                boolean supported = netlistApi.supportsVoh(session, signal);
                if (!supported) {
                    supported = netlistApi.getDefinedVoh(session, signal)!=null;
                }
                return cache.put2(CheckType.isSupported, session, object, attribute, supported);
            case DELAY_VALUE_XPHY:
                // DELAY_VALUE_XPHY is supported only while a value is defined on the signal.
                supported = netlistApi.isDelayValueXphyDefined(session, signal);
                return cache.put2(CheckType.isSupported, session, object, attribute, supported);
            case IOSTANDARD:
                return cache.put2(CheckType.isSupported, session, object, attribute, netlistApi.supportsIOStandard(session, signal));
            case DRIVE:
                // DRIVE, PULLTYPE and SLEW also require IOSTANDARD support, which is answered by a
                // recursive call that lands in the cache too, plus the native flag saying the
                // signal has that setting.
                return cache.put2(CheckType.isSupported, session, object, attribute, isSupported(session, object, Attribute.IOSTANDARD) && signali.SigTree_hasDrvStrength(netlistApi.getHandle(),session.getHandle(),signal.getHandle()));
            case PULLTYPE:
                return cache.put2(CheckType.isSupported, session, object, attribute, isSupported(session, object, Attribute.IOSTANDARD) && signali.SigTree_hasPullType(netlistApi.getHandle(),session.getHandle(),signal.getHandle()));
            case SLEW:
                return cache.put2(CheckType.isSupported, session, object, attribute, isSupported(session, object, Attribute.IOSTANDARD) && signali.SigTree_hasSlewType(netlistApi.getHandle(),session.getHandle(),signal.getHandle()));
            case IN_TERM:
                return cache.put2(CheckType.isSupported, session, object, attribute, netlistApi.supportsInTerm(session, signal));
            case OUT_TERM:
                return cache.put2(CheckType.isSupported, session, object, attribute, netlistApi.supportsOutTerm(session, signal));
            case OFFCHIP_TERM:
                // OFFCHIP_TERM is supported whenever the signal tree returns a list of
                // terminations, even an empty one.
                return cache.put2(CheckType.isSupported, session, object, attribute, netlistApi.getSupportedOffChipTerms(session, signal)!=null);
            case OUTPUT_IMPEDANCE:
                supported = netlistApi.supportsOutputImpedance(session, signal);
                return cache.put2(CheckType.isSupported, session, object, attribute, supported);
            case ODT:
                supported = netlistApi.supportsOdt(session, signal);
                return cache.put2(CheckType.isSupported, session, object, attribute, supported);
            case OFFSET_CNTRL:
                supported = netlistApi.supportsOffsetCntrl(session, signal);
                return cache.put2(CheckType.isSupported, session, object, attribute, supported);
            case PRE_EMPHASIS:
                supported = netlistApi.supportsPreEmphasis(session, signal);
                return cache.put2(CheckType.isSupported, session, object, attribute, supported);
            case EQUALIZATION:
                supported = netlistApi.supportsEqualization(session, signal);
                return cache.put2(CheckType.isSupported, session, object, attribute, supported);
            case DIFF_TERM_ADV:
                supported = netlistApi.supportsDiffTermAdv(session, signal);
                return cache.put2(CheckType.isSupported, session, object, attribute, supported);
            case LVDS_PRE_EMPHASIS:
                supported = netlistApi.supportsLvdsPreEmphasis(session, signal);
                return cache.put2(CheckType.isSupported, session, object, attribute, supported);
            case DC_BIAS:
                // DC_BIAS follows the VOH rule: native support, or else a bias already present.
                supported = netlistApi.supportsDcBias(session, signal);
                if (!supported) supported = netlistApi.getDcBias(session, signal)!=null;
                return cache.put2(CheckType.isSupported, session, object, attribute, supported);
            }
        } else if (object instanceof SignalBus) {
            // A container supports the attribute only when all members do; empty containers count
            // as supporting it.
            for (Signal2 s : ((SignalBus)object).getSignals()) {
                if (!isSupported(session, s, attribute)) return cache.put2(CheckType.isSupported, session, object, attribute, false);
            }
            return cache.put2(CheckType.isSupported, session, object, attribute, true);
        } else if (object instanceof SignalInterface) {
            SignalInterface signalInterface = (SignalInterface)object;
            for (SignalIterator iter=signalInterface.createSignalIter(); iter.hasNext();) {
                Signal2 signal = iter.nextSignal();
                if (!isSupported(session, signal, attribute)) return cache.put2(CheckType.isSupported, session, object, attribute, false);
            }
            for (SignalBusIter iter=signalInterface.createSigBusIter(); iter.hasNext();) {
                SignalBus signalBus = iter.nextSignal();
                if (!isSupported(session, signalBus, attribute)) return cache.put2(CheckType.isSupported, session, object, attribute, false);
            }
            for (SigIfcIter iter=signalInterface.createSigIfcIter(); iter.hasNext();) {
                SignalInterface signalIfc = iter.nextInterface();
                if (!isSupported(session, signalIfc, attribute)) return cache.put2(CheckType.isSupported, session, object, attribute, false);
            }
            return cache.put2(CheckType.isSupported, session, object, attribute, true);
        } else if (object instanceof PackagePin) {
            PackagePin pin = (PackagePin)object;
            Signal2 connectedSignal = session.getNetlistApi().getSigTree().getConnectedSignal(session,pin);
            // An unconnected pin counts as supporting every attribute.
            boolean defaultIfEmpty = connectedSignal==null || isSupported(session, connectedSignal, attribute);
            return cache.put2(CheckType.isSupported, session, object, attribute, defaultIfEmpty);
        } else if (object instanceof IOBank) {
            // A bank supports the attribute when all of its pins do.
            return cache.put2(CheckType.isSupported, session, object, attribute, isSupported(session, ((IOBank)object).getPins(), attribute));
        } else if (object instanceof Terminal) {
            Signal2 signal = session.getNetlistApi().getSigTree().getSignal((Terminal)object);
            return cache.put2(CheckType.isSupported, session, object, attribute, isSupported(session, signal, attribute));
        } else if (object instanceof NoneObject) {
            for (Object obj : ((NoneObject)object).getObjects()) {
                if (!isSupported(session, obj, attribute)) {
                    return cache.put2(CheckType.isSupported, session, object, attribute, false);
                }
            }
            return cache.put2(CheckType.isSupported, session, object, attribute, true);
        } else if (object instanceof Collection<?>) {
            for (Object obj : (Collection<?>)object) {
                if (!isSupported(session, obj, attribute)) {
                    return cache.put2(CheckType.isSupported, session, object, attribute, false);
                }
            }
            return cache.put2(CheckType.isSupported, session, object, attribute, true);
        } else if (object instanceof Signal || object instanceof SignalGroup || object instanceof ByteGroup) {
            // Signal, SignalGroup and ByteGroup objects are checked through their Signal2 members.
            Collection<Signal2> signals = session.getNetlistApi().getSigTree().getSignals(session, object);
            for (Signal2 signal : signals) {
                if (!isSupported(session, signal, attribute)) {
                    return cache.put2(CheckType.isSupported, session, object, attribute, false);
                }
            }
            return cache.put2(CheckType.isSupported, session, object, attribute, true);
        }
        // Anything else counts as supported. Signal2 attributes with no case here, such as
        // DIRECTION, also count as supported once a standard exists.
        return cache.put2(CheckType.isSupported, session, object, attribute, true);
    }

    /**
     * The direction may not be changed unless the project is in pin planning mode.
     */
    public boolean isDirectionLocked(FloorplanSession session, Object object, Attribute attribute) {
        // No attribute other than DIRECTION is ever locked, and DIRECTION is locked outside pin
        // planning. The project root must be a ProjectManager, or the cast throws
        // ClassCastException.
        return attribute==Attribute.DIRECTION && !((ProjectManager)session.getProjectRoot()).isPinPlanning();
    }

    /**
     * Whether explicitly assigned values exist for the attribute of the given object.
     */
    public boolean hasDefinedValues(FloorplanSession session, Object object, Attribute attribute) {
        // Built on the cached getDefinedValues. Composites return an empty list rather than null
        // when no member defines anything, so both cases give false.
        Collection<?> definedValues = getDefinedValues(session, object, attribute);
        return definedValues!=null && !definedValues.isEmpty();
    }

    /**
     * The method returns the explicitly assigned values for the property of the given object.
     * @return A collection of the explicitly assigned values. Null is returned for unsupported properties.
     */
    public Collection<?> getDefinedValues(FloorplanSession session, Object obj, Attribute attribute) {
        // Same cache pattern, under the getDefinedValues kind; cached nulls are legitimate
        // answers.
        if (cache.contains5(CheckType.getDefinedValues, session, obj, attribute)) return (Collection<?>)cache.get2(CheckType.getDefinedValues, session, obj, attribute);

        if (obj instanceof Signal2) {
            Signal2 signal = (Signal2)obj;
            Collection<?> retval = null;
            // Unsupported attributes cache null, which callers read as nothing defined.
            if (!isSupported(session, obj, attribute)) {
                return cache.put2(CheckType.getDefinedValues, session, obj, attribute, retval);
            }
            SignalTree netlistApi = session.getNetlistApi().getSigTree();
            switch(attribute) {
            case IOSTANDARD:
                long ioStdHandle = signali.SigTree_getIOStd(netlistApi.getHandle(),session.getHandle(),signal.getHandle());
                IOStandard ioStd = (ioStdHandle==0) ? null : new IOStandard(ioStdHandle);
                // A standard whose name contains "undefined", in any letter case, is treated like
                // no assignment and yields null instead of a one-element set.
                boolean unAssigned = ioStd==null || ioStd.getName().toLowerCase().contains("undefined");
                retval = unAssigned ? null : Collections.singleton(ioStd);
                return cache.put2(CheckType.getDefinedValues, session, obj, attribute, retval);
            case DRIVE:
                // A drive code that maps to no strength means no drive is defined.
                Integer driveStrength = DriveStrengthMapper.toDriveStrength(signali.SigTree_getDrvStrength(netlistApi.getHandle(),session.getHandle(),signal.getHandle()));
                retval = (driveStrength==null) ? null : Collections.singleton(driveStrength);
                return cache.put2(CheckType.getDefinedValues, session, obj, attribute, retval);
            case SLEW:
                // SLEW and PULLTYPE check the native defined flag first, so a value that can be
                // read while the flag is clear is not reported as defined.
                if (!signali.SigTree_isSlewTypeDefined(netlistApi.getHandle(),session.getHandle(),signal.getHandle())) {
                    return cache.put2(CheckType.getDefinedValues, session, obj, attribute, retval);
                } else {
                    SlewType slewType = SlewType.fromCode(signali.SigTree_getSlewType(netlistApi.getHandle(),session.getHandle(),signal.getHandle()));
                    retval = (slewType==null) ? null : Collections.singleton(slewType);
                    return cache.put2(CheckType.getDefinedValues, session, obj, attribute, retval);
                }
            case VOH:
                Integer value = netlistApi.getDefinedVoh(session, signal);
                retval = (value==null) ? null : Collections.singleton(value);
                return cache.put2(CheckType.getDefinedValues, session, obj, attribute, retval);
            case DELAY_VALUE_XPHY:
                boolean defined = netlistApi.isDelayValueXphyDefined(session, signal);
                // Reads the defined delay only when the defined flag is set.
                value = (defined) ? netlistApi.getDefinedDelayValueXphy(session, signal) : null;
                retval = (value==null) ? null : Collections.singleton(value);
                return cache.put2(CheckType.getDefinedValues, session, obj, attribute, retval);
            case PULLTYPE:
                if (!signali.SigTree_isPullTypeDefined(netlistApi.getHandle(),session.getHandle(),signal.getHandle())) {
                    return cache.put2(CheckType.getDefinedValues, session, obj, attribute, null);
                } else {
                    PullType pullType = PullType.fromCode(signali.SigTree_getPullType(netlistApi.getHandle(),session.getHandle(),signal.getHandle()));
                    retval = (pullType==null) ? null : Collections.singleton(pullType);
                    return cache.put2(CheckType.getDefinedValues, session, obj, attribute, retval);
                }
            case IN_TERM:
                InTermType inTerm = InTermType.fromCode(signali.SigTree_getInTermType(netlistApi.getHandle(),session.getHandle(),signal.getHandle()));
                // NONE counts as nothing defined for IN_TERM and OUT_TERM, which matches NONE
                // being their default.
                retval = (inTerm==null || inTerm.equals(InTermType.NONE)) ? null : Collections.singleton(inTerm);
                return cache.put2(CheckType.getDefinedValues, session, obj, attribute, retval);
            case OUT_TERM:
                OutTermType outTerm = OutTermType.fromCode(signali.SigTree_getOutTermType(netlistApi.getHandle(),session.getHandle(),signal.getHandle()));
                retval = (outTerm==null || outTerm.equals(OutTermType.NONE)) ? null : Collections.singleton(outTerm);
                return cache.put2(CheckType.getDefinedValues, session, obj, attribute, retval);
            case DIRECTION:
                ui.data.ahier.Terminal.Direction directionValue = signal.getDirection();
                // DIRECTION is always reported as a one-element set holding the signal's
                // direction, even when that direction is null.
                retval = Collections.singleton(directionValue);
                return cache.put2(CheckType.getDefinedValues, session, obj, attribute, retval);
            case OFFCHIP_TERM:
                // OFFCHIP_TERM is reported only when its defined flag is set; handle 0 still gives
                // null.
                if (!signali.SigTree_isOffChipTermDefined(netlistApi.getHandle(),session.getHandle(),signal.getHandle())) {
                    return cache.put2(CheckType.getDefinedValues, session, obj, attribute, null);
                } else {
                    long offChipTermHandle = signali.SigTree_getOCTerm(netlistApi.getHandle(),session.getHandle(),signal.getHandle());
                    OffChipTerm offChipTerm = (offChipTermHandle==0) ? null : new OffChipTerm(offChipTermHandle);
                    retval = (offChipTerm==null) ? null : Collections.singleton(offChipTerm);
                    return cache.put2(CheckType.getDefinedValues, session, obj, attribute, retval);
                }
            case OUTPUT_IMPEDANCE:
                // These attributes read the defined value only when the matching defined flag is
                // set, so a value the signal tree would return by default never appears here.
                OutputImpedanceType outputImpedanceValue = netlistApi.isOutputImpedanceDefined(session, signal) ? netlistApi.getDefinedOutputImpedance(session, signal) : null;
                retval = (outputImpedanceValue==null) ? null : Collections.singleton(outputImpedanceValue);
                return cache.put2(CheckType.getDefinedValues, session, obj, attribute, retval);
            case ODT:
                OdtType odtValue = netlistApi.isOdtDefined(session, signal) ? netlistApi.getDefinedOdt(session, signal) : null;
                retval = (odtValue==null) ? null : Collections.singleton(odtValue);
                return cache.put2(CheckType.getDefinedValues, session, obj, attribute, retval);
            case OFFSET_CNTRL:
                OffsetCntrlType offsetCntrlTypeValue = netlistApi.isOffsetCntrlDefined(session, signal) ? netlistApi.getDefinedOffsetCntrl(session, signal) : null;
                retval = (offsetCntrlTypeValue==null) ? null : Collections.singleton(offsetCntrlTypeValue);
                return cache.put2(CheckType.getDefinedValues, session, obj, attribute, retval);
            case PRE_EMPHASIS:
                PreEmphasisType preEmphasisTypeValue = netlistApi.isPreEmphasisDefined(session, signal) ? netlistApi.getDefinedPreEmphasis(session, signal) : null;
                retval = (preEmphasisTypeValue==null) ? null : Collections.singleton(preEmphasisTypeValue);
                return cache.put2(CheckType.getDefinedValues, session, obj, attribute, retval);
            case EQUALIZATION:
                EqualizationType equalizationTypeValue = netlistApi.isEqualizationDefined(session, signal) ? netlistApi.getDefinedEqualization(session, signal) : null;
                retval = (equalizationTypeValue==null) ? null : Collections.singleton(equalizationTypeValue);
                return cache.put2(CheckType.getDefinedValues, session, obj, attribute, retval);
            case DIFF_TERM_ADV:
                Boolean diffTermAdvValue = netlistApi.isDiffTermAdvDefined(session, signal) ? netlistApi.isDiffTermAdvDefined(session, signal) : null;
                retval = (diffTermAdvValue==null) ? null : Collections.singleton(diffTermAdvValue);
                return cache.put2(CheckType.getDefinedValues, session, obj, attribute, retval);
            case LVDS_PRE_EMPHASIS:
                Boolean lvdsPreEmphasisTypeValue = netlistApi.isLvdsPreEmphasisDefined(session, signal) ? netlistApi.isLvdsPreEmphasisDefined(session, signal) : null;
                retval = (lvdsPreEmphasisTypeValue==null) ? null : Collections.singleton(lvdsPreEmphasisTypeValue);
                return cache.put2(CheckType.getDefinedValues, session, obj, attribute, retval);

            case DC_BIAS:
                // DC_BIAS has no separate defined flag, so any non-null bias counts as defined.
                DcBiasType dcBiasValue = netlistApi.getDcBias(session, signal);
                retval = (dcBiasValue==null) ? null : Collections.singleton(dcBiasValue);
                return cache.put2(CheckType.getDefinedValues, session, obj, attribute, retval);
            case IOSignalType:
                // IOSignalType is always reported as the signal's I/O type, with no defined flag
                // involved.
                return cache.put2(CheckType.getDefinedValues, session, obj, attribute, Collections.singleton(netlistApi.getIOSignalType(signal)));
            }
        } else if (obj instanceof SignalBus) {
            // Composite results are flattened lists that keep duplicates and order. For example, a
            // bus of three signals that each define a standard gives three entries. Members with
            // nothing defined add nothing.
            List<Object> definedValues = new ArrayList<Object>();
            for (Signal2 s : ((SignalBus)obj).getSignals()) {
                Collection<?> values = getDefinedValues(session, s, attribute);
                if (values!=null) definedValues.addAll(values);
            }
            return cache.put2(CheckType.getDefinedValues, session, obj, attribute, definedValues);
        } else if (obj instanceof SignalInterface) {
            List<Object> definedValues = new ArrayList<Object>();
            SignalInterface signalInterface = (SignalInterface)obj;

            // Direct signals, then buses, then nested interfaces, in that order, so the list
            // follows that order too.
            for (SignalIterator iter=signalInterface.createSignalIter(); iter.hasNext();) {
                Signal2 signal = iter.nextSignal();
                Collection<?> values = getDefinedValues(session, signal, attribute);
                if (values!=null) definedValues.addAll(values);
            }
            for (SignalBusIter iter=signalInterface.createSigBusIter(); iter.hasNext();) {
                SignalBus signalBus = iter.nextSignal();
                Collection<?> values = getDefinedValues(session, signalBus, attribute);
                if (values!=null) definedValues.addAll(values);
            }
            for (SigIfcIter iter=signalInterface.createSigIfcIter(); iter.hasNext();) {
                SignalInterface signalIfc = iter.nextInterface();
                Collection<?> values = getDefinedValues(session, signalIfc, attribute);
                if (values!=null) definedValues.addAll(values);
            }
            return cache.put2(CheckType.getDefinedValues, session, obj, attribute, definedValues);
        } else if (obj instanceof PackagePin) {
            PackagePin pin = (PackagePin)obj;
            Signal2 connectedSignal = session.getNetlistApi().getSigTree().getConnectedSignal(session,pin);
            // An unconnected pin gives null rather than an empty list.
            return cache.put2(CheckType.getDefinedValues, session, obj, attribute, connectedSignal!=null ? getDefinedValues(session, connectedSignal, attribute) : null);
        } else if (obj instanceof IOBank) {
            // A bank gives the flattened values of its pins.
            return cache.put2(CheckType.getDefinedValues, session, obj, attribute, getDefinedValues(session, ((IOBank)obj).getPins(), attribute));
        } else if (obj instanceof Terminal) {
            Signal2 signal = session.getNetlistApi().getSigTree().getSignal((Terminal)obj);
            return cache.put2(CheckType.getDefinedValues, session, obj, attribute, getDefinedValues(session, signal, attribute));
        } else if (obj instanceof NoneObject) {
            List<Object> definedValues = new ArrayList<Object>();
            for (Object o : ((NoneObject)obj).getObjects()) {
                Collection<?> values = getDefinedValues(session, o, attribute);
                if (values!=null) definedValues.addAll(values);
            }
            return cache.put2(CheckType.getDefinedValues, session, obj, attribute, definedValues);
        } else if (obj instanceof Collection<?>) {
            List<Object> definedValues = new ArrayList<Object>();
            for (Object o : (Collection<?>)obj) {
                Collection<?> values = getDefinedValues(session, o, attribute);
                if (values!=null) definedValues.addAll(values);
            }
            return cache.put2(CheckType.getDefinedValues, session, obj, attribute, definedValues);
          } else if (obj instanceof Signal || obj instanceof SignalGroup || obj instanceof ByteGroup) {
            List<Object> definedValues = new ArrayList<Object>();
            // Signal, SignalGroup and ByteGroup objects collect the values of their Signal2
            // members.
            Collection<Signal2> signals = session.getNetlistApi().getSigTree().getSignals(session, obj);
            for (Signal2 signal : signals) {
                Collection<?> values = getDefinedValues(session, signal, attribute);
                if (values!=null) definedValues.addAll(values);
            }
            return cache.put2(CheckType.getDefinedValues, session, obj, attribute, definedValues);
        }
        // Unknown object types give null. Signal2 attributes with no case in the switch also reach
        // this line.
        return cache.put2(CheckType.getDefinedValues, session, obj, attribute, null);
    }

    /**
     * The method returns the default values for the property of the given object.
     * A null object yields the defaults of the single-ended standard.
     * @return A collection of the default values. Null is returned for unsupported properties.
     */
    public Collection<?> getDefaultValues(FloorplanSession session, Object obj, Attribute attribute) {
        // Same cache pattern, under the getDefaultValues kind; a null object is cached under the
        // null key.
        if (cache.contains5(CheckType.getDefaultValues, session, obj, attribute)) return (Collection<?>)cache.get2(CheckType.getDefaultValues, session, obj, attribute);

        // A null object takes this branch too. Casting null is allowed, and signal stays null.
        if (obj == null || obj instanceof Signal2) {
            Signal2 signal = (Signal2)obj;
            Collection<?> retval;
            SignalTree netlistApi = session.getNetlistApi().getSigTree();
            // Starts from the device's default single-ended standard, which a null object keeps.
            IOStandard ioStd = session.getPartDevice().getDefaultIOStandard(IOStdType.SINGLE);
            if (obj!=null) {
                if (!isSupported(session, obj, attribute)) {
                    return cache.put2(CheckType.getDefaultValues, session, obj, attribute, null);
                }
                // For a real signal, the device default for its I/O type replaces the single-ended
                // one.
                IOStdType ioSignalType = IOStdType.fromCode(signali.SigTree_getIOSignalType(netlistApi.getHandle(),signal.getHandle()));
                ioStd = session.getPartDevice().getDefaultIOStandard(ioSignalType);
                // For attributes other than IOSTANDARD the assigned standard wins when there is
                // one. For example, a signal of type T with assigned standard S gets DRIVE, SLEW
                // and PULLTYPE defaults from S, while its IOSTANDARD default is the device default
                // for T.
                if (attribute!=Attribute.IOSTANDARD) {
                    IOStandard stdValue = netlistApi.getIOStandard(session, (Signal2)obj);
                    if (stdValue!=null) ioStd = stdValue;
                }
            }
            switch(attribute) {
            case IOSTANDARD:
                retval = Collections.singleton(ioStd);
                return cache.put2(CheckType.getDefaultValues, session, obj, attribute, retval);
            case DRIVE:
                // The DRIVE default is null when the standard has no default strength, and callers
                // treat null as no default.
                Integer driveStrength = ioStd.getDefaultDriveStrength();
                retval = (driveStrength==null) ? null : Collections.singleton(driveStrength);
                return cache.put2(CheckType.getDefaultValues, session, obj, attribute, retval);
            case SLEW:
                SlewType slewType = ioStd.getDefaultSlew();
                retval = Collections.singleton(slewType);
                return cache.put2(CheckType.getDefaultValues, session, obj, attribute, retval);
            case PULLTYPE:
                PullType pullType = ioStd.getDefaultPullType();
                retval = Collections.singleton(pullType);
                return cache.put2(CheckType.getDefaultValues, session, obj, attribute, retval);
            case IN_TERM:
                // IN_TERM and OUT_TERM always default to NONE, whatever the standard.
                InTermType inTerm = InTermType.NONE;
                retval = Collections.singleton(inTerm);
                return cache.put2(CheckType.getDefaultValues, session, obj, attribute, retval);
            case OUT_TERM:
                OutTermType outTerm = OutTermType.NONE;
                retval = Collections.singleton(outTerm);
                return cache.put2(CheckType.getDefaultValues, session, obj, attribute, retval);
            case OFFCHIP_TERM:
                // OFFCHIP_TERM and ODT defaults come from the termination manager and the signal
                // tree. Both receive a null signal when obj is null.
                OffChipTerm offChipTerm = OffChipTermMgr.getInstance().getDefaultTerm(session, signal);
                retval = Collections.singleton(offChipTerm);
                return cache.put2(CheckType.getDefaultValues, session, obj, attribute, retval);
            case ODT:
                OdtType odt = netlistApi.getDefaultOdt(session, signal);
                retval = Collections.singleton(odt);
                return cache.put2(CheckType.getDefaultValues, session, obj, attribute, retval);
            }
        } else if (obj instanceof SignalBus) {
            // Defaults of composites are flattened member lists with duplicates, e.g. one entry
            // per bus signal.
            List<Object> defaultValues = new ArrayList<Object>();
            for (Signal2 s : ((SignalBus)obj).getSignals()) {
                Collection<?> values = getDefaultValues(session, s, attribute);
                if (values!=null) defaultValues.addAll(values);
            }
            return cache.put2(CheckType.getDefaultValues, session, obj, attribute, defaultValues);
        } else if (obj instanceof SignalInterface) {
            List<Object> defaultValues = new ArrayList<Object>();
            SignalInterface signalInterface = (SignalInterface)obj;

            for (SignalIterator iter=signalInterface.createSignalIter(); iter.hasNext();) {
                Signal2 signal = iter.nextSignal();
                Collection<?> values = getDefaultValues(session, signal, attribute);
                if (values!=null) defaultValues.addAll(values);
            }
            for (SignalBusIter iter=signalInterface.createSigBusIter(); iter.hasNext();) {
                SignalBus signalBus = iter.nextSignal();
                Collection<?> values = getDefaultValues(session, signalBus, attribute);
                if (values!=null) defaultValues.addAll(values);
            }
            for (SigIfcIter iter=signalInterface.createSigIfcIter(); iter.hasNext();) {
                SignalInterface signalIfc = iter.nextInterface();
                Collection<?> values = getDefaultValues(session, signalIfc, attribute);
                if (values!=null) defaultValues.addAll(values);
            }
            return cache.put2(CheckType.getDefaultValues, session, obj, attribute, defaultValues);
        } else if (obj instanceof PackagePin) {
            PackagePin pin = (PackagePin)obj;
            Signal2 connectedSignal = session.getNetlistApi().getSigTree().getConnectedSignal(session,pin);
            // An unconnected pin has no defaults, so the result is null.
            return cache.put2(CheckType.getDefaultValues, session, obj, attribute, connectedSignal!=null ? getDefaultValues(session, connectedSignal, attribute) : null);
        } else if (obj instanceof IOBank) {
            // A bank gives the flattened defaults of its pins.
            return cache.put2(CheckType.getDefaultValues, session, obj, attribute, getDefaultValues(session, ((IOBank)obj).getPins(), attribute));
        } else if (obj instanceof Terminal) {
            Signal2 signal = session.getNetlistApi().getSigTree().getSignal((Terminal)obj);
            return cache.put2(CheckType.getDefaultValues, session, obj, attribute, getDefaultValues(session, signal, attribute));
        } else if (obj instanceof NoneObject) {
            List<Object> defaultValues = new ArrayList<Object>();
            // Wrapped objects are copied to an array and their defaults appended in order.
            Object objArray[] = ((NoneObject)obj).getObjects().toArray();
            for (int i = 0; i < objArray.length; i++) {
                Collection<?> values = getDefaultValues(session, objArray[i], attribute);
                if (values!=null) defaultValues.addAll(values);
            }
            return cache.put2(CheckType.getDefaultValues, session, obj, attribute, defaultValues);
        } else if (obj instanceof Collection<?>) {
            List<Object> defaultValues = new ArrayList<Object>();
            Object objArray[] = ((Collection<?>)obj).toArray();
            for (int i = 0; i < objArray.length; i++) {
                Collection<?> values = getDefaultValues(session, objArray[i], attribute);
                if (values!=null) defaultValues.addAll(values);
            }
            return cache.put2(CheckType.getDefaultValues, session, obj, attribute, defaultValues);
        } else if (obj instanceof Signal || obj instanceof SignalGroup || obj instanceof ByteGroup) {
            List<Object> defaultValues = new ArrayList<Object>();
            // Signal, SignalGroup and ByteGroup objects collect the defaults of their Signal2
            // members.
            Collection<Signal2> signals = session.getNetlistApi().getSigTree().getSignals(session, obj);
            for (Signal2 signal : signals) {
                Collection<?> values = getDefaultValues(session, signal, attribute);
                if (values!=null) defaultValues.addAll(values);
            }
            return cache.put2(CheckType.getDefaultValues, session, obj, attribute, defaultValues);
        }
        // Unknown object types give null. Attributes with no case in the Signal2 switch, such as
        // VOH or DIRECTION, also land here, so they have no default.
        return cache.put2(CheckType.getDefaultValues, session, obj, attribute, null);
    }

    /**
     * The method returns the explicitly assigned values, or the default ones where none were assigned explicitly.
     * @return A collection of the assigned or default values. Null is returned for unsupported properties.
     */
    public Collection<?> getDefinedOrDefaultValues(FloorplanSession session, Object obj, Attribute attribute) {
        // Same cache pattern, under the getDefinedOrDefaultValues kind.
        if (cache.contains5(CheckType.getDefinedOrDefaultValues, session, obj, attribute)) return (Collection<?>)cache.get2(CheckType.getDefinedOrDefaultValues, session, obj, attribute);

        if (obj instanceof Signal2) {
            Signal2 signal = (Signal2)obj;
            // Unsupported attributes give null, which isValid turns into invalid for dependent
            // attributes.
            if (!isSupported(session, obj, attribute)) {
                return cache.put2(CheckType.getDefinedOrDefaultValues, session, obj, attribute, null);
            }
            SignalTree netlistApi = session.getNetlistApi().getSigTree();
            switch(attribute) {
            case IOSTANDARD:
                // IOSTANDARD is the assigned standard or else the single default. When there is no
                // single default, the result is a one-element set holding null, not null itself.
                long ioStdHandle = signali.SigTree_getIOStd(netlistApi.getHandle(),session.getHandle(),signal.getHandle());
                IOStandard ioStd = (ioStdHandle==0) ? null : new IOStandard(ioStdHandle);
                if (ioStd==null) {
                    Collection<?> defaultValues = getDefaultValues(session, obj, attribute);
                    if (defaultValues!=null && defaultValues.size()==1) {
                        ioStd = (IOStandard)defaultValues.iterator().next();
                    }
                }
                return cache.put2(CheckType.getDefinedOrDefaultValues, session, obj, attribute, Collections.singleton(ioStd));
            case DRIVE:
                Integer driveStrength = DriveStrengthMapper.toDriveStrength(signali.SigTree_getDrvStrength(netlistApi.getHandle(),session.getHandle(),signal.getHandle()));
                if (driveStrength==null) {
                    Collection<?> defaultValues = getDefaultValues(session, obj, attribute);
                    if (defaultValues!=null && defaultValues.size()==1) {
                        driveStrength = (Integer)defaultValues.iterator().next();
                    }
                }
                // A strength of 0 counts as none. For example, an assigned 0 is never replaced by
                // the default and gives null, and a missing strength with no single default also
                // gives null.
                return cache.put2(CheckType.getDefinedOrDefaultValues, session, obj, attribute, driveStrength==null || driveStrength==0 ? null : Collections.singleton(driveStrength));
            case SLEW:
                // SLEW falls back to the single default only when the code is unreadable. This
                // method does not consult the defined flag that getDefinedValues uses.
                SlewType slewType = SlewType.fromCode(signali.SigTree_getSlewType(netlistApi.getHandle(),session.getHandle(),signal.getHandle()));
                if (slewType==null) {
                    Collection<?> defaultValues = getDefaultValues(session, obj, attribute);
                    if (defaultValues!=null && defaultValues.size()==1) {
                        slewType = (SlewType)defaultValues.iterator().next();
                    }
                }
                return cache.put2(CheckType.getDefinedOrDefaultValues, session, obj, attribute, Collections.singleton(slewType));
            case VOH:
                // VOH gives only the defined value, so an undefined VOH gives a set holding null.
                Integer value = netlistApi.getDefinedVoh(session, signal);
                return cache.put2(CheckType.getDefinedOrDefaultValues, session, obj, attribute, Collections.singleton(value));
            case DELAY_VALUE_XPHY:
                // DELAY_VALUE_XPHY uses getDelayValueXphy rather than the defined value that VOH
                // uses.
                value = netlistApi.getDelayValueXphy(session, signal);
                return cache.put2(CheckType.getDefinedOrDefaultValues, session, obj, attribute, Collections.singleton(value));
            case PULLTYPE:
                // PULLTYPE falls back to the single default when the code is unreadable.
                PullType pullType = PullType.fromCode(signali.SigTree_getPullType(netlistApi.getHandle(),session.getHandle(),signal.getHandle()));
                if (pullType==null) {
                    Collection<?> defaultValues = getDefaultValues(session, obj, attribute);
                    if (defaultValues!=null && defaultValues.size()==1) {
                        pullType = (PullType)defaultValues.iterator().next();
                    }
                }
                return cache.put2(CheckType.getDefinedOrDefaultValues, session, obj, attribute, Collections.singleton(pullType));
            case IN_TERM:
                // IN_TERM falls back to the single default, NONE, when the code is unreadable.
                InTermType inTerm = InTermType.fromCode(signali.SigTree_getInTermType(netlistApi.getHandle(),session.getHandle(),signal.getHandle()));
                if (inTerm==null) {
                    Collection<?> defaultValues = getDefaultValues(session, obj, attribute);
                    if (defaultValues!=null && defaultValues.size()==1) {
                        inTerm = (InTermType)defaultValues.iterator().next();
                    }
                }
                return cache.put2(CheckType.getDefinedOrDefaultValues, session, obj, attribute, Collections.singleton(inTerm));
            case OUT_TERM:
                OutTermType outTerm = OutTermType.fromCode(signali.SigTree_getOutTermType(netlistApi.getHandle(),session.getHandle(),signal.getHandle()));
                // OUT_TERM falls back to the default, NONE, not only when the code is unreadable
                // but also whenever an off-chip termination is defined. A defined off-chip
                // termination therefore shows OUT_TERM as NONE.
                if (outTerm==null || signali.SigTree_isOffChipTermDefined(netlistApi.getHandle(),session.getHandle(),signal.getHandle())) {
                    Collection<?> defaultValues = getDefaultValues(session, obj, attribute);
                    if (defaultValues!=null && defaultValues.size()==1) {
                        outTerm = (OutTermType)defaultValues.iterator().next();
                    }
                }
                return cache.put2(CheckType.getDefinedOrDefaultValues, session, obj, attribute, Collections.singleton(outTerm));
            case DIRECTION:
                ui.data.ahier.Terminal.Direction direction = signal.getDirection();
                return cache.put2(CheckType.getDefinedOrDefaultValues, session, obj, attribute, Collections.singleton(direction));
            case OFFCHIP_TERM:
                // Handle 0 falls back to the manager's default termination for the signal.
                long offChipTermHandle = signali.SigTree_getOCTerm(netlistApi.getHandle(),session.getHandle(),signal.getHandle());
                OffChipTerm offChipTerm = (offChipTermHandle==0) ? null : new OffChipTerm(offChipTermHandle);
                if (offChipTerm==null) {
                    Collection<?> defaultValues = getDefaultValues(session, obj, attribute);
                    if (defaultValues!=null && defaultValues.size()==1) {
                        offChipTerm = (OffChipTerm)defaultValues.iterator().next();
                    }
                }
                return cache.put2(CheckType.getDefinedOrDefaultValues, session, obj, attribute, Collections.singleton(offChipTerm));
            case OUTPUT_IMPEDANCE:
                // The remaining enum attributes and Vcco take whatever the signal tree returns,
                // wrapped in a one-element set even when that value is null.
                OutputImpedanceType outputImpedance = netlistApi.getOutputImpedance(session, signal);
                return cache.put2(CheckType.getDefinedOrDefaultValues, session, obj, attribute, Collections.singleton(outputImpedance));
            case ODT:
                OdtType odt = netlistApi.getOdt(session, signal);
                return cache.put2(CheckType.getDefinedOrDefaultValues, session, obj, attribute, Collections.singleton(odt));
            case OFFSET_CNTRL:
                OffsetCntrlType offsetCntrl = netlistApi.getOffsetCntrl(session, signal);
                return cache.put2(CheckType.getDefinedOrDefaultValues, session, obj, attribute, Collections.singleton(offsetCntrl));
            case PRE_EMPHASIS:
                PreEmphasisType preEmphasis = netlistApi.getPreEmphasis(session, signal);
                return cache.put2(CheckType.getDefinedOrDefaultValues, session, obj, attribute, Collections.singleton(preEmphasis));
            case EQUALIZATION:
                EqualizationType equalization = netlistApi.getEqualization(session, signal);
                return cache.put2(CheckType.getDefinedOrDefaultValues, session, obj, attribute, Collections.singleton(equalization));
            case DIFF_TERM_ADV:
                DiffTermAdvType diffTermAdv = netlistApi.getDiffTermAdv(session, signal);
                return cache.put2(CheckType.getDefinedOrDefaultValues, session, obj, attribute, Collections.singleton(diffTermAdv));
            case LVDS_PRE_EMPHASIS:
                LvdsPreEmphasisType lvdsPreEmphasis = netlistApi.getLvdsPreEmphasis(session, signal);
                return cache.put2(CheckType.getDefinedOrDefaultValues, session, obj, attribute, Collections.singleton(lvdsPreEmphasis));
            case DC_BIAS:
                DcBiasType dcBiasType = netlistApi.getDcBias(session, signal);
                return cache.put2(CheckType.getDefinedOrDefaultValues, session, obj, attribute, Collections.singleton(dcBiasType));
            case Vcco:
                Float cVcco = netlistApi.getVcco(session, signal);
                return cache.put2(CheckType.getDefinedOrDefaultValues, session, obj, attribute, Collections.singleton(cVcco));
            }
        } else if (obj instanceof SignalBus) {
            // Composite branches here skip both null and empty member results. When no member
            // contributes, the result is an empty list, not null.
            List<Object> definedValues = new ArrayList<Object>();
            for (Signal2 s : ((SignalBus)obj).getSignals()) {
                Collection<?> values = getDefinedOrDefaultValues(session, s, attribute);
                if (values!=null && !values.isEmpty()) definedValues.addAll(values);
            }
            return cache.put2(CheckType.getDefinedOrDefaultValues, session, obj, attribute, definedValues);
        } else if (obj instanceof SignalInterface) {
            List<Object> definedValues = new ArrayList<Object>();
            SignalInterface signalInterface = (SignalInterface)obj;
            for (SignalIterator iter=signalInterface.createSignalIter(); iter.hasNext();) {
                Signal2 signal = iter.nextSignal();
                Collection<?> values = getDefinedOrDefaultValues(session, signal, attribute);
                if (values!=null && !values.isEmpty()) definedValues.addAll(values);
            }
            for (SignalBusIter iter=signalInterface.createSigBusIter(); iter.hasNext();) {
                SignalBus signalBus = iter.nextSignal();
                Collection<?> values = getDefinedOrDefaultValues(session, signalBus, attribute);
                if (values!=null && !values.isEmpty()) definedValues.addAll(values);
            }
            for (SigIfcIter iter=signalInterface.createSigIfcIter(); iter.hasNext();) {
                SignalInterface signalIfc = iter.nextInterface();
                Collection<?> values = getDefinedOrDefaultValues(session, signalIfc, attribute);
                if (values!=null && !values.isEmpty()) definedValues.addAll(values);
            }
            return cache.put2(CheckType.getDefinedOrDefaultValues, session, obj, attribute, definedValues);
        } else if (obj instanceof PackagePin) {
            PackagePin pin = (PackagePin)obj;
            Signal2 connectedSignal = session.getNetlistApi().getSigTree().getConnectedSignal(session,pin);
            return cache.put2(CheckType.getDefinedOrDefaultValues, session, obj, attribute, connectedSignal!=null ? getDefinedOrDefaultValues(session, connectedSignal, attribute) : null);
        } else if (obj instanceof IOBank) {
        	// For a bank, Vcco is the list of voltages the bank allows, copied from the floatArray
        	// into boxed Floats. Every other attribute goes through the bank's pins.
        	if (attribute==Attribute.Vcco) {
        		IOBankInfo ioBank = new IOBankInfo(session);
        		floatArray allowedVcco = ioBank.getAllowedVcco((IOBank)obj);
        		ArrayList<Object> vccoValues = new ArrayList<Object>();
        		for (Float v : allowedVcco) vccoValues.add(v);
        		return cache.put2(CheckType.getDefinedOrDefaultValues, session, obj, attribute, vccoValues);
        	} else {
        		return cache.put2(CheckType.getDefinedOrDefaultValues, session, obj, attribute, getDefinedOrDefaultValues(session, ((IOBank)obj).getPins(), attribute));
        	}
        } else if (obj instanceof Terminal) {
            Signal2 signal = session.getNetlistApi().getSigTree().getSignal((Terminal)obj);
            return cache.put2(CheckType.getDefinedOrDefaultValues, session, obj, attribute, getDefinedOrDefaultValues(session, signal, attribute));
        } else if (obj instanceof NoneObject) {
            List<Object> definedValues = new ArrayList<Object>();
            for (Object o : ((NoneObject)obj).getObjects()) {
                Collection<?> values = getDefinedOrDefaultValues(session, o, attribute);
                if (values!=null && !values.isEmpty()) definedValues.addAll(values);
            }
            return cache.put2(CheckType.getDefinedOrDefaultValues, session, obj, attribute, definedValues);
        } else if (obj instanceof Collection<?>) {
            List<Object> definedValues = new ArrayList<Object>();
            for (Object o : (Collection<?>)obj) {
                Collection<?> values = getDefinedOrDefaultValues(session, o, attribute);
                if (values!=null && !values.isEmpty()) definedValues.addAll(values);
            }
            return cache.put2(CheckType.getDefinedOrDefaultValues, session, obj, attribute, definedValues);
          } else if (obj instanceof Signal || obj instanceof SignalGroup || obj instanceof ByteGroup) {
            List<Object> definedValues = new ArrayList<Object>();
            // Signal, SignalGroup and ByteGroup objects skip only null member results; an empty
            // result adds nothing either way.
            Collection<Signal2> signals = session.getNetlistApi().getSigTree().getSignals(session, obj);
            for (Signal2 signal : signals) {
                Collection<?> values = getDefinedOrDefaultValues(session, signal, attribute);
                if (values!=null) definedValues.addAll(values);
            }
            return cache.put2(CheckType.getDefinedOrDefaultValues, session, obj, attribute, definedValues);
        }
        // Unknown object types, and Signal2 attributes with no case, give null.
        return cache.put2(CheckType.getDefinedOrDefaultValues, session, obj, attribute, null);
    }

    /**
     * Returns the value shown for the attribute of the given object.
     */
    public Object getDisplayValue(FloorplanSession session, Object obj, Attribute attribute) {
        // Cached display values can be a standard, a text, a Boolean, an Integer, an enum constant
        // or SignalTree.MULTIPLE_VALUES, so the return type is Object.
        if (cache.contains5(CheckType.getDisplayValue, session, obj, attribute)) return cache.get2(CheckType.getDisplayValue, session, obj, attribute);

        if (obj instanceof Signal2) {
            Signal2 signal = (Signal2)obj;
            // FixedPlacement, IOBank, Prohibit and Vcco are shown regardless of support. Any other
            // attribute shows null when unsupported, or when it is invalid and has nothing
            // defined. An invalid value that is defined is still shown.
            if (attribute!=Attribute.FixedPlacement && attribute!=Attribute.IOBank && attribute!=Attribute.Prohibit && attribute!=Attribute.Vcco &&
                (!isSupported(session, obj, attribute) || (!isValid(session, obj, attribute)&&!hasDefinedValues(session, obj, attribute)))) {
                return cache.put2(CheckType.getDisplayValue, session, obj, attribute, null);
            }
            SignalTree netlistApi = session.getNetlistApi().getSigTree();
            switch(attribute) {
            case IOSTANDARD:
                long ioStdHandle = signali.SigTree_getIOStd(netlistApi.getHandle(),session.getHandle(),signal.getHandle());
                IOStandard ioStd = (ioStdHandle==0) ? null : new IOStandard(ioStdHandle);
                // An unassigned standard is shown as text built from the single default with its
                // toString; a default standard S shows as "default (S)". With no single default,
                // the null standard itself is shown.
                if (ioStd==null) {
                    Collection<?> defaultValues = getDefaultValues(session, obj, attribute);
                    if (defaultValues!=null && defaultValues.size()==1) return cache.put2(CheckType.getDisplayValue, session, obj, attribute, "default ("+defaultValues.iterator().next()+")");
                }
                return cache.put2(CheckType.getDisplayValue, session, obj, attribute, ioStd);
            case DRIVE:
            case SLEW:
            case VOH:
            case DELAY_VALUE_XPHY:
            case PULLTYPE:
            case IN_TERM:
            case OUT_TERM:
            case OFFCHIP_TERM:
            case DC_BIAS:
            case Vcco:
            	Collection<?> values = getDefinedOrDefaultValues(session, signal, attribute);
                // One effective value is shown as is, several as SignalTree.MULTIPLE_VALUES, and a
                // null collection as null.
                return cache.put2(CheckType.getDisplayValue, session, obj, attribute, (values!=null) ? (values.size()==1) ? values.iterator().next() : SignalTree.MULTIPLE_VALUES : null);
            case FixedPlacement:
                // placed is true when the signal has no fixed placements. The shown value is null
                // for a signal with no collected place sites; otherwise it is true exactly when
                // fixed placements exist.
                boolean placed = netlistApi.getFixedPlacements(session, signal).isEmpty();
                boolean assigned = !session.collectPlaceSites(signal).isEmpty();
                return cache.put2(CheckType.getDisplayValue, session, obj, attribute, !assigned ? null : !placed);
            case DIRECTION:
            	return cache.put2(CheckType.getDisplayValue, session, obj, attribute, signal.getDirection());
            case OUTPUT_IMPEDANCE:
            case ODT:
            case OFFSET_CNTRL:
            case PRE_EMPHASIS:
            case EQUALIZATION:
            case DIFF_TERM_ADV:
            case LVDS_PRE_EMPHASIS:
            	Collection<?> definedValues = getDefinedOrDefaultValues(session, signal, attribute);
                // Same one-value, several-values and null rule as the group of cases above.
                return cache.put2(CheckType.getDisplayValue, session, obj, attribute, (definedValues!=null) ? (definedValues.size()==1) ? definedValues.iterator().next() : SignalTree.MULTIPLE_VALUES : null);
            case IOBank:
                Collection<?> ioBanks = netlistApi.getIOBanks(session, (Object) signal);
                // One bank shows its id as an Integer, several banks show MULTIPLE_VALUES, and
                // none shows null.
                Object value = ioBanks.isEmpty() ? null : (ioBanks.size()==1) ? Integer.valueOf(((IOBank)ioBanks.iterator().next()).getId()) : SignalTree.MULTIPLE_VALUES;
                return cache.put2(CheckType.getDisplayValue, session, obj, attribute, value);
            case Prohibit:
                // Prohibit is asked of the signal tree for the signal directly.
                return cache.put2(CheckType.getDisplayValue, session, obj, attribute, netlistApi.isProhibited(session, obj));
            }
        } else if (obj instanceof SignalBus) {
            List<Object> displayValues = new ArrayList<Object>();
            for (Signal2 s : ((SignalBus)obj).getSignals()) {
                displayValues.add(getDisplayValue(session, s, attribute));
            }
            // Members that all show the same value give that value; members that differ give
            // MULTIPLE_VALUES.
            return cache.put2(CheckType.getDisplayValue, session, obj, attribute, allEqual(displayValues) ? displayValues.get(0) : SignalTree.MULTIPLE_VALUES);
        } else if (obj instanceof SignalInterface) {
            List<Object> displayValues = new ArrayList<Object>();
            SignalInterface signalInterface = (SignalInterface)obj;
            for (SignalIterator iter=signalInterface.createSignalIter(); iter.hasNext();) {
                Signal2 signal = iter.nextSignal();
                displayValues.add(getDisplayValue(session, signal, attribute));
            }
            for (SignalBusIter iter=signalInterface.createSigBusIter(); iter.hasNext();) {
                SignalBus signalBus = iter.nextSignal();
                displayValues.add(getDisplayValue(session, signalBus, attribute));
            }
            for (SigIfcIter iter=signalInterface.createSigIfcIter(); iter.hasNext();) {
                SignalInterface signalIfc = iter.nextInterface();
                displayValues.add(getDisplayValue(session, signalIfc, attribute));
            }
            // An interface with no members shows null. Nested buses and interfaces contribute
            // their already combined value, which may itself be MULTIPLE_VALUES.
            return cache.put2(CheckType.getDisplayValue, session, obj, attribute, displayValues.isEmpty() ? null : allEqual(displayValues) ? displayValues.get(0) : SignalTree.MULTIPLE_VALUES);
        } else if (obj instanceof PackagePin) {
            SignalTree netlistApi = session.getNetlistApi().getSigTree();
            // Prohibit is asked of the pin itself, without looking at a connected signal.
            if (attribute==Attribute.Prohibit) {
                return cache.put2(CheckType.getDisplayValue, session, obj, attribute, netlistApi.isProhibited(session, obj));
            }
            Signal2 connectedSignal = netlistApi.getConnectedSignal(session,(PackagePin)obj);
            // Other attributes show the connected signal's value, or null for an unconnected pin.
            return cache.put2(CheckType.getDisplayValue, session, obj, attribute, connectedSignal!=null ? getDisplayValue(session, connectedSignal, attribute) : null);
        } else if (obj instanceof IOBank) {
            SignalTree netlistApi = session.getNetlistApi().getSigTree();
            if (attribute==Attribute.Prohibit) {
                return cache.put2(CheckType.getDisplayValue, session, obj, attribute, netlistApi.isProhibited(session, obj));
            }

            // A bank with exactly one allowed Vcco shows that voltage. With several or none, it
            // falls back to combining the display values of its pins.
            if (attribute==Attribute.Vcco) {
                Collection<?> values = getDefinedOrDefaultValues(session, obj, Attribute.Vcco);
                if (values!=null && values.size()==1) return cache.put2(CheckType.getDisplayValue, session, obj, attribute, values.iterator().next());
            }
            return cache.put2(CheckType.getDisplayValue, session, obj, attribute, getDisplayValue(session, ((IOBank)obj).getPins(), attribute));
        } else if (obj instanceof Terminal) {
            Signal2 signal = session.getNetlistApi().getSigTree().getSignal((Terminal)obj);
            // A terminal shows the value of the signal the signal tree maps it to.
            return cache.put2(CheckType.getDisplayValue, session, obj, attribute, getDisplayValue(session, signal, attribute));
        } else if (obj instanceof NoneObject) {
            List<Object> displayValues = new ArrayList<Object>();
            for (Object o : ((NoneObject)obj).getObjects()) {
                displayValues.add(getDisplayValue(session, o, attribute));
            }
            // Wrapped objects combine the same way as a bus.
            return cache.put2(CheckType.getDisplayValue, session, obj, attribute, allEqual(displayValues) ? displayValues.get(0) : SignalTree.MULTIPLE_VALUES);
        } else if (obj instanceof Collection<?>) {
            List<Object> displayValues = new ArrayList<Object>();
            for (Object o : (Collection<?>)obj) {
                displayValues.add(getDisplayValue(session, o, attribute));
            }
            return cache.put2(CheckType.getDisplayValue, session, obj, attribute, allEqual(displayValues) ? displayValues.get(0) : SignalTree.MULTIPLE_VALUES);
          } else if (obj instanceof Signal || obj instanceof SignalGroup || obj instanceof ByteGroup) {
            Collection<?> signalEntries = null;
            // For Prohibit the members are the place sites collected for the object rather than
            // its signals, and each site is resolved through this same method.
            if (attribute==Attribute.Prohibit) {
                signalEntries = session.collectPlaceSites(obj);
            } else {
                signalEntries = session.getNetlistApi().getSigTree().getSignals(session, obj);
            }
            List<Object> displayValues = new ArrayList<Object>();
            for (Object o : signalEntries) {
                displayValues.add(getDisplayValue(session, o, attribute));
            }
            // No members gives null, agreeing members give their value, and differing members give
            // MULTIPLE_VALUES.
            Object value = displayValues.isEmpty() ? null : allEqual(displayValues) ? displayValues.get(0) : SignalTree.MULTIPLE_VALUES;
            return cache.put2(CheckType.getDisplayValue, session, obj, attribute, value);
        }
        // Unknown object types, and Signal2 attributes with no case, show null.
        return cache.put2(CheckType.getDisplayValue, session, obj, attribute, null);
    }

    /**
     * Returns false if signals are placed on the given package pin or any signal could be placed there.
     */
    public boolean isPlacementFree(FloorplanSession session, PackagePin pkgPin) {
        // A pin without a site, or an excluded pin, counts as free. The result is not cached.
        if (pkgPin.getSite()==null || PackagePin.isExcluded(session, pkgPin)) return true;
        PlaceApi placement = session.getFloorplanConstraints().getPlaceApi();
        Bel bel = new Bel(pkgPin.getSite(), pkgPin.getBelName());
        StringBuilder strBuf = new StringBuilder();
        SignalTree netlistApi = session.getNetlistApi().getSigTree();
        // Any signal already placed on the pin makes it not free.
        PortIterator connectedSignals = netlistApi.getPlacedSignals(session, pkgPin);
        if (connectedSignals.iterator().hasNext()) return false;
        // Otherwise every signal of the design is tried on the pin's bel in turn, with a fresh
        // PlacementData for each. The first signal the placer accepts makes the pin not free; if
        // none is accepted, the pin is free. This costs one canPlace call per signal.
        for (Signal2 newSignal : netlistApi.getAllSignals()) {
            PlacementData placementData = new PlacementData();
            for (Signal2 connectedSignal : connectedSignals) {
                // Signals already on the pin enter with a null bel and the session's match alias,
                // while the candidate gets the pin's bel and a null alias.
                placementData.addSignal(connectedSignal, (Bel)null, session.getMatchAlias());
            }
            placementData.addSignal(newSignal, bel, null);
            // strBuf is passed to every canPlace call and is not read afterwards.
            boolean placeable = placement.canPlace(placementData, strBuf);
            if (placeable) return false;
        }
        return true;
    }

    /**
     * The method computes the candidates of a property for the given object:
     * the signals for a package pin, the package pins for a signal and the
     * candidate bytes for byte and signal groups.
     * @return An unmodifiable list of the candidates.
     */
    public Object getRange(FloorplanSession session, Object obj, Attribute attribute) {
        // Same cache pattern, under the getRange kind; put2 interns range values, so equal
        // candidate lists share one instance.
        if (cache.contains5(CheckType.getRange, session, obj, attribute)) return cache.get2(CheckType.getRange, session, obj, attribute);

        if (obj instanceof PackagePin) {
            PackagePin pkgPin = (PackagePin)obj;
            List<Signal2> allowedSignals = new ArrayList<Signal2>();
            // A pin without a site, or an excluded pin, gets an empty list.
            if (pkgPin.getSite()!=null && !PackagePin.isExcluded(session, pkgPin)) {
                PlaceApi placement = session.getFloorplanConstraints().getPlaceApi();
                Bel bel = new Bel(pkgPin.getSite(), pkgPin.getBelName());
                StringBuilder strBuf = new StringBuilder();
                SignalTree netlistApi = session.getNetlistApi().getSigTree();
                PortIterator connectedSignals = netlistApi.getPlacedSignals(session, pkgPin);
                // The set merges signals already on the pin with newly placeable ones, so a placed
                // signal that also passes canPlace appears only once.
                Set<Signal2> candidateSignals = new HashSet<Signal2>();
                for (Signal2 connectedSignal : connectedSignals) {
                    candidateSignals.add(connectedSignal);
                }
                // Each signal of the design is tried on the pin's bel alongside the signals
                // already placed there, and accepted signals join the candidates.
                for (Signal2 newSignal : netlistApi.getAllSignals()) {
                    PlacementData placementData = new PlacementData();
                    for (Signal2 connectedSignal : connectedSignals) {
                        placementData.addSignal(connectedSignal, (Bel)null, session.getMatchAlias());
                    }
                    placementData.addSignal(newSignal, bel, null);
                    boolean placeable = placement.canPlace(placementData, strBuf);
                    if (placeable) candidateSignals.add(newSignal);
                }
                allowedSignals.addAll(candidateSignals);
                // Sorted by name with StringUtils2's name comparator, because the HashSet gives no
                // stable order.
                Collections.sort(allowedSignals, new Comparator(){
                    public int compare(Object o1, Object o2) {
                        Signal2 s1 = (Signal2)o1;
                        Signal2 s2 = (Signal2)o2;
                        return compareSignals(s1,s2);
                    }
                    public int compareSignals(Signal2 s1, Signal2 s2) {
                        return StringUtils2.getNameComparator().compare(s1.getName(), s2.getName());
                    }

                });
            }
            // The cached list is unmodifiable, so callers cannot change what later calls receive.
            return cache.put2(CheckType.getRange, session, obj, attribute, Collections.unmodifiableList(allowedSignals));
        } else if (obj instanceof Signal2) {
            final Signal2 signal = (Signal2)obj;
            List<PackagePin> allowedPlacements = new ArrayList<PackagePin>();
            PlaceApi placement = session.getFloorplanConstraints().getPlaceApi();
            StringBuilder strBuf = new StringBuilder();
            SignalTree netlistApi = session.getNetlistApi().getSigTree();
            Set<PackagePin> nbestSites = new HashSet<PackagePin>();
            // For a signal, every package pin that has a site and is not excluded is tried. The
            // pin's placed signals go in with a null bel and this signal goes in on the pin's bel.
            for (Object pinObject : session.getPartDevice().getPackagePins()) {
                PackagePin pkgPin = (PackagePin)pinObject;
                if (pkgPin.getSite()==null || PackagePin.isExcluded(session, pkgPin)) continue;
                PlacementData placementData = new PlacementData();
                PortIterator connectedSignals = netlistApi.getPlacedSignals(session, pkgPin);
                for (Signal2 connectedSignal : connectedSignals) {
                    placementData.addSignal(connectedSignal, (Bel)null, session.getMatchAlias());
                }
                placementData.addSignal(signal, new Bel(pkgPin.getSite(), pkgPin.getBelName()), null);
                boolean placeable = placement.canPlace(placementData, strBuf);
                // Accepted pins are collected in a set, then sorted by name the same way as
                // signals.
                if (placeable) nbestSites.add(pkgPin);
            }
            allowedPlacements.addAll(nbestSites);
            Collections.sort(allowedPlacements, new Comparator(){
                public int compare(Object o1, Object o2) {
                    PackagePin p1 = (PackagePin)o1;
                    PackagePin p2 = (PackagePin)o2;
                    return comparePins(p1,p2);
                }
                public int comparePins(PackagePin p1, PackagePin p2) {
                    return StringUtils2.getNameComparator().compare(p1.getName(), p2.getName());
                }
            });
            return cache.put2(CheckType.getRange, session, obj, attribute, Collections.unmodifiableList(allowedPlacements));
        } else if (obj instanceof ByteGroup) {
            ByteGroup byteGroup = (ByteGroup)obj;
            // A byte group asks the design's grip manager for its candidate handle, which is
            // wrapped as a SignalGroupVec and turned into a list.
            long nbytes = grip.getCandidateNbytes(projecti.Design_getGripMgr(session.getDesignSpecificAttrs().getHandle()), byteGroup.getHandle());
            return cache.put2(CheckType.getRange, session, obj, attribute, Collections.unmodifiableList(new SignalGroupVec(nbytes, true).toList()));
        } else if (obj instanceof SignalGroup) {
            SignalGroup signalGroup = (SignalGroup)obj;
            // A signal group gets candidates through the same manager, wrapped as a PbyteVec.
            long pbytes = grip.getCandidatePbytes(projecti.Design_getGripMgr(session.getDesignSpecificAttrs().getHandle()), signalGroup.getHandle());
            return cache.put2(CheckType.getRange, session, obj, attribute, Collections.unmodifiableList(new PbyteVec(pbytes, true).toList()));
        }
        // Any other object type has no range and gives null.
        return cache.put2(CheckType.getRange, session, obj, attribute, null);
    }

    /**
     * Compares each element with the first, treating null as equal only to null. For example, [a,
     * a] gives true, [a, b] false, [null, null] true, [null, a] false, and a single element always
     * true. Null or empty input gives false; isUnambiguous tests for empty first, so there an
     * empty list counts as unambiguous.
     */
    private boolean allEqual(final Collection<? extends Object> values) {
        if (values==null || values.isEmpty()) return false;
        Object firstElem = null;
        boolean first = true;
        for (Iterator<? extends Object> iter=values.iterator(); iter.hasNext();) {
            Object nextElem = iter.next();
            if (first) {
                firstElem = nextElem;
                first = false;
            } else {
                if (firstElem==null ? nextElem!=null : !firstElem.equals(nextElem)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Package-private, so instances are created only within ui.data.signal.
     */
    SignalConstraints() {}

    /**
     * Cached answers for a session are recomputed only after this call, since it is the only place
     * entries are removed.
     */
    static public void clearCache(FloorplanSession session) {
        cache.clear(session);
    }
}
