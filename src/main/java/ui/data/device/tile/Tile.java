package ui.data.device.tile;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.common.Self;
import ui.data.common.TclAny;
import ui.data.device.Switchbox;
import ui.data.device.devmodeli;
import ui.data.device.chip.Chip;
import ui.data.device.clock.ClockRegion;
import ui.data.device.connbox.ConnectivityBox;
import ui.data.device.node.Node2;
import ui.data.device.node.Wire;
import ui.data.device.oracle.DeviceGrid;
import ui.data.device.bel.Bel;
import ui.data.device.site.Site;
import ui.data.device.site.SiteType;
import ui.data.place.PlaceApi;
import ui.data.fed.coord.CoordHolder;
import ui.utils.StringUtils2;
import ui.data.fed.RouteApi;
import ui.data.fed.fedi;

/**
 * A tile of the device grid: a cell at a column and row that holds sites, wires and switch boxes.
 */
public class Tile extends NativeWrapper implements Comparable, SelectableObject, Self {

    public Tile(long handle) {
        super(handle);
    }

    @Override
    public String getName() {
        return devmodeli.Tile_getName(handle);
    }

    @Override
    public String getSelectableName(Object context) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.TILE;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean details) {
        return "Tile: " + getName();
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public TclAny self() {
        TclAny ta = new TclAny();
        devmodeli.getTclAnyForTile(handle, ta.getPointer());
        return ta;
    }

    /** Orders tiles by name. */
    @Override
    public int compareTo(Object o) {
        return StringUtils2.getComparator().compare(getName(), ((Tile) o).getName());
    }

    /** Loads the sites and wires of the tile, when the device loads them on demand. */
    public void ensureLoaded() {
        devmodeli.Tile_ensureLoaded(handle);
    }

    // -- identity and place -------------------------------------------------------------------

    /** The index of the tile in the device grid. */
    public long getTileIndex() {
        return devmodeli.Tile_getIndex(handle);
    }

    /** Same as getTileIndex. */
    public long getIndex() {
        return getTileIndex();
    }

    /** Same as getTileIndex. */
    public long getId() {
        return getTileIndex();
    }

    public int getColumnIndex() {
        return devmodeli.Tile_getColumn(handle);
    }

    /** Same as getColumnIndex. */
    public int getCol() {
        return getColumnIndex();
    }

    public int getRowIndex() {
        return devmodeli.Tile_getRow(handle);
    }

    public TileType getTileType() {
        long h = devmodeli.Tile_getTileType(handle);
        return h != 0 ? new TileType(h) : null;
    }

    /** Same as getTileType. */
    public TileType getType() {
        return getTileType();
    }

    /** The super logic region (chip) of the tile. */
    public Chip getChip() {
        long h = devmodeli.Tile_getChip(handle);
        return h != 0 ? new Chip(h) : null;
    }

    /** Same as getChip. */
    public Chip getSlr() {
        return getChip();
    }

    /** Same as getChip. */
    public Chip getDeviceType() {
        return getChip();
    }

    // -- kinds --------------------------------------------------------------------------------

    /** Whether the tile stands for a real place of the device. */
    public boolean isValid() {
        return handle != 0 && !isNullTile();
    }

    /** Whether the tile has no type. */
    public boolean isNullTile() {
        return devmodeli.Tile_isNull(handle);
    }

    /** Whether the tile has no sites. */
    public boolean isEmpty() {
        return !hasSites();
    }

    /** Whether the tile type is an empty one. */
    public boolean isEmptyTile() {
        return devmodeli.Tile_isEmptyType(handle);
    }

    /** Whether nothing is drawn for the tile. */
    public boolean isBlank() {
        return isNullTile() || isEmptyTile();
    }

    public boolean isVisible() {
        return devmodeli.Tile_isVisible(handle);
    }

    /** Whether the tile holds programmable logic. */
    public boolean isLogicTile() {
        return devmodeli.Tile_isLogic(handle);
    }

    // -- clock regions ------------------------------------------------------------------------

    public ClockRegion getClockRegion(DeviceGrid grid) {
        long h = devmodeli.Tile_getClockRegion(handle, NativeWrapper.toPointer(grid));
        return h != 0 ? new ClockRegion(h) : null;
    }

    /** The clock regions the tile lies in; a tall tile may span several. */
    public ArrayList<ClockRegion> getClockRegions(DeviceGrid grid) {
        ArrayList<ClockRegion> regions = new ArrayList<ClockRegion>();
        long grd = NativeWrapper.toPointer(grid);
        int n = devmodeli.Tile_getClockRegionCount(handle, grd);
        for (int i = 0; i < n; i++) {
            long h = devmodeli.Tile_getClockRegionAt(handle, grd, i);
            if (h != 0) {
                regions.add(new ClockRegion(h));
            }
        }
        return regions;
    }

    public int getClockRegionCount(DeviceGrid grid) {
        return getClockRegions(grid).size();
    }

    /** The clock regions; the view does not change them. */
    public ArrayList<ClockRegion> getClockRegions(DeviceGrid grid, CoordHolder view) {
        return getClockRegions(grid);
    }

    /** The clock regions whose shapes the view shows. */
    public ArrayList<ClockRegion> getFilteredClockRegions(DeviceGrid grid, CoordHolder view) {
        ArrayList<ClockRegion> regions = new ArrayList<ClockRegion>();
        for (ClockRegion region : getClockRegions(grid)) {
            if (view == null || view.getClockRegionShape(region) != null) {
                regions.add(region);
            }
        }
        return regions;
    }

    // -- sites --------------------------------------------------------------------------------

    public int getSiteCount() {
        return devmodeli.Tile_getSiteCount(handle);
    }

    public boolean hasSites() {
        return getSiteCount() > 0;
    }

    /** The site of the given index in the tile. */
    public Site getSite(int index, DeviceGrid grid) {
        long h = devmodeli.Tile_getSite(handle, index);
        return h != 0 ? new Site(h, grid != null ? grid.getDeviceInfo() : null) : null;
    }

    public ArrayList<Site> getSites(DeviceGrid grid) {
        ArrayList<Site> sites = new ArrayList<Site>();
        int n = getSiteCount();
        for (int i = 0; i < n; i++) {
            Site site = getSite(i, grid);
            if (site != null) {
                sites.add(site);
            }
        }
        return sites;
    }

    /** The sites, leaving out test sites and unbonded sites unless asked for. */
    public ArrayList<Site> getSites(DeviceGrid grid, boolean includeTest, boolean includeUnbonded) {
        ArrayList<Site> sites = new ArrayList<Site>();
        for (Site site : getSites(grid)) {
            if ((includeTest || !site.isTest()) && (includeUnbonded || !site.isUnbonded())) {
                sites.add(site);
            }
        }
        return sites;
    }

    /**
     * The BELs (placement locations) of the tile's sites, each site read as the type the placer
     * gives it (its own type without a place API); test sites only when asked for, routing and
     * hidden BELs as asked.
     */
    public ArrayList<Bel> getPlaceLocs(DeviceGrid grid, boolean includeTest, PlaceApi placeApi,
            boolean includeRouting, boolean includeHidden) {
        ArrayList<Bel> locs = new ArrayList<Bel>();
        for (Site site : getSites(grid, includeTest, true)) {
            SiteType type = placeApi != null ? placeApi.getSitePrimitive(site) : null;
            locs.addAll(site.getBels(grid, type, includeRouting, includeHidden));
        }
        return locs;
    }

    /** The site names, comma separated. */
    public String getSiteNames(DeviceGrid grid) {
        StringBuilder names = new StringBuilder();
        for (Site site : getSites(grid)) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(site.getName());
        }
        return names.toString();
    }

    /** The sites whose shapes in the view contain the point. */
    public Collection<Site> getSitesAt(CoordHolder view, int x, int y) {
        ArrayList<Site> sites = new ArrayList<Site>();
        for (Site site : getSites(null)) {
            Rectangle r = view.getSiteBounds(site);
            if (r != null && r.contains(x, y)) {
                sites.add(site);
            }
        }
        return sites;
    }

    /** The first site whose shape in the view contains the point, or null. */
    public Site getSiteAt(CoordHolder view, int x, int y) {
        Collection<Site> sites = getSitesAt(view, x, y);
        return sites.isEmpty() ? null : sites.iterator().next();
    }

    public Site getSiteAt(CoordHolder view, Point p) {
        return getSiteAt(view, p.x, p.y);
    }

    // -- routing ------------------------------------------------------------------------------

    /** The routing nodes that start in the tile. */
    public ArrayList<Node2> getNodes(DeviceGrid grid) {
        ArrayList<Node2> nodes = new ArrayList<Node2>();
        int n = devmodeli.Tile_getNodeCount(handle);
        for (int i = 0; i < n; i++) {
            long h = devmodeli.Tile_getNode(handle, i);
            if (h != 0) {
                nodes.add(new Node2(h));
            }
        }
        return nodes;
    }

    /** The wires of the tile. */
    public ArrayList<Wire> getWiresOf(DeviceGrid grid) {
        ArrayList<Wire> wires = new ArrayList<Wire>();
        TileType type = getTileType();
        int n = type != null ? type.getWireCount() : 0;
        for (int i = 0; i < n; i++) {
            wires.add(new Wire(this, type.getWire(i)));
        }
        return wires;
    }

    /** The connectivity box of the tile, or null when it has none; the view does not change it. */
    public ConnectivityBox getConnectivityBox(CoordHolder view) {
        String name = devmodeli.Tile_getConnboxName(handle);
        return name == null || name.isEmpty() ? null : new ConnectivityBox(this, 0, 0, name);
    }

    /** Same as getClockRegions. */
    public ArrayList<ClockRegion> listClockRegions(DeviceGrid grid) {
        return getClockRegions(grid);
    }

    /** The switch boxes of the tile, named after the tile; without all, only the first. */
    public ArrayList<Switchbox> getSwitchboxes(CoordHolder view, boolean all) {
        ArrayList<Switchbox> boxes = new ArrayList<Switchbox>();
        int n = devmodeli.Tile_getSwitchboxCount(handle);
        for (int i = 0; i < n && (all || i == 0); i++) {
            boxes.add(new Switchbox(this, i, 0, devmodeli.Tile_getSwitchboxName(handle, i)));
        }
        return boxes;
    }

    /** Same as getClockRegion; the view does not change it. */
    public ClockRegion getClockRegion(DeviceGrid grid, CoordHolder view) {
        return getClockRegion(grid);
    }

    /** The number of partition pins that the route model places in the tile. */
    public int countPartitionPins(RouteApi routeApi) {
        return routeApi != null ? fedi.RouteApi_countPartitionPinsOfTile(routeApi.getPointer(), handle) : 0;
    }
}
