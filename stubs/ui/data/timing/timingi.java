package ui.data.timing;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class timingi
{
    public static String ClockInteraction_clockPairClassification(long jarg1, int jarg2) {
        return "";
    }
    public static int ClockInteraction_clockPairCnt(long jarg1) {
        return 0;
    }
    public static int ClockInteraction_constrainedPathCnt(long jarg1, int jarg2) {
        return 0;
    }
    public static long ClockInteraction_getClockPairInfo(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ClockPairInfo" + "/" + jarg2));
    }
    public static int ClockInteraction_getClockPairType(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ClockPairType" + "/" + jarg2));
    }
    public static String ClockInteraction_getClockPairTypeString(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ClockPairTypeString" + "/" + jarg2));
    }
    public static String ClockInteraction_getClockPairTypeString2(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ClockPairTypeString2" + "/" + jarg2));
    }
    public static long ClockInteraction_getDerivedClockNames(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DerivedClockNames" + "/" + jarg2));
    }
    public static long ClockInteraction_getPrimaryClockNames(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PrimaryClockNames"));
    }
    public static long ClockInteraction_getReportTimingParams(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ReportTimingParams"));
    }
    public static long ClockInteraction_getUnclockedRegPin(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "UnclockedRegPin" + "/" + jarg2));
    }
    public static boolean ClockInteraction_hasConstrainedPaths(long jarg1, int jarg2) {
        return false;
    }
    public static boolean ClockInteraction_hasUnconstrainedPaths(long jarg1, int jarg2) {
        return false;
    }
    public static boolean ClockInteraction_hasWhs(long jarg1, int jarg2) {
        return false;
    }
    public static boolean ClockInteraction_hasWns(long jarg1, int jarg2) {
        return false;
    }
    public static String ClockInteraction_name(long jarg1) {
        return "";
    }
    public static int ClockInteraction_srcClkIndex(long jarg1, int jarg2) {
        return 0;
    }
    public static String ClockInteraction_srcClkName(long jarg1, int jarg2) {
        return "";
    }
    public static String ClockInteraction_srcClkName_(long jarg1, int jarg2) {
        return "";
    }
    public static int ClockInteraction_srcClockCnt(long jarg1) {
        return 0;
    }
    public static int ClockInteraction_tgtClkIndex(long jarg1, int jarg2) {
        return 0;
    }
    public static String ClockInteraction_tgtClkName(long jarg1, int jarg2) {
        return "";
    }
    public static String ClockInteraction_tgtClkName_(long jarg1, int jarg2) {
        return "";
    }
    public static int ClockInteraction_tgtClockCnt(long jarg1) {
        return 0;
    }
    public static double ClockInteraction_ths(long jarg1, int jarg2) {
        return 0.0;
    }
    public static long ClockInteraction_thsFailEPCnt(long jarg1, int jarg2) {
        return 0L;
    }
    public static long ClockInteraction_thsTotalEPCnt(long jarg1, int jarg2) {
        return 0L;
    }
    public static double ClockInteraction_tns(long jarg1, int jarg2) {
        return 0.0;
    }
    public static long ClockInteraction_tnsFailEPCnt(long jarg1, int jarg2) {
        return 0L;
    }
    public static long ClockInteraction_tnsTotalEPCnt(long jarg1, int jarg2) {
        return 0L;
    }
    public static int ClockInteraction_unclockedRegPinsCnt(long jarg1) {
        return 0;
    }
    public static int ClockInteraction_unconstrainedPathCnt(long jarg1, int jarg2) {
        return 0;
    }
    public static double ClockInteraction_whs(long jarg1, int jarg2) {
        return 0.0;
    }
    public static String ClockInteraction_whsClockTransPairName(long jarg1, int jarg2) {
        return "";
    }
    public static double ClockInteraction_whsReqm(long jarg1, int jarg2) {
        return 0.0;
    }
    public static boolean ClockInteraction_whsReqUnexpanded(long jarg1, int jarg2) {
        return false;
    }
    public static double ClockInteraction_wns(long jarg1, int jarg2) {
        return 0.0;
    }
    public static String ClockInteraction_wnsClockTransPairName(long jarg1, int jarg2) {
        return "";
    }
    public static double ClockInteraction_wnsReqm(long jarg1, int jarg2) {
        return 0.0;
    }
    public static boolean ClockInteraction_wnsReqUnexpanded(long jarg1, int jarg2) {
        return false;
    }

    public static long ClockInteractionPairInfo_constrainedPathCnt(long jarg1) {
        return 0L;
    }
    public static boolean ClockInteractionPairInfo_hasConstrainedPaths(long jarg1) {
        return false;
    }
    public static boolean ClockInteractionPairInfo_hasUnconstrainedPaths(long jarg1) {
        return false;
    }
    public static String ClockInteractionPairInfo_srcClkName(long jarg1) {
        return "";
    }
    public static String ClockInteractionPairInfo_tgtClkName(long jarg1) {
        return "";
    }
    public static long ClockInteractionPairInfo_unconstrainedPathCnt(long jarg1) {
        return 0L;
    }
    public static float ClockInteractionPairInfo_wns(long jarg1) {
        return 0f;
    }
    public static void delete_ClockInteractionPairInfo(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_ClockInteractionPairInfo() {
        return EngineStore.create("ClockInteractionPairInfo");
    }

    public static float ClockNetwork_getFrequency(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "Frequency"));
    }
    public static String ClockNetwork_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long ClockNetwork_getStartPins(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "StartPins"));
    }
    public static long ClockNetwork_getStartPorts(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "StartPorts"));
    }
    public static int ClockNetwork_getTotalEndLoads(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "TotalEndLoads"));
    }
    public static boolean ClockNetwork_hasFrequency(long jarg1) {
        return false;
    }
    public static boolean ClockNetwork_isUnconstrained(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Unconstrained"));
    }

    public static String ClockNetworksResults_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long ClockNetworksResults_getNodeCount(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NodeCount"));
    }
    public static long ClockNetworksResults_getTopObjects(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "TopObjects"));
    }
    public static boolean ClockNetworksResults_isStale(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Stale"));
    }

    public static long new_ClockNetworkVector() {
        return EngineStore.create("ClockNetworkVector");
    }

    public static long ClockNWLoadObj_getBucket(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Bucket"));
    }
    public static long ClockNWLoadObj_getClock(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Clock"));
    }
    public static String ClockNWLoadObj_getClockRoot(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ClockRoot"));
    }
    public static long ClockNWLoadObj_getInstTerm(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "InstTerm"));
    }
    public static long ClockNWLoadObj_getLoads__SWIG_0(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Loads"));
    }
    public static void ClockNWLoadObj_getLoads__SWIG_1(long jarg1, long jarg2) {
    }
    public static String ClockNWLoadObj_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long ClockNWLoadObj_getParent(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Parent"));
    }
    public static int ClockNWLoadObj_getSize(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long ClockNWLoadObj_getTerminal(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Terminal"));
    }
    public static long ClockNWLoadObj_getTopClock(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "TopClock"));
    }
    public static int ClockNWLoadObj_getType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Type"));
    }
    public static long ClockNWLoadObj_isClockRoot(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ClockRoot"));
    }
    public static long ClockNWLoadObj_toClock(long jarg1) {
        return 0L;
    }
    public static long ClockNWLoadObj_toNonClock(long jarg1) {
        return 0L;
    }
    public static int get_ClockNWLoadObj_CLK_NW_LOAD_BUCKET() {
        return 3;
    }
    public static int get_ClockNWLoadObj_CLK_NW_LOAD_CLOCK() {
        return 0;
    }
    public static int get_ClockNWLoadObj_CLK_NW_LOAD_INST_TERM() {
        return 2;
    }
    public static int get_ClockNWLoadObj_CLK_NW_LOAD_TERMINAL() {
        return 1;
    }

    public static boolean ClockNWLoadObjItr_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long ClockNWLoadObjItr_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static void delete_ClockNWLoadObjItr(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long ClockNWLoadObjVector_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static int ClockNWLoadObjVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static void delete_ClockNWLoadObjVector(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static int get_DELAY_TYPE_MAX() {
        return 2;
    }
    public static int get_DELAY_TYPE_MIN() {
        return 0;
    }
    public static int get_DELAY_TYPE_MIN_MAX() {
        return 3;
    }
    public static int get_DELAY_TYPE_NONE() {
        return 1;
    }

    public static float HASTBusTable_getHold(long jarg1, int jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "Hold" + "/" + jarg2));
    }
    public static String HASTBusTable_getHoldCorner(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "HoldCorner" + "/" + jarg2));
    }
    public static long HASTBusTable_getHoldPath(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "HoldPath" + "/" + jarg2));
    }
    public static float HASTBusTable_getHoldSlack(long jarg1, int jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "HoldSlack" + "/" + jarg2));
    }
    public static String HASTBusTable_getHoldTransition(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "HoldTransition" + "/" + jarg2));
    }
    public static int HASTBusTable_getNumWorstCaseRows(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumWorstCaseRows"));
    }
    public static float HASTBusTable_getOffset(long jarg1, int jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "Offset" + "/" + jarg2));
    }
    public static String HASTBusTable_getPort(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Port" + "/" + jarg2));
    }
    public static float HASTBusTable_getSetup(long jarg1, int jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "Setup" + "/" + jarg2));
    }
    public static String HASTBusTable_getSetupCorner(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "SetupCorner" + "/" + jarg2));
    }
    public static long HASTBusTable_getSetupPath(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SetupPath" + "/" + jarg2));
    }
    public static float HASTBusTable_getSetupSlack(long jarg1, int jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "SetupSlack" + "/" + jarg2));
    }
    public static String HASTBusTable_getSetupTransition(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "SetupTransition" + "/" + jarg2));
    }
    public static long HASTBusTable_getSummaryLines(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SummaryLines"));
    }
    public static long HASTBusTable_getTerminal(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Terminal" + "/" + jarg2));
    }
    public static boolean HASTBusTable_hasHold(long jarg1, int jarg2) {
        return false;
    }
    public static boolean HASTBusTable_hasOffset(long jarg1, int jarg2) {
        return false;
    }
    public static boolean HASTBusTable_hasSetup(long jarg1, int jarg2) {
        return false;
    }
    public static boolean HASTBusTable_includeSlackColumns(long jarg1) {
        return false;
    }

    public static String HASTDSInputOutputTable_getClock(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Clock" + "/" + jarg2));
    }
    public static String HASTDSInputOutputTable_getDelayType(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "DelayType" + "/" + jarg2));
    }
    public static float HASTDSInputOutputTable_getHold(long jarg1, int jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "Hold" + "/" + jarg2));
    }
    public static String HASTDSInputOutputTable_getHoldCorner(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "HoldCorner" + "/" + jarg2));
    }
    public static long HASTDSInputOutputTable_getHoldPath(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "HoldPath" + "/" + jarg2));
    }
    public static String HASTDSInputOutputTable_getHoldTransition(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "HoldTransition" + "/" + jarg2));
    }
    public static String HASTDSInputOutputTable_getIntClock(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "IntClock" + "/" + jarg2));
    }
    public static String HASTDSInputOutputTable_getIoRegType(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "IoRegType" + "/" + jarg2));
    }
    public static String HASTDSInputOutputTable_getOutputEnable(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "OutputEnable" + "/" + jarg2));
    }
    public static String HASTDSInputOutputTable_getPad(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Pad" + "/" + jarg2));
    }
    public static float HASTDSInputOutputTable_getSetup(long jarg1, int jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "Setup" + "/" + jarg2));
    }
    public static String HASTDSInputOutputTable_getSetupCorner(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "SetupCorner" + "/" + jarg2));
    }
    public static long HASTDSInputOutputTable_getSetupPath(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SetupPath" + "/" + jarg2));
    }
    public static String HASTDSInputOutputTable_getSetupTransition(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "SetupTransition" + "/" + jarg2));
    }
    public static long HASTDSInputOutputTable_getTerminal(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Terminal" + "/" + jarg2));
    }
    public static boolean HASTDSInputOutputTable_hasHold(long jarg1, int jarg2) {
        return false;
    }
    public static boolean HASTDSInputOutputTable_hasSetup(long jarg1, int jarg2) {
        return false;
    }

    public static int HASTDSTable_numRows(long jarg1) {
        return 0;
    }
    public static int HASTDSTable_significantDigits(long jarg1) {
        return 0;
    }

    public static int get_HCDDrcVio_VioMethodologySummary_vioCnt(long jarg1) {
        return 0;
    }
    public static String get_HCDDrcVio_VioMethodologySummary_vioDesc(long jarg1) {
        return "";
    }
    public static String get_HCDDrcVio_VioMethodologySummary_vioId(long jarg1) {
        return "";
    }
    public static String get_HCDDrcVio_VioMethodologySummary_vioSev(long jarg1) {
        return "";
    }

    public static void delete_MethodologySummaryVector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long MethodologySummaryVector_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static int MethodologySummaryVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long new_MethodologySummaryVector() {
        return EngineStore.create("MethodologySummaryVector");
    }

    public static void delete_PathElementIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean PathElementIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long PathElementIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static int get_RCI_PAIR_ALL_CONSTRAINED() {
        return 1;
    }
    public static int get_RCI_PAIR_ALL_CONSTRAINED_UNSAFE() {
        return 5;
    }
    public static int get_RCI_PAIR_ASYNC_GROUPS() {
        return 7;
    }
    public static int get_RCI_PAIR_DATAPATH_ONLY() {
        return 3;
    }
    public static int get_RCI_PAIR_HOLD_UNCONSTRAINED() {
        return 9;
    }
    public static int get_RCI_PAIR_LGCL_EXCL_GROUPS() {
        return 10;
    }
    public static int get_RCI_PAIR_NO_PATHS() {
        return 0;
    }
    public static int get_RCI_PAIR_PHYS_EXCL_GROUPS() {
        return 8;
    }
    public static int get_RCI_PAIR_SOME_CONSTRAINED() {
        return 2;
    }
    public static int get_RCI_PAIR_SOME_CONSTRAINED_UNSAFE() {
        return 6;
    }
    public static int get_RCI_PAIR_UNCONSTRAINED() {
        return 4;
    }

    public static void StaMgr_cancelTCW(long jarg1, long jarg2) {
    }
    public static void StaMgr_commitTCW(long jarg1, long jarg2) {
    }
    public static long StaMgr_createResultsIter(long jarg1, long jarg2) {
        return 0L;
    }
    public static void StaMgr_deleteResultsForFloorplan(long jarg1, long jarg2) {
    }
    public static long StaMgr_findResults(long jarg1, long jarg2, String jarg3, Object jarg4) {
        return 0L;
    }
    public static long StaMgr_getGlobal() {
        return 0L;
    }
    public static long StaMgr_getSta(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Sta" + "/" + jarg2));
    }
}
