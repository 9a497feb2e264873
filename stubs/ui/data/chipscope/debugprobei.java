/*
 * Probe, core, port and channel getters read keys stored on each handle, while
 * DebugProbe_getParamSet and setParam go to EngineDebugCores instead. supportsIlaData and
 * supportsIlaTrigger hold just when the stored Type equals PT_ILA, which is 4. The calls that fill
 * a caller's list, such as getCompareValues, getNets, EnumMapping_getKeys and getProbeMap, leave
 * it unchanged, and the find calls answer 0. isDebugNet and isMarkedDebug read a flag on the
 * manager, whatever net is passed. The HDDCProbeStrUtils conversions are computed here from the
 * text and width alone, after spaces and underscores are dropped, and ignore their last string
 * argument.
 */
package ui.data.chipscope;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class debugprobei
{
    public static void getTclAnyForDebugProbe(long jarg1, long jarg2) {
    }
    /** The compare values of the text (separated by spaces) pushed onto the string list. */
    public static void splitIlaCompareValues(long jarg1, String jarg2) {
        for (String value : jarg2.trim().split("\\s+")) {
            if (!value.isEmpty()) {
                EngineStore.push(jarg1, value);
            }
        }
    }

    public static int DebugProbe_getBusType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "BusType"));
    }
    public static void DebugProbe_getCompareOperators(long jarg1, long jarg2) {
    }
    public static void DebugProbe_getCompareValues(long jarg1, long jarg2) {
    }
    public static String DebugProbe_getCustomDisplayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CustomDisplayName"));
    }
    public static String DebugProbe_getCustomName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CustomName"));
    }
    public static String DebugProbe_getDisplayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static int DebugProbe_getDisplayNameType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "DisplayNameType"));
    }
    public static long DebugProbe_getEnumMap(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "EnumMap"));
    }
    public static int DebugProbe_getLeftIdx(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "LeftIdx"));
    }
    public static String DebugProbe_getLongName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "LongName"));
    }
    public static String DebugProbe_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static void DebugProbe_getNets(long jarg1, long jarg2) {
    }
    /** A copy of the probe's parameter set: the caller's wrapper owns it and deletes it. */
    public static long DebugProbe_getParamSet(long jarg1) {
        return enginestub.EngineDebugCores.paramCopy(jarg1);
    }
    public static long DebugProbe_getProbeSpec(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ProbeSpec"));
    }
    public static int DebugProbe_getRightIdx(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "RightIdx"));
    }
    public static String DebugProbe_getShortName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ShortName"));
    }
    public static int DebugProbe_getSource(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Source"));
    }
    public static int DebugProbe_getType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Type"));
    }
    public static int DebugProbe_getWidth(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Width"));
    }
    public static void DebugProbe_setParam(long jarg1, String jarg2, String jarg3, boolean jarg4) {
        enginestub.EngineDebugCores.setParam(jarg1, jarg2, jarg3);
    }
    public static boolean DebugProbe_supportsIlaData(long jarg1) {
        return DebugProbe_getType(jarg1) == get_DebugProbe_PT_ILA();
    }
    public static boolean DebugProbe_supportsIlaTrigger(long jarg1) {
        return DebugProbe_getType(jarg1) == get_DebugProbe_PT_ILA();
    }
    public static int get_DebugProbe_BT_BUS() {
        return 0;
    }
    public static int get_DebugProbe_BT_ENUM() {
        return 2;
    }
    public static int get_DebugProbe_BT_MIXED() {
        return 3;
    }
    public static int get_DebugProbe_BT_NET() {
        return 1;
    }
    public static int get_DebugProbe_DNT_CUSTOM() {
        return 9;
    }
    public static int get_DebugProbe_DNT_LONG() {
        return 8;
    }
    public static int get_DebugProbe_DNT_SHORT() {
        return 7;
    }
    public static int get_DebugProbe_PS_NETLIST() {
        return 10;
    }
    public static int get_DebugProbe_PS_USER() {
        return 11;
    }
    public static int get_DebugProbe_PT_ILA() {
        return 4;
    }
    public static int get_DebugProbe_PT_VIO_INPUT() {
        return 5;
    }
    public static int get_DebugProbe_PT_VIO_OUTPUT() {
        return 6;
    }

    public static boolean DebugProbeIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long DebugProbeIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static void delete_DebugProbeIter(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long DebugProbeManager_createProbeIter(long jarg1) {
        return EngineStore.iter(jarg1, "Probe");
    }
    public static long DebugProbeManager_createProbeSetIter(long jarg1) {
        return EngineStore.iter(jarg1, "ProbeSet");
    }

    /** A don't-care value of width bits (jarg1): the character once a digit of jarg2 bits. */
    public static String DebugProbeUtils_createDontCareString(int jarg1, int jarg2, char jarg3) {
        // The count is width over bits rounded up, and at least one: width 10 with 4 bits gives
        // (10+3)/4 = 3 characters. A bits value of 0 is treated as 1.
        return String.valueOf(jarg3).repeat(Math.max(1, (jarg1 + jarg2 - 1) / Math.max(1, jarg2)));
    }

    public static String HDDCProbeStrUtils_bin2Hex(String jarg1, long jarg2, String jarg3) {
        return fromBin(jarg1, jarg2, 4);
    }
    public static String HDDCProbeStrUtils_bin2Int(String jarg1, long jarg2, String jarg3) {
        String bits = fit(new StringBuilder(jarg1.replaceAll("[\\s_]", "")), jarg2);
        try {
            java.math.BigInteger v = new java.math.BigInteger(bits, 2);
            // This is a two's-complement read: a leading 1 subtracts 2 to the power of the bit
            // count, so "1011" at width 4 gives 11 - 16 = -5.
            return (bits.startsWith("1") ? v.subtract(java.math.BigInteger.ONE.shiftLeft(bits.length())) : v).toString();
        } catch (NumberFormatException e) {
            return "";
        }
    }
    public static String HDDCProbeStrUtils_bin2Oct(String jarg1, long jarg2, String jarg3) {
        return fromBin(jarg1, jarg2, 3);
    }
    public static String HDDCProbeStrUtils_bin2uInt(String jarg1, long jarg2, String jarg3) {
        try {
            return new java.math.BigInteger(jarg1.replaceAll("[\\s_]", ""), 2).toString();
        } catch (NumberFormatException e) {
            return "";
        }
    }
    public static String HDDCProbeStrUtils_hex2Bin(String jarg1, long jarg2, String jarg3) {
        return toBin(jarg1, jarg2, 4);
    }
    public static String HDDCProbeStrUtils_int2Bin(String jarg1, long jarg2, String jarg3) {
        try {
            java.math.BigInteger v = new java.math.BigInteger(jarg1.trim());
            // A negative value first has 2 to the power of the width added: "-5" at width 4 gives
            // 16 - 5 = 11, which is "1011".
            return fit(new StringBuilder((v.signum() < 0 ? v.add(java.math.BigInteger.ONE.shiftLeft((int) jarg2)) : v).toString(2)), jarg2);
        } catch (NumberFormatException e) {
            return "";
        }
    }
    public static String HDDCProbeStrUtils_oct2Bin(String jarg1, long jarg2, String jarg3) {
        return toBin(jarg1, jarg2, 3);
    }
    public static String HDDCProbeStrUtils_uInt2Bin(String jarg1, long jarg2, String jarg3) {
        try {
            java.math.BigInteger v = new java.math.BigInteger(jarg1.trim());
            return v.signum() < 0 ? "" : fit(new StringBuilder(v.toString(2)), jarg2);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** Hex or octal digits (an X digit is X bits) as width binary digits; "" for a digit not of the radix. */
    private static String toBin(String value, long width, int bits) {
        StringBuilder b = new StringBuilder();
        for (char c : value.replaceAll("[\\s_]", "").toCharArray()) {
            int d = Character.digit(c, 1 << bits);
            if (d < 0 && c != 'x' && c != 'X') {
                return "";
            }
            // An x digit becomes bits X characters, so hex "x" gives "XXXX". A valid digit is
            // padded by setting bit number bits and dropping that leading 1, so octal 5 gives 13,
            // "1101", then "101".
            b.append(d < 0 ? "X".repeat(bits) : Integer.toBinaryString(d | (1 << bits)).substring(1));
        }
        return fit(b, width);
    }

    /** Binary digits as hex or octal digits (a group with an X bit is X), ceil(width/bits) of them. */
    private static String fromBin(String value, long width, int bits) {
        // For example, "1_0110" at width 5 fits to "10110" and is padded to "00010110". Its groups
        // "0001" and "0110" then give "16".
        StringBuilder b = new StringBuilder(fit(new StringBuilder(value.replaceAll("[\\s_]", "")), width));
        while (b.length() % bits != 0) {
            b.insert(0, '0');
        }
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < b.length(); i += bits) {
            String group = b.substring(i, i + bits);
            digits.append(group.matches("[01]+") ? Integer.toString(Integer.parseInt(group, 2), 1 << bits).toUpperCase() : "X");
        }
        return digits.toString();
    }

    /** The binary digits at width: leading 0 or X digits beyond it dropped, 0s put before when short. */
    private static String fit(StringBuilder b, long width) {
        while (b.length() > width && (b.charAt(0) == '0' || b.charAt(0) == 'X' || b.charAt(0) == 'x')) {
            b.deleteCharAt(0);
        }
        while (b.length() > 0 && b.length() < width) {
            b.insert(0, '0');
        }
        return b.toString();
    }

    public static boolean DebugCoreIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long DebugCoreIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static boolean DebugCoreTemplateIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long DebugCoreTemplateIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static boolean DebugPortTypeIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long DebugPortTypeIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static void DebugProbe_notifyChanged(long jarg1) {
    }
    public static boolean ProbeChannelIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long ProbeChannelIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static boolean ProbeNodeIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long ProbeNodeIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static boolean ProbeSetIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long ProbeSetIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static void delete_DebugCoreIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_DebugCoreTemplateIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_DebugPortTypeIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_ProbeChannelIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_ProbeNodeIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_ProbeSetIter(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static String ChipscopeNets_getBusDriverCell(long jarg1, boolean jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "BusDriverCell"));
    }
    public static long ChipscopeProbe_getCell(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Cell"));
    }
    public static String ChipscopeProbe_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long DebugBusIf_getBit(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Bit/" + jarg2));
    }
    public static int DebugBusIf_getBitCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "BitCount"));
    }
    public static String DebugBusIf_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long DebugChannel_getDriverPin(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DriverPin"));
    }
    public static int DebugChannel_getIndex(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Index"));
    }
    public static String DebugChannel_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long DebugChannel_getNet(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Net"));
    }
    public static long DebugChannel_getPin(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Pin"));
    }
    public static long DebugChannel_getPort(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Port"));
    }
    public static long DebugChannel_getSignal(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Signal"));
    }
    public static boolean DebugCoreInst_canDelete(long jarg1, long jarg2) {
        return false;
    }
    public static long DebugCoreInst_createPortIter(long jarg1) {
        return EngineStore.iter(jarg1, "Port");
    }
    public static String DebugCoreInst_getBaseName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "BaseName"));
    }
    public static long DebugCoreInst_getCellInst(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CellInst"));
    }
    public static String DebugCoreInst_getInstanceName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "InstanceName"));
    }
    public static String DebugCoreInst_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long DebugCoreInst_getOptionSet(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "OptionSet"));
    }
    public static long DebugCoreInst_getParentPort(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ParentPort"));
    }
    public static long DebugCoreInst_getType(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Type"));
    }
    public static boolean DebugCoreInst_isConfigurable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Configurable"));
    }
    public static boolean DebugCoreInst_isHidden(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Hidden"));
    }
    public static boolean DebugCoreInst_isLocked(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Locked"));
    }
    public static long DebugCoreTemplate_createPortTypeIter(long jarg1) {
        return EngineStore.iter(jarg1, "PortType");
    }
    public static String DebugCoreTemplate_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long DebugCoreTemplate_getOptions(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Options"));
    }
    public static void DebugCoreVector_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static void DebugNetMgr_assign(long jarg1, long jarg2, long jarg3) {
    }
    public static void DebugNetMgr_attach(long jarg1, long jarg2) {
    }
    public static boolean DebugNetMgr_canRemovePort(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static boolean DebugNetMgr_checkEditable(long jarg1, long jarg2) {
        return false;
    }
    public static void DebugNetMgr_clearNamed(long jarg1, String jarg2) {
    }
    public static boolean DebugNetMgr_collectHighlightingPorts(long jarg1, long jarg2) {
        return false;
    }
    public static boolean DebugNetMgr_collectNets(long jarg1, long jarg2) {
        return false;
    }
    public static long DebugNetMgr_createCoreIter(long jarg1) {
        return EngineStore.iter(jarg1, "Core");
    }
    public static long DebugNetMgr_createDebugNetIter(long jarg1) {
        return EngineStore.iter(jarg1, "DebugNet");
    }
    public static long DebugNetMgr_createTemplateIter(long jarg1) {
        return EngineStore.iter(jarg1, "Template");
    }
    public static void DebugNetMgr_ensureLoaded(long jarg1) {
    }
    public static void DebugNetMgr_filterDebuggableNets(long jarg1, long jarg2, long jarg3, long jarg4) {
    }
    public static long DebugNetMgr_findChannel(long jarg1, long jarg2) {
        return 0L;
    }
    public static long DebugNetMgr_findCore(long jarg1, long jarg2) {
        return 0L;
    }
    public static long DebugNetMgr_findDriver(long jarg1, long jarg2, long jarg3) {
        return 0L;
    }
    public static long DebugNetMgr_findPort(long jarg1, long jarg2) {
        return 0L;
    }
    public static long DebugNetMgr_forNetlist(long jarg1, long jarg2) {
        return 0L;
    }
    public static void DebugNetMgr_getCoreTypeNames(long jarg1, boolean jarg2, long jarg3) {
    }
    public static long DebugNetMgr_getCurrentGroup(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CurrentGroup"));
    }
    public static String DebugNetMgr_getDebugCoreName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DebugCoreName"));
    }
    public static String DebugNetMgr_getDefaultCoreName(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "DefaultCoreName"));
    }
    public static long DebugNetMgr_getPendingGroup(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PendingGroup"));
    }
    public static long DebugNetMgr_getRootTree(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "RootTree"));
    }
    public static boolean DebugNetMgr_isDebugNet(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "DebugNet"));
    }
    public static boolean DebugNetMgr_isMarkedDebug(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "MarkedDebug"));
    }
    public static void DebugNetMgr_refreshState(long jarg1) {
    }
    public static boolean DebugPortIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long DebugPortIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static int DebugPortType_getCapacity(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Capacity"));
    }
    public static int DebugPortType_getDefaultWidth(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "DefaultWidth"));
    }
    public static int DebugPortType_getMaxCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "MaxCount"));
    }
    public static int DebugPortType_getMaxWidth(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "MaxWidth"));
    }
    public static String DebugPortType_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long DebugPortType_getOptionGroup(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "OptionGroup"));
    }
    public static boolean DebugPortType_isActive(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Active"));
    }
    public static boolean DebugPortType_isCreatable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Creatable"));
    }
    public static boolean DebugPortType_isExcludedFrom(long jarg1, String jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ExcludedFrom/" + jarg2));
    }
    public static boolean DebugPortType_isShown(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Shown"));
    }
    public static void DebugPortVector_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static long DebugPort_getCore(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Core"));
    }
    public static String DebugPort_getDirection(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Direction"));
    }
    public static String DebugPort_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long DebugPort_getPortDefinition(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PortDefinition"));
    }
    public static long DebugPort_getProbeBit(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ProbeBit/" + jarg2));
    }
    public static String DebugPort_getProbeKind(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ProbeKind"));
    }
    public static int DebugPort_getUsedChannelCount(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "UsedChannelCount/" + jarg2));
    }
    public static int DebugPort_getWidth(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Width"));
    }
    public static int DebugPort_getWidthAt(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "WidthAt/" + jarg2));
    }
    public static boolean DebugPort_isInternal(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Internal"));
    }
    public static long DebugProbeVector_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static void DebugProbeVector_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int DebugProbeVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static void EnumMapping_getKeys(long jarg1, long jarg2) {
    }
    public static String EnumMapping_getProperty(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Property/" + jarg2));
    }
    public static String NetNames_describeBus(long jarg1, boolean jarg2) {
        return "";
    }
    public static String ProbeChannel_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static void ProbeChannel_getProbeMap(long jarg1, long jarg2, long jarg3) {
    }
    public static boolean ProbeGroup_isDirty(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Dirty"));
    }
    public static boolean ProbeGroup_isLoaded(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Loaded"));
    }
    public static void ProbeGroup_setDirty(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "Dirty", jarg2);
    }
    public static long ProbeNode_createChannelIter(long jarg1) {
        return EngineStore.iter(jarg1, "Channel");
    }
    public static long ProbeNode_createChildIter(long jarg1) {
        return EngineStore.iter(jarg1, "Child");
    }
    public static long ProbeNode_createPortIter(long jarg1) {
        return EngineStore.iter(jarg1, "Port");
    }
    public static long ProbeNode_getCellInstance(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CellInstance"));
    }
    public static void ProbeNode_loadInfo(long jarg1) {
    }
    public static long ProbeSet_createProbeIter(long jarg1) {
        return EngineStore.iter(jarg1, "Probe");
    }
    public static String ProbeSet_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long ProbeSource_createCoreIter(long jarg1) {
        return EngineStore.iter(jarg1, "Core");
    }
    public static long ProbeSource_createPortIter(long jarg1) {
        return EngineStore.iter(jarg1, "Port");
    }
    public static long ProbeTree_createNodeIter(long jarg1) {
        return EngineStore.iter(jarg1, "Node");
    }
    public static boolean ProbeTree_needsRefresh(long jarg1) {
        return false;
    }
    public static void ProbeTree_setNeedsRefresh(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "NeedsRefresh", jarg2);
    }
    public static void delete_DebugCoreVector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_DebugPortIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_DebugPortVector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_DebugProbeVector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void getTclAnyForDebugObject(long jarg1, long jarg2) {
    }
    public static long new_DebugCoreVector() {
        return EngineStore.create("DebugCoreVector");
    }
    public static long new_DebugPortVector() {
        return EngineStore.create("DebugPortVector");
    }
    public static long new_DebugProbeVector() {
        return EngineStore.create("DebugProbeVector");
    }

    public static boolean DebugCoreInst_isFixed(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Fixed"));
    }
    public static boolean DebugNetMgr_checkDriverWarnings(long jarg1, long jarg2, long jarg3, long jarg4, long jarg5) {
        return false;
    }
}
