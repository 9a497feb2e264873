/*
 * Works out where every object of a device view lies in model space and which of them are shown. A
 * tile at column c and row r fills the square from c*1000 to (c+1)*1000 across and r*1000 to
 * (r+1)*1000 down; the sites of a tile split its width, and the elements of a site split its
 * height. Most bounds queries end in getTileBounds, getSiteBounds or getBelBounds. Larger objects
 * such as nodes, clock regions, paths, bus pins and nets take the union of those rectangles, and
 * getObjectBounds picks the right one by type for the drawable, selectable and highlightable
 * checks. Placed instances and pins are looked up through placeApi: the element of an instance
 * when it has one, otherwise its site. The state also keeps the device views registered with it
 * and a counter that registration and the show methods raise, and setZoomLevel derives
 * detailLevel, which decides whether elements and pins are drawn.
 */
package ui.views.routing.style;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import ui.data.CellInstance;
import ui.data.FloorplanSession;
import ui.data.Highlighter2;
import ui.data.SelectableObject;
import ui.data.ahier.AHBusInstTerm;
import ui.data.ahier.HierItem;
import ui.data.ahier.HierarchyNode;
import ui.data.ahier.Net;
import ui.data.common.Rect;
import ui.data.device.CongestionRegion;
import ui.data.device.PipJunction;
import ui.data.device.Switchbox;
import ui.data.device.bel.Bel;
import ui.data.device.bel.BelPin;
import ui.data.device.clock.ClockRegion;
import ui.data.device.layout.TileItem;
import ui.data.device.node.Node2;
import ui.data.device.node.Wire;
import ui.data.device.oracle.DeviceGrid;
import ui.data.device.packaging.BankNamer;
import ui.data.device.site.Site;
import ui.data.device.site.SitePin;
import ui.data.device.site.SiteType;
import ui.data.device.site.SiteTypeNet;
import ui.data.device.tile.Tile;
import ui.data.fed.FedCommands;
import ui.data.fed.route.draw.ConnectionGeometry;
import ui.data.fed.route.draw.LineGeometry;
import ui.data.fed.route.draw.PathGeometry;
import ui.data.fed.route.draw.PointGeometry;
import ui.data.fed.route.model.ConnectionMode;
import ui.data.fed.route.model.FullPort;
import ui.data.fed.route.model.LineSpec;
import ui.data.fed.route.model.PortArc;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Terminal;
import ui.data.netlist.me.MeSolutionInst;
import ui.data.physdb.Laguna;
import ui.data.render.RenderSettings;
import ui.data.signal.Signal2;
import ui.data.timing.TimingPath;
import ui.data.xgd.XgdSession;
import ui.utils.collections.tuples.Pair;
import ui.utils.collections.tuples.Triple;
import ui.views.PlanaheadTab;
import ui.views.fed.device.DeviceView;
import ui.views.fed.state.DeviceViewState;
import ui.views.fed.style.FloorplanGeometry;
import ui.views.fed.style.RouteViewState;
import ui.views.fed.utils.FedUtils;
import ui.views.floorplan.NetSegment;

/**
 * The view state of one device editor view: what is shown and how, and where every object of the
 * device lies. The device is laid out as its tile grid, each tile a square cell; the sites of a
 * tile share its width side by side, and the elements of a site are stacked in it. The design
 * keeps the owner as one of its file sets, and the device views drawing with it register here.
 */
public class FileSetOwner extends RouteViewState implements FloorplanGeometry, DeviceViewState {

    /** Width and height of one tile cell, in model units. */
    public static final int TILE_SIZE = 1000;

    /** Margin kept around a site inside its tile, and around an element inside its site. */
    private static final int MARGIN = 40;

    /** True while the view must not be changed (a load or a command is in progress). */
    public boolean lockedFlag;

    /** Routes are drawn wider than the line width. */
    public boolean wideRoutes;

    /** Scale level the routes are drawn at: 0 coarse to 3 fine. */
    public int scaleLevel;

    /** Marked routes mix their mark colour with the route colour. */
    public boolean mixMarkedColor;

    /** Routes are being edited; edited node shapes are kept for the overlay. */
    public boolean editMode;

    /** Route end points are taken from the designed arc positions. */
    public boolean useDesignedArcs;

    /** Level of detail drawn: 0 device outline to 5 element pins. */
    public int detailLevel;

    /** Extra width of outlines, in model units. */
    public int outlineWidth;

    /** Arc directions are collected while arcs are drawn. */
    public boolean trackArcDirections;

    /** Routes end at site pins, elements and element pins. */
    public boolean routeToSitePins;
    /**
     * Read by isRoutable together with the element's hidden flag; the constructor sets it from
     * detail mode.
     */
    public boolean routeToBels;
    /**
     * The constructor sets it from detail mode, like routeToBels.
     */
    public boolean routeToBelPins;

    /** True for the state of the main device editor, false for the smaller ones (world view). */
    public boolean primary = true;

    /** Detail is dropped while the zoom is low; once set it stays for the view. */
    public boolean lowDetail;

    /** What the user is doing with the view: zooming, panning, resizing or dragging. */
    public boolean zoomingIn;
    public boolean zoomingOut;
    public boolean panning;
    public boolean resizing;
    public boolean interacting;

    /** Step of the grid drawn over the device, in model units. */
    public int gridSize = TILE_SIZE;

    /** Number of tiles of the device. */
    public long tileCount;

    /** Area, in square model units, one object of a placement count stands for. */
    public double unitArea = (double) TILE_SIZE * TILE_SIZE / 16;

    /**
     * Fixed at construction and, within this class, only returned by getViewLevel.
     */
    private final int viewLevel;
    /**
     * Fixed at construction: it picks the starting detail level and route targets, and makes
     * isAdvanced and isDetailed true.
     */
    private final boolean detailMode;
    /**
     * The views registered through registerView, in the order they came. Disposed views are pruned
     * on each registration, and getSession scans the list from the newest end.
     */
    private final ArrayList<DeviceView> views = new ArrayList<>();
    /**
     * Raised by registerView and by the show methods and exposed through getUpdateStamp; nothing
     * here lowers it.
     */
    private long updateStamp;
    /**
     * Built by getRouteSettings on first use and kept after that.
     */
    private FedCommands routeSettings;

    /**
     * detailMode chooses between two presets. In detail mode the view starts at detail level 4,
     * shows only connected objects, and routes end at elements and element pins. Otherwise it
     * starts at level 2 and routes end at site pins only.
     */
    protected FileSetOwner(FloorplanSession design, PlanaheadTab view, int viewLevel, boolean detailMode) {
        super(design, view);
        this.viewLevel = viewLevel;
        this.detailMode = detailMode;
        this.showConnectedOnly = detailMode;
        this.detailLevel = detailMode ? 4 : 2;
        this.routeToSitePins = true;
        this.routeToBels = detailMode;
        this.routeToBelPins = detailMode;
        this.zoom = 1f;
        this.rowScale = 1f;
        // Computed once here, so it does not follow later changes to the grid. The cast to long
        // comes before the multiply, so a large grid cannot overflow int; 200 columns by 300 rows
        // gives 60000.
        this.tileCount = (long) getNumColumns() * getNumRows();
    }

    /** The view state of a view level, in detail (routing resources) mode or not. */
    public static FileSetOwner create(FloorplanSession design, PlanaheadTab view, int viewLevel, boolean detailMode) {
        // Same as the constructor. Since the constructor is protected, code outside the package
        // and its subclasses comes through here.
        return new FileSetOwner(design, view, viewLevel, detailMode);
    }

    public int getViewLevel() {
        return viewLevel;
    }

    /** The device editor commands of the design, which keep its routing settings. */
    public FedCommands getRouteSettings() {
        // Lazy: the FedCommands is built for the design on the first request, and the same
        // instance is returned on every later call.
        if (routeSettings == null) {
            routeSettings = new FedCommands(design);
        }
        return routeSettings;
    }

    /** The bank names of the device package. */
    public BankNamer getBankNamer() {
        // The device package of the design is itself the bank namer.
        return design.getDevicePackage();
    }

    /** True in detail mode, where the advanced layer options are offered. */
    public boolean isAdvanced() {
        return detailMode;
    }

    /** A device view that draws with this state. */
    public void registerView(DeviceView deviceView) {
        // Pruning first stops the list from growing with closed views, and getSession skips any
        // disposed view that is still listed.
        views.removeIf(DeviceView::isDisposed);
        // A view registered twice is kept only once, yet the counter below is still raised on
        // every call.
        if (!views.contains(deviceView)) {
            views.add(deviceView);
        }
        updateStamp++;
    }

    /** The drawing session of the last device view registered, or null when none is. */
    public XgdSession getSession() {
        // Scans from the end so the most recently registered view wins. A view with no session is
        // passed over rather than ending the search.
        for (int i = views.size() - 1; i >= 0; i--) {
            DeviceView v = views.get(i);
            if (!v.isDisposed() && v.session != null) {
                return v.session;
            }
        }
        return null;
    }

    public boolean isDetailed() {
        // True either from the mode or from a zoom high enough that setZoomLevel raised the level
        // to 4 or 5.
        return detailMode || detailLevel >= 4;
    }

    public boolean showSitePins() {
        // Needs both the user's toggle and a detail level of at least 3, which setZoomLevel gives
        // from zoom 0.5 upward.
        return showSitePins && detailLevel >= 3;
    }

    public boolean showBelPins() {
        // Needs level 4, which setZoomLevel gives from zoom 2 upward.
        return showBelPins && detailLevel >= 4;
    }

    /** Length of arrow heads, in model units. */
    public int getArrowSize() {
        // The length shrinks as zoom grows, so length times zoom stays near 12 until the floor of
        // 8 applies. Zoom 0.5 gives 24, and zoom 4 gives 3, raised to 8. The 0.01 floor keeps a
        // zero or negative zoom from dividing by zero.
        return Math.max(8, (int) (12 / Math.max(zoom, 0.01f)));
    }

    /** The tile type tag of a tile, from its tile tag. */
    public int getTileTypeTag(int tileIndex) {
        Tile tile = tileOf(tileIndex);
        // Gives -1 for a tag with no tile or a tile with no type.
        return tile != null && tile.getTileType() != null ? tile.getTileType().getIndex() : -1;
    }

    /** A line spec's segment, as a list of lines. */
    public List<Line2D> getLines(LineSpec spec) {
        // Always a single line between the spec's two end points.
        return Collections.<Line2D>singletonList(
                new Line2D.Double(spec.getX1(), spec.getY1(), spec.getX2(), spec.getY2()));
    }

    /** Where a route arc ends: the centre of its tile. */
    public Point getPoint(PortArc arc) {
        // Null when the tag has no tile, as centerOfTile returns.
        return centerOfTile(arc.getTileTag());
    }

    /** Where a route port lies: the centre of its tile. */
    public Point getPoint(FullPort port) {
        return centerOfTile(port.getTileTag());
    }

    /** Where a routed instance lies: the centre of its bounds, or null when it is not placed. */
    public Point getInstancePoint(CellInstance inst) {
        Rectangle r = getInstanceBounds(inst);
        // The centre is truncated to whole model units.
        return r != null ? new Point((int) r.getCenterX(), (int) r.getCenterY()) : null;
    }

    private Point centerOfTile(int tileTag) {
        Tile tile = tileOf(tileTag);
        if (tile == null) {
            return null;
        }
        Rectangle r = getTileBounds(tile);
        return new Point((int) r.getCenterX(), (int) r.getCenterY());
    }

    /** The tile of a tile tag: its ordinal, the tag without type bits, runs row by row. */
    private Tile tileOf(int tileTag) {
        // -1 is the tag for no tile, the same value getIndexAt returns off the device.
        if (tileTag == -1) {
            return null;
        }
        int ordinal = FedUtils.stripTypeBits(tileTag);
        int columns = Math.max(1, getNumColumns());
        // Ordinals run row by row: with 100 columns, ordinal 250 is column 50 of row 2. The max
        // with 1 keeps an empty grid from dividing by zero.
        return getTile(ordinal % columns, ordinal / columns);
    }

    /** The tile tag of a tile ordinal, as the placement reports tiles. */
    public int toTileIndex(int placedTileIndex) {
        return FedUtils.tileTagOf(placedTileIndex);
    }

    /** True when the site lies on the device this view shows. */
    public boolean contains(Site site) {
        // Checks only that the site's column and row fall inside this view's grid.
        if (site == null || site.getTile() == null) {
            return false;
        }
        Tile tile = site.getTile();
        return tile.getCol() >= 0 && tile.getCol() < getNumColumns() && tile.getRowIndex() >= 0
                && tile.getRowIndex() < getNumRows();
    }

    /**
     * A range of tile columns and rows kept inside the device: each edge is clamped to the first
     * and last column or row. The Rect takes the high edges first, as getGridRect builds it.
     */
    public Rect snapToGrid(Rect gridBounds) {
        // Sorting each pair with min and max first means swapped low and high edges still give a
        // proper range. Columns 120 to -5 on a 100-column device become 0 to 99.
        int lowX = clampColumn(Math.min(gridBounds.getLowX(), gridBounds.getHighX()));
        int highX = clampColumn(Math.max(gridBounds.getLowX(), gridBounds.getHighX()));
        int lowY = clampRow(Math.min(gridBounds.getLowY(), gridBounds.getHighY()));
        int highY = clampRow(Math.max(gridBounds.getLowY(), gridBounds.getHighY()));
        return new Rect(highX, highY, lowX, lowY);
    }

    // ------------------------------------------------------------------ grid

    private int clampColumn(int c) {
        // On a grid with no columns this gives 0, because min(-1, c) is then raised to 0.
        return Math.max(0, Math.min(getNumColumns() - 1, c));
    }

    private int clampRow(int r) {
        return Math.max(0, Math.min(getNumRows() - 1, r));
    }

    private DeviceGrid grid() {
        // The device data that Tile, Site and Bel lookups take when they list sites, elements,
        // nodes, wires and clock regions.
        return design.getPartHolder();
    }

    @Override
    public int getColumnLeft(int colIdx) {
        // All columns have the same width, so column 3 spans 3000 to 4000; the rows below follow
        // the same rule.
        return colIdx * TILE_SIZE;
    }

    @Override
    public int getColumnRight(int colIdx) {
        return (colIdx + 1) * TILE_SIZE;
    }

    @Override
    public int getColumnWidth(int colIdx) {
        return TILE_SIZE;
    }

    @Override
    public int getRowTop(int rowIdx) {
        return rowIdx * TILE_SIZE;
    }

    @Override
    public int getRowBottom(int rowIdx) {
        return (rowIdx + 1) * TILE_SIZE;
    }

    @Override
    public int getRowHeight(int rowIdx) {
        return TILE_SIZE;
    }

    @Override
    public int getRowPosition(int rowIdx) {
        return getRowTop(rowIdx);
    }

    @Override
    public int getPipPosition(int pipIdx) {
        // Sixteen pip slots per tile. The multiply comes before the divide, so pip 5 sits at 5000
        // / 16 = 312.
        return pipIdx * TILE_SIZE / 16;
    }

    @Override
    public int getExtentX() {
        // The full width of the layout; getExtentY is the height, worked the same way.
        return getNumColumns() * TILE_SIZE;
    }

    @Override
    public int getExtentY() {
        return getNumRows() * TILE_SIZE;
    }

    @Override
    public int getDrawMaxY() {
        // Equal to the full height; no separate drawing limit is kept.
        return getExtentY();
    }

    @Override
    public int getOffsetX() {
        // The layout starts at the origin, so every offset here, including the column and row
        // offsets, is 0.
        return 0;
    }

    @Override
    public int getOffsetY() {
        return 0;
    }

    @Override
    public int getColumnOffset() {
        return getOffsetX();
    }

    @Override
    public int getRowOffset() {
        return getOffsetY();
    }

    @Override
    public int getRowEdgeOf(int tileTag) {
        Tile tile = tileOf(tileTag);
        // The bottom edge of the tag's row, so row 4 gives 5000, or -1 when the tag has no tile.
        return tile != null ? getRowBottom(tile.getRowIndex()) : -1;
    }

    @Override
    public Pair<Integer, Integer> getGridCoordAt(Point p) {
        // Points off the laid-out device give null. The right and bottom edges are exclusive, so x
        // equal to the extent is outside.
        if (p == null || p.x < 0 || p.y < 0 || p.x >= getExtentX() || p.y >= getExtentY()) {
            return null;
        }
        // Integer division picks the cell: (2500, 999) is column 2, row 0.
        return new Pair<>(p.x / TILE_SIZE, p.y / TILE_SIZE);
    }

    @Override
    public Pair<Integer, Integer> getCellCoordAt(Point p) {
        return getGridCoordAt(p);
    }

    @Override
    public Integer getIndexAt(Point p) {
        Pair<Integer, Integer> cell = getGridCoordAt(p);
        if (cell == null) {
            // -1 for points off the device, the same value tileOf reads as no tile.
            return -1;
        }
        // The row-major ordinal is then tagged: cell (2, 1) on 100 columns gives ordinal 102.
        return FedUtils.tileTagOf(cell.getSecond() * getNumColumns() + cell.getFirst());
    }

    @Override
    public ArrayList<Integer> getIndicesIn(Rectangle r) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (Tile tile : getTilesIn(r)) {
            // Uses the same row-major ordinal as getIndexAt, so the two agree for one tile.
            ids.add(FedUtils.tileTagOf(tile.getRowIndex() * getNumColumns() + tile.getCol()));
        }
        return ids;
    }

    // ------------------------------------------------------------------ tiles

    @Override
    public Rectangle getTileBounds(Tile tile) {
        // Every tile is a full TILE_SIZE square, whatever its type.
        return new Rectangle(getColumnLeft(tile.getCol()), getRowTop(tile.getRowIndex()), TILE_SIZE, TILE_SIZE);
    }

    @Override
    public Shape getTileShape(Tile t) {
        return getTileBounds(t);
    }

    @Override
    public Shape getTileRect(Tile tile) {
        return getTileBounds(tile);
    }

    @Override
    public Tile getTileAtPoint(Point pt) {
        Pair<Integer, Integer> cell = getGridCoordAt(pt);
        if (cell == null) {
            return null;
        }
        Tile tile = getTile(cell.getFirst(), cell.getSecond());
        // A missing tile or one that is not valid reads as no tile.
        return tile != null && tile.isValid() ? tile : null;
    }

    @Override
    public Tile getTileNear(Point pt) {
        if (pt == null || getNumColumns() == 0 || getNumRows() == 0) {
            return null;
        }
        // Unlike getTileAtPoint, points off the device are clamped to the nearest edge cell. On a
        // 4-row device, (-300, 5200) resolves to column 0, row 3.
        Tile tile = getTile(clampColumn(pt.x / TILE_SIZE), clampRow(pt.y / TILE_SIZE));
        return tile != null && tile.isValid() ? tile : null;
    }

    @Override
    public Collection<Tile> getTilesIn(Rectangle r) {
        return getTiles(r, false);
    }

    /** The tiles a region meets; with emptyOnly only the tiles without sites. */
    @Override
    public Collection<Tile> getTiles(Rectangle r, boolean emptyOnly) {
        ArrayList<Tile> tiles = new ArrayList<>();
        if (r == null || getNumColumns() == 0 || getNumRows() == 0) {
            return tiles;
        }
        // The column and row ranges are inclusive at both ends and clamped to the grid, so a
        // region reaching past the device still yields its edge tiles.
        int c0 = clampColumn(r.x / TILE_SIZE);
        int c1 = clampColumn((r.x + r.width) / TILE_SIZE);
        int r0 = clampRow(r.y / TILE_SIZE);
        int r1 = clampRow((r.y + r.height) / TILE_SIZE);
        for (int y = r0; y <= r1; y++) {
            for (int x = c0; x <= c1; x++) {
                Tile tile = getTile(x, y);
                if (tile == null || !tile.isValid()) {
                    continue;
                }
                // With emptyOnly, only tiles without sites are kept.
                if (emptyOnly && tile.hasSites()) {
                    continue;
                }
                tiles.add(tile);
            }
        }
        return tiles;
    }

    @Override
    public Collection<Tile> getAllTiles() {
        // The whole extent, so the result is every valid tile.
        return getTilesIn(new Rectangle(0, 0, getExtentX(), getExtentY()));
    }

    @Override
    public Collection<Tile> getTilesOfType(String siteType) {
        ArrayList<Tile> tiles = new ArrayList<>();
        for (Tile tile : getAllTiles()) {
            for (Site site : tile.getSites(grid())) {
                // A tile is added once, at its first matching site. siteType must not be null,
                // because equals is called on it.
                if (siteType.equals(site.getType())) {
                    tiles.add(tile);
                    break;
                }
            }
        }
        return tiles;
    }

    @Override
    public ArrayList<TileItem> getTileItems(Tile tile, Rectangle region) {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<Pair<SelectableObject, Rectangle>> getTriggers(Tile tile) {
        ArrayList<Pair<SelectableObject, Rectangle>> triggers = new ArrayList<>();
        // Each site with its own bounds, for hit-testing inside the tile.
        for (Site site : tile.getSites(grid())) {
            triggers.add(new Pair<SelectableObject, Rectangle>(site, getSiteBounds(site)));
        }
        return triggers;
    }

    // ------------------------------------------------------------------ sites

    @Override
    public Rectangle getSiteBounds(Site site) {
        Tile tile = site.getTile();
        if (tile == null) {
            return null;
        }
        Rectangle t = getTileBounds(tile);
        // Count and index are clamped, so a tile that reports no sites, or a site with an index
        // out of range, still gets a rectangle inside the tile.
        int count = Math.max(1, tile.getSiteCount());
        int index = Math.max(0, Math.min(count - 1, site.getIndexInTile()));
        // A 1000-unit tile with 4 sites gives each a 250-unit slot. Site 2 then starts at x+500+20
        // and is 210 wide, inset 40 from the top, and 920 high.
        int width = t.width / count;
        return new Rectangle(t.x + index * width + MARGIN / 2, t.y + MARGIN, Math.max(1, width - MARGIN),
                t.height - 2 * MARGIN);
    }

    @Override
    public Rectangle getSiteBounds(Site site, boolean byBoundingBox) {
        return getSiteBounds(site);
    }

    @Override
    public Shape getSiteShape(Site site, boolean local) {
        Rectangle r = getSiteBounds(site);
        // A local shape is measured from its tile's top left corner. getSiteBounds builds a new
        // Rectangle on each call, so translating it here changes nothing shared.
        if (r != null && local) {
            Rectangle t = getTileBounds(site.getTile());
            r.translate(-t.x, -t.y);
        }
        return r;
    }

    @Override
    public Rectangle getSitesBounds(ArrayList<Site> sites) {
        Rectangle union = null;
        for (Site site : sites) {
            Rectangle r = getSiteBounds(site);
            if (r != null) {
                // Sites without bounds add nothing; null when none of the sites has bounds.
                union = union == null ? r : union.union(r);
            }
        }
        return union;
    }

    @Override
    public SiteType getSiteType(Site s) {
        // When placement knows a type for the site, that type takes the place of the site's own.
        SiteType placed = placeApi != null ? placeApi.getSiteOrPrimitive(s) : null;
        return placed != null ? placed : s.getSiteType();
    }

    @Override
    public Site getSiteAt(Point pt) {
        // Finds the tile first and then checks only its sites, so a point in a site's margin gives
        // null.
        Tile tile = getTileAtPoint(pt);
        return tile != null ? getSiteAt(tile, pt) : null;
    }

    @Override
    public Site getSiteAt(Tile t, Point pt) {
        for (Site site : t.getSites(grid())) {
            Rectangle r = getSiteBounds(site);
            if (r != null && r.contains(pt)) {
                return site;
            }
        }
        return null;
    }

    @Override
    public ArrayList<Site> getSites(Collection<Tile> tiles, Rectangle region) {
        ArrayList<Site> sites = new ArrayList<>();
        for (Tile tile : tiles) {
            for (Site site : tile.getSites(grid())) {
                Rectangle r = getSiteBounds(site);
                // A null region keeps every site of the given tiles.
                if (r != null && (region == null || r.intersects(region))) {
                    sites.add(site);
                }
            }
        }
        return sites;
    }

    @Override
    public ArrayList<Site> getSitesInRegion(Rectangle region) {
        return getSites(getTilesIn(region), region);
    }

    @Override
    public ArrayList<Site> getSitesFiltered(Rectangle region, boolean blanksOnly) {
        ArrayList<Site> sites = getSitesInRegion(region);
        if (blanksOnly) {
            // With blanksOnly, sites on which placement reports instances are dropped. Without
            // placement data every site stays.
            sites.removeIf(site -> placeApi != null && placeApi.hasSiteInstances(site));
        }
        return sites;
    }

    @Override
    public HashMap<Site, Rectangle> getSiteRects(Rectangle region) {
        HashMap<Site, Rectangle> rects = new HashMap<>();
        for (Site site : getSitesInRegion(region)) {
            rects.put(site, getSiteBounds(site));
        }
        return rects;
    }

    @Override
    public ArrayList<SiteTypeNet> getSiteTypeNets(Site site, Rectangle region) {
        return new ArrayList<>();
    }

    @Override
    public Rectangle getSiteTypeNetBounds(SiteTypeNet net) {
        return net.getSite() != null ? getSiteBounds(net.getSite()) : null;
    }

    @Override
    public SitePin getSitePin(InstTerm term) {
        return null;
    }

    @Override
    public SitePin getSitePin(BelPin pin) {
        return null;
    }

    @Override
    public Triple<Site, SiteType, Integer> getSiteTypeInfo() {
        return null;
    }

    // ------------------------------------------------------------------ elements

    @Override
    public Rectangle getBelBounds(Bel bel) {
        Site site = bel.getSite();
        if (site == null) {
            return null;
        }
        Rectangle s = getSiteBounds(site);
        if (s == null) {
            return null;
        }
        // Elements are stacked in the site. A site 210 by 920 with 4 elements gives 230-unit rows,
        // and element 1 is at s.x+20, s.y+230+10, 170 wide and 210 high. Count and index are
        // clamped as in getSiteBounds.
        int count = Math.max(1, site.getBels(grid()).size());
        int index = Math.max(0, Math.min(count - 1, bel.getIndex()));
        int height = s.height / count;
        return new Rectangle(s.x + MARGIN / 2, s.y + index * height + MARGIN / 4, Math.max(1, s.width - MARGIN),
                Math.max(1, height - MARGIN / 2));
    }

    @Override
    public Shape getBelShape(Bel bel, boolean transformed) {
        return getBelBounds(bel);
    }

    @Override
    public Shape getBelShape(Bel bel, boolean scale, boolean ignoreCache) {
        return getBelBounds(bel);
    }

    @Override
    public Shape getBelOutline(Bel bel) {
        return getBelBounds(bel);
    }

    @Override
    public Shape getBelFillShape(Bel bel) {
        Rectangle r = getBelBounds(bel);
        if (r != null) {
            // Shrunk on each side by an eighth of the shorter side: a 170 by 210 element loses 21
            // per side and becomes 128 by 168.
            r.grow(-Math.min(r.width, r.height) / 8, -Math.min(r.width, r.height) / 8);
        }
        return r;
    }

    @Override
    public Shape getBelCellShape(Bel current, boolean cellView, boolean scale) {
        return getBelFillShape(current);
    }

    @Override
    public Shape getHandlePathOpt(Bel bel, boolean local, boolean scaled) {
        return null;
    }

    @Override
    public Shape getHandleShapeOpt(Bel bel, boolean local, boolean scaled) {
        return null;
    }

    @Override
    public ArrayList<Bel> getBelsIn(ArrayList<Site> sites, Rectangle region, boolean partialOverlap,
            boolean drawnOnly) {
        ArrayList<Bel> bels = new ArrayList<>();
        for (Site site : sites) {
            for (Bel bel : site.getBels(grid())) {
                Rectangle r = getBelBounds(bel);
                // Elements without bounds are skipped, and drawnOnly also drops those that
                // isBelDrawn rejects.
                if (r == null || (drawnOnly && !isBelDrawn(bel))) {
                    continue;
                }
                // partialOverlap takes any element the region touches; otherwise the region must
                // contain the element whole.
                if (region == null || (partialOverlap ? r.intersects(region) : region.contains(r))) {
                    bels.add(bel);
                }
            }
        }
        return bels;
    }

    @Override
    public ArrayList<Bel> getBelsIn(Rectangle region, boolean partialOverlap, boolean drawnOnly) {
        return getBelsIn(getSitesInRegion(region), region, partialOverlap, drawnOnly);
    }

    /** The elements a region meets; with largestOnly only the one it covers most. */
    @Override
    public ArrayList<Bel> getBelsAt(Rectangle region, boolean largestOnly) {
        // Always uses partial overlap and includes elements that are not drawn.
        ArrayList<Bel> bels = getBelsIn(region, true, false);
        if (!largestOnly || bels.size() < 2) {
            return bels;
        }
        Bel best = null;
        long bestArea = -1;
        for (Bel bel : bels) {
            // Only elements with bounds reach here, so the intersection is always defined.
            Rectangle overlap = getBelBounds(bel).intersection(region);
            // The area is held as a long so a large overlap cannot overflow int.
            long area = (long) overlap.width * overlap.height;
            // Only a strictly larger area replaces the best, so on a tie the first element met is
            // kept.
            if (area > bestArea) {
                bestArea = area;
                best = bel;
            }
        }
        ArrayList<Bel> one = new ArrayList<>();
        // The single winner comes back in a new list.
        one.add(best);
        return one;
    }

    @Override
    public boolean isBelDrawn(Bel bel) {
        // Elements are drawn from detail level 3, that is zoom 0.5 and up, and never when hidden.
        return detailLevel >= 3 && !bel.isHidden();
    }

    @Override
    public boolean isRoutable(Bel bel) {
        return routeToBels && !bel.isHidden();
    }

    // ------------------------------------------------------------------ instances

    /** The element a placed instance sits on, or null when it is not placed. */
    private Bel belOf(CellInstance inst) {
        // Null when there is no placement data, so instances then fall back to their site or to no
        // bounds.
        return placeApi != null ? placeApi.getInstLoc(inst) : null;
    }

    private Site siteOf(CellInstance inst) {
        return placeApi != null ? inst.getSite(placeApi) : null;
    }

    @Override
    public Rectangle getInstanceBounds(Site site, CellInstance instance) {
        return getInstanceRect(site, instance);
    }

    @Override
    public Rectangle getInstanceRect(Site assigned, CellInstance inst) {
        Bel bel = belOf(inst);
        // The element is used only when no site was asked for or the element lies in that site.
        // Otherwise the bounds of the given site, or of the instance's own site, are used.
        if (bel != null && (assigned == null || assigned.equals(bel.getSite()))) {
            return getBelBounds(bel);
        }
        Site site = assigned != null ? assigned : siteOf(inst);
        return site != null ? getSiteBounds(site) : null;
    }

    @Override
    public Rectangle getDefaultInstanceRect(Site site, CellInstance inst) {
        // When a site is given, the result is the whole site box even if the instance sits on an
        // element.
        return site != null ? getSiteBounds(site) : getInstanceRect(null, inst);
    }

    @Override
    public Shape getDefaultInstanceShape(Site s, CellInstance inst) {
        return getDefaultInstanceRect(s, inst);
    }

    @Override
    public Shape getInstanceShape(Site site, CellInstance inst) {
        return getInstanceRect(site, inst);
    }

    @Override
    public Shape getInstanceShape(Site site, CellInstance inst, boolean connsOnly) {
        return getInstanceRect(site, inst);
    }

    @Override
    public Shape getInstanceFillShape(Site site, CellInstance instance) {
        Rectangle r = getInstanceRect(site, instance);
        if (r != null) {
            // Shrunk by an eighth of the shorter side, as getBelFillShape does.
            r.grow(-Math.min(r.width, r.height) / 8, -Math.min(r.width, r.height) / 8);
        }
        return r;
    }

    @Override
    public Point getInstanceAnchor(CellInstance inst) {
        // The centre of the instance's bounds, by way of getInstancePoint.
        return getInstancePoint(inst);
    }

    @Override
    public CellInstance getDefaultInstance() {
        return null;
    }

    /** The bounds of an instance placed in the view, or null when it is not placed. */
    @Override
    public Rectangle getRect(CellInstance inst) {
        return getInstanceRect(null, inst);
    }

    /** The points a cell pin is drawn at: the centre of its element, or of its instance. */
    @Override
    public List<Point> getTermPoints(InstTerm term, boolean includeHighlights) {
        ArrayList<Point> points = new ArrayList<>();
        // At most one point: the centre of the pin box, which is the centre of the element or
        // instance the pin belongs to.
        Rectangle r = getInstTermBounds(term, false);
        if (r != null) {
            points.add(new Point((int) r.getCenterX(), (int) r.getCenterY()));
        }
        return points;
    }

    @Override
    public ArrayList<MeSolutionInst> getMeInstsIn(Rectangle region) {
        return new ArrayList<>();
    }

    // ------------------------------------------------------------------ pins, ports and terminals

    @Override
    public Rectangle getInstTermBounds(InstTerm term, boolean onlyThisNet) {
        // The pin's element is tried first, then the bounds of its instance.
        Bel bel = placeApi != null ? placeApi.getPinLoc(term) : null;
        Rectangle r = bel != null ? getBelBounds(bel) : null;
        if (r == null && term.getInstance() != null) {
            r = getInstanceRect(null, term.getInstance());
        }
        // Gives a small box at the centre, not the full rectangle.
        return r != null ? pinBox(r) : null;
    }

    @Override
    public ArrayList<Rectangle> getInstTermRects(InstTerm term, boolean onlyThisNet) {
        ArrayList<Rectangle> rects = new ArrayList<>();
        Rectangle r = getInstTermBounds(term, onlyThisNet);
        if (r != null) {
            rects.add(r);
        }
        return rects;
    }

    @Override
    public Shape getInstTermShape(InstTerm term) {
        return getInstTermBounds(term, false);
    }

    @Override
    public Rectangle getPortBounds(Signal2 term, boolean onlyThisNet) {
        Site site = placeApi != null ? term.getSite(placeApi) : null;
        // Ports are drawn at the centre of their site, with no element-level position.
        return site != null ? pinBox(getSiteBounds(site)) : null;
    }

    @Override
    public Rectangle getTerminalBounds(Terminal term, boolean onlyThisNet) {
        Site site = placeApi != null ? term.getSite(placeApi) : null;
        // Terminals, like ports, sit at the centre of their site.
        return site != null ? pinBox(getSiteBounds(site)) : null;
    }

    @Override
    protected Point getTerminalAnchor(Terminal term) {
        Rectangle r = getTerminalBounds(term, false);
        // Null when the terminal has no site or there is no placement data.
        return r != null ? new Point((int) r.getCenterX(), (int) r.getCenterY()) : null;
    }

    @Override
    public Rectangle getBusPinBounds(AHBusInstTerm busPin) {
        Rectangle union = null;
        for (Rectangle r : getBusPinRects(busPin)) {
            // Copying the first rectangle keeps the union apart from the list's own entry; null
            // when no pin has bounds.
            union = union == null ? new Rectangle(r) : union.union(r);
        }
        return union;
    }

    @Override
    public ArrayList<Rectangle> getBusPinRects(AHBusInstTerm busPin) {
        ArrayList<Rectangle> rects = new ArrayList<>();
        for (InstTerm term : busPin.getInstTerms()) {
            Rectangle r = getInstTermBounds(term, false);
            if (r != null) {
                rects.add(r);
            }
        }
        return rects;
    }

    @Override
    public Shape getBusPinShape(AHBusInstTerm busPin) {
        return getBusPinBounds(busPin);
    }

    @Override
    public SelectableObject getPinAt(Point pt) {
        return null;
    }

    /** A small box at the centre of an element or site, where its pin is drawn. */
    private static Rectangle pinBox(Rectangle r) {
        if (r == null) {
            return null;
        }
        // A quarter of the shorter side, at least 1: for a 170 by 210 element the box is 42 units
        // square around its centre.
        int size = Math.max(1, Math.min(r.width, r.height) / 4);
        return new Rectangle((int) r.getCenterX() - size / 2, (int) r.getCenterY() - size / 2, size, size);
    }

    // ------------------------------------------------------------------ routing resources

    @Override
    public Rectangle getSwitchboxBounds(Switchbox switchbox) {
        Tile tile = switchbox.getTile();
        if (tile == null) {
            return null;
        }
        Rectangle t = getTileBounds(tile);
        // The middle of the tile: a 1000-unit tile gives a 500-unit square from 250 to 750 on each
        // axis.
        return new Rectangle(t.x + t.width / 4, t.y + t.height / 4, t.width / 2, t.height / 2);
    }

    @Override
    public ArrayList<Switchbox> getSwitchboxes(Rectangle r) {
        ArrayList<Switchbox> boxes = new ArrayList<>();
        for (Tile tile : getTilesIn(r)) {
            // The switchboxes come from each tile, with this state passed in as the geometry.
            boxes.addAll(tile.getSwitchboxes(this, false));
        }
        return boxes;
    }

    @Override
    public Rectangle getNodeBounds(Node2 node) {
        Rectangle union = null;
        // A node covers every tile it touches. Its bounds are their union, or null when it has no
        // tiles.
        for (Tile tile : node.getTiles()) {
            Rectangle r = getTileBounds(tile);
            union = union == null ? r : union.union(r);
        }
        return union;
    }

    @Override
    public ArrayList<Node2> getNodes(Tile tile, Rectangle region) {
        return tile.getNodes(grid());
    }

    @Override
    public ArrayList<Wire> getWires(Tile t, Rectangle region) {
        return t.getWiresOf(grid());
    }

    @Override
    public Rectangle getWireBounds(Wire wire) {
        return null;
    }

    @Override
    public ArrayList<ui.data.device.node.Net> getNetsForTile(Tile tile, Rectangle region) {
        // Wires are returned as nets here, in a new list.
        return new ArrayList<ui.data.device.node.Net>(getWires(tile, region));
    }

    @Override
    public ArrayList<PipJunction> getPipsIn(Rectangle region) {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<NetSegment> getSegmentsIn(Rectangle region, boolean partialOverlap) {
        return new ArrayList<>();
    }

    @Override
    public Line2D getSegmentLine(NetSegment segment) {
        // Each end is the centre of its item's bounds. If either end cannot be placed, the line is
        // null, and so are the bounds below.
        Point a = anchorOf(segment.getStart());
        Point b = anchorOf(segment.getEnd());
        return a != null && b != null ? new Line2D.Double(a, b) : null;
    }

    @Override
    public Rectangle getSegmentBounds(NetSegment segment) {
        Line2D line = getSegmentLine(segment);
        return line != null ? line.getBounds() : null;
    }

    private Point anchorOf(HierItem item) {
        Rectangle r = item != null ? getHierItemBounds(item) : null;
        return r != null ? new Point((int) r.getCenterX(), (int) r.getCenterY()) : null;
    }

    @Override
    public Rectangle getHierItemBounds(HierItem item) {
        // Only selectable items have bounds, found through getObjectBounds.
        return item instanceof SelectableObject ? getObjectBounds((SelectableObject) item) : null;
    }

    @Override
    public Rectangle getLagunaBounds(Laguna laguna, boolean connsOnly) {
        return null;
    }

    @Override
    public ArrayList<Line2D> getRouteSegments(CellInstance inst, ConnectionMode mode, boolean endsOnly) {
        return new ArrayList<>();
    }

    // ------------------------------------------------------------------ nets and paths

    @Override
    public Rectangle getNetBounds(Net net, boolean optQueryNeeded) {
        Rectangle union = null;
        // The union of the net's drawn lines; null when it has none.
        for (Line2D line : getNetLines(net, false)) {
            Rectangle r = line.getBounds();
            union = union == null ? r : union.union(r);
        }
        return union;
    }

    @Override
    public Rectangle getPathBounds(TimingPath path) {
        // The union of the bounds of the path's cells; cells that cannot be placed are skipped.
        return unionOf(path.getCells());
    }

    @Override
    public ArrayList<Line2D> getLines(PathGeometry path) {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<Line2D> getLines(ConnectionGeometry connection) {
        return new ArrayList<>();
    }

    @Override
    public Point getAnchor(LineGeometry line) {
        return null;
    }

    @Override
    public Point getAnchor(PointGeometry point) {
        return null;
    }

    @Override
    public Point getAnchor(SelectableObject selectable) {
        // The centre of the object's bounds, or null when it has none.
        Rectangle r = getObjectBounds(selectable);
        return r != null ? new Point((int) r.getCenterX(), (int) r.getCenterY()) : null;
    }

    @Override
    public ArrayList<Integer> getPathFilter() {
        return null;
    }

    @Override
    public void showNet(Net net) {
        // Only the counter is raised here; nothing is drawn or stored.
        updateStamp++;
    }

    @Override
    public void showPath(TimingPath path) {
        updateStamp++;
    }

    @Override
    public void showInstanceConnectivity(HierarchyNode instance) {
        updateStamp++;
    }

    // ------------------------------------------------------------------ clock regions and congestion

    @Override
    public Shape getClockRegionShape(ClockRegion clkRegion) {
        // The union of the region's tile squares, or null when the tile list is null or empty.
        return unionOfTiles(clkRegion.getTiles(grid()));
    }

    @Override
    public ArrayList<ClockRegion> getClockRegions() {
        ArrayList<ClockRegion> regions = new ArrayList<>();
        for (Tile tile : getAllTiles()) {
            // Each region is listed once, in the order its first tile is met going row by row. The
            // contains check costs a scan of the list per tile.
            ClockRegion region = tile.getClockRegion(grid());
            if (region != null && !regions.contains(region)) {
                regions.add(region);
            }
        }
        return regions;
    }

    @Override
    public ArrayList<ClockRegion> getClockRegions(Tile t) {
        return t.getClockRegions(grid());
    }

    @Override
    public ArrayList<ClockRegion> getClockRegionsIn(Rectangle region) {
        ArrayList<ClockRegion> regions = new ArrayList<>();
        for (Tile tile : getTilesIn(region)) {
            // A tile can list more than one region, so regions are deduplicated across all tiles
            // of the area.
            for (ClockRegion r : tile.getClockRegions(grid())) {
                if (!regions.contains(r)) {
                    regions.add(r);
                }
            }
        }
        return regions;
    }

    @Override
    public Rectangle getCongestionBounds(CongestionRegion range) {
        // Shares unionOfTiles with the clock regions; getCongestionShapes keeps the squares apart
        // instead.
        return unionOfTiles(range.getTiles());
    }

    @Override
    public ArrayList<Shape> getCongestionShapes(CongestionRegion range) {
        ArrayList<Shape> shapes = new ArrayList<>();
        for (Tile tile : range.getTiles()) {
            shapes.add(getTileBounds(tile));
        }
        return shapes;
    }

    private Rectangle unionOfTiles(Collection<Tile> tiles) {
        Rectangle union = null;
        // A null collection gives null, and so does an empty one, since no rectangle is ever set.
        if (tiles == null) {
            return null;
        }
        for (Tile tile : tiles) {
            Rectangle r = getTileBounds(tile);
            union = union == null ? r : union.union(r);
        }
        return union;
    }

    private Rectangle unionOf(Collection<? extends SelectableObject> objects) {
        Rectangle union = null;
        if (objects == null) {
            return null;
        }
        for (SelectableObject o : objects) {
            // Objects without bounds are skipped, so they neither widen the union nor end it.
            Rectangle r = getObjectBounds(o);
            if (r != null) {
                union = union == null ? r : union.union(r);
            }
        }
        return union;
    }

    // ------------------------------------------------------------------ objects

    @Override
    public Rectangle getObjectBounds(SelectableObject obj) {
        // Types are checked in this order, so an object that is of more than one type gets the
        // bounds of the first branch it matches.
        if (obj instanceof Tile) {
            return getTileBounds((Tile) obj);
        }
        if (obj instanceof Site) {
            return getSiteBounds((Site) obj);
        }
        if (obj instanceof Bel) {
            return getBelBounds((Bel) obj);
        }
        if (obj instanceof CellInstance) {
            return getInstanceRect(null, (CellInstance) obj);
        }
        if (obj instanceof InstTerm) {
            return getInstTermBounds((InstTerm) obj, false);
        }
        if (obj instanceof Signal2) {
            return getPortBounds((Signal2) obj, false);
        }
        if (obj instanceof Terminal) {
            return getTerminalBounds((Terminal) obj, false);
        }
        if (obj instanceof ClockRegion) {
            return getClockRegionShape((ClockRegion) obj).getBounds();
        }
        if (obj instanceof Switchbox) {
            return getSwitchboxBounds((Switchbox) obj);
        }
        if (obj instanceof Node2) {
            return getNodeBounds((Node2) obj);
        }
        if (obj instanceof TimingPath) {
            return getPathBounds((TimingPath) obj);
        }
        // Any other type has no bounds, so through isDrawable it is also not visible, selectable
        // or highlightable.
        return null;
    }

    @Override
    public Rectangle getUnionBounds(ArrayList<? extends SelectableObject> objs) {
        return unionOf(objs);
    }

    @Override
    public ArrayList<Rectangle> getRects(SelectableObject obj) {
        ArrayList<Rectangle> rects = new ArrayList<>();
        // A list of at most one rectangle; getShapes below works the same way.
        Rectangle r = getObjectBounds(obj);
        if (r != null) {
            rects.add(r);
        }
        return rects;
    }

    @Override
    public void collectRects(SelectableObject term, ArrayList<Rectangle> rects,
            FloorplanSession.SelectionCheck selectionCheck) {
        rects.addAll(getRects(term));
    }

    @Override
    public Collection<Rectangle> getAllRects() {
        // One square per valid tile, in row-by-row order.
        ArrayList<Rectangle> rects = new ArrayList<>();
        for (Tile tile : getAllTiles()) {
            rects.add(getTileBounds(tile));
        }
        return rects;
    }

    @Override
    public Collection<Rectangle> getHighlightRects(Highlighter2 highlighter) {
        return new ArrayList<>();
    }

    @Override
    public Shape getShape(SelectableObject selectable) {
        return getObjectBounds(selectable);
    }

    @Override
    public Shape getOutline(SelectableObject obj) {
        return getObjectBounds(obj);
    }

    @Override
    public ArrayList<Shape> getShapes(SelectableObject obj) {
        ArrayList<Shape> shapes = new ArrayList<>();
        Shape s = getShape(obj);
        if (s != null) {
            shapes.add(s);
        }
        return shapes;
    }

    @Override
    public Rectangle adjustRect(Rectangle rect) {
        if (rect == null) {
            return null;
        }
        Rectangle extent = new Rectangle(0, 0, getExtentX(), getExtentY());
        // Clipped to the device. A rectangle fully off the device comes back with a zero or
        // negative size, not null.
        return rect.intersection(extent);
    }

    // ------------------------------------------------------------------ what is shown

    @Override
    public boolean isVisibleObject(SelectableObject obj) {
        return isDrawable(obj);
    }

    @Override
    public boolean isDrawable(SelectableObject obj) {
        // An object counts as drawable exactly when this layout can give it bounds.
        return getObjectBounds(obj) != null;
    }

    @Override
    public boolean isSelectable(SelectableObject obj) {
        return isDrawable(obj);
    }

    @Override
    public boolean isHighlightable(SelectableObject obj) {
        return isDrawable(obj);
    }

    @Override
    public boolean isInteractive(SelectableObject selectable) {
        // A locked view allows no interaction, whatever the object.
        return !lockedFlag && isSelectable(selectable);
    }

    @Override
    public boolean isTerminalVisible() {
        return showTerminals;
    }

    @Override
    public boolean isNetVisible() {
        return showNets;
    }

    @Override
    public boolean isSiteVisible() {
        return showSites;
    }

    @Override
    public boolean isTileVisible() {
        return showTiles;
    }

    @Override
    public boolean isBelVisible() {
        return showBels;
    }

    @Override
    public boolean isWireVisible() {
        return showWires;
    }

    @Override
    public boolean isPipVisible() {
        return showPips;
    }

    @Override
    public boolean isPblockVisible() {
        return showPblocks;
    }

    @Override
    public boolean isClockVisible() {
        return showClocks;
    }

    @Override
    public boolean isPathVisible() {
        return showPaths;
    }

    @Override
    public boolean isLabelVisible() {
        return showLabels;
    }

    @Override
    public boolean isGridVisible() {
        return showGrid;
    }

    @Override
    public boolean isCongestionVisible() {
        return showCongestion;
    }

    @Override
    public boolean isSelectionVisible() {
        return showSelection;
    }

    @Override
    public boolean isRouteVisible() {
        return routeVisible;
    }

    @Override
    public boolean isBusVisible() {
        return showBusses;
    }

    @Override
    public boolean isPortVisible() {
        return showPorts;
    }

    @Override
    public boolean isNodeVisible() {
        return showNodes;
    }

    @Override
    public boolean isSegmentVisible() {
        return showSegments;
    }

    @Override
    public boolean isInstanceVisible() {
        return showInstances;
    }

    @Override
    public boolean isDrawingEnabled() {
        return !lockedFlag;
    }

    @Override
    public boolean isRoutingShown() {
        return showConnectedOnly;
    }

    @Override
    public boolean isInitialized() {
        // Needs a design and a grid of at least one column.
        return design != null && getNumColumns() > 0;
    }

    @Override
    public boolean isDeviceView() {
        return true;
    }

    @Override
    public boolean isFlipped() {
        return false;
    }

    @Override
    public boolean hasTileSelection() {
        return tileSelectionEnabled;
    }

    @Override
    public boolean isNetlistMode() {
        return netlistMode;
    }

    @Override
    public boolean isOverlayMode() {
        // True when either overlay style is on.
        return dimOverlay || lightOverlay;
    }

    @Override
    public boolean isPathDrawable() {
        return showPaths;
    }

    @Override
    public boolean isPlacementMode() {
        return placementShown;
    }

    @Override
    public boolean isInstTermPickable() {
        return pinSelectable;
    }

    @Override
    public int getDisplayMode() {
        // 1 when only connected objects are shown, otherwise 0.
        return showConnectedOnly ? 1 : 0;
    }

    @Override
    public int getDetailLevel() {
        return detailLevel;
    }

    @Override
    public long getUpdateStamp() {
        return updateStamp;
    }

    @Override
    public RenderSettings getRenderSettings() {
        // A new default on each call; nothing set on it is kept.
        return new RenderSettings();
    }

    @Override
    public void setZoomLevel(double zoomLevel) {
        // zoomLevel and zoom are both kept, zoom as a float.
        this.zoomLevel = zoomLevel;
        this.zoom = (float) zoomLevel;
        // Thresholds map zoom to detail: below 0.1 gives level 1, 0.1 up to 0.5 gives 2, 0.5 up to
        // 2 gives 3, 2 up to 8 gives 4, and 8 or more gives 5. Zoom 3 gives 4, which turns on
        // element pins and isDetailed. This replaces the level the constructor set from detail
        // mode.
        detailLevel = zoomLevel >= 8 ? 5 : zoomLevel >= 2 ? 4 : zoomLevel >= 0.5 ? 3 : zoomLevel >= 0.1 ? 2 : 1;
    }

    /** Objects drawn per square tile at the current zoom, 0 to 3. */
    @Override
    public int computeDensity() {
        // Level 2 or lower gives 0, level 4 gives 2, and level 5 gives 3.
        return Math.min(3, Math.max(0, detailLevel - 2));
    }

    @Override
    public int getDrawnCount() {
        return objectCount;
    }
}
