/*
 * Builds the floorplan view model from kernel data and an optional diagram loader, and maps
 * between tile coordinates and screen pixels. The constructor loads platform regions, compute
 * units, PLRAMs and then memory banks into lists that the drawing and hit-test methods share.
 * rectOf turns an item into a pixel rectangle, while tilesAt, itemAt and collectItemsIn go the
 * other way, from a point or a selection rectangle to items. The scroll offset passed to
 * getBoundsForOffset is kept in a field and reused for DDR bank placement, so bounds should be
 * requested before memory hit tests.
 */
package ui.c.j.a.device;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

import ui.diagram.model.BoardPart;
import ui.diagram.model.ComputeUnit;
import ui.diagram.model.Memory;
import ui.aiengine.session.RunSummarySelectable;
import app.tables.view.SystemDiagramLoader;
import ui.data.SelectableObject;
import ui.dispatch.pb.KernelService;

public class FloorplanModel {

    private final KernelService.AllData allData;
    private final SystemDiagramLoader source;
    /**
     * Holds every region in load order: static region, dynamic region, SLRs, compute units, then
     * PLRAMs. itemAt returns the first match in this order.
     */
    private ArrayList<FloorplanItem> items = new ArrayList<>();
    /**
     * Stays null when there is no kernel data; the row and column counts then return 0.
     */
    private KernelService.Platform platform;
    /**
     * Keyed by the SLR item. It is null until loadMemories runs with a loader that returns
     * topologies, so readers check for null.
     */
    private HashMap<FloorplanItem, ArrayList<DdrBank>> ddrBanksBySlr;
    /**
     * Last offset given to getBoundsForOffset; DDR bank rectangles, memory hit tests and
     * selections use it.
     */
    private int scrollOffset = 0;
    /**
     * List order sets each HBM bank's horizontal slot below the floorplan.
     */
    private ArrayList<HbmBank> hbmBanks = new ArrayList<>();

    public FloorplanModel(KernelService.AllData allData, SystemDiagramLoader source) {
        this.allData = allData;
        this.source = source;
        // All loading happens here; a null argument leaves the matching lists empty.
        init();
    }

    private void init() {
        // Platform items must be loaded before memories, because loadMemories finds each DDR
        // bank's SLR by name in items.
        loadPlatform();
        loadComputeUnits();
        loadPlrams();
        loadMemories();
    }

    private void loadComputeUnits() {
        if (allData != null) {
            for (KernelService.ComputeUnit cu : allData.getComputeUnitsList()) {
                items.add(new ComputeUnitRegion(cu));
            }
        }
    }

    private void loadPlrams() {
        if (allData != null) {
            for (KernelService.PLRAM s : allData.getPlramsList()) {
                items.add(new PlramRegion(s));
            }
        }
    }

    private void loadPlatform() {
        if (allData != null) {
            this.platform = allData.getPlatform();
            // Static and dynamic regions are added first, so itemAt prefers them over SLRs,
            // compute units and PLRAMs on shared tiles.
            if (this.platform != null) {
                KernelService.CoordinateSpan staticRegion = platform.getStaticRegion();
                if (staticRegion != null) {
                    items.add(new StaticRegionDevice(staticRegion));
                }
                KernelService.CoordinateSpan dynamicRegion = platform.getDynamicRegion();
                if (dynamicRegion != null) {
                    items.add(new DynamicRegion(dynamicRegion));
                }
                for (KernelService.SLR slr : platform.getPartSlrsList()) {
                    items.add(new SlrDevice(slr));
                }
            }
        }
    }

    /*
     * Memory resources are defined externally and are taken from the source loader.
     * DDR banks are grouped by the SLR they belong to.
     */
    private void loadMemories() {
        // Without a loader or its topologies, ddrBanksBySlr stays null and no banks are created.
        if (source == null) return;
        Collection<Memory> resources = source.getTopologies();
        if (resources == null) return;
        this.ddrBanksBySlr = new HashMap<>();
        for (Memory r : resources) {
            if (r.getKind().equals(Memory.MemoryKind.DDR)) {
                // The SLR name is looked up among all items; banks whose name is not found, or
                // matches an item that is not an SlrDevice, are dropped.
                FloorplanItem item = findItem(r.getSlr());
                if (item instanceof SlrDevice) {
                    if (ddrBanksBySlr.containsKey(item)) {
                        ArrayList<DdrBank> banks = ddrBanksBySlr.get(item);
                        // The index is the list size before adding, so the banks of one SLR get 0,
                        // 1, 2 and so on in topology order.
                        banks.add(new DdrBank(r, (SlrDevice) item, banks.size()));
                    } else {
                        ArrayList<DdrBank> banks = new ArrayList<>();
                        banks.add(new DdrBank(r, (SlrDevice) item, 0));
                        ddrBanksBySlr.put(item, banks);
                    }
                }
            } else if (r.getKind().equals(Memory.MemoryKind.HBM)) {
                // HBM banks are not tied to an SLR; memory kinds other than DDR and HBM are
                // ignored.
                hbmBanks.add(new HbmBank(r));
            }
        }
    }

    public ArrayList<FloorplanItem> getItems() {
        return items;
    }

    public HashMap<FloorplanItem, ArrayList<DdrBank>> getDdrBanks() {
        return ddrBanksBySlr;
    }

    public ArrayList<HbmBank> getHbmBanks() {
        return hbmBanks;
    }

    public int getColumnCount() {
        // Taken from the platform's tile dimension x, or 0 when there is no platform.
        return platform != null ? platform.getPartTileDimensions().getX() : 0;
    }

    public int getRowCount() {
        return platform != null ? platform.getPartTileDimensions().getY() : 0;
    }

    /*
    ----------------------------------------------------------------------
                       ------- Coordinate relationships -------
    - [0,0] is the lower-left corner of the platform
    - +x is to the right and +y is up.
    - On screen the rows are flipped, so the highest row is drawn first.
    ----------------------------------------------------------------------*/

    public int getPadding() {
        return 200;
    }

    /**
     * Dispatches on the item type. Anything else, or a span item with no coordinates, gets an
     * empty rectangle at the origin.
     */
    public Rectangle rectOf(SelectableObject item) {
        if (item instanceof TileDevice) {
             TileDevice g = (TileDevice) item;
             // Columns start after one padding and one tile width: column 2 starts at 200 + 2300 +
             // 2 times the tile's width.
             int x = getPadding() + getTileWidth() + g.getColumn()*g.getWidth();
             // Row rowCount - 1 maps to offset 0 and lower rows move down. The whole grid is then
             // shifted down by two paddings, which is 400.
             int y = (getRowCount() - 1 - g.getRow())*g.getHeight();
             int y0 = 2*getPadding() + 0;
             return new Rectangle(x, y0 + y, g.getWidth(), g.getHeight());
        } else if (item instanceof Span2) {
            Span2 span = (Span2) item;
            // Resolves to the Span2 overload below.
            return rectOf(span);
        } else if (item instanceof SpanItem) {
            Rectangle bbox = boundsOf((SpanItem) item);
            if (bbox != null) {
                return bbox;
            }
        } else if (item instanceof DdrBank) {
            DdrBank ddrBank = (DdrBank) item;
            // DDR banks use the stored scroll offset.
            return ddrBankRect(scrollOffset, ddrBank);
        }
        return new Rectangle(0,0,0,0);
    }

    /**
     * The left edge comes from the start tile and the width runs to the end tile's left edge. The
     * top is one row height below the end tile's top, and the height is rowHeight times the row
     * difference.
     */
    public Rectangle rectOf(Span2 span) {
        Coordinate start = span.getStart();
        Coordinate end = span.getEnd();
        int r0 = rectOf(new TileDevice(end)).y + getRowHeight();
        int x0 = rectOf(new TileDevice(start)).x;
        int x1 = rectOf(new TileDevice(end)).x;
        int h = getRowHeight()*(end.getRow() - start.getRow());
        return new Rectangle(x0, r0, x1 - x0, h);
    }

    //bounding box of all coordinates and spans of the item; null if it has none
    private Rectangle boundsOf(SpanItem item) {
        // Extreme points found so far; each starts as the first coordinate or span end seen.
        Coordinate minColumn = null;
        Coordinate maxRow = null;
        Coordinate maxColumn = null;
        Coordinate minRow = null;
        for (Coordinate coordinate : item.getCoordinates()) {
            if (minColumn == null) minColumn = coordinate;
            if (maxRow == null) maxRow = coordinate;
            if (maxColumn == null) maxColumn = coordinate;
            if (minRow == null) minRow = coordinate;
            if (coordinate.getColumn() < minColumn.getColumn()) {
                minColumn = coordinate;
            }
            if (coordinate.getColumn() > maxColumn.getColumn()) {
                maxColumn = coordinate;
            }
            if (coordinate.getRow() < minRow.getRow()) {
                minRow = coordinate;
            }
            if (coordinate.getRow() > maxRow.getRow()) {
                maxRow = coordinate;
            }
        }
        for (Span2 span : item.getSpans()) {
            Coordinate start = span.getStart();
            Coordinate end = span.getEnd();
            if (minColumn == null) minColumn = start;
            if (maxRow == null) maxRow = start;
            if (maxColumn == null) maxColumn = end;
            if (minRow == null) minRow = end;
            // A span offers its start as a candidate for the minimum column and row, and its end
            // for the maximum.
            if (start.getColumn() < minColumn.getColumn()) {
                minColumn = start;
            }
            if (end.getColumn() > maxColumn.getColumn()) {
                maxColumn = end;
            }
            if (start.getRow() < minRow.getRow()) {
                minRow = start;
            }
            if (end.getRow() > maxRow.getRow()) {
                maxRow = end;
            }
        }
        // The union of the four extreme tiles' rectangles covers the whole item; the result is
        // null when the item has neither coordinates nor spans.
        return minColumn != null && maxRow != null && maxColumn != null && minRow != null
                ? rectOf(new TileDevice(minColumn)).union(
                  rectOf(new TileDevice(maxRow))).union(
                  rectOf(new TileDevice(maxColumn))).union(
                  rectOf(new TileDevice(minRow)))
                : null;
    }

    //size of entire floorplan
    public Rectangle getBoundsForOffset(int scrollOffset) {
        // Side effect: stores the offset for later bank layout and hit tests.
        this.scrollOffset = scrollOffset;
        TileDevice minGrid = new TileDevice(0,0);
        // The maximum tile is one past the last column and row, so its rectangle lies just outside
        // the grid.
        TileDevice maxGrid = new TileDevice(getColumnCount(),getRowCount());
        Rectangle maxGridRect = rectOf(maxGrid);
        // Subtracting padding and tile width from its x leaves columnCount times the tile width,
        // and the offset widens both sides.
        int w = (maxGridRect.x - getPadding() - getTileWidth()) + 2*scrollOffset;
        int h = maxGrid.getHeight()*(maxGrid.getRow() - minGrid.getRow()) + 2*scrollOffset;
        int x = rectOf(minGrid).x - scrollOffset;
        // maxGrid's row is rowCount, so its y is 400 minus the tile height. Adding the height back
        // gives 400, and the offset then moves it up: y = 400 - scrollOffset.
        int y = maxGridRect.y + maxGrid.getHeight() - scrollOffset;
        return new Rectangle(x,y,w,h);
    }

    //DDR banks are stacked to the left of their SLR, at least five slots high
    public Rectangle ddrBankRect(int scrollOffset, DdrBank ddrBank) {
        SlrDevice slr = ddrBank.getSlr();
        Rectangle slrRect = rectOf(slr);
        int bankCount = 5;
        ArrayList<DdrBank> banks = ddrBanksBySlr.get(slr);
        if (banks != null) bankCount = banks.size();
        // Each slot is at most a fifth of the SLR height. For a 900-pixel SLR, 3 banks get 180
        // each and 6 banks get 150 each.
        int bankHeight = slrRect.height/Math.max(bankCount, 5);
        // The bank column sits one tile width left of the SLR and moves further left by three
        // times the offset.
        int x = slrRect.x - getTileWidth() - 3*scrollOffset;
        int y = slrRect.y + ddrBank.getIndex()*bankHeight;
        return new Rectangle(x, y, getTileWidth(), bankHeight);
    }

    //HBM banks are laid out side by side below the floorplan
    public Rectangle hbmBankRect(int scrollOffset, HbmBank hbmBank) {
        // Calls getBoundsForOffset, which also overwrites the stored scroll offset.
        Rectangle floorplan = getBoundsForOffset(scrollOffset);
        int bankIndex = hbmBanks.indexOf(hbmBank);
        int bankCount = hbmBanks.size();
        int bankHeight = floorplan.height/15;
        // Banks split the width evenly, and each is a fifteenth of the height. For example, 1500
        // pixels over 3 banks gives 500 each, with bank 1 starting at x + 500.
        int bankWidth = floorplan.width/bankCount;
        int x = floorplan.x + bankIndex*bankWidth;
        int y = floorplan.y + floorplan.height + scrollOffset;
        return new Rectangle(x, y, bankWidth, bankHeight);
    }

    ////////////////////////////////////////////////////////////////////////
    //                        get dimensions

    public int getTileWidth() {
        // The same value as DdrBank.WIDTH. It is used as the gap left of column 0 and as the DDR
        // bank width.
        return 2300;
    }

    public int getCellSize() {
        return 30;
    }

    public int getRowHeight() {
        return 30;
    }

    public int getTickSize() {
        return getCellSize()/50;
    }

    public int getTotalWidth() {
        TileDevice minGrid = new TileDevice(0,0);
        // Two paddings, plus column 0's left edge at 2500, plus all the columns.
        return 2*getPadding() + rectOf(minGrid).x  + getColumnCount()*minGrid.getWidth();
    }

    public int getTotalHeight() {
        // Four paddings, which is 800, plus one row height of 30 per row.
        return 4*getPadding() + getRowCount()*getRowHeight();
    }

    ////////////////////////////////////////////////////////////////////////
    //            Mouse hit

    //Assumes floorplan is [0,0] at bottom-left
    public ArrayList<TileDevice> tilesAt(Point point) {
        ArrayList<TileDevice> clickedTiles = new ArrayList<>();
        // The top-left tile on screen is column 0 of the highest row; its corner is the origin for
        // the division below.
        Rectangle bbox = rectOf(new TileDevice(0, getRowCount() - 1));
        int dx = point.x - bbox.x;
        int dy = point.y - bbox.y;

        // Points left of or above the grid, or exactly on its outer left or top line, hit nothing.
        if (dx > 0 && dy > 0) {
            int x = dx/bbox.width;
            // Integer division gives the column and the screen row counted from the top. For
            // example, with 100 by 30 tiles, dx 250 and dy 70 give column 2 and screen row 2,
            // which is floorplan row rowCount - 3.
            int y = dy/bbox.height;
            //bound x, y to tile boundaries
            if (y < getRowCount()) {
                if (x < getColumnCount()) {
                    // Converts the screen row back to the bottom-up floorplan row.
                    TileDevice g = new TileDevice(x,getRowCount() - 1 - y);
                    Rectangle gRect = rectOf(g);
                    if (gRect.contains(point)) {
                        clickedTiles.add(g);
                    } else {
                        // If the tile rectangle does not hold the point, zero-width or zero-height
                        // rectangles along the right edge, the bottom edge and the corner are
                        // tested. A match adds the east neighbour, the tile below, or both,
                        // alongside this tile.
                        TileDevice e_next = new TileDevice(x + 1, getRowCount() - 1 - y);
                        TileDevice s_next = new TileDevice(x, getRowCount() - 1 - y - 1);
                        if (new Rectangle(gRect.x + gRect.width, gRect.y, 0, gRect.height).contains(point)) {
                            clickedTiles.add(g);
                            clickedTiles.add(e_next);
                        } else if (new Rectangle(gRect.x, gRect.y + gRect.height, gRect.width, 0).contains(point)) {
                            clickedTiles.add(g);
                            clickedTiles.add(s_next);
                        } else if (x < getColumnCount() - 2) {
                            if (new Rectangle(gRect.x + gRect.width, gRect.y + gRect.height, 0, 0).contains(point)) {
                                clickedTiles.add(g);
                                clickedTiles.add(e_next);
                                clickedTiles.add(s_next);
                            }
                        }
                    }
                }
            }
        }
        return clickedTiles;
    }

    private SelectableObject memoryAt(Point point) {
        // DDR banks are tested before HBM banks, and the first rectangle holding the point wins.
        if (ddrBanksBySlr != null) {
            for (FloorplanItem item : ddrBanksBySlr.keySet()) {
                ArrayList<DdrBank> banks = ddrBanksBySlr.get(item);
                for (DdrBank bank : banks) {
                    Rectangle bankRect = ddrBankRect(scrollOffset, bank);
                    if (bankRect.contains(point)) {
                        return bank;
                    }
                }
            }
        }
        for (HbmBank bank : hbmBanks) {
            Rectangle rect = hbmBankRect(scrollOffset, bank);
            if (rect.contains(point)) {
                return bank;
            }
        }
        return null;
    }

    /**
     * Uses the same layout as memoryAt, but keeps every bank whose rectangle overlaps r.
     */
    private void collectMemories(Rectangle r, ArrayList<SelectableObject> ret) {
        if (ddrBanksBySlr != null) {
            for (FloorplanItem item : ddrBanksBySlr.keySet()) {
                ArrayList<DdrBank> banks = ddrBanksBySlr.get(item);
                for (DdrBank bank : banks) {
                    Rectangle bankRect = ddrBankRect(scrollOffset, bank);
                    if (bankRect.intersects(r)) {
                        ret.add(bank);
                    }
                }
            }
        }
        for (HbmBank bank : hbmBanks) {
            Rectangle rect = hbmBankRect(scrollOffset, bank);
            if (rect.intersects(r)) {
                ret.add(bank);
            }
        }
    }

    public SelectableObject itemAt(Point p) {
        ArrayList<TileDevice> tiles = tilesAt(p);
        // Regions are checked only when the point falls on exactly one tile. An empty or
        // multi-tile result falls through to the memory banks.
        if (tiles.size() == 1) {
            //consider a set of all objects for this single tile
            ArrayList<SelectableObject> ret = itemsAt(tiles.get(0));
            if (ret.size() > 0) return ret.get(0); //take first one in list
        }
        SelectableObject memory = memoryAt(p);
        if (memory != null) return memory;
        return null;
    }

    /**
     * Only SpanItems are tested, in items order, and each appears at most once per tile.
     */
    private ArrayList<SelectableObject> itemsAt(TileDevice tile) {
        ArrayList<SelectableObject> ret = new ArrayList<>();
        for (FloorplanItem b : getItems()) {
            if (b instanceof SpanItem) {
                if (((SpanItem) b).containsCoordinate(tile.getTile())) {
                    ret.add(b);
                }
            }
        }
        return ret;
    }

    public void collectItemsIn(Rectangle sel, ArrayList<SelectableObject> ret) {
        //for the selection rectangle, collect the items of each tile
        //compute the grid topleft and bottom right bounds of the selection
        Rectangle floorplan = rectOf(new TileDevice(0, getRowCount() - 1));
        // Clamps the selection's top-left corner to the grid's top-left corner so the indices
        // below are not negative.
        Point gsTL = new Point(sel.x, sel.y);
        if (gsTL.x < floorplan.x) gsTL.x = floorplan.x;
        if (gsTL.y < floorplan.y) gsTL.y = floorplan.y;

        // When clamping pushes the corner outside the selection, no tile can overlap it and only
        // memory banks are collected.
        if (gsTL.x < sel.x + sel.width && gsTL.y < sel.y + sel.height) {
            //now compute lowerright
            Rectangle floorplanLR = rectOf(new TileDevice(getColumnCount() - 1, 0));
            Point gsLR = new Point(sel.x + sel.width, sel.y + sel.height);
            // The lower edge is clamped to one pixel above the bottom of row 0 so it maps to a
            // real row. x is not clamped; tiles past the last column simply match no item.
            if (gsLR.y > floorplanLR.y + floorplanLR.height) gsLR.y = floorplanLR.y + floorplanLR.height - 1;

            Rectangle bbox = rectOf(new TileDevice(0, getRowCount() - 1));
            int xTL = (gsTL.x - bbox.x)/bbox.width;
            int yTL_ = (gsTL.y - bbox.y)/bbox.height;
            // Screen rows are turned back into floorplan rows, with -1 marking a row below the
            // grid.
            int yTL = yTL_ < getRowCount() ? getRowCount() - 1 - yTL_ : -1;
            int xLR = (gsLR.x - bbox.x)/bbox.width;
            int yLR_ = (gsLR.y - bbox.y)/bbox.height;
            int yLR = yLR_ < getRowCount() ? getRowCount() - 1 - yLR_ : -1;
            if (yTL == -1) return;      //selection starts below the floorplan
            // A bottom edge below the grid starts collection from row 0.
            if (yLR == -1) yLR = 0;

            //collect all items in the region enclosed by equivalent grid crossings
            for (int i = xTL; i <= xLR; i++) {
                for (int j = yLR; j <= yTL; j++) {
                    // An item covering several tiles is added once per tile, so ret can hold
                    // duplicates.
                    ret.addAll(itemsAt(new TileDevice(i, j)));
                }
            }
            // Memory banks are matched by rectangle overlap, not by tile.
            collectMemories(sel, ret);
        } else {
            collectMemories(sel, ret);
        }
    }

    /**
     * Linear search by name that returns the first match in load order, or null when there is
     * none.
     */
    public FloorplanItem findItem(String name){
        for (FloorplanItem item : items) {
            if (item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }

    public ComputeUnitRegion findComputeUnit(String name) {
        for (FloorplanItem item : items) {
            if (item instanceof ComputeUnitRegion && item.getName().equals(name)) {
                return (ComputeUnitRegion) item;
            }
        }
        return null;
    }

    public ComputeUnit findSourceDevice(ComputeUnitRegion item) {
        if (source == null) return null;
        // Matches the loader's compute units against the region's name.
        for (ComputeUnit device : source.getComputeUnits()){
            if (device.getName().equals(item.getName())) {
                return device;
            }
        }
        return null;
    }

    public ResourceItem findMemory(String name) {
        // Searches the DDR banks first, then the HBM banks, by name.
        if (ddrBanksBySlr != null) {
            for (FloorplanItem item : ddrBanksBySlr.keySet()) {
                ArrayList<DdrBank> memories = ddrBanksBySlr.get(item);
                for (DdrBank res : memories) {
                    if (res.getName().equals(name)) {
                        return res;
                    }
                }
            }
        }
        for (HbmBank res : hbmBanks) {
            if (res.getName().equals(name)) {
                return res;
            }
        }
        return null;
    }

    private HashSet<DdrBank> collectDdrBanks() {
        HashSet<DdrBank> found = new HashSet<>();
        // Gathers the DDR banks of every SLR into one set, which is empty when none were loaded.
        if (ddrBanksBySlr == null) return found;
        for (FloorplanItem parent : ddrBanksBySlr.keySet()) {
            found.addAll(ddrBanksBySlr.get(parent));
        }
        return found;
    }

    public boolean contains4(SelectableObject item) {
        // Membership goes through equals, which compares by name for the memory banks and the
        // region classes shown here.
        return items.contains(item) || collectDdrBanks().contains(item) || this.getHbmBanks().contains(item);
    }

    public boolean hasSource() {
        return source != null;
    }

    public ArrayList<Memory> getSourceResources() {
        if (source != null) {
            // Returns the loader's free topologies, or null without a loader.
            return source.getFreeTopologies();
        }
        return null;
    }

    public RunSummarySelectable getSourceLayout() {
        return source != null ? source.getRunResult() : null;
    }

    public BoardPart getSourceConfig() {
        return source != null ? source.getDevice() : null;
    }
}
