package ui.data.labtools;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class lthwdatai
{
    public static int getProbeForDevice(long jarg1, String jarg2, String jarg3) {
        return 0;
    }
    public static void getTclAnyForCfgMemPart(long jarg1, long jarg2) {
    }
    public static void getTclAnyForHWCfgMem(long jarg1, long jarg2) {
    }
    public static long SWIGCfgMemPartFromTclAny(long jarg1) {
        return 0L;
    }
    public static long SWIGHWAXIFromTclAny(long jarg1) {
        return 0L;
    }
    public static long SWIGHWCfgMemFromTclAny(long jarg1) {
        return 0L;
    }
    public static long SWIGHWDeviceFromTclAny(long jarg1) {
        return 0L;
    }
    public static long SWIGHWIlaFromTclAny(long jarg1) {
        return 0L;
    }
    public static long SWIGHWMIGFromTclAny(long jarg1) {
        return 0L;
    }
    public static long SWIGHWServerFromTclAny(long jarg1) {
        return 0L;
    }
    public static long SWIGHWSysMonFromTclAny(long jarg1) {
        return 0L;
    }
    public static long SWIGHWTargetFromTclAny(long jarg1) {
        return 0L;
    }
    public static long SWIGHWVIOFromTclAny(long jarg1) {
        return 0L;
    }

    public static long CfgMemPart_getCompatibleRsPins(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CompatibleRsPins"));
    }
    public static boolean CfgMemPart_isCustom(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Custom"));
    }

    public static boolean CfgMemPartIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long CfgMemPartIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static void delete_CfgMemPartIter(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long CfgMemPartVector_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static void CfgMemPartVector_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int CfgMemPartVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long new_CfgMemPartVector() {
        return EngineStore.create("CfgMemPartVector");
    }

    public static long HWCfgMem_getCfgMemPart(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CfgMemPart"));
    }
    public static long HWCfgMem_getDeviceHandle(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DeviceHandle"));
    }
    public static void HWCfgMem_setCfgMemPart(long jarg1, long jarg2) {
        EngineStore.set(jarg1, "CfgMemPart", jarg2);
    }
    public static void HWCfgMem_setDeviceHandle(long jarg1, long jarg2) {
        EngineStore.set(jarg1, "DeviceHandle", jarg2);
    }

    public static void delete_HWCfgMemVector(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long HWIla_getWaveObjectForProbeName(Object jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(EngineStore.handle(jarg1), "WaveObjectForProbeName" + "/" + jarg2));
    }

    public static String LTDParamObj_getParam(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Param" + "/" + jarg2));
    }

    public static String XHWCfgMem_getEmmcClockFrequency(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "EmmcClockFrequency"));
    }
    public static long XHWCfgMem_getEmmcFreqOptions(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "EmmcFreqOptions"));
    }
    public static String XHWCfgMem_getEmmcPartitionSize(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "EmmcPartitionSize"));
    }
    public static long XHWCfgMem_getEmmcPartitionSizeOptions(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "EmmcPartitionSizeOptions"));
    }
    public static String XHWCfgMem_getEmmcPartitionType(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "EmmcPartitionType"));
    }
    public static long XHWCfgMem_getEmmcPartitionTypeOptions(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "EmmcPartitionTypeOptions"));
    }
    public static String XHWCfgMem_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static int XHWCfgMem_getNumConfigurationFiles(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumConfigurationFiles"));
    }
    public static String XHWCfgMem_getProgramAddressRange(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ProgramAddressRange"));
    }
    public static boolean XHWCfgMem_getProgramBlankCheck(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ProgramBlankCheck"));
    }
    public static boolean XHWCfgMem_getProgramCfg(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ProgramCfg"));
    }
    public static boolean XHWCfgMem_getProgramChecksum(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ProgramChecksum"));
    }
    public static boolean XHWCfgMem_getProgramErase(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ProgramErase"));
    }
    public static String XHWCfgMem_getProgramFile(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ProgramFile"));
    }
    public static String XHWCfgMem_getProgramFile2(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ProgramFile2"));
    }
    public static long XHWCfgMem_getProgramFiles(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ProgramFiles"));
    }
    public static boolean XHWCfgMem_getProgramOffset(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ProgramOffset"));
    }
    public static String XHWCfgMem_getProgramPrmFile(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ProgramPrmFile"));
    }
    public static long XHWCfgMem_getProgramPrmFiles(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ProgramPrmFiles"));
    }
    public static String XHWCfgMem_getProgramRsPins(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ProgramRsPins"));
    }
    public static String XHWCfgMem_getProgramStartup(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ProgramStartup"));
    }
    public static String XHWCfgMem_getProgramUnusedPinTermination(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ProgramUnusedPinTermination"));
    }
    public static boolean XHWCfgMem_getProgramVerify(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ProgramVerify"));
    }
    public static boolean XHWCfgMem_isValidFSBLFile(long jarg1, String jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ValidFSBLFile" + "/" + jarg2));
    }
    public static boolean XHWCfgMem_isValidReadbackRange(long jarg1, String jarg2, String jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ValidReadbackRange" + "/" + jarg2 + "/" + jarg3));
    }
}
