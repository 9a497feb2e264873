package ui.data.device;

import java.util.ArrayList;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.Self;
import ui.data.common.TclAny;
import ui.data.device.arc.Arc;
import ui.data.device.arc.PinInstance;
import ui.data.device.node.Node2;
import ui.data.device.node.Wire;
import ui.data.device.tile.Tile;
import ui.utils.StringUtils2;

/**
 * A pip junction: a wire of a tile where it meets a switch box, with the programmable
 * connections (pips) that start or end there.
 */
public class PipJunction implements Comparable, SelectableObject, Self {

    private final Switchbox switchbox;
    private final Wire wire;
    private final int tag;

    public PipJunction(Switchbox switchbox, Wire wire, int tag) {
        this.switchbox = switchbox;
        this.wire = wire;
        this.tag = tag;
    }

    /** The name of the wire. */
    @Override
    public String getName() {
        return wire.getName();
    }

    /** The tile and wire name. */
    public String getFullName() {
        return wire.getFullName();
    }

    public Switchbox getSwitchbox() {
        return switchbox;
    }

    /** The drawing key of the junction: the full tag of its wire. */
    public int getTag() {
        return tag;
    }

    public Tile getTile() {
        return wire.getTile();
    }

    /** The routing node of the wire, or null. */
    public Node2 getNode() {
        return wire.getNode();
    }

    /** The pips at the junction. */
    public ArrayList<PinInstance> getPips() {
        return wire.getPips(null);
    }

    /** The pips at the junction, as arcs. */
    public ArrayList<Arc> getArcs() {
        return new ArrayList<Arc>(getPips());
    }

    /** The arcs the display shows; all of them. */
    public ArrayList<Arc> getVisibleArcs(Object displaySettings) {
        return getArcs();
    }

    /** The number of pips at the junction; 1 for a junction on a single pip. */
    public int getPinType() {
        return wire.getPipCount();
    }

    /** The pip of a junction on a single pip, or null. */
    public PinInstance getArc() {
        ArrayList<PinInstance> pips = getPips();
        return pips.size() == 1 ? pips.get(0) : null;
    }

    @Override
    public String getSelectableName(Object context) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.PIP_JUNCTION;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean details) {
        return "Pip Junction: " + getFullName();
    }

    @Override
    public String toString() {
        return getInfo(true);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PipJunction)) {
            return false;
        }
        PipJunction other = (PipJunction) o;
        return wire.equals(other.wire) && tag == other.tag;
    }

    @Override
    public int hashCode() {
        return wire.hashCode() + tag;
    }

    @Override
    public int compareTo(Object o) {
        return StringUtils2.getComparator().compare(getName(), ((PipJunction) o).getName());
    }

    /** The junction as Tcl knows it: its wire. */
    @Override
    public TclAny self() {
        return wire.self();
    }
}
