/*
 * Maps the device and design model onto view coordinates for a floorplan display. Subclasses
 * supply the raw geometry of tiles, sites, BELs, rows and columns through abstract methods, and
 * this base class builds on it for hit tests, nearest-first picks, grid snapping, and the points
 * and lines used to draw nets, timing paths, clock networks and pblocks. Point, line and
 * selectable results for nets, instances and timing paths are cached in maps keyed by the model
 * object. The constructor creates most of these maps through initFields; reset and the clear and
 * remove methods invalidate them, and cleanup releases everything, so no query should follow it.
 * Pblock rectangles must be registered through addPblockRect before their bounds or points are
 * read.
 */
package ui.data.fed.coord;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import ui.data.CellInstance;
import ui.data.FloorplanSession;
import ui.data.Highlighter2;
import ui.data.NetlistTreeView;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.ahier.AHBusInstTerm;
import ui.data.ahier.AHInstTerm;
import ui.data.ahier.HierItem;
import ui.data.ahier.HierFactory;
import ui.data.ahier.Hierarchy;
import ui.data.ahier.HierarchyNode;
import ui.data.ahier.LineCollector;
import ui.data.ahier.Net;
import ui.data.common.Rect;
import ui.data.device.CongestionRegion;
import ui.data.device.PipJunction;
import ui.data.device.Switchbox;
import ui.data.device.bel.Bel;
import ui.data.device.bel.BelPin;
import ui.data.device.bel.BelTypes;
import ui.data.device.clock.ClockRegion;
import ui.data.device.layout.TileItem;
import ui.data.device.options.DeviceOptions;
import ui.data.device.oracle.DeviceGrid;
import ui.data.device.oracle.DeviceGrid;
import ui.data.device.node.Node2;
import ui.data.device.node.Wire;
import ui.data.device.site.Site;
import ui.data.device.site.SitePin;
import ui.data.device.site.SiteType;
import ui.data.device.site.SiteTypeNet;
import ui.data.device.tile.Tile;
import ui.data.fed.RouteApi;
import ui.data.fed.route.draw.ConnectionGeometry;
import ui.data.fed.route.model.ConnectionMode;
import ui.data.fed.route.draw.DelayOptions;
import ui.data.fed.route.draw.LineGeometry;
import ui.data.fed.route.draw.PathGeometry;
import ui.data.fed.route.draw.PointGeometry;
import ui.data.floorplan.Floorplan;
import ui.data.floorplan.pblock.Pblock;
import ui.data.floorplan.pblock.PblockRect;
import ui.data.hd.PartPinManager;
import ui.data.netlist.Connection;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Terminal;
import ui.data.netlist.iter.InstTermIterator;
import ui.data.netlist.iter.InstanceIterator;
import ui.data.netlist.me.MeSolutionInst;
import ui.data.netlist.memgroup.MemGroupCell;
import ui.data.netlist.memgroup.MemGroupDb;
import ui.data.physdb.Laguna;
import ui.data.place.PlaceApi;
import ui.data.render.RenderSettings;
import ui.data.xgd.convert.DeviceRenderHelper;
import ui.data.signal.Signal2;
import ui.data.signal.SignalIterator;
import ui.data.timing.ClockNetwork;
import ui.data.timing.PathNode;
import ui.data.timing.TimingPath;
import ui.frmwork.ColorScheme;
import ui.utils.AppEnvironment;
import ui.utils.perf.PerfFlags;
import ui.utils.swing.treemap.GeomUtil;
import ui.utils.swing.geom.RectPacker;
import ui.utils.collections.tuples.Pair;
import ui.utils.collections.tuples.Quadruple;
import ui.utils.collections.tuples.Triple;
import ui.views.PlanaheadTab;
import ui.views.floorplan.DrawList;
import ui.views.floorplan.HierarchyFilter;
import ui.views.floorplan.MultiNetDrawer;
import ui.views.floorplan.NetDrawPart;
import ui.views.floorplan.NetDrawer;
import ui.views.floorplan.NetIterator;
import ui.views.floorplan.NetSegment;
import ui.views.floorplan.netdraweri;

/**
 * Each subclass provides concrete geometry for one kind of view. The many public show and mode
 * flags are plain switches set by callers. Of these flags, this class itself reads
 * showObjectPicks, showConnectedOnly, showSiteNames, showPaths and scaledThreshold.
 */
public abstract class CoordHolder {

    public boolean                    showTerminals;

    public boolean                    showNets;

    private PlanaheadTab              view;

    /**
     * Holds one template shape per BEL type index. computeBelShapes builds the array lazily, and
     * reset drops it so the next getBelShape rebuilds it. Each shape is translated so its bounds
     * start at the origin.
     */
    private Shape[]                   belShapes;

    public boolean                    showSites;

    public boolean                    showTiles;

    public boolean                    showBels;

    public boolean                    showWires;

    public boolean                    showPblocks;

    public boolean                    showClocks;

    public boolean                    showPips;

    public boolean                    showLabels;

    public boolean                    showGrid;

    public boolean                    showCongestion;

    public boolean                    showSelection;

    /**
     * Set from the design's floorplan constraints in initFields. The instance bounds and center
     * queries read assigned BELs from it.
     */
    public Floorplan                  floorplan;

    /**
     * Data-path points per timing path, filled by getDataPathPoints. The list is stored before it
     * is filled, so the cached entry and the returned list are the same object.
     */
    private HashMap<TimingPath, AbstractList<Point>>         dataPathPoints;

    /**
     * Destination clock points per timing path, filled in the same way by getDstClkPathPoints.
     */
    private HashMap<TimingPath, AbstractList<Point>>         dstClkPathPoints;

    public FloorplanSession                design;

    public boolean                    showRouteSegments;

    public boolean                    showRoutePoints;

    public boolean                    showHandles;

    public boolean                    showPorts;

    /**
     * Gates every trigger lookup: object picks, trigger bounds, and the trigger parts of the pin
     * and terminal searches.
     */
    public boolean                    showObjectPicks;

    public boolean                    showBusses;

    public boolean                    showInstances;

    /**
     * Passed to the trigger database whenever a trigger tile is looked up.
     */
    public boolean                    showConnectedOnly;

    public boolean                    showPlacedOnly;

    /**
     * Line cache keyed by instance or pblock, written only through cacheNetLines. It is created
     * here rather than in initFields, and clearNetCaches creates it again.
     */
    private HashMap<HierarchyNode, ArrayList<Line2D>>        netLines          = new HashMap();

    /**
     * Source and destination points per instance, filled by getInstancePointConnections. The pair
     * holds source points first and destination points second.
     */
    private HashMap<HierarchyNode, Pair<ArrayList<Point>, ArrayList<Point>>> netPoints        = new HashMap();

    /**
     * Copied from the device options in initFields. isZoomedIn reads it to raise its threshold.
     */
    public boolean                    scaledThreshold;

    public boolean                    highDetail;

    public boolean                    showHighlights;

    /**
     * Besides its display role, this switches getMemGroupBounds from BEL bounds to site bounds.
     */
    public boolean                    showSiteNames;

    public boolean                    showTileNames;

    public boolean                    showBelNames;

    public boolean                    showWireNames;

    public boolean                    showPipNames;

    public boolean                    showNodes;

    public boolean                    showSegments;

    public boolean                    showBusPins;

    public boolean                    showClockRegions;

    public boolean                    showDelays;

    public boolean                    showCongestionLevels;

    /**
     * When false, getDelayLines restricts delay paths with getPathFilter.
     */
    public boolean                    showPaths;

    /**
     * Single-slot cache for the most recent srcEndOnly drawing of a net. It is kept apart from
     * netInfoCache so that a source-end drawing never replaces the full drawing of the same net.
     */
    private Pair<Net, DrawingInfo>      lastNetInfo;

    public double                     lastScale         = -1;

    /**
     * Full drawings keyed by the flattened net, filled by getNetDrawingInfo when srcEndOnly is
     * false.
     */
    private HashMap<Net, DrawingInfo> netInfoCache;

    /**
     * Holds the count from the last getPlacedInstanceCount call. It stays 0 until that method
     * runs, and hasPlacement reads it without recounting.
     */
    public int                        instanceCount;

    public long                       lastUpdateStamp;

    public int                        revision;

    /**
     * The value isZoomedIn compares against its threshold.
     */
    public double                     zoomLevel;

    /**
     * Instances and pins of each timing path, filled by getPathSelectables and read by the path
     * pin and BEL-pin queries.
     */
    private HashMap<TimingPath, AbstractList<SelectableObject>>     pathSelectables;

    /**
     * View rectangle of each pblock rectangle. The map is created only by addPblockRect, so the
     * pblock rectangle bounds and point queries need that call first.
     */
    private HashMap<PblockRect, Rectangle>     pblockSiteRects;

    /**
     * Comes from the floorplan in initFields; the instance lookups and placement checks go through
     * it.
     */
    public PlaceApi                   placeApi;

    public RouteApi                   routeApi;

    /**
     * Source clock points per timing path, filled by getSrcClkPathPoints with the same
     * store-then-fill order as the data points.
     */
    private HashMap<TimingPath, AbstractList<Point>>         srcClkPathPoints;

    public Rectangle                  viewportRect;

    public Rectangle                  extentRect;

    /**
     * Packed rectangle of each instance inside its pblock, with one inner map per pblock.
     * addPblockRect with rebuild replaces a pblock's inner map and fills it through
     * layoutPblockInstances.
     */
    private HashMap<Pblock, HashMap<CellInstance, Rectangle>> pblockRects;

    public int                        gridPadding;

    public float                      rowScale;

    /** Scale of the view, sent with every route query. */
    public float                      scale;

    /** Detail level of the view, sent with every route query. */
    public int                        level;

    /** Visible part of the view in model coordinates; null sends no bounds with route queries. */
    public Rectangle                  viewBounds;

    /** Clip of the view in model coordinates; set whenever viewBounds is. */
    public Rectangle                  clipBounds;

    public Rectangle                  visibleRect;

    public float                      zoom;

    public float                      zoomScale;

    public float                      savedScale;

    /** Scale the view opened at; -1 until the first paint captures it. */
    public double                     initialScale = -1;

    /** One screen pixel in model units. */
    public float                      pixelSize;

    public int                        pixelUnit;

    public int                        drawScale;

    public int                        densityLevel;

    public int                        renderLevel;

    public int                        objectCount;

    public float                      gridGap;

    public float                      labelSpacing;

    public boolean                    routeLayerActive;

    public boolean                    placeOnly;

    public boolean                    routeOnly;

    public boolean                    routeVisible;

    public boolean                    netVisible;

    public boolean                    pinsVisible;

    public boolean                    placementShown;

    public boolean                    portMode;

    public boolean                    netlistMode;

    public boolean                    pinSelectable;

    public boolean                    tileSelectionEnabled;

    public boolean                    instancesDrawn;

    public boolean                    placedInstancesVisible;

    public boolean                    fixedInstancesVisible;

    public boolean                    showPlacedInstances;

    public boolean                    showFixedInstances;

    public boolean                    nodeSelection;

    public boolean                    dimOverlay;

    public boolean                    lightOverlay;

    public boolean                    compact;

    public boolean                    compactMode;

    public boolean                    compactLabels;

    public boolean                    tileMode;

    public boolean                    outlineOnly;

    public boolean                    useSiteFills;

    public boolean                    largeLabels;

    public boolean                    showSiteDetails;

    public boolean                    showSiteLayerLabels;

    public boolean                    showCellSeparators;

    public boolean                    showConnboxes;

    public boolean                    showLocalWires;

    public boolean                    showNetNames;

    public boolean                    showSpacedNetNames;

    public boolean                    showPartitionPins;

    public boolean                    thickPartitionPins;

    public boolean                    showPipJunctions;

    public boolean                    showSitePins;

    public boolean                    showBelPins;

    public boolean                    showPartPins;

    public boolean                    pinsRelative;

    public boolean                    noCellIds;

    public boolean                    showSelectedOnly;

    public boolean                    hideFeedthru;

    public boolean                    showDetail;

    public boolean                    alternateStyle;

    public boolean                    fillEnabled;

    public boolean                    highlightEnabled;

    public boolean                    showBusWires;

    public boolean                    showArcs;

    public boolean                    flylinesVisible;

    public boolean                    flylinesSelected;

    public boolean                    resetPending;

    public boolean                    refreshPending;

    public boolean                    routesEnabled;

    public boolean                    skipEmptyRoutes;

    public boolean                    showAllObjects;

    public boolean                    showFullRoutes;

    public boolean                    showPartialRoutes;

    public boolean                    showUnroutes;

    public boolean                    showDetailedRoutes;

    public boolean                    thinStrokes;

    public boolean                    routingActive;

    public boolean                    labelsSuppressed;

    public boolean                    netsHidden;

    /**
     * design and view must be assigned before initFields runs, because that method reads the
     * design's floorplan, route API and device options.
     */
    public CoordHolder(FloorplanSession design, PlanaheadTab view) {
        this.design = design;
        this.view = view;
        initFields();
    }

    // This class collects all the net drawer drawing information
    private class DrawingInfo {

        /**
         * Filled by GeomUtil.buildSpanningLines when a part has no source point. Lines that join
         * sources to destinations go to secondaryLines.
         */
        private ArrayList<Line2D>     primaryLines   = new ArrayList(2);
        private ArrayList<Line2D>     secondaryLines = new ArrayList(2);

        /**
         * getNetDrawingInfo copies source points (driving pins and input ports) here and
         * destination points into secondaryPoints.
         */
        private ArrayList<Point>      primaryPoints  = new ArrayList(2);
        private ArrayList<Point>      secondaryPoints = new ArrayList(2);

        private DrawingInfo() {
        }

        /**
         * Empties the lists but keeps the object, so a cache entry that refers to it stays in
         * place.
         */
        public void clear() {
            primaryLines.clear();
            secondaryLines.clear();

            primaryPoints.clear();
            secondaryPoints.clear();
        }
    }

    public abstract boolean isVisibleObject(SelectableObject obj);

    public abstract boolean isTerminalVisible();

    public abstract boolean isNetVisible();

    public abstract boolean isSiteVisible();

    public abstract boolean isTileVisible();

    public abstract boolean isBelVisible();

    public abstract boolean isWireVisible();

    public abstract boolean isPipVisible();

    public abstract boolean isPblockVisible();

    public abstract boolean isClockVisible();

    public abstract boolean isPathVisible();

    public abstract boolean isLabelVisible();

    public abstract boolean isGridVisible();

    public abstract boolean isCongestionVisible();

    public abstract boolean isSelectionVisible();

    public abstract boolean isRouteVisible();

    public abstract boolean isBusVisible();

    public abstract boolean isPortVisible();

    public abstract boolean isNodeVisible();

    public abstract boolean isSegmentVisible();

    public abstract boolean isInstanceVisible();

    /**
     * Clears and then drops every cache, together with the links to the design, view, floorplan
     * and both APIs. Any later query that dereferences them fails with a NullPointerException, so
     * this is for disposal only.
     */
    public void cleanup() {
        if (netInfoCache != null) {
            netInfoCache.clear();
        }
        if (netPoints != null) {
            netPoints.clear();
        }
        if (netLines != null) {
            netLines.clear();
        }
        if (dataPathPoints != null) {
            dataPathPoints.clear();
        }
        if (pathSelectables != null) {
            pathSelectables.clear();
        }
        if (pblockRects != null) {
            pblockRects.clear();
        }
        if (pblockSiteRects != null) {
            pblockSiteRects.clear();
        }
        netInfoCache = null;
        lastNetInfo = null;
        netPoints = null;
        netLines = null;
        dataPathPoints = null;
        pathSelectables = null;
        pblockRects = null;
        pblockSiteRects = null;
        placeApi = null;
        floorplan = null;
        routeApi = null;
        belShapes = null;
        design = null;
        view = null;
        DeviceRenderHelper.debugPrint("CoordHolder Disposed");
    }

    /**
     * Clears both maps and then replaces them with new ones, so they exist again even after
     * cleanup has set them to null.
     */
    public void clearNetCaches() {
        if (netPoints != null) {
            netPoints.clear();
        }
        if (netLines != null) {
            netLines.clear();
        }

        netPoints = new HashMap();
        netLines = new HashMap();
    }

    /**
     * Does nothing for a null key or once cleanup has dropped the maps. Both caches use the same
     * node key, so its points and lines are dropped together.
     */
    public void removeNetCache(HierarchyNode net) {
        if (net == null || netPoints == null || netLines == null) {
            return;
        }

        netPoints.remove(net);
        netLines.remove(net);
    }

    /**
     * Once past the null checks, this drops the net's full drawing and also forgets the
     * single-slot entry, even when that slot holds another net. The next srcEndOnly request
     * therefore redraws.
     */
    public void removeNetInfo(Net net) {
        if (net == null || netInfoCache == null) {
            return;
        }

        netInfoCache.remove(net);
        lastNetInfo = null;
    }

    /**
     * Unlike removeNetInfo, this has no null check. It needs netInfoCache from initFields and must
     * not run after cleanup.
     */
    public void clearNetInfos() {
        netInfoCache.clear();
        lastNetInfo = null;
    }

    /**
     * Covers the net drawings, the data-path points and the path selectables. The instance point
     * and line caches are left to clearNetCaches.
     */
    public void clearAllCaches() {
        clearNetInfos();
        clearPathCaches();
    }

    public void removePathCache(TimingPath path) {
        if (path == null || dataPathPoints == null || pathSelectables == null) {
            return;
        }

        dataPathPoints.remove(path);
        pathSelectables.remove(path);

    }

    public void clearPathCaches() {
        dataPathPoints.clear();
        pathSelectables.clear();
    }

    public abstract java.awt.Rectangle adjustRect(java.awt.Rectangle rect);

    /**
     * The lookup uses the rectangle's pblock as the key. It therefore tells whether addPblockRect
     * laid the instance out in that pblock, not whether the instance lies inside this particular
     * rectangle.
     */
    public boolean containsInPblock(PblockRect rect, CellInstance inst) {
        if (this.pblockRects == null) {
            return false;
        }
        HashMap<CellInstance, Rectangle> map = this.pblockRects.get(rect.getPblock());
        if (map == null) {
            return false;
        }
        return map.containsKey(inst);
    }

    public abstract boolean isInteractive(SelectableObject selectable);

    /**
     * Builds and caches the path's selectables through getPathSelectables when they are not cached
     * yet.
     */
    public boolean hasInstTerm(TimingPath path) {
        for (SelectableObject obj : getPathSelectables(path)) {
            if (obj instanceof InstTerm) {
                return true;
            }
        }
        return false;
    }

    public abstract ArrayList<TileItem> getTileItems(Tile tile,
                                                     java.awt.Rectangle region);

    public ClockRegion getClockRegionAt(int x, int y) {
        return design.getPartHolder().getClockRegionAt(x, y, this);
    }

    public abstract ArrayList<ClockRegion> getClockRegionsIn(java.awt.Rectangle region);

    public abstract ArrayList<ClockRegion> getClockRegions(Tile t);

    /**
     * Returns the tiles nearest the four corners in the order (minX,minY), (minX,maxY),
     * (maxX,minY), (maxX,maxY). The result is null as soon as any corner has no nearby tile, so
     * callers get either all four or none.
     */
    public Quadruple<Tile, Tile, Tile, Tile> getCornerTiles(java.awt.Rectangle rect) {
        Tile t0 = getTileNear(new Point((int) rect.getMinX(),
                                        (int) rect.getMinY()));
        Tile t1 = getTileNear(new Point((int) rect.getMinX(),
                                        (int) rect.getMaxY()));

        Tile t2 = getTileNear(new Point((int) rect.getMaxX(),
                                        (int) rect.getMinY()));
        Tile t3 = getTileNear(new Point((int) rect.getMaxX(),
                                        (int) rect.getMaxY()));

        if (t0 == null || t1 == null || t2 == null || t3 == null) {
            return null;
        }

        return new Quadruple<>(t0, t1, t2, t3);
    }

    // Returns a cell under a point; smallest width/height product instance
    public CellInstance getInstanceAt(Point pt) {
        // Only sites under the point that hold at least one instance are searched. Among the
        // instance rectangles containing the point, the smallest area wins, so a small cell drawn
        // over a larger one is picked. For example, rectangles of 10x4 and 3x3 give areas 40 and
        // 9, and the 3x3 instance is returned; on equal areas the first one found stays.
        Tile t = getTileAtPoint(pt);
        if (t == null) {
            return null;
        }

        double smallestArea = Double.MAX_VALUE;
        CellInstance smallestInst = null;

        Collection<Site> sites = t.getSitesAt(this, pt.x,
                                              pt.y);

        for (Site s : sites) {
            if (placeApi.siteInstanceSize(s) == 0) {
                continue; // Skip unused sites
            }

            Bel b = new Bel(s);

            InstanceIterator iter = placeApi.instanceIterator(b);

            while (iter.hasNext()) {
                CellInstance inst = iter.nextInstance();
                java.awt.Rectangle r = getInstanceRect(s, inst);
                if (r == null) {
                    continue;
                }

                if (GeomUtil.containsPoint(r, pt.x, pt.y)) {

                    double area = (r.width * r.height);

                    if (area < smallestArea) {
                        smallestArea = area;
                        smallestInst = inst;
                    }
                }
            }
        }

        return smallestInst;
    }

    public ArrayList<CellInstance> getInstancesAt(Point pt) {

        // Unlike getInstanceAt, this scans every site of the tile rather than only the sites under
        // the point. It returns, in site order, every instance whose rectangle contains the point,
        // and an empty list rather than null when there is none.
        ArrayList<CellInstance> instList = new ArrayList();

        Tile t = getTileAtPoint(pt);
        if (t == null) {
            return instList;
        }

        ArrayList<Site> sites = t.getSites(getPartHolder());
        if (sites.isEmpty()) {
            return instList;
        }

        for (Site s : sites) {

            Bel b = new Bel(s);

            InstanceIterator iter = placeApi.instanceIterator(b);

            while (iter.hasNext()) {
                CellInstance inst = iter.nextInstance();
                java.awt.Rectangle r = getInstanceRect(s, inst);
                if (r == null) {
                    continue;
                }

                if (r.contains(pt)) {
                    instList.add(inst);
                }
            }
        }
        return instList;
    }

    public ArrayList<CellInstance> getInstancesIn(java.awt.Rectangle region) {

        // Sites come from the tiles in the region. When a site's bounding box lies wholly inside
        // the region, all its instances are added without a shape test; for a partly covered site,
        // only instances whose shape intersects the region are kept. The site's memory group
        // instances are appended to those from the placement API.
        ArrayList<CellInstance> instList = new ArrayList();

        Collection<Site> sites = getSites(getTiles(region, false), region);

        for (Site s : sites) {
            java.awt.Rectangle r = getSiteBounds(s, true);
            if (r == null) {
                continue;
            }
            boolean full = region.contains(r);

            Bel b = new Bel(s);
            b.resolve(design.getDeviceGrid());
            MemGroupDb groups = design.getMemGroups();
            ArrayList<CellInstance> list = placeApi.getInstances(b);
            if (groups != null) {
                list.addAll(groups.getInstances(s));
            }

            for (CellInstance inst : list) {
                if (full) {
                    instList.add(inst);
                } else {
                    Shape instShape = getInstanceShape(s, inst, true);
                    if (GeomUtil.intersects(instShape, region)) {
                        instList.add(inst);
                    }
                }
            }
        }
        return instList;
    }

    /**
     * Returns the first pin, in instance and pin order, with a rectangle that overlaps the region.
     * Only when none does, and trigger picks are on, is the object picked at the region's center
     * tried.
     */
    public final InstTerm getNetTerminalAt(java.awt.Rectangle region) {
        for (CellInstance inst : getInstancesIn(region)) {
            InstTermIterator iter = inst.instTerms();
            while (iter.hasNext()) {
                InstTerm iterTerm = iter.nextInstTerm();

                for (java.awt.Rectangle termRect : getInstTermRects(iterTerm, false)) {
                    if (GeomUtil.overlaps(termRect, region)) {
                        return iterTerm;
                    }
                }
            }
        }

        if (this.showObjectPicks) {
            SelectableObject obj = getObjectAt(GeomUtil.center(region));

            if (obj != null && obj.getObjectType() == ObjectType.INST_TERM) {
                return (InstTerm) obj;
            }
        }

        return null;
    }

    /**
     * A pin is added once for each of its rectangles that overlaps the region, so it can appear
     * more than once. With trigger picks on, the pins of every trigger tile whose shape meets the
     * region are appended too. The two-pins-per-instance figure only sizes the list.
     */
    public final ArrayList<InstTerm> getNetTerminalsIn(java.awt.Rectangle region) {
        ArrayList<CellInstance> insts = getInstancesIn(region);
        ArrayList<InstTerm> matches = new ArrayList(insts.size() * 2);

        for (CellInstance inst : insts) {
            InstTermIterator iter = inst.instTerms();
            while (iter.hasNext()) {
                InstTerm iterTerm = iter.nextInstTerm();

                for (java.awt.Rectangle termRect : getInstTermRects(iterTerm, false)) {
                    if (GeomUtil.overlaps(termRect, region)) {
                        matches.add(iterTerm);
                    }
                }
            }
        }

        if (this.showObjectPicks) {
            Collection<Tile> tiles = getTilesIn(region);
            if (this.design.getTriggerDb().hasTriggers(tiles)) {
                for (Tile t : tiles) {
                    Shape triggerShape = getTileShape(t);
                    if (GeomUtil.intersects(triggerShape, region)) {
                        matches.addAll(this.getTriggerDb().getInstTerms(t));
                    }
                }
            }
        }

        return matches;
    }

    /**
     * Searches only sites whose type name contains AIE_MEMGRP and whose bounds meet the region. A
     * cell is kept if its slice from getMemGroupCellBounds meets the region. The result is empty
     * when the design has no memory groups.
     */
    public final ArrayList<MemGroupCell> getMemGroupCells(java.awt.Rectangle region) {
        MemGroupDb groups = getDesign().getMemGroups();
        ArrayList<MemGroupCell> foundCells = new ArrayList();
        if (groups == null) {
            return foundCells;
        }
        for (Site s : getSitesFiltered(region, false)) {
            if (s.getSiteType()
                .getName().contains("AIE_MEMGRP")) {
                if (getSiteBounds(s).intersects(region)) {
                    for (MemGroupCell c : groups.getCells(s)) {
                        Rectangle cellBounds = getMemGroupCellBounds(c);
                        if (cellBounds != null && region.intersects(cellBounds)) {
                            foundCells.add(c);
                        }
                    }
                }
            }
        }
        return foundCells;
    }

    public ArrayList<CellInstance> getInstancesSorted(final java.awt.Rectangle region,
                                                      final Point origin) {
        // Sorts the list in place by the distance from origin to each instance's bounds, nearest
        // first. A null origin keeps the order of getInstancesIn.
        ArrayList<CellInstance> instList = getInstancesIn(region);

        if (origin == null) {
            return instList;
        }

        Collections.sort(instList, new Comparator<CellInstance>() {

            public int compare(CellInstance instA, CellInstance instB) {
                java.awt.Rectangle rectA = getInstanceBounds(instA);
                java.awt.Rectangle rectB = getInstanceBounds(instB);
                double distA = GeomUtil.distance(origin, rectA);
                double distB = GeomUtil.distance(origin, rectB);

                if (distB > distA) {
                    return -1;
                } else if (distA > distB) {
                    return 1;
                }
                return 0;
            }
        });

        return instList;
    }

    /**
     * Returns the nearest instance to the cursor, or null. With a null cursor it is simply the
     * first instance found.
     */
    public CellInstance getTopInstance(java.awt.Rectangle region, Point cursorPt) {
        ArrayList<CellInstance> instList = getInstancesSorted(region, cursorPt);
        return instList.isEmpty() ? null : instList.get(0);
    }

    public ArrayList<InstTerm> getTermsSorted(java.awt.Rectangle region, final Point origin) {
        // Only the pins of the nearest instance are considered, sorted nearest first by their pin
        // bounds. The sort runs in place on the list returned by getNetlistTerms.
        CellInstance inst = getTopInstance(region, origin);
        if (inst == null) {
            return new ArrayList();
        }

        final ArrayList<InstTerm> termList = inst.getNetlistTerms();

        if (origin == null) {
            return termList;
        }

        Collections.sort(termList, new Comparator<InstTerm>() {

            public int compare(InstTerm termA, InstTerm termB) {
                java.awt.Rectangle rectA = getInstTermBounds(termA, false);
                java.awt.Rectangle rectB = getInstTermBounds(termB, false);

                double distA = GeomUtil.distance(origin, rectA);
                double distB = GeomUtil.distance(origin, rectB);

                if (distB > distA) {
                    return -1;
                } else if (distA > distB) {
                    return 1;
                }
                return 0;
            }
        });

        return termList;
    }

    public ArrayList<Site> getSitesIn(java.awt.Rectangle region) {
        return getSitesSorted(region, false);
    }

    /**
     * Sorts around the region's center. The flag is passed on and controls the dropping of sites
     * that are not drawable.
     */
    public ArrayList<Site> getSitesSorted(java.awt.Rectangle region, boolean filterOutVisible) {
        return getSitesSorted(region, new Point((int) region.getCenterX(),
                                                (int) region.getCenterY()), filterOutVisible);
    }

    public ArrayList<Site> getSitesSorted(java.awt.Rectangle region, final Point origin, boolean filterOutVisible) {
        // Sites come from getSitesFiltered with blanksOnly false. When filterOutVisible is set,
        // the sites removed are those for which isDrawable is false.
        ArrayList<Site> sites = getSitesFiltered(region, false);

        if (filterOutVisible && (!sites.isEmpty())) {
            Iterator<Site> it = sites.iterator();
            while (it.hasNext()) {
                Site s = it.next();
                if (!s.isDrawable()) {
                    it.remove();
                }
            }
        }

        if (sites.isEmpty()) {
            return sites;
        }

        if (origin == null) {
            return sites;
        }

        // Sites without bounds sort after those with bounds, and two such sites compare equal. The
        // rest sort nearest first.
        Collections.sort(sites, new Comparator<Site>() {

            public int compare(Site siteA, Site siteB) {
                java.awt.Rectangle rectA = getSiteBounds(siteA);
                java.awt.Rectangle rectB = getSiteBounds(siteB);
                if (rectA == null || rectB == null) {
                    return rectA == null ? (rectB == null ? 0 : 1) : -1;
                }

                double distA = GeomUtil.distance(origin, rectA);
                double distB = GeomUtil.distance(origin, rectB);
                if (distB > distA) {
                    return -1;
                } else if (distA > distB) {
                    return 1;
                }
                return 0;
            }
        });

        return sites;
    }

    public Site getTopSite(java.awt.Rectangle region) {
        ArrayList<Site> siteList = getSitesSorted(region, new Point((int) region.getCenterX(),
                                                                    (int) region.getCenterY()), false);
        return siteList.isEmpty() ? null : siteList.get(0);
    }

    public Collection<Tile> getTilesSorted(java.awt.Rectangle region, final Point origin, boolean filterOutVisible) {
        // filterOutVisible is also passed to getTiles as its emptyOnly argument, before tiles
        // without sites are removed. The tiles are copied into a new list before sorting, so the
        // collection from getTiles is not reordered.
        Collection<Tile> tiles = getTiles(region, filterOutVisible);

        if (filterOutVisible && (!tiles.isEmpty())) {
            Iterator<Tile> it = tiles.iterator();
            while (it.hasNext()) {
                Tile t = it.next();
                if (!t.hasSites()) {
                    it.remove();
                }
            }
        }

        if (tiles.isEmpty()) {
            return tiles;
        }

        if (origin == null) {
            return tiles;
        }

        ArrayList<Tile> tileList = new ArrayList(tiles);
        Collections.sort(tileList, new Comparator<Tile>() {

            public int compare(Tile tileA, Tile tileB) {
                java.awt.Rectangle rectA = getTileBounds(tileA);
                java.awt.Rectangle rectB = getTileBounds(tileB);
                if (rectA == null || rectB == null) {
                    return -1;
                }

                double distA = GeomUtil.distance(origin, rectA);
                double distB = GeomUtil.distance(origin, rectB);
                if (distB > distA) {
                    return -1;
                } else if (distA > distB) {
                    return 1;
                }
                return 0;
            }
        });

        return tileList;
    }

    public abstract ArrayList<Node2> getNodes(Tile tile,
                                             java.awt.Rectangle region);

    // returns the route trigger on-screen
    public final SelectableObject getObjectAt(Point pt) {
        // Only the tile under the point is searched, and the first trigger rectangle that contains
        // the point wins.
        if (!this.showObjectPicks) {
            return null;
        }

        Tile t = getTileAtPoint(pt);
        if (t != null && this.design.getTriggerDb().hasTriggers(t)) {
            for (Pair<SelectableObject, java.awt.Rectangle> coords : getTriggers(t)) {
                if (GeomUtil.contains(coords.getSecond(), pt)) {
                    return coords.getFirst();
                }
            }
        }

        return null;
    }

    public abstract ArrayList<Bel> getBelsIn(ArrayList<Site> sites,
                                             java.awt.Rectangle region, boolean partialOverlap, boolean drawnOnly);

    public abstract ArrayList<Bel> getBelsAt(java.awt.Rectangle region,
                                             boolean largestOnly);

    public abstract ArrayList<Bel> getBelsIn(java.awt.Rectangle region, boolean partialOverlap,
                                             boolean drawnOnly);

    /**
     * Top-level port bounds are tested first, in port order. A trigger pick is tried only when no
     * port contains the point, and a picked terminal is bound to the netlist before its signal is
     * looked up.
     */
    public Signal2 getTerminalAt(Point pt) {
        Iterator<Signal2> iter = design.getNetlist().getSigTree()
            .getPorts().iterator();
        while (iter.hasNext()) {
            Signal2 currTerm = iter.next();

            java.awt.Rectangle rect = getPortBounds(currTerm, false);
            if (rect == null) {
                continue;
            }

            if (rect.contains(pt)) {
                return currTerm;
            }
        }

        if (this.showObjectPicks) {
            SelectableObject obj = getObjectAt(pt);

            if (obj != null && obj.getObjectType() == ObjectType.TERMINAL) {
                ((Terminal) obj).bind(design.getNetlist());
                return design.getNetlist().getSigTree().getSignal((Terminal) obj);
            }
        }
        return null;
    }

    public Collection<Signal2> getTerminalsIn(java.awt.Rectangle region) {
        // A port without drawn bounds falls back to its trigger bounds, which are null when picks
        // are off. Ports with neither are skipped.
        ArrayList<Signal2> terms = new ArrayList();

        Iterator<Signal2> iter = design.getNetlist().getSigTree()
            .getPorts().iterator();
        while (iter.hasNext()) {
            Signal2 currTerm = iter.next();

            java.awt.Rectangle rect = getPortBounds(currTerm, false);
            if (rect == null) {
                rect = getTerminalTriggerBounds(currTerm.getTerminal(), false);
            }
            if (rect == null) {
                continue;
            }

            if (GeomUtil.overlaps(rect, region)) {
                terms.add(currTerm);
            }
        }

        return terms;
    }

    public abstract Site getSiteAt(Point pt);

    public abstract Site getSiteAt(Tile t, Point pt);

    public abstract ArrayList<Site> getSites(Collection<Tile> tiles,
                                             java.awt.Rectangle region);

    public abstract ArrayList<Site> getSitesInRegion(java.awt.Rectangle region);

    public abstract ArrayList<Site> getSitesFiltered(java.awt.Rectangle region,
                                                     boolean blanksOnly);

    public abstract HashMap<Site, java.awt.Rectangle> getSiteRects(java.awt.Rectangle region);

    public abstract ArrayList<SiteTypeNet> getSiteTypeNets(Site site, java.awt.Rectangle region);

    public abstract ArrayList<Switchbox> getSwitchboxes(java.awt.Rectangle r);

    public abstract Tile getTileAtPoint(Point pt);

    public abstract Tile getTileNear(Point pt);

    public abstract Pair<Integer, Integer> getGridCoordAt(java.awt.Point p);

    public abstract Collection<Tile> getTilesIn(java.awt.Rectangle r);

    public abstract Collection<Tile> getTiles(java.awt.Rectangle r, boolean emptyOnly);

    public abstract Integer getIndexAt(java.awt.Point p);

    public abstract ArrayList<Integer> getIndicesIn(java.awt.Rectangle r);

    public abstract Pair<Integer, Integer> getCellCoordAt(java.awt.Point p);

    /**
     * Returns grid coordinates of the top-left and bottom-right corners as fresh pairs, or null if
     * either corner has no grid coordinate.
     */
    public Pair<Pair<Integer, Integer>, Pair<Integer, Integer>> getGridRange(java.awt.Rectangle r) {
        Pair<Integer, Integer> p1 = getGridCoordAt(new java.awt.Point((int) r.getMinX(), (int) r.getMinY()));
        Pair<Integer, Integer> p2 = getGridCoordAt(new java.awt.Point((int) r.getMaxX(), (int) r.getMaxY()));

        if (p1 == null || p2 == null)
         {
            return null;
        }

        return new Pair<>(new Pair<>(p1.getFirst(), p1.getSecond()),
                          new Pair<>(p2.getFirst(), p2.getSecond()));
    }

    public Pair<Tile, Tile> getTileRange(java.awt.Rectangle r) {
        Tile t1 = getTileNear(new java.awt.Point((int) r.getMinX(), (int) r.getMinY()));
        Tile t2 = getTileNear(new java.awt.Point((int) r.getMaxX(), (int) r.getMaxY()));

        if (t1 == null || t2 == null) {
            return null;
        }

        return new Pair<>(t1, t2);
    }

    public Pair<Pair<Integer, Integer>, Pair<Integer, Integer>> getCellRange(java.awt.Rectangle r) {
        Pair<Integer, Integer> p1 = getCellCoordAt(new java.awt.Point((int) r.getMinX(),
                                                                      (int) r.getMinY()));
        Pair<Integer, Integer> p2 = getCellCoordAt(new java.awt.Point((int) r.getMaxX(),
                                                                      (int) r.getMaxY()));

        if (p1 == null || p2 == null) {
            return null;
        }

        return new Pair<>(new Pair<>(p1.getFirst(), p1.getSecond()),
                          new Pair<>(p2.getFirst(), p2.getSecond()));
    }

    public abstract ArrayList<Integer> getPathFilter();

    public abstract ArrayList<Wire> getWires(Tile t, java.awt.Rectangle region);

    public abstract ArrayList<Rectangle> getBusPinRects(AHBusInstTerm busPin);

    public abstract ArrayList<ClockRegion> getClockRegions();

    public abstract ArrayList<Line2D> getLines(PathGeometry path);

    public abstract Collection<Rectangle> getHighlightRects(Highlighter2 highlighter);

    public abstract ArrayList<Rectangle> getInstTermRects(InstTerm term,
                                                          boolean onlyThisNet);

    public abstract ArrayList<Line2D> getLines(ConnectionGeometry connection);

    public abstract ArrayList<Pair<SelectableObject, java.awt.Rectangle>> getTriggers(Tile tile);

    /**
     * With clock paths, the data, source clock and destination clock points are concatenated into
     * a new list, each part coming from its own cache. Otherwise the cached data list itself is
     * returned, so changing it changes the cache.
     */
    public AbstractList<Point> getPathPoints(TimingPath path) {
        if (path.hasClockPaths()) {
            AbstractList<Point> points = new ArrayList();
            points.addAll(getDataPathPoints(path));

            points.addAll(getSrcClkPathPoints(path));
            points.addAll(getDstClkPathPoints(path));
            return points;
        }

        return getDataPathPoints(path);
    }

    public abstract ArrayList<java.awt.Rectangle> getRects(SelectableObject obj);

    public abstract Collection<Rectangle> getAllRects();

    public abstract ArrayList<Shape> getShapes(SelectableObject obj);

    public abstract Collection<Tile> getAllTiles();

    public abstract Collection<Tile> getTilesOfType(String siteType);

    /**
     * Returns null until addPblockRect with rebuild has created the maps.
     */
    public HashMap<CellInstance, Rectangle> getPblockInstanceRects(PblockRect rect) {
        if (this.pblockRects == null) {
            return null;
        }
        return this.pblockRects.get(rect.getPblock());
    }

    public PlanaheadTab getView() {
        return this.view;
    }

    /**
     * Builds the templates on first use. An index at or past BelTypes.COUNT, the array's length,
     * returns null and is reported only in dev mode.
     */
    public Shape getBelShape(int type) {
        computeBelShapes();

        if (type >= belShapes.length) {
            if (AppEnvironment.isDevMode())
                AppEnvironment.reportError(new IllegalStateException("BEL type: " + type
                                                                     + " > 'total number of BEL types' (" + this.belShapes.length + ")"));
            return null;
        }

        return belShapes[type];
    }

    public java.awt.Rectangle getConnectionBounds(Connection connection) {
        Line2D line = getConnectionLine(connection);
        if (line == null) {
            return null;
        }
        return GeomUtil.getBounds(line);
    }

    /**
     * Joins the centers of the source and target bounds, truncated to whole units. For example,
     * bounds (0,0,5,5) and (20,10,4,4) give a line from (2,2) to (22,12). The result is null if
     * either end has no bounds.
     */
    public Line2D getConnectionLine(Connection connection) {
        java.awt.Rectangle startRect = connection.getSource().getBounds(this);
        java.awt.Rectangle endRect = connection.getTarget()
            .getBounds(this);

        if (startRect == null || endRect == null) {
            return null;
        }

        int x1 = (int) startRect.getCenterX();
        int y1 = (int) startRect.getCenterY();
        int x2 = (int) endRect.getCenterX();
        int y2 = (int) endRect.getCenterY();

        return new Line2D.Double(x1, y1, x2, y2);
    }

    public abstract java.awt.Rectangle getBusPinBounds(AHBusInstTerm busPin);

    public abstract Shape getBusPinShape(AHBusInstTerm busPin);

    public abstract java.awt.Point getAnchor(LineGeometry line);

    public abstract java.awt.Point getAnchor(PointGeometry point);

    public abstract java.awt.Point getAnchor(SelectableObject selectable);

    public abstract int getExtentX();

    public abstract int getExtentY();

    /**
     * Collects the center of every element of the clock network that has bounds, stopping as soon
     * as the list holds more than 1000 points, so at most 1001 are returned. Elements whose type
     * getBounds does not handle yield null and are skipped.
     */
    public ArrayList<java.awt.Point> getClockPoints(ClockNetwork clkNet) {
        Enumeration<List<SelectableObject>> e = clkNet.elements();
        ArrayList<java.awt.Point> tmpClkPoints = new ArrayList(50);

        while (e.hasMoreElements()) {
            List<SelectableObject> selectables = e.nextElement();
            for (SelectableObject sel : selectables) {
                java.awt.Rectangle r = getBounds(sel);
                if (r != null) {
                    tmpClkPoints.add(new java.awt.Point((int) r.getCenterX(),
                                                        (int) r.getCenterY()));
                    if (tmpClkPoints.size() > 1000) {
                        return tmpClkPoints;
                    }
                }
            }
        }

        return tmpClkPoints;
    }

    /**
     * Returns null when no element of the network has bounds.
     */
    public Rectangle getClockBounds(ClockNetwork clkNet) {
        ArrayList<java.awt.Point> pts = getClockPoints(clkNet);
        if (!pts.isEmpty()) {
            return GeomUtil.boundsOfPoints(pts);
        }
        return null;
    }

    public abstract Shape getClockRegionShape(ClockRegion clkRegion);

    public abstract int getColumnRight(int colIdx);

    public abstract int getColumnLeft(int colIdx);

    public abstract int getColumnWidth(int colIdx);

    public abstract java.awt.Rectangle getCongestionBounds(CongestionRegion range);

    public abstract ArrayList<Shape> getCongestionShapes(CongestionRegion range);

    /**
     * Returns an empty list for a null region. Otherwise the region computes its own points
     * against this holder.
     */
    private AbstractList<Point> getCongestionPoints(CongestionRegion range) {
        ArrayList<Point> points = new ArrayList();
        if (range != null) {
            return range.getPoints(this);
        }
        return points;
    }

    public Floorplan getFloorplan() {
        return this.floorplan;
    }

    /**
     * The empty list is cached before its points are added, so the cache entry ends up holding the
     * filled list, and a second request for the path returns that same object.
     */
    public AbstractList<Point> getDataPathPoints(TimingPath path) {
        AbstractList<Point> points = getCachedDataPathPoints(path);
        if (points != null) {
            return points;
        }

        long startTime = DeviceRenderHelper.getDebugTime();

        ArrayList<Point> dataPoints = new ArrayList(10);

        cacheDataPathPoints(path, dataPoints);
        addNodePoints(path.getDataNodes(), dataPoints);

        DeviceRenderHelper.debugPrintSlow("getDataPathPointList", startTime, 0.15f);

        return dataPoints;
    }

    /**
     * Dispatches on the object's type category. The PORT category covers both ports and terminals,
     * pins use their bounds without the net filter, instances use getInstanceBounds, and every
     * other category yields null.
     */
    public java.awt.Rectangle getBounds(SelectableObject obj) {
        ObjectType iDType = ObjectType.of(obj.getObjectType());

        switch (iDType) {
        case PORT:
            if (obj.getObjectType() == ObjectType.PORT) {
                return getPortBounds((Signal2) obj, false);
            } else if (obj.getObjectType() == ObjectType.TERMINAL) {
                return getTerminalBounds((Terminal) obj,
                                         false);
            }
            break;
        case INST_TERM:
            return getInstTermBounds((InstTerm) obj, false);
        case INSTANCE:
            break;
        default:
            return null;
        }

        return getInstanceBounds((CellInstance) obj);
    }

    public abstract Shape getShape(SelectableObject selectable);

    public DeviceGrid getDeviceLibrary() {
        return design.getDeviceGrid();
    }

    public DeviceGrid getPartHolder() {
        return design.getPartHolder();
    }

    public DeviceOptions getDeviceOptions() {
        return getPartHolder().getDeviceOptions();
    }

    public abstract int getRowPosition(int rowIdx);

    /**
     * Uses the same caching scheme as getDataPathPoints, over the path's destination clock nodes.
     */
    public AbstractList<Point> getDstClkPathPoints(TimingPath path) {
        AbstractList<Point> points = getCachedDstClkPathPoints(path);
        if (points != null) {
            return points;
        }

        long startTime = DeviceRenderHelper.getDebugTime();

        ArrayList<Point> dataPoints = new ArrayList(10);

        cacheDstClkPathPoints(path, dataPoints);
        addNodePoints(path.getDstClockNodes(), dataPoints);

        DeviceRenderHelper.debugPrintSlow("getDstClockPathElements", startTime, 0.15f);

        return dataPoints;

    }

    public abstract java.awt.Rectangle getHierItemBounds(HierItem item);

    public FloorplanSession getDesign() {
        return design;
    }

    /**
     * Returns null when no delay lines can be built; otherwise the box around all of them.
     */
    public java.awt.Rectangle getDelayBounds(CellInstance inst, DelayOptions range, boolean net) {
        ArrayList<Line2D> shapes = getDelayLines(inst, range, net);
        if (shapes == null) {
            return null;
        }
        return GeomUtil.boundsOfLines(shapes);
    }

    public abstract Shape getInstanceShape(Site site, CellInstance inst);

    // returns a list of lines that represent the timing delays for the given
    // instance
    public ArrayList<Line2D> getDelayLines(CellInstance inst, DelayOptions delays, boolean endDelays) {
        // Wraps the single instance in a list and delegates to the list form.
        return getDelayLines(Arrays.asList(new CellInstance[] { inst }), delays,
                             endDelays);
    }

    /**
     * An instance is answered from its own cached points. Any other node is treated as a pblock
     * and gets the concatenated source and destination points of all its instances, which are
     * cached per instance but not per pblock.
     */
    public Pair<ArrayList<Point>, ArrayList<Point>> getConnectionPoints(HierarchyNode net) {
        if (net instanceof CellInstance) {
            return getInstancePointConnections((CellInstance) net);
        }

        Pblock pblock = (Pblock) net;

        ArrayList<Point> srcPoints = new ArrayList();
        ArrayList<Point> dstPoints = new ArrayList();

        InstanceIterator iter = pblock.instances();
        while (iter.hasNext()) {
            Pair<ArrayList<Point>, ArrayList<Point>> instPoints = getInstancePointConnections(iter.nextInstance());
            srcPoints.addAll(instPoints.getFirst());
            dstPoints.addAll(instPoints.getSecond());
        }

        return new Pair<>(srcPoints, dstPoints);
    }

    /**
     * Tries three sources in order. First, the center of the placed BEL, returned alone. Second,
     * when center is set, the center of the memory group slice and of each assigned BEL, falling
     * back to site bounds or the default instance rectangle. Third, if no assigned BEL gave a
     * point and the assigned-instance colour is on, the center of the instance's rectangle in its
     * pblock or of the pblock's bounds.
     */
    public AbstractList<Point> getCenterPoints(CellInstance inst, boolean center) {
        ArrayList<Point> points = new ArrayList(2);

        // Only points from assigned BELs set this, so a memory group point on its own still lets
        // the pblock fallback add its point.
        boolean foundConns = false;

        if (inst.isPlaced()) {
            Bel inBel = getPlacedBel(inst);
            if (inBel != null) {
                Rectangle2D r = getBelBounds(inBel);
                if (r != null) {
                    points.add(new Point((int) r.getCenterX(),
                                         (int) r.getCenterY()));
                    return points;
                }
            }
        }

        if (center) {

            MemGroupDb groups = design.getMemGroups();

            Collection<Bel> assigned = floorplan.getAssignedBels(inst);

            if (groups != null) {
                java.awt.Rectangle memBounds = getMemGroupBounds(inst);
                if (memBounds != null) {
                    points.add(new Point((int) memBounds.getCenterX(),
                                         (int) memBounds.getCenterY()));
                }
            }

            InstanceIterator instIter = null;
            if (inst.isHierarchical()) {
                instIter = design.getNetlist().getInternalDescendants(inst);
            }
            // For a hierarchical instance, each assigned BEL takes the next internal descendant,
            // which the default-rectangle fallback then uses. Here the iterator advances before
            // the site checks, so skipped BELs consume a descendant too.
            for (Bel b : assigned) {
                if (instIter != null) {
                    inst = instIter.nextInstance();
                }

                if (b.getSite() == null) {
                    continue;
                }

                Site site = (Site) design.resolveObject(b.getSite());
                if (site == null) {
                    continue;
                }

                Bel siteBel = site.resolveBel(design.getPartHolder(), b);

                java.awt.Rectangle r = null;
                if (siteBel != null) {
                    r = getBelBounds(siteBel);

                    if (r == null && site != null) {
                        if (AppEnvironment.isDebug()) {
                            DeviceRenderHelper.printDebug(b
                                                          + " was not found in XGD. [" + b.getSite() + "]",
                                                          false);
                        }
                        r = getSiteBounds(site);
                    }
                } else {
                    r = getBelBounds(b);
                    if (r == null) {
                        r = getDefaultInstanceRect(site, inst);
                    }
                }

                if (r != null) {
                    points.add(new Point((int) r.getCenterX(),
                                         (int) r.getCenterY()));
                    foundConns = true;
                } else {
                    if (AppEnvironment.isDebug()) {
                        DeviceRenderHelper.printDebug(b
                                                      + " was not found in XGD. [" + b.getSite() + "]",
                                                      false);
                    }
                }
            }
        }

        if (!foundConns) {
            if (ColorScheme.getInstance().isEnabled(ColorScheme.ColorKey.ASSIGNED_INSTANCE)) {
                Pblock closest = design.getPblockOf(inst);
                Pblock block = design.getPblock(closest);

                if (block != null && block.hasInstanceRect(this, inst)) {
                    java.awt.Rectangle r = block.getInstanceRect(this, inst);
                    if (r != null) { // the instance is assigned to a Pblock region
                        int cx = (int) (r.getX() + r.getWidth() / 2);
                        int cy = (int) (r.getY() + r.getHeight() / 2);
                        points.add(new Point(cx, cy));
                    } else {
                        // Handle range constraint
                        java.awt.Rectangle pb = block.getBounds(this);
                        if (pb != null) {
                            int cx = (int) pb.getCenterX();
                            int cy = (int) pb.getCenterY();
                            points.add(new Point(cx, cy));
                        }
                    }
                }
            }
        }

        return points;
    }

    /**
     * Returns the union of the rectangles of all assigned BELs, using BEL bounds where the site
     * resolves the BEL and the default instance rectangle otherwise. For example, rectangles
     * (0,0,10,10) and (20,0,10,10) give (0,0,30,10). An instance with no assigned BELs uses its
     * memory group slice if it has one, and the result is null when nothing yields a rectangle.
     */
    public java.awt.Rectangle getInstanceBounds(CellInstance inst) {
        java.awt.Rectangle bounds = null;

        Collection<Bel> assigned = floorplan.getAssignedBels(inst);

        if (assigned.size() == 0 && design.getMemGroups() != null) {
            java.awt.Rectangle mem = getMemGroupBounds(inst);
            if (mem != null) {
                return mem;
            }
        }

        InstanceIterator instIter = null;
        if (inst.isHierarchical()) {
            instIter = design.getNetlist().getInternalDescendants(inst);
        }
        for (Bel b : assigned) {
            if (b.getSite() == null) {
                continue;
            }

            Site site = (Site) design.resolveObject(b.getSite());

            if (site == null) {
                continue;
            }

            // Here the descendant iterator advances only for BELs whose site resolves, unlike in
            // getCenterPoints.
            if (instIter != null) {
                inst = instIter.nextInstance();
            }

            Bel siteBel = site.resolveBel(design.getPartHolder(), b);

            java.awt.Rectangle r = null;
            if (siteBel != null) {
                r = getBelBounds(siteBel);
            }

            if (r == null) {
                r = getDefaultInstanceRect(site, inst);
            }

            if (bounds == null) {
                bounds = r;
            } else if (r != null) {
                bounds = bounds.union(r);
            }

            if (r == null && AppEnvironment.isDebug()) {
                DeviceRenderHelper.printDebug(b
                                              + " was not found in XGD. ["
                                              + b.getSite() + "]", false);
            }
        }

        return bounds;
    }

    public java.awt.Rectangle getPblockInstanceRect(PblockRect rect, CellInstance inst) {
        if (this.pblockRects == null) {
            return null;
        }
        HashMap<CellInstance, Rectangle> map = this.pblockRects.get(rect.getPblock());
        if (map == null) {
            return null;
        }
        return map.get(inst);
    }

    public abstract java.awt.Rectangle getInstanceRect(Site assigned, CellInstance inst);

    public java.awt.Rectangle getDelayBounds(List<CellInstance> insts, DelayOptions range,
                                             boolean net) {
        ArrayList<Line2D> shapes = getDelayLines(insts, range, net);
        if (shapes == null) {
            return null;
        }
        return GeomUtil.boundsOfLines(shapes);
    }

    public abstract Shape getInstanceShape(Site site, CellInstance inst,
                                           boolean connsOnly);

    // returns a list of lines that represent the timing delays for the given
    // instances
    public ArrayList<Line2D> getDelayLines(List<CellInstance> insts, DelayOptions delays,
                                           boolean endDelays) {

        // When showPaths is off, the subclass's path filter is handed to the route API; with it
        // on, null is passed in its place. The resulting path geometry is turned into lines by the
        // subclass's getLines.
        ArrayList<Integer> state = null;

        if (!showPaths) {
            state = getPathFilter();
        }

        return getLines(routeApi.buildDelayPath(insts, delays,
                                                endDelays, state, this));
    }

    public AbstractList<Point> getInstTermPoints(InstTerm term, boolean includeHighlights) {

        // With highlights on and a leaf instance, the centers of the pin's own rectangles are
        // used, falling back to the instance centers when the pin has none. Hierarchical instances
        // and the highlights-off case use the instance centers, and the assigned-BEL search runs
        // only when highlights are on.
        if (includeHighlights && !term.getInstance().isHierarchical()) {
            ArrayList<Point> points = new ArrayList(2);

            for (java.awt.Rectangle termRect : getInstTermRects(term, false)) {
                points.add(new Point((int) termRect.getCenterX(), (int) termRect.getCenterY()));
            }
            if (!points.isEmpty()) {
                return points;
            }
            return getCenterPoints(term.getInstance(), true);
        }

        return getCenterPoints(term.getInstance(), includeHighlights);
    }

    public abstract java.awt.Rectangle getInstTermBounds(InstTerm term, boolean onlyThisNet);

    public abstract Shape getInstTermShape(InstTerm term);

    /**
     * A hit requires the single slot to hold a net equal to the one asked for.
     */
    public DrawingInfo getLastNetInfo(Net net) {
        return (lastNetInfo != null && lastNetInfo.getFirst()
                .equals(net)) ? lastNetInfo.getSecond() : null;
    }

    public abstract int getPipPosition(int pipIdx);

    /**
     * Uses site bounds when site names are shown and BEL bounds otherwise. When several instances
     * share the group, the rectangle is cut into equal horizontal bands and the band at the
     * instance's index is kept. For example, a height of 90 with three instances gives bands of
     * 30, so index 2 moves y down by 60 and sets the height to 30. Integer division drops
     * remainders, and the returned rectangle's fields are changed directly.
     */
    public Rectangle getMemGroupBounds(CellInstance inst) {
        MemGroupDb groups = design.getMemGroups();

        Rectangle r = null;

        if (groups != null) {
            Bel assigned = groups.getBel(inst);
            if (assigned != null) {
                ArrayList<CellInstance> cells = groups.getGroupInstances(assigned.getGroupId());

                Bel resolvedBel = assigned.getSite().resolveBel(design.getPartHolder(), assigned);

                if (showSiteNames) {
                    r = getSiteBounds(assigned.getSite());
                } else {
                    r = getBelBounds(resolvedBel);
                }

                if (r != null && cells.size() > 1) {

                    int idx = cells.indexOf(inst);
                    if (idx > 0) {
                        r.y += (r.height / cells.size()) * idx;
                    }

                    r.height /= cells.size();
                }
            }
        }
        return r;
    }

    /**
     * Places a cell's slice inside its BEL, using its start index and span as fractions of
     * MemGroupCell.CAPACITY times the BEL height. An offset or height of 2 units or less leaves
     * that edge unchanged, and a cell running past the capacity keeps the full BEL rectangle. For
     * example, a start at half the capacity and a span of a quarter on a height of 80 move y by 40
     * and set the height to 20. This needs memory groups in the design and returns null for an
     * unplaced cell or missing BEL bounds.
     */
    public Rectangle getMemGroupCellBounds(MemGroupCell cell) {
        MemGroupDb groups = getDesign().getMemGroups();

        if (groups.isPlaced(cell)) {

            Bel bel = groups.getBel(cell);

            if (bel != null) {

                Rectangle r = getBelBounds(bel);
                if (r == null) {
                    return null;
                }

                int startIdx = groups.getStartIndex(cell);
                int spanLength = groups.getSpan(cell);
                //here we only process the boundary check (ignoring other cases )
                if (!(startIdx >= MemGroupCell.CAPACITY || startIdx
                                                           + spanLength > MemGroupCell.CAPACITY)) {
                    double x = (float) groups.getStartIndex(cell) / MemGroupCell.CAPACITY;
                    x *= r.getHeight();
                    if (x > 2) {
                        r.y += x;
                    }
                    x = (float) groups.getSpan(cell) / MemGroupCell.CAPACITY;
                    x *= r.getHeight();
                    if (x > 2) {
                        r.height = (int) x;
                    }
                }
                return r;
            }
        }
        return null;
    }

    /**
     * Works on the flattened net. A srcEndOnly request is answered from and stored in the single
     * slot; any other request uses netInfoCache. The new, empty entry is stored before drawing and
     * the same object is then filled. The net draw service fills a NetDrawer, and each part is
     * gathered by collectNetLinesWithFilter with no instance filter and with srcEndOnly passed as
     * drivingPartsOnly.
     */
    public DrawingInfo getNetDrawingInfo(Net net, boolean srcEndOnly) {
        net = net.flatten((Hierarchy) design.getNetlist());

        DrawingInfo netInfo = srcEndOnly ? getLastNetInfo(net) : getCachedNetInfo(net);
        if (netInfo != null) {
            return netInfo;
        }

        netInfo = new DrawingInfo();

        if (!srcEndOnly) {
            cacheNetInfo(net, netInfo);
        } else {
            setLastNetInfo(net, netInfo);
        }

        long startTime = DeviceRenderHelper.getDebugTime();

        NetDrawer nd = new NetDrawer();

        boolean showAssignments = ColorScheme.getInstance().isEnabled(ColorScheme.ColorKey.PLACED_INSTANCE);
        Net flattenedNet = net.flatten((Hierarchy) design.getNetlist());
        design.getNetDrawService().draw(flattenedNet, nd,
                                        showAssignments,
                                        isFlatDrawing());

        DrawList l = nd.getParts();
        while (l.hasNext()) {
            NetDrawPart part = l.nextPart();

            ArrayList<Point> srcPoints = new ArrayList();
            ArrayList<Point> dstPoints = new ArrayList();
            ArrayList<Line2D> primaryLineList = new ArrayList();
            ArrayList<Line2D> secondaryLineList = new ArrayList();

            collectNetLinesWithFilter(part, flattenedNet,
                                      srcPoints, dstPoints, primaryLineList,
                                      secondaryLineList, null, srcEndOnly);

            netInfo.primaryLines.addAll(primaryLineList);
            netInfo.secondaryLines.addAll(secondaryLineList);
            netInfo.primaryPoints.addAll(srcPoints);
            netInfo.secondaryPoints.addAll(dstPoints);
        }

        DeviceRenderHelper.debugPrintSlow("getNetDrawingInfo (" + net
                                          + ") [" + netInfo.primaryLines.size()
                                          + ", " + netInfo.secondaryLines.size() + ", "
                                          + netInfo.primaryPoints.size() + ", "
                                          + netInfo.secondaryPoints.size() + "]", startTime,
                                          0.05f);

        return netInfo;
    }

    // returns a list of all lines that represent the given net
    public ArrayList<Line2D> getNetLines(Net net, boolean srcEndOnly) {
        // Returns a new list holding the primary lines followed by the secondary ones.
        DrawingInfo netInfo = getNetDrawingInfo(net, srcEndOnly);
        if (netInfo == null) {
            return new ArrayList(0);
        }

        ArrayList<Line2D> lines = new ArrayList();

        lines.addAll(netInfo.primaryLines);
        lines.addAll(netInfo.secondaryLines);

        return lines;
    }

    /**
     * The lines of the nets that drive the inputs of the instance; with a depth above 1, also
     * those of the instances that drive them, up to that many levels back. Each instance is
     * followed once.
     */
    public ArrayList<Line2D> getInputLines(CellInstance inst, int depth, boolean srcEndOnly) {
        ArrayList<Line2D> lines = new ArrayList<>();
        // For example, with depth 2 the lines of each input net are added first, then the lines of
        // the input nets of that net's driving instance, depth first in pin order.
        collectInputLines(inst, depth, srcEndOnly, lines, new java.util.HashSet<CellInstance>());
        return lines;
    }

    private void collectInputLines(CellInstance inst, int depth, boolean srcEndOnly, ArrayList<Line2D> lines,
                                   java.util.HashSet<CellInstance> visited) {
        // Ends the branch for a null instance, an exhausted depth, or an instance seen before;
        // visited.add tests and records the instance in one step.
        if (inst == null || depth < 1 || !visited.add(inst)) {
            return;
        }
        for (InstTerm pin : inst.getNetlistTerms()) {
            // Pins for which isInput is false are skipped, as are input pins with no net.
            ui.data.netlist.Net net = pin.isInput() ? pin.getNet() : null;
            if (net == null) {
                continue;
            }
            lines.addAll(getNetLines(net, srcEndOnly));
            InstTerm driver = net.getDriverPin();
            if (driver != null) {
                collectInputLines(driver.getInstance(), depth - 1, srcEndOnly, lines, visited);
            }
        }
    }

    /**
     * Points come from the source-end drawing kept in the single slot rather than netInfoCache.
     * The result is a new list of source points followed by destination points.
     */
    public AbstractList<Point> getNetPoints(Net net) {
        DrawingInfo netInfo = getNetDrawingInfo(net, true);
        if (netInfo == null) {
            return null;
        }

        ArrayList<Point> points = new ArrayList();
        points.addAll(netInfo.primaryPoints);
        points.addAll(netInfo.secondaryPoints);

        return points;
    }

    public abstract java.awt.Rectangle getNetBounds(Net net, boolean optQueryNeeded);

    public abstract Rectangle getLagunaBounds(Laguna laguna, boolean connsOnly);

    public abstract Line2D getSegmentLine(NetSegment segment);

    /**
     * Returns the end points of the segment's line in a new modifiable list, or an empty list when
     * the segment has no line.
     */
    private AbstractList<Point> getSegmentPoints(NetSegment segment) {
        Line2D line = getSegmentLine(segment);
        if (line == null) {
            return new ArrayList();
        }

        return new ArrayList<>(GeomUtil.toPoints(line));
    }

    public abstract Rectangle getSegmentBounds(NetSegment segment);

    /**
     * Returns the cached list itself, so a caller that changes it changes the stored drawing.
     */
    public ArrayList<Line2D> getSecondaryNetLines(Net net, boolean srcEndOnly) {
        DrawingInfo netInfo = getNetDrawingInfo(net, srcEndOnly);
        if (netInfo == null) {
            return new ArrayList(0);
        }

        return netInfo.secondaryLines;
    }

    /**
     * Works like getSecondaryNetLines, for the primary lines.
     */
    public ArrayList<Line2D> getPrimaryNetLines(Net net, boolean srcEndOnly) {
        DrawingInfo netInfo = getNetDrawingInfo(net, srcEndOnly);
        if (netInfo == null) {
            return new ArrayList(0);
        }

        return netInfo.primaryLines;
    }

    public abstract java.awt.Rectangle getNodeBounds(Node2 node);

    public int getNumColumns() {
        return design.getPartHolder().getNumColumns();
    }

    /**
     * Refreshes instanceCount, which hasPlacement reads.
     */
    public final int getPlacedInstanceCount() {
        this.instanceCount = placeApi.allInstanceSize();
        return instanceCount;
    }

    public abstract long getUpdateStamp();

    public int getNumRows() {
        return design.getPartHolder().getNumRows();
    }

    public abstract int getDetailLevel();

    /**
     * The trigger database must report a part-pin tile for the pin before a hinted tile is
     * accepted; the hint then replaces that tile. The first INST_TERM trigger equal to the pin
     * gives the rectangle, and with netHighlight it is widened by the flattened net's bounds.
     */
    public java.awt.Rectangle getInstTermTriggerBounds(InstTerm term, Tile hintedTile, boolean netHighlight) {

        if (!this.showObjectPicks) {
            return null;
        }

        if (!getTriggerDb().hasTileForInstTerm(term,
                                       this.showConnectedOnly)) {
            return null;
        }

        Tile termTile = getTriggerDb().getPartPinTileForInstTerm(term, this.showConnectedOnly);
        if (termTile == null) {
            return null;
        }

        if (hintedTile != null) {
            termTile = hintedTile;
        }

        java.awt.Rectangle rect = null;

        for (Pair<SelectableObject, java.awt.Rectangle> pair : getTriggers(termTile)) {
            if (pair.getFirst().getObjectType() != ObjectType.INST_TERM) {
                continue;
            }

            InstTerm thisTerm = (InstTerm) pair.getFirst();

            if (thisTerm.equals(term)) {
                rect = pair.getSecond();
                break;
            }
        }

        if (rect != null && netHighlight) {
            Net net = term.getNet();
            if (net != null) {
                java.awt.Rectangle popupRect = getNetBounds(net.flatten((Hierarchy) design.getNetlist()), true);
                if (popupRect != null) {
                    rect = rect.union(popupRect);

                }
            }
        }

        return rect;
    }

    public PartPinManager getTriggerDb() {
        return design.getTriggerDb();
    }

    public abstract Shape getTileShape(Tile t);

    /**
     * Runs the same search for a top-level terminal, over the trigger tile the database reports,
     * with no tile hint.
     */
    public java.awt.Rectangle getTerminalTriggerBounds(Terminal term, boolean netHighlight) {
        if (!this.showObjectPicks || term == null) {
            return null;
        }

        if (!getTriggerDb().hasTrigger(term, this.showConnectedOnly)) {
            return null;
        }

        Tile tile = getTriggerDb().getTriggerTile(term,
                                                  this.showConnectedOnly);

        java.awt.Rectangle rect = null;

        ArrayList<Pair<SelectableObject, java.awt.Rectangle>> pairs = getTriggers(tile);

        for (Pair<SelectableObject, java.awt.Rectangle> pair : pairs) {
            if (pair.getFirst().getObjectType() != ObjectType.TERMINAL) {
                continue;
            }

            Terminal currTerm = (Terminal) pair.getFirst();

            if (currTerm.equals(term)) {
                rect = pair.getSecond();
                break;
            }
        }

        if (rect != null && netHighlight) {
            Net net = term.getNet();
            if (net != null) {
                java.awt.Rectangle popupRect = getNetBounds(net.flatten((Hierarchy) design.getNetlist()), true);
                if (popupRect != null) {
                    rect = rect.union(popupRect);

                }
            }
        }

        return rect;
    }

    /**
     * Keeps only the pins among the cached path selectables, in path order.
     */
    public ArrayList<InstTerm> getPathInstTerms(TimingPath path) {

        AbstractList<SelectableObject> srcs = getPathSelectables(path);

        ArrayList<InstTerm> terms = new ArrayList(srcs.size());

        for (SelectableObject obj : srcs) {
            if (obj instanceof InstTerm) {
                terms.add((InstTerm) obj);
            }
        }

        return terms;
    }

    /**
     * Keeps only those physical BEL pins of the path's pins that are clock pins.
     */
    public ArrayList<BelPin> getPathBelPins(TimingPath path) {
        ArrayList<InstTerm> srcs = getPathInstTerms(path);

        ArrayList<BelPin> matches = new ArrayList(srcs.size());

        for (InstTerm term : srcs) {
            for (BelPin pin : getPlaceApi()
                                  .getPhysicalPins(term)) {
                if (pin.isClockPin()) {
                    matches.add(pin);
                }
            }
        }

        return matches;
    }

    public abstract java.awt.Rectangle getPathBounds(TimingPath path);

    /**
     * For each path node, the native net drawer is asked for the element it draws for the pin,
     * terminal or instance. A zero answer means none, and the node is skipped, as are virtual
     * nodes and terminals that are not netlist Terminal objects. Each answer becomes an item
     * through HierFactory, and only instances and pins are kept. As with the point caches, the
     * list is cached before it is filled.
     */
    public AbstractList<SelectableObject> getPathSelectables(TimingPath path) {
        AbstractList<SelectableObject> selectables = getCachedPathSelectables(path);
        if (selectables != null) {
            return selectables;
        }

        long startTime = DeviceRenderHelper.getDebugTime();

        selectables = new ArrayList(10);

        cachePathSelectables(path, selectables);

        // Are there instances or instTerms?
        for (PathNode pNode : path.getAllNodes()) {
            long kind = 0;

            if (pNode.isInstTerm()) {
                long ptr = pNode.getInstTerm().getHandle();
                kind = netdraweri.HANDNetDrawer_getPathElementForInstTerm(design.getNetDrawService().getHandle(),
                                                                          ptr);
            } else if (pNode.isTerminal()) {
                ui.data.ahier.Terminal term = pNode.getTerminal();
                if (term instanceof Terminal) {
                    long ptr = term.getHandle();
                    kind = netdraweri.HANDNetDrawer_getPathElementForTerminal(design.getNetDrawService()
                                                                                  .getHandle(), ptr);
                }
            } else if (pNode.isInstance()) {
                long ptr = pNode.getInstance().getHandle();
                kind = netdraweri.HANDNetDrawer_getPathElementForInstance(design.getNetDrawService()
                                                                              .getHandle(), ptr);
            } else if (pNode.isVirtual()) {
                continue;
            }

            if (kind == 0) {
                continue;
            }

            HierItem hierItem = HierFactory.createItem(kind);
            if (hierItem instanceof CellInstance) {
                selectables.add((CellInstance) hierItem);
            } else if (hierItem instanceof InstTerm) {
                selectables.add((InstTerm) hierItem);
            }
        }

        DeviceRenderHelper.debugPrintSlow("getPathSelectableList", startTime, 0.15f);

        return selectables;

    }

    /**
     * Pins without a site pin are dropped.
     */
    public ArrayList<SitePin> getPathSitePins(TimingPath path) {
        ArrayList<InstTerm> srcs = getPathInstTerms(path);

        ArrayList<SitePin> matches = new ArrayList(srcs.size());

        for (InstTerm term : srcs) {
            SitePin conn = getSitePin(term);
            if (conn != null) {
                matches.add(conn);
            }
        }

        return matches;
    }

    /**
     * Returns the center of the registered rectangle, or an empty list when the rectangle has no
     * entry in pblockSiteRects.
     */
    private AbstractList<Point> getPblockRectPoints(PblockRect rect) {
        ArrayList<Point> points = new ArrayList();

        if (getPblockRectBounds(rect) != null) {
            points.add(new Point((int) getPblockRectBounds(rect).getCenterX(),
                                 (int) getPblockRectBounds(rect).getCenterY()));
        }

        return points;
    }

    /**
     * Needs addPblockRect to have run at least once, since that call creates the map.
     */
    public java.awt.Rectangle getPblockRectBounds(PblockRect rect) {
        return pblockSiteRects.get(rect);
    }

    /**
     * Returns the union of the registered bounds of the pblock's rectangles, or null for a pblock
     * with none.
     */
    public java.awt.Rectangle getPblockBounds(Pblock pblock) {
        java.awt.Rectangle r = null;

        Iterator<PblockRect> iter = pblock.rects();
        while (iter.hasNext()) {
            PblockRect pr = iter.next();
            if (r == null) {
                r = getPblockRectBounds(pr);
            } else {
                r = r.union(getPblockRectBounds(pr));
            }
        }
        return r;
    }

    public abstract Point getInstanceAnchor(CellInstance inst);

    public final PlaceApi getPlaceApi() {
        return this.placeApi;
    }

    public int getPreferredExtent() {
        return this.getExtentY();
    }

    public abstract java.awt.Rectangle getDefaultInstanceRect(Site site, CellInstance inst);

    public abstract Shape getDefaultInstanceShape(Site s, CellInstance inst);

    /**
     * Returns null for an unplaced instance or a location marked invalid. A valid BEL is resolved
     * against the device grid before it is returned.
     */
    public Bel getPlacedBel(CellInstance inst) {
        Bel bel = placeApi.getInstLoc(inst);
        if (bel != null && bel.isInvalid()) {
            return null;
        }

        if (bel != null) {
            bel.resolve(design.getDeviceGrid());
        }

        return bel;
    }

    public abstract Shape getBelOutline(Bel bel);

    public abstract Shape getBelShape(Bel bel, boolean scale, boolean ignoreCache);

    public abstract java.awt.Rectangle getBelBounds(Bel bel);

    public abstract Shape getBelShape(Bel bel, boolean transformed);

    public abstract Shape getBelCellShape(Bel current, boolean cellView, boolean scale);

    private AbstractList<Point> getCenterPointList(java.awt.Rectangle r) {
        if (r == null) {
            return new ArrayList();
        }

        return new ArrayList<>(Collections.singletonList(new Point((int) r.getCenterX(),
                                                                   (int) r.getCenterY())));
    }

    /**
     * Dispatches on the type category. Bus pins concatenate the points of each bit; nodes, wires
     * and site nets use the center of their bounds; every other category falls back to the center
     * of getObjectBounds, or an empty list.
     */
    public AbstractList<Point> getPoints(SelectableObject obj) {
        ObjectType iDType = ObjectType.of(obj.getObjectType());

        switch (iDType) {
        case INSTANCE:
            return getCenterPoints((CellInstance) obj, true);
        case PATH:
            return getPathPoints((TimingPath) obj);
        case TERMINAL:
            return getTerminalPoints((Terminal) obj);
        case PORT:
            return getPortPoints((Signal2) obj);
        case NET:
            return getNetPoints((Net) obj);
        case PBLOCK:
            return getPblockPoints((Pblock) obj);
        case PBLOCK_RECT:
            return getPblockRectPoints((PblockRect) obj);
        case INST_TERM:
            return getInstTermPoints((InstTerm) obj, true);
        case CONGESTION_REGION:
            return getCongestionPoints((CongestionRegion) obj);
        case NET_SEGMENT:
            return getSegmentPoints((NetSegment) obj);
        case BUS_PIN:
            AHBusInstTerm bt = (AHBusInstTerm) obj;
            ArrayList<Point> pointList = new ArrayList();
            for (AHInstTerm bit : bt.getInstTerms()) {
                pointList.addAll(getInstTermPoints((InstTerm) bit, true));
            }
            return pointList;
        case NODE:
            return getCenterPointList(getNodeBounds((Node2) obj));
        case WIRE:
            return getCenterPointList(getWireBounds((Wire) obj));
        case SITE_TYPE_NET:
            return getCenterPointList(getSiteTypeNetBounds((SiteTypeNet) obj));
        default:
            java.awt.Rectangle r = getObjectBounds(obj);
            return getCenterPointList(r);
        }

    }

    public abstract Rectangle getUnionBounds(ArrayList<? extends SelectableObject> objs);

    public abstract Rectangle getObjectBounds(SelectableObject obj);

    /**
     * Converts a tile range into view units, from the left edge of the low column and top of the
     * low row to the right edge of the high column and bottom of the high row. For example, a left
     * edge of 100, right edge of 250, top of 40 and bottom of 90 give (100, 40, 150, 50).
     */
    public java.awt.Rectangle getRectBounds(Rect tileRange) {
        short col1 = tileRange.getLowX();
        short row1 = tileRange.getLowY();
        short col2 = tileRange.getHighX();
        short row2 = tileRange.getHighY();

        int x1 = getColumnLeft(col1);
        int y1 = getRowTop(row1);
        int x2 = getColumnRight(col2);
        int y2 = getRowBottom(row2);

        return new java.awt.Rectangle(x1, y1, x2 - x1, y2 - y1);
    }

    public RouteApi getRouteApi() {
        return this.routeApi;
    }

    public abstract int getRowBottom(int rowIdx);

    public abstract int getRowHeight(int rowIdx);

    public abstract int getRowTop(int rowIdx);

    public AbstractList<Point> getCachedDataPathPoints(TimingPath path) {
        return this.dataPathPoints.get(path);
    }

    public AbstractList<Point> getCachedDstClkPathPoints(TimingPath path) {
        return this.dstClkPathPoints.get(path);
    }

    public ArrayList<Line2D> getCachedNetLines(HierarchyNode net) {
        return this.netLines.get(net);
    }

    public Pair<ArrayList<Point>, ArrayList<Point>> getCachedNetPoints(HierarchyNode net) {
        return this.netPoints.get(net);
    }

    public DrawingInfo getCachedNetInfo(Net net) {
        return this.netInfoCache.get(net);
    }

    public AbstractList<SelectableObject> getCachedPathSelectables(TimingPath path) {
        return pathSelectables.get(path);
    }

    public AbstractList<Point> getCachedSrcClkPathPoints(TimingPath path) {
        return this.srcClkPathPoints.get(path);
    }

    public abstract void collectRects(SelectableObject term, ArrayList<Rectangle> rects,
                                      FloorplanSession.SelectionCheck selectionCheck);

    public abstract Shape getOutline(SelectableObject obj);

    /**
     * Returns the center of the port's own bounds, or an empty list when it has none.
     */
    public AbstractList<Point> getPortPoints(Signal2 port) {
        ArrayList<Point> points = new ArrayList(1);

        java.awt.Rectangle r = getPortBounds(port, false);
        if (r != null) {
            points.add(new Point((int) r.getCenterX(),
                                 (int) r.getCenterY()));
        }

        return points;
    }

    public abstract java.awt.Rectangle getPortBounds(Signal2 term, boolean onlyThisNet);

    public abstract int getDisplayMode();

    public abstract SitePin getSitePin(InstTerm term);

    public abstract SitePin getSitePin(BelPin pin);

    public abstract java.awt.Rectangle getSiteBounds(Site site);

    public abstract java.awt.Rectangle getSiteBounds(Site site, boolean byBoundingBox);

    public abstract Shape getSiteShape(Site site, boolean local);

    public abstract java.awt.Rectangle getSitesBounds(ArrayList<Site> sites);

    public abstract SiteType getSiteType(Site s);

    protected abstract Point getTerminalAnchor(Terminal term);

    public abstract java.awt.Rectangle getSiteTypeNetBounds(SiteTypeNet net);

    public abstract int getOffsetX();

    public abstract int getOffsetY();

    /**
     * Uses the same scheme as getDataPathPoints, over the path's source clock nodes.
     */
    public AbstractList<Point> getSrcClkPathPoints(TimingPath path) {
        AbstractList<Point> cached = getCachedSrcClkPathPoints(path);
        if (cached != null) {
            return cached;
        }

        long startTime = DeviceRenderHelper.getDebugTime();

        ArrayList<Point> points = new ArrayList(10);

        cacheSrcClkPathPoints(path, points);
        addNodePoints(path.getSrcClockNodes(), points);

        DeviceRenderHelper.debugPrintSlow("getSrcClkPathPointList", startTime, 0.15f);

        return points;
    }

    public abstract java.awt.Rectangle getSwitchboxBounds(Switchbox switchbox);

    private AbstractList<Point> getTerminalPoints(Terminal term) {
        java.awt.Rectangle srcs = getTerminalBounds(term, false);
        if (srcs == null) {
            return new ArrayList();
        }

        Point point = new Point((int) srcs.getCenterX(),
                                (int) srcs.getCenterY());
        return new ArrayList<>(Collections.singletonList(point));
    }

    public abstract java.awt.Rectangle getTerminalBounds(Terminal term,
                                                         boolean onlyThisNet);

    public Tile getTile(int x, int y) {
        return design.getPartHolder().getTile(x, y);
    }

    /**
     * Returns the first column whose left edge lies strictly right of x, or the last column when
     * none does. For example, left edges 0, 100, 200 with x = 100 give column 2.
     */
    public int getNextColumn(int x) {
        int numCols = getNumColumns();

        for (int currCol = 0; currCol < numCols; currCol++) {

            int currX = getColumnLeft(currCol);
            if (currX > x) {
                return currCol;
            }
        }
        return numCols - 1;
    }

    /**
     * Inside the device, it scans from the last column back and returns the first whose left edge
     * is at or left of x. Outside, it extrapolates with the mean column width: with a right edge
     * of 1000 over 10 columns, x = 1250 gives 10 + 250/100 = 12. Integer division rounds toward
     * zero, so x = -150 gives -1 and x = -50 gives 0.
     */
    public int getColumnAt(int x) {

        int maxX = getColumnRight(getNumColumns() - 1);
        if (x < 0 || x > maxX) {

            maxX = getColumnRight(getNumColumns() - 1);
            int colWidth = maxX / getNumColumns();

            if (x < 0) {
                return x / colWidth;
            }

            return getNumColumns() + (x - maxX) / colWidth;
        }

        for (int currCol = getNumColumns() - 1; currCol >= 0; currCol--) {

            int leftEdge = getColumnLeft(currCol);
            if (x < leftEdge) {
                continue;
            }

            return currCol;
        }
        return -1;
    }

    /**
     * Applies the same rule as getColumnAt to rows, using top edges, the last row's bottom and the
     * mean row height.
     */
    public int getRowAt(int y) {
        int maxY = getRowBottom(getNumRows() - 1);
        if (y < 0 || y > maxY) {

            maxY = getRowBottom(getNumRows() - 1);
            int rowHeight = maxY / getNumRows();

            if (y < 0) {
                return y / rowHeight;
            }

            return getNumRows() + (y - maxY) / rowHeight;
        }

        for (int currRow = getNumRows() - 1; currRow >= 0; currRow--) {

            int topEdge = getRowTop(currRow);
            if (y < topEdge) {
                continue;
            }

            return currRow;
        }
        return -1;
    }

    /**
     * Takes the first column with positive width whose left edge is at or right of x, then steps
     * back one column if the previous left edge is closer. For example, left edges 0, 100, 200
     * with x = 130 stop at column 2 with distance 70 against 30, giving column 1. Past the last
     * left edge, the last column is returned.
     */
    public int getNearestColumn(int x) {
        int numCols = getNumColumns();

        // Find every column with x above left edge -- then find closest column
        for (int currCol = 0; currCol < numCols; currCol++) {

            int leftEdge = getColumnLeft(currCol);
            if (leftEdge < x) {
                continue;
            }

            if (getColumnWidth(currCol) <= 0) {
                continue;
            }

            if (currCol > 0) {
                int currDelta = Math.abs(getColumnLeft(currCol) - x);
                int prevDelta = Math.abs(getColumnLeft(currCol - 1) - x);
                if (prevDelta < currDelta) {
                    currCol--;
                }
            }

            return currCol;
        }
        return numCols - 1;
    }

    /**
     * Within the device, it returns the first column whose right edge is at or right of x, so an x
     * equal to a column's right edge belongs to that column. Outside the device, it extrapolates
     * as getColumnAt does.
     */
    public int getColumnByRightEdge(int x) {
        int maxX = getColumnRight(getNumColumns() - 1);
        if (x < 0 || x > maxX) {

            maxX = getColumnRight(getNumColumns() - 1);
            int colWidth = maxX / getNumColumns();

            if (x < 0) {
                return x / colWidth;
            }

            return getNumColumns() + (x - maxX) / colWidth;
        }

        // Find every column with x to left of right edge -- then return column with closest right edge
        for (int currCol = 0; currCol < getNumColumns(); currCol++) {

            int rightEdge = getColumnRight(currCol);
            if (x > rightEdge) {
                continue;
            }

            return currCol;
        }

        return getNumColumns();
    }

    /**
     * Row counterpart of getColumnByRightEdge, using bottom edges, with the same extrapolation
     * outside the device.
     */
    public int getRowByBottomEdge(int y) {
        int maxY = getRowBottom(getNumRows() - 1);
        if (y < 0 || y > maxY) {

            maxY = getRowBottom(getNumRows() - 1);
            int rowHeight = maxY / getNumRows();

            if (y < 0) {
                return y / rowHeight;
            }

            return getNumRows() + (y - maxY) / rowHeight;
        }

        // Find every row with y above its bottom edge -- then return row with closest bottom edge
        for (int currRow = 0; currRow < getNumRows(); currRow++) {

            int bottomEdge = getRowBottom(currRow);
            if (y > bottomEdge) {
                continue;
            }

            return currRow;
        }

        return getNumRows();
    }

    public abstract java.awt.Rectangle getTileBounds(Tile tile);

    /**
     * Orders the two points, then takes the start column and row from the right and bottom edge
     * lookups at the minimum corner, and the end ones from the left and top edge lookups at the
     * maximum corner, each clamped at 0. The tiles under the two corners can widen the range
     * further. The end indices are passed to the Rect before the start indices.
     */
    public Rect getGridRect(Point start, Point end) {
        int minX = Math.min((int) start.getX(), (int) end.getX());
        int maxX = Math.max((int) start.getX(), (int) end.getX());

        int minY = Math.min((int) start.getY(), (int) end.getY());
        int maxY = Math.max((int) start.getY(), (int) end.getY());

        int startColIdx = Math.max(0, getColumnByRightEdge(minX)); // right edge
        int endColIdx = Math.max(0, getColumnAt(maxX)); // left edge

        int startRowIdx = Math.max(0, getRowByBottomEdge(minY)); // down edge
        int endRowIdx = Math.max(0, getRowAt(maxY)); // up edge

        Tile mostLeftTile = getTileAtPoint(new Point(minX, minY));
        Tile mostRightTile = getTileAtPoint(new Point(maxX, maxY));

        if (mostLeftTile != null) {
            startColIdx = Math.min(startColIdx, mostLeftTile.getColumnIndex());
            startRowIdx = Math.min(startRowIdx, mostLeftTile.getRowIndex());
        }

        if (mostRightTile != null) {
            endColIdx = Math.max(endColIdx, mostRightTile.getColumnIndex());
            endRowIdx = Math.max(endRowIdx, mostRightTile.getRowIndex());
        }

        return new Rect(endColIdx, endRowIdx, startColIdx,
                        startRowIdx);
    }

    /**
     * Scans from the last row down to row 1 for the first row whose top lies above y, and returns
     * the row before it; 0 when none is found. For example, tops 0, 50, 100 with y = 120 stop at
     * row 2 and give row 1.
     */
    public int getRowBefore(int y) {
        for (int currRow = getNumRows() - 1; currRow > 0; currRow--) {
            if (getRowTop(currRow) >= y) {
                continue;
            }

            return currRow - 1;
        }

        return 0;
    }

    /**
     * Row counterpart of getNearestColumn, using top edges and row heights.
     */
    public int getNearestRow(int y) {
        int numRows = getNumRows();

        for (int currRow = 0; currRow < numRows; currRow++) {

            int topEdge = getRowTop(currRow);
            if (topEdge < y) {
                continue;
            }

            if (getRowHeight(currRow) <= 0) {
                continue;
            }

            if (currRow > 0) {
                int currDelta = Math.abs(getRowTop(currRow) - y);
                int prevDelta = Math.abs(getRowTop(currRow - 1) - y);
                if (prevDelta < currDelta) {
                    currRow--;
                }
            }

            return currRow;
        }
        return numRows - 1;
    }

    public abstract Triple<Site, SiteType, Integer> getSiteTypeInfo();

    public int getGridPadding() {
        return gridPadding;
    }

    public float getRowScale() {
        return rowScale;
    }

    public abstract java.awt.Rectangle getWireBounds(Wire wire);

    public abstract RenderSettings getRenderSettings();

    public abstract boolean isDrawingEnabled();

    /**
     * Performs the same lookup as getInstanceBounds but stops at the first rectangle found. An
     * instance with no assigned BELs counts as having bounds as soon as it has a memory group BEL,
     * without the slice being checked.
     */
    public boolean hasBounds(CellInstance inst) {
        boolean highlighted = false;

        Collection<Bel> assigned = floorplan.getAssignedBels(inst);

        if (assigned.size() == 0) {
            MemGroupDb groups = design.getMemGroups();

            if (groups != null) {
                Bel memBel = groups.getBel(inst);
                if (memBel != null) {
                    return true;
                }
            }
        }

        InstanceIterator instIter = null;
        if (inst.isHierarchical()) {
            instIter = design.getNetlist().getInternalDescendants(inst);
        }
        for (Bel b : assigned) {
            if (b.getSite() == null) {
                continue;
            }

            Site site = (Site) design.resolveObject(b.getSite());

            if (site == null) {
                continue;
            }

            if (instIter != null) {
                inst = instIter.nextInstance();
            }

            Bel siteBel = site.resolveBel(design.getPartHolder(), b);

            java.awt.Rectangle r = null;
            if (siteBel != null) {
                r = getBelBounds(siteBel);
            }

            if (r == null) {
                r = getDefaultInstanceRect(site, inst);
            }

            if (r != null) {
                return true;
            }
        }

        return highlighted;
    }

    public abstract boolean isRoutingShown();

    public abstract boolean isInitialized();

    public abstract boolean isBelDrawn(Bel bel);

    /**
     * instanceCount holds the value from the last getPlacedInstanceCount call, so the placement
     * API and memory groups are consulted as well.
     */
    public final boolean hasPlacement() {
        return (this.instanceCount > 0) || (placeApi.hasAllInstances())
            || ((design.getMemGroups() != null) && (design.getMemGroups()
                                                        .hasPlacement()));
    }

    public abstract boolean isSelectable(SelectableObject obj);

    public abstract boolean isHighlightable(SelectableObject obj);

    public abstract boolean isDeviceView();

    /**
     * Checks only netInfoCache; a drawing held in the single slot does not count.
     */
    public boolean hasNetInfo(Net net) {
        return this.netInfoCache.containsKey(net);
    }

    public abstract boolean isFlipped();

    public abstract void setZoomLevel(double zoomLevel);

    /**
     * With scaledThreshold set, the threshold is multiplied by 4.5, so for f = 2 the zoom level
     * must exceed 9 instead of 2.
     */
    public boolean isZoomedIn(float f) {
        return scaledThreshold ? zoomLevel > (f * 4.5) : zoomLevel > f;
    }

    /**
     * Passed to the net drawers as their flat-drawing flag; subclasses can override it.
     */
    public boolean isFlatDrawing() {
        return false;
    }

    public abstract boolean isDrawable(SelectableObject obj);

    public abstract CellInstance getDefaultInstance();

    public abstract boolean hasTileSelection();

    public abstract boolean isNetlistMode();

    public abstract boolean isOverlayMode();

    public abstract boolean isPathDrawable();

    public abstract boolean isPlacementMode();

    public abstract boolean isInstTermPickable();

    public abstract boolean isRoutable(Bel bel);

    public abstract int computeDensity();

    public abstract int getDrawMaxY();

    public abstract int getDrawnCount();

    public abstract SelectableObject getPinAt(Point pt);

    public abstract ArrayList<PipJunction> getPipsIn(java.awt.Rectangle region);

    public abstract ArrayList<NetSegment> getSegmentsIn(java.awt.Rectangle region, boolean partialOverlap);

    public abstract ArrayList<MeSolutionInst> getMeInstsIn(java.awt.Rectangle region);

    public abstract ArrayList<ui.data.device.node.Net> getNetsForTile(Tile tile, java.awt.Rectangle region);

    public abstract ArrayList<Line2D> getRouteSegments(CellInstance inst, ConnectionMode mode, boolean endsOnly);

    public abstract void showNet(Net net);

    public abstract void showPath(TimingPath path);

    public abstract void showInstanceConnectivity(HierarchyNode instance);

    /**
     * Snaps x to the left edge of the nearest column.
     */
    public int snapX(int x) {
        return getColumnLeft(getNearestColumn(x));
    }

    /**
     * Snaps y to the top edge of the nearest row.
     */
    public int snapY(int y) {
        return getRowTop(getNearestRow(y));
    }

    /**
     * Unlike cleanup, this empties the caches but keeps the maps and the links to the design. It
     * also drops the BEL templates so getBelShape rebuilds them.
     */
    public void reset() {
        if (netInfoCache != null) {
            netInfoCache.clear();
        }
        lastNetInfo = null;
        if (netPoints != null) {
            netPoints.clear();
        }
        if (netLines != null) {
            netLines.clear();
        }
        if (dataPathPoints != null) {
            dataPathPoints.clear();
        }
        if (pathSelectables != null) {
            pathSelectables.clear();
        }
        if (pblockRects != null) {
            pblockRects.clear();
        }
        if (pblockSiteRects != null) {
            pblockSiteRects.clear();
        }

        belShapes = null;
    }

    public void cacheDataPathPoints(TimingPath path, AbstractList<Point> points) {
        this.dataPathPoints.put(path, points);
    }

    public void cacheDstClkPathPoints(TimingPath path, AbstractList<Point> points) {
        this.dstClkPathPoints.put(path, points);
    }

    public void cacheNetLines(HierarchyNode key, ArrayList<Line2D> lines) {
        this.netLines.put(key, lines);
    }

    public void cacheNetPoints(HierarchyNode key,
                               Pair<ArrayList<Point>, ArrayList<Point>> points) {
        this.netPoints.put(key, points);
    }

    /**
     * Replaces the single slot, discarding the previous source-end drawing.
     */
    public void setLastNetInfo(Net net, DrawingInfo info) {
        lastNetInfo = new Pair<>(net, info);
    }

    public void cacheNetInfo(Net net, DrawingInfo info) {
        this.netInfoCache.put(net, info);
    }

    public void cachePathSelectables(TimingPath path, AbstractList<SelectableObject> selectables) {
        this.pathSelectables.put(path, selectables);
    }

    public void cacheSrcClkPathPoints(TimingPath path, AbstractList<Point> points) {
        this.srcClkPathPoints.put(path, points);
    }

    public void setView(PlanaheadTab tab) {
        this.view = tab;
    }

    /**
     * Converts the rectangle's column and row range to view units through the column and row
     * edges, passes it through GeomUtil.normalize, and registers it. With rebuild, a fresh
     * instance map replaces any earlier layout of the whole pblock, and that map is filled by
     * packing the pblock's instances into this rectangle.
     */
    public void addPblockRect(PblockRect rect, boolean rebuild) {
        if (pblockSiteRects == null) {
            pblockSiteRects = new HashMap();
        }

        short col1 = rect.getCol1();
        short row1 = rect.getRow1();
        short col2 = rect.getCol2();
        short row2 = rect.getRow2();

        int x1 = getColumnLeft(col1);
        int y1 = getRowTop(row1);
        int x2 = getColumnRight(col2);
        int y2 = getRowBottom(row2);

        java.awt.Rectangle r = GeomUtil.normalize(new java.awt.Rectangle(x1, y1, x2 - x1, y2 - y1));

        pblockSiteRects.put(rect, r);

        if (rebuild) {
            if (pblockRects == null) {
                pblockRects = new HashMap();
            }
            HashMap<CellInstance, Rectangle> map = new HashMap(2);
            pblockRects.put(rect.getPblock(), map);
            layoutPblockInstances(rect.getPblock(), r, true);
        }
    }

    /**
     * Walks the tiles column by column and row by row. Each BEL type takes the first shape found,
     * while type NONE and BELs without bounds are skipped. Each shape is moved by minus its
     * bounds' corner, so a BEL at (40, 60) gives a template whose bounds start at (0, 0).
     */
    private void computeBelShapes() {

        if (belShapes != null) {
            return;
        }

        belShapes = new Shape[BelTypes.COUNT];

        int numCols = getPartHolder().getNumColumns();
        int numRows = getPartHolder().getNumRows();

        for (int x = 0; x < numCols; x++) {

            for (int y = 0; y < numRows; y++) {
                Tile t = getPartHolder().getTile(x, y);

                if (!t.hasSites()) {
                    continue;
                }

                for (Site s : t.getSites(getPartHolder())) {

                    if (!s.hasBels()) {
                        continue;
                    }

                    Iterator<Bel> belIt = s.bels(getPartHolder());
                    while (belIt.hasNext()) {
                        Bel b = belIt.next();
                        int type = b.getTypeIndex();

                        if (type == BelTypes.NONE) {
                            continue;
                        }

                        if (belShapes[type] != null) {
                            continue;
                        }

                        Rectangle2D r = getBelBounds(b);
                        if (r == null) {
                            continue;
                        }

                        GeneralPath path = new GeneralPath(getBelShape(b, true));

                        AffineTransform transform = new AffineTransform();

                        transform.translate(-r.getX(), -r.getY());

                        path.transform(transform);

                        belShapes[type] = path;
                    }
                    // Only the first site with BELs is scanned
                    return;
                }
            }
        }
    }

    /**
     * Pins use their rectangles or their instance centers, depending on the placed-instance colour
     * setting. Terminals use the center of their bounds, and other node kinds add nothing.
     */
    private void addNodePoints(Collection<PathNode> nodes, AbstractList<Point> dataPoints) {
        boolean showAssignments = ColorScheme.getInstance().isEnabled(ColorScheme.ColorKey.PLACED_INSTANCE);

        for (PathNode pNode : nodes) {
            if (pNode.isInstTerm()) {
                dataPoints.addAll(getInstTermPoints((InstTerm) pNode.getInstTerm(), showAssignments));
            } else if (pNode.isTerminal()) {
                dataPoints.addAll(getTerminalPoints((Terminal) pNode.getTerminal()));
            }

        }
    }

    /**
     * Collects the nets around the instance through HierarchyFilter and draws them with one
     * NetDrawer per net, gathering each part with the instance as filter. For nets the instance
     * sinks, only destination points are kept; for the others, only source points. Lines are
     * computed along the way, but only the points are cached, in netPoints under the instance.
     */
    private Pair<ArrayList<Point>, ArrayList<Point>> getInstancePointConnections(CellInstance inst) {
        Pair<ArrayList<Point>, ArrayList<Point>> instPoints = getCachedNetPoints(inst);
        if (instPoints != null) {
            return instPoints;
        }

        long startTime = DeviceRenderHelper.getDebugTime();

        ArrayList<Point> srcPoints = new ArrayList();
        ArrayList<Point> dstPoints = new ArrayList();

        HierarchyFilter filter = new HierarchyFilter(this.design);

        LineCollector hierCollector = new LineCollector();
        filter.collect(inst, design.getTop(),
                       hierCollector);

        MultiNetDrawer drawer = new MultiNetDrawer();
        boolean showAssignments = ColorScheme.getInstance().isEnabled(ColorScheme.ColorKey.PLACED_INSTANCE);

        ArrayList<Line2D> primaryLines = new ArrayList();
        ArrayList<Line2D> secondaryLines = new ArrayList();

        filter.draw(hierCollector, drawer, showAssignments,
                    isFlatDrawing());

        NetIterator netIter = drawer.getNets();
        while (netIter.hasNext()) {
            netIter.next();
            NetDrawer d = netIter.getDrawer();
            Net net = netIter.getNet();

            boolean sinks = inst.isSink(net);

            DrawList l = d.getParts();
            while (l.hasNext()) {
                NetDrawPart part = l.nextPart();
                ArrayList<Point> tmpSrcPoints = new ArrayList<Point>();
                ArrayList<Point> tmpDstPoints = new ArrayList<Point>();
                collectNetLines(part, net,
                                tmpSrcPoints, tmpDstPoints, primaryLines,
                                secondaryLines, inst);

                if (sinks) {
                    dstPoints.addAll(tmpDstPoints);
                } else {
                    srcPoints.addAll(tmpSrcPoints);
                }
            }
        }

        instPoints = new Pair<>(srcPoints, dstPoints);

        cacheNetPoints(inst, instPoints);
        DeviceRenderHelper.debugPrintSlow("CoordHolder.getInstancePointConnections", startTime, 0.15f);
        return instPoints;
    }

    /**
     * Returns one point per rectangle of the pblock, at the center of its registered bounds, so
     * every rectangle must have gone through addPblockRect.
     */
    private AbstractList<Point> getPblockPoints(Pblock pblock) {
        ArrayList<Point> dstPoints = new ArrayList();
        Iterator<PblockRect> iter = pblock.rects();
        while (iter.hasNext()) {
            PblockRect rect = iter.next();
            int x = (int) getPblockRectBounds(rect).getCenterX();
            int y = (int) getPblockRectBounds(rect).getCenterY();
            dstPoints.add(new Point(x, y));
        }
        return dstPoints;
    }

    /**
     * Creates the net-drawing and path caches, then takes the floorplan, placement API and route
     * API from the design; the floorplan must come first because the placement API is read from
     * it. The device options supply highDetail and scaledThreshold, and the static PerfFlags
     * switch is turned on.
     */
    private void initFields() {
        netInfoCache = new HashMap();
        dataPathPoints = new HashMap();
        srcClkPathPoints = new HashMap();
        dstClkPathPoints = new HashMap();
        pathSelectables = new HashMap();
        floorplan = design.getFloorplanConstraints();
        placeApi = floorplan.getPlaceApi();
        routeApi = design.getRouteApi();
        highDetail = getDeviceOptions().highDetail;
        scaledThreshold = getDeviceOptions().scaledThreshold;
        PerfFlags.setEnabled(true);
        DeviceRenderHelper.debugPrint("CoordHolder Instantiated");
    }

    // Lays out the pblock's instances inside the given rectangle
    private void layoutPblockInstances(Pblock pblock, java.awt.Rectangle rect, boolean force) {
        // Skips the work when the map already has one entry per instance and force is off; the map
        // must already be in pblockRects, as addPblockRect puts it there first. Otherwise each
        // instance is added to a RectPacker with its netlist size and packed with equal padding on
        // all sides. The pad is the larger of min(10% of width, 20% of height) and min(10% of
        // height, 20% of width); a 200 x 50 rectangle gives min(20, 10) = 10 and min(5, 40) = 5,
        // so the pad is 10. An empty pblock or null rectangle leaves the map as it is.
        NetlistTreeView netlist = design.getNetlist();
        int instCount = pblock.getInstanceCount();
        HashMap<CellInstance, Rectangle> map = pblockRects.get(pblock);
        if (map.size() == instCount && !force) {
            return;
        }
        if (instCount != 0 && rect != null) {
            RectPacker packer = new RectPacker();
            InstanceIterator iter = pblock.instances();
            while (iter.hasNext()) {
                CellInstance inst = iter.nextInstance();
                packer.add(inst, netlist.getSize((HierarchyNode) inst));
            }
            int padX = (int) (0.1f * rect.width);
            int padY = (int) (0.1f * rect.height);
            int pad = Math.max(Math.min(padX, (int) (0.2f * rect.height)),
                               Math.min(padY, (int) (0.2f * rect.width)));
            packer.layout(rect, pad, pad, pad, pad);
            InstanceIterator placeIter = pblock.instances();
            while (placeIter.hasNext()) {
                CellInstance inst = placeIter.nextInstance();
                map.put(inst, packer.getRect(inst));
            }
        }
    }

    /**
     * Works like collectNetLinesWithFilter with drivingPartsOnly false.
     */
    public void collectNetLines(NetDrawPart part, Net net,
                                ArrayList<Point> srcPoints, ArrayList<Point> dstPoints,
                                ArrayList<Line2D> primaryLines, ArrayList<Line2D> secondaryLines,
                                HierarchyNode instFilter) {
        collectNetLinesWithFilter(part, net,
                                  srcPoints, dstPoints, primaryLines,
                                  secondaryLines, instFilter, false);
    }

    /**
     * Sorts one drawn part into source and destination points and then into lines. Every instance
     * of the part and every input or inout pin is a destination, and output pins are sources. A
     * top-level port is a source when it is an input and a destination otherwise. Points are
     * appended to the lists the caller passes in.
     */
    public void collectNetLinesWithFilter(NetDrawPart part, Net net,
                                          ArrayList<Point> srcPoints, ArrayList<Point> dstPoints,
                                          ArrayList<Line2D> primaryLines,
                                          ArrayList<Line2D> secondaryLines,
                                          HierarchyNode instFilter,
                                          boolean drivingPartsOnly) {

        boolean partialNets = ColorScheme.getInstance().isEnabled(ColorScheme.ColorKey.PLACED_INSTANCE);

        InstanceIterator instIter = part.getInstances();

        InstTerm driver = null;
        if (net != null && net instanceof ui.data.netlist.Net) {
            driver = ((ui.data.netlist.Net) net).getDriverPin();
        }
        // True only for netlist nets whose driver pin is unplaced. In that case unplaced input and
        // inout pins are left out, unless drivingPartsOnly is set.
        boolean blockNetsOnTerms = driver != null
                                   && !driver.isPlaced(this.getPlaceApi());

        while (instIter.hasNext()) {
            CellInstance inst = instIter.nextInstance();

            // Skip instances excluded by the filter
            if (instFilter != null && instFilter.excludes(inst, design)) {
                continue;
            }

            dstPoints
                .addAll(getCenterPoints(inst, partialNets));
        }

        // 1. draw internal conns
        InstTermIterator termIter = part.getInstTerms();
        while (termIter.hasNext()) {
            InstTerm term = termIter.nextInstTerm();
            CellInstance inst = term.getInstance();
            if (instFilter != null && instFilter.excludes(inst, design)) {
                continue;
            }

            ui.data.ahier.Terminal.Direction dir = term.getDirection();
            if (dir == ui.data.ahier.Terminal.Direction.OUT) {
                srcPoints.addAll(getInstTermPoints(term, partialNets));
            } else if (dir == ui.data.ahier.Terminal.Direction.IN) {
                if (!drivingPartsOnly && blockNetsOnTerms
                    && !term.isPlaced(this.getPlaceApi())) {
                    continue;
                }
                dstPoints.addAll(getInstTermPoints(term, partialNets));
            } else if (dir == ui.data.ahier.Terminal.Direction.INOUT) {
                if (!drivingPartsOnly && blockNetsOnTerms
                    && !term.isPlaced(this.getPlaceApi())) {
                    continue;
                }
                dstPoints.addAll(getInstTermPoints(term, partialNets));
            } else {
                AppEnvironment.warn("Unknown Terminal type for " + term.getName());
            }
        }

        // 2. draw port conns
        Terminal port = part.getTerminal();
        if (port != null) {
            // Is the instFilter referenced?
            Signal2 term = design.getNetlist().getSigTree().getSignal(port);

            boolean found = false;

            if (instFilter != null) {
                // A port whose signal belongs to the filter instance adds no point.
                CellInstance inst = this.design.getNetlist().getInstanceForSignal(term);
                found = inst != null && inst.equals(instFilter);
            }

            if (!found) {
                ui.data.ahier.Terminal.Direction dir = term.getDirection();

                if (dir == ui.data.ahier.Terminal.Direction.IN) {
                    srcPoints.addAll(getPortPoints(term));
                } else if (dir == ui.data.ahier.Terminal.Direction.OUT) {
                    dstPoints.addAll(getPortPoints(term));
                } else if (dir == ui.data.ahier.Terminal.Direction.INOUT) {
                    dstPoints.addAll(getPortPoints(term));
                } else {
                    AppEnvironment.warn("Unknown Terminal type for " + term.getName());
                }
            }
        }

        // 3. connect sources to destinations
        if (!srcPoints.isEmpty()) {
            for (Point srcPoint : srcPoints) {
                for (Point dstPoint : dstPoints) {
                    secondaryLines
                        .add(new Line2D.Double(srcPoint, dstPoint));
                }
            }
        } else {
            GeomUtil.buildSpanningLines(srcPoints, dstPoints,
                                        primaryLines, secondaryLines);
        }
    }
}
