/*
 * Answers the constraint-command getters from per-handle store entries keyed by the getter's name,
 * and indexed getters such as getThruStrAt add a slash and the index, so a test sets ThruStrAt/0
 * to fill the first through-argument. Keys are shared across command types: a handle with FromStr
 * set answers SdcSetDataCheck, SdcSetDisableTiming, SdcSetFalsePath and SdcTimingCmd alike, while
 * the boolean keys differ, as SdcSetFalsePath_isRise reads Rise but SdcTimingCmd_isRise and
 * SdcIoDelay_isRise read isRise. getMasterClockName, isRealClock, hasGeneratedClocks and getPin
 * read the second handle and ignore the first, whereas findClock and isGeneratedName key the first
 * handle by Clock/ or GeneratedName/ plus the name, and SdcConstrMgr_getRoot reads SdcConstrRoot.
 * No method here writes the store, so every value must be put into EngineStore beforehand; the
 * writeStr overloads answer an empty string, SdcSetExternalDelay_addDelay answers false, and the
 * delay-type getters answer fixed numbers.
 */
package ui.data.constr;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class sconstr_i
{
    public static String SdcCreateClock_writeStr__SWIG_0(float jarg1, String jarg2, long jarg3, boolean jarg4, String jarg5) {
        return "";
    }
    public static String SdcCreateClock_writeStr__SWIG_1(String jarg1, String jarg2, long jarg3, boolean jarg4, String jarg5) {
        return "";
    }

    public static float SdcSetDataCheck_getCheckValue(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "CheckValue"));
    }
    public static String SdcSetDataCheck_getClocksStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ClocksStr"));
    }
    public static String SdcSetDataCheck_getFallFromStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FallFromStr"));
    }
    public static String SdcSetDataCheck_getFallToStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FallToStr"));
    }
    public static String SdcSetDataCheck_getFromStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FromStr"));
    }
    public static String SdcSetDataCheck_getRiseFromStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RiseFromStr"));
    }
    public static String SdcSetDataCheck_getRiseToStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RiseToStr"));
    }
    public static String SdcSetDataCheck_getToStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ToStr"));
    }
    public static String SdcSetDataCheck_getTypeAsStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TypeAsStr"));
    }
    public static boolean SdcSetDataCheck_isHold(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Hold"));
    }
    public static boolean SdcSetDataCheck_isSetup(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Setup"));
    }

    public static String SdcSetDisableTiming_getFromStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FromStr"));
    }
    public static String SdcSetDisableTiming_getObjectListStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ObjectListStr"));
    }
    public static String SdcSetDisableTiming_getToStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ToStr"));
    }
    public static String SdcSetDisableTiming_getTypeAsStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TypeAsStr"));
    }

    public static int get_SdcSetExternalDelay_DELAY_MAX() {
        return 0;
    }
    public static int get_SdcSetExternalDelay_DELAY_MIN() {
        return 1;
    }
    public static int get_SdcSetExternalDelay_DELAY_MIN_MAX() {
        return 2;
    }
    public static boolean SdcSetExternalDelay_addDelay(long jarg1) {
        return false;
    }
    public static double SdcSetExternalDelay_getDelayForUI(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "DelayForUI"));
    }
    public static int SdcSetExternalDelay_getDelayType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "DelayType"));
    }
    public static String SdcSetExternalDelay_getInputPortStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "InputPortStr"));
    }
    public static String SdcSetExternalDelay_getOutputPortStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "OutputPortStr"));
    }
    public static String SdcSetExternalDelay_getTypeAsStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TypeAsStr"));
    }

    public static String SdcSetFalsePath_getFallFromStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FallFromStr"));
    }
    public static String SdcSetFalsePath_getFallToStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FallToStr"));
    }
    public static String SdcSetFalsePath_getFromStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FromStr"));
    }
    public static String SdcSetFalsePath_getRiseFromStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RiseFromStr"));
    }
    public static String SdcSetFalsePath_getRiseToStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RiseToStr"));
    }
    public static long SdcSetFalsePath_getThruArgAt(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ThruArgAt" + "/" + jarg2));
    }
    public static int SdcSetFalsePath_getThruCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ThruCount"));
    }
    public static String SdcSetFalsePath_getThruStrAt(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ThruStrAt" + "/" + jarg2));
    }
    public static String SdcSetFalsePath_getToStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ToStr"));
    }
    public static String SdcSetFalsePath_getTypeAsStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TypeAsStr"));
    }
    public static boolean SdcSetFalsePath_isFall(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Fall"));
    }
    public static boolean SdcSetFalsePath_isHold(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Hold"));
    }
    public static boolean SdcSetFalsePath_isResetPath(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ResetPath"));
    }
    public static boolean SdcSetFalsePath_isRise(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Rise"));
    }
    public static boolean SdcSetFalsePath_isSetup(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Setup"));
    }

    public static String SdcSetInputDelay_getTypeAsStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TypeAsStr"));
    }

    public static String SdcSetInputJitter_getClockName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ClockName"));
    }
    public static double SdcSetInputJitter_getGuiInputJitter(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "GuiInputJitter"));
    }
    public static String SdcSetInputJitter_getTypeAsStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TypeAsStr"));
    }

    public static String SdcSetMaxDelay_getTypeAsStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TypeAsStr"));
    }

    public static float SdcSetMaxFanout_getFanout(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "Fanout"));
    }
    public static String SdcSetMaxFanout_getObjectsStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ObjectsStr"));
    }
    public static String SdcSetMaxFanout_getTypeAsStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TypeAsStr"));
    }

    public static float SdcSetMaxTimeBorrow_getLimit(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "Limit"));
    }
    public static String SdcSetMaxTimeBorrow_getObjectsToStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ObjectsToStr"));
    }
    public static String SdcSetMaxTimeBorrow_getTypeAsStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TypeAsStr"));
    }
    public static boolean SdcSetMaxTimeBorrow_isForceBorrow(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ForceBorrow"));
    }

    public static String SdcSetMinDelay_getTypeAsStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TypeAsStr"));
    }
    public static String SdcCmd_getCmdStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CmdStr"));
    }
    public static long SdcCmd_getObjectId(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ObjectId"));
    }
    public static int SdcCmd_getIndex(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Index"));
    }
    public static int SdcCmd_getTypeId(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "TypeId"));
    }
    public static boolean SdcCmd_isValid(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isValid"));
    }
    public static boolean SdcCmd_isReadOnly(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isReadOnly"));
    }
    public static long SdcCmd_getSrcInfo(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SrcInfo"));
    }
    public static String SdcTimingCmd_getFromStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FromStr"));
    }
    public static String SdcTimingCmd_getRiseFromStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RiseFromStr"));
    }
    public static String SdcTimingCmd_getFallFromStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FallFromStr"));
    }
    public static String SdcTimingCmd_getToStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ToStr"));
    }
    public static String SdcTimingCmd_getRiseToStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RiseToStr"));
    }
    public static String SdcTimingCmd_getFallToStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FallToStr"));
    }
    public static int SdcTimingCmd_getThruCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ThruCount"));
    }
    public static String SdcTimingCmd_getThruStrAt(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ThruStrAt" + "/" + jarg2));
    }
    public static long SdcTimingCmd_getThruArgAt(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ThruArgAt" + "/" + jarg2));
    }
    public static boolean SdcTimingCmd_isResetPath(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isResetPath"));
    }
    public static boolean SdcTimingCmd_isRise(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isRise"));
    }
    public static boolean SdcTimingCmd_isFall(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isFall"));
    }
    public static boolean SdcTimingCmd_isDatapathOnly(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isDatapathOnly"));
    }
    public static float SdcTimingCmd_getValue(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "Value"));
    }
    public static String SdcIoDelay_getClockStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ClockStr"));
    }
    public static String SdcIoDelay_getReferencePinStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ReferencePinStr"));
    }
    public static String SdcIoDelay_getObjectsStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ObjectsStr"));
    }
    public static boolean SdcIoDelay_isClockFall(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isClockFall"));
    }
    public static boolean SdcIoDelay_isMin(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isMin"));
    }
    public static boolean SdcIoDelay_isMax(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isMax"));
    }
    public static boolean SdcIoDelay_isRise(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isRise"));
    }
    public static boolean SdcIoDelay_isFall(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isFall"));
    }
    public static boolean SdcIoDelay_isAddDelay(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isAddDelay"));
    }
    public static boolean SdcIoDelay_isLevelSensitive(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isLevelSensitive"));
    }
    public static boolean SdcIoDelay_isSourceLatencyIncluded(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isSourceLatencyIncluded"));
    }
    public static boolean SdcIoDelay_isNetworkLatencyIncluded(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isNetworkLatencyIncluded"));
    }
    public static float SdcIoDelay_getDelay(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "Delay"));
    }
    public static long SdcConstrMgr_getRoot(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SdcConstrRoot"));
    }
    public static String SdcConstrMgr_getMasterClockName(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg2, "MasterClockName"));
    }
    public static long SdcClockNodes_findClock(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Clock/" + jarg2));
    }
    public static boolean SdcClockNodes_isRealClock(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg2, "RealClock"));
    }
    public static boolean SdcClockNodes_isGeneratedName(long jarg1, String jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "GeneratedName/" + jarg2));
    }
    public static boolean SdcClockNodes_hasGeneratedClocks(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg2, "HasGeneratedClocks"));
    }
    public static String SdcClockNodes_getMasterClockName(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg2, "MasterClockName"));
    }
    public static long SdcClockNodes_getPin(long jarg1, long jarg2, int jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg2, "Pin/" + jarg3));
    }
}
