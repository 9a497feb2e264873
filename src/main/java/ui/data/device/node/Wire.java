package ui.data.device.node;

import ui.data.device.tile.Tile;

/**
 * A wire of the device: a wire of a tile type, or that wire placed in a tile.
 */
public class Wire extends Net {

    /** The wire of a tile type. */
    public Wire(long handle) {
        super(handle);
    }

    /** The wire of a tile type, placed in the tile. */
    public Wire(Tile tile, Wire wire) {
        super(tile, wire);
    }
}
