/*
 * Static entry points for netlists, their containers and iterators, and memory-group and placement
 * queries, all keyed by long handles held in EngineStore. new_Netlist creates a netlist whose
 * TopViewLH key already holds a fresh CellView entry, so Netlist_getTopViewLH gives a usable
 * handle straight after creation. The other getters read back whatever key was set, and the
 * parent, top-terminal and core-cell keys are built from the name plus "/" and the second handle.
 * Vectors and sets grow only through push_back or add, which size, get, set and the iterators then
 * read. erase, insert, move, reserve and sortVector leave the list as it was. The find calls,
 * findNetsLH, and the bel, offset, size, span, start-index and instances-at queries of MeSolution
 * and MemGroupDb ignore their inputs and give 0, false or nothing.
 */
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
    public static boolean Netlist_isPortBusConstrained(long jarg1, long jarg2) {
        return false;
    }
    public static long Netlist_getTopViewLH(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "TopViewLH"));
    }
    public static boolean Netlist_isCoreCell(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "CoreCell" + "/" + jarg2));
    }
    /** A new netlist, empty: its top cell holds nothing. */
    public static long new_Netlist() {
        long netlist = EngineStore.create("Netlist");
        EngineStore.set(netlist, "TopViewLH", EngineStore.create("CellView"));
        return netlist;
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
    public static void delete_TerminalIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean TerminalIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long TerminalIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static void delete_EDIFOptions(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static String EDIFOptions_getTopFile(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TopFile"));
    }
    public static long new_InstTermVector() {
        return EngineStore.create("InstTermVector");
    }
    public static void delete_InstTermVector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void InstTermVector_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int InstTermVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long InstTermVector_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static long InstTermVector_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static int get_MemGroupCell_CAPACITY() {
        return 0;
    }
    public static String MemGroupCell_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long ClockRegionDb_createInstanceIter(long jarg1) {
        return EngineStore.iter(jarg1, "Instance");
    }
    public static long ClockRegionDb_createPinCellIter(long jarg1, long jarg2) {
        return EngineStore.iter(jarg1, "PinCell");
    }
    public static long new_CellViewSet() {
        return EngineStore.create("CellViewSet");
    }
    public static void delete_CellViewSet(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void CellViewSet_add(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int CellViewSet_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long CellViewSet_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static boolean CellViewIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long CellViewIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static void delete_CellViewIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void LHNetSet_add(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static void delete_NetIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean NetIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long NetIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static long new_NetProxyVector() {
        return EngineStore.create("NetProxyVector");
    }
    public static void delete_NetProxyVector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int NetProxyVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long NetProxyVector_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static void NetProxyVector_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static long new_BundleVector() {
        return EngineStore.create("BundleVector");
    }
    public static void delete_BundleVector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void BundleVector_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static long new_InstanceVector() {
        return EngineStore.create("InstanceVector");
    }
    public static void delete_InstanceVector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void InstanceVector_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int InstanceVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long InstanceVector_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static long InstanceVector_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static long MeSolution_createInstIter(long jarg1) {
        return EngineStore.iter(jarg1, "Inst");
    }
    public static boolean MeSolutionInstIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long MeSolutionInstIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static void delete_MeSolutionInstIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long MeSolution_getInstBel(long jarg1, long jarg2) {
        return 0L;
    }
    public static boolean MeSolution_isReserved(long jarg1, long jarg2) {
        return false;
    }
    public static long MeSolution_getOffset(long jarg1, long jarg2) {
        return 0L;
    }
    public static long MeSolution_getSize(long jarg1, long jarg2) {
        return 0L;
    }
    public static long MeSolution_getBel(long jarg1, long jarg2) {
        return 0L;
    }
    public static String MeSolutionInst_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static boolean MemGroupDb_hasPlacement(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Placement"));
    }
    public static long MemGroupDb_getGroupInstances(long jarg1, int jarg2) {
        return 0L;
    }
    public static boolean MemGroupCellIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long MemGroupCellIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static void delete_MemGroupCellIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long MemGroupDb_getInstanceBel(long jarg1, long jarg2) {
        return 0L;
    }
    public static long MemGroupDb_getCellBel(long jarg1, long jarg2) {
        return 0L;
    }
    public static int MemGroupDb_getStartIndex(long jarg1, long jarg2) {
        return 0;
    }
    public static int MemGroupDb_getSpan(long jarg1, long jarg2) {
        return 0;
    }
    public static long new_TerminalVector() {
        return EngineStore.create("TerminalVector");
    }
    public static void delete_TerminalVector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void TerminalVector_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int TerminalVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long TerminalVector_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static long TerminalVector_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static long NetlistGroup_createInstanceIter(long jarg1) {
        return EngineStore.iter(jarg1, "Instance");
    }
    public static void delete_NetlistGroupIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean NetlistGroupIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long NetlistGroupIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static long new_NetlistWalker() {
        return EngineStore.create("NetlistWalker");
    }
    public static void delete_NetlistWalker(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long NetlistWalker_createGroupIter(long jarg1) {
        return EngineStore.iter(jarg1, "Group");
    }
    public static long ClockRegionDb_getSiteOf(long jarg1, long jarg2) {
        return 0L;
    }
    public static long MeSolution_getInstancesAt(long jarg1, long jarg2) {
        return 0L;
    }
    public static long MeSolution_getInstancesAtSite(long jarg1, long jarg2) {
        return 0L;
    }
    public static long MemGroupDb_getInstancesAt(long jarg1, long jarg2) {
        return 0L;
    }
    public static long MemGroupDb_createCellIter(long jarg1, long jarg2) {
        return EngineStore.iter(jarg1, "Cell");
    }
    public static boolean Netlist_isCellNetlist(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "CellNetlist"));
    }
    public static boolean Netlist_isRtl(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Rtl"));
    }
    public static long Netlist_createInstanceIter(long jarg1) {
        return EngineStore.iter(jarg1, "Instance");
    }
    public static long Netlist_createInstancePathIter(long jarg1) {
        return EngineStore.iter(jarg1, "InstancePath");
    }
    public static boolean Netlist_isBlackBoxCheckSkipped(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BlackBoxCheckSkipped"));
    }
    public static String Netlist_getReadWarning(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ReadWarning"));
    }
    public static boolean Netlist_isSignalTree(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SignalTree"));
    }
    public static boolean Netlist_hasSelection(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Selection"));
    }
    public static boolean Netlist_hasTimingData(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "TimingData"));
    }
}
