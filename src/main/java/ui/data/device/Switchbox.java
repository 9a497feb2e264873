package ui.data.device;

import java.util.ArrayList;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.device.arc.PinInstance;
import ui.data.device.node.Wire;
import ui.data.device.oracle.DeviceGrid;
import ui.data.device.tile.Tile;
import ui.data.fed.coord.CoordHolder;
import ui.data.xgd.convert.XgdTypeMapper;
import ui.data.xgd.proto.ElementKind;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;

/**
 * A switch box of a tile: where the programmable connections (pips) of the tile's wires meet,
 * identified by two indices within the tile.
 */
public class Switchbox implements Comparable, SelectableObject {

    public final Tile parent;
    private final int x;
    private final int y;
    private final String name;

    public Switchbox(Tile parent, int x, int y, String name) {
        this.parent = parent;
        this.x = x;
        this.y = y;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    /** The tile name and the box name, joined by the application id. */
    public String getFullName() {
        String parentName = parent != null ? parent.getName() : null;
        return parentName != null ? parentName + AppEnvironment.getAppId() + name : name;
    }

    public Tile getParent() {
        return parent;
    }

    /** Same as getParent. */
    public Tile getTile() {
        return parent;
    }

    /** The drawing key of the box in its tile: its first index, typed as a switch box. */
    public int getTag() {
        return XgdTypeMapper.packKey(ElementKind.ElementTypeKey.XGD_SWITCHBOX, x);
    }

    @Override
    public String getSelectableName(Object context) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.SWITCHBOX;
    }

    @Override
    public String getTypeName() {
        return "Switchbox";
    }

    @Override
    public String getInfo(boolean details) {
        return "Switchbox: " + getName();
    }

    @Override
    public String toString() {
        return getInfo(true);
    }

    /** Equal boxes share the tile and both indices; the name is ignored. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Switchbox)) {
            return false;
        }
        Switchbox other = (Switchbox) o;
        return (parent == null ? other.parent == null : parent.equals(other.parent)) && x == other.x && y == other.y;
    }

    @Override
    public int hashCode() {
        return (parent != null ? parent.hashCode() : 0) + x * 31 + y;
    }

    @Override
    public int compareTo(Object o) {
        return StringUtils2.getComparator().compare(getName(), ((Switchbox) o).getName());
    }

    /** The pips of the tile drawn in the box; the view does not change them. */
    public ArrayList<PinInstance> getPips(DeviceGrid grid, CoordHolder view) {
        ArrayList<PinInstance> pips = new ArrayList<PinInstance>();
        if (parent == null) {
            return pips;
        }
        for (Wire wire : parent.getWiresOf(grid)) {
            for (PinInstance pip : wire.getPips(grid)) {
                if (!pips.contains(pip)) {
                    pips.add(new PinInstance(pip.getPointer(), this));
                }
            }
        }
        return pips;
    }

    /** The junctions of the wires of the tile that have pips in the box. */
    public ArrayList<PipJunction> getPipJunctions(DeviceGrid grid, CoordHolder view) {
        ArrayList<PipJunction> junctions = new ArrayList<PipJunction>();
        if (parent == null) {
            return junctions;
        }
        for (Wire wire : parent.getWiresOf(grid)) {
            if (wire.getPipCount() > 0) {
                junctions.add(new PipJunction(this, wire,
                        XgdTypeMapper.packKey(ElementKind.ElementTypeKey.XGD_WIRE, wire.getIndex())));
            }
        }
        return junctions;
    }
}
