package ui.views.fed.device;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import ui.data.SelectableObject;
import ui.data.device.PipJunction;
import ui.data.device.Switchbox;
import ui.data.device.arc.PinInstance;
import ui.data.device.bel.Bel;
import ui.data.device.bel.BelPin;
import ui.data.device.chip.Chip;
import ui.data.device.clock.ClockRegion;
import ui.data.device.connbox.ConnectivityBox;
import ui.data.device.iobank.IOBank;
import ui.data.device.node.Wire;
import ui.data.device.oracle.DeviceGrid;
import ui.data.device.physical.model.SiteInstance;
import ui.data.device.site.Site;
import ui.data.device.site.SitePin;
import ui.data.device.site.SiteType;
import ui.data.device.tile.Tile;
import ui.data.fed.RouteApi;
import ui.data.fed.route.model.PinRouteData;
import ui.data.fed.route.model.RouteResult;
import ui.data.physdb.NetProxy;
import ui.data.physdb.PhysSpec;
import ui.data.xgd.XgdSession;
import ui.data.xgd.convert.ElementRegistry;
import ui.data.xgd.drawing.element.layer.DeviceElement;
import ui.data.xgd.drawing.structure.layer.Layer;
import ui.data.xgd.drawing.structure.macro.CallEntry;
import ui.data.xgd.drawing.structure.macro.Macro;
import ui.utils.collections.tuples.Pair;
import ui.utils.collections.tuples.Pair2;
import ui.utils.collections.tuples.Quadruple;
import ui.utils.collections.tuples.Triple;
import ui.views.fed.device.cache.ViewFactory;
import ui.views.fed.device.state.RenderState;
import ui.views.fed.device.state.RouteState;
import ui.views.fed.editor.FedEditor;
import ui.views.fed.grid.model.TileGrid;
import ui.views.fed.utils.DeviceLayers;
import ui.views.fed.utils.FedUtils;
import ui.views.fedshape.RouteRenderer;
import ui.views.fedshape.ShapeBuilder;
import ui.views.find.ObjectFinder;
import ui.views.routing.style.FileSetOwner;

/**
 * The device drawing of one view level of the device editor: the drawing session loaded from the
 * level's device file, its tile grid and call entries, and the shape builder and route renderer
 * that draw and pick over it. The editor holds one such view per routing mode; the view state
 * that drives it (zoom, detail, what is shown) is the editor's file-set owner.
 */
public class DeviceView {

    /** The editor the view draws in. */
    public FedEditor panel;

    /** The view state: display settings, zoom and what is shown. */
    public FileSetOwner displaySettings;

    /** The drawing session of the device file. */
    public XgdSession session;

    public DeviceGrid device;

    public RouteApi routeApi;

    public final RouteState routeState = new RouteState();
    /** The layers of the loaded drawing. */
    public final LayerInfo layerInfo = new LayerInfo();

    public RenderState renderState;

    public ShapeBuilder shapeBuilder;

    public RouteRenderer wireRenderer;

    public ObjectFinder objectFinder;

    public TileGrid tileGrid;

    /** True for the view that shows the routing resources. */
    public boolean showConnectedOnly;

    /** True once the macro drawing of the device file has been loaded. */
    public boolean macroDataLoaded;

    /** Number of tile columns of the device; tile ordinals run row by row. */
    public int tileColumns;

    /** Tile type index of each tile, by tile ordinal. */
    public int[] tileTypes = new int[0];

    /** Width and left edge of each tile column, height and top edge of each tile row. */
    public int[] colWidths = new int[0];
    public int[] colX = new int[0];
    public int[] rowHeights = new int[0];
    public int[] rowY = new int[0];

    private final int viewLevel;
    private final File file;
    private ui.views.device.view.DeviceView host;

    private boolean disposed;
    private boolean ready;

    private final HashMap<Site, SiteType> siteTypes = new HashMap<>();
    private final LinkedHashSet<Tile> highlightedTiles = new LinkedHashSet<>();
    private Pair<Site, Shape>[] clockIoPads;
    private Pair<Site, Shape>[] globalClockIoPads;
    private Pair<Site, Shape>[] siteOutlines;
    private Pair<Site, Shape>[] sitePins;
    private Pair<Bel, Shape>[] belOutlines;
    private Rectangle selectionRect = new Rectangle();

    public DeviceView(FedEditor editor, FileSetOwner state, int viewLevel, File file,
            ui.views.device.view.DeviceView host, boolean showConnectedOnly) {
        this(editor, state, viewLevel, file, host, showConnectedOnly, null);
    }

    /**
     * Builds the view over a drawing session already loaded for the same design and level, or
     * loads the file when session is null. A file that gives no session leaves renderState null,
     * which the editor takes as a failed load.
     */
    public DeviceView(FedEditor editor, FileSetOwner state, int viewLevel, File file,
            ui.views.device.view.DeviceView host, boolean showConnectedOnly, XgdSession session) {
        this.viewLevel = viewLevel;
        this.file = file;
        this.showConnectedOnly = showConnectedOnly;
        bindView(editor, state, host);
        this.device = editor.deviceModel;
        this.routeApi = editor.routeModel;
        this.session = session != null ? session : load(editor, file);
        if (this.session == null) {
            return;
        }
        layerInfo.layerNames = layerNamesOf(this.session);
        buildGrid();
        this.shapeBuilder = new ShapeBuilder(this);
        this.wireRenderer = new RouteRenderer(this);
        this.objectFinder = new ObjectFinder(editor);
        this.renderState = new RenderState();
    }

    private XgdSession load(FedEditor editor, File file) {
        if (file == null) {
            return null;
        }
        XgdSession loaded = new XgdSession(file.getName(), editor);
        if (!loaded.loadFileEntry(file, null, editor.deviceModel)) {
            return null;
        }
        return loaded;
    }

    private static HashSet<String> layerNamesOf(XgdSession session) {
        if (session.pendingItems == null || session.pendingItems.isEmpty()) {
            return null;
        }
        HashSet<String> names = new HashSet<>();
        for (DeviceElement element : session.pendingItems) {
            if (element != null) {
                names.add(element.layerName);
            }
        }
        return names;
    }

    /** Reads the tile grid of the device and the call entries of the drawing. */
    private void buildGrid() {
        int columns = device != null ? device.getNumColumns() : 0;
        int rows = device != null ? device.getNumRows() : 0;
        tileColumns = Math.max(columns, 1);
        tileGrid = new TileGrid(columns, rows, 0, 0);
        tileTypes = new int[columns * rows];
        colWidths = new int[columns];
        colX = new int[columns];
        rowHeights = new int[rows];
        rowY = new int[rows];
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < columns; x++) {
                Tile tile = device.getTile(x, y);
                if (tile != null && tile.isValid()) {
                    tileTypes[y * columns + x] = FedUtils.tileIndex(tile);
                }
            }
        }
        List<CallEntry> calls = session.hitTester != null ? session.hitTester.collectEntries(columns * rows) : null;
        routeState.setCallEntries(calls, columns * rows);
        macroDataLoaded = calls != null && !calls.isEmpty();
    }

    /** Measures the columns and rows from the tile rectangles of the drawing. */
    private void measureGrid() {
        for (int x = 0; x < colWidths.length; x++) {
            Rectangle r = tileRectAt(x, 0);
            colWidths[x] = r != null ? r.width : 0;
            colX[x] = r != null ? r.x : (x > 0 ? colX[x - 1] + colWidths[x - 1] : 0);
        }
        for (int y = 0; y < rowHeights.length; y++) {
            Rectangle r = tileRectAt(0, y);
            rowHeights[y] = r != null ? r.height : 0;
            rowY[y] = r != null ? r.y : (y > 0 ? rowY[y - 1] + rowHeights[y - 1] : 0);
        }
    }

    private Rectangle tileRectAt(int x, int y) {
        return shapeBuilder.rectForTile(FedUtils.tileTagOf(y * tileColumns + x));
    }

    // ------------------------------------------------------------------ binding and life cycle

    /** Ties the view to an editor, its view state and the document view that holds the editor. */
    public boolean bindView(FedEditor editor, FileSetOwner state, ui.views.device.view.DeviceView host) {
        this.panel = editor;
        this.displaySettings = state;
        this.host = host;
        return state != null;
    }

    /** Makes the drawing session paint into the editor. */
    public void attachTo(FedEditor editor) {
        panel = editor;
        if (session != null && session.owner != editor) {
            session.setOwner(editor);
        }
    }

    /** Stops the drawing session painting into the editor. */
    public void detachFrom(FedEditor editor) {
        if (panel == editor && session != null) {
            session.setOwner(null);
        }
    }

    /** Runs once the editor has finished its first layout: the grid can now be measured. */
    public void onAfterInit() {
        if (shapeBuilder != null) {
            measureGrid();
        }
        ready = true;
    }

    public boolean isReady() {
        return ready && !disposed;
    }

    public boolean isDisposed() {
        return disposed;
    }

    /** True once the view is cleaned up, or when its drawing failed to load. */
    public boolean isClosed() {
        return disposed || session == null;
    }

    /** The sites whose use the view keeps (see updateSiteAssignment): where cells are assigned. */
    public Collection<Site> getAssignedScope() {
        return siteTypes.keySet();
    }

    /** The layers of the loaded drawing. */
    public class LayerInfo {
        /**
         * The layer names of the elements that the drawing defines itself; null when it defines
         * none, so that every layer of the registry is listed.
         */
        public HashSet<String> layerNames;
    }

    /** True when the view has a loaded drawing to paint and pick over. */
    public boolean canRender() {
        return !disposed && session != null && renderState != null;
    }

    public boolean canPaint() {
        return canRender() && ready;
    }

    public boolean canInteract() {
        return canRender() && renderState.painter.canInteract();
    }

    /** Frees the view; a drawing session kept by the view cache stays loaded. */
    public void cleanup() {
        if (disposed) {
            return;
        }
        disposed = true;
        if (shapeBuilder != null) {
            shapeBuilder.cleanup();
        }
        if (wireRenderer != null) {
            wireRenderer.cleanup();
        }
        if (objectFinder != null) {
            objectFinder.cleanup();
        }
        if (renderState != null) {
            renderState.reset();
        }
        if (session != null && !ViewFactory.isCachedSession(session)) {
            session.cleanup();
        }
        routeState.clear();
        siteTypes.clear();
        highlightedTiles.clear();
        invalidateEntries();
        shapeBuilder = null;
        wireRenderer = null;
        objectFinder = null;
        session = null;
        panel = null;
        host = null;
    }

    public int getViewLevel() {
        return viewLevel;
    }

    public File getFile() {
        return file;
    }

    /** The view state the view registers in the design. */
    public FileSetOwner getGeometry() {
        return displaySettings;
    }

    public DeviceGrid getDeviceGrid() {
        return device;
    }

    // ------------------------------------------------------------------ frames

    /** Sets up the canvas of a paint or pick pass from the editor's size and visible area. */
    public void prepareFrame() {
        if (!canRender()) {
            return;
        }
        renderState.painter.canvasSize.setSize(panel.getWidth(), panel.getHeight());
        Rectangle visible = panel.getVisibleBounds();
        if (visible == null) {
            routeState.visibleTiles = null;
            return;
        }
        java.util.HashSet<Integer> tiles = new java.util.HashSet<>();
        for (Tile tile : displaySettings.getTilesIn(visible)) {
            tiles.add(FedUtils.tileTag(tile));
        }
        routeState.visibleTiles = tiles;
    }

    /** Ends a pass: the arc directions gathered during it are dropped. */
    public void finishFrame() {
        routeState.arcDirections.clear();
    }

    /** Drops the edited shapes gathered but not drawn. */
    public void flushPending() {
        routeState.editedShapes.clear();
    }

    public List<Pair2<Shape, Boolean>> getPendingLines() {
        return routeState.editedShapes;
    }

    /** Reads the layer toggles again and drops the entries built from them. */
    public void refreshLayers() {
        if (session != null) {
            session.refreshDevice();
        }
        invalidateEntries();
    }

    /** Drops the route data the finder keeps, after placement or routing changed. */
    public void invalidateRouting() {
        if (objectFinder != null) {
            objectFinder.clearCache();
        }
        routeState.editedShapes.clear();
    }

    private void invalidateEntries() {
        clockIoPads = null;
        globalClockIoPads = null;
        siteOutlines = null;
        sitePins = null;
        belOutlines = null;
    }

    // ------------------------------------------------------------------ scale

    public float getZoom() {
        return displaySettings != null ? displaySettings.zoom : 1f;
    }

    /** The view's draw scale in whole model units per pixel. */
    public int getScaleFactor() {
        return displaySettings != null ? Math.max(1, displaySettings.drawScale) : 1;
    }

    /** Keeps the row scale and padding the editor computed for the current zoom. */
    public void applyScale(float rowScale, int gridPadding) {
        if (displaySettings != null) {
            displaySettings.rowScale = rowScale;
            displaySettings.gridPadding = gridPadding;
        }
    }

    /** True when tiles are drawn so small that only dots are shown for them. */
    public boolean isDotScale() {
        return getZoom() < 0.05f;
    }

    /** The level of detail drawn, from the view state. */
    public int getDetailLevel() {
        return displaySettings != null ? displaySettings.getDetailLevel() : 0;
    }

    /** True when detail (sites, elements) is not drawn at the current zoom. */
    public boolean isDetailHidden() {
        return getDetailLevel() < 2;
    }

    /** True when the device bounds meet the area. */
    public boolean isVisibleIn(Rectangle area) {
        Rectangle bounds = getDeviceBounds();
        return area != null && bounds != null && bounds.intersects(area);
    }

    public boolean containsPoint(Point p) {
        Rectangle bounds = getDeviceBounds();
        return p != null && bounds != null && bounds.contains(p);
    }

    public boolean intersectsRect(Rectangle r) {
        return isVisibleIn(r);
    }

    public boolean isClipped(Rectangle r) {
        Rectangle visible = panel != null ? panel.getVisibleBounds() : null;
        return visible != null && r != null && !visible.contains(r);
    }

    /** The widest tile column. */
    public int getMaxX() {
        int max = 1;
        for (int w : colWidths) {
            max = Math.max(max, w);
        }
        return max;
    }

    /** The tallest tile row. */
    public int getMaxY() {
        int max = 1;
        for (int h : rowHeights) {
            max = Math.max(max, h);
        }
        return max;
    }

    public int getColumnCount() {
        return tileGrid != null ? tileGrid.getColumnCount() : 0;
    }

    public int getRowCount() {
        return tileGrid != null ? tileGrid.getRowCount() : 0;
    }

    /** Bounds of the whole device drawing. */
    public Rectangle getDeviceBounds() {
        if (colX.length == 0 || rowY.length == 0) {
            return new Rectangle();
        }
        int last = colX.length - 1;
        int bottom = rowY.length - 1;
        return new Rectangle(colX[0], rowY[0], colX[last] + colWidths[last] - colX[0],
                rowY[bottom] + rowHeights[bottom] - rowY[0]);
    }

    /** The tag of the tile at a row and column. */
    public int getTileTag(int row, int column) {
        return FedUtils.tileTagOf(row * tileColumns + column);
    }

    // ------------------------------------------------------------------ tiles and sites

    public boolean hasTileIndex(int tileIndex) {
        int ordinal = FedUtils.stripTypeBits(tileIndex);
        return ordinal >= 0 && ordinal < tileTypes.length;
    }

    public boolean isTileVisible(Tile tile) {
        return tile != null && (routeState.visibleTiles == null
                || routeState.visibleTiles.contains(FedUtils.tileTag(tile)));
    }

    public boolean isHighlightedTile(Tile tile) {
        return highlightedTiles.contains(tile);
    }

    /** The tiles that hold placed sites in this view. */
    public Collection<Tile> getPlacedSites() {
        ArrayList<Tile> tiles = new ArrayList<>();
        for (Site site : siteTypes.keySet()) {
            if (!tiles.contains(site.getTile())) {
                tiles.add(site.getTile());
            }
        }
        return tiles;
    }

    public Tile getTileOf(Site site) {
        return site.getTile();
    }

    public Rectangle getTileRect(Tile tile) {
        return shapeBuilder != null && tile != null ? shapeBuilder.tileRectOf(tile) : null;
    }

    public Rectangle getTileRect(int tileIndex) {
        return shapeBuilder != null ? shapeBuilder.rectForTile(tileIndex) : null;
    }

    public Rectangle getSiteBounds(Site site) {
        return shapeBuilder != null && site != null ? shapeBuilder.rectForSite(site) : null;
    }

    /** The rectangle of a site given by its tile and its tag in the tile. */
    public Rectangle siteRect(int tileIndex, int siteTag, boolean fixedSize) {
        Shape shape = getSiteShape(tileIndex, siteTag, fixedSize);
        return shape != null ? shape.getBounds() : null;
    }

    public Shape getSiteShape(int tileIndex, int siteTag, boolean fixedSize) {
        return shapeBuilder != null ? shapeBuilder.siteRectShape(tileIndex, siteTag, fixedSize) : null;
    }

    /** The tag of a site in its tile, for the type the view shows it with. */
    public int getSiteTag(Site site) {
        return FedUtils.sitePinTag(site, getSiteType(site));
    }

    /** The key of a site: its tile tag in the upper half, its site tag in the lower. */
    public long getSiteId(Site site) {
        return FedUtils.packLong(FedUtils.tileTag(site.getTile()), getSiteTag(site));
    }

    /** The type the view shows a site with: its assigned type, or its own. */
    public SiteType getSiteType(Site site) {
        SiteType type = siteTypes.get(site);
        return type != null ? type : site.getSiteType();
    }

    /** True when the site lies on the view's tile grid. */
    public boolean isSiteTracked(Site site) {
        if (site == null || site.getTile() == null || tileGrid == null) {
            return false;
        }
        Tile tile = site.getTile();
        return tileGrid.contains(tile.getCol(), tile.getRowIndex());
    }

    /** Keeps the type a site is now used with, and marks its tile for redrawing. */
    public void updateSiteAssignment(Site site, SiteType type) {
        if (type == null) {
            siteTypes.remove(site);
        } else {
            siteTypes.put(site, type);
        }
        highlightedTiles.add(site.getTile());
        siteOutlines = null;
        sitePins = null;
        belOutlines = null;
    }

    /** The placed sites the drawing knows, with the pins of each. */
    public List<SiteInstance> getSiteInstances(List<Site> sites) {
        ArrayList<SiteInstance> instances = new ArrayList<>(sites.size());
        for (Site site : sites) {
            ArrayList<Integer> pins = new ArrayList<>();
            for (SitePin pin : site.getSitePins(device, getSiteType(site))) {
                pins.add(FedUtils.sitePinIndexTag(pin));
            }
            instances.add(new SiteInstance(FedUtils.tileTag(site.getTile()), getSiteTag(site), pins));
        }
        return instances;
    }

    public Rectangle getBelRect(Bel bel) {
        return shapeBuilder != null ? shapeBuilder.belRect(bel, true) : null;
    }

    public Rectangle getBelPinRect(BelPin pin) {
        Shape shape = shapeBuilder != null ? shapeBuilder.belPinShapeOf(pin, true) : null;
        return shape != null ? shape.getBounds() : null;
    }

    public Rectangle getSwitchboxRect(Switchbox box) {
        return shapeBuilder != null ? shapeBuilder.rectForSwitchBox(box) : null;
    }

    public Rectangle getConnBoxRect(ConnectivityBox box) {
        return shapeBuilder != null ? shapeBuilder.rectForConnBox(box) : null;
    }

    public Shape getClockRegionShape(ClockRegion region) {
        return shapeBuilder != null ? shapeBuilder.clockRegionShapeOf(region, false) : null;
    }

    public Shape pipJunctionShape(PipJunction junction) {
        return shapeBuilder != null ? shapeBuilder.pipJunctionShapeOf(junction, false) : null;
    }

    public Shape pinShape(PinInstance pin) {
        return shapeBuilder != null ? shapeBuilder.pinShape(pin, false) : null;
    }

    /** The first two segments of a bent line shape, or null for a shape with fewer. */
    public Pair2<Line2D, Line2D> lineSegments(Shape shape) {
        Pair<Line2D, Line2D> split = shapeBuilder != null ? shapeBuilder.splitPath(shape) : null;
        return split != null ? new Pair2<>(split.first(), split.second()) : null;
    }

    /** The selection rectangle being dragged, in model coordinates. */
    public Rectangle getSelectionRect() {
        return selectionRect;
    }

    // ------------------------------------------------------------------ macro drawing

    public boolean isMacroMode() {
        return macroDataLoaded;
    }

    /** The macro the tile of an element is drawn with. */
    public Macro findCell(Bel bel) {
        return macroOfTile(bel.getTile());
    }

    /** The macro the tile of a site is drawn with. */
    public Macro findCell(Site site) {
        return macroOfTile(site.getTile());
    }

    private Macro macroOfTile(Tile tile) {
        CallEntry entry = tile != null ? routeState.getCallEntry(FedUtils.tileTag(tile)) : null;
        return entry != null && session != null ? session.getItem(entry.getMacroIndex()) : null;
    }

    public Quadruple<Macro, Integer, Integer, Layer> getMacroEntry(int tileIndex, int wireTag) {
        return shapeBuilder != null ? shapeBuilder.macroEntryAt(tileIndex, wireTag) : null;
    }

    public Quadruple<Macro, Integer, Integer, Layer> getWireEntry(int tileIndex, int wireTag) {
        return getMacroEntry(tileIndex, wireTag);
    }

    /**
     * The search helper intervals of a tile type's drawing: each row a base tag, an offset and the
     * (code, tag) steps into nested layers. The drawing records read by the session carry no
     * search helper tables, so there are none: null, and callers fall back to the plain shapes.
     */
    public int[][] getSearchHelperIntervals(int tileType) {
        return null;
    }

    /** The arc intervals of a tile type's drawing, in the same layout; null when it has none. */
    public int[][] getArcIntervals(int tileType) {
        return getSearchHelperIntervals(tileType);
    }

    /**
     * The wires of a tile drawn by more than one primitive: each row a wire tag followed by the
     * indices of its primitives in the tile's macro. The drawing records read by the session
     * list no such wires, so a tile has none: null.
     */
    public int[][] getMultiPrimWires(int tileIndex) {
        return null;
    }

    public boolean isMultiPrimWire(int tileIndex, int wireTag) {
        int[][] wires = getMultiPrimWires(tileIndex);
        if (wires == null) {
            return false;
        }
        for (int[] row : wires) {
            if (row.length >= 2 && row[0] == wireTag) {
                return true;
            }
        }
        return false;
    }

    public boolean hasArcs() {
        return macroDataLoaded;
    }

    public boolean hasPipJunctions() {
        return macroDataLoaded;
    }

    /** The wire groups of a tile's nets, or null when the tile draws none. */
    public int[][] getWireIndices(int tileIndex) {
        return getMultiPrimWires(tileIndex);
    }

    /** The wire tags of a tile's multi-primitive wires, or null when the tile has none. */
    public int[] getWireIndicesSimple(int tileIndex) {
        int[][] wires = getMultiPrimWires(tileIndex);
        if (wires == null) {
            return null;
        }
        int[] tags = new int[wires.length];
        for (int i = 0; i < wires.length; i++) {
            tags[i] = wires[i][0];
        }
        return tags;
    }

    /** Draws the connection of a net through a tile. */
    public void drawTileConnection(Graphics2D g, int tileIndex, int netIndex) {
        if (wireRenderer != null) {
            wireRenderer.drawWire(g, tileIndex, netIndex);
        }
    }

    // ------------------------------------------------------------------ layers

    /** The layer elements of the loaded drawing. */
    public DeviceElement[] getElements() {
        DeviceElement[] elements = ElementRegistry.getActiveTable();
        return elements != null ? elements : new DeviceElement[0];
    }

    /** The elements that have a toggle of their own. */
    public List<DeviceElement> getToggleElements() {
        ArrayList<DeviceElement> toggles = new ArrayList<>();
        for (DeviceElement e : getElements()) {
            if (e.getToggleKey() != null) {
                toggles.add(e);
            }
        }
        return toggles;
    }

    /** The layer element a site is drawn on. */
    public DeviceElement getSiteElement(Site site) {
        if (site.isTestSite() && DeviceLayers.TEST_SITE_LAYER != null) {
            return DeviceLayers.TEST_SITE_LAYER;
        }
        if (site.isReservedSite() && DeviceLayers.RESERVED_SITE_LAYER != null) {
            return DeviceLayers.RESERVED_SITE_LAYER;
        }
        DeviceElement e = ElementRegistry.findElement(getSiteType(site).getName());
        return e != null ? e : DeviceLayers.SITE_OUTLINE_ELEMENT;
    }

    /** The layer element of an I/O bank, or null when the drawing has none for it. */
    public DeviceElement getBankElement(IOBank bank) {
        for (DeviceElement e : getElements()) {
            if (DeviceLayers.isIoBank(e) && DeviceLayers.getIoBankNumber(e) == bank.getId()) {
                return e;
            }
        }
        return null;
    }

    /** Each I/O bank of the drawing with the colour index its element is drawn in. */
    public List<Pair2<Short, Short>> getBankColorPairs() {
        ArrayList<Pair2<Short, Short>> pairs = new ArrayList<>();
        short index = 0;
        for (DeviceElement e : getElements()) {
            if (DeviceLayers.isIoBank(e)) {
                pairs.add(new Pair2<>(DeviceLayers.getIoBankNumber(e), index++));
            }
        }
        return pairs;
    }

    public List<Triple<Chip, Rectangle, DeviceElement>> getRenderItems() {
        return routeState.getChipRects();
    }

    @SuppressWarnings("unchecked")
    public Triple<ClockRegion, Shape, DeviceElement>[] getRenderItemArray() {
        return routeState.getClockRegionShapes().toArray(new Triple[0]);
    }

    public List<Pair<IOBank, Shape>> getIoBankEntries() {
        ArrayList<Pair<IOBank, Shape>> entries = new ArrayList<>();
        for (Triple<IOBank, Shape, DeviceElement> t : routeState.getIoBankShapes()) {
            entries.add(new Pair<>(t.first(), t.second()));
        }
        return entries;
    }

    // ------------------------------------------------------------------ site and element entries

    public Pair<Site, Shape>[] getClockIoPads() {
        if (clockIoPads == null) {
            clockIoPads = siteEntries(SiteFilter.CLOCK_PAD);
        }
        return clockIoPads;
    }

    public Pair<Site, Shape>[] getGlobalClockIoPads() {
        if (globalClockIoPads == null) {
            globalClockIoPads = siteEntries(SiteFilter.GLOBAL_CLOCK_PAD);
        }
        return globalClockIoPads;
    }

    public Pair<Site, Shape>[] getSiteOutlineEntries() {
        if (siteOutlines == null) {
            siteOutlines = siteEntries(SiteFilter.PLACED);
        }
        return siteOutlines;
    }

    public Pair<Site, Shape>[] getSitePinEntries() {
        if (sitePins == null) {
            sitePins = siteEntries(SiteFilter.PLACED_PINS);
        }
        return sitePins;
    }

    @SuppressWarnings("unchecked")
    public Pair<Bel, Shape>[] getBelOutlineEntries() {
        if (belOutlines == null) {
            ArrayList<Pair<Bel, Shape>> entries = new ArrayList<>();
            for (Site site : siteTypes.keySet()) {
                for (Bel bel : site.getBels(device)) {
                    Shape shape = shapeBuilder != null ? shapeBuilder.belShapeOf(bel, false) : null;
                    if (shape != null) {
                        entries.add(new Pair<>(bel, shape));
                    }
                }
            }
            belOutlines = entries.toArray(new Pair[0]);
        }
        return belOutlines;
    }

    private enum SiteFilter {
        CLOCK_PAD, GLOBAL_CLOCK_PAD, PLACED, PLACED_PINS
    }

    @SuppressWarnings("unchecked")
    private Pair<Site, Shape>[] siteEntries(SiteFilter filter) {
        ArrayList<Pair<Site, Shape>> entries = new ArrayList<>();
        Collection<Site> sites = filter == SiteFilter.PLACED || filter == SiteFilter.PLACED_PINS
                ? siteTypes.keySet() : (device != null ? device.getSites() : new ArrayList<Site>());
        for (Site site : sites) {
            boolean wanted;
            switch (filter) {
            case CLOCK_PAD:
                wanted = site.isPad() && site.isClock();
                break;
            case GLOBAL_CLOCK_PAD:
                wanted = site.isPad() && site.isGlobal();
                break;
            default:
                wanted = true;
                break;
            }
            if (!wanted || shapeBuilder == null) {
                continue;
            }
            Shape shape = shapeBuilder.siteShapeOf(site, filter == SiteFilter.PLACED_PINS);
            if (shape != null) {
                entries.add(new Pair<>(site, shape));
            }
        }
        return entries.toArray(new Pair[0]);
    }

    /** The partition pin rectangles of the view's placed sites. */
    public List<Rectangle> getPartitionPinRects() {
        ArrayList<Rectangle> rects = new ArrayList<>();
        for (Site site : siteTypes.keySet()) {
            if (site.isHardSite()) {
                Rectangle r = getSiteBounds(site);
                if (r != null) {
                    rects.add(r);
                }
            }
        }
        return rects;
    }

    // ------------------------------------------------------------------ nets and routes

    /** The ids of the tiles in sight, or null when every tile is in sight. */
    public ArrayList<Integer> getSelectedIds() {
        return routeState.visibleTiles != null ? new ArrayList<>(routeState.visibleTiles) : null;
    }

    /** The ids of every tile of the view. */
    public ArrayList<Integer> allItems() {
        ArrayList<Integer> ids = new ArrayList<>(tileTypes.length);
        for (int i = 0; i < tileTypes.length; i++) {
            ids.add(FedUtils.tileTagOf(i));
        }
        return ids;
    }

    /** The ids that highlight queries are limited to: those in sight. */
    public ArrayList<Integer> getHighlightFilter() {
        return getSelectedIds();
    }

    /**
     * The straight segments a wire of a tile is drawn with, or null for a net that is not a wire
     * or has no drawing.
     */
    public ArrayList<Line2D> getNetLines(ui.data.device.node.Net net) {
        if (!(net instanceof Wire) || shapeBuilder == null) {
            return null;
        }
        Shape shape = shapeBuilder.netShapeWireOf((Wire) net, false);
        if (shape == null) {
            return null;
        }
        ArrayList<Line2D> lines = new ArrayList<>();
        double[] c = new double[6];
        double startX = 0, startY = 0, lastX = 0, lastY = 0;
        for (PathIterator it = shape.getPathIterator(null, 1.0); !it.isDone(); it.next()) {
            int type = it.currentSegment(c);
            if (type == PathIterator.SEG_MOVETO) {
                startX = lastX = c[0];
                startY = lastY = c[1];
            } else if (type == PathIterator.SEG_LINETO) {
                lines.add(new Line2D.Double(lastX, lastY, c[0], c[1]));
                lastX = c[0];
                lastY = c[1];
            } else if (type == PathIterator.SEG_CLOSE) {
                lines.add(new Line2D.Double(lastX, lastY, startX, startY));
                lastX = startX;
                lastY = startY;
            }
        }
        return lines;
    }

    /**
     * The net of a route result whose drawing passes within the pick tolerance of the point. The
     * result is one queried for the point, so any hit is the net of its first entry.
     */
    public ui.data.netlist.Net findNetAt(RouteResult routes, Point point) {
        if (routes == null || routes.getEntries().isEmpty() || shapeBuilder == null) {
            return null;
        }
        int tolerance = panel.getPickTolerance();
        Rectangle area = new Rectangle(point.x - tolerance / 2, point.y - tolerance / 2, tolerance, tolerance);
        PinRouteData pins = routes.getPinRouteData();
        NetProxy hit = shapeBuilder.findElementAt(routes.getNodes(), routes.getArcs(), routes.getSites(),
                pins != null ? pins.getBuses() : null, pins != null ? pins.getPinGroups() : null, area, point);
        if (hit == null) {
            return null;
        }
        return new ui.data.netlist.Net(routes.getEntries().get(0).getNetRef());
    }

    /** Draws a route result: in detail when it carries one, else its full nets. */
    public void paintRoute(Graphics2D g, RouteResult routes, boolean autoMark) {
        if (wireRenderer == null || routes == null) {
            return;
        }
        if (routes.getDetail() != null) {
            wireRenderer.drawDetailedRoute(g, routes);
        } else {
            wireRenderer.drawFullRoute(g, routes);
        }
        if (autoMark) {
            wireRenderer.drawNetNames(g, routes, false);
        }
    }

    public void drawFullyAndPartiallyRoutedLines(Graphics2D g, RouteResult data, boolean doComplex) {
        if (wireRenderer != null) {
            wireRenderer.drawFullRoute(g, data);
            if (doComplex) {
                wireRenderer.drawNetNames(g, data, false);
            }
        }
    }

    public void drawDetailedFullyRoutedLines(Graphics2D g, RouteResult data) {
        if (wireRenderer != null && data.getDetail() != null) {
            wireRenderer.drawDetailedRoute(g, data);
        }
    }

    /** Draws the partially routed part, which the result carries as its secondary result. */
    public void drawDetailedPartiallyRoutedLines(Graphics2D g, RouteResult data) {
        RouteResult partial = data.getSecondary();
        if (wireRenderer != null && partial != null && partial.getDetail() != null) {
            wireRenderer.drawDetailedRoute(g, partial);
        }
    }

    /** Draws the fly lines of unrouted nets; a sparse view leaves out the optional lines. */
    public void drawUnrouteLines(Graphics2D g, RouteResult data, boolean sparse) {
        if (wireRenderer != null) {
            wireRenderer.drawFlyLines(g, data, !sparse);
        }
    }

    public void drawUnrouteDataLines(Graphics2D g, RouteResult data, boolean sparse) {
        if (wireRenderer != null && data.getNetData() != null) {
            wireRenderer.drawNetData(g, data);
        }
    }

    public void drawDetailedUnrouteLines(Graphics2D g, RouteResult data) {
        if (wireRenderer != null) {
            wireRenderer.drawFlyLines(g, data, true);
        }
    }

    public void drawBelPinLabel(BelPin pin) {
        if (wireRenderer != null) {
            wireRenderer.highlightBelPin(pin);
        }
    }

    public void drawSitePinLabel(SitePin pin) {
        if (wireRenderer != null) {
            wireRenderer.highlightSitePin(pin);
        }
    }

    // ------------------------------------------------------------------ routing overlay picks

    /** The route shape of a wire, given by its key (tile tag above, wire tag below). */
    public Shape routeShape(Long wireKey, boolean fixedSize) {
        if (shapeBuilder == null || wireKey == null) {
            return null;
        }
        return shapeBuilder.netShapeWire(FedUtils.tagHighInt(wireKey), FedUtils.tagLowInt(wireKey), fixedSize);
    }

    /**
     * The node shape of a routing candidate and, when a selected candidate is given, the shape of
     * the arc that joins it.
     */
    public Pair2<Shape, Shape> neighborShapes(PhysSpec spec, PhysSpec selected) {
        if (shapeBuilder == null) {
            return null;
        }
        Pair<Shape, Shape> pair = shapeBuilder.neighborShapes(spec, joiningArc(spec, selected));
        return pair != null ? new Pair2<>(pair.first(), pair.second()) : null;
    }

    /** One shape for a candidate: its node with the arc that joins the selected one. */
    public Shape shapeOf(PhysSpec spec, PhysSpec selected, boolean fillShapes, boolean fixedSize) {
        if (shapeBuilder == null) {
            return null;
        }
        return shapeBuilder.neighborShape(spec, joiningArc(spec, selected), fixedSize);
    }

    private static PinInstance joiningArc(PhysSpec spec, PhysSpec selected) {
        return selected != null && spec.hasArc() ? spec.getArc(true) : null;
    }

    /** The first candidate of a list whose shape is hit at the point. */
    public Pair2<PhysSpec, SelectableObject> pickInList(PhysSpec selected, Collection<PhysSpec> candidates, Point p,
            boolean fillShapes) {
        if (candidates == null) {
            return null;
        }
        for (PhysSpec spec : candidates) {
            if (spec.isVirtual()) {
                continue;
            }
            if (hits(shapeOf(spec, selected, fillShapes, false), p, fillShapes)) {
                return new Pair2<>(spec, spec);
            }
        }
        return null;
    }

    /** The first candidate whose cached node or arc shape is hit at the point. */
    public Pair2<PhysSpec, SelectableObject> pickInMap(PhysSpec selected, Map<PhysSpec, Pair2<Shape, Shape>> shapes,
            Point p, boolean fillShapes) {
        if (shapes == null) {
            return null;
        }
        for (Map.Entry<PhysSpec, Pair2<Shape, Shape>> entry : shapes.entrySet()) {
            Pair2<Shape, Shape> pair = entry.getValue();
            if (pair == null) {
                continue;
            }
            if (hits(pair.first(), p, fillShapes) || (selected != null && hits(pair.second(), p, fillShapes))) {
                return new Pair2<>(entry.getKey(), entry.getKey());
            }
        }
        return null;
    }

    private boolean hits(Shape shape, Point p, boolean fillShapes) {
        if (shape == null || p == null) {
            return false;
        }
        if (fillShapes && shape.contains(p)) {
            return true;
        }
        int tolerance = panel != null ? panel.getPickTolerance() : 4;
        return shape.intersects(p.x - tolerance / 2.0, p.y - tolerance / 2.0, tolerance, tolerance);
    }
}
