package ui.data.rpm;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of relatively placed macros. Each long
 * handle is a key into {@link enginestub.EngineStore}: create calls make an entry, getters read
 * what was stored, iterators walk what was pushed, and delete calls forget the entry. Every other
 * call answers a neutral value (0, false, an empty string).
 */
public class rpmi
{
    public static long RpmManager_create(long jarg1) {
        return EngineStore.create("RpmManager");
    }
    public static void RpmManager_refresh(long jarg1) {
    }
    public static long RpmManager_createRpmIter(long jarg1, long jarg2) {
        return EngineStore.iter(jarg1, "Rpms/" + jarg2);
    }
    public static boolean RpmManager_canDelete(long jarg1, long jarg2, long jarg3) {
        return true;
    }
    public static void delete_RpmManager(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static boolean RpmIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long RpmIter_next(long jarg1) {
        return EngineStore.handle(EngineStore.next(jarg1));
    }
    public static void delete_RpmIter(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static String RPM_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static int RPM_getCellCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "CellCount"));
    }
    public static int RPM_getInstanceCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "InstanceCount"));
    }
    public static long RPM_getInstances(long jarg1) {
        return EngineStore.iter(jarg1, "Instances");
    }
    public static int RPM_getSubGroupCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SubGroupCount"));
    }
    public static long RPM_getSubGroup(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SubGroup/" + jarg2));
    }

    public static String RpmSubGroup_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long RpmSubGroup_getRpm(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Rpm"));
    }
    public static long RpmSubGroup_getInstances(long jarg1) {
        return EngineStore.iter(jarg1, "Instances");
    }
}
