/*
 * PhysDb_create records its argument under "Session". PhysSpec_createGap ignores its arguments and
 * makes an entry flagged as both a gap and a net gap. NetProxy_fromKey answers 0, and the
 * direct-routing calls answer false and "".
 */
package ui.data.physdb;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of the physical database. Each long handle
 * is a key into {@link enginestub.EngineStore}: create calls make an entry, setters store a value
 * that the matching getter returns, and delete calls forget the entry. Every other call answers a
 * neutral value (0, false, an empty string).
 */
public class physdbi
{
    public static long PhysDb_create(long jarg1) {
        long h = EngineStore.create("PhysDb");
        EngineStore.set(h, "Session", jarg1);
        return h;
    }
    public static boolean PhysDb_isLoaded(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Loaded"));
    }
    public static void delete_PhysDb(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static String NetProxy_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String NetProxy_getDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static long NetProxy_getNet(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Net"));
    }
    public static boolean NetProxy_isRouted(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Routed"));
    }
    public static long NetProxy_fromKey(long jarg1) {
        return 0L;
    }

    public static long PhysSpec_createGap(long jarg1, long jarg2, long jarg3) {
        long h = EngineStore.create("PhysSpec");
        EngineStore.set(h, "Gap", true);
        EngineStore.set(h, "NetGap", true);
        return h;
    }
    public static void PhysSpec_segmentsOf(long jarg1, long jarg2, long jarg3, long jarg4) {
    }
    public static long PhysSpec_getNode(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Node"));
    }
    public static long PhysSpec_getArc(long jarg1, boolean jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Arc"));
    }
    public static double PhysSpec_getDelay(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "Delay"));
    }
    public static boolean PhysSpec_isGap(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Gap"));
    }
    public static boolean PhysSpec_isNetGap(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "NetGap"));
    }
    public static boolean PhysSpec_isVirtual(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Virtual"));
    }

    public static boolean DirectRouting_isApplicable(long jarg1, long jarg2, boolean jarg3) {
        return false;
    }
    public static String DirectRouting_getConstraintText(long jarg1, long jarg2, boolean jarg3) {
        return "";
    }
    public static void NetProxy_getTclAny(long jarg1, long jarg2) {
    }
}
