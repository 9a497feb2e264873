package ui.data.device.clock;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.common.Self;
import ui.data.common.TclAny;
import ui.data.device.devmodeli;
import ui.data.device.chip.Chip;
import ui.data.device.iobank.IOBank;
import ui.data.device.oracle.DeviceGrid;
import ui.data.device.oracle.DeviceInfo;
import ui.data.device.site.Site;
import ui.data.device.tile.Tile;
import ui.utils.StringUtils2;

/**
 * A clock region of the device: a rectangle of tiles, at a column and row of the clock region
 * grid, named like "X0Y1".
 */
public class ClockRegion extends NativeWrapper implements Comparable, SelectableObject, Self {

    public ClockRegion(long handle) {
        super(handle);
    }

    @Override
    public String getName() {
        return devmodeli.ClockRegion_getName(handle);
    }

    @Override
    public String getSelectableName(Object context) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.CLOCK_REGION;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean details) {
        return "Clock Region: " + getName();
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public TclAny self() {
        TclAny ta = new TclAny();
        devmodeli.getTclAnyForClockRegion(handle, ta.getPointer());
        return ta;
    }

    @Override
    public int compareTo(Object o) {
        return StringUtils2.getComparator().compare(getName(), ((ClockRegion) o).getName());
    }

    /** The column of the region in the clock region grid. */
    public int getColumn() {
        return devmodeli.ClockRegion_getColumn(handle);
    }

    /** The row of the region in the clock region grid. */
    public int getRow() {
        return devmodeli.ClockRegion_getRow(handle);
    }

    /** The index of the region in its device, counted from 0. */
    public int getOrdinal() {
        return devmodeli.ClockRegion_getOrdinal(handle);
    }

    /** The tile column of the left edge. */
    public short getXLeft() {
        return (short) devmodeli.ClockRegion_getXLeft(handle);
    }

    public short getXRight() {
        return (short) devmodeli.ClockRegion_getXRight(handle);
    }

    /** The tile row of the top edge. */
    public short getYTop() {
        return (short) devmodeli.ClockRegion_getYTop(handle);
    }

    public short getYBottom() {
        return (short) devmodeli.ClockRegion_getYBottom(handle);
    }

    /** Same as getXLeft. */
    public int getLeft() {
        return getXLeft();
    }

    /** Same as getXRight. */
    public int getRight() {
        return getXRight();
    }

    /** Same as getYTop. */
    public int getTop() {
        return getYTop();
    }

    /** Same as getYBottom. */
    public int getBottom() {
        return getYBottom();
    }

    /** The super logic region (chip) of the region. */
    public Chip getSlr() {
        long h = devmodeli.ClockRegion_getChip(handle);
        return h != 0 ? new Chip(h) : null;
    }

    /** The tiles of the region, row by row. */
    public ArrayList<Tile> getTiles(DeviceGrid grid) {
        ArrayList<Tile> tiles = new ArrayList<Tile>();
        if (grid == null) {
            return tiles;
        }
        for (int y = Math.min(getYTop(), getYBottom()); y <= Math.max(getYTop(), getYBottom()); y++) {
            for (int x = getXLeft(); x <= getXRight(); x++) {
                Tile tile = grid.getTile(x, y);
                if (tile != null) {
                    tiles.add(tile);
                }
            }
        }
        return tiles;
    }

    /** The tiles that hold the given sites, in the order of the sites. */
    public ArrayList<Tile> getTiles(ArrayList<Site> sites, DeviceGrid grid) {
        LinkedHashSet<Tile> tiles = new LinkedHashSet<Tile>();
        for (Site site : sites) {
            Tile tile = site.getTile();
            if (tile != null) {
                tiles.add(tile);
            }
        }
        return new ArrayList<Tile>(tiles);
    }

    /** The sites of the tiles of the region, leaving out test and unbonded sites unless asked. */
    public ArrayList<Site> getSites(DeviceGrid grid, boolean includeAll) {
        ArrayList<Site> sites = new ArrayList<Site>();
        for (Tile tile : getTiles(grid)) {
            sites.addAll(tile.getSites(grid, includeAll, includeAll));
        }
        return sites;
    }

    public int getSiteCount() {
        return devmodeli.ClockRegion_getSiteCount(handle);
    }

    /** The I/O banks in the region, by the given part. */
    public ArrayList<IOBank> getIoBanks(DeviceInfo part) {
        ArrayList<IOBank> banks = new ArrayList<IOBank>();
        long prt = NativeWrapper.toPointer(part);
        int n = devmodeli.ClockRegion_getIoBankCount(handle, prt);
        for (int i = 0; i < n; i++) {
            long h = devmodeli.ClockRegion_getIoBank(handle, prt, i);
            if (h != 0) {
                banks.add(new IOBank(h));
            }
        }
        return banks;
    }

    /** The first I/O bank in the region, or null when it has none. */
    public IOBank getIoBankFor(DeviceInfo part) {
        ArrayList<IOBank> banks = getIoBanks(part);
        return banks.isEmpty() ? null : banks.get(0);
    }
}
