package ui.data.netlist;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class netlisti
{
    public static void findNetsLH(long jarg1, String jarg2, int jarg3, int jarg4, long jarg5, long jarg6, boolean jarg7, Object jarg8) {
    }

    public static boolean HANEUtils_checkLUTInitAttr(long jarg1) {
        return false;
    }

    public static void delete_LHNetSet(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long LHNetSet_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static int LHNetSet_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long new_LHNetSet() {
        return EngineStore.create("LHNetSet");
    }

    public static long Netlist_createMappedInstanceIterLH(long jarg1, long jarg2) {
        return 0L;
    }
    public static long Netlist_findInstanceLH(long jarg1, String jarg2, int jarg3, int jarg4) {
        return 0L;
    }
    public static long Netlist_findInstTermLH(long jarg1, String jarg2, String jarg3, int jarg4, int jarg5, int jarg6) {
        return 0L;
    }
    public static long Netlist_findNetLH(long jarg1, String jarg2, int jarg3, int jarg4, int jarg5) {
        return 0L;
    }
    public static void Netlist_findNetsLH(long jarg1, String jarg2, int jarg3, int jarg4, long jarg5, boolean jarg6, Object jarg7) {
    }
    public static long Netlist_findTerminalLH(long jarg1, String jarg2, int jarg3, int jarg4, int jarg5) {
        return 0L;
    }
    public static String Netlist_getGuiMessage(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "GuiMessage"));
    }
    public static long Netlist_getParentInstanceLH(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ParentInstanceLH" + "/" + jarg2));
    }
    public static long Netlist_getParentInstTermLH(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ParentInstTermLH" + "/" + jarg2));
    }
    public static long Netlist_getParentViewLH(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ParentViewLH" + "/" + jarg2));
    }
    public static long Netlist_getPart(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Part"));
    }
    public static long Netlist_getTopTermLH(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "TopTermLH" + "/" + jarg2));
    }
    public static long Netlist_getTopViewLH(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "TopViewLH"));
    }
    public static boolean Netlist_isCoreCell(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "CoreCell" + "/" + jarg2));
    }
    public static boolean Netlist_isEmpty(long jarg1) {
        return EngineStore.size(jarg1) == 0;
    }

    public static void delete_NetVector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void NetVector_clear(long jarg1) {
        EngineStore.clear(jarg1);
    }
    public static boolean NetVector_empty(long jarg1) {
        return EngineStore.size(jarg1) == 0;
    }
    public static void NetVector_erase(long jarg1, int jarg2) {
    }
    public static void NetVector_eraseRange(long jarg1, int jarg2, int jarg3) {
    }
    public static long NetVector_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, EngineStore.asInt(jarg2)));
    }
    public static void NetVector_insertNet(long jarg1, int jarg2, long jarg3) {
    }
    public static void NetVector_insertRange(long jarg1, int jarg2, long jarg3, int jarg4, int jarg5) {
    }
    public static void NetVector_insertVec(long jarg1, int jarg2, long jarg3) {
    }
    public static void NetVector_moveRange(long jarg1, int jarg2, long jarg3, int jarg4, int jarg5) {
    }
    public static boolean NetVector_moveRangeWithin(long jarg1, int jarg2, int jarg3, int jarg4) {
        return false;
    }
    public static void NetVector_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static void NetVector_reserve(long jarg1, int jarg2) {
    }
    public static void NetVector_set(long jarg1, int jarg2, long jarg3) {
        EngineStore.setAt(jarg1, EngineStore.asInt(jarg2), jarg3);
    }
    public static int NetVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static void NetVector_sortVector(long jarg1, long jarg2) {
    }
    public static long new_NetVector() {
        return EngineStore.create("NetVector");
    }
}
