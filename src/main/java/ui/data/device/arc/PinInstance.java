package ui.data.device.arc;

import ui.data.FloorplanDesign;
import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.common.NativeWrapper;
import ui.data.device.PipJunction;
import ui.data.device.Switchbox;
import ui.data.device.devmodeli;
import ui.data.device.node.Node2;
import ui.data.device.node.Wire;
import ui.data.device.tile.Tile;
import ui.utils.collections.tuples.Pair2;

/**
 * A pip: a programmable connection of a tile between the wires of two routing nodes.
 */
public class PinInstance extends Arc {

    public PinInstance(long handle) {
        super(handle);
    }

    /** The pip, drawn in the switch box. */
    public PinInstance(long handle, Switchbox switchbox) {
        super(handle, switchbox);
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.PIP;
    }

    @Override
    public String getInfo(boolean details) {
        return "Pip: " + getName();
    }

    /** Same as getSwitchbox. */
    public Switchbox getVariant() {
        return getSwitchbox();
    }

    /** The nodes the pip connects: from and to. */
    public Pair2<Node2, Node2> getNodes() {
        long from = devmodeli.Pip_getFromNode(handle);
        long to = devmodeli.Pip_getToNode(handle);
        return new Pair2<Node2, Node2>(from != 0 ? new Node2(from) : null, to != 0 ? new Node2(to) : null);
    }

    /** Whether both ends of the pip are wires of its switch box. */
    public boolean hasPipJunctions() {
        return getSwitchbox() != null && getTile() != null;
    }

    /** The junctions at both ends: from and to; null without a switch box. */
    public Pair2<PipJunction, PipJunction> getPipJunctions() {
        if (!hasPipJunctions()) {
            return null;
        }
        Tile tile = getTile();
        long from = devmodeli.Pip_getFromWire(handle);
        long to = devmodeli.Pip_getToWire(handle);
        PipJunction first = from != 0 ? new PipJunction(getSwitchbox(), new Wire(tile, new Wire(from)), devmodeli.Pip_getFromWireTag(handle)) : null;
        PipJunction second = to != 0 ? new PipJunction(getSwitchbox(), new Wire(tile, new Wire(to)), devmodeli.Pip_getToWireTag(handle)) : null;
        return new Pair2<PipJunction, PipJunction>(first, second);
    }

    public int getSpeedIndex() {
        return devmodeli.Pip_getSpeedIndex(handle);
    }

    /** The name of the timing model of the pip. */
    public String getSpeedModel(FloorplanSession session) {
        return devmodeli.Pip_getSpeedModel(handle, NativeWrapper.toPointer(session));
    }

    /** Same as getSpeedModel. */
    public String getSpeedModelName(FloorplanDesign design) {
        return getSpeedModel(design);
    }

    public boolean isBidirectional() {
        return devmodeli.Pip_isBidirectional(handle);
    }

    /** Whether the pip is drawn with an arrow head at its end. */
    public boolean hasEndCap() {
        return !isBidirectional();
    }

    /** Whether the pip is a pseudo pip, one that only stands for a route through a site. */
    public boolean isPseudo() {
        return devmodeli.Pip_isPseudo(handle);
    }

    /** Whether the router may not use the pip. */
    public boolean isExcluded() {
        return devmodeli.Pip_isExcluded(handle);
    }
}
