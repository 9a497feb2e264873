/*
 * Answers the timing-analysis calls from EngineStore by reading a fixed key, with each index
 * argument appended after "/", so HASTBusTable_getHoldCorner(h, 3) reads "HoldCorner/3" on h.
 * Array getters return an empty array when the stored value is missing or has another type, and
 * the DELAY_TYPE, RCI_PAIR and CLK_NW_LOAD getters return constants. StaMgr lookups, most
 * ClockInteraction and ClockInteractionPairInfo getters and the has checks of the HAST tables
 * answer fixed values. TcwEditor_getInstance creates one editor per owner handle on its first call
 * and returns that same editor afterwards. The TcwEditor setters ignore their clock, group and
 * index arguments and write one key each.
 */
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
    public static String TimingPath_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static float TimingPath_getActualBusSkew(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "ActualBusSkew"));
    }
    public static float TimingPath_getArrivalTime(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "ArrivalTime"));
    }
    public static float TimingPath_getRequiredTime(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "RequiredTime"));
    }
    public static float TimingPath_getSlack(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "Slack"));
    }
    public static double TimingPath_getTotalDelay(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "TotalDelay"));
    }
    public static double TimingPath_getNetDelayPercent(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "NetDelayPercent"));
    }
    public static double TimingPath_getLogicDelay(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "LogicDelay"));
    }
    public static double TimingPath_getLogicPercent(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "LogicPercent"));
    }
    public static double TimingPath_getRouteDelay(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "RouteDelay"));
    }
    public static double TimingPath_getRoutePercent(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "RoutePercent"));
    }
    public static double TimingPath_getDataPathDelay(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "DataPathDelay"));
    }
    public static float TimingPath_getClockDelay(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "ClockDelay"));
    }
    public static double TimingPath_getClockJitter(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "ClockJitter"));
    }
    public static double TimingPath_getClockSkew(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "ClockSkew"));
    }
    public static String TimingPath_getClockSkewEquation(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ClockSkewEquation"));
    }
    public static double TimingPath_getClockSkewTd(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "ClockSkewTd"));
    }
    public static double TimingPath_getClockSkewTs(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "ClockSkewTs"));
    }
    public static double TimingPath_getClockUncertainty(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "ClockUncertainty"));
    }
    public static String TimingPath_getClockUncertaintyEquation(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ClockUncertaintyEquation"));
    }
    public static double TimingPath_getUserClockUncertainty(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "UserClockUncertainty"));
    }
    public static float TimingPath_getRelativeClockUncertainty(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "RelativeClockUncertainty"));
    }
    public static float TimingPath_getRelativeCrpr(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "RelativeCrpr"));
    }
    public static float TimingPath_getRelativeDelay(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "RelativeDelay"));
    }
    public static double TimingPath_getCrpr(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "Crpr"));
    }
    public static double TimingPath_getDelayFromDstClockRoot(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "DelayFromDstClockRoot"));
    }
    public static double TimingPath_getDelayFromSrcClockRoot(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "DelayFromSrcClockRoot"));
    }
    public static double TimingPath_getDelayToDstClockRoot(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "DelayToDstClockRoot"));
    }
    public static double TimingPath_getDelayToSrcClockRoot(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "DelayToSrcClockRoot"));
    }
    public static double TimingPath_getDestClockLatPhase(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "DestClockLatPhase"));
    }
    public static double TimingPath_getSourceClockLatPhase(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "SourceClockLatPhase"));
    }
    public static double TimingPath_getDiscreteJitter(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "DiscreteJitter"));
    }
    public static double TimingPath_getDutyCycleDistortion(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "DutyCycleDistortion"));
    }
    public static double TimingPath_getInputDelay(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "InputDelay"));
    }
    public static double TimingPath_getInputJitter(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "InputJitter"));
    }
    public static double TimingPath_getOutputDelay(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "OutputDelay"));
    }
    public static double TimingPath_getPhaseError(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "PhaseError"));
    }
    public static double TimingPath_getPhaseJitter(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "PhaseJitter"));
    }
    public static double TimingPath_getSpreadSpectrum(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "SpreadSpectrum"));
    }
    public static double TimingPath_getSystemJitter(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "SystemJitter"));
    }
    public static double TimingPath_getRequirement(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "Requirement"));
    }
    public static String TimingPath_getRequirementBreakout(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RequirementBreakout"));
    }
    public static float TimingPath_getInterSlrFloat(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "InterSlrFloat"));
    }
    public static float TimingPath_getInterSlrValue(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "InterSlrValue"));
    }
    public static long TimingPath_getInterSlrInfo(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "InterSlrInfo"));
    }
    public static long TimingPath_getTimeBorrowing(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "TimeBorrowing"));
    }
    public static String TimingPath_getCellsStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CellsStr"));
    }
    public static int TimingPath_getLevelsOfLogic(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "LevelsOfLogic"));
    }
    public static String TimingPath_getConstraint(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Constraint"));
    }
    public static String TimingPath_getConstraintName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ConstraintName"));
    }
    public static String TimingPath_getCornerName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CornerName"));
    }
    public static String TimingPath_getDestClockEdge(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DestClockEdge"));
    }
    public static String TimingPath_getSrcClockEdge(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SrcClockEdge"));
    }
    public static String TimingPath_getDestClockName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DestClockName"));
    }
    public static String TimingPath_getSrcClockName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SrcClockName"));
    }
    public static String TimingPath_getDestinationName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DestinationName"));
    }
    public static String TimingPath_getSourceName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SourceName"));
    }
    public static String TimingPath_getSource(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Source"));
    }
    public static String TimingPath_getDestination(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Destination"));
    }
    public static String TimingPath_getFromPoint(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FromPoint"));
    }
    public static String TimingPath_getToPoint(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ToPoint"));
    }
    public static String TimingPath_getGroupKey(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "GroupKey"));
    }
    public static String TimingPath_getGroupName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "GroupName"));
    }
    public static String TimingPath_getPathType(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "PathType"));
    }
    public static String TimingPath_getXpnStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "XpnStr"));
    }
    public static int TimingPath_getSynchronizerDepth(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SynchronizerDepth"));
    }
    public static long TimingPath_getSourceNode(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SourceNode"));
    }
    public static long TimingPath_getDestinationNode(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DestinationNode"));
    }
    public static long TimingPath_getStartPoint(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "StartPoint"));
    }
    public static long TimingPath_getEndPoint(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "EndPoint"));
    }
    public static long TimingPath_getLaunchClockNode(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "LaunchClockNode"));
    }
    public static long TimingPath_getCaptureClockNode(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CaptureClockNode"));
    }
    public static long[] TimingPath_getNodes(long jarg1) {
        Object v = EngineStore.get(jarg1, "Nodes");
        return v instanceof long[] ? (long[]) v : new long[0];
    }
    public static long[] TimingPath_getAllNodes(long jarg1) {
        Object v = EngineStore.get(jarg1, "AllNodes");
        return v instanceof long[] ? (long[]) v : new long[0];
    }
    public static long[] TimingPath_getDataNodes(long jarg1) {
        Object v = EngineStore.get(jarg1, "DataNodes");
        return v instanceof long[] ? (long[]) v : new long[0];
    }
    public static long[] TimingPath_getSrcClockNodes(long jarg1) {
        Object v = EngineStore.get(jarg1, "SrcClockNodes");
        return v instanceof long[] ? (long[]) v : new long[0];
    }
    public static long[] TimingPath_getDstClockNodes(long jarg1) {
        Object v = EngineStore.get(jarg1, "DstClockNodes");
        return v instanceof long[] ? (long[]) v : new long[0];
    }
    public static long[] TimingPath_getSegmentNodes(long jarg1) {
        Object v = EngineStore.get(jarg1, "SegmentNodes");
        return v instanceof long[] ? (long[]) v : new long[0];
    }
    public static long[] TimingPath_getRouteNodes(long jarg1) {
        Object v = EngineStore.get(jarg1, "RouteNodes");
        return v instanceof long[] ? (long[]) v : new long[0];
    }
    public static long[] TimingPath_getPinNodes(long jarg1) {
        Object v = EngineStore.get(jarg1, "PinNodes");
        return v instanceof long[] ? (long[]) v : new long[0];
    }
    public static long TimingPath_getDataPoints(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DataPoints"));
    }
    public static long TimingPath_getSourceClockPoints(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SourceClockPoints"));
    }
    public static long TimingPath_getDestClockPoints(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DestClockPoints"));
    }
    public static long TimingPath_getDestDataPoints(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DestDataPoints"));
    }
    public static boolean TimingPath_hasArrival(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasArrival"));
    }
    public static boolean TimingPath_hasClockDomainCrossing(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasClockDomainCrossing"));
    }
    public static boolean TimingPath_hasClockJitter(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasClockJitter"));
    }
    public static boolean TimingPath_hasClockPath(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasClockPath"));
    }
    public static boolean TimingPath_hasClockSkew(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasClockSkew"));
    }
    public static boolean TimingPath_hasClockUncertainty(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasClockUncertainty"));
    }
    public static boolean TimingPath_hasCrpr(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasCrpr"));
    }
    public static boolean TimingPath_hasDestClockLatPhase(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasDestClockLatPhase"));
    }
    public static boolean TimingPath_hasDiscreteJitter(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasDiscreteJitter"));
    }
    public static boolean TimingPath_hasDstClockRoot(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasDstClockRoot"));
    }
    public static boolean TimingPath_hasDutyCycleDistortion(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasDutyCycleDistortion"));
    }
    public static boolean TimingPath_hasInputDelay(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasInputDelay"));
    }
    public static boolean TimingPath_hasInputJitter(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasInputJitter"));
    }
    public static boolean TimingPath_hasInterSlr(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasInterSlr"));
    }
    public static boolean TimingPath_hasOutputDelay(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasOutputDelay"));
    }
    public static boolean TimingPath_hasPhaseError(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasPhaseError"));
    }
    public static boolean TimingPath_hasPhaseJitter(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasPhaseJitter"));
    }
    public static boolean TimingPath_hasRoutableNetCnt(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasRoutableNetCnt"));
    }
    public static boolean TimingPath_hasSourceClockLatPhase(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasSourceClockLatPhase"));
    }
    public static boolean TimingPath_hasSpreadSpectrumDistortion(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasSpreadSpectrumDistortion"));
    }
    public static boolean TimingPath_hasSrcClockRoot(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasSrcClockRoot"));
    }
    public static boolean TimingPath_hasSystemJitter(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasSystemJitter"));
    }
    public static boolean TimingPath_hasUserClockUncertainty(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasUserClockUncertainty"));
    }
    public static boolean TimingPath_isDestClockHidden(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isDestClockHidden"));
    }
    public static boolean TimingPath_isSourceClockHidden(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isSourceClockHidden"));
    }
    public static boolean TimingPath_isDetailed(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isDetailed"));
    }
    public static boolean TimingPath_isHold(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isHold"));
    }
    public static boolean TimingPath_isReference(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isReference"));
    }
    public static boolean TimingPath_isRelative(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isRelative"));
    }
    public static boolean TimingPath_isRise(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isRise"));
    }
    public static boolean TimingPath_isSlackFixed(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isSlackFixed"));
    }
    public static boolean TimingPath_isUnconstrained(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isUnconstrained"));
    }
    public static boolean TimingPath_isUserIgnored(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isUserIgnored"));
    }
    public static int BankEvent_getEntryCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "EntryCount"));
    }
    public static String BankEvent_getEntryName(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "EntryName" + "/" + jarg2));
    }
    public static String BankEvent_getEntryValue(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "EntryValue" + "/" + jarg2));
    }
    public static boolean PointIterator_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long PointIterator_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static boolean SlrPathIterator_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long SlrPathIterator_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static String SlrCompensation_getTitle(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Title"));
    }
    public static String SlrCompensation_getCode(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Code"));
    }
    public static double SlrCompensation_getValue(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "Value"));
    }
    public static boolean SlrCompensation_hasUnit(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasUnit"));
    }
    public static String TimingCorner_getSummary(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Summary"));
    }
    public static float TimeBorrowing_getBorrowedSlack(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "BorrowedSlack"));
    }
    public static String SpeedGrade_getSpeedGrade(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SpeedGrade"));
    }
    public static String SpeedGrade_getInterconnect(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Interconnect"));
    }
    public static int SpeedGrade_getInterconnectIndex(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "InterconnectIndex"));
    }
    public static boolean SpeedGrade_getDisableFlightDelays(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "DisableFlightDelays"));
    }
    public static String TimingConnection_getDriver(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Driver"));
    }
    public static String TimingConnection_getLoad(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Load"));
    }
    public static float TimingConnection_getDelay(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "Delay"));
    }
    public static float TimingConnection_getSkew(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "Skew"));
    }
    public static float TimingConnection_getSlack(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "Slack"));
    }
    public static boolean TimingConnectionIterator_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long TimingConnectionIterator_nextConnection(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static boolean TimingPathIterator_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static boolean ClockIterator_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long ClockIterator_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static boolean ClockGroupList_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static int TimingResultSet_size(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "size"));
    }
    public static long TimingResultSet_getResult(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Result" + "/" + jarg2));
    }
    public static String TimingResultSet_getName(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name" + "/" + jarg2));
    }
    public static long TimingCorner_createSlrIter(long jarg1) {
        return EngineStore.iter(jarg1, "SlrCompensations");
    }
    public static void TimeBorrowing_collectBorrowing(long jarg1, long jarg2, long jarg3) {
    }
    public static long ClockGroupList_nextGroup(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static long ClockGroupList_createClockIter(long jarg1) {
        return EngineStore.iter(jarg1, "Clocks");
    }
    public static int TimingResultSet_getCheckTypeCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "CheckTypeCount"));
    }
    public static long TimingResultSet_getCheckResult(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CheckResult" + "/" + jarg2));
    }
    public static String TimingResultSet_getCmdStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CmdStr"));
    }
    public static boolean TimingResultSet_hasMissingElements(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasMissingElements"));
    }
    public static int InterClockTimingData_getSize(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Size"));
    }
    public static int InterClockTimingData_getSignificantDigits(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SignificantDigits"));
    }
    public static String InterClockTimingData_getSourceClock(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "SourceClock" + "/" + jarg2));
    }
    public static String InterClockTimingData_getDestinationClock(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "DestinationClock" + "/" + jarg2));
    }
    public static boolean InterClockTimingData_hasRiseRise(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasRiseRise" + "/" + jarg2));
    }
    public static boolean InterClockTimingData_hasRiseFall(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasRiseFall" + "/" + jarg2));
    }
    public static boolean InterClockTimingData_hasFallRise(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasFallRise" + "/" + jarg2));
    }
    public static boolean InterClockTimingData_hasFallFall(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasFallFall" + "/" + jarg2));
    }
    public static float InterClockTimingData_getRiseRiseDelay(long jarg1, int jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "RiseRiseDelay" + "/" + jarg2));
    }
    public static float InterClockTimingData_getRiseFallDelay(long jarg1, int jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "RiseFallDelay" + "/" + jarg2));
    }
    public static float InterClockTimingData_getFallRiseDelay(long jarg1, int jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "FallRiseDelay" + "/" + jarg2));
    }
    public static float InterClockTimingData_getFallFallDelay(long jarg1, int jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "FallFallDelay" + "/" + jarg2));
    }
    public static String InterClockTimingData_getRiseRiseCorner(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "RiseRiseCorner" + "/" + jarg2));
    }
    public static String InterClockTimingData_getRiseFallCorner(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "RiseFallCorner" + "/" + jarg2));
    }
    public static String InterClockTimingData_getFallRiseCorner(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "FallRiseCorner" + "/" + jarg2));
    }
    public static String InterClockTimingData_getFallFallCorner(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "FallFallCorner" + "/" + jarg2));
    }
    public static int PointToPointTimingData_getSize(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Size"));
    }
    public static int PointToPointTimingData_getSignificantDigits(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SignificantDigits"));
    }
    public static String PointToPointTimingData_getFromPort(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "FromPort" + "/" + jarg2));
    }
    public static String PointToPointTimingData_getToPort(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ToPort" + "/" + jarg2));
    }
    public static boolean PointToPointTimingData_hasMin(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasMin"));
    }
    public static boolean PointToPointTimingData_hasMax(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasMax"));
    }
    public static float PointToPointTimingData_getMinDelay(long jarg1, int jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "MinDelay" + "/" + jarg2));
    }
    public static float PointToPointTimingData_getMaxDelay(long jarg1, int jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "MaxDelay" + "/" + jarg2));
    }
    public static String PointToPointTimingData_getMinCorner(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "MinCorner" + "/" + jarg2));
    }
    public static String PointToPointTimingData_getMaxCorner(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "MaxCorner" + "/" + jarg2));
    }
    public static int MessageLeafNode_getSize(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Size"));
    }
    public static String MessageLeafNode_getClockName(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ClockName" + "/" + jarg2));
    }
    public static float MessageLeafNode_getClockPeriod(long jarg1, int jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "ClockPeriod" + "/" + jarg2));
    }
    public static String PathReportSettings_getCmdString(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CmdString"));
    }
    public static String PathReportSettings_getPathReportFormat(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "PathReportFormat"));
    }
    public static String PathReportSettings_getReportFormat(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ReportFormat"));
    }
    public static String PathReportSettings_getDelayType(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DelayType"));
    }
    public static String PathReportSettings_getDelayQualifier(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DelayQualifier"));
    }
    public static String PathReportSettings_getDelaySubtype(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DelaySubtype"));
    }
    public static String PathReportSettings_getEndpointName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "EndpointName"));
    }
    public static String PathReportSettings_getSortBy(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SortBy"));
    }
    public static int PathReportSettings_getGroupingMode(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "GroupingMode"));
    }
    public static int PathReportSettings_getGroupingType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "GroupingType"));
    }
    public static int PathReportSettings_getMaxPaths(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "MaxPaths"));
    }
    public static int PathReportSettings_getPathsPerEndpoint(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "PathsPerEndpoint"));
    }
    public static int PathReportSettings_getSignificantDigits(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SignificantDigits"));
    }
    public static float PathReportSettings_getRangeMin(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "RangeMin"));
    }
    public static float PathReportSettings_getRangeMax(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "RangeMax"));
    }
    public static boolean PathReportSettings_isReportUnconstrained(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isReportUnconstrained"));
    }
    public static boolean PathReportSettings_isShowInputPins(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isShowInputPins"));
    }
    public static float PathReportSettings_getMinSlackLimit() {
        return 0;
    }
    public static float PathReportSettings_getMaxSlackLimit() {
        return 0;
    }
    public static int ShimTile_getSettingCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SettingCount"));
    }
    public static String ShimTile_getSettingName(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "SettingName" + "/" + jarg2));
    }
    public static String ShimTile_getSettingValue(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "SettingValue" + "/" + jarg2));
    }
    public static boolean ShimTile_hasCorners(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasCorners"));
    }
    public static int ShimTile_getCornerCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "CornerCount"));
    }
    public static String ShimTile_getCornerName(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "CornerName" + "/" + jarg2));
    }
    public static String ShimTile_getCornerMinPaths(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "CornerMinPaths" + "/" + jarg2));
    }
    public static String ShimTile_getCornerMaxPaths(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "CornerMaxPaths" + "/" + jarg2));
    }
    public static void ShimTile_writeReport(long jarg1, String jarg2) {
        
    }
    public static boolean TimingResultIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long TimingResultIter_nextReport(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static String XilinxClock_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String TimingClock_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static int TimingResultSet_getCheckSeverity(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "CheckSeverity/" + jarg2));
    }
    public static boolean PathReportSettings_hasSlackGreaterThan(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "HasSlackGreaterThan"));
    }
    public static float PathReportSettings_getSlackGreaterThan(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "SlackGreaterThan"));
    }
    public static boolean PathReportSettings_hasSlackLessThan(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "HasSlackLessThan"));
    }
    public static float PathReportSettings_getSlackLessThan(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "SlackLessThan"));
    }
    public static float PathReportSettings_getDefaultSlackGreaterThan() {
        return -1.0e30F;
    }
    public static float PathReportSettings_getDefaultSlackLessThan() {
        return 1.0e30F;
    }
    public static String GroupTimingSummary_getGroupName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "GroupName"));
    }
    public static String GroupTimingSummary_getFromName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FromName"));
    }
    public static String GroupTimingSummary_getToName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ToName"));
    }
    public static String GroupTimingSummary_getFromClock(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FromClock"));
    }
    public static String GroupTimingSummary_getToClock(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ToClock"));
    }
    public static String GroupTimingSummary_getSourceClockName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SourceClockName"));
    }
    public static String GroupTimingSummary_getDestinationClockName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DestinationClockName"));
    }
    public static boolean GroupTimingSummary_hasWns(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasWns"));
    }
    public static boolean GroupTimingSummary_hasWhs(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasWhs"));
    }
    public static boolean GroupTimingSummary_hasCslWns(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasCslWns"));
    }
    public static boolean GroupTimingSummary_wnsExists(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "wnsExists"));
    }
    public static boolean GroupTimingSummary_tnsExists(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "tnsExists"));
    }
    public static boolean GroupTimingSummary_whsExists(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "whsExists"));
    }
    public static boolean GroupTimingSummary_thsExists(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "thsExists"));
    }
    public static boolean GroupTimingSummary_cslWnsExists(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "cslWnsExists"));
    }
    public static boolean GroupTimingSummary_cslTnsExists(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "cslTnsExists"));
    }
    public static float GroupTimingSummary_getWns(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "Wns"));
    }
    public static float GroupTimingSummary_getTns(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "Tns"));
    }
    public static float GroupTimingSummary_getWhs(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "Whs"));
    }
    public static float GroupTimingSummary_getThs(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "Ths"));
    }
    public static float GroupTimingSummary_getCslWns(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "CslWns"));
    }
    public static float GroupTimingSummary_getCslTns(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "CslTns"));
    }
    public static float GroupTimingSummary_getPulseWidthSlack(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "PulseWidthSlack"));
    }
    public static int GroupTimingSummary_getPulseIndex(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "PulseIndex"));
    }
    public static int GroupTimingSummary_getSetupFailingEndpoints(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SetupFailingEndpoints"));
    }
    public static int GroupTimingSummary_getSetupTotalEndpoints(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SetupTotalEndpoints"));
    }
    public static int GroupTimingSummary_getSetupAllEndpoints(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SetupAllEndpoints"));
    }
    public static int GroupTimingSummary_getHoldFailingEndpoints(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "HoldFailingEndpoints"));
    }
    public static int GroupTimingSummary_getHoldTotalEndpoints(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "HoldTotalEndpoints"));
    }
    public static int GroupTimingSummary_getHoldAllEndpoints(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "HoldAllEndpoints"));
    }
    public static int GroupTimingSummary_getCslFailingEndpoints(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "CslFailingEndpoints"));
    }
    public static int GroupTimingSummary_getCslTotalEndpoints(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "CslTotalEndpoints"));
    }
    public static int GroupTimingSummary_getWnsEdgeCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "WnsEdgeCount"));
    }
    public static int GroupTimingSummary_getWhsEdgeCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "WhsEdgeCount"));
    }
    public static String GroupTimingSummary_getWnsEdge(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "WnsEdge" + "/" + jarg2));
    }
    public static String GroupTimingSummary_getWhsEdge(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "WhsEdge" + "/" + jarg2));
    }
    public static String GroupTimingSummary_formatSlot(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "formatSlot" + "/" + jarg2));
    }
    public static String TimingReport3_getEndpointsText(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "EndpointsText"));
    }
    public static int TimingReport3_getGroupCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "GroupCount"));
    }
    public static long TimingReport3_getGroup(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Group" + "/" + jarg2));
    }
    public static long TimingReport3_getSummary(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Summary"));
    }
    public static int TimingReport3_getPathCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "PathCount"));
    }
    public static int TimingReport3_getPrecision(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Precision"));
    }
    public static int TimingReport3_getSlotCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SlotCount"));
    }
    public static long TimingReport3_getReportSettings(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ReportSettings"));
    }
    public static boolean TimingReport3_hasSetup(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasSetup"));
    }
    public static boolean TimingReport3_hasHold(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasHold"));
    }
    public static long GroupTimingSummary_createSetupPathIter(long jarg1) {
        return EngineStore.iter(jarg1, "SetupPaths");
    }
    public static long GroupTimingSummary_createHoldPathIter(long jarg1) {
        return EngineStore.iter(jarg1, "HoldPaths");
    }
    public static int TimingReport3_getGroupTypeId(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "GroupTypeId"));
    }
    public static String PathNode_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String PathNode_getDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static String PathNode_getRole(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Role"));
    }
    public static String PathNode_getTransition(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Transition"));
    }
    public static String PathNode_getLocation(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Location"));
    }
    public static String PathNode_getPartition(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Partition"));
    }
    public static String PathNode_getPinReuse(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "PinReuse"));
    }
    public static String PathNode_getPinReuseTooltip(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "PinReuseTooltip"));
    }
    public static String PathNode_getPhysicalName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "PhysicalName"));
    }
    public static String PathNode_getSlrCrossingText(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SlrCrossingText"));
    }
    public static double PathNode_getDelay(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "Delay"));
    }
    public static String PathNode_getDelayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DelayName"));
    }
    public static String PathNode_getDelayNameUrl(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DelayNameUrl"));
    }
    public static boolean PathNode_hasDelay(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasDelay"));
    }
    public static boolean PathNode_hasDelayName(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasDelayName"));
    }
    public static boolean PathNode_hasDelayUrl(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasDelayUrl"));
    }
    public static boolean PathNode_hasCell(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasCell"));
    }
    public static boolean PathNode_hasCellPin(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasCellPin"));
    }
    public static boolean PathNode_hasPathLeaf(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasPathLeaf"));
    }
    public static boolean PathNode_hasPhysicalName(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasPhysicalName"));
    }
    public static boolean PathNode_isCell(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isCell"));
    }
    public static boolean PathNode_isClockRegion(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isClockRegion"));
    }
    public static boolean PathNode_isHidden(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isHidden"));
    }
    public static boolean PathNode_isInstTerm(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isInstTerm"));
    }
    public static boolean PathNode_isInstance(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isInstance"));
    }
    public static boolean PathNode_isMarker(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isMarker"));
    }
    public static boolean PathNode_isNet(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isNet"));
    }
    public static boolean PathNode_isPin(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isPin"));
    }
    public static boolean PathNode_isPort(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isPort"));
    }
    public static boolean PathNode_isRoute(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isRoute"));
    }
    public static boolean PathNode_isSlrCrossing(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isSlrCrossing"));
    }
    public static boolean PathNode_isStartPoint(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isStartPoint"));
    }
    public static boolean PathNode_isTerminal(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isTerminal"));
    }
    public static boolean PathNode_isVirtual(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isVirtual"));
    }
    public static long PathNode_getPathLeaf(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PathLeaf"));
    }
    public static long PathNode_getObjectHandle(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ObjectHandle"));
    }
    public static long PathNode_getCellHandle(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CellHandle"));
    }
    public static long PathNode_getCellPinHandle(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CellPinHandle"));
    }
    public static long PathNode_getSite(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Site"));
    }
    public static long PathNode_getHierItemHandle(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "HierItemHandle"));
    }
    public static long PathNode_getPinHandle(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PinHandle"));
    }
    public static long PathNode_getPortHandle(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PortHandle"));
    }
    public static long PathNode_getInstTermHandle(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "InstTermHandle"));
    }
    public static long PathNode_getInstanceHandle(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "InstanceHandle"));
    }
    public static long PathNode_getTerminalHandle(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "TerminalHandle"));
    }
    public static long PathNode_getChip(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Chip"));
    }
    public static long PathNode_getPblock(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Pblock"));
    }
    public static boolean TimingPath_hasValue(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasValue" + "/" + jarg2));
    }
    public static float TimingPath_getFloatValue(long jarg1, int jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "FloatValue" + "/" + jarg2));
    }
    public static String TimingPath_getColumnText(long jarg1, int jarg2, boolean jarg3) {
        return EngineStore.asString(EngineStore.get(jarg1, "ColumnText" + "/" + jarg2 + "/" + jarg3));
    }
    public static boolean TimingPath_isMatched(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isMatched"));
    }
    public static String TimingPin_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String TimingPin_getClockNetworkName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ClockNetworkName"));
    }
    public static String TimingPin_getConstraint(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Constraint"));
    }
    public static String TimingPin_getConstraintName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ConstraintName"));
    }
    public static String TimingPin_getLogicalPinName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "LogicalPinName"));
    }
    public static String TimingPin_getSitePinName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SitePinName"));
    }
    public static String TimingPin_getLimitName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "LimitName"));
    }
    public static String TimingPin_getLimitSource(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "LimitSource"));
    }
    public static String TimingPin_getValueName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ValueName"));
    }
    public static double TimingPin_getLimit(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "Limit"));
    }
    public static double TimingPin_getPeriod(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "Period"));
    }
    public static double TimingPin_getValue(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "Value"));
    }
    public static boolean TimingPin_hasValue(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasValue" + "/" + jarg2));
    }
    public static float TimingPin_getFloatValue(long jarg1, int jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "FloatValue" + "/" + jarg2));
    }
    public static String TimingPin_getColumnText(long jarg1, int jarg2, boolean jarg3) {
        return EngineStore.asString(EngineStore.get(jarg1, "ColumnText" + "/" + jarg2 + "/" + jarg3));
    }
    public static boolean TimingPin_isMatched(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isMatched"));
    }
    public static String TimingNet_getNetName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "NetName"));
    }
    public static String TimingNet_getConstraint(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Constraint"));
    }
    public static String TimingNet_getConstraintName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ConstraintName"));
    }
    public static boolean TimingNet_isMaxSkew(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isMaxSkew"));
    }
    public static long TimingNet_getConnections(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Connections"));
    }
    public static boolean TimingNet_hasValue(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasValue" + "/" + jarg2));
    }
    public static float TimingNet_getFloatValue(long jarg1, int jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "FloatValue" + "/" + jarg2));
    }
    public static String TimingNet_getColumnText(long jarg1, int jarg2, boolean jarg3) {
        return EngineStore.asString(EngineStore.get(jarg1, "ColumnText" + "/" + jarg2 + "/" + jarg3));
    }
    public static boolean TimingNet_isMatched(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isMatched"));
    }
    public static boolean TimingPin_hasSlack(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "HasSlack"));
    }
    public static float TimingPin_getSlack(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "Slack"));
    }
    public static long TimingPin_getInstTermHandle(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "InstTerm"));
    }
    public static boolean TimingNet_hasRequirement(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "HasRequirement"));
    }
    public static float TimingNet_getRequirement(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "Requirement"));
    }
    public static boolean TimingNet_hasSkew(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "HasSkew"));
    }
    public static float TimingNet_getSkew(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "Skew"));
    }
    public static boolean TimingNet_hasSlack(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "HasSlack"));
    }
    public static float TimingNet_getSlack(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "Slack"));
    }
    public static long TimingNet_getNetHandle(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Net"));
    }
    public static long TimingPath_getSourceObjectHandle(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SourceObject"));
    }
    public static long TimingPath_getTargetObjectHandle(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "TargetObject"));
    }
    public static String TimingReport2_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String TimingReport2_getErrorString(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ErrorString"));
    }
    public static String TimingReport2_getNotFoundMessage(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "NotFoundMessage"));
    }
    public static String TimingReport2_getDetails(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Details"));
    }
    public static int TimingReport2_getTypeId(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "TypeId"));
    }
    public static boolean TimingReport2_isEmpty(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isEmpty"));
    }
    public static boolean TimingReport2_isAvailable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isAvailable"));
    }
    public static boolean TimingReport2_isFromFile(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isFromFile"));
    }
    public static boolean TimingReport2_hasMissingObjects(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasMissingObjects"));
    }
    public static long TimingReport2_getSettings(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Settings"));
    }
    public static long TimingReport2_getCrossingRules(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CrossingRules"));
    }
    public static long TimingReport2_getDelayItem(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DelayItem"));
    }
    public static long TimingReport2_getDelayRow(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DelayRow"));
    }
    public static long TimingReport2_getReportData(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ReportData"));
    }
    public static long TimingReport2_getResultData(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ResultData"));
    }
    public static long TimingReport2_getResultSet(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ResultSet"));
    }
    public static long TimingReport2_getShimTile(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ShimTile"));
    }
    public static long TimingReport2_getTimingData(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "TimingData"));
    }
    public static long TimingReport2_getTimingReport(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "TimingReport"));
    }
    public static void TimingReport2_writeTo(long jarg1, String jarg2) {
        
    }
    public static String TimingReport_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String TimingReport_getName(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name" + "/" + jarg2));
    }
    public static String TimingReport_getLabel(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Label" + "/" + jarg2));
    }
    public static String TimingReport_getReportKey(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ReportKey"));
    }
    public static int TimingReport_getReportId(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ReportId"));
    }
    public static int TimingReport_size(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "size"));
    }
    public static float TimingReport_getSlack(long jarg1, int jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "Slack" + "/" + jarg2));
    }
    public static float TimingReport_getMinValue(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "MinValue"));
    }
    public static float TimingReport_getMaxValue(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "MaxValue"));
    }
    public static String TimingReport_getCorner(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Corner" + "/" + jarg2));
    }
    public static String TimingReport_getGroup(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Group" + "/" + jarg2));
    }
    public static String TimingReport_getType(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Type" + "/" + jarg2));
    }
    public static String TimingReport_getSourceClock(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "SourceClock" + "/" + jarg2));
    }
    public static String TimingReport_getDestClock(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "DestClock" + "/" + jarg2));
    }
    public static String TimingReport_getObject(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Object" + "/" + jarg2));
    }
    public static long TimingReport_getObjectHandle(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ObjectHandle" + "/" + jarg2));
    }
    public static long TimingReport_getSettings(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Settings"));
    }
    public static int TimingReport_getDelayOptions(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "DelayOptions"));
    }
    public static long TimingReport_getDelayValues(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DelayValues"));
    }
    public static String TimingReportData_getCmdStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CmdStr"));
    }
    public static boolean TimingReportData_hasHeader(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasHeader"));
    }
    public static boolean TimingReportData_hasMethodology(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasMethodology"));
    }
    public static long TimingReportData_getClockInfo(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ClockInfo"));
    }
    public static long TimingReportData_getResultSet(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ResultSet"));
    }
    public static long TimingReportData_getTimerSettings(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "TimerSettings"));
    }
    public static long TimingReportData_getTimingData(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "TimingData"));
    }
    public static long TimingReportData_getSettings(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Settings"));
    }
    public static long TimingReportData_getMethodology(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Methodology"));
    }
    public static void TimingReportData_setOutputPath(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "OutputPath", jarg2);
    }
    public static String TimingResultData_getCmdStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CmdStr"));
    }
    public static boolean TimingResultData_hasHeader(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasHeader"));
    }
    public static long[] TimingResultData_getBusSkewEntries(long jarg1) {
        Object v = EngineStore.get(jarg1, "BusSkewEntries");
        return v instanceof long[] ? (long[]) v : new long[0];
    }
    public static void TimingResultData_writeTo(long jarg1, String jarg2) {
        
    }
    public static long BusSkewEntry_getConstraintId(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ConstraintId"));
    }
    public static String BusSkewEntry_getFrom(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "From"));
    }
    public static String BusSkewEntry_getTo(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "To"));
    }
    public static float BusSkewEntry_getDelay(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "Delay"));
    }
    public static String TimingData_getCmdStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CmdStr"));
    }
    public static int TimingData_getPathCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "PathCount"));
    }
    public static int TimingData_getGroupCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "GroupCount"));
    }
    public static long TimingData_getGroup(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Group" + "/" + jarg2));
    }
    public static int TimingData_getInputBusCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "InputBusCount"));
    }
    public static long TimingData_getInputBus(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "InputBus" + "/" + jarg2));
    }
    public static int TimingData_getOutputBusCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "OutputBusCount"));
    }
    public static long TimingData_getOutputBus(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "OutputBus" + "/" + jarg2));
    }
    public static boolean TimingData_hasInputTable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasInputTable"));
    }
    public static boolean TimingData_hasOutputTable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasOutputTable"));
    }
    public static boolean TimingData_hasClockTable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasClockTable"));
    }
    public static boolean TimingData_hasInterClockTable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasInterClockTable"));
    }
    public static boolean TimingData_hasPortToPortTable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasPortToPortTable"));
    }
    public static long TimingData_getInputTable(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "InputTable"));
    }
    public static long TimingData_getOutputTable(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "OutputTable"));
    }
    public static long TimingData_getClockTable(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ClockTable"));
    }
    public static long TimingData_getInterClockData(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "InterClockData"));
    }
    public static long TimingData_getPortToPortTable(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PortToPortTable"));
    }
    public static void TimingData_writeReport(long jarg1, String jarg2) {
        
    }
    public static String DelayItem_getCmdStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CmdStr"));
    }
    public static int DelayItem_getClockCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ClockCount"));
    }
    public static String DelayItem_getName(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name" + "/" + jarg2));
    }
    public static int DelayItem_getCheckCount(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "CheckCount" + "/" + jarg2));
    }
    public static float DelayItem_getSlackAt(long jarg1, int jarg2, int jarg3) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "SlackAt" + "/" + jarg2 + "/" + jarg3));
    }
    public static long DelayItem_getClockInfo(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ClockInfo" + "/" + jarg2));
    }
    public static void DelayItem_writeReport(long jarg1, String jarg2) {
        
    }
    public static String DelayRow_getCmdStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CmdStr"));
    }
    public static boolean DelayRow_hasHeader(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasHeader"));
    }
    public static int DelayRow_getClockGroupCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ClockGroupCount"));
    }
    public static int ClockInfo_getClockCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ClockCount"));
    }
    public static int ClockInfo_getRootCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "RootCount"));
    }
    public static int ClockInfo_getRootIndex(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "RootIndex" + "/" + jarg2));
    }
    public static int ClockInfo_getChildCount(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ChildCount" + "/" + jarg2));
    }
    public static int ClockInfo_getChildIndex(long jarg1, int jarg2, int jarg3) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ChildIndex" + "/" + jarg2 + "/" + jarg3));
    }
    public static String ClockInfo_getClockName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ClockName"));
    }
    public static String ClockInfo_getWaveform(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Waveform"));
    }
    public static String ClockInfo_getPeriod(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Period"));
    }
    public static long TimingReport2_getClockInteraction(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ClockInteraction"));
    }
    public static void TimingResultSet_writeReport(long jarg1, String jarg2) {
    }
    public static long TimingReportData_getGroup(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Group/" + jarg2));
    }
    public static long BusSkewEntry_getSkewPath(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SkewPath"));
    }
    public static long[] BusSkewEntry_getPairPaths(long jarg1) {
        Object v = EngineStore.get(jarg1, "PairPaths");
        return v instanceof long[] ? (long[]) v : new long[0];
    }
    public static int DelayRow_getExceptionCount(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ExceptionCount/" + jarg2));
    }
    public static int DelayRow_getIgnoredExceptionCount(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "IgnoredExceptionCount/" + jarg2));
    }
    public static int DelayRow_getSetupEndpointCount(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SetupEndpointCount/" + jarg2));
    }
    public static int DelayRow_getHoldEndpointCount(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "HoldEndpointCount/" + jarg2));
    }
    public static int DelayRow_getValidConstraintCount(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ValidConstraintCount/" + jarg2));
    }
    public static int DelayRow_getIgnoredConstraintCount(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "IgnoredConstraintCount/" + jarg2));
    }
    public static int DelayRow_getIgnoredObjectCount(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "IgnoredObjectCount/" + jarg2));
    }
    public static String ClockInfo_getClockName(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ClockName/" + jarg2));
    }
    public static double ClockInfo_getPeriod(long jarg1, int jarg2) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "Period/" + jarg2));
    }
    public static double ClockInfo_getJitter(long jarg1, int jarg2) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "Jitter/" + jarg2));
    }
    public static String ClockInfo_getWaveformAt(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Waveform/" + jarg2));
    }
    public static long[] ClockInfo_getPins(long jarg1) {
        Object v = EngineStore.get(jarg1, "Pins");
        return v instanceof long[] ? (long[]) v : new long[0];
    }
    public static int StaResults_getKind(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Kind"));
    }
    public static String TimingCheckResult_getTitle(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Title"));
    }
    public static int TimingCheckResult_getWarningCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "WarningCount"));
    }
    public static String TimingCheckResult_getWarningCode(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "WarningCode" + "/" + jarg2));
    }
    public static int TimingCheckResult_getObjectCount(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ObjectCount" + "/" + jarg2));
    }
    public static boolean TimingCheckResult_showClockSetMembers(long jarg1, int jarg2, int jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "showClockSetMembers" + "/" + jarg2 + "/" + jarg3));
    }
    public static boolean TimingCheckResult_showPinSetMembers(long jarg1, int jarg2, int jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "showPinSetMembers" + "/" + jarg2 + "/" + jarg3));
    }
    public static long CrossingRules_getOptions(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Options"));
    }
    public static int CrossingRules_getSourceCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SourceCount"));
    }
    public static String CrossingRules_getSourceClock(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "SourceClock" + "/" + jarg2));
    }
    public static String CrossingRules_getDestClock(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "DestClock" + "/" + jarg2));
    }
    public static String CrossingRules_getDestinationClock(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "DestinationClock" + "/" + jarg2));
    }
    public static int CrossingRules_getPathCount(long jarg1, int jarg2, int jarg3) {
        return EngineStore.asInt(EngineStore.get(jarg1, "PathCount" + "/" + jarg2 + "/" + jarg3));
    }
    public static int CrossingRules_getNodeCount(long jarg1, int jarg2, int jarg3, int jarg4) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NodeCount" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4));
    }
    public static String CrossingRules_getNodeName(long jarg1, int jarg2, int jarg3, int jarg4, int jarg5) {
        return EngineStore.asString(EngineStore.get(jarg1, "NodeName" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4 + "/" + jarg5));
    }
    public static boolean CrossingRules_isSetupViolation(long jarg1, int jarg2, int jarg3, int jarg4) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isSetupViolation" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4));
    }
    public static boolean CrossingRules_isHoldViolation(long jarg1, int jarg2, int jarg3, int jarg4) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isHoldViolation" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4));
    }
    public static int CrossingRules_getExcludedIndex(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ExcludedIndex"));
    }
    public static int CrossingRules_getSkipIndex(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SkipIndex"));
    }
    public static int CrossingRules_getDefaultClockId(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "DefaultClockId"));
    }
    public static int CrossingRules_getUnknownClockId(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "UnknownClockId"));
    }
    public static int CrossingRules_countRows(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "countRows"));
    }
    public static String CrossingRules_getCategory(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Category" + "/" + jarg2));
    }
    public static int CrossingRules_getClockPairRowCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ClockPairRowCount"));
    }
    public static String CrossingRules_getCdcType(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "CdcType" + "/" + jarg2));
    }
    public static int CrossingRules_getEndpointCount(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "EndpointCount" + "/" + jarg2));
    }
    public static int CrossingRules_getSafeCount(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SafeCount" + "/" + jarg2));
    }
    public static int CrossingRules_getUnsafeCount(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "UnsafeCount" + "/" + jarg2));
    }
    public static int CrossingRules_getUnknownCount(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "UnknownCount" + "/" + jarg2));
    }
    public static int CrossingRules_getNoAsyncRegCount(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NoAsyncRegCount" + "/" + jarg2));
    }
    public static String CrossingRules_getExceptions(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Exceptions" + "/" + jarg2));
    }
    public static int CrossingRules_getRuleRowCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "RuleRowCount"));
    }
    public static int CrossingRules_getRuleCount(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "RuleCount" + "/" + jarg2));
    }
    public static String CrossingRules_getRuleId(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "RuleId" + "/" + jarg2));
    }
    public static String CrossingRules_getRuleDescription(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "RuleDescription" + "/" + jarg2));
    }
    public static int CrossingRules_getWaiverCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "WaiverCount"));
    }
    public static String CrossingRules_getWaiverId(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "WaiverId" + "/" + jarg2));
    }
    public static int CrossingRules_getWaivedEndpoints(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "WaivedEndpoints" + "/" + jarg2));
    }
    public static String CrossingRules_getId(long jarg1, int jarg2, int jarg3, int jarg4) {
        return EngineStore.asString(EngineStore.get(jarg1, "Id" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4));
    }
    public static String CrossingRules_getSource(long jarg1, int jarg2, int jarg3, int jarg4) {
        return EngineStore.asString(EngineStore.get(jarg1, "Source" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4));
    }
    public static String CrossingRules_getDestination(long jarg1, int jarg2, int jarg3, int jarg4) {
        return EngineStore.asString(EngineStore.get(jarg1, "Destination" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4));
    }
    public static String CrossingRules_getDescription(long jarg1, int jarg2, int jarg3, int jarg4) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4));
    }
    public static String CrossingRules_getException(long jarg1, int jarg2, int jarg3, int jarg4) {
        return EngineStore.asString(EngineStore.get(jarg1, "Exception" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4));
    }
    public static int CrossingRules_getDepth(long jarg1, int jarg2, int jarg3, int jarg4) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Depth" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4));
    }
    public static boolean CrossingRules_isSafe(long jarg1, int jarg2, int jarg3, int jarg4) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isSafe" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4));
    }
    public static boolean CrossingRules_hasCrossings(long jarg1, int jarg2, int jarg3, int jarg4) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "hasCrossings" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4));
    }
    public static int CrossingRules_getCrossingCount(long jarg1, int jarg2, int jarg3, int jarg4) {
        return EngineStore.asInt(EngineStore.get(jarg1, "CrossingCount" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4));
    }
    public static int TimingCheckResult_getWarningSeverityRank(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "WarningSeverity/" + jarg2));
    }
    public static long TimingCheckResult_getHierItemHandle(long jarg1, int jarg2, int jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "HierItem/" + jarg2 + "/" + jarg3));
    }
    public static long TimingCheckResult_getFallbackHierItemHandle(long jarg1, int jarg2, int jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "FallbackHierItem/" + jarg2 + "/" + jarg3));
    }
    public static String[] TimingCheckResult_getClockSetNames(long jarg1, int jarg2, int jarg3) {
        Object v = EngineStore.get(jarg1, "ClockSetNames/" + jarg2 + "/" + jarg3);
        return v instanceof String[] ? (String[]) v : new String[0];
    }
    public static long[] TimingCheckResult_getPinSetHandles(long jarg1, int jarg2, int jarg3) {
        Object v = EngineStore.get(jarg1, "PinSet/" + jarg2 + "/" + jarg3);
        return v instanceof long[] ? (long[]) v : new long[0];
    }
    public static int[] CrossingRules_getCategoryIndices(long jarg1) {
        Object v = EngineStore.get(jarg1, "CategoryIndices");
        return v instanceof int[] ? (int[]) v : new int[0];
    }
    public static int CrossingRules_getClockPairSeverityId(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ClockPairSeverity/" + jarg2));
    }
    public static int CrossingRules_getRuleSeverityId(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "RuleSeverity/" + jarg2));
    }
    public static int CrossingRules_getSeverityId(long jarg1, int jarg2, int jarg3, int jarg4) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Severity/" + jarg2 + "/" + jarg3 + "/" + jarg4));
    }
    public static void CrossingRules_addCrossingSelection(long jarg1, int jarg2, int jarg3, int jarg4, int jarg5, long jarg6) {
    }
    public static boolean CrossingRules_Options_isShowAll(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ShowAll"));
    }
    public static boolean CrossingRules_Options_isWaived(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Waived"));
    }
    public static String CrossingRules_Options_getSourcePath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SourcePath"));
    }
    public static long TimingChecks_getClockTable(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ClockTable"));
    }
    public static int TimingChecks_getClockNames(long jarg1, boolean jarg2, long jarg3) {
        return 0;
    }
    public static int TimingChecks_getCornerDelayType(long jarg1, String jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "CornerDelayType/" + jarg2));
    }
    public static long TimingChecks_getTimingSettings(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "TimingSettings"));
    }
    public static String TimingChecks_getSpeedGrade(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SpeedGrade"));
    }
    public static boolean TimingChecks_isMultiCornerSupported(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "MultiCornerSupported"));
    }
    public static boolean TimingChecks_isMultiCornerActive(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "MultiCornerActive"));
    }
    public static boolean TimingChecks_isPessimismRemovalActive(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PessimismRemovalActive"));
    }
    public static String TimingChecks_getSummaryText(String jarg1) {
        return "";
    }
    public static String TimingChecks_getPathsText(String jarg1) {
        return "";
    }
    public static String TimingChecks_readEncodedSummary(String jarg1) {
        return "";
    }
    public static String CdcReport_getSourceClock(long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg2, "SourceClock"));
    }
    public static String CdcReport_getDestinationClock(long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg2, "DestinationClock"));
    }
    public static int CdcReport_getEndpointCount(long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg2, "EndpointCount"));
    }
    public static int CdcReport_getEndpointSlack(long jarg2, int jarg3) {
        return EngineStore.asInt(EngineStore.get(jarg2, "EndpointSlack" + "/" + jarg3));
    }
    public static int CdcReport_getEndpointDepth(long jarg2, int jarg3) {
        return EngineStore.asInt(EngineStore.get(jarg2, "EndpointDepth" + "/" + jarg3));
    }
    public static int CdcReport_getSafeCount(long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg2, "SafeCount"));
    }
    public static int CdcReport_getSafeSlack(long jarg2, int jarg3) {
        return EngineStore.asInt(EngineStore.get(jarg2, "SafeSlack" + "/" + jarg3));
    }
    public static int CdcReport_getSafeDepth(long jarg2, int jarg3) {
        return EngineStore.asInt(EngineStore.get(jarg2, "SafeDepth" + "/" + jarg3));
    }
    public static int CdcReport_getUnsafeCount(long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg2, "UnsafeCount"));
    }
    public static int CdcReport_getUnsafeSlack(long jarg2, int jarg3) {
        return EngineStore.asInt(EngineStore.get(jarg2, "UnsafeSlack" + "/" + jarg3));
    }
    public static int CdcReport_getUnsafeDepth(long jarg2, int jarg3) {
        return EngineStore.asInt(EngineStore.get(jarg2, "UnsafeDepth" + "/" + jarg3));
    }
    public static int CdcReport_getNoAsyncRegCount(long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg2, "NoAsyncRegCount"));
    }
    public static int CdcReport_getNoAsyncRegSlack(long jarg2, int jarg3) {
        return EngineStore.asInt(EngineStore.get(jarg2, "NoAsyncRegSlack" + "/" + jarg3));
    }
    public static int CdcReport_getNoAsyncRegDepth(long jarg2, int jarg3) {
        return EngineStore.asInt(EngineStore.get(jarg2, "NoAsyncRegDepth" + "/" + jarg3));
    }
    public static int CdcReport_getMaxDelayCount(long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg2, "MaxDelayCount"));
    }
    public static int CdcReport_getMaxDelaySlack(long jarg2, int jarg3) {
        return EngineStore.asInt(EngineStore.get(jarg2, "MaxDelaySlack" + "/" + jarg3));
    }
    public static int CdcReport_getMaxDelayDepth(long jarg2, int jarg3) {
        return EngineStore.asInt(EngineStore.get(jarg2, "MaxDelayDepth" + "/" + jarg3));
    }
    public static long CdcReport_getEndpointPath(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "EndpointPath/" + jarg2));
    }
    public static long CdcReport_getEndpointSegment(long jarg1, int jarg2, int jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "EndpointSegment/" + jarg2 + "/" + jarg3));
    }
    public static long[] CdcReport_getEndpointNodes(long jarg1, int jarg2) {
        Object v = EngineStore.get(jarg1, "EndpointNodes/" + jarg2);
        return v instanceof long[] ? (long[]) v : new long[0];
    }
    public static long CdcReport_getSafePath(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SafePath/" + jarg2));
    }
    public static long CdcReport_getSafeSegment(long jarg1, int jarg2, int jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SafeSegment/" + jarg2 + "/" + jarg3));
    }
    public static long[] CdcReport_getSafeNodes(long jarg1, int jarg2) {
        Object v = EngineStore.get(jarg1, "SafeNodes/" + jarg2);
        return v instanceof long[] ? (long[]) v : new long[0];
    }
    public static long CdcReport_getUnsafePath(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "UnsafePath/" + jarg2));
    }
    public static long CdcReport_getUnsafeSegment(long jarg1, int jarg2, int jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "UnsafeSegment/" + jarg2 + "/" + jarg3));
    }
    public static long[] CdcReport_getUnsafeNodes(long jarg1, int jarg2) {
        Object v = EngineStore.get(jarg1, "UnsafeNodes/" + jarg2);
        return v instanceof long[] ? (long[]) v : new long[0];
    }
    public static long CdcReport_getNoAsyncRegPath(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NoAsyncRegPath/" + jarg2));
    }
    public static long CdcReport_getNoAsyncRegSegment(long jarg1, int jarg2, int jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NoAsyncRegSegment/" + jarg2 + "/" + jarg3));
    }
    public static long[] CdcReport_getNoAsyncRegNodes(long jarg1, int jarg2) {
        Object v = EngineStore.get(jarg1, "NoAsyncRegNodes/" + jarg2);
        return v instanceof long[] ? (long[]) v : new long[0];
    }
    public static long CdcReport_getMaxDelayPath(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "MaxDelayPath/" + jarg2));
    }
    public static long CdcReport_getMaxDelaySegment(long jarg1, int jarg2, int jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "MaxDelaySegment/" + jarg2 + "/" + jarg3));
    }
    public static long[] CdcReport_getMaxDelayNodes(long jarg1, int jarg2) {
        Object v = EngineStore.get(jarg1, "MaxDelayNodes/" + jarg2);
        return v instanceof long[] ? (long[]) v : new long[0];
    }
    public static int TcwEditor_getCount(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Count" + "/" + jarg2));
    }
    public static String TcwEditor_getClockName(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ClockName" + "/" + jarg2));
    }
    public static boolean TcwEditor_isClockEnabled(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isClockEnabled" + "/" + jarg2));
    }
    public static void TcwEditor_setClockEnabled(long jarg1, long jarg2, boolean jarg3) {
        EngineStore.set(jarg1, "ClockEnabled", jarg3);
    }
    public static void TcwEditor_setClockChanged(long jarg1, long jarg2, boolean jarg3) {
        EngineStore.set(jarg1, "ClockChanged", jarg3);
    }
    public static void TcwEditor_setClockName(long jarg1, long jarg2, String jarg3) {
        EngineStore.set(jarg1, "ClockName", jarg3);
    }
    public static void TcwEditor_setPeriod(long jarg1, long jarg2, float jarg3) {
        EngineStore.set(jarg1, "Period", jarg3);
    }
    public static void TcwEditor_setRiseTime(long jarg1, long jarg2, float jarg3) {
        EngineStore.set(jarg1, "RiseTime", jarg3);
    }
    public static void TcwEditor_setFallTime(long jarg1, long jarg2, float jarg3) {
        EngineStore.set(jarg1, "FallTime", jarg3);
    }
    public static void TcwEditor_setJitter(long jarg1, long jarg2, double jarg3) {
        EngineStore.set(jarg1, "Jitter", jarg3);
    }
    public static void TcwEditor_setFactor(long jarg1, long jarg2, int jarg3) {
        EngineStore.set(jarg1, "Factor", jarg3);
    }
    public static void TcwEditor_setSourcePin(long jarg1, long jarg2, String jarg3) {
        EngineStore.set(jarg1, "SourcePin", jarg3);
    }
    public static boolean TcwEditor_isGroupEnabled(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isGroupEnabled" + "/" + jarg2));
    }
    public static void TcwEditor_setGroupEnabled(long jarg1, long jarg2, boolean jarg3) {
        EngineStore.set(jarg1, "GroupEnabled", jarg3);
    }
    public static void TcwEditor_setGroupChanged(long jarg1, long jarg2, boolean jarg3) {
        EngineStore.set(jarg1, "GroupChanged", jarg3);
    }
    public static boolean TcwEditor_isIoDelayEnabled(long jarg1, long jarg2, int jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "isIoDelayEnabled" + "/" + jarg2 + "/" + jarg3));
    }
    public static void TcwEditor_setIoDelayEnabled(long jarg1, long jarg2, int jarg3, boolean jarg4) {
        EngineStore.set(jarg1, "IoDelayEnabled", jarg4);
    }
    public static void TcwEditor_setIoDelayReference(long jarg1, long jarg2, int jarg3, String jarg4) {
        EngineStore.set(jarg1, "IoDelayReference", jarg4);
    }
    public static void TcwEditor_setIoDelayValue(long jarg1, long jarg2, int jarg3, float jarg4) {
        EngineStore.set(jarg1, "IoDelayValue", jarg4);
    }
    public static void TcwEditor_setIoDelayFlags(long jarg1, long jarg2, int jarg3, int jarg4) {
        EngineStore.set(jarg1, "IoDelayFlags", jarg4);
    }
    public static void TcwEditor_setExternalDelayEnabled(long jarg1, long jarg2, int jarg3, boolean jarg4) {
        EngineStore.set(jarg1, "ExternalDelayEnabled", jarg4);
    }
    public static void TcwEditor_setExternalDelayChanged(long jarg1, long jarg2, boolean jarg3) {
        EngineStore.set(jarg1, "ExternalDelayChanged", jarg3);
    }
    public static void TcwEditor_setExternalMinDelay(long jarg1, long jarg2, int jarg3, float jarg4) {
        EngineStore.set(jarg1, "ExternalMinDelay", jarg4);
    }
    public static void TcwEditor_setExternalMaxDelay(long jarg1, long jarg2, int jarg3, float jarg4) {
        EngineStore.set(jarg1, "ExternalMaxDelay", jarg4);
    }
    public static void TcwEditor_setCombinationalEnabled(long jarg1, long jarg2, int jarg3, boolean jarg4) {
        EngineStore.set(jarg1, "CombinationalEnabled", jarg4);
    }
    public static void TcwEditor_setInputMinDelay(long jarg1, long jarg2, int jarg3, float jarg4) {
        EngineStore.set(jarg1, "InputMinDelay", jarg4);
    }
    public static void TcwEditor_setInputMaxDelay(long jarg1, long jarg2, int jarg3, float jarg4) {
        EngineStore.set(jarg1, "InputMaxDelay", jarg4);
    }
    public static void TcwEditor_setOutputMinDelay(long jarg1, long jarg2, int jarg3, float jarg4) {
        EngineStore.set(jarg1, "OutputMinDelay", jarg4);
    }
    public static void TcwEditor_setOutputMaxDelay(long jarg1, long jarg2, int jarg3, float jarg4) {
        EngineStore.set(jarg1, "OutputMaxDelay", jarg4);
    }
    public static void TcwEditor_setCdcEnabled(long jarg1, long jarg2, boolean jarg3) {
        EngineStore.set(jarg1, "CdcEnabled", jarg3);
    }
    public static void TcwEditor_setCdcChanged(long jarg1, long jarg2, boolean jarg3) {
        EngineStore.set(jarg1, "CdcChanged", jarg3);
    }
    public static long TcwEditor_getInstance(long jarg1) {
        Object v = EngineStore.get(jarg1, "TcwEditor");
        if (v == null) {
            long h = EngineStore.create("TcwEditor");
            EngineStore.set(jarg1, "TcwEditor", h);
            return h;
        }
        return EngineStore.asLong(v);
    }
    public static void TcwEditor_addItem(long jarg1, String jarg2, String jarg3, long jarg4) {
    }
    public static void TcwEditor_addDelay(long jarg1, String jarg2, String jarg3, long jarg4) {
    }
    public static String TcwEditor_getStatus(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Status/" + jarg2));
    }
    public static String TcwEditor_getEntryName(long jarg1, int jarg2, int jarg3) {
        return EngineStore.asString(EngineStore.get(jarg1, "EntryName/" + jarg2 + "/" + jarg3));
    }
    public static String TcwEditor_getEntryOtherName(long jarg1, int jarg2, int jarg3) {
        return EngineStore.asString(EngineStore.get(jarg1, "EntryOtherName/" + jarg2 + "/" + jarg3));
    }
    public static String TcwEditor_getRecommendation(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Recommendation/" + jarg2));
    }
    public static boolean CrossingRules_hasHeader(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "HasHeader"));
    }
    public static boolean CrossingRules_Options_isSetupOnly(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SetupOnly"));
    }
    public static boolean CrossingRules_Options_isHoldOnly(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "HoldOnly"));
    }
    public static boolean PathReportSettings_isReportUniquePins(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ReportUniquePins"));
    }
    public static boolean PathReportSettings_isReportUserIgnoredPaths(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ReportUserIgnoredPaths"));
    }
    public static long TimingReport2_getDelayOptions(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DelayOptions"));
    }
    public static long TimingReportData_getDelayItem(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DelayItem"));
    }
    public static long TimingPathIterator_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static long InterClockTimingData_getRiseRisePath(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "RiseRisePath/" + jarg2));
    }
    public static long InterClockTimingData_getRiseFallPath(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "RiseFallPath/" + jarg2));
    }
    public static long InterClockTimingData_getFallRisePath(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "FallRisePath/" + jarg2));
    }
    public static long InterClockTimingData_getFallFallPath(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "FallFallPath/" + jarg2));
    }
    public static long PointToPointTimingData_getMinPath(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "MinPath/" + jarg2));
    }
    public static long PointToPointTimingData_getMaxPath(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "MaxPath/" + jarg2));
    }
    public static int TimingResultData_getEntryCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "EntryCount"));
    }
    public static String TimingResultData_getEntryName(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "EntryName/" + jarg2));
    }
    public static String TimingResultData_getEntryValue(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "EntryValue/" + jarg2));
    }
    public static int TimingData_getEntryCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "EntryCount"));
    }
    public static String TimingData_getEntryName(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "EntryName/" + jarg2));
    }
    public static String TimingData_getEntryValue(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "EntryValue/" + jarg2));
    }
    public static int DelayRow_getEntryCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "EntryCount"));
    }
    public static String DelayRow_getEntryName(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "EntryName/" + jarg2));
    }
    public static String DelayRow_getEntryValue(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "EntryValue/" + jarg2));
    }
    public static int DelayItem_getEntryCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "EntryCount"));
    }
    public static String DelayItem_getEntryName(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "EntryName/" + jarg2));
    }
    public static String DelayItem_getEntryValue(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "EntryValue/" + jarg2));
    }
    public static int ShimTile_getEntryCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "EntryCount"));
    }
    public static String ShimTile_getEntryName(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "EntryName/" + jarg2));
    }
    public static String ShimTile_getEntryValue(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "EntryValue/" + jarg2));
    }
    public static int TimingReportData_getEntryCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "EntryCount"));
    }
    public static String TimingReportData_getEntryName(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "EntryName/" + jarg2));
    }
    public static String TimingReportData_getEntryValue(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "EntryValue/" + jarg2));
    }
    public static int CrossingRules_getEntryCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "EntryCount"));
    }
    public static String CrossingRules_getEntryName(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "EntryName/" + jarg2));
    }
    public static String CrossingRules_getEntryValue(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "EntryValue/" + jarg2));
    }
    public static int TimingResultSet_getEntryCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "EntryCount"));
    }
    public static String TimingResultSet_getEntryName(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "EntryName/" + jarg2));
    }
    public static String TimingResultSet_getEntryValue(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "EntryValue/" + jarg2));
    }
    public static long TimingPath_self(long jarg1, long jarg2) {
        return jarg2;
    }
    public static long TimingClock_self(long jarg1, long jarg2) {
        return jarg2;
    }
    public static long DesignTiming_getClockMap(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ClockMap"));
    }
    public static long ClockMap_getClockSource(long jarg1, long jarg2, int jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ClockSource/" + jarg2 + "/" + jarg3));
    }
}
