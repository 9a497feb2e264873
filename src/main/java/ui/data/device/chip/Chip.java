/*
 * Wraps one native super logic region behind a handle, reading its name, index, tile bounds,
 * connection count, master flag and members through devmodeli calls. It lets the UI select the
 * region, show it and hand it to Tcl. The list getters share one pattern: they ask the native side
 * for a count, fetch each item by index, and wrap each non-zero handle. getSites builds on
 * getTiles, so it walks the tiles first.
 */
package ui.data.device.chip;

import java.util.ArrayList;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.common.Self;
import ui.data.common.TclAny;
import ui.data.device.devmodeli;
import ui.data.device.clock.ClockRegion;
import ui.data.device.iobank.IOBank;
import ui.data.device.oracle.DeviceGrid;
import ui.data.device.site.Site;
import ui.data.device.tile.Tile;
import ui.data.place.PlaceApi;
import ui.utils.StringUtils2;

/**
 * A super logic region of the device: one die of a multi-die part, a rectangle of tiles.
 */
public class Chip extends NativeWrapper implements Comparable, SelectableObject, Self {

    public Chip(long handle) {
        super(handle);
    }

    @Override
    public String getName() {
        return devmodeli.Chip_getName(handle);
    }

    @Override
    public String getSelectableName(Object context) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.CHIP;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean details) {
        return "SLR: " + getName();
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public TclAny self() {
        TclAny ta = new TclAny();
        // The native call writes into the new TclAny through its pointer, so the value is filled
        // by the time it is returned.
        devmodeli.getTclAnyForChip(handle, ta.getPointer());
        return ta;
    }

    @Override
    public int compareTo(Object o) {
        // Casts without a check, so comparing with anything but a Chip throws ClassCastException;
        // for indices 2 and 0 the result is positive, so the index-0 region sorts first.
        return Integer.compare(getIndex(), ((Chip) o).getIndex());
    }

    /** The index of the region, counted from 0 at the bottom of the device. */
    public int getIndex() {
        return devmodeli.Chip_getIndex(handle);
    }

    public int getXLeft() {
        return devmodeli.Chip_getXLeft(handle);
    }

    public int getXRight() {
        return devmodeli.Chip_getXRight(handle);
    }

    public int getYTop() {
        return devmodeli.Chip_getYTop(handle);
    }

    public int getYBottom() {
        return devmodeli.Chip_getYBottom(handle);
    }

    /** The number of connections to the neighbouring regions. */
    public int getConnectionCount() {
        return devmodeli.Chip_getConnectionCount(handle);
    }

    /** Whether the region is the master one, which holds the configuration logic. */
    public boolean isMaster(PlaceApi placeApi) {
        return devmodeli.Chip_isMaster(handle);
    }

    /** The tiles of the region. */
    public ArrayList<Tile> getTiles() {
        ArrayList<Tile> tiles = new ArrayList<Tile>();
        // The count is read once and each index is fetched separately; zero handles are skipped,
        // so a count of 3 with one zero handle yields 2 tiles.
        int n = devmodeli.Chip_getTileCount(handle);
        for (int i = 0; i < n; i++) {
            long h = devmodeli.Chip_getTile(handle, i);
            if (h != 0) {
                tiles.add(new Tile(h));
            }
        }
        return tiles;
    }

    /** The sites of the tiles of the region. */
    public ArrayList<Site> getSites(DeviceGrid grid) {
        ArrayList<Site> sites = new ArrayList<Site>();
        // getTiles builds new Tile wrappers on each call, and the sites of each tile are appended
        // in tile order.
        for (Tile tile : getTiles()) {
            sites.addAll(tile.getSites(grid));
        }
        return sites;
    }

    /** The clock regions in the region. */
    public ArrayList<ClockRegion> getClockRegions(DeviceGrid grid) {
        ArrayList<ClockRegion> regions = new ArrayList<ClockRegion>();
        // The grid pointer is taken once, so the count call and every fetch call refer to the same
        // grid.
        long grd = NativeWrapper.toPointer(grid);
        int n = devmodeli.Chip_getClockRegionCount(handle, grd);
        for (int i = 0; i < n; i++) {
            long h = devmodeli.Chip_getClockRegion(handle, grd, i);
            if (h != 0) {
                regions.add(new ClockRegion(h));
            }
        }
        return regions;
    }

    /** The I/O banks in the region. */
    public ArrayList<IOBank> getBanks(DeviceGrid grid) {
        ArrayList<IOBank> banks = new ArrayList<IOBank>();
        long grd = NativeWrapper.toPointer(grid);
        int n = devmodeli.Chip_getBankCount(handle, grd);
        for (int i = 0; i < n; i++) {
            long h = devmodeli.Chip_getBank(handle, grd, i);
            if (h != 0) {
                banks.add(new IOBank(h));
            }
        }
        return banks;
    }
}
