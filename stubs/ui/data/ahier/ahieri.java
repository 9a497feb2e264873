/*
 * Queries on cells, nets, instances and terminals read keys stored on each handle, and a keyed
 * getter joins the name, "/" and the argument, as in "NetBit/3" or "NetByAlias/" plus the alias.
 * The relation and search calls that take a second handle or a name answer 0 or false, except
 * findNetByAlias. bitCount, countInstances and countNets also answer 0, whatever was pushed. Line
 * and selection collectors grow only through add. collectLines, collectMatches and markVisited do
 * nothing, and nothing here adds to a match or terminal collector. getTclAnyForHierItem stores the
 * item handle under "object" on the second handle.
 */
package ui.data.ahier;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class ahieri
{
    public static int AHBusNet_bitCount(Object jarg1) {
        return 0;
    }
    public static long AHBusNet_createNetBitIter(Object jarg1) {
        return EngineStore.iter(EngineStore.handle(jarg1), "NetBit");
    }
    public static long AHBusNet_getNetBit(Object jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(EngineStore.handle(jarg1), "NetBit" + "/" + jarg2));
    }
    public static long AHBusNet_SWIGUpcast(long jarg1) {
        return jarg1;
    }

    public static void delete_AHInstTermIter(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long AHTerminal_getNet(Object jarg1) {
        return EngineStore.asLong(EngineStore.get(EngineStore.handle(jarg1), "Net"));
    }
    public static int AHTerminal_getTermType(Object jarg1) {
        return EngineStore.asInt(EngineStore.get(EngineStore.handle(jarg1), "TermType"));
    }
    public static long AHTerminal_SWIGUpcast(long jarg1) {
        return jarg1;
    }

    public static boolean AHTerminalIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long AHTerminalIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static long get_LogPhyTypes_CIT_BITWISE() {
        return 0L;
    }
    public static int get_LogPhyTypes_ST_CASE_SENSITIVE() {
        return 1;
    }
    public static long AHInstance_createInstanceIter(long jarg1) {
        return EngineStore.iter(jarg1, "Instance");
    }
    public static long AHInstance_createPinIter(long jarg1) {
        return EngineStore.iter(jarg1, "Pin");
    }
    public static int AHInstance_getPinCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "PinCount"));
    }
    public static long AHHierarchy_getTop(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Top"));
    }
    public static long AHHierarchy_getTopCell(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "TopCell"));
    }
    public static String AHHierarchy_getHierSeparator(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "HierSeparator"));
    }
    public static boolean AHHierarchy_isReadOnly(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ReadOnly"));
    }
    public static boolean AHHierarchy_isFlattened(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Flattened"));
    }
    public static boolean AHHierarchy_contains(long jarg1, long jarg2) {
        return false;
    }
    public static boolean AHHierarchy_isHidden(long jarg1, long jarg2) {
        return false;
    }
    public static long AHHierarchy_getParentInstance(long jarg1, long jarg2) {
        return 0L;
    }
    public static long AHHierarchy_getOwnerCell(long jarg1, long jarg2) {
        return 0L;
    }
    public static long AHHierarchy_getNetOf(long jarg1, long jarg2) {
        return 0L;
    }
    public static long AHHierarchy_findInstance(long jarg1, String jarg2) {
        return 0L;
    }
    public static int AHHierarchy_getLeafCellCount(long jarg1, long jarg2) {
        return 0;
    }
    public static int AHHierarchy_getFlatPinCount(long jarg1, long jarg2) {
        return 0;
    }
    public static long AHNet_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static int AHNet_getNetType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NetType"));
    }
    public static long AHNet_getBusNet(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BusNet"));
    }
    public static int AHNet_getBitIndex(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "BitIndex"));
    }
    public static long AHNet_getParentNet(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ParentNet"));
    }
    public static long AHNet_createPinIter(long jarg1) {
        return EngineStore.iter(jarg1, "Pin");
    }
    public static int AHNet_getPinCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "PinCount"));
    }
    public static int AHNet_getDriverCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "DriverCount"));
    }
    public static int AHNet_getLoadCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "LoadCount"));
    }
    public static long AHNet_getProxyObject(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ProxyObject"));
    }
    public static long AHTop_getCell(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Cell"));
    }
    public static boolean AHCell_isPrimitive(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Primitive"));
    }
    public static boolean AHCell_isBlackBox(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BlackBox"));
    }
    public static int AHCell_countInstances(long jarg1) {
        return 0;
    }
    public static int AHCell_countNets(long jarg1) {
        return 0;
    }
    public static long AHCell_createInstanceIter(long jarg1) {
        return EngineStore.iter(jarg1, "Instance");
    }
    public static long AHCell_createNetIter(long jarg1) {
        return EngineStore.iter(jarg1, "Net");
    }
    public static long AHCell_createBusNetIter(long jarg1) {
        return EngineStore.iter(jarg1, "BusNet");
    }
    public static long AHInstTerm_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static long AHInstTerm_getInstance(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Instance"));
    }
    public static long AHInstTerm_getTerminal(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Terminal"));
    }
    public static long AHInstTerm_getNet(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Net"));
    }
    public static int AHInstTerm_getTermType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "TermType"));
    }
    public static long AHInstTerm_getBusInstTerm(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BusInstTerm"));
    }
    public static long AHBusInstTerm_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static long AHBusInstTerm_getInstance(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Instance"));
    }
    public static long AHBusInstTerm_getBusTerminal(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BusTerminal"));
    }
    public static int AHBusInstTerm_bitCount(long jarg1) {
        return 0;
    }
    public static long AHBusInstTerm_createBitIter(long jarg1) {
        return EngineStore.iter(jarg1, "Bit");
    }
    public static long AHNetBundle_SWIGUpcast(long jarg1) {
        return jarg1;
    }
    public static int AHNetBundle_bitCount(long jarg1) {
        return 0;
    }
    public static int AHNetBundle_getTermType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "TermType"));
    }
    public static int AHNetBundle_getFromIndex(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "FromIndex"));
    }
    public static int AHNetBundle_getToIndex(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ToIndex"));
    }
    public static long AHNetBundle_createTermIter(long jarg1) {
        return EngineStore.iter(jarg1, "Term");
    }
    public static void delete_AHElementIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean AHElementIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long AHElementIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static long new_AHLineCollector() {
        return EngineStore.create("AHLineCollector");
    }
    public static void delete_AHLineCollector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void AHLineCollector_add(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static void AHLineCollector_markVisited(long jarg1, long jarg2) {
    }
    public static int AHLineCollector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long AHLineCollector_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static long new_AHSelection() {
        return EngineStore.create("AHSelection");
    }
    public static void delete_AHSelection(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void AHSelection_add(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int AHSelection_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long AHSelection_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static int AHElement_getKind(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Kind"));
    }
    public static long new_AHMatchCollector() {
        return EngineStore.create("AHMatchCollector");
    }
    public static void delete_AHMatchCollector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long AHMatchCollector_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static void AHHierarchy_collectLines(long jarg1, long jarg2, long jarg3) {
    }
    public static long new_AHTerminalCollector() {
        return EngineStore.create("AHTerminalCollector");
    }
    public static void delete_AHTerminalCollector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long AHTerminalCollector_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static boolean AHElement_isTopLevel(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "TopLevel"));
    }
    public static boolean AHElement_isProtected(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Protected"));
    }
    public static boolean AHElement_isExcluded(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Excluded"));
    }
    public static boolean AHElement_isDebuggable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Debuggable"));
    }
    public static boolean AHElement_isReadOnly(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ReadOnly"));
    }
    public static long AHNet_createTermIter(long jarg1) {
        return EngineStore.iter(jarg1, "Term");
    }
    public static long AHNet_getDriver(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Driver"));
    }
    public static int AHNet_getClockKind(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ClockKind"));
    }
    public static boolean AHNet_isDirectRoutingLocked(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "DirectRoutingLocked"));
    }
    public static long AHNetBundle_createNetIter(long jarg1) {
        return EngineStore.iter(jarg1, "Net");
    }
    public static void AHHierarchy_collectMatches(long jarg1, String jarg2, long jarg3, long jarg4, boolean jarg5) {
    }
    public static long AHCell_createMasterInstanceIter(long jarg1) {
        return EngineStore.iter(jarg1, "MasterInstance");
    }
    public static String AHCell_getMangledName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "MangledName"));
    }
    public static long AHCell_getPortSignals(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PortSignals"));
    }
    public static boolean AHInstance_isSelfContained(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SelfContained"));
    }
    public static long AHBusInstTerm_getBit(long jarg1, int jarg2) {
        return 0L;
    }
    public static void getTclAnyForHierItem(long jarg1, long jarg2) {
        EngineStore.set(jarg2, "object", jarg1);
    }
    public static long AHHierarchy_findNet(long jarg1, String jarg2, long jarg3) {
        return 0L;
    }
    public static long AHHierarchy_findNode(long jarg1, String jarg2, long jarg3) {
        return 0L;
    }
    public static long AHHierarchy_findBusNet(long jarg1, String jarg2, long jarg3) {
        return 0L;
    }
    public static long AHHierarchy_findBundle(long jarg1, String jarg2, long jarg3) {
        return 0L;
    }
    public static long AHHierarchy_findBusInstTerm(long jarg1, String jarg2, long jarg3) {
        return 0L;
    }
    public static long AHHierarchy_findTerminal(long jarg1, String jarg2, long jarg3) {
        return 0L;
    }
    public static long AHHierarchy_findNetByAlias(long jarg1, String jarg2, long jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NetByAlias" + "/" + jarg2));
    }
}
