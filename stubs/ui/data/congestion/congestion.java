/*
 * Keeps each CongestionParams field per handle under a key named after the field, so a value given
 * to a setter comes back from the matching getter, and the threshold is read back as a double
 * narrowed to float. The style calls keep nothing: setStyle and getAllStyles ignore their
 * arguments, and getStyle and getDefaultStyle answer an empty string.
 */
package ui.data.congestion;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class congestion
{
    public static void getAllStyles(long jarg1) {
    }
    public static String getDefaultStyle() {
        return "";
    }
    public static String getStyle(long jarg1) {
        return "";
    }
    public static void setStyle(long jarg1, String jarg2) {
    }

    public static boolean CongestionParams_getAll(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "All"));
    }
    public static boolean CongestionParams_getEast(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "East"));
    }
    public static boolean CongestionParams_getGlobal(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Global"));
    }
    public static boolean CongestionParams_getHorz(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Horz"));
    }
    public static int CongestionParams_getLevel(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Level"));
    }
    public static boolean CongestionParams_getLong(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Long"));
    }
    public static boolean CongestionParams_getNorth(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "North"));
    }
    public static boolean CongestionParams_getShort(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Short"));
    }
    public static boolean CongestionParams_getSouth(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "South"));
    }
    public static float CongestionParams_getThreshold(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.get(jarg1, "Threshold"));
    }
    public static boolean CongestionParams_getVert(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Vert"));
    }
    public static boolean CongestionParams_getWest(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "West"));
    }
    public static void CongestionParams_setAll(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "All", jarg2);
    }
    public static void CongestionParams_setEast(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "East", jarg2);
    }
    public static void CongestionParams_setGlobal(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "Global", jarg2);
    }
    public static void CongestionParams_setHorz(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "Horz", jarg2);
    }
    public static void CongestionParams_setLevel(long jarg1, int jarg2) {
        EngineStore.set(jarg1, "Level", jarg2);
    }
    public static void CongestionParams_setLong(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "Long", jarg2);
    }
    public static void CongestionParams_setNorth(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "North", jarg2);
    }
    public static void CongestionParams_setShort(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "Short", jarg2);
    }
    public static void CongestionParams_setSouth(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "South", jarg2);
    }
    public static void CongestionParams_setThreshold(long jarg1, float jarg2) {
        EngineStore.set(jarg1, "Threshold", jarg2);
    }
    public static void CongestionParams_setVert(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "Vert", jarg2);
    }
    public static void CongestionParams_setWest(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "West", jarg2);
    }
    public static void delete_CongestionParams(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_CongestionParams() {
        return EngineStore.create("CongestionParams");
    }
}
