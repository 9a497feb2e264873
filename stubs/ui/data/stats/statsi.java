package ui.data.stats;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class statsi
{
    public static void ClockRegionStats_cancelStatsComputation(long jarg1) {
    }
    public static long ClockRegionStats_getReportDocument(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ReportDocument"));
    }
    public static void delete_ClockRegionStats(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_ClockRegionStats(long jarg1, long jarg2) {
        return EngineStore.create("ClockRegionStats");
    }

    public static void delete_PBlockStats(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_PBlockStats__SWIG_0(long jarg1, long jarg2) {
        return EngineStore.create("PBlockStats");
    }
    public static void PBlockStats_cancelStatsComputation(long jarg1) {
    }
    public static long PBlockStats_getReportDocument(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ReportDocument"));
    }
    public static long PBlockStats_getReportElement(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ReportElement"));
    }

    public static void delete_SLRStats(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_SLRStats(long jarg1, long jarg2) {
        return EngineStore.create("SLRStats");
    }
    public static void SLRStats_cancelStatsComputation(long jarg1) {
    }
    public static long SLRStats_getReportDocument(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ReportDocument"));
    }

    public static long new_NetlistSiteEstimate(long jarg1, long jarg2) {
        long h = EngineStore.create("NetlistSiteEstimate"); EngineStore.set(h, "Netlist", jarg1); EngineStore.set(h, "Device", jarg2); return h;
    }
    public static int NetlistSiteEstimate_getCount(long jarg1, long jarg2, int jarg3) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Count/" + jarg2 + "/" + jarg3));
    }
    public static void delete_NetlistSiteEstimate(long jarg1) {
        EngineStore.delete(jarg1);
    }
}
