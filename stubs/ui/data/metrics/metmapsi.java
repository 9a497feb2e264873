/*
 * Keeps metric specs, spec vectors and metric maps as EngineStore entries keyed by long handles.
 * Vectors and iterators walk what was pushed, and spec fields, map values and labels read back
 * what was set. MetricMgr_genMetricMap and MetricMgr_getRelevantMMSpecs do nothing, and
 * MetricMgr_getGlobal always answers 0, so neither fills a map nor a MetricSpecVec unless a caller
 * does so directly.
 */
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

    public static int MMSpec_getObjectKind(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ObjectKind"));
    }
    public static String MMSpec_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String MMSpec_getDisplayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static String MMSpec_getUnits(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Units"));
    }
    public static float MMSpec_getMinValue(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "MinValue"));
    }
    public static float MMSpec_getMaxValue(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "MaxValue"));
    }
    public static boolean MMSpec_isDiscrete(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Discrete"));
    }
    public static int MMSpec_getBinCount(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static String MMSpec_getPropertyCategory(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "PropertyCategory/" + jarg2));
    }
    public static String MMSpec_getPropertyDomain(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "PropertyDomain/" + jarg2));
    }
    public static long new_MetricMap(long jarg1, long jarg2) {
        long h = EngineStore.create("MetricMap"); EngineStore.set(h, "Metric", jarg1); EngineStore.set(h, "Context", jarg2); return h;
    }
    public static void delete_MetricMap(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean MetricMap_isComputing(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Computing"));
    }
    public static int MetricMap_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static boolean MetricMap_hasValue(long jarg1, long jarg2) {
        return EngineStore.get(jarg1, "Value/" + jarg2) != null;
    }
    public static float MetricMap_getValue(long jarg1, long jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "Value/" + jarg2));
    }
    public static String MetricMap_getLabel(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Label/" + jarg2));
    }
    public static float MetricMap_getValueAt(long jarg1, int jarg2) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "ValueAt/" + jarg2));
    }
    public static String MetricMap_getLabelAt(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "LabelAt/" + jarg2));
    }
    public static void delete_MMSpecIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean MMSpecIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long MMSpecIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
}
