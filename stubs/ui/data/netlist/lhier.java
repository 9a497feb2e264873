/*
 * Static entry points for instances, terminals, instance terminals, nets and cell views, each
 * taking a long handle. Flag and link getters read a named key stored under that handle in
 * EngineStore. CellView and Net iterator calls walk the list kept under a name such as Instance,
 * MasterInstance, Sink or Term, and the delete_ calls drop the iterator's entry. SWIGUpcast calls
 * return the same handle, so a derived object and its base share one set of keys. Both Instance
 * iterator calls, CellView_countMasterInstances and every route, tile, partition-pin and DbObject
 * call ignore their arguments and give 0 or false, while InstTerm_usesBelPin gives true.
 */
package ui.data.netlist;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class lhier
{
    public static long getDbObjectFromInstance(long jarg1) {
        return 0L;
    }
    public static long getDbObjectFromTerminal(long jarg1) {
        return 0L;
    }
    public static void getTclAnyForInstance(long jarg1, long jarg2) {
    }

    public static long HDLHBusTerminalBit_getBusTerminalLH(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BusTerminalLH"));
    }
    public static long HDLHBusTerminalBit_SWIGUpcast(long jarg1) {
        return jarg1;
    }

    public static long Instance_createInstanceIterLH(long jarg1) {
        return 0L;
    }
    public static long Instance_createInstTermIterLH(long jarg1) {
        return 0L;
    }
    public static long Instance_getMasterViewLH(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "MasterViewLH"));
    }
    public static String Instance_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long Instance_SWIGUpcast(long jarg1) {
        return jarg1;
    }

    public static int InstanceVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }

    public static boolean Terminal_isBusBit(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BusBit"));
    }
    public static void getTclAnyForNet(long jarg1, long jarg2) {
    }
    public static long Net_getDriverLH(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Driver"));
    }
    public static void getTclAnyForTerminal(long jarg1, long jarg2) {
    }
    public static long Terminal_getNetLH(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Net"));
    }
    public static void getTclAnyForInstTerm(long jarg1, long jarg2) {
    }
    public static long InstTerm_getInstanceLH(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Instance"));
    }
    public static long InstTerm_getNetLH(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Net"));
    }
    public static long InstTerm_getTerminalLH(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Terminal"));
    }
    public static void delete_InstTermIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean InstTermIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long InstTermIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static long CellView_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static long CellView_createInstanceIterLH(long jarg1) {
        return EngineStore.iter(jarg1, "Instance");
    }
    public static int CellView_countMasterInstances(long jarg1) {
        return 0;
    }
    public static long CellView_createMasterInstanceIterLH(long jarg1) {
        return EngineStore.iter(jarg1, "MasterInstance");
    }
    public static void delete_InstanceIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean InstanceIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long InstanceIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static long Net_createSinkIterLH(long jarg1) {
        return EngineStore.iter(jarg1, "Sink");
    }
    public static long Net_createTermIterLH(long jarg1) {
        return EngineStore.iter(jarg1, "Term");
    }
    public static long InstTerm_getRouteTile(long jarg1, long jarg2, boolean jarg3) {
        return 0L;
    }
    public static long InstTerm_getRouteNode(long jarg1, long jarg2) {
        return 0L;
    }
    public static boolean InstTerm_isPartitionPin(long jarg1, long jarg2) {
        return false;
    }
    public static long InstTerm_findTile(long jarg1, long jarg2, boolean jarg3) {
        return 0L;
    }
    public static boolean Terminal_isPartitionPin(long jarg1, long jarg2) {
        return false;
    }
    public static long Terminal_getRouteTile(long jarg1, long jarg2, boolean jarg3) {
        return 0L;
    }
    public static long Terminal_getRouteNode(long jarg1, long jarg2) {
        return 0L;
    }
    public static boolean InstTerm_isRoutable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Routable"));
    }
    public static boolean InstTerm_isPortPin(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PortPin"));
    }
    public static boolean InstTerm_isGenerated(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Generated"));
    }
    public static boolean InstTerm_isSwappable(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Swappable"));
    }
    public static boolean InstTerm_usesBelPin(long jarg1, long jarg2) {
        return true;
    }
    // Flags of an instance, as the engine keeps them.
    public static boolean Instance_isMacro(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Macro"));
    }
    public static boolean Instance_isInBlackBox(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "InBlackBox"));
    }
    public static boolean Instance_isInsideLeaf(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "InsideLeaf"));
    }
    public static boolean Instance_isInternal(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Internal"));
    }
    public static boolean Instance_isPlaced(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Placed"));
    }
    public static boolean Instance_isFlattened(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Flattened"));
    }
    public static boolean Instance_isHollow(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Hollow"));
    }
    public static boolean Instance_isLocked(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Locked"));
    }
    public static boolean Instance_isShared(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Shared"));
    }
    public static boolean Instance_getKind(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Kind"));
    }
    public static boolean Instance_isSharedAlias(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SharedAlias"));
    }
    public static boolean Instance_isNested(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Nested"));
    }
    public static boolean Instance_isUnisim(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Unisim"));
    }
    public static boolean Instance_isMarked(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Marked"));
    }
    public static boolean Instance_isFlagged(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Flagged"));
    }
    public static boolean Instance_isHidden(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Hidden"));
    }
    public static boolean Instance_isFixed(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Fixed"));
    }
    public static boolean Instance_isPlaceholder(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Placeholder"));
    }
    public static boolean Instance_isProxy(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Proxy"));
    }
    public static boolean Instance_isUnbound(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Unbound"));
    }
    public static String Instance_getHierName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "HierName"));
    }
}
