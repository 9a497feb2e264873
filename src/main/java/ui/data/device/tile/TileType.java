package ui.data.device.tile;

import ui.data.common.NativeWrapper;
import ui.data.device.Switchbox;
import ui.data.device.devmodeli;
import ui.data.device.arc.PinInstance;
import ui.data.device.node.Wire;

/**
 * The type of a tile: its size in grid cells and the wires it holds.
 */
public class TileType extends NativeWrapper {

    public TileType(long handle) {
        super(handle);
    }

    public String getName() {
        return devmodeli.TileType_getName(handle);
    }

    public int getNumColumns() {
        return devmodeli.TileType_getNumColumns(handle);
    }

    public int getNumRows() {
        return devmodeli.TileType_getNumRows(handle);
    }

    /** Whether a tile of the type spans more than one row. */
    public boolean isMultiRow() {
        return getNumRows() > 1;
    }

    /** Whether tiles of the type are drawn in their own way. */
    public boolean isSpecial() {
        return devmodeli.TileType_isSpecial(handle);
    }

    public int getWireCount() {
        return devmodeli.TileType_getNumWires(handle);
    }

    /** The wire of the given index in the type; it belongs to no tile. */
    public Wire getWire(int index) {
        return new Wire(devmodeli.TileType_getWire(handle, index));
    }

    @Override
    public String toString() {
        return getName();
    }

    /** The index of the type among the tile types of the device. */
    public int getIndex() {
        return devmodeli.TileType_getIndex(handle);
    }

    /** The pip of the given index in the type, placed in the tile and drawn in the switch box. */
    public PinInstance getArc(Tile tile, Switchbox switchbox, int index) {
        long h = devmodeli.TileType_getPip(handle, NativeWrapper.toPointer(tile), index);
        return h != 0 ? new PinInstance(h, switchbox) : null;
    }
}
