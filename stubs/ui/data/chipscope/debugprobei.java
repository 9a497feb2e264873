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
    public static void splitIlaCompareValues(long jarg1, String jarg2) {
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
    public static long DebugProbe_getParamSet(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ParamSet"));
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
        EngineStore.set(jarg1, "Param" + "/" + jarg2 + "/" + jarg3, jarg4);
    }
    public static boolean DebugProbe_supportsIlaData(long jarg1) {
        return false;
    }
    public static boolean DebugProbe_supportsIlaTrigger(long jarg1) {
        return false;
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

    public static String DebugProbeUtils_createDontCareString(int jarg1, int jarg2, char jarg3) {
        return "";
    }

    public static String HDDCProbeStrUtils_bin2Hex(String jarg1, long jarg2, String jarg3) {
        return "";
    }
    public static String HDDCProbeStrUtils_bin2Int(String jarg1, long jarg2, String jarg3) {
        return "";
    }
    public static String HDDCProbeStrUtils_bin2Oct(String jarg1, long jarg2, String jarg3) {
        return "";
    }
    public static String HDDCProbeStrUtils_bin2uInt(String jarg1, long jarg2, String jarg3) {
        return "";
    }
    public static String HDDCProbeStrUtils_hex2Bin(String jarg1, long jarg2, String jarg3) {
        return "";
    }
    public static String HDDCProbeStrUtils_int2Bin(String jarg1, long jarg2, String jarg3) {
        return "";
    }
    public static String HDDCProbeStrUtils_oct2Bin(String jarg1, long jarg2, String jarg3) {
        return "";
    }
    public static String HDDCProbeStrUtils_uInt2Bin(String jarg1, long jarg2, String jarg3) {
        return "";
    }
}
