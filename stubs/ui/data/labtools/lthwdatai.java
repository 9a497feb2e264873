/*
 * Answers each call of the SWIG-generated JNI class, whose methods are native calls into the
 * engine library, from the in-process EngineStore maps and the enginestub helpers instead, so no
 * native code runs. Each getter reads a key named after its method without the type prefix or the
 * get, is or has word, and any arguments are joined on with a slash. A getter and its is or has
 * partner, such as HWDebugCore_getIla and HWDebugCore_isIla, read the same key, and each converts
 * the stored value to its own return type.
 */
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
        return enginestub.EngineDebugCores.probeOnDevice(jarg1, jarg2, jarg3);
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
    public static void delete_CfgMemPartVector(long jarg1) {
        EngineStore.delete(jarg1);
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

    public static boolean BitEntryIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long BitEntryIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static long CfgMemPart_getPartsOfDevice(String jarg1) {
        return enginestub.EngineHardware.flashParts(null);
    }
    public static long CfgMemPart_getPartsOfName(String jarg1) {
        return enginestub.EngineHardware.flashParts(jarg1);
    }
    public static boolean HWChartIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long HWChartIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static int HWCore_getByteCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ByteCount"));
    }
    public static int HWCore_getNibbleCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NibbleCount"));
    }
    public static int HWCore_getUnitCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "UnitCount"));
    }
    public static boolean HWCore_isNibbled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Nibbled"));
    }
    public static int HWCore_getConfigItemCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ConfigItemCount"));
    }
    public static String HWCore_getConfigItemName(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ConfigItemName/" + jarg2));
    }
    public static String HWCore_getConfigItemValue(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ConfigItemValue/" + jarg2));
    }
    public static String HWCore_getDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static int HWCore_getState(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "State"));
    }
    public static String HWCore_getVersion(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Version"));
    }
    public static boolean HWDebugCoreIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long HWDebugCoreIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static long HWDebugCore_getDdrmc(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Ddrmc"));
    }
    public static long HWDebugCore_getHbm(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Hbm"));
    }
    public static long HWDebugCore_getIla(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Ila"));
    }
    public static long HWDebugCore_getMig(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Mig"));
    }
    public static String HWDebugCore_getTypeLabel(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TypeLabel"));
    }
    public static long HWDebugCore_getVio(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Vio"));
    }
    public static boolean HWDebugCore_isDdrmc(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Ddrmc"));
    }
    public static boolean HWDebugCore_isHbm(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Hbm"));
    }
    public static boolean HWDebugCore_isIla(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Ila"));
    }
    public static boolean HWDebugCore_isMig(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Mig"));
    }
    public static boolean HWDebugCore_isMigAlt(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "MigAlt"));
    }
    public static boolean HWDebugCore_isVio(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Vio"));
    }
    public static boolean HWDeviceIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long HWDeviceIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static long HWDevice_createDebugCoreIter(long jarg1) {
        return EngineStore.iter(jarg1, "DebugCore");
    }
    public static long HWDevice_createLinkEntryIter(long jarg1) {
        return EngineStore.iter(jarg1, "LinkEntry");
    }
    public static long HWDevice_createProbeIter(long jarg1) {
        return EngineStore.iter(jarg1, "Probe");
    }
    public static long HWDevice_createProbeMappingIter(long jarg1) {
        return EngineStore.iter(jarg1, "ProbeMapping");
    }
    public static long HWDevice_getCfgMem(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CfgMem"));
    }
    public static long HWDevice_getChartData(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ChartData"));
    }
    public static long HWDevice_getChartSource(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ChartSource"));
    }
    public static String HWDevice_getDefaultProgrammingFile(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DefaultProgrammingFile"));
    }
    public static String HWDevice_getDeviceId(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DeviceId"));
    }
    public static String HWDevice_getFullProbesFile(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FullProbesFile"));
    }
    public static String HWDevice_getHwDeviceFile(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "HwDeviceFile"));
    }
    public static String HWDevice_getIdCode(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "IdCode"));
    }
    public static String HWDevice_getIdCodeMask(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "IdCodeMask"));
    }
    public static int HWDevice_getIndex(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Index"));
    }
    public static String HWDevice_getInitPdiFile(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "InitPdiFile"));
    }
    public static int HWDevice_getIrLength(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "IrLength"));
    }
    public static String HWDevice_getMaskFile(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "MaskFile"));
    }
    public static String HWDevice_getPart(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Part"));
    }
    public static String HWDevice_getPartName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "PartName"));
    }
    public static String HWDevice_getProbesFile(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ProbesFile"));
    }
    public static String HWDevice_getProgrammingFile(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ProgrammingFile"));
    }
    public static String HWDevice_getStatus(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Status"));
    }
    public static long HWDevice_getTarget(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Target"));
    }
    public static long HWDevice_getTriggerCounts(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "TriggerCounts"));
    }
    public static int HWDevice_getUserChainCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "UserChainCount"));
    }
    public static boolean HWDevice_hasIbertConfig(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IbertConfig"));
    }
    public static boolean HWDevice_isBusy(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Busy"));
    }
    public static boolean HWDevice_isCfgMemSupported(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "CfgMemSupported"));
    }
    public static boolean HWDevice_isDebuggable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Debuggable"));
    }
    public static boolean HWDevice_isFileBased(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "FileBased"));
    }
    public static boolean HWDevice_isIlaEnabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IlaEnabled"));
    }
    public static boolean HWDevice_isKnownDevice(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "KnownDevice"));
    }
    public static boolean HWDevice_isLocked(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Locked"));
    }
    public static boolean HWDevice_isProgrammable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Programmable"));
    }
    public static boolean HWDevice_isProgrammed(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Programmed"));
    }
    public static boolean HWDevice_isRefreshable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Refreshable"));
    }
    public static boolean HWDevice_isXilinxDevice(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "XilinxDevice"));
    }
    public static boolean HWDevice_isZynqUltraScalePlus(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ZynqUltraScalePlus"));
    }
    public static boolean HWDevice_requiresFsbl(long jarg1) {
        return false;
    }
    public static boolean HWDevice_requiresPdi(long jarg1) {
        return false;
    }
    public static boolean HWDevice_supportsMultiboot(long jarg1) {
        return false;
    }
    public static boolean HWDevice_supportsPdi(long jarg1) {
        return false;
    }
    public static boolean HWDevice_supportsSvf(long jarg1) {
        return false;
    }
    public static boolean HWDevice_supportsVerifyChecksum(long jarg1) {
        return false;
    }
    public static boolean HWHBMIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long HWHBMIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static long HWIlaDataStore_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static int HWIlaDataStore_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static String HWIlaData_getKey(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Key"));
    }
    public static String HWIlaData_getTitle(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Title"));
    }
    public static boolean HWIlaIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long HWIlaIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static void HWIlaVector_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int HWIlaVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static String HWIla_getCaptureMode(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CaptureMode"));
    }
    public static void HWIla_getCaptureModes(long jarg1, long jarg2) {
        enginestub.EngineDebugCores.modes(jarg1, "CaptureModes", jarg2);
    }
    public static String HWIla_getCaptureStatus(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CaptureStatus"));
    }
    public static int HWIla_getCaptureWindowCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "CaptureWindowCount"));
    }
    public static long HWIla_getCaptureWindowDepth(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CaptureWindowDepth"));
    }
    public static long HWIla_getCapturedSampleCount(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CapturedSampleCount"));
    }
    public static String HWIla_getCellName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CellName"));
    }
    public static String HWIla_getCoreStatus(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CoreStatus"));
    }
    public static void HWIla_getCounterValues(long jarg1, long jarg2) {
    }
    public static long HWIla_getDataDepth(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DataDepth"));
    }
    public static long HWIla_getDepth(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Depth"));
    }
    public static long HWIla_getDevice(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Device"));
    }
    public static String HWIla_getFullName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FullName"));
    }
    public static String HWIla_getHwCoreName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "HwCoreName"));
    }
    public static String HWIla_getInstanceName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "InstanceName"));
    }
    public static String HWIla_getLabel(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Label"));
    }
    public static String HWIla_getNetlistName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "NetlistName"));
    }
    public static int HWIla_getRefreshRate(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "RefreshRate"));
    }
    public static long HWIla_getSampleCount(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SampleCount"));
    }
    public static String HWIla_getTrigOutMode(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TrigOutMode"));
    }
    public static void HWIla_getTrigOutModes(long jarg1, long jarg2) {
        enginestub.EngineDebugCores.modes(jarg1, "TrigOutModes", jarg2);
    }
    public static String HWIla_getTriggerMode(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TriggerMode"));
    }
    public static void HWIla_getTriggerModes(long jarg1, long jarg2) {
        enginestub.EngineDebugCores.modes(jarg1, "TriggerModes", jarg2);
    }
    public static int HWIla_getTriggerPosition(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "TriggerPosition"));
    }
    public static String HWIla_getTriggerState(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TriggerState"));
    }
    public static String HWIla_getTsmFile(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TsmFile"));
    }
    public static long HWIla_getWidth(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Width"));
    }
    public static int HWIla_getWindowCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "WindowCount"));
    }
    public static long HWIla_getWindowDataDepth(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "WindowDataDepth"));
    }
    public static long HWIla_getWindowDepth(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "WindowDepth"));
    }
    public static boolean HWIla_hasCaptureSetup(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "CaptureSetup"));
    }
    public static boolean HWIla_hasProbe(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg2, "Core")) == jarg1;
    }
    public static boolean HWIla_hasTriggerSetup(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "TriggerSetup"));
    }
    public static boolean HWIla_hasUnsavedChanges(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "UnsavedChanges"));
    }
    public static boolean HWIla_isConnected(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Connected"));
    }
    public static boolean HWIla_isDdr(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Ddr"));
    }
    public static boolean HWIla_isFlagSet(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "FlagSet/" + jarg2));
    }
    public static boolean HWIla_isWaveformReady(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "WaveformReady"));
    }
    public static boolean HWLinkEntryIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long HWLinkEntryIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static long HWLinkEntry_getAxi(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Axi"));
    }
    public static long HWLinkEntry_getDdrMc(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DdrMc"));
    }
    public static long HWLinkEntry_getGroup(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Group"));
    }
    public static long HWLinkEntry_getHbm(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Hbm"));
    }
    public static long HWLinkEntry_getIla(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Ila"));
    }
    public static long HWLinkEntry_getPcieDebug(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PcieDebug"));
    }
    public static long HWLinkEntry_getSample(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Sample"));
    }
    public static long HWLinkEntry_getSoftmc(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Softmc"));
    }
    public static boolean HWLinkEntry_isAxi(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Axi"));
    }
    public static boolean HWLinkEntry_isDdrMc(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "DdrMc"));
    }
    public static boolean HWLinkEntry_isGroup(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Group"));
    }
    public static boolean HWLinkEntry_isHbm(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Hbm"));
    }
    public static boolean HWLinkEntry_isIla(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Ila"));
    }
    public static boolean HWLinkEntry_isPcieDebug(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PcieDebug"));
    }
    public static boolean HWLinkEntry_isSample(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Sample"));
    }
    public static boolean HWLinkEntry_isSoftmc(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Softmc"));
    }
    public static long HWManager_createHbmIter() {
        return EngineStore.iter(0L);
    }
    public static long HWManager_createIlaIter() {
        return enginestub.EngineDebugCores.cores("Ila");
    }
    public static long HWManager_createPcieIter() {
        return EngineStore.iter(enginestub.EngineSerialIo.manager(), "Pcie");
    }
    public static long HWManager_createVioIter() {
        return enginestub.EngineDebugCores.cores("Vio");
    }
    private static long serverList = 0L;

    public static synchronized long HWManager_getServerList() {
        if (serverList == 0L) {
            serverList = EngineStore.create("HWServerList");
        }
        return serverList;
    }
    /** The engine's hardware tools are installed: the hardware manager opens. */
    public static boolean HWManager_isAvailable() {
        return true;
    }
    public static boolean HWManager_usesDeviceTemperature(String jarg1) {
        return false;
    }
    public static long HWObject_getDevice(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Device"));
    }
    public static String HWObject_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static boolean HWPCIeIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long HWPCIeIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static long HWProbeEntry_getHbm(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Hbm"));
    }
    public static long HWProbeEntry_getIla(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Ila"));
    }
    public static long HWProbeEntry_getVio(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Vio"));
    }
    public static boolean HWProbeEntry_hasHbm(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Hbm"));
    }
    public static boolean HWProbeEntry_hasIla(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Ila"));
    }
    public static boolean HWProbeEntry_hasVio(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Vio"));
    }
    public static boolean HWProbeIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long HWProbeIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static boolean HWProbeMappingIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long HWProbeMappingIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static long HWProbeMapping_getCore(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Core"));
    }
    public static boolean HWServerIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long HWServerIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static long HWServerList_createServerIter(long jarg1) {
        return EngineStore.iter(jarg1, "Server");
    }
    public static long HWServer_createTargetIter(long jarg1) {
        return EngineStore.iter(jarg1, "Target");
    }
    public static String HWServer_getHost(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Host"));
    }
    public static String HWServer_getHwHost(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "HwHost"));
    }
    public static String HWServer_getHwPort(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "HwPort"));
    }
    public static String HWServer_getPartIdCode(long jarg1, long jarg2, String jarg3) {
        return "";
    }
    public static int HWServer_getPartIrLength(long jarg1, long jarg2, String jarg3) {
        return 0;
    }
    public static String HWServer_getPartMask(long jarg1, long jarg2, String jarg3) {
        return "";
    }
    public static int HWServer_getPort(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Port"));
    }
    public static String HWServer_getServerKey(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ServerKey"));
    }
    public static String HWServer_getServerName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ServerName"));
    }
    public static String HWServer_getStatus(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Status"));
    }
    public static String HWServer_getUrl(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Url"));
    }
    public static String HWServer_getVcseHost(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "VcseHost"));
    }
    public static String HWServer_getVersion(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Version"));
    }
    public static boolean HWServer_needsSmartLynqUpdate(long jarg1) {
        return false;
    }
    public static String HWServer_validateUserDevice(long jarg1, long jarg2, String jarg3, String jarg4, String jarg5, String jarg6) {
        return "";
    }
    public static long HWSessionMgr_getIlaDataStore(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "IlaDataStore"));
    }
    public static long HWSessionMgr_getProbeManager(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ProbeManager"));
    }
    public static boolean HWTargetIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long HWTargetIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static long HWTargetList_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static int HWTargetList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long HWTarget_createDeviceIter(long jarg1) {
        return EngineStore.iter(jarg1, "Device");
    }
    public static String HWTarget_getDisplayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static String HWTarget_getFrequency(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Frequency"));
    }
    public static String HWTarget_getFullName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FullName"));
    }
    public static long HWTarget_getParamSet(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ParamSet"));
    }
    public static void HWTarget_getPartNames(long jarg1, long jarg2) {
    }
    public static long HWTarget_getServer(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Server"));
    }
    public static String HWTarget_getServerName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ServerName"));
    }
    public static String HWTarget_getStatus(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Status"));
    }
    public static String HWTarget_getTargetId(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TargetId"));
    }
    public static String HWTarget_getTargetKey(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TargetKey"));
    }
    public static String HWTarget_getTargetName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TargetName"));
    }
    public static String HWTarget_getType(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Type"));
    }
    public static boolean HWTarget_isConnected(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Connected"));
    }
    public static boolean HWTarget_isFinished(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Finished"));
    }
    public static boolean HWTarget_isOnline(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Online"));
    }
    public static boolean HWTarget_isOpen(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Open"));
    }
    public static boolean HWTarget_isStapl(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Stapl"));
    }
    public static boolean HWTarget_isSupported(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Supported"));
    }
    public static boolean HWTarget_isValid(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Valid"));
    }
    public static boolean HWTarget_isVirtual(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Virtual"));
    }
    public static boolean HWTriggerIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long HWTriggerIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static boolean HWVIOIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long HWVIOIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static boolean HWVIOProbe_needsCommit(long jarg1) {
        return false;
    }
    public static void HWVIOVector_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int HWVIOVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static String HWVIO_getCellName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CellName"));
    }
    public static long HWVIO_getDevice(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Device"));
    }
    public static String HWVIO_getInstanceName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "InstanceName"));
    }
    public static String HWVIO_getLabel(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Label"));
    }
    public static int HWVIO_getRefreshRate(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "RefreshRate"));
    }
    public static boolean HWVIO_hasProbe(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg2, "Core")) == jarg1;
    }
    public static void delete_BitEntryIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_HWChartIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_HWDebugCoreIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_HWDeviceIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_HWHBMIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_HWIlaIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_HWIlaVector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_HWLinkEntryIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_HWPCIeIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_HWProbeIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_HWProbeMappingIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_HWServerIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_HWTargetIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_HWTriggerIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_HWVIOIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_HWVIOVector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    /**
     * The tclany stands for the object itself, so the property store reads and keeps the object's
     * properties: what the program set and, as their current values, its own (EngineHardware.properties).
     */
    public static void getTclAnyForHWObject(long jarg1, long jarg2) {
        EngineStore.share(jarg2, jarg1);
        enginestub.EngineHardware.properties(jarg1).forEach((name, value) -> {
            EngineStore.set(jarg1, "Property/" + name, value);
            ui.frmwork.property.getAttrSpec(jarg1, name);
        });
    }
    public static long new_HWIlaVector() {
        return EngineStore.create("HWIlaVector");
    }
    public static long new_HWVIOVector() {
        return EngineStore.create("HWVIOVector");
    }

    public static String BitEntry_getDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static String BitEntry_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static int BitEntry_getPos(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Pos"));
    }
    public static boolean BitEntry_isDefaultValue(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "DefaultValue"));
    }
    public static boolean BitEntry_isEnabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Enabled"));
    }
    public static boolean BitEntry_isHidden(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Hidden"));
    }
    public static String HWAXI_getInstanceName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "InstanceName"));
    }
    public static String HWAXI_getProtocol(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Protocol"));
    }
    public static long HWChartData_createChartIter(long jarg1) {
        return EngineStore.iter(jarg1, "Chart");
    }
    public static long HWChartSource_createSeriesIter(long jarg1) {
        return EngineStore.iter(jarg1, "Series");
    }
    public static String HWDDRMC_getCalibrationStatus(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CalibrationStatus"));
    }
    public static String HWDDRMC_getControllerName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ControllerName"));
    }
    public static String HWDDRMC_getDdrmcStatus(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DdrmcStatus"));
    }
    public static String HWDDRMC_getErrorText(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ErrorText"));
    }
    public static String HWDDRMC_getGateTrackingStatus(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "GateTrackingStatus"));
    }
    public static void HWDDRMC_getIsrEntries(long jarg1, boolean jarg2, long jarg3, long jarg4) {
    }
    public static void HWDDRMC_getCalibrationStages(long jarg1, long jarg2, long jarg3) {
        enginestub.EngineSerialIo.calibrationStages(jarg1, jarg2, jarg3);
    }
    public static String HWDDRMC_getMessage(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Message"));
    }
    public static String HWDDRMC_getSubInstanceName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SubInstanceName"));
    }
    public static boolean HWDDRMC_hasFault(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Fault/" + jarg2));
    }
    public static boolean HWDDRMC_hasWarning(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Warning/" + jarg2));
    }
    /** The controller's sides take part in calibration (their margins ran) while its calibration passed. */
    public static boolean HWDDRMC_isEnabledAt(long jarg1, int jarg2, boolean jarg3, boolean jarg4) {
        return jarg3 && "PASS".equals(EngineStore.get(jarg1, "CalibrationStatus"));
    }
    public static boolean HWDDRMC_isHbm(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Hbm"));
    }
    public static boolean HWDDRMC_isInvalid(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Invalid"));
    }
    public static boolean HWDDRMC_isTransient(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Transient"));
    }
    /** Fills the sets with the margins of a side on the calibration tab. */
    public static void HWDDRMC_setCalibration(long jarg1, int jarg2, boolean jarg3, boolean jarg4, long jarg5, long jarg6, long jarg7, boolean jarg8) {
        if (jarg3) enginestub.EngineSerialIo.margins(jarg1, jarg5, jarg6, jarg7, jarg8);
    }
    public static void HWDDRMC_setThresholds(long jarg1, int jarg2, boolean jarg3, long jarg4, long jarg5, long jarg6, boolean jarg7) {
    }
    public static String HWDevice_getDefaultNkyFile(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DefaultNkyFile"));
    }
    public static boolean HWDevice_isBbrSupported(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BbrSupported"));
    }
    public static boolean HWDevice_isDpaSupported(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "DpaSupported"));
    }
    public static boolean HWDevice_isEfuseSupported(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "EfuseSupported"));
    }
    public static boolean HWDevice_isKeyProgrammingSupported(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "KeyProgrammingSupported"));
    }
    public static boolean HWDevice_isNkyInfoSupported(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "NkyInfoSupported"));
    }
    public static boolean HWDevice_lookupBit(long jarg1, String jarg2, int jarg3, long jarg4) {
        return false;
    }
    /** The key statements last read from a key file (the device keeps them too), which verifyKeys checks. */
    private static java.util.List<String> keysRead = java.util.List.of();
    public static boolean HWDevice_setKeys(long jarg1, long jarg2) {
        java.util.List<String> keys = new java.util.ArrayList<>();
        for (int i = 0; i < EngineStore.size(jarg2); i++) {
            keys.add(EngineStore.asString(EngineStore.at(jarg2, i)));
        }
        EngineStore.set(jarg1, "Keys", keys);
        keysRead = keys;
        return jarg1 != 0L && !keys.isEmpty();
    }
    /** The keys last read are good when there is at least one Key statement; else the report says so. */
    public static boolean HWDevice_verifyKeys(long jarg1) {
        if (keysRead.stream().anyMatch(k -> k.trim().toLowerCase().startsWith("key "))) {
            return true;
        }
        EngineStore.push(jarg1, "The key file holds no key.");
        return false;
    }
    public static String HWHBMMC_getMcName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "McName"));
    }
    public static String HWHBMMC_getSubInstanceName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SubInstanceName"));
    }
    public static void HWHBM_getChannelIds(long jarg1, long jarg2) {
    }
    public static void HWHBM_getChannelStates(long jarg1, long jarg2) {
    }
    public static long HWHBM_getDevice(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Device"));
    }
    public static String HWHBM_getInstanceName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "InstanceName"));
    }
    public static String HWHBM_getLabel(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Label"));
    }
    public static String HWHBM_getLogPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "LogPath"));
    }
    public static int HWHBM_getMaxSamples(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "MaxSamples"));
    }
    public static long HWHBM_getMc(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Mc/" + jarg2));
    }
    public static int HWHBM_getMcCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "McCount"));
    }
    public static String HWHBM_getMcState(String jarg1) {
        return "";
    }
    public static String HWHBM_getMessage(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Message"));
    }
    public static String HWHBM_getOverTempStatus(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "OverTempStatus"));
    }
    public static String HWHBM_getReadAverage(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ReadAverage"));
    }
    public static String HWHBM_getReadLatest(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ReadLatest"));
    }
    public static String HWHBM_getReadMax(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ReadMax"));
    }
    public static String HWHBM_getReadMin(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ReadMin"));
    }
    public static int HWHBM_getSampleCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SampleCount"));
    }
    public static double HWHBM_getSamplePeriod(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "SamplePeriod"));
    }
    public static String HWHBM_getStatusText(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "StatusText"));
    }
    public static String HWHBM_getTemperatureAverage(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TemperatureAverage"));
    }
    public static String HWHBM_getTemperatureLatest(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TemperatureLatest"));
    }
    public static String HWHBM_getTemperatureMax(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TemperatureMax"));
    }
    public static String HWHBM_getTemperatureMin(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TemperatureMin"));
    }
    public static String HWHBM_getWriteAverage(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "WriteAverage"));
    }
    public static String HWHBM_getWriteLatest(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "WriteLatest"));
    }
    public static String HWHBM_getWriteMax(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "WriteMax"));
    }
    public static String HWHBM_getWriteMin(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "WriteMin"));
    }
    public static boolean HWHBM_hasBandwidthData(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BandwidthData"));
    }
    public static boolean HWHBM_hasChannelStatus(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ChannelStatus"));
    }
    public static boolean HWHBM_isAvailable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Available"));
    }
    public static boolean HWHBM_isEnabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Enabled"));
    }
    public static boolean HWHBM_isHidden(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Hidden"));
    }
    public static boolean HWHBM_isInitialized(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Initialized"));
    }
    public static boolean HWHBM_isInitializing(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Initializing"));
    }
    public static boolean HWHBM_isMcOnly(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "McOnly"));
    }
    public static boolean HWHBM_isReadOnly(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ReadOnly"));
    }
    public static boolean HWHBM_isRunning(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Running"));
    }
    public static void HWHBM_setRunning(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "Running", jarg2);
    }
    public static boolean HWHBM_supportsSampleCount(long jarg1) {
        return false;
    }
    public static String HWIBERTCore_getInstanceName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "InstanceName"));
    }
    public static long HWMIG_getDevice(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Device"));
    }
    public static String HWMIG_getDqsStatus(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DqsStatus"));
    }
    public static String HWMIG_getInstanceName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "InstanceName"));
    }
    public static String HWMIG_getMessage(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Message"));
    }
    public static boolean HWMIG_getMicroBlazeStatus(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "MicroBlazeStatus"));
    }
    public static int HWMIG_getPropertyCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "PropertyCount"));
    }
    public static String HWMIG_getPropertyName(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "PropertyName/" + jarg2));
    }
    public static String HWMIG_getPropertyValue(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "PropertyValue/" + jarg2));
    }
    public static int HWMIG_getRankCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "RankCount"));
    }
    public static int HWMIG_getStageCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "StageCount"));
    }
    public static String HWMIG_getStageName(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "StageName/" + jarg2));
    }
    public static String HWMIG_getStatus(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Status"));
    }
    public static String HWMIG_getStatusValue(long jarg1, int jarg2, int jarg3) {
        return "";
    }
    public static void HWMIG_getWarnings(long jarg1, boolean jarg2, long jarg3) {
    }
    public static boolean HWMIG_isAutoRefreshEnabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "AutoRefreshEnabled"));
    }
    public static boolean HWMIG_isAutoRefreshSupported(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "AutoRefreshSupported"));
    }
    public static boolean HWMIG_isDetailShown(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "DetailShown"));
    }
    public static int HWMIG_getDigitCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "DigitCount"));
    }
    public static int HWMIG_getSampleCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SampleCount"));
    }
    public static boolean HWMIG_isPacked(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Packed"));
    }
    public static boolean HWMIG_isEmulation(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Emulation"));
    }
    public static boolean HWMIG_isHidden(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Hidden"));
    }
    public static boolean HWMIG_isInvalid(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Invalid"));
    }
    public static boolean HWMIG_isPreferred(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Preferred"));
    }
    public static boolean HWMIG_isReady(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Ready"));
    }
    public static boolean HWMIG_isRefreshing(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Refreshing"));
    }
    public static boolean HWMIG_isSlotMode(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SlotMode"));
    }
    public static boolean HWMIG_isStartupPassed(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "StartupPassed"));
    }
    public static void HWMIG_setAutoRefreshEnabled(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "AutoRefreshEnabled", jarg2);
    }
    public static boolean HWMIG_hasSettings(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Settings"));
    }
    public static boolean HWMIG_isMultiRank(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "MultiRank"));
    }
    public static boolean HWMIG_hasOverlay(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Overlay"));
    }
    public static int HWMIG_countSlots(long jarg1, boolean jarg2, boolean jarg3, boolean jarg4, boolean jarg5) {
        return 0;
    }
    public static int HWMIG_getFlatCellCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "FlatCellCount"));
    }
    public static int HWMIG_getGroupSize(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "GroupSize"));
    }
    public static int HWMIG_getGroupCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "GroupCount"));
    }
    public static int HWMIG_getCellCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "CellCount"));
    }
    public static int HWMIG_getBitCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "BitCount"));
    }
    public static int HWMIG_getFlatFirst(long jarg1, int jarg2, boolean jarg3) {
        return 0;
    }
    public static int HWMIG_getFlatSecond(long jarg1, int jarg2, boolean jarg3) {
        return 0;
    }
    public static int HWMIG_getFlatThird(long jarg1, int jarg2, boolean jarg3) {
        return 0;
    }
    public static int HWMIG_getGroupFirst(long jarg1, int jarg2, int jarg3, boolean jarg4) {
        return 0;
    }
    public static int HWMIG_getGroupSecond(long jarg1, int jarg2, int jarg3, boolean jarg4) {
        return 0;
    }
    public static int HWMIG_getGroupThird(long jarg1, int jarg2, int jarg3, boolean jarg4) {
        return 0;
    }
    public static int HWMIG_getCellFirst(long jarg1, int jarg2, int jarg3, int jarg4, boolean jarg5, boolean jarg6, boolean jarg7) {
        return 0;
    }
    public static int HWMIG_getCellSecond(long jarg1, int jarg2, int jarg3, int jarg4, boolean jarg5, boolean jarg6, boolean jarg7) {
        return 0;
    }
    public static int HWMIG_getCellThird(long jarg1, int jarg2, int jarg3, int jarg4, boolean jarg5, boolean jarg6, boolean jarg7) {
        return 0;
    }
    public static int HWMIG_getBitFirst(long jarg1, int jarg2, int jarg3, boolean jarg4, boolean jarg5, boolean jarg6) {
        return 0;
    }
    public static int HWMIG_getBitSecond(long jarg1, int jarg2, int jarg3, boolean jarg4, boolean jarg5, boolean jarg6) {
        return 0;
    }
    public static int HWMIG_getBitThird(long jarg1, int jarg2, int jarg3, boolean jarg4, boolean jarg5, boolean jarg6) {
        return 0;
    }
    public static boolean HWMIG_checkLower(long jarg1, int jarg2, boolean jarg3) {
        return false;
    }
    public static boolean HWMIG_checkUpper(long jarg1, int jarg2, boolean jarg3) {
        return false;
    }
    public static String HWMemoryCell_getCellName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CellName"));
    }
    public static String HWMemoryCell_getMemoryType(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "MemoryType"));
    }
    public static String HWMemoryCell_getCalibrationStatus(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CalibrationStatus"));
    }
    public static String HWMemoryCell_getMessage(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Message"));
    }
    public static String HWObject_getProperty(long jarg1, String jarg2) {
        Object value = EngineStore.get(jarg1, "Property/" + jarg2);
        return value != null ? EngineStore.asString(value) : enginestub.EngineHardware.properties(jarg1).getOrDefault(jarg2, "");
    }
    public static void HWObject_getPropertyMap(long jarg1, long jarg2) {
    }
    /** The names of the object's properties (EngineHardware.properties; a link's: its enumerated settings) into the string list. */
    public static void HWObject_getPropertyNames(long jarg1, long jarg2) {
        for (String name : enginestub.EngineHardware.properties(jarg1).keySet()) {
            EngineStore.push(jarg2, name);
        }
        for (long it = EngineStore.iter(jarg1, "PropertyName"); EngineStore.hasNext(it);) {
            EngineStore.push(jarg2, EngineStore.next(it));
        }
    }
    public static boolean HWObject_hasProperty(long jarg1, String jarg2) {
        return EngineStore.get(jarg1, "Property/" + jarg2) != null;
    }
    public static boolean HWObject_isPropertyEditable(long jarg1, String jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PropertyEditable/" + jarg2));
    }
    public static String HWSoftMC_getInstanceName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "InstanceName"));
    }
    public static String HWSoftMC_getSoftmcName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SoftmcName"));
    }
    public static boolean HWSoftMC_isInvalid(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Invalid"));
    }
    public static boolean HWSoftMC_isTransient(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Transient"));
    }
    public static String HWSysMonParam_getCurrentValue(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CurrentValue"));
    }
    public static String HWSysMonParam_getKey(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Key"));
    }
    public static String HWSysMonParam_getUnit(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Unit"));
    }
    public static boolean HWSysMonParam_isAuxiliaryChannel(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "AuxiliaryChannel"));
    }
    public static boolean HWSysMonParam_isNumeric(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Numeric"));
    }
    public static boolean HWSysMonParam_isRawUnits(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "RawUnits"));
    }
    public static int HWSysMon_getMaxSensorCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "MaxSensorCount"));
    }
    public static long HWSysMon_getParameter(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Parameter/" + jarg2));
    }
    public static int HWSysMon_getParameterCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ParameterCount"));
    }
    public static int HWSysMon_getRefreshInterval(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "RefreshInterval"));
    }
    public static int HWSysMon_getScanRate(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ScanRate"));
    }
    public static int HWSysMon_getStatus(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Status"));
    }
    public static String HWSysMon_getSysmonId(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SysmonId"));
    }
    public static boolean HWSysMon_isAuxiliaryChannelsEnabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "AuxiliaryChannelsEnabled"));
    }
    public static void HWSysMon_setPollInterval(long jarg1, int jarg2) {
        EngineStore.set(jarg1, "PollInterval", jarg2);
    }
    public static void HWSysMon_setScanRate(long jarg1, int jarg2) {
        EngineStore.set(jarg1, "ScanRate", jarg2);
    }
    public static boolean HWSysMon_usesDeviceTemperature(long jarg1) {
        return false;
    }
    public static long HWTriggerSet_createTriggerIter(long jarg1) {
        return EngineStore.iter(jarg1, "Trigger");
    }
    public static int HWTrigger_getCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Count"));
    }
    public static void HWTrigger_setCount(long jarg1, int jarg2) {
        EngineStore.set(jarg1, "Count", jarg2);
    }
    public static long RegisterDef_createBitEntryIter(long jarg1) {
        return EngineStore.iter(jarg1, "BitEntry");
    }

    public static long HWDevice_getSysMon(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SysMon"));
    }
    public static String HWObject_getCoreId(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CoreId"));
    }
    public static long HWPCIe_getDevice(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Device"));
    }
    public static boolean HWTarget_isInUse(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "InUse"));
    }
    public static boolean HWTarget_isThirdParty(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ThirdParty"));
    }
}
