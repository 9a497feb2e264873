package ui.data.device.physical.model;

import ui.data.device.node.Wire;
import ui.data.device.tile.Tile;
import ui.data.xgd.convert.XgdTypeMapper;
import ui.data.xgd.proto.ElementKind;

/**
 * A piece of a routing node: one of its wires in one tile, with the keys the device drawing
 * knows the tile and wire by.
 */
public class NetSegment extends Wire {

    public NetSegment(Tile tile, Wire wire) {
        super(tile, wire);
    }

    /** The index of the tile in the device grid. */
    public int getTileIndex() {
        Tile tile = getTile();
        return tile != null ? (int) tile.getTileIndex() : -1;
    }

    /** The drawing key of the tile. */
    public int getTileTag() {
        return XgdTypeMapper.packKey(ElementKind.ElementTypeKey.XGD_TILE, getTileIndex());
    }

    /** The drawing key of the wire in its tile. */
    public int getWireTag() {
        return XgdTypeMapper.packKey(ElementKind.ElementTypeKey.XGD_WIRE, getIndex());
    }
}
