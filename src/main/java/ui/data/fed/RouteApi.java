/*
 * Wraps a native routing engine object behind a handle and gives the views its routing queries,
 * net routing states, load delays and detail tables. On construction a background worker loads the
 * device routing files into route storage. While that load runs, many queries return empty, false
 * or null instead of calling the engine. Route-drawing queries share one request builder: each
 * method clears and fills it, and fetchRouteResult serializes it and reuses the previous parsed
 * answer when the request bytes are unchanged. The delay mediator and timing data are built on
 * further workers, and delay queries answer only while the mediator is initialized and neither of
 * those workers is pending. cleanup interrupts loading, joins the workers, deletes the native
 * object and zeroes the handle.
 */
package ui.data.fed;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.data.CellInstance;
import ui.data.FloorplanSession;
import ui.data.NetlistTreeView;
import ui.data.ahier.Hierarchy;
import ui.data.ahier.Net;
import ui.data.common.DelayedDeleter;
import ui.data.common.OwnedWrapper;
import ui.data.common.lists.IdList;
import ui.data.common.arrays.IntList;
import ui.data.common.arrays.RouteStatusList;
import ui.data.common.filter.StringList;
import ui.data.device.arc.PinInstance;
import ui.data.device.bel.Bel;
import ui.data.device.bel.BelPin;
import ui.data.device.connbox.ConnectivityBox;
import ui.data.device.lists.NodeList;
import ui.data.device.lists.ObjectCollectionWrapper;
import ui.data.device.lists.PinInstanceList;
import ui.data.device.lists.RouteSegmentList;
import ui.data.device.lists.SolderVectorList;
import ui.data.device.lists.WireList;
import ui.data.device.node.Node2;
import ui.data.device.route.NeighborSet;
import ui.data.device.site.Site;
import ui.data.device.tile.Tile;
import ui.data.device.xgdcache.XgdFiles;
import ui.data.engine.support.Technology;
import ui.data.xgd.convert.XgdLoadUtils;
import ui.data.fed.coord.CoordHolder;
import ui.data.fed.proto.route.FedNodeData;
import ui.data.fed.proto.route.NodeLinkData;
import ui.data.fed.proto.route.NodeRouteData;
import ui.data.fed.proto.route.RouteBranch;
import ui.data.fed.proto.route.RouteGroupData;
import ui.data.fed.proto.route.RouteEntry;
import ui.data.fed.proto.route.RouteMode;
import ui.data.fed.proto.route.RouteResult;
import ui.data.fed.proto.route.RouteSpec;
import ui.data.fed.proto.route.RouteWindow;
import ui.data.fed.route.model.NodeLink;
import ui.data.fed.route.model.NodeRoute;
import ui.data.fed.route.draw.DelayOptions;
import ui.data.fed.route.draw.PathGeometry;
import ui.data.fed.route.model.RouteFeatureEntry;
import ui.data.fed.route.model.RouteGroup;
import ui.data.fed.routes.wires.Flow;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Terminal;
import ui.data.netlist.lists.CellEditCommand;
import ui.data.netlist.sets.DriverSet;
import ui.data.netlist.collections.NetFilter;
import ui.data.netlist.arrays.NetProxyList;
import ui.data.physdb.NetProxy;
import ui.data.physdb.PhysDb;
import ui.data.physdb.PhysNetRef;
import ui.data.physdb.PhysSpec;
import ui.data.timing.TimingPath;
import ui.frmwork.BackgroundWorker;
import ui.frmwork.ColorScheme;
import ui.frmwork.events.HangMonitorQueue;
import ui.project.Design;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.CollectionUtils;
import ui.utils.collections.tuples.Pair2;
import ui.utils.collections.tuples.Triple;
import ui.utils.check.FileUtils3;
import ui.utils.system.memory.HeapAnalyzer;
import ui.utils.system.memory.MemoryUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.table.tree.config.proto.TableConfig;
import ui.utils.timer.ActionTimer;
import ui.utils.time.Clock;
import ui.views.floorplan.Floorplan;
import ui.views.floorplan.NetSegment;
import ui.views.overlay.routing.RouteViewSettings;

/// API for access to routing

public final class RouteApi extends OwnedWrapper {
    /**
     * Request builder shared by every route-drawing query. Each query method clears it, through
     * applyViewport with clear true, prepareBuilder, applyDisplayOptions or prepareNetQuery,
     * before adding its own fields. A request therefore carries only what the current method set.
     * cleanup sets it to null, so the query methods test disposed before touching it.
     */
    private RouteResult.Builder routeBuilder = RouteResult.newBuilder();
    /**
     * Last table parsed by any of the tree-data methods; each successful parse overwrites it, and
     * the same object is returned to the caller.
     */
    private TableConfig treeData;
    /**
     * Parsed answer of the last route request, kept with lastRouteKey as a one-entry cache;
     * clearRouteCache nulls both together.
     */
    private RouteResult routeInfo;
    private FloorplanSession project;
    /**
     * Set at the end of doInitDelayMediator on its worker thread, and cleared by
     * unInitDelayMediator or by a reinitialize; read through the synchronized
     * isDelayMediatorInitialized.
     */
    private boolean initialized;
    /**
     * Each worker field is non-null only while its worker is pending, because the worker's done()
     * clears it. Delay queries and isDelayMediatorReady treat a non-null field as not ready.
     */
    private BackgroundWorker initDelayMediator, timingInitWorker;
    private ActionTimer initTimingTimer;
    /**
     * cleanup sets disposed first, which stops new route queries and worker bodies. initPredicate
     * is registered with AppEnvironment as a busy check and is removed again in cleanup.
     */
    private boolean disposed; private final Predicate<Object> initPredicate;
    /**
     * Serialized bytes of the request that produced routeInfo; a later request with identical
     * bytes returns routeInfo without calling the engine.
     */
    private byte[] lastRouteKey = null;
    /**
     * Worker that loads the device routing files; non-null from construction until its done()
     * runs, which is what isLoadEngineActive reports.
     */
    private BackgroundWorker loadEngineThread;

    /**
     * Creates the native engine object over the physical database and registers the busy
     * predicate, so the application counts as busy while the loader is pending. It then starts
     * loading at once, so route storage may still be initializing when the constructor returns.
     */
    public RouteApi(PhysDb physDb, FloorplanSession project) {
        super(fedi.new_RouteApi(physDb.getPointer(), ""), true);
        this.project = project;
        Technology.p("RouteApi Instantiated");
        initPredicate = new Predicate<Object>() {
            @Override public boolean test(Object o) { return RouteApi.this.isLoadEngineActive(); }
        };
        AppEnvironment.addBusyPredicate(initPredicate);
        startLoadEngineXgd();
    }

    public ArrayList<PhysSpec> addRouteSolderPath(RouteSegmentList rsl, int routeFlags, ArrayList<PhysSpec> blockages) {
        // The blockages are wrapped in a new native segment list for the call. The engine writes
        // its result segments into a fresh list, whose specs are returned.
        RouteSegmentList result = new RouteSegmentList();
        fedi.RouteApi_addRouteSolderPath(this.handle, rsl.getPointer(), routeFlags, new RouteSegmentList(blockages).getPointer(),
          result.getPointer());
        return result.getSpecs();
    }

    // Autoroute the specified gap
    public Pair2<String,ArrayList<PhysSpec>> autorouteGap(int routeFlags, boolean bidiRoute, String prefix, ArrayList<PhysSpec> blockages) {
        RouteSegmentList result = new RouteSegmentList();
        // The engine's text answer and the segments it wrote are returned together, the text
        // first.
        String str = fedi.RouteApi_autorouteGap(this.handle, routeFlags, bidiRoute, prefix, new RouteSegmentList(blockages).getPointer(), result.getPointer());
        return new Pair2<>(str, result.getSpecs());
    }

    // Returns true if gap autorouting is permitted
    public boolean canAutorouteGap(int routeFlags, ArrayList<PhysSpec> blockages) {
        boolean result = fedi.RouteApi_canAutorouteGap(this.handle, routeFlags, new RouteSegmentList(blockages).getPointer());
        return result;
    }

    public boolean canManualRoute(Net startNet) {
        // Manual routing is refused without an engine call while route storage initializes or
        // needs an update.
        return !isRouteUnavailable() && fedi.RouteApi_canManualRoute(this.handle, startNet.getPointer());
    }

    // Returns true if elimination of the route solders is permitted
    public boolean canRemoveRouteSolders(int option, int routeFlags, ArrayList<PhysSpec> rsl) {
        boolean result = fedi.RouteApi_canRemoveRouteSolders(this.handle, option, routeFlags, new RouteSegmentList(rsl).getPointer());
        return result;
    }

    public String checkFileAccess(String file) {
        // The path is converted to native form first. A non-empty answer is an error text, which
        // loadEngineXgdAndInitRouteStorage shows in a dialog instead of loading.
        String result = fedi.RouteApi_checkFileAccess(this.handle, FileUtils3.toNativePath(file));
        return result;
    }


    /**
     * The teardown order matters. disposed is set before the loader is interrupted so worker
     * bodies and done() see it, and the mediator is torn down and the workers joined before the
     * native object is deleted. The timer is stopped and the timing worker joined so neither
     * reaches the engine after delete_RouteApi, and the handle is zeroed last.
     */
    public void cleanup() {
        AppEnvironment.removeBusyPredicate(initPredicate);
        this.disposed = true;
        interruptLoadXgdAndInitRouteStorage();
        unInitDelayMediator();
        joinWorkers();
        if (this.initTimingTimer != null) {
            this.initTimingTimer.stop();
            this.initTimingTimer = null;
        } //if
        if (this.timingInitWorker != null) {
            this.timingInitWorker.joinThread();
            this.timingInitWorker = null;
        } //if
        if (this.routeBuilder != null) {
            this.routeBuilder.clear();
        }
        this.routeBuilder = null;
        this.project = null;
        this.loadEngineThread = null;
        this.initDelayMediator = null;
        // Drops the cached result, so getRouteInfo returns null from now on.
        clearRouteCache();
        fedi.delete_RouteApi(handle);
        this.handle = 0L;
        Technology.p("RouteApi Disposed");
    }

    public void clearRoutedSiteCache() {
        // Skipped while route storage initializes, leaving the cache as it is.
        if (isInitRouteStorageRunning()) return;
        fedi.RouteApi_clearRoutedSiteCache(this.handle);
    }

    public void clearRouteCache() {
        this.lastRouteKey = null;
        this.routeInfo = null;
    }

    public void clearIONets() {
        fedi.RouteApi_clearIONets(this.handle);
    }

    /**
     * Only logs; the native object is deleted in cleanup through delete_RouteApi, not here.
     */
    @Override public final void releaseNative() {
        Technology.p("RouteApi::deleteCObject");
    }

    // Delete solder vectors returned by getNeighborRouteSolders
    public void deleteRouteSolderVectors(SolderVectorList svl) {
        // Frees the native vectors of a list returned by getNeighborRouteSolders; buildNeighbors
        // calls it once it has taken the list out.
        fedi.RouteApi_deleteRouteSolderVectors(this.handle, svl.getPointer());
    }

    // Search for a feedthru wire inside a rectangle
    public ui.data.device.node.Net findFeedthruWire(Rectangle bounds) {
        // Needs finished storage and loaded feedthru data. The rectangle goes to the engine as its
        // x range, then its y range with the larger y first, so Rectangle(5, 7, 10, 4) becomes 5,
        // 15, 11, 7. A zero answer means no wire and gives null.
        if (!isInitRouteStorageRunning() && fedi.RouteApi_hasFeedthruData(this.handle)) {
            long wire = fedi.RouteApi_findFeedthruWire(this.handle, bounds.x, bounds.x + bounds.width,
              bounds.y + bounds.height, bounds.y);
            return wire != 0L ? new ui.data.device.node.Net(wire) : null;
        } //if
        return null;
    }

    // Search for an inter-chip jumper inside a rectangle
    public ui.data.device.node.Net findInterChipJumper(Rectangle bounds) {
        // Same rectangle order as findFeedthruWire, but without the feedthru-data check.
        if (isInitRouteStorageRunning()) return null;
        long wire = fedi.RouteApi_findInterChipJumper(this.handle, bounds.x, bounds.x + bounds.width, bounds.y +
          bounds.height, bounds.y);
        return wire != 0L ? new ui.data.device.node.Net(wire) : null;
    }

    // Catalog nodes attached to a connbox
    public ArrayList<Node2> getConnboxNodes(ConnectivityBox cb) {
        if (isInitRouteStorageRunning()) return new ArrayList<>();
        // Nodes are looked up by the connbox's parent tile, so two connboxes of one tile give the
        // same list.
        return getConnboxNodesOfTile(cb.getParent());
    }

    public ArrayList<Node2> getConnboxNodesOfTile(Tile tile) {
        if (isInitRouteStorageRunning()) return new ArrayList<>();
        // The native catalog call is timed, and Technology.pSlow reports it when it passes the 0.2
        // threshold.
        long t0 = Clock.now();
        NodeList nodes = new NodeList();
        fedi.RouteApi_getConnboxNodes(this.handle, tile.getPointer(), nodes.getPointer());
        Technology.pSlow("RouteApi::getConnboxNodes: ", t0, 0.2f);
        return nodes.getNodes();
    }

    // Catalog wires routed to a connbox
    public ArrayList<ui.data.device.node.Net> getConnboxWires(ConnectivityBox cb) {
        if (isInitRouteStorageRunning()) return new ArrayList<>();
        return getConnboxWiresOfTile(cb.getParent());
    }

    public ArrayList<ui.data.device.node.Net> getConnboxWiresOfTile(Tile tile) {
        if (isInitRouteStorageRunning()) return new ArrayList<>();
        WireList wires = new WireList();
        fedi.RouteApi_getConnboxWires(this.handle, tile.getPointer(), wires.getPointer());
        return wires.getWires();
    }

    // Get all implemented instance pins of a flat netlist net
    public ArrayList<InstTerm> getFlatPins(Net net) {
        NetFilter netFilter = new NetFilter();
        // Fills a NetFilter with the net's instance terms. Unlike the load queries below, this one
        // is not gated on route availability.
        fedi.RouteApi_getFlatPins(this.handle, net.getPointer(), netFilter.getPointer());
        return netFilter.getInstTerms();
    }

    public ArrayList<String> getLoadInstTermNames(Net net, NetlistTreeView treeView) {
        // Names are the tree view's display names, in the order the engine returned the terms. The
        // result is empty while routing is unavailable or when the net has no loads.
        if (isRouteUnavailable()) return new ArrayList<>();
        ArrayList<InstTerm> all = getLoadInstTerms(net);
        if (all.isEmpty()) return new ArrayList<>();
        ArrayList<String> names = new ArrayList<>(all.size());
        for (InstTerm term : all) names.add(treeView.getDisplayName(term));
        return names;
    }

    public ArrayList<String> getProxyLoadInstTermNames(NetProxy proxy, NetlistTreeView treeView) {
        // Proxy form of getLoadInstTermNames, with the same empty cases.
        if (isRouteUnavailable()) return new ArrayList<>();
        ArrayList<InstTerm> all = getProxyLoadInstTerms(proxy);
        if (all.isEmpty()) return new ArrayList<>();
        ArrayList<String> names = new ArrayList<>(all.size());
        for (InstTerm term : all) names.add(treeView.getDisplayName(term));
        return names;
    }

    public ArrayList<InstTerm> getLoadInstTerms(Net net) {
        if (isRouteUnavailable()) return new ArrayList<>();
        NetFilter netFilter = new NetFilter();
        fedi.RouteApi_getLoadInstTermsForNet(this.handle, net.getPointer(), netFilter.getPointer());
        return netFilter.getInstTerms();
    }

    public ArrayList<InstTerm> getProxyLoadInstTerms(NetProxy proxy) {
        if (isRouteUnavailable()) return new ArrayList<>();
        NetFilter netFilter = new NetFilter();
        fedi.RouteApi_getLoadInstTermsForNetProxy(this.handle, proxy.getPointer(), netFilter.getPointer());
        return netFilter.getInstTerms();
    }

    public Pair2<SolderVectorList,Boolean> getNeighborRouteSolders(PhysSpec dir, int routeFlags, int present,
            boolean useNearby, InstTerm loadInstTerm, String prefix, ArrayList<PhysSpec> rsl) {
        // A null dir returns null rather than an empty pair, so callers such as buildNeighbors
        // must check for it.
        if (dir == null) return null;
        SolderVectorList result = new SolderVectorList(this);
        // A null load term is passed as pointer 0; the boolean in the returned pair is the
        // engine's return value.
        boolean val = fedi.RouteApi_getNeighborRouteSolders(this.handle, dir.getPointer(), routeFlags, present, useNearby,
          loadInstTerm != null ? loadInstTerm.getPointer() : 0L, prefix, new RouteSegmentList(rsl).getPointer(),
          result.getPointer());
        return new Pair2<>(result, val);
    }

    public ArrayList<Net> getAllNets(List<CellInstance> worksite, boolean nestedCells) {
        CellEditCommand data = new CellEditCommand(worksite);
        DriverSet driverSet = new DriverSet();
        // With nestedCells the engine's limit is Hierarchy.getMaxCount(); otherwise it is
        // Integer.MAX_VALUE.
        fedi.RouteApi_getAllNets(this.handle, data.getPointer(), driverSet.getPointer(), nestedCells ? Hierarchy.getMaxCount()
          : Integer.MAX_VALUE);
        return driverSet.getNets();
    }

    // Get the nets routed through a device node
    public ArrayList<NetProxy> getRoutesFromNode(Node2 src) {
        if (isRouteUnavailable()) return new ArrayList<>();
        NetProxyList netProxyList = new NetProxyList();
        fedi.RouteApi_getRoutesFromNode(this.handle, src.getPointer(), netProxyList.getPointer());
        return netProxyList.getProxies();
    }

    public ArrayList<NetProxy> getFirstNetOfNodes(NodeList nodes) {
        if (isRouteUnavailable()) return new ArrayList<>();
        NetProxyList netProxyList = new NetProxyList();
        fedi.RouteApi_getFirstNetOfNodes(this.handle, nodes.getPointer(), netProxyList.getPointer());
        return netProxyList.getProxies();
    }

    public Pair2<ArrayList<Node2>, ArrayList<PinInstance>> getNodesAndArcInstancesOfNet(Net net) {
        // Returns null, not empty lists, after disposal or while routing is unavailable, so
        // callers must check for null.
        if (this.disposed || isRouteUnavailable()) return null;
        NodeList nodes = new NodeList();
        PinInstanceList pinInstances = new PinInstanceList();
        fedi.RouteApi_getNodesAndArcInstancesOfNet(this.handle, net.getPointer(), nodes.getPointer(), pinInstances.getPointer());
        return new Pair2<>(nodes.getNodes(), pinInstances.getPinInstances());
    }

    public List<PhysSpec> getRouteSolderList(Net net, InstTerm load, PhysSpec pin) {
        // A null net gives an empty list; a null load or pin is passed as pointer 0.
        if (net == null) return new ArrayList<>();
        RouteSegmentList rsl = new RouteSegmentList();
        fedi.RouteApi_getRouteSolderList(this.handle, net.getPointer(), load != null ? load.getPointer() : 0L,
          pin != null ? pin.getPointer() : 0L, rsl.getPointer());
        return rsl.getSpecs();
    }

    public Triple<ArrayList<Tile>,ArrayList<Node2>,ArrayList<PinInstance>> getTilesAndNodesAndArcInstancesOfNet(Net net, boolean
            includeImplicitFanout, int limit) {
        if (isRouteUnavailable()) return null;
        long t0 = Clock.now();
        ObjectCollectionWrapper tileArray = new ObjectCollectionWrapper();
        NodeList nodes = new NodeList();
        PinInstanceList pinInstances = new PinInstanceList();
        fedi.RouteApi_getTilesAndNodesAndArcInstancesOfNet(this.handle, net.getPointer(), tileArray.getPointer(), nodes.getPointer(),
          pinInstances.getPointer(), includeImplicitFanout);
        HeapAnalyzer.logElapsedIfOver("RouteApi::getAllTilesAndNodesAndArcInstancesOfNet", t0, 0.2f);
        ArrayList<Tile> tiles = tileArray.getTiles();
        // Too many tiles: return only the tiles
        if (limit != -1 && tiles.size() > limit) return new Triple<>(tiles, new ArrayList<>(), new ArrayList<>());
        return new Triple<>(tiles, nodes.getNodes(), pinInstances.getPinInstances());
    }

    public ArrayList<Tile> getTilesOfNet(Net net, boolean includeImplicitFanout) {
        if (isRouteUnavailable()) return new ArrayList<>();
        long t0 = Clock.now();
        ObjectCollectionWrapper tileArray = new ObjectCollectionWrapper();
        fedi.RouteApi_getTilesOfNet(this.handle, net.getPointer(), tileArray.getPointer(), includeImplicitFanout);
        HeapAnalyzer.logElapsedIfOver("RouteApi::getAllTilesOfNet", t0, 0.2f);
        return tileArray.getTiles();
    }

    public final ArrayList<Net> getAllRouteNets(CoordHolder c) {
        if (this.disposed) return new ArrayList<>();
        // Resets the builder for a net query with full detail and node output. No viewport fields
        // are set on this path.
        this.prepareNetQuery(true);
        RouteResult info = getRouteResult(c);
        if (info == null) return new ArrayList<>();
        int n = info.getNetRefs().getRefCount();
        // An answer with more than 100000 net references gives an empty list instead of resolving
        // each one.
        if (n > 100000) return new ArrayList<>();
        ArrayList<Net> hnets = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            // Each reference is resolved through its cell to a netlist net. References with no net
            // are skipped, so the list can be shorter than n.
            ui.data.netlist.Net tmp = new PhysNetRef(info.getNetRefs().getRef(i).getPointer()).getCell().getNet();
            if (tmp != null) hnets.add(tmp);
        }
        return hnets;
    }

    /**
     * Cached result of the last successful route request; null before any request and after
     * clearRouteCache.
     */
    public final RouteResult getRouteInfo() { return this.routeInfo; }

    public ArrayList<PhysSpec> getCandidateBranchStarts(Net startNet, InstTerm startPin) {
        RouteSegmentList out = new RouteSegmentList();
        // A null start pin is passed as pointer 0.
        fedi.RouteApi_getCandidateBranchStarts(this.handle, startNet.getPointer(), startPin != null ? startPin.getPointer() : 0L,
          out.getPointer());
        return out.getSpecs();
    }

    public final RouteResult computeRouteOfCells(Collection<CellInstance> instances, RouteMode mode, boolean onlyAbstract,
            Collection<Integer> indices, CoordHolder bounds) {
        if (disposed) return null;
        // Clears the builder and sets the layer, scale, level and bounds before the cell-specific
        // fields are added.
        applyViewport(bounds, true);
        this.routeBuilder.setMode(mode);
        this.routeBuilder.setOnlyAbstract(onlyAbstract);
        this.routeBuilder.addAllCellPointers(DelayedDeleter.toPointers(instances));
        // Null indices add no tile filter to the request.
        if (indices != null) this.routeBuilder.addAllTileIndices(indices);
        return getRouteResult(bounds);
    }

    public ArrayList<Node2> getConflictNodesOfNet(Net net) {
        if (isRouteUnavailable()) return new ArrayList<>();
        NodeList nodes = new NodeList();
        fedi.RouteApi_getConflictNodesOfNet(this.handle, net.getPointer(), nodes.getPointer());
        return nodes.getNodes();
    }

    public ArrayList<Node2> getConflictNodesOfProxy(NetProxy proxy) {
        if (isRouteUnavailable()) return new ArrayList<>();
        NodeList nodes = new NodeList();
        fedi.RouteApi_getConflictNodesOfNetProxy(this.handle, proxy.getPointer(), nodes.getPointer());
        return nodes.getNodes();
    }

    public ArrayList<ui.data.device.node.Net> getConflictWiresOfNode(Node2 node) {
        if (isRouteUnavailable()) return new ArrayList<>();
        WireList wires = new WireList();
        fedi.RouteApi_getConflictWiresOfNode(this.handle, node.getPointer(), wires.getPointer());
        return wires.getWires();
    }

    public ArrayList<Long> getConflictWireTagsOfNode(Node2 node) {
        if (isRouteUnavailable()) return new ArrayList<>();
        IdList idList = new IdList();
        fedi.RouteApi_getConflictWireTagsOfNode(this.handle, node.getPointer(), idList.getPointer());
        return idList.toArrayList();
    }

    /**
     * Single-node form of getRouteListOfNodes.
     */
    public List<RouteEntry> getRouteListOfNode(Node2 node, CoordHolder bounds) { return getRouteListOfNodes(Arrays.asList(node), bounds); }

    public List<RouteEntry> getRouteListOfNodes(List<Node2> nodes, CoordHolder bounds) {
        if (this.disposed) return new ArrayList<>();
        // An empty node list, or storage still initializing, gives an empty list without touching
        // the builder.
        if (CollectionUtils.isEmpty(nodes)) return new ArrayList<>();
        if (isInitRouteStorageRunning()) return new ArrayList<>();
        applyViewport(bounds, true);
        // Only visible routes are requested, and each node becomes a driver pointer in the
        // request.
        this.routeBuilder.setOnlyVisible(true);
        for (Node2 node : nodes) this.routeBuilder.addDriverPointer(node.getPointer());
        RouteResult info = getRouteResult(bounds);
        // No answer or no entries give a fresh empty list; otherwise the entry list of the cached
        // result is returned.
        if (info == null || info.getEntryCount() == 0) return new ArrayList<>();
        return info.getEntryList();
    }

    public List<RouteEntry> getRouteListOfTag(int tag, CoordHolder bounds) { return getRouteListOfTags(Arrays.asList(tag), bounds); }

    public List<RouteEntry> getRouteListOfTags(List<Integer> tags, CoordHolder bounds) {
        if (this.disposed) return new ArrayList<>();
        if (CollectionUtils.isEmpty(tags)) return new ArrayList<>();
        if (isInitRouteStorageRunning()) return new ArrayList<>();
        applyViewport(bounds, true);
        this.routeBuilder.setOnlyVisible(true);
        // Tags are sent as tile indices.
        this.routeBuilder.addAllTileIndices(tags);
        RouteResult info = getRouteResult(bounds);
        if (info == null || info.getEntryCount() == 0) return new ArrayList<>();
        return info.getEntryList();
    }
    public PinInstance getConnectedArc(PhysSpec from, PhysSpec to) {
        // Zero means no arc. A found arc is still rejected when it is pseudo or excluded.
        long arc = fedi.RouteApi_getConnectedArc(this.handle, from.getPointer(), to.getPointer());
        if (arc == 0L) return null;
        PinInstance pin = new PinInstance(arc);
        return !pin.isPseudo() && !pin.isExcluded() ? pin : null;
    }

    public List<RouteBranch> getArcListOfNode(Node2 node, CoordHolder bounds) {
        return getArcListOfNodes(Arrays.asList(node), bounds);
    }

    public List<RouteBranch> getArcListOfNodes(List<Node2> nodes, CoordHolder bounds) {
        if (this.disposed) return new ArrayList<>();
        if (CollectionUtils.isEmpty(nodes)) return new ArrayList<>();
        if (isInitRouteStorageRunning()) return new ArrayList<>();
        applyViewport(bounds, true);
        // Branches are requested here, and the answer is read from the branch list rather than the
        // entry list.
        this.routeBuilder.setIncludeBranches(true);
        for (Node2 node : nodes) this.routeBuilder.addDriverPointer(node.getPointer());
        RouteResult info = getRouteResult(bounds);
        if (info == null || info.getBranchCount() == 0) return new ArrayList<>();
        return info.getBranchList();
    }

    public List<RouteBranch> getArcListOfTag(int tag, CoordHolder bounds) {
        return getArcListOfTags(Arrays.asList(tag), bounds);
    }

    public List<RouteBranch> getArcListOfTags(List<Integer> tags, CoordHolder bounds) {
        // Same result as getArcListOfNodes, for tags; the empty, initializing and disposed checks
        // only run in a different order.
        if (CollectionUtils.isEmpty(tags)) return new ArrayList<>();
        if (isInitRouteStorageRunning()) return new ArrayList<>();
        if (this.disposed) return new ArrayList<>();
        applyViewport(bounds, true);
        this.routeBuilder.setIncludeBranches(true);
        this.routeBuilder.addAllTileIndices(tags);
        RouteResult info = getRouteResult(bounds);
        if (info == null || info.getBranchCount() == 0) return new ArrayList<>();
        return info.getBranchList();
    }

    /**
     * The routes of the nodes that the routes through the node pass, as the view draws them; each
     * node of the answer that has geometry gives one route.
     */
    public List<NodeRoute> getNodeRoutes(Node2 node, CoordHolder bounds) {
        ArrayList<NodeRoute> routes = new ArrayList<>();
        if (this.disposed || node == null || isInitRouteStorageRunning()) return routes;
        applyViewport(bounds, true);
        this.routeBuilder.setIncludeNodes(true);
        this.routeBuilder.addDriverPointer(node.getPointer());
        RouteResult info = getRouteResult(bounds);
        if (info == null) return routes;
        // Nodes without geometry are skipped, so fewer routes than nodes can come back.
        for (FedNodeData data : info.getNodesList()) {
            if (data.hasGeometry()) routes.add(new NodeRoute(NodeRouteData.newBuilder().setGeometry(data.getGeometry()).build()));
        }
        return routes;
    }

    /**
     * The links between the nodes of the routes through the node: each route group of the answer
     * gives one link.
     */
    public List<NodeLink> getNodeLinks(Node2 node, CoordHolder bounds) {
        ArrayList<NodeLink> links = new ArrayList<>();
        if (this.disposed || node == null || isInitRouteStorageRunning()) return links;
        applyViewport(bounds, true);
        this.routeBuilder.setIncludeBranches(true);
        this.routeBuilder.addDriverPointer(node.getPointer());
        RouteResult info = getRouteResult(bounds);
        if (info == null) return links;
        // Groups without a route are skipped.
        for (RouteGroupData group : info.getRouteGroupsList()) {
            if (group.hasRoute()) links.add(new NodeLink(NodeLinkData.newBuilder().setGeometry(group.getRoute()).build()));
        }
        return links;
    }

    /** Whether routes of the tiles with the given ids, or of every tile for null ids, are highlighted. */
    public boolean hasHighlights(CoordHolder bounds, ArrayList<Integer> tileIds) {
        if (isRouteUnavailable()) return false;
        // Null tileIds is passed as pointer 0.
        IntList ids = tileIds != null ? new IntList(tileIds) : null;
        return fedi.RouteApi_hasHighlights(this.handle, ids != null ? ids.getPointer() : 0L);
    }

    /** Whether the tile belongs to the device the route model has loaded. */
    public boolean isInFed(Tile tile) {
        // False for a null tile and while routing is unavailable.
        return !isRouteUnavailable() && tile != null && fedi.RouteApi_isTileInFed(this.handle, tile.getPointer());
    }

    // Return the first net routed through a device node
    public NetProxy getFirstNetOfNode(Node2 node) {
        if (isRouteUnavailable()) return null;
        long next = fedi.RouteApi_getFirstNetOfNode(this.handle, node.getPointer());
        // A zero pointer means no net is routed through the node.
        return next == 0L ? null : new NetProxy(next);
    }

    public final RouteResult computeRouteOfNets(Collection<Net> nets, Collection<Integer> indices, CoordHolder bounds) {
        if (disposed) return null;
        applyViewport(bounds, true);
        // Abstract-only request for the nets, limited to the given tiles when indices is non-null.
        this.routeBuilder.setOnlyAbstract(true);
        this.routeBuilder.addAllNetPointers(DelayedDeleter.toPointers(nets));
        if (indices != null) this.routeBuilder.addAllTileIndices(indices);
        return getRouteResult(bounds);
    }

    public final RouteResult computeRouteOfTileIds(List<Integer> ids, CoordHolder bounds, boolean forceRefresh) {
        if (disposed) return null;
        applyViewport(bounds, true);
        // forceRefresh is part of the serialized request. It therefore bypasses the cache only
        // when the previous request did not carry the same value.
        this.routeBuilder.setForceRefresh(forceRefresh);
        this.routeBuilder.setOnlyAbstract(true);
        // The limit is Hierarchy.getMaxCount(); empty or null ids add no tile filter.
        this.routeBuilder.setLimit(Hierarchy.getMaxCount());
        if (!CollectionUtils.isEmpty(ids)) this.routeBuilder.addAllTileIndices(ids);
        return getRouteResult(bounds);
    }

    public Triple<Tile,List<Integer>,List<Integer>> getHBMParams() {
        IntList blocks = new IntList();
        IntList channels = new IntList();
        long tile = fedi.RouteApi_getHBMParams(this.handle, blocks.getPointer(), channels.getPointer());
        // Blocks and channels are filled even when no tile comes back. A zero tile with blocks
        // gives a triple with a null tile; a zero tile without blocks gives null.
        if (tile == 0L) {
            if (blocks.size() > 0) return new Triple<>(null, blocks.getIntegers(), channels.getIntegers());
            return null;
        }
        return new Triple<>(new Tile(tile), blocks.getIntegers(), channels.getIntegers());
    }

    public boolean isActiveHBMBlock(int block) {
        return fedi.RouteApi_isActiveHBMBlock(this.handle, block);
    }

    // Negative delays are shown as approximate values
    public String getNetLoadDelayText(Net net, InstTerm pin) {
        if (isRouteUnavailable()) return null;
        long delay = getNetLoadDelay(net, pin);
        // A delay of -42 is shown as "~42". getNetLoadDelay gives 0 when no delay is available, so
        // a mediator that is not ready shows "0".
        if (delay < 0L) return "~" + Math.abs(delay);
        return Long.toString(delay);
    }

    public ArrayList<String> getNetLoadDelayTexts(Net net, Collection<InstTerm> pins) {
        if (isRouteUnavailable()) return new ArrayList<>();
        ArrayList<Long> delays;
        // Without a net, each pin is looked up on its own net. With a net, all pins go to the
        // engine in one call.
        if (net == null) {
            delays = getLoadDelaysOfPins(pins);
        } else {
            delays = getLoadDelays(net, pins);
        }
        // No delays, as when the mediator is not ready, give an empty list rather than one entry
        // per pin.
        if (delays.isEmpty()) return new ArrayList<>();
        ArrayList<String> texts = new ArrayList<>(delays.size());
        for (Long value : delays) {
            long delay = value;
            // -1 marks a pin without a net
            if (delay == -1L) {
                texts.add("");
                continue;
            }
            // Other negatives keep the approximate form and non-negatives print as they are, so
            // delays 12, -1 and -7 give "12", "" and "~7".
            if (delay < 0L) {
                texts.add("~" + Math.abs(delay));
                continue;
            }
            texts.add(Long.toString(delay));
        }
        return texts;
    }

    public String getNetRawRoutingStateName(Net net) {
        if (isRouteUnavailable()) return null;
        // Returned unformatted, unlike getNetRoutingStateText.
        return fedi.RouteApi_getNetRawRoutingStateName(this.handle, net.getPointer());
    }

    public String getNetProxyRawRoutingStateText(NetProxy proxy) {
        if (isRouteUnavailable()) return null;
        // Uses the same native call as getNetProxyRoutingStateText and returns its text without
        // formatting.
        return fedi.RouteApi_getNetProxyRoutingStateText(this.handle, proxy.getPointer());
    }

    public String getNetRoutingStateText(Net net) {
        if (isRouteUnavailable()) return null;
        // The engine text is reworded for display by formatRoutingState.
        return formatRoutingState(fedi.RouteApi_getNetRoutingStateText(this.handle, net.getPointer()));
    }

    public String getNetProxyRoutingStateText(NetProxy proxy) {
        if (isRouteUnavailable()) return null;
        return formatRoutingState(fedi.RouteApi_getNetProxyRoutingStateText(this.handle, proxy.getPointer()));
    }

    public String getNodeNames(ArrayList<Node2> nodes) {
        StringBuilder builder = new StringBuilder(50);
        // Names are joined with ", " and no trailing separator: A, B, C gives "A, B, C", and an
        // empty list gives "".
        for (int i = 0; i < nodes.size(); i++) {
            builder.append(nodes.get(i).getName());
            if (i + 1 < nodes.size()) builder.append(", ");
        }
        return builder.toString();
    }

    /**
     * These counters go straight to the engine, without the availability check that the per-net
     * queries use.
     */
    public long getNumAbstractPartialFlylines() { return fedi.RouteApi_getNumAbstractPartialFlylines(this.handle); }

    public long getNumAbstractUnroutedFlylines() { return fedi.RouteApi_getNumAbstractUnroutedFlylines(this.handle); }

    public long getNumAnyInternalNets() { return fedi.RouteApi_getNumAnyInternalNets(this.handle); }

    public long getNumAnyPartialNets() { return fedi.RouteApi_getNumAnyPartialNets(this.handle); }

    public long getNumFullyRoutedLayerNets() { return fedi.RouteApi_getNumFullyRoutedLayerNets(this.handle); }

    public long getNumFullyRoutedNets() { return fedi.RouteApi_getNumFullyRoutedNets(this.handle); }

    /**
     * Both load counts are 0 while routing is unavailable, since the term lists are empty then.
     */
    public int getNumLoads(Net net) { return getLoadInstTerms(net).size(); }

    public int getNumProxyLoads(NetProxy proxy) { return getProxyLoadInstTerms(proxy).size(); }

    public long getNumNets() { return fedi.RouteApi_getNumNets(this.handle); }

    public long getNumPartialConflictsNets() { return fedi.RouteApi_getNumPartialConflictsNets(this.handle); }

    public long getNumPartialFlylines() { return fedi.RouteApi_getNumPartialFlylines(this.handle); }

    public long getNumPartiallyRoutedLayerNets() { return fedi.RouteApi_getNumPartiallyRoutedLayerNets(this.handle); }

    /**
     * Sums of two engine counters: partial nets plus unplaced-pin nets, and below, fully routed
     * nets plus routed port nets.
     */
    public long getNumPartialAndUnplacedNets() { return getNumAnyPartialNets() + getNumUnplacedPinNets(); }

    public long getNumRoutedNets() { return getNumFullyRoutedNets() + getNumRoutedPortNets(); }

    public long getNumRoutedPortNets() { return fedi.RouteApi_getNumRoutedPortNets(this.handle); }

    public long getNumSpecialNets() { return fedi.RouteApi_getNumSpecialNets(this.handle); }

    public int getNumTilesOfNet(Net net, boolean includeImplicitFanout) {
        if (isRouteUnavailable()) return 0;
        return fedi.RouteApi_getNumTilesOfNet(this.handle, net.getPointer(), includeImplicitFanout);
    }

    public long getNumUnplacedPinNets() { return fedi.RouteApi_getNumUnplacedPinNets(this.handle); }

    public long getNumUnroutedFlylines() { return fedi.RouteApi_getNumUnroutedFlylines(this.handle); }

    public long getNumUnroutedLayerNets() { return fedi.RouteApi_getNumUnroutedLayerNets(this.handle); }

    public long getNumUnroutedNets() { return fedi.RouteApi_getNumUnroutedNets(this.handle); }

    public String getPhysicalCellName(Bel bel) {
        // The native call named hasPhysicalCell returns the cell name; hasPhysicalCell below turns
        // a non-empty name into true.
        return fedi.RouteApi_hasPhysicalCell(this.handle, bel.getPointer());
    }

    public Pair2<Integer,Integer> getPullType(Terminal terminal) {
        IntList values = new IntList();
        fedi.RouteApi_getPullType(this.handle, terminal.getPointer(), values.getPointer());
        List<Integer> list = values.getIntegers();
        // Accepted only when the first value is non-zero and the second is not -1. Values 2, 1
        // give the pair (2, 1), while 0, 1 or 2, -1 give null.
        if (!CollectionUtils.isEmpty(list) && list.get(0).intValue() != 0 && list.get(1).intValue() != -1) {
            return new Pair2<>(list.get(0), list.get(1));
        }
        return null;
    }

    public final RouteResult computeRouteData(CoordHolder bounds, boolean fullDetail) {
        if (disposed) return null;
        // The builder takes its include flags, flyline choice and pending requests from the
        // display settings in bounds.
        applyDisplayOptions(bounds, fullDetail);
        return getRouteResult(bounds);
    }

    public final RouteResult computeRouteOfProxies(Collection<NetProxy> proxies, boolean selectedOnly, CoordHolder bounds) {
        if (disposed) return null;
        // Nodes, wires, stubs and arcs are on and full detail is off, at the scale and level of
        // bounds. No view or clip bounds are added on this path.
        prepareBuilder(true, true, true, false, bounds.scale, bounds.level);
        this.routeBuilder.setSelectedOnly(selectedOnly);
        this.routeBuilder.addAllProxyPointers(DelayedDeleter.toPointers(proxies));
        return getRouteResult(bounds);
    }

    public final RouteResult computeRouteOfProxiesInTiles(Collection<NetProxy> proxies, Collection<Integer> indices,
            CoordHolder bounds) {
        if (disposed) return null;
        prepareBuilder(true, true, true, false, bounds.scale, bounds.level);
        this.routeBuilder.addAllProxyPointers(DelayedDeleter.toPointers(proxies));
        this.routeBuilder.addAllTileIndices(indices);
        return getRouteResult(bounds);
    }

    public final RouteResult computeRouteOfNets(Collection<Net> nets, boolean selectedOnly, CoordHolder bounds) {
        if (disposed) return null;
        prepareBuilder(true, true, true, false, bounds.scale, bounds.level);
        this.routeBuilder.setSelectedOnly(selectedOnly);
        this.routeBuilder.addAllNetPointers(DelayedDeleter.toPointers(nets));
        return getRouteResult(bounds);
    }

    public final RouteResult computeRouteOfNetsInTiles(Collection<Net> nets, Collection<Integer> indices, CoordHolder bounds) {
        if (disposed) return null;
        prepareBuilder(true, true, true, false, bounds.scale, bounds.level);
        this.routeBuilder.addAllNetPointers(DelayedDeleter.toPointers(nets));
        this.routeBuilder.addAllTileIndices(indices);
        return getRouteResult(bounds);
    }

    public final RouteResult computeRouteOfSegments(Collection<NetSegment> segments, boolean selectedOnly, CoordHolder bounds) {
        if (disposed) return null;
        prepareBuilder(true, true, true, false, bounds.scale, bounds.level);
        this.routeBuilder.setSelectedOnly(selectedOnly);
        ArrayList<RouteSpec> specs = new ArrayList<>(segments.size());
        for (NetSegment segment : segments) {
            // Each segment becomes one spec holding the owner, then start, the net when present,
            // and end. A spec therefore holds two or three pointers, in that order.
            RouteSpec.Builder spec = RouteSpec.newBuilder();
            spec.setOwnerPointer(segment.getOwner().getPointer());
            spec.addPointer(segment.getStart().getPointer());
            if (segment.getNet() != null) spec.addPointer(segment.getNet().getPointer());
            spec.addPointer(segment.getEnd().getPointer());
            specs.add(spec.build());
        }
        this.routeBuilder.addAllSegments(specs);
        return getRouteResult(bounds);
    }

    public final RouteResult computeRouteOfSegmentsInTiles(Collection<NetSegment> segments, Collection<Integer> indices,
            CoordHolder bounds) {
        if (disposed) return null;
        prepareBuilder(true, true, true, false, bounds.scale, bounds.level);
        ArrayList<RouteSpec> specs = new ArrayList<>(segments.size());
        for (NetSegment segment : segments) {
            RouteSpec.Builder spec = RouteSpec.newBuilder();
            spec.setOwnerPointer(segment.getOwner().getPointer());
            spec.addPointer(segment.getStart().getPointer());
            if (segment.getNet() != null) spec.addPointer(segment.getNet().getPointer());
            spec.addPointer(segment.getEnd().getPointer());
            specs.add(spec.build());
        }
        this.routeBuilder.addAllSegments(specs);
        this.routeBuilder.addAllTileIndices(indices);
        return getRouteResult(bounds);
    }

    public final RouteResult computeRouteOfTimingPaths(Collection<TimingPath> paths, boolean selectedOnly, CoordHolder bounds) {
        if (disposed) return null;
        prepareBuilder(true, true, true, false, bounds.scale, bounds.level);
        this.routeBuilder.setSelectedOnly(selectedOnly);
        this.routeBuilder.addAllTimingPathPointers(DelayedDeleter.toPointers(paths));
        // Whether the paths are marked is decided by the first path alone.
        if (paths.size() > 0 && paths.iterator().next().isFlagged()) this.routeBuilder.setMarkedPaths(true);
        return getRouteResult(bounds);
    }

    public final RouteResult computeRouteOfTimingPathsInTiles(Collection<TimingPath> paths, Collection<Integer> indices,
            CoordHolder bounds) {
        if (disposed) return null;
        prepareBuilder(true, true, true, false, bounds.scale, bounds.level);
        this.routeBuilder.addAllTimingPathPointers(DelayedDeleter.toPointers(paths));
        this.routeBuilder.addAllTileIndices(indices);
        if (paths.size() > 0 && paths.iterator().next().isFlagged()) this.routeBuilder.setMarkedPaths(true);
        return getRouteResult(bounds);
    }

    public final RouteResult computeRouteOfSite(Site site, CoordHolder bounds, boolean fullDetail) {
        if (disposed) return null;
        applyDisplayOptions(bounds, fullDetail);
        // The site is sent as a one-element site list.
        this.routeBuilder.addAllSitePointers(Arrays.asList(site.getPointer()));
        return getRouteResult(bounds);
    }

    public final RouteResult computeRouteOfTiles(Collection<Integer> tiles, CoordHolder bounds) {
        if (disposed) return null;
        // This two-argument form uses reduced detail and does not set the skip-detail flag.
        applyDisplayOptions(bounds, false);
        if (!CollectionUtils.isEmpty(tiles)) this.routeBuilder.addAllTileIndices(tiles);
        return getRouteResult(bounds);
    }

    public final RouteResult computeRouteOfTiles(Collection<Integer> tiles, CoordHolder bounds, boolean fullDetail) {
        if (disposed) return null;
        applyDisplayOptions(bounds, fullDetail);
        if (!CollectionUtils.isEmpty(tiles)) this.routeBuilder.addAllTileIndices(tiles);
        // Without full detail, the request also asks the engine to skip detail.
        if (!fullDetail) this.routeBuilder.setSkipDetail(true);
        long t0 = Clock.now();
        // The hang monitor is marked busy around the native query, and a call whose elapsed time
        // passes 5000 is logged with the tile count.
        HangMonitorQueue.markBusy(true);
        RouteResult result = getRouteResult(bounds);
        long elapsed = Clock.now() - t0;
        if (elapsed > 5000L) AppEnvironment.log("RouteData for " + tiles.size() + " tiles takes " + elapsed + " ms");
        HangMonitorQueue.markBusy(false);
        return result;
    }

    public final RouteResult computeRouteOfRegion(Pair2<Pair2<Integer,Integer>,Pair2<Integer,Integer>> region,
            CoordHolder bounds, boolean fullDetail) {
        if (disposed) return null;
        applyDisplayOptions(bounds, fullDetail);
        RouteWindow.Builder window = RouteWindow.newBuilder();
        // The region's first pair is (x1, y1) and its second (x2, y2), so ((0, 0), (40, 20))
        // becomes a window from 0, 0 to 40, 20.
        window.setX1(region.getFirst().getFirst().intValue());
        window.setY1(region.getFirst().getSecond().intValue());
        window.setX2(region.getSecond().getFirst().intValue());
        window.setY2(region.getSecond().getSecond().intValue());
        this.routeBuilder.setWindow(window);
        return getRouteResult(bounds);
    }

    /**
     * The route model of the tiles with the given ids, as the device views draw it; null ids mean
     * every tile. Null when no route data came back.
     */
    public final ui.data.fed.route.model.RouteResult buildRouteResult(List<Integer> ids, CoordHolder bounds, boolean fullDetail) {
        // Null ids become an empty list, which adds no tile filter in computeRouteOfTiles; a null
        // answer stays null through toModel.
        return toModel(computeRouteOfTiles(ids != null ? ids : new ArrayList<Integer>(), bounds, fullDetail));
    }

    public final ui.data.fed.route.model.RouteResult getRouteData(ArrayList<Integer> ids, CoordHolder bounds, boolean fullDetail) {
        // Same answer as buildRouteResult.
        return buildRouteResult(ids, bounds, fullDetail);
    }

    public final ui.data.fed.route.model.RouteResult getRouteDataForNets(Collection<? extends Net> nets, boolean selectedOnly, CoordHolder bounds) {
        // The nets are copied into a new list to fit the parameter type of computeRouteOfNets.
        return toModel(computeRouteOfNets(new ArrayList<Net>(nets), selectedOnly, bounds));
    }

    public final ui.data.fed.route.model.RouteResult getRouteDataForNetsFiltered(Collection<? extends Net> nets, Collection<Integer> ids,
            CoordHolder bounds) {
        // Without tile ids the routes of the nets in every tile are given.
        if (ids == null) return getRouteDataForNets(nets, false, bounds);
        return toModel(computeRouteOfNetsInTiles(new ArrayList<Net>(nets), ids, bounds));
    }

    public final ui.data.fed.route.model.RouteResult getRouteDataForProxies(Collection<NetProxy> proxies, boolean selectedOnly,
            CoordHolder bounds) {
        return toModel(computeRouteOfProxies(proxies, selectedOnly, bounds));
    }

    public final ui.data.fed.route.model.RouteResult getRouteDataForProxiesFiltered(Collection<NetProxy> proxies,
            Collection<Integer> ids, CoordHolder bounds) {
        // Without ids, every tile is used and selection is not required.
        if (ids == null) return getRouteDataForProxies(proxies, false, bounds);
        return toModel(computeRouteOfProxiesInTiles(proxies, ids, bounds));
    }

    public final ui.data.fed.route.model.RouteResult getRouteDataForPaths(Collection<TimingPath> paths, boolean selectedOnly,
            CoordHolder bounds) {
        return toModel(computeRouteOfTimingPaths(paths, selectedOnly, bounds));
    }

    public final ui.data.fed.route.model.RouteResult getRouteDataForPathsFiltered(Collection<TimingPath> paths,
            Collection<Integer> ids, CoordHolder bounds) {
        return toModel(computeRouteOfTimingPathsInTiles(paths, ids, bounds));
    }

    /**
     * The routes of the net segments of timing paths as the views show them.
     */
    public final ui.data.fed.route.model.RouteResult getRouteDataForFloorplans(Collection<? extends NetSegment> segments, boolean selectedOnly,
            CoordHolder bounds) {
        // The segments are copied into a list of NetSegment for computeRouteOfSegments.
        return toModel(computeRouteOfSegments(new ArrayList<NetSegment>(segments), selectedOnly, bounds));
    }

    public final ui.data.fed.route.model.RouteResult getRouteDataForFloorplansFiltered(Collection<? extends NetSegment> segments,
            Collection<Integer> ids, CoordHolder bounds) {
        return toModel(computeRouteOfSegmentsInTiles(new ArrayList<NetSegment>(segments), ids, bounds));
    }

    /**
     * The route groups of one tile: each is a route with the wires of the tile it covers.
     */
    public List<RouteGroup> getRouteGroups(int tileTag, CoordHolder bounds) {
        // Reduced detail for the single tile; a null model gives an empty list.
        ui.data.fed.route.model.RouteResult result = buildRouteResult(Arrays.asList(tileTag), bounds, false);
        return result != null ? result.getRouteGroups() : new ArrayList<RouteGroup>();
    }

    /**
     * The local wires of the given tiles, one per feature route.
     */
    public List<Flow> getLocalWires(ArrayList<Integer> tileIds, CoordHolder bounds) {
        ui.data.fed.route.model.RouteResult result = buildRouteResult(tileIds, bounds, false);
        ArrayList<Flow> wires = new ArrayList<>();
        if (result == null) return wires;
        // Each feature route becomes one Flow.
        for (RouteFeatureEntry entry : result.getFeatureRoutes()) wires.add(new Flow(entry.getRoute()));
        return wires;
    }

    /**
     * The feedthrough wires crossing the given tiles, one per route group.
     */
    public List<ui.data.fed.routes.wires.Net> getFeedthruWires(ArrayList<Integer> tileIds, CoordHolder bounds) {
        ArrayList<ui.data.fed.routes.wires.Net> wires = new ArrayList<>();
        // Returns an empty list without a route query when no feedthru data is loaded or while
        // storage initializes.
        if (!hasFeedthruData()) return wires;
        ui.data.fed.route.model.RouteResult result = buildRouteResult(tileIds, bounds, false);
        if (result == null) return wires;
        for (RouteGroup group : result.getRouteGroups()) wires.add(new ui.data.fed.routes.wires.Net(group.getRoute()));
        return wires;
    }

    /**
     * The points of the delay path through the given cells, in device coordinates. A null filter
     * leaves every tile in.
     */
    public PathGeometry buildDelayPath(List<CellInstance> cells, DelayOptions delays, boolean endDelays, ArrayList<Integer> filter,
            CoordHolder bounds) {
        PathGeometry path = new PathGeometry();
        // No cells, or routing unavailable, give an empty path. A null filter is passed as pointer
        // 0, and the max-delay and net-delay choices come from DelayOptions.
        if (isRouteUnavailable() || cells.isEmpty()) return path;
        IntList coords = new IntList();
        fedi.RouteApi_buildDelayPath(this.handle, new IdList(DelayedDeleter.toPointers(cells)).getPointer(), delays.isMaxDelays(),
          delays.isNetDelays(), endDelays, filter != null ? new IntList(filter).getPointer() : 0L, bounds.scale, bounds.level,
          coords.getPointer());
        List<Integer> values = coords.getIntegers();
        // The engine answers a flat list of x, y pairs. The values 10, 20, 30, 40, 50 give the
        // points (10, 20) and (30, 40), and a trailing odd value is ignored.
        for (int i = 0; i + 1 < values.size(); i += 2) path.addPoint(new Point(values.get(i), values.get(i + 1)));
        return path;
    }

    /**
     * The neighbours of a route piece as the route editor offers them. The engine answers one
     * list, and all of it is taken as the primary neighbours; the flag tells whether the search
     * stopped before it found them all.
     */
    public Pair2<NeighborSet,Boolean> buildNeighbors(PhysSpec dir, int hops, int maxNeighbors, boolean allowOverlap,
            InstTerm loadInstTerm, String nodeFilter, ArrayList<PhysSpec> candidates) {
        // hops, maxNeighbors and allowOverlap are passed by position as the routeFlags, present
        // and useNearby arguments of getNeighborRouteSolders.
        Pair2<SolderVectorList,Boolean> found = getNeighborRouteSolders(dir, hops, maxNeighbors, allowOverlap, loadInstTerm,
          nodeFilter, candidates);
        // A null answer, from a null dir, yields an empty set and false instead of null.
        if (found == null) return new Pair2<>(new NeighborSet(new ArrayList<RouteSegmentList>(), null, null), Boolean.FALSE);
        NeighborSet set = new NeighborSet(new ArrayList<RouteSegmentList>(), found.getFirst().toList(), null);
        // The list is taken out of the vectors before they are deleted, so these two steps must
        // keep this order.
        deleteRouteSolderVectors(found.getFirst());
        return new Pair2<>(set, found.getSecond());
    }

    /**
     * Drops the cached result when the engine reports that its route data changed.
     */
    public void refreshCache() {
        if (requiresUpdate()) clearRouteCache();
    }

    public boolean isValidLoc(Bel bel) {
        return fedi.RouteApi_isValidLoc(this.handle, bel.getPointer());
    }

    public String getLocName(Bel bel) {
        return fedi.RouteApi_getLocName(this.handle, bel.getPointer());
    }

    private static ui.data.fed.route.model.RouteResult toModel(RouteResult result) {
        // Wraps the protobuf answer in the view model and passes null through.
        return result != null ? new ui.data.fed.route.model.RouteResult(result) : null;
    }

    public TableConfig getRoutedSiteData(Site site) {
        if (AppEnvironment.isBatchMode()) return null;
        // Two-step transfer: the first call returns the length of the serialized table for the
        // site, and the second copies that many bytes into the buffer. Batch mode, or a length of
        // zero or less, gives null.
        int size = (int) fedi.RouteApi_getRoutedSiteDataSizeForSite(project.getRouteApi().getPointer(), site.getPointer());
        if (size <= 0) return null;
        // The buffer is one byte longer than size, and only the first size bytes are parsed.
        byte[] data = new byte[size + 1];
        fedi.RouteApi_getTreeTableDataByteArray(getPointer(), data, size);
        try {
            TableConfig.Builder builder = TableConfig.newBuilder();
            // Tables over 100000 bytes are logged, and a buffer over 8000000 bytes gives null
            // instead of being parsed.
            if (size > 100000) {
                AppEnvironment.logDebug("RouteApi::getRoutedSiteDataByteArray length(bytes): " + size, false, AppEnvironment.getLogTarget());
                if (data.length > 8000000) return null;
            }
            // A parse failure is logged and gives null; a successful parse also replaces treeData.
            this.treeData = ((TableConfig.Builder) builder.mergeFrom(data, 0, size)).build();
            MemoryUtils.setHeavyOperation(false);
            return this.treeData;
        } catch (Exception e) {
            AppEnvironment.logException(e);
            return null;
        }
    }

    public Net.RoutingState getRoutingState(Net net) {
        // The checks run in a fixed order and the first true one wins. A net that is both unrouted
        // and has unplaced pins is NOT_ROUTED, and NOT_ROUTABLE comes only when no earlier check
        // holds. Each check repeats the availability test.
        if (isRouteUnavailable()) return Net.RoutingState.UNKNOWN_ROUTING;
        if (isUnroutedNet(net)) return Net.RoutingState.NOT_ROUTED;
        if (isFullyRoutedNet(net)) return Net.RoutingState.FULLY_ROUTED;
        if (isRoutedPortNet(net)) return Net.RoutingState.ROUTED_HIERPORT;
        if (isPartiallyRoutedNet(net)) return Net.RoutingState.PARTIALLY_ROUTED;
        if (isPartialAntennasNet(net)) return Net.RoutingState.PARTIAL_ANTENNAS;
        if (isPartialConflictsNet(net)) return Net.RoutingState.PARTIAL_CONFLICTS;
        if (isInternallyRoutedNet(net)) return Net.RoutingState.INTERNALLY_ROUTED;
        if (isInternalNoDriverNet(net)) return Net.RoutingState.INTERNAL_NODRIVER;
        if (isInternalNoLoadsNet(net)) return Net.RoutingState.INTERNAL_NOLOADS;
        if (netHasUnplacedPins(net)) return Net.RoutingState.NOT_ROUTABLE;
        return Net.RoutingState.UNKNOWN_ROUTING;
    }

    /** The routing state of a net as the text the tables and property pages show. */
    public String getRouteStatus(Net net) {
        return getRoutingState(net).toString();
    }

    public ArrayList<Boolean> getRouteStatus(ArrayList<InstTerm> pins) {
        if (isRouteUnavailable()) return new ArrayList<>();
        long t0 = Clock.now();
        RouteStatusList statusList = new RouteStatusList();
        // The pins go to the engine in one NetFilter, and the answer is one boolean per status
        // entry. The call is logged when it passes the 0.15 threshold.
        fedi.RouteApi_getRouteStatus(this.handle, new NetFilter(pins).getPointer(), statusList.getPointer());
        HeapAnalyzer.logElapsedIfOver("RouteApi::getRouteStatus", t0, 0.15f);
        return new ArrayList<>(statusList.getBooleans());
    }

    public TableConfig getRouteTreeData(Net net) {
        if (AppEnvironment.isBatchMode()) return null;
        // Same size-then-copy transfer and limits as getRoutedSiteData, for the route tree of a
        // net.
        int size = (int) fedi.RouteApi_getRouteTreeDataSizeForNet(project.getRouteApi().getPointer(), net.getPointer());
        if (size <= 0) return null;
        byte[] data = new byte[size + 1];
        fedi.RouteApi_getTreeTableDataByteArray(getPointer(), data, size);
        try {
            TableConfig.Builder builder = TableConfig.newBuilder();
            if (size > 100000) {
                AppEnvironment.logDebug("RouteApi::getRouteTreeDataByteArray length(bytes): " + size, false, AppEnvironment.getLogTarget());
                if (data.length > 8000000) return null;
            }
            this.treeData = ((TableConfig.Builder) builder.mergeFrom(data, 0, size)).build();
            MemoryUtils.setHeavyOperation(false);
            return this.treeData;
        } catch (Exception e) {
            AppEnvironment.logException(e);
            return null;
        }
    }

    public TableConfig getSpeedModelDataForLoadPin(InstTerm pin, Net net) {
        // Needs both pin and net and no batch mode; otherwise the result is null.
        if (!AppEnvironment.isBatchMode() && pin != null && net != null) {
            int size = (int) fedi.RouteApi_getSpeedModelDataSizeForLoadCellPin(project.getRouteApi().getPointer(), pin.getPointer(),
              net.getPointer());
            if (size <= 0) return null;
            byte[] data = new byte[size + 1];
            fedi.RouteApi_getTreeTableDataByteArray(getPointer(), data, size);
            try {
                TableConfig.Builder builder = TableConfig.newBuilder();
                if (size > 100000) {
                    AppEnvironment.logDebug("RouteApi::getSpeedModelDataByteArray length(bytes): " + size, false, AppEnvironment.getLogTarget());
                    if (data.length > 8000000) return null;
                }
                this.treeData = ((TableConfig.Builder) builder.mergeFrom(data, 0, size)).build();
                MemoryUtils.setHeavyOperation(false);
                return this.treeData;
            } catch (Exception e) {
                AppEnvironment.logException(e);
                return null;
            }
        }
        return null;
    }

    public TableConfig getSpeedModelDataForNet(Net net) {
        if (AppEnvironment.isBatchMode()) return null;
        // Same transfer, for the speed model of a whole net.
        int size = (int) fedi.RouteApi_getSpeedModelDataSizeForNet(project.getRouteApi().getPointer(), net.getPointer());
        if (size <= 0) return null;
        byte[] data = new byte[size + 1];
        fedi.RouteApi_getTreeTableDataByteArray(getPointer(), data, size);
        try {
            TableConfig.Builder builder = TableConfig.newBuilder();
            if (size > 100000) {
                AppEnvironment.logDebug("RouteApi::getSpeedModelDataByteArray length(bytes): " + size, false, AppEnvironment.getLogTarget());
                if (data.length > 8000000) return null;
            }
            this.treeData = ((TableConfig.Builder) builder.mergeFrom(data, 0, size)).build();
            MemoryUtils.setHeavyOperation(false);
            return this.treeData;
        } catch (Exception e) {
            AppEnvironment.logException(e);
            return null;
        }
    }

    public TableConfig getSpeedModelDataForNetSegment(NetSegment segment) {
        if (AppEnvironment.isBatchMode()) return null;
        // A segment without a net sends pointer 0 alongside its start and end nodes.
        int size = (int) fedi.RouteApi_getSpeedModelDataSizeForNetSegment(project.getRouteApi().getPointer(),
          segment.getStartNode().getPointer(), segment.getEndNode().getPointer(),
          segment.getNet() != null ? segment.getNet().getPointer() : 0L);
        if (size <= 0) return null;
        byte[] data = new byte[size + 1];
        fedi.RouteApi_getTreeTableDataByteArray(getPointer(), data, size);
        try {
            TableConfig.Builder builder = TableConfig.newBuilder();
            if (size > 100000) {
                AppEnvironment.logDebug("RouteApi::getSpeedModelDataByteArray length(bytes): " + size, false, AppEnvironment.getLogTarget());
                if (data.length > 8000000) return null;
            }
            this.treeData = ((TableConfig.Builder) builder.mergeFrom(data, 0, size)).build();
            MemoryUtils.setHeavyOperation(false);
            return this.treeData;
        } catch (Exception e) {
            AppEnvironment.logException(e);
            return null;
        }
    }

    public TableConfig getSpeedModelDataForNode(Node2 node) {
        // A null node gives null before the engine is asked.
        if (node == null) return null;
        if (AppEnvironment.isBatchMode()) return null;
        int size = (int) fedi.RouteApi_getSpeedModelDataSizeForNode(project.getRouteApi().getPointer(), node.getPointer());
        if (size <= 0) return null;
        byte[] data = new byte[size + 1];
        fedi.RouteApi_getTreeTableDataByteArray(getPointer(), data, size);
        try {
            TableConfig.Builder builder = TableConfig.newBuilder();
            if (size > 100000) {
                AppEnvironment.logDebug("RouteApi::getSpeedModelDataByteArray length(bytes): " + size, false, AppEnvironment.getLogTarget());
                if (data.length > 8000000) return null;
            }
            this.treeData = ((TableConfig.Builder) builder.mergeFrom(data, 0, size)).build();
            MemoryUtils.setHeavyOperation(false);
            return this.treeData;
        } catch (Exception e) {
            AppEnvironment.logException(e);
            return null;
        }
    }

    public TableConfig getSpeedModelDataForPip(PinInstance pip) {
        if (AppEnvironment.isBatchMode()) return null;
        // Same transfer, for the speed model of one pip.
        int size = (int) fedi.RouteApi_getSpeedModelDataSizeForPip(project.getRouteApi().getPointer(), pip.getPointer());
        if (size <= 0) return null;
        byte[] data = new byte[size + 1];
        fedi.RouteApi_getTreeTableDataByteArray(getPointer(), data, size);
        try {
            TableConfig.Builder builder = TableConfig.newBuilder();
            if (size > 100000) {
                AppEnvironment.logDebug("RouteApi::getSpeedModelDataByteArray length(bytes): " + size, false, AppEnvironment.getLogTarget());
                if (data.length > 8000000) return null;
            }
            this.treeData = ((TableConfig.Builder) builder.mergeFrom(data, 0, size)).build();
            MemoryUtils.setHeavyOperation(false);
            return this.treeData;
        } catch (Exception e) {
            AppEnvironment.logException(e);
            return null;
        }
    }

    public Tile getTileFromTag(int tag) {
        long tile = fedi.RouteApi_getTileFromTag(this.handle, tag);
        // A zero pointer means no tile has the tag.
        return tile != 0L ? new Tile(tile) : null;
    }

    public TableConfig getTimingArcDataForCell(CellInstance cell) {
        if (AppEnvironment.isBatchMode()) return null;
        // Cells that are not primitive and have children give null without asking the engine.
        if (!cell.isPrimitive() && cell.getChildCount() > 0) return null;
        int size = (int) fedi.RouteApi_getTimingArcDataSizeForCell(project.getRouteApi().getPointer(), cell.getPointer());
        if (size <= 0) return null;
        byte[] data = new byte[size + 1];
        fedi.RouteApi_getTreeTableDataByteArray(getPointer(), data, size);
        try {
            TableConfig.Builder builder = TableConfig.newBuilder();
            if (size > 100000) {
                AppEnvironment.logDebug("RouteApi::getTreeTableDataByteArray length(bytes): " + size, false, AppEnvironment.getLogTarget());
                if (data.length > 8000000) return null;
            }
            this.treeData = ((TableConfig.Builder) builder.mergeFrom(data, 0, size)).build();
            MemoryUtils.setHeavyOperation(false);
            return this.treeData;
        } catch (Exception e) {
            AppEnvironment.logException(e);
            return null;
        }
    }

    public TableConfig getTimingArcDataForCellPin(InstTerm pin) {
        if (AppEnvironment.isBatchMode()) return null;
        // Same transfer, for the timing arcs of one cell pin.
        int size = (int) fedi.RouteApi_getTimingArcDataSizeForCellPin(project.getRouteApi().getPointer(), pin.getPointer());
        if (size <= 0) return null;
        byte[] data = new byte[size + 1];
        fedi.RouteApi_getTreeTableDataByteArray(getPointer(), data, size);
        try {
            TableConfig.Builder builder = TableConfig.newBuilder();
            if (size > 100000) {
                AppEnvironment.logDebug("RouteApi::getTreeTableDataByteArray length(bytes): " + size, false, AppEnvironment.getLogTarget());
                if (data.length > 8000000) return null;
            }
            this.treeData = ((TableConfig.Builder) builder.mergeFrom(data, 0, size)).build();
            MemoryUtils.setHeavyOperation(false);
            return this.treeData;
        } catch (Exception e) {
            AppEnvironment.logException(e);
            return null;
        }
    }

    public TableConfig getTimingArcDataForPlaceLoc(Bel bel) {
        if (AppEnvironment.isBatchMode()) return null;
        // Same transfer, for the timing arcs of a placement location.
        int size = (int) fedi.RouteApi_getTimingArcDataSizeForPlaceLoc(project.getRouteApi().getPointer(), bel.getPointer());
        if (size <= 0) return null;
        byte[] data = new byte[size + 1];
        fedi.RouteApi_getTreeTableDataByteArray(getPointer(), data, size);
        try {
            TableConfig.Builder builder = TableConfig.newBuilder();
            if (size > 100000) {
                AppEnvironment.logDebug("RouteApi::getTreeTableDataByteArray length(bytes): " + size, false, AppEnvironment.getLogTarget());
                if (data.length > 8000000) return null;
            }
            this.treeData = ((TableConfig.Builder) builder.mergeFrom(data, 0, size)).build();
            MemoryUtils.setHeavyOperation(false);
            return this.treeData;
        } catch (Exception e) {
            AppEnvironment.logException(e);
            return null;
        }
    }

    public TableConfig getTimingArcDataForPlaceLocPin(BelPin belPin) {
        if (AppEnvironment.isBatchMode()) return null;
        // Same transfer, for the timing arcs of one location pin.
        int size = (int) fedi.RouteApi_getTimingArcDataSizeForPlaceLocPin(project.getRouteApi().getPointer(), belPin.getPointer());
        if (size <= 0) return null;
        byte[] data = new byte[size + 1];
        fedi.RouteApi_getTreeTableDataByteArray(getPointer(), data, size);
        try {
            TableConfig.Builder builder = TableConfig.newBuilder();
            if (size > 100000) {
                AppEnvironment.logDebug("RouteApi::getTreeTableDataByteArray length(bytes): " + size, false, AppEnvironment.getLogTarget());
                if (data.length > 8000000) return null;
            }
            this.treeData = ((TableConfig.Builder) builder.mergeFrom(data, 0, size)).build();
            MemoryUtils.setHeavyOperation(false);
            return this.treeData;
        } catch (Exception e) {
            AppEnvironment.logException(e);
            return null;
        }
    }

    public long getTotalRouteResourceCount(int x1, int y1, int x2, int y2) {
        // Zero while routing is unavailable.
        if (isRouteUnavailable()) return 0L;
        return fedi.RouteApi_getTotalRouteResourceCount(this.handle, x1, y1, x2, y2);
    }

    public long getTotalRouteResourceCount(Pair2<Pair2<Integer,Integer>,Pair2<Integer,Integer>> region) {
        // The region corners are unpacked as x1, y1, x2, y2.
        return getTotalRouteResourceCount(region.getFirst().getFirst().intValue(), region.getFirst().getSecond().intValue(),
          region.getSecond().getFirst().intValue(), region.getSecond().getSecond().intValue());
    }

    /**
     * The has-counter checks are true when the matching engine count is above zero.
     */
    public boolean hasAnyPartialNets() { return getNumAnyPartialNets() > 0L; }

    public boolean hasPartialConflictsNets() { return getNumPartialConflictsNets() > 0L; }

    public boolean hasConflicts(Node2 node) {
        return !isRouteUnavailable() && fedi.RouteApi_hasConflicts(this.handle, node.getPointer());
    }

    public boolean hasConnboxOfNode(Node2 node) {
        return !isInitRouteStorageRunning() && fedi.RouteApi_hasConnboxOfNode(this.handle, node.getPointer());
    }

    public boolean hasConnboxOfTile(Tile tile) {
        return !isInitRouteStorageRunning() && fedi.RouteApi_hasConnboxOfTile(this.handle, tile.getPointer());
    }

    public boolean hasFeedthruData() {
        return !isInitRouteStorageRunning() && fedi.RouteApi_hasFeedthruData(this.handle);
    }

    public boolean hasFeedthruWiresOfNode(Node2 node) {
        return !isInitRouteStorageRunning() && node != null && fedi.RouteApi_hasFeedthruWiresOfNode(this.handle, node.getPointer());
    }

    public boolean hasFeedthruWiresOfTile(Rectangle bounds) {
        // Same rectangle order as findFeedthruWire.
        return !isInitRouteStorageRunning() && fedi.RouteApi_hasFeedthruWiresOfTile(this.handle, bounds.x, bounds.x + bounds.width,
          bounds.y + bounds.height, bounds.y);
    }

    public boolean hasFullyRoutedLayerNets() { return getNumFullyRoutedLayerNets() > 0L; }

    public boolean hasFullyRoutedNets() { return getNumFullyRoutedNets() > 0L; }

    public synchronized boolean isDelayMediatorInitialized() {
        // Synchronized together with isDelayMediatorReady, because initialized is written on the
        // mediator worker thread.
        return initialized;
    }

    public synchronized boolean isDelayMediatorReady() {
        // Ready means initialized, with neither the mediator worker nor the timing worker pending.
        return isDelayMediatorInitialized() && initDelayMediator == null && timingInitWorker == null;
    }

    public boolean hasInterChipJumpersOfNode(Node2 node) {
        return !isInitRouteStorageRunning() && node != null && fedi.RouteApi_hasInterChipJumpersOfNode(this.handle, node.getPointer());
    }

    public boolean hasInterChipJumpersOfTile(Tile tile) {
        return !isInitRouteStorageRunning() && tile != null && fedi.RouteApi_hasInterChipJumpersOfTile(this.handle, tile.getPointer());
    }

    public boolean hasInterChipJumpersOfWireInstance(ui.data.device.node.Net wire) {
        return !isInitRouteStorageRunning() && wire != null
          && fedi.RouteApi_hasInterChipJumpersOfWireInstance(this.handle, wire.getPointer());
    }

    public boolean hasInverter(Bel bel) {
        return fedi.RouteApi_hasInverter(this.handle, bel.getPointer());
    }

    public boolean hasPartiallyRoutedLayerNets() { return getNumPartiallyRoutedLayerNets() > 0L; }

    public boolean hasPlacedDriverAndLoad(Net net) {
        return !isRouteUnavailable() && fedi.RouteApi_hasPlacedDriverAndLoad(this.handle, net.getPointer());
    }

    public boolean hasRoutedNets() {
        return fedi.RouteApi_hasRoutedNets(this.handle);
    }

    public boolean hasRoutedPortNets() { return getNumRoutedPortNets() > 0L; }

    public boolean hasUnplacedPinNets() { return getNumUnplacedPinNets() > 0L; }

    public boolean hasUnroutedLayerNets() { return getNumUnroutedLayerNets() > 0L; }

    public boolean hasUnroutedNets() { return getNumUnroutedNets() > 0L; }

    public boolean hasValidRoutedSite(Site site) {
        return fedi.RouteApi_hasValidRoutedSite(this.handle, site.getPointer());
    }

    public void startDelayMediator(boolean reinitialize) {
        // Does nothing after disposal or when the project is disposed. Without reinitialize it
        // also returns when a mediator worker is pending or the mediator is already initialized,
        // so repeated calls start at most one build.
        if (!this.disposed && !project.isDisposed()) {
            if (!reinitialize && (this.initDelayMediator != null || isDelayMediatorInitialized())) return;
            // Reinitializing first stops the timing timer, joins the timing worker, tears down the
            // native mediator and joins any pending mediator worker, so no old worker runs beside
            // the new one. It returns without a new build while route storage initializes.
            if (reinitialize) {
                Technology.p("RouteApi::initDelayMeditor reinitialize");
                if (this.initTimingTimer != null) {
                    this.initTimingTimer.stop();
                    this.initTimingTimer = null;
                } //if
                if (this.timingInitWorker != null) {
                    this.timingInitWorker.joinThread();
                    this.timingInitWorker = null;
                } //if
                unInitDelayMediator();
                if (this.initDelayMediator != null) this.initDelayMediator.joinThread();
                if (isInitRouteStorageRunning()) return;
                this.initialized = false;
            }
            // The build starts only when the mediator is not initialized and no mediator worker is
            // pending.
            if (!isDelayMediatorInitialized() && this.initDelayMediator == null) {
                this.initDelayMediator = new BackgroundWorker("RouteApi Init Delay Mediator Thread") {
                    @Override public Object doInBackground() {
                        if (RouteApi.this.disposed) return null;
                        RouteApi.this.doInitDelayMediator();
                        return null;
                    }

                    @Override public void done() {
                        // done() acts only if this worker is still the current one, so a worker
                        // that was replaced or cleared elsewhere neither starts the timer nor
                        // clears the field. After a successful build that was not disposed, it
                        // starts the idle timer that later loads timing data.
                        if (RouteApi.this.initDelayMediator != null && RouteApi.this.initDelayMediator == this) {
                            if (RouteApi.this.initialized && !RouteApi.this.disposed) RouteApi.this.startInitTimingTimer();
                            RouteApi.this.initDelayMediator = null;
                            AppEnvironment.log("RouteApi: Init Delay Mediator Swing Worker Finished");
                        }
                    }
                };
                this.initDelayMediator.startWithPriority(1);
            }
        }
    }

    public boolean isAbstractRouteData(CoordHolder bounds, int layer) {
        // Passes the scale and the given layer; false while storage initializes.
        return !isInitRouteStorageRunning() && fedi.RouteApi_isAbstractRouteData(this.handle, bounds.scale, layer);
    }

    public boolean isAnyPartialNet(Net net) {
        return !isRouteUnavailable() && fedi.RouteApi_isAnyPartialNet(this.handle, net.getPointer());
    }

    public boolean isAnyPartialNetProxy(NetProxy proxy) {
        return !isRouteUnavailable() && fedi.RouteApi_isAnyPartialNetProxy(this.handle, proxy.getPointer());
    }

    public boolean isDisposed() {
        return this.disposed;
    }

    public boolean isDelayMediatorBuilt() {
        return !isInitRouteStorageRunning() && fedi.RouteApi_isDelayMediatorBuilt(this.handle);
    }

    public boolean isFullyRoutedNet(Net net) {
        return !isRouteUnavailable() && fedi.RouteApi_isFullyRoutedNet(this.handle, net.getPointer());
    }

    public boolean isFullyRoutedNetProxy(NetProxy proxy) {
        return !isRouteUnavailable() && fedi.RouteApi_isFullyRoutedNetProxy(this.handle, proxy.getPointer());
    }

    public boolean isInitRouteStorageRunning() {
        // The engine's own flag, true while the routing files load into storage; many of the
        // guards here test it.
        return fedi.RouteApi_initRouteStorageRunning(this.handle);
    }

    public boolean isRouteUnavailable() {
        // Routing is unavailable while storage initializes or when the engine's fast check reports
        // an update is needed. The per-net state queries answer false or empty then, so a false
        // answer does not prove the state is absent.
        return isInitRouteStorageRunning() || fedi.RouteApi_requireUpdateFast(this.handle);
    }

    public boolean isInternallyRoutedNet(Net net) {
        return !isRouteUnavailable() && fedi.RouteApi_isInternallyRoutedNet(this.handle, net.getPointer());
    }

    public boolean isInternallyRoutedNetProxy(NetProxy proxy) {
        return !isRouteUnavailable() && fedi.RouteApi_isInternallyRoutedNetProxy(this.handle, proxy.getPointer());
    }

    public boolean isInternalNoDriverNet(Net net) {
        return !isRouteUnavailable() && fedi.RouteApi_isInternalNoDriverNet(this.handle, net.getPointer());
    }

    public boolean isInternalNoDriverNetProxy(NetProxy proxy) {
        return !isRouteUnavailable() && fedi.RouteApi_isInternalNoDriverNetProxy(this.handle, proxy.getPointer());
    }

    public boolean isInternalNoLoadsNet(Net net) {
        return !isRouteUnavailable() && fedi.RouteApi_isInternalNoLoadsNet(this.handle, net.getPointer());
    }

    public boolean isInternalNoLoadsNetProxy(NetProxy proxy) {
        return !isRouteUnavailable() && fedi.RouteApi_isInternalNoLoadsNetProxy(this.handle, proxy.getPointer());
    }

    public boolean isIONet(Net net) {
        return !isRouteUnavailable() && fedi.RouteApi_isIONet(this.handle, net.getPointer());
    }

    public boolean netHasUnplacedPins(Net net) {
        return !isRouteUnavailable() && fedi.RouteApi_netHasUnplacedPins(this.handle, net.getPointer());
    }

    public boolean netProxyHasUnplacedPins(NetProxy proxy) {
        return !isRouteUnavailable() && fedi.RouteApi_netProxyHasUnplacedPins(this.handle, proxy.getPointer());
    }

    public boolean isNodeFilterValid(String filter) {
        return fedi.RouteApi_isNodeFilterValid(this.handle, filter);
    }

    public boolean isPartialAntennasNet(Net net) {
        return !isRouteUnavailable() && fedi.RouteApi_isPartialAntennasNet(this.handle, net.getPointer());
    }

    public boolean isPartialAntennasNetProxy(NetProxy proxy) {
        return !isRouteUnavailable() && fedi.RouteApi_isPartialAntennasNetProxy(this.handle, proxy.getPointer());
    }

    public boolean isPartialConflictsNet(Net net) {
        return !isRouteUnavailable() && fedi.RouteApi_isPartialConflictsNet(this.handle, net.getPointer());
    }

    public boolean isPartialConflictsNetProxy(NetProxy proxy) {
        return !isRouteUnavailable() && fedi.RouteApi_isPartialConflictsNetProxy(this.handle, proxy.getPointer());
    }

    public boolean isPartiallyRoutedNet(Net net) {
        return !isRouteUnavailable() && fedi.RouteApi_isPartiallyRoutedNet(this.handle, net.getPointer());
    }

    public boolean isPartiallyRoutedNetProxy(NetProxy proxy) {
        return !isRouteUnavailable() && fedi.RouteApi_isPartiallyRoutedNetProxy(this.handle, proxy.getPointer());
    }

    public boolean hasPhysicalCell(Bel bel) {
        // True when the engine gives a non-empty cell name for the bel.
        return StringUtils2.isNotEmpty(getPhysicalCellName(bel));
    }

    public boolean requiresUpdate() {
        // The full update check, unlike the fast one in isRouteUnavailable; false while storage
        // initializes.
        return !isInitRouteStorageRunning() && fedi.RouteApi_requireUpdate(this.handle);
    }

    public boolean isRouted(InstTerm pin) {
        return !isRouteUnavailable() && fedi.RouteApi_isRouted(this.handle, pin.getPointer());
    }

    /** True when the bel's routing is in place. */
    public boolean isRouted(Bel bel) {
        return !isRouteUnavailable() && fedi.RouteApi_isBelRouted(this.handle, bel.getPointer());
    }

    /** True when the net is fully routed. */
    public boolean isRouted(Net net) {
        return isFullyRoutedNet(net);
    }

    public boolean isRoutedPortNet(Net net) {
        return !isRouteUnavailable() && fedi.RouteApi_isRoutedPortNet(this.handle, net.getPointer());
    }

    public boolean isRoutedPortNetProxy(NetProxy proxy) {
        return !isRouteUnavailable() && fedi.RouteApi_isRoutedPortNetProxy(this.handle, proxy.getPointer());
    }

    public boolean isTotalRouteResourceCountGreaterThan(int count, Pair2<Pair2<Integer,Integer>,Pair2<Integer,Integer>> region) {
        // Region corners are passed as in getTotalRouteResourceCount, with no availability check.
        return fedi.RouteApi_isTotalRouteResourceCountGreaterThan(this.handle, count, region.getFirst().getFirst().intValue(),
          region.getFirst().getSecond().intValue(), region.getSecond().getFirst().intValue(), region.getSecond().getSecond().intValue());
    }

    public boolean isUnroutedNet(Net net) {
        return !isRouteUnavailable() && fedi.RouteApi_isUnroutedNet(this.handle, net.getPointer());
    }

    public boolean isUnroutedNetProxy(NetProxy proxy) {
        return !isRouteUnavailable() && fedi.RouteApi_isUnroutedNetProxy(this.handle, proxy.getPointer());
    }

    public ArrayList<PhysSpec> removeRouteSolders(int option, int routeFlags, ArrayList<PhysSpec> rsl) {
        RouteSegmentList result = new RouteSegmentList();
        fedi.RouteApi_removeRouteSolders(this.handle, option, routeFlags, new RouteSegmentList(rsl).getPointer(), result.getPointer());
        return result.getSpecs();
    }

    public void setActiveLayerIndex(int layer) {
        fedi.RouteApi_setActiveLayerIndex(this.handle, layer);
    }

    public void setShowNodeDelays(boolean show) {
        fedi.RouteApi_setShowNodeDelays(this.handle, show);
    }

    /**
     * True from construction until the load worker's done(); this also drives the busy
     * predicate.
     */
    public boolean isLoadEngineActive() {
        // The same check backs the busy predicate registered in the constructor.
        return this.loadEngineThread != null;
    }

    public void unInitDelayMediator() {
        // Acts only while the project is alive and a mediator exists or is being built.
        // initialized is cleared before the native teardown, so getLoadDelays stops answering at
        // once.
        if (!project.isDisposed() && (this.initDelayMediator != null || isDelayMediatorInitialized())) {
            this.initialized = false;
            fedi.RouteApi_unInitDelayMediator(this.handle);
        }
    }

    public void updateRouteStorage() {
        // Skipped while storage initializes. After the update, timing data is rebuilt unless the
        // design has timing disabled.
        if (isInitRouteStorageRunning()) return;
        long t0 = Clock.now();
        fedi.RouteApi_update(this.handle);
        if (!((Design) project.getProject()).isTimingDisabled()) fedi.RouteApi_initTimingData(this.handle);
        HeapAnalyzer.logElapsedIfOver("RouteApi::updateRouteStorage", t0, 2.0f);
    }

    public void waitForLoadEngineXgdToInitialize() {
        // Waits only when storage is initializing and the loader is pending, and returns at once
        // if AppEnvironment does not allow waiting. The hang monitor is marked busy during the
        // join.
        if (isInitRouteStorageRunning() && this.loadEngineThread != null) {
            if (!AppEnvironment.isWaitingAllowed()) return;
            AppEnvironment.log("RouteApi::waitForLoadEngineXgdToInitialize: Start");
            HangMonitorQueue.markBusy(true);
            this.loadEngineThread.joinThread();
            HangMonitorQueue.markBusy(false);
            AppEnvironment.log("RouteApi::waitForLoadEngineXgdToInitialize: Finish");
        }
    }

    // Off the event thread, poll until the workers clear themselves; on it, join them directly
    public void joinWorkers() {
        if (this.loadEngineThread != null) {
            AppEnvironment.log("RouteApi: Load Engine Xgd Thread Join Forever");
            // Off the event thread, the loop sleeps one second at a time until done() clears the
            // field, for at most 6000 tries. An interrupt is swallowed, does not count as a try,
            // and the loop goes on.
            if (!SwingUtilities.isEventDispatchThread()) {
                int waited = 0;
                while (this.loadEngineThread != null && waited < 6000) {
                    try {
                        Thread.sleep(1000L);
                        waited++;
                    } catch (InterruptedException e) {}
                }
            } else {
                // On the event thread, the worker is joined and the field is cleared here rather
                // than by done().
                this.loadEngineThread.joinThread();
                this.loadEngineThread = null;
            }
        }
        if (this.initDelayMediator != null) {
            AppEnvironment.log("RouteApi: Init Delay Mediator Swing Worker Join Forever");
            if (!SwingUtilities.isEventDispatchThread()) {
                int waited = 0;
                while (this.initDelayMediator != null && waited < 6000) {
                    try {
                        Thread.sleep(1000L);
                        waited++;
                    } catch (InterruptedException e) {}
                }
            } else {
                this.initDelayMediator.joinThread();
                this.initDelayMediator = null;
            }
        }
    }

    private long getNetLoadDelay(Net net, InstTerm pin) {
        // Times the single-pin lookup and logs the net and pin display names when it takes over
        // 1000. No delay coming back gives 0.
        long t0 = Clock.now();
        ArrayList<Long> delays = getLoadDelays(net, Arrays.asList(pin));
        long elapsed = Clock.now() - t0;
        if (elapsed > 1000L) {
            String msg = "getNetLoadDelay takes " + elapsed + " ms for  ";
            if (net != null) msg = msg + " net " + project.getNetlist().getDisplayName(net);
            if (pin != null) msg = msg + " pin " + project.getNetlist().getDisplayName(pin);
            AppEnvironment.log(msg);
        }
        if (delays.isEmpty()) return 0L;
        return delays.get(0);
    }

    private ArrayList<Long> getLoadDelays(Net net, Collection<InstTerm> pins) {
        // Answers only while the mediator is initialized and neither worker is pending; otherwise
        // it returns empty, which callers turn into 0 or an empty text list. net must be non-null,
        // because getNetLoadDelayTexts sends null nets to getLoadDelaysOfPins instead.
        if (isDelayMediatorInitialized() && this.timingInitWorker == null && this.initDelayMediator == null) {
            long t0 = Technology.now();
            IdList delays = new IdList();
            fedi.RouteApi_getLoadDelays(this.handle, net.getPointer(), new NetFilter(pins).getPointer(), delays.getPointer());
            Technology.pSlow("RouteApi::getLoadDelays: ", t0, 0.15f);
            return delays.toArrayList();
        }
        return new ArrayList<>();
    }

    private ArrayList<Long> getLoadDelaysOfPins(Collection<InstTerm> pins) {
        // Each pin is asked on its own net, with one engine call per pin. A pin without a net gets
        // -1, so the delays stay aligned with the pins.
        if (isDelayMediatorInitialized() && this.timingInitWorker == null && this.initDelayMediator == null) {
            ArrayList<Long> delays = new ArrayList<>(pins.size());
            for (InstTerm pin : pins) {
                ui.data.netlist.Net net = pin.getNet();
                if (net == null) {
                    delays.add(Long.valueOf(-1L));
                    continue;
                }
                delays.add(Long.valueOf(getNetLoadDelay(net, pin)));
            }
            return delays;
        }
        return new ArrayList<>();
    }

    // Drops a leading "is " and capitalizes the state text
    private String formatRoutingState(String text) {
        // For "is routed", the prefix is cut to leave "routed", which is then capitalized. Text
        // without the prefix is capitalized as it is, and null or empty text comes back unchanged.
        if (StringUtils2.isNotEmpty(text) && text.startsWith("is ")) return StringUtils2.capitalize(text.substring(3));
        if (StringUtils2.isNotEmpty(text)) text = StringUtils2.capitalize(text);
        return text;
    }

    /**
     * Runs on the mediator worker. initialized is set only after the native build returns, and
     * done() then starts the timing timer.
     */
    private void doInitDelayMediator() {
        MemoryUtils.setHeavyOperation(true);
        Technology.p("RouteApi::initDelayMediator: Start");
        long t0 = Clock.now();
        fedi.RouteApi_initDelayMediator(this.handle);
        HeapAnalyzer.logElapsedIfOver("RouteApi::initDelayMediator", t0, 1.0f);
        MemoryUtils.setHeavyOperation(true);
        this.initialized = true;
    }

    private void startLoadEngineXgd() {
        // For layered devices, the loader resolves the cached files of every layer path and loads
        // them with the layer ids; otherwise one file is resolved and loaded.
        this.loadEngineThread = new BackgroundWorker("RouteApi Load Engine Xgd Thread") {
            @Override public Object doInBackground() {
                // Disposal or a missing project or device ends the worker without loading, and
                // done() still clears the field.
                if (!RouteApi.this.disposed && RouteApi.this.project != null && RouteApi.this.project.getDeviceGrid() != null) {
                    if (RouteApi.this.project.getDeviceFiles().isLayered()) {
                        List xgdPaths = RouteApi.this.project.getDeviceFiles().getXgdPaths();
                        List resolved = XgdLoadUtils.selectXgdFiles(xgdPaths, XgdFiles.getCachedFiles(xgdPaths, true), true);
                        // If no layered files resolve, the worker ends without loading or
                        // validation.
                        if (!CollectionUtils.isNotEmpty(resolved)) return null;
                        RouteApi.this.loadLayeredEngineXgdsAndInitRouteStorage(RouteApi.this.project.getDeviceFiles().getLayerIds(), resolved);
                    } else {
                        File file = RouteApi.this.project.getDeviceFiles().getXgdFile();
                        // A missing file, an empty resolved path or refused file access ends the
                        // worker without validation.
                        if (file == null) return null;
                        String xgdPath = XgdLoadUtils.selectXgdFile(file, XgdFiles.getCachedFile(file, true), true);
                        if (!StringUtils2.isNotEmpty(xgdPath)) return null;
                        if (!RouteApi.this.loadEngineXgdAndInitRouteStorage(xgdPath)) return null;
                    }
                    // Validation runs only after a load was attempted.
                    RouteApi.this.validateXgd();
                    return null;
                }
                return null;
            }

            @Override public void done() {
                // Clearing the field ends isLoadEngineActive and the busy state, and lets the
                // polling in joinWorkers stop.
                RouteApi.this.loadEngineThread = null;
            }
        };
        this.loadEngineThread.start();
    }

    private void prepareBuilder(boolean includeNodes, boolean includeWires, boolean includeWireStubs, boolean includeArcs,
            boolean fullDetail, float scale, int level) {
        // Clears the builder and sets the rendering options. The used-stub flag follows the
        // USED_STUB setting of the color scheme, so changing that setting changes the request
        // bytes and bypasses the cache.
        this.routeBuilder.clear();
        this.routeBuilder.setScale(scale);
        this.routeBuilder.setLevel(level);
        this.routeBuilder.setIncludeNodes(includeNodes);
        this.routeBuilder.setIncludeWires(includeWires);
        this.routeBuilder.setIncludeWireStubs(includeWireStubs);
        this.routeBuilder.setIncludeArcs(includeArcs);
        this.routeBuilder.setFullDetail(fullDetail);
        this.routeBuilder.setShowUsedStubs(ColorScheme.getInstance().isEnabled(ColorScheme.ColorKey.USED_STUB));
    }

    // Wire stubs follow the wires setting
    private void prepareBuilder(boolean includeNodes, boolean includeWires, boolean includeArcs, boolean fullDetail,
            float scale, int level) {
        prepareBuilder(includeNodes, includeWires, includeWires, includeArcs, fullDetail, scale, level);
    }

    private void applyDisplayOptions(CoordHolder bounds, boolean fullDetail) {
        // Clears the builder first, then applies the viewport with clear false so the display
        // flags set here survive.
        this.routeBuilder.clear();
        this.routeBuilder.setIncludeNodes(bounds.showNodes);
        this.routeBuilder.setIncludeWires(bounds.showWires);
        this.routeBuilder.setIncludeWireStubs(bounds.showWires);
        this.routeBuilder.setIncludeArcs(bounds.showArcs);
        // Flylines are requested only when wires are hidden and flylines are both visible and
        // selected.
        if (!bounds.showWires && bounds.flylinesVisible && bounds.flylinesSelected) this.routeBuilder.setShowFlylines(true);
        this.routeBuilder.setFullDetail(fullDetail);
        this.routeBuilder.setShowUsedStubs(ColorScheme.getInstance().isEnabled(ColorScheme.ColorKey.USED_STUB));
        applyViewport(bounds, false);
        // One-shot requests are consumed here
        if (bounds.resetPending) {
            this.routeBuilder.setResetPending(true);
            // Clearing the flag on bounds keeps the next request from repeating the reset. While
            // set, the flag also makes this request's bytes differ from the cached one.
            bounds.resetPending = false;
        }
        if (bounds.refreshPending) {
            this.routeBuilder.setRefreshPending(true);
            bounds.refreshPending = false;
        }
    }

    /**
     * Minimal reset for net lookups: full detail and nodes, nothing else.
     */
    private void prepareNetQuery(boolean fullDetail) {
        this.routeBuilder.clear();
        this.routeBuilder.setFullDetail(fullDetail);
        this.routeBuilder.setIncludeNodes(true);
    }

    private void applyViewport(CoordHolder bounds, boolean clear) {
        if (clear) this.routeBuilder.clear();
        // Sets the engine's active layer from the view settings as a side effect, so bounds must
        // be a RouteViewSettings.
        setActiveLayerIndex(((RouteViewSettings) bounds).getActiveLayerIndex());
        this.routeBuilder.setScale(bounds.scale);
        this.routeBuilder.setLevel(bounds.level);
        // Without view bounds, only layer, scale and level are set. With them, the view and clip
        // rectangles go in as four values each (x, y, width, height), so clipBounds must then be
        // non-null.
        if (bounds.viewBounds == null) return;
        this.routeBuilder.addViewBounds(bounds.viewBounds.x);
        this.routeBuilder.addViewBounds(bounds.viewBounds.y);
        this.routeBuilder.addViewBounds(bounds.viewBounds.width);
        this.routeBuilder.addViewBounds(bounds.viewBounds.height);
        this.routeBuilder.addClipBounds(bounds.clipBounds.x);
        this.routeBuilder.addClipBounds(bounds.clipBounds.y);
        this.routeBuilder.addClipBounds(bounds.clipBounds.width);
        this.routeBuilder.addClipBounds(bounds.clipBounds.height);
    }

    private void interruptLoadXgdAndInitRouteStorage() {
        Technology.p("RouteApi::interruptLoadXgdAndInitRouteStorage: Start");
        MemoryUtils.setHeavyOperation(true);
        long t0 = Clock.now();
        // Asks the engine to stop a pending load; cleanup calls this before it joins the workers.
        fedi.RouteApi_interruptLoadXgdAndInitRouteStorage(this.handle);
        HeapAnalyzer.logElapsedIfOver("RouteApi::interruptLoadXgdAndInitRouteStorage", t0, 1.0f);
        MemoryUtils.setHeavyOperation(true);
    }

    private boolean loadEngineXgdAndInitRouteStorage(String xgdPath) {
        String error = checkFileAccess(xgdPath);
        // A non-empty access error is shown in a dialog on the event thread, and the load is
        // skipped by returning false.
        if (StringUtils2.isNotEmpty(error)) {
            SwingUtilities.invokeLater(() -> HOptionPane.showMessageDialog(AppEnvironment.getMainFrame(), error, "Device View", JOptionPane.ERROR_MESSAGE));
            return false;
        }
        Technology.p("RouteApi::loadEngineXgdAndInitRouteStorage: Start");
        MemoryUtils.setHeavyOperation(true);
        long t0 = Clock.now();
        fedi.RouteApi_loadXgdAndInitRouteStorage(this.handle, xgdPath);
        HeapAnalyzer.logElapsedIfOver("RouteApi::loadEngineXgdAndInitRouteStorage", t0, 1.0f);
        MemoryUtils.setHeavyOperation(true);
        return true;
    }

    private void loadLayeredEngineXgdsAndInitRouteStorage(List<Integer> layerIds, List<String> xgdPaths) {
        Technology.p("RouteApi::loadLayeredEngineXgdsAndInitRouteStorage: Start");
        MemoryUtils.setHeavyOperation(true);
        long t0 = Clock.now();
        IntList layers = new IntList(layerIds);
        StringList paths = new StringList(xgdPaths);
        // Layer ids and paths are passed to the engine as parallel native lists.
        fedi.RouteApi_loadLayeredXgdsAndInitRouteStorage(this.handle, layers.getPointer(), paths.getPointer());
        HeapAnalyzer.logElapsedIfOver("RouteApi::loadLayeredEngineXgdsAndInitRouteStorage", t0, 1.0f);
        MemoryUtils.setHeavyOperation(true);
    }

    private RouteResult getRouteResult(CoordHolder bounds) {
        // Every route query reaches the engine through this one path.
        return fetchRouteResult(bounds);
    }

    // Reuses the last result when the serialized request is unchanged
    private RouteResult fetchRouteResult(CoordHolder bounds) {
        // Null while storage initializes. The request is serialized before any engine call; on a
        // byte match, the cached routeInfo is returned without setting the active layer or asking
        // the engine.
        if (isInitRouteStorageRunning()) return null;
        byte[] request = this.routeBuilder.build().toByteArray();
        if (this.lastRouteKey != null && Arrays.equals(this.lastRouteKey, request)) return this.routeInfo;
        setActiveLayerIndex(((RouteViewSettings) bounds).getActiveLayerIndex());
        long t0 = Technology.now();
        // The cache is dropped before the engine call, so a failed or empty answer leaves nothing
        // cached and the next identical request asks the engine again.
        clearRouteCache();
        long sizeStart = Clock.now();
        // Two-step transfer: the size call receives the request and reports the answer's length,
        // then the byte copy reads that many bytes.
        int size = (int) fedi.RouteApi_getRouteInfoSize(this.handle, request, request.length);
        long elapsed = Clock.now() - sizeStart;
        if (elapsed > 1000L) AppEnvironment.log("fedi.RouteApi_getRouteInfoSize takes " + elapsed + " ms");
        // A size of zero or less returns null, with the cache already cleared.
        if (size <= 0) return null;
        byte[] data = new byte[size + 1];
        fedi.RouteApi_getRouteInfoByteArray(this.handle, data, size);
        try {
            RouteResult.Builder builder = RouteResult.newBuilder();
            if (size > 100000) {
                AppEnvironment.logDebug("RouteApi::getRouteInfo length(bytes): " + size, false, AppEnvironment.getLogTarget());
                if (data.length > 8000000 && this.routeInfo != null) return this.routeInfo;
            }
            // The parsed result and its request key are stored together, so only complete answers
            // are cached.
            this.routeInfo = ((RouteResult.Builder) builder.mergeFrom(data, 0, size)).build();
            Technology.pSlow("RouteApi::processRouteDataInfoByteArray", t0, 0.1f);
            this.lastRouteKey = request;
            MemoryUtils.setHeavyOperation(false);
            return this.routeInfo;
        } catch (Exception e) {
            AppEnvironment.logException(e);
            return null;
        }
    }

    // Waits until the application is idle before loading timing data
    private void startInitTimingTimer() {
        // Polls until the application is idle. On the first tick when it is not busy, not loading
        // and no background worker runs, the timer stops itself, clears its field and starts the
        // timing worker.
        this.initTimingTimer = new ActionTimer(500, true, true, "Init Timing Data") {
            @Override public void timerActionPerformed() {
                if (!AppEnvironment.isBusy() && !AppEnvironment.isLoading() && !BackgroundWorker.isAnyRunning()) {
                    stop();
                    RouteApi.this.initTimingTimer = null;
                    RouteApi.this.startInitTimingData();
                }
            }
        };
    }

    private void startInitTimingData() {
        // Skipped unless the mediator is initialized and this object is not disposed.
        if (this.initialized && !isDisposed()) {
            this.timingInitWorker = new BackgroundWorker("Init Timing Data") {
                @Override public Object doInBackground() {
                    // Checks interruption and initialized again at start, so a worker whose
                    // mediator was torn down in the meantime does nothing.
                    if (!Thread.currentThread().isInterrupted() && RouteApi.this.initialized) {
                        fedi.RouteApi_initTimingData(RouteApi.this.handle);
                    }
                    return null;
                }

                @Override public void done() {
                    RouteApi.this.timingInitWorker = null;
                }

                // Reports itself as interruptible to BackgroundWorker; the body tests the
                // interrupt flag only once, before the native call.
                @Override protected boolean isInterruptible() {
                    return true;
                }
            };
            this.timingInitWorker.start();
        }
    }

    private void validateXgd() {
        // A non-empty validation message is shown as an error dialog on the event thread; an empty
        // one means nothing is shown.
        String message = fedi.RouteApi_validateXgd(this.handle);
        if (!StringUtils2.isNotEmpty(message)) return;
        SwingUtilities.invokeLater(() -> HOptionPane.showMessageDialog(AppEnvironment.getMainFrame(), message, "XGD Validation Failed", JOptionPane.ERROR_MESSAGE));
    }
} //RouteApi
