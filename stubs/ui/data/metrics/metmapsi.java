package ui.data.metrics;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class metmapsi
{
    public static long MetricMgr_createMMSpecIter(long jarg1) {
        return EngineStore.iter(jarg1, "MMSpec");
    }
    public static void MetricMgr_genMetricMap(long jarg1, long jarg2, long jarg3) {
    }
    public static long MetricMgr_getGlobal() {
        return 0L;
    }
    public static void MetricMgr_getRelevantMMSpecs(long jarg1, long jarg2, long jarg3) {
    }

    public static void delete_MetricSpecVec(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long MetricSpecVec_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static void MetricSpecVec_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int MetricSpecVec_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long new_MetricSpecVec() {
        return EngineStore.create("MetricSpecVec");
    }
}
