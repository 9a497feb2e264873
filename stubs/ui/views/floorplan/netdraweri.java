/*
 * Imitates the floorplan net-drawing entry points by keeping each drawer, finder, collector, list
 * and iterator as an EngineStore entry. The collect, draw, find and collectNets calls have empty
 * bodies in this stub, so they fill no collector, list or drawer, and new_HANDNetDrawService
 * ignores its session argument. The net and placed-net iterators record the entry from their last
 * next call under "Current", and getNet, getDrawer and current read that record, so calling them
 * before next reads an entry that was never set.
 */
package ui.views.floorplan;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class netdraweri
{
    public static long HANDNetDrawer_getPathElementForInstance(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PathElementForInstance" + "/" + jarg2));
    }
    public static long HANDNetDrawer_getPathElementForInstTerm(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PathElementForInstTerm" + "/" + jarg2));
    }
    public static long HANDNetDrawer_getPathElementForTerminal(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PathElementForTerminal" + "/" + jarg2));
    }

    // Net drawers: a drawer holds the parts of one net's drawing; a multi-net drawer holds one
    // drawer per net. Parts list instances, instance terminals and the top terminal.
    public static long new_HANDNetDrawer() {
        return EngineStore.create("HANDNetDrawer");
    }
    public static void delete_HANDNetDrawer(long drawer) {
        EngineStore.delete(drawer);
    }
    public static long HANDNetDrawer_createPartIter(long drawer) {
        return EngineStore.iter(drawer);
    }
    public static boolean HANDDrawList_hasNext(long iter) {
        return EngineStore.hasNext(iter);
    }
    public static long HANDDrawList_next(long iter) {
        return EngineStore.asLong(EngineStore.next(iter));
    }
    public static long HANDNetDrawPart_createInstanceIter(long part) {
        return EngineStore.iter(part, "Instances");
    }
    public static long HANDNetDrawPart_createInstTermIter(long part) {
        return EngineStore.iter(part, "InstTerms");
    }
    public static long HANDNetDrawPart_getTerminal(long part) {
        return EngineStore.asLong(EngineStore.get(part, "Terminal"));
    }
    public static long new_HANDMultiNetDrawer() {
        return EngineStore.create("HANDMultiNetDrawer");
    }
    public static void delete_HANDMultiNetDrawer(long drawer) {
        EngineStore.delete(drawer);
    }
    public static long HANDMultiNetDrawer_createNetIter(long drawer) {
        return EngineStore.iter(drawer);
    }
    public static boolean HANDNetIterator_hasNext(long iter) {
        return EngineStore.hasNext(iter);
    }
    public static long HANDNetIterator_next(long iter) {
        long entry = EngineStore.asLong(EngineStore.next(iter));
        EngineStore.set(iter, "Current", entry);
        return entry;
    }
    public static long HANDNetIterator_getNet(long iter) {
        return EngineStore.asLong(EngineStore.get(EngineStore.asLong(EngineStore.get(iter, "Current")), "Net"));
    }
    public static long HANDNetIterator_getDrawer(long iter) {
        return EngineStore.asLong(EngineStore.get(EngineStore.asLong(EngineStore.get(iter, "Current")), "Drawer"));
    }

    // Hierarchy filter: collects the nets of an instance below a hierarchy root and draws them.
    public static long new_HANDHierarchyFilter(long design) {
        long filter = EngineStore.create("HANDHierarchyFilter");
        EngineStore.set(filter, "Design", design);
        return filter;
    }
    public static void delete_HANDHierarchyFilter(long filter) {
        EngineStore.delete(filter);
    }
    public static void HANDHierarchyFilter_collect(long filter, long instance, long root, long collector) {
    }
    public static void HANDHierarchyFilter_draw(long filter, long collector, long drawer, boolean showAssignments, boolean flat) {
    }

    // Placed-net finder: the nets of a design whose loads are placed.
    public static long new_HANDPlacedNetFinder(long session) {
        long finder = EngineStore.create("HANDPlacedNetFinder");
        EngineStore.set(finder, "Session", session);
        return finder;
    }
    public static void delete_HANDPlacedNetFinder(long finder) {
        EngineStore.delete(finder);
    }
    public static void HANDPlacedNetFinder_setLimit(long finder, int limit) {
        EngineStore.set(finder, "Limit", limit);
    }
    public static void HANDPlacedNetFinder_collectNets(long finder, long collector) {
    }
    public static void HANDPlacedNetFinder_findPlaced(long finder, long collector, long placed, boolean placedOnly, boolean flat) {
    }
    public static long new_HANDPlacedNetCollector() {
        return EngineStore.create("HANDPlacedNetCollector");
    }
    public static void delete_HANDPlacedNetCollector(long collector) {
        EngineStore.delete(collector);
    }
    public static long HANDPlacedNetCollector_createIter(long collector) {
        return EngineStore.iter(collector);
    }
    public static boolean HANDPlacedNetIterator_hasNext(long iter) {
        return EngineStore.hasNext(iter);
    }
    public static long HANDPlacedNetIterator_next(long iter) {
        long net = EngineStore.asLong(EngineStore.next(iter));
        EngineStore.set(iter, "Current", net);
        return net;
    }
    public static long HANDPlacedNetIterator_current(long iter) {
        return EngineStore.asLong(EngineStore.get(iter, "Current"));
    }

    // Connection finder: the pblocks a pblock connects to and the nets between them.
    public static long new_HANDConnectionFinder(long session) {
        long finder = EngineStore.create("HANDConnectionFinder");
        EngineStore.set(finder, "Session", session);
        return finder;
    }
    public static void delete_HANDConnectionFinder(long finder) {
        EngineStore.delete(finder);
    }
    public static void HANDConnectionFinder_setLimit(long finder, int limit) {
        EngineStore.set(finder, "Limit", limit);
    }
    public static void HANDConnectionFinder_find(long finder, long pblock, long connections) {
    }
    public static long new_HANDConnectionList() {
        return EngineStore.create("HANDConnectionList");
    }
    public static void delete_HANDConnectionList(long list) {
        EngineStore.delete(list);
    }
    public static long HANDConnectionList_createIter(long list) {
        return EngineStore.iter(list);
    }
    public static boolean HANDConnectionIterator_hasNext(long iter) {
        return EngineStore.hasNext(iter);
    }
    public static long HANDConnectionIterator_next(long iter) {
        return EngineStore.asLong(EngineStore.next(iter));
    }
    public static long HANDPblockConnection_getSource(long connection) {
        return EngineStore.asLong(EngineStore.get(connection, "Source"));
    }
    public static long HANDPblockConnection_getTarget(long connection) {
        return EngineStore.asLong(EngineStore.get(connection, "Target"));
    }
    public static void HANDPblockConnection_collectNets(long connection, long collector) {
    }
    public static int HANDPblockConnection_getNetCount(long connection) {
        return EngineStore.asInt(EngineStore.get(connection, "NetCount"));
    }
    public static long new_HANDNetDrawService(long session) {
        return EngineStore.create("HANDNetDrawService");
    }
    public static void delete_HANDNetDrawService(long service) {
        EngineStore.delete(service);
    }
    public static void HANDNetDrawService_draw(long service, long net, long drawer, boolean showAssignments, boolean flat) {
    }
}
