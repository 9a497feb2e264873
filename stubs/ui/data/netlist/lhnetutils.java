package ui.data.netlist;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class lhnetutils
{
    public static void delete_NetlistStats(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void NetlistStats_computeStatsForInst(long jarg1, long jarg2) {
    }
    public static void NetlistStats_computeStatsForInstByName(long jarg1, String jarg2) {
    }
    public static void NetlistStats_computeStatsForTop(long jarg1) {
    }
    public static long NetlistStats_getReportDocument(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ReportDocument"));
    }
    public static String NetlistStats_getUtilizationStatisticsStringForInst(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "UtilizationStatisticsStringForInst" + "/" + jarg2));
    }
    public static String NetlistStats_getUtilizationStatisticsStringForTop(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "UtilizationStatisticsStringForTop"));
    }
    public static long new_NetlistStats(long jarg1) {
        return EngineStore.create("NetlistStats");
    }
}
