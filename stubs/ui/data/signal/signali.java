/*
 * Answers the signal-tree, bus and interface calls from EngineStore entries. Each per-element
 * attribute is read from the first handle's entry under a key made of the attribute name and the
 * remaining arguments joined by slashes, so SigTree_getIOStd(tree, a, b) reads "IOStd/a/b" and
 * SigTree_getSignal__SWIG_0(tree, name) reads "Signal/name". The SigIfc and SigBus iterator calls
 * pass EngineStore.iter a kind name such as "Signal", "SigBus" or "Bit". The BusReport_BR_ codes
 * are fixed numbers from 0 to 3, and the SigIfc count calls answer 0. SigTree_getSigTree first
 * turns its object argument into a handle through EngineStore.handle.
 */
package ui.data.signal;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class signali
{
    public static void getTclAnyForInterface(long jarg1, long jarg2) {
    }
    public static long SWIGBusBitFromSignal(long jarg1) {
        return 0L;
    }

    public static int BusReport_getAnalyzedDPT(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "AnalyzedDPT"));
    }
    public static int BusReport_getDiagnosis(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Diagnosis"));
    }
    public static long BusReport_getPerfectPartner(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PerfectPartner"));
    }
    public static void delete_BusReport(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int get_BusReport_BR_CRAZY_DP() {
        return 2;
    }
    public static int get_BusReport_BR_NO_DP() {
        return 0;
    }
    public static int get_BusReport_BR_PERFECT_DP() {
        return 3;
    }
    public static int get_BusReport_BR_UNKNOWN() {
        return 1;
    }
    public static long new_BusReport(long jarg1) {
        return EngineStore.create("BusReport");
    }

    public static void HASGUtils_analyzeBus(long jarg1, long jarg2) {
    }
    public static void HASGUtils_dumpTree(long jarg1, int jarg2, boolean jarg3) {
    }

    public static void delete_OptionalFloat(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static float OptionalFloat_get(long jarg1) {
        return 0f;
    }
    public static int OptionalFloat_get_ptr(long jarg1) {
        return 0;
    }

    public static void delete_SigBusIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean SigBusIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long SigBusIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static void delete_SigBusVector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_SigBusVector() {
        return EngineStore.create("SigBusVector");
    }
    public static long SigBusVector_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static void SigBusVector_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int SigBusVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }

    public static long SigIfc_createFlatSignalIter(long jarg1) {
        return EngineStore.iter(jarg1, "FlatSignal");
    }
    public static long SigIfc_createSigBusIter(long jarg1) {
        return EngineStore.iter(jarg1, "SigBus");
    }
    public static long SigIfc_createSigIfcIter(long jarg1) {
        return EngineStore.iter(jarg1, "SigIfc");
    }
    public static long SigIfc_createSignalIter(long jarg1) {
        return EngineStore.iter(jarg1, "Signal");
    }
    public static int SigIfc_flatSignalCount(long jarg1) {
        return 0;
    }
    public static String SigIfc_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long SigIfc_getParentIfc(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ParentIfc"));
    }
    public static int SigIfc_sigIfcCount(long jarg1) {
        return 0;
    }
    public static int SigIfc_signalCount(long jarg1) {
        return 0;
    }

    public static void delete_SigIfcIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean SigIfcIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long SigIfcIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static boolean SigTree_canHaveDataRateType(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static boolean SigTree_canHaveDcBiasType(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static boolean SigTree_canHaveDelayValue(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static boolean SigTree_canHaveDiffTermAdvType(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static boolean SigTree_canHaveEqualizationType(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static boolean SigTree_canHaveInTermType(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static boolean SigTree_canHaveIOStd(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static boolean SigTree_canHaveLvdsPreEmphasisType(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static boolean SigTree_canHaveOdtType(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static boolean SigTree_canHaveOffsetCntrlType(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static boolean SigTree_canHaveOutputImpedanceType(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static boolean SigTree_canHaveOutTermType(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static boolean SigTree_canHavePreEmphasisType(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static boolean SigTree_canHaveVoh(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static boolean SigTree_canProhibit(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static long SigTree_createUserColNameIter(long jarg1, long jarg2) {
        return 0L;
    }
    public static String SigTree_getBoardPartIfc(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asString(EngineStore.get(jarg1, "BoardPartIfc" + "/" + jarg2 + "/" + jarg3));
    }
    public static String SigTree_getBoardPartPin(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asString(EngineStore.get(jarg1, "BoardPartPin" + "/" + jarg2 + "/" + jarg3));
    }
    public static long SigTree_getDataRateType(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DataRateType" + "/" + jarg2 + "/" + jarg3));
    }
    public static int SigTree_getDcBiasType(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asInt(EngineStore.get(jarg1, "DcBiasType" + "/" + jarg2 + "/" + jarg3));
    }
    public static long SigTree_getDelayValue(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DelayValue" + "/" + jarg2 + "/" + jarg3));
    }
    public static int SigTree_getDelayValueMax(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "DelayValueMax" + "/" + jarg2));
    }
    public static int SigTree_getDelayValueMin(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "DelayValueMin" + "/" + jarg2));
    }
    public static long SigTree_getDiffPairSignal(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DiffPairSignal" + "/" + jarg2));
    }
    public static int SigTree_getDiffPairType(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "DiffPairType" + "/" + jarg2));
    }
    public static long SigTree_getDiffTermAdvType(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DiffTermAdvType" + "/" + jarg2 + "/" + jarg3));
    }
    public static int SigTree_getDrvStrength(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asInt(EngineStore.get(jarg1, "DrvStrength" + "/" + jarg2 + "/" + jarg3));
    }
    public static long SigTree_getEqualizationType(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "EqualizationType" + "/" + jarg2 + "/" + jarg3));
    }
    public static int SigTree_getInTermType(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asInt(EngineStore.get(jarg1, "InTermType" + "/" + jarg2 + "/" + jarg3));
    }
    public static int SigTree_getIOSignalType(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "IOSignalType" + "/" + jarg2));
    }
    public static long SigTree_getIOStd(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "IOStd" + "/" + jarg2 + "/" + jarg3));
    }
    public static long SigTree_getLvdsPreEmphasisType(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "LvdsPreEmphasisType" + "/" + jarg2 + "/" + jarg3));
    }
    public static long SigTree_getOCTerm(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "OCTerm" + "/" + jarg2 + "/" + jarg3));
    }
    public static long SigTree_getOdtType(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "OdtType" + "/" + jarg2 + "/" + jarg3));
    }
    public static long SigTree_getOffsetCntrlType(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "OffsetCntrlType" + "/" + jarg2 + "/" + jarg3));
    }
    public static long SigTree_getOrDefaultDataRateType(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "OrDefaultDataRateType" + "/" + jarg2 + "/" + jarg3));
    }
    public static long SigTree_getOrDefaultDelayValue(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "OrDefaultDelayValue" + "/" + jarg2 + "/" + jarg3));
    }
    public static long SigTree_getOrDefaultDiffTermAdvType(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "OrDefaultDiffTermAdvType" + "/" + jarg2 + "/" + jarg3));
    }
    public static long SigTree_getOrDefaultEqualizationType(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "OrDefaultEqualizationType" + "/" + jarg2 + "/" + jarg3));
    }
    public static long SigTree_getOrDefaultLvdsPreEmphasisType(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "OrDefaultLvdsPreEmphasisType" + "/" + jarg2 + "/" + jarg3));
    }
    public static long SigTree_getOrDefaultOCTerm(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "OrDefaultOCTerm" + "/" + jarg2 + "/" + jarg3));
    }
    public static long SigTree_getOrDefaultOdtType(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "OrDefaultOdtType" + "/" + jarg2 + "/" + jarg3));
    }
    public static long SigTree_getOrDefaultOffsetCntrlType(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "OrDefaultOffsetCntrlType" + "/" + jarg2 + "/" + jarg3));
    }
    public static long SigTree_getOrDefaultOutputImpedanceType(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "OrDefaultOutputImpedanceType" + "/" + jarg2 + "/" + jarg3));
    }
    public static long SigTree_getOrDefaultPreEmphasisType(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "OrDefaultPreEmphasisType" + "/" + jarg2 + "/" + jarg3));
    }
    public static long SigTree_getOrDefaultVoh(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "OrDefaultVoh" + "/" + jarg2 + "/" + jarg3));
    }
    public static long SigTree_getOutputImpedanceType(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "OutputImpedanceType" + "/" + jarg2 + "/" + jarg3));
    }
    public static int SigTree_getOutTermType(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asInt(EngineStore.get(jarg1, "OutTermType" + "/" + jarg2 + "/" + jarg3));
    }
    public static String SigTree_getPhaseName(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asString(EngineStore.get(jarg1, "PhaseName" + "/" + jarg2 + "/" + jarg3));
    }
    public static long SigTree_getPkgPin(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PkgPin" + "/" + jarg2 + "/" + jarg3));
    }
    public static long SigTree_getPreEmphasisType(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PreEmphasisType" + "/" + jarg2 + "/" + jarg3));
    }
    public static int SigTree_getPullType(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asInt(EngineStore.get(jarg1, "PullType" + "/" + jarg2 + "/" + jarg3));
    }
    public static long SigTree_getRoot(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Root"));
    }
    public static long SigTree_getSigBus(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SigBus" + "/" + jarg2));
    }
    public static long SigTree_getSigIfc(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SigIfc" + "/" + jarg2));
    }
    public static long SigTree_getSignal__SWIG_0(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Signal" + "/" + jarg2));
    }
    public static long SigTree_getSignalByAlias(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SignalByAlias" + "/" + jarg2));
    }
    public static long SigTree_getSignal__SWIG_1(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Signal" + "/" + jarg2));
    }
    public static void SigTree_getSignals(long jarg1, long jarg2, long jarg3, long jarg4) {
    }
    public static long SigTree_getSigTree(Object jarg1) {
        return EngineStore.asLong(EngineStore.get(EngineStore.handle(jarg1), "SigTree"));
    }
    public static int SigTree_getSlewType(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SlewType" + "/" + jarg2 + "/" + jarg3));
    }
    public static int SigTree_getUserColCount(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "UserColCount" + "/" + jarg2));
    }
    public static String SigTree_getUserColValue(long jarg1, long jarg2, String jarg3, long jarg4) {
        return EngineStore.asString(EngineStore.get(jarg1, "UserColValue" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4));
    }
    public static long SigTree_getVcc(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Vcc" + "/" + jarg2 + "/" + jarg3));
    }
    public static int SigTree_getVoh(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Voh" + "/" + jarg2 + "/" + jarg3));
    }
    public static boolean SigTree_hasDataRateType(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static boolean SigTree_hasDcBiasType(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static boolean SigTree_hasDelayValue(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static boolean SigTree_hasDiffTermAdvType(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static boolean SigTree_hasDrvStrength(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static boolean SigTree_hasEqualizationType(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static boolean SigTree_hasLvdsPreEmphasisType(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static boolean SigTree_hasOdtType(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static boolean SigTree_hasOffsetCntrlType(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static boolean SigTree_hasOutputImpedanceType(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static boolean SigTree_hasPhaseName(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static boolean SigTree_hasPreEmphasisType(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static boolean SigTree_hasPullType(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static boolean SigTree_hasSlewType(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static boolean SigTree_hasUserCol(long jarg1, long jarg2, String jarg3) {
        return false;
    }
    public static boolean SigTree_hasVoh(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static boolean SigTree_isDcBiasTypeDefined(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "DcBiasTypeDefined" + "/" + jarg2 + "/" + jarg3));
    }
    public static boolean SigTree_isImpliedProhibit(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ImpliedProhibit" + "/" + jarg2 + "/" + jarg3));
    }
    public static boolean SigTree_isImpliedProhibitFromPartCompat(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ImpliedProhibitFromPartCompat" + "/" + jarg2 + "/" + jarg3));
    }
    public static boolean SigTree_isImpliedProhibitFromPersist(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ImpliedProhibitFromPersist" + "/" + jarg2 + "/" + jarg3));
    }
    public static boolean SigTree_isMarked(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Marked" + "/" + jarg2 + "/" + jarg3));
    }
    public static boolean SigTree_isMigSignal(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "MigSignal" + "/" + jarg2));
    }
    public static boolean SigTree_isOffChipTermDefined(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "OffChipTermDefined" + "/" + jarg2 + "/" + jarg3));
    }
    public static boolean SigTree_isPullTypeDefined(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PullTypeDefined" + "/" + jarg2 + "/" + jarg3));
    }
    public static boolean SigTree_isSlewTypeDefined(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SlewTypeDefined" + "/" + jarg2 + "/" + jarg3));
    }
    public static boolean SigTree_isUserProhibit(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "UserProhibit" + "/" + jarg2 + "/" + jarg3));
    }
    public static void SigTree_setOCTerm(long jarg1, long jarg2, long jarg3, long jarg4, boolean jarg5) {
        EngineStore.set(jarg1, "OCTerm" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4, jarg5);
    }
    public static boolean SigTree_supportsInTerm(long jarg1, long jarg2) {
        return false;
    }
    public static boolean SigTree_supportsOutTerm(long jarg1, long jarg2) {
        return false;
    }
    public static String SigBus_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static int SigBus_getFromIndex(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "FromIndex"));
    }
    public static int SigBus_getToIndex(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ToIndex"));
    }
    public static long SigBus_createBitIter(long jarg1) {
        return EngineStore.iter(jarg1, "Bit");
    }
    public static void getTclAnyForSignal(long jarg1, long jarg2) {
    }
    public static String Signal_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static int Signal_getDirection(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Direction"));
    }
    public static long Signal_getTerminal(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Terminal"));
    }
    public static void delete_SigIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean SigIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long SigIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static long BusBit_getBus(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Bus"));
    }
    public static int BusBit_getIndex(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Index"));
    }
    public static long new_SignalVector() {
        return EngineStore.create("SignalVector");
    }
    public static void delete_SignalVector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void SignalVector_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int SignalVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long SignalVector_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static long SignalVector_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static boolean SigTree_canMakeDiffPair(long jarg1, long jarg2, long jarg3, long jarg4) {
        return false;
    }
    public static boolean SigTree_canReverseDiffPair(long jarg1, long jarg2, long jarg3, long jarg4) {
        return false;
    }
    public static boolean SigTree_canSplitDiffPair(long jarg1, long jarg2, long jarg3, long jarg4) {
        return false;
    }
    public static void HardIp_listHardIpNames(long jarg1) {
    }
    public static void HardIp_getInstancesOf(long jarg1, String jarg2, long jarg3) {
    }
    public static long HardIp_getDefaultInstance(long jarg1, String jarg2) {
        return 0L;
    }
    public static void HardIp_walkSoftIps(long jarg1, long jarg2, long jarg3) {
    }
    public static void HardIp_getStandaloneGts(long jarg1, long jarg2) {
    }
    public static void HardIp_getSitesOf(long jarg1, long jarg2, long jarg3) {
    }
    public static long HardIp_getSitesOfSignals(long jarg1, long jarg2) {
        return 0L;
    }
    public static void HardIp_getBankNames(long jarg1, long jarg2) {
    }
    public static long HardIp_getRefClkSignals(long jarg1, long jarg2) {
        return 0L;
    }
    public static void HardIp_getPinOptions(long jarg1, String jarg2, long jarg3, long jarg4) {
    }
    public static long new_PinVector() {
        return EngineStore.create("PinVector");
    }
    public static void delete_PinVector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_SigIfcVector() {
        return EngineStore.create("SigIfcVector");
    }
    public static void delete_SigIfcVector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void SigIfcVector_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int SigIfcVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long HardIp_getRefClkSources(long jarg1, long jarg2) {
        return 0L;
    }
    public static long HardIp_getDataSignals(long jarg1, long jarg2) {
        return 0L;
    }
    public static void HardIp_placeInstance(long jarg1, long jarg2, String jarg3) {
    }
    public static long Signal_getParentIfc(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ParentIfc"));
    }
    public static boolean Signal_isFixed(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Fixed"));
    }
    public static boolean Signal_isGenerated(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Generated"));
    }
    public static boolean Signal_isHidden(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Hidden"));
    }
    public static boolean Signal_isNameLocked(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "NameLocked"));
    }
    public static boolean Signal_isExpModule(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ExpModule"));
    }
    public static int Signal_getPkgPinIndex(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "PkgPinIndex"));
    }
    public static long Signal_getPkgPin(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PkgPin"));
    }
    public static long Signal_getPortInstance(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PortInstance"));
    }
    public static boolean SigTree_isReservedName(String jarg1) {
        return false;
    }
    public static long SigBus_getParentIfc(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ParentIfc"));
    }
    public static boolean SigBus_isHidden(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Hidden"));
    }
    public static boolean SigBus_isNameLocked(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "NameLocked"));
    }
    public static long SigBus_createBusIter(long jarg1) {
        return EngineStore.iter(jarg1, "Bus");
    }
    public static void PinVector_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int PinVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long PinVector_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
}
