package ui.data.experiment;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class xperimenti
{
    public static void delete_ExpRunIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean ExpRunIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long ExpRunIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static long ExpRunStep_createReportConfigIter(long jarg1) {
        return EngineStore.iter(jarg1, "ReportConfig");
    }
    public static long ExpRunStep_createReportIter(long jarg1) {
        return EngineStore.iter(jarg1, "Report");
    }
    public static long ExpRunStep_getFlowStep(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "FlowStep"));
    }
    public static long ExpRunStep_getStatus(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Status"));
    }
    public static boolean ExpRunStep_isEnabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Enabled"));
    }
    public static boolean ExpRunStep_isStale(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Stale"));
    }
    public static int ExpRunStep_reportCount(long jarg1) {
        return 0;
    }

    public static void delete_ExpRunStepIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean ExpRunStepIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long ExpRunStepIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static void delete_ExpRunVector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long ExpRunVector_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static void ExpRunVector_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static long new_ExpRunVector() {
        return EngineStore.create("ExpRunVector");
    }

    public static double ExpStat_getDoubleVal(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "DoubleVal"));
    }
    public static long ExpStat_getDTStampVal(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DTStampVal"));
    }
    public static long ExpStat_getLongVal(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "LongVal"));
    }
    public static long ExpStat_getStatSpec(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "StatSpec"));
    }
    public static String ExpStat_getStringVal(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "StringVal" + "/" + jarg2));
    }
    public static long ExpStat_getTimeVal(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "TimeVal"));
    }
    public static boolean ExpStat_isAvailable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Available"));
    }
    public static boolean ExpStat_isError(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Error"));
    }
    public static boolean ExpStat_isNA(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "NA"));
    }

    public static void delete_ExpStatIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean ExpStatIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long ExpStatIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static String ExpStatSpec_getDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static int ExpStatSpec_getDigits(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Digits"));
    }
    public static String ExpStatSpec_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static int ExpStatSpec_getStatType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "StatType"));
    }
    public static String ExpStatSpec_getTooltip(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Tooltip"));
    }

    public static void delete_ExpStatSpecIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean ExpStatSpecIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long ExpStatSpecIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static void ExpStrategy_copyStrategy(long jarg1, long jarg2) {
    }
    public static long ExpStrategy_createFlowStepOptionsIter(long jarg1) {
        return EngineStore.iter(jarg1, "FlowStepOptions");
    }
    public static boolean ExpStrategy_differsFrom(long jarg1, long jarg2) {
        return false;
    }
    public static String ExpStrategy_getDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static long ExpStrategy_getFlow(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Flow"));
    }
    public static String ExpStrategy_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static boolean ExpStrategy_isEnabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Enabled"));
    }
    public static boolean ExpStrategy_isUserDefined(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "UserDefined"));
    }
    public static void ExpStrategy_setDescription(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "Description", jarg2);
    }
    public static int ExpStrategy_stepCount(long jarg1) {
        return 0;
    }

    public static void delete_ExpStrategyIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean ExpStrategyIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long ExpStrategyIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static int get_ExpTypes_ST_DOUBLE() {
        return 2;
    }
    public static int get_ExpTypes_ST_DTSTAMP() {
        return 4;
    }
    public static int get_ExpTypes_ST_LONG() {
        return 1;
    }
    public static int get_ExpTypes_ST_STRING() {
        return 3;
    }
    public static int get_ExpTypes_ST_TIME() {
        return 5;
    }
    public static int get_ExpTypes_ST_UNKNOWN() {
        return 0;
    }
}
