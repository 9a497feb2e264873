package ui.data.device.node;

import java.util.ArrayList;

import ui.data.FloorplanDesign;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.common.Self;
import ui.data.common.TclAny;
import ui.data.device.devmodeli;
import ui.data.device.arc.PinInstance;
import ui.data.device.oracle.DeviceGrid;
import ui.data.device.tile.Tile;
import ui.data.fed.RouteApi;
import ui.data.physdb.NetProxy;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;

/**
 * A wire of the device in a tile. A wire of a tile type alone belongs to no tile.
 */
public class Net extends NativeWrapper implements Comparable, SelectableObject, Self {

    /** What a wire tied to a constant is tied to. */
    public static class TieInfo {
        private final String value;

        public TieInfo(String value) {
            this.value = value;
        }

        /** The constant, such as "GND", or "" for a wire that is not tied. */
        public String getValue() {
            return value;
        }
    }

    private final Tile tile;

    public Net(long handle) {
        super(handle);
        long t = devmodeli.Wire_getTile(handle);
        this.tile = t != 0 ? new Tile(t) : null;
    }

    /** The wire of a tile type, placed in the tile. */
    public Net(Tile tile, Wire wire) {
        super(wire.getPointer());
        this.tile = tile;
    }

    @Override
    public String getName() {
        return devmodeli.Wire_getName(handle);
    }

    /** The tile name and the wire name, joined by the application id. */
    public String getFullName() {
        return tile != null && tile.getName() != null ? tile.getName() + AppEnvironment.getAppId() + getName() : getName();
    }

    /** The label drawn for the wire. */
    public String getNetLabel() {
        return getName();
    }

    @Override
    public String getSelectableName(Object context) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.WIRE;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean details) {
        return "Wire: " + getFullName();
    }

    @Override
    public String toString() {
        return getFullName();
    }

    @Override
    public TclAny self() {
        TclAny ta = new TclAny();
        devmodeli.getTclAnyForWire(handle, NativeWrapper.toPointer(tile), ta.getPointer());
        return ta;
    }

    @Override
    public int compareTo(Object o) {
        return StringUtils2.getComparator().compare(getFullName(), ((Net) o).getFullName());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Net)) {
            return false;
        }
        Net other = (Net) o;
        return other.getPointer() == getPointer() && (tile == null ? other.tile == null : tile.equals(other.tile));
    }

    @Override
    public int hashCode() {
        return super.hashCode() + (tile != null ? tile.hashCode() : 0);
    }

    /** The index of the wire in its tile type. */
    public int getIndex() {
        return devmodeli.Wire_getIndex(handle);
    }

    public Tile getTile() {
        return tile;
    }

    /** Same as getTile. */
    public Tile getParent() {
        return tile;
    }

    /** The node the wire belongs to in its tile, or null. */
    public Node2 getNode() {
        long h = devmodeli.Wire_getNode(handle, NativeWrapper.toPointer(tile));
        return h != 0 ? new Node2(h) : null;
    }

    public boolean hasNode() {
        return getNode() != null;
    }

    /** The intent code of the wire. */
    public int getCode() {
        return devmodeli.Wire_getCode(handle);
    }

    public String getCodeName(FloorplanDesign design) {
        return devmodeli.Wire_getCodeName(handle, NativeWrapper.toPointer(design));
    }

    public int getSpeedIndex() {
        return devmodeli.Wire_getSpeedIndex(handle);
    }

    public String getSpeedModelName(FloorplanDesign design) {
        return devmodeli.Wire_getSpeedModelName(handle, NativeWrapper.toPointer(design));
    }

    public TieInfo getTieInfo() {
        return new TieInfo(devmodeli.Wire_getTiedValue(handle));
    }

    /** The programmable connections that start or end at the wire. */
    public ArrayList<PinInstance> getPips(DeviceGrid grid) {
        ArrayList<PinInstance> pips = new ArrayList<PinInstance>();
        long t = NativeWrapper.toPointer(tile);
        int n = devmodeli.Wire_getPipCount(handle, t);
        for (int i = 0; i < n; i++) {
            long h = devmodeli.Wire_getPip(handle, t, i);
            if (h != 0) {
                pips.add(new PinInstance(h));
            }
        }
        return pips;
    }

    public int getPipCount() {
        return devmodeli.Wire_getPipCount(handle, NativeWrapper.toPointer(tile));
    }

    /** The first net of the route model that goes through the node of the wire, or null. */
    public NetProxy getNetProxy(RouteApi routeApi) {
        Node2 node = getNode();
        if (routeApi == null || node == null) {
            return null;
        }
        ArrayList<NetProxy> nets = routeApi.getRoutesFromNode(node);
        return nets.isEmpty() ? null : nets.get(0);
    }

    /** Whether the route model shows the wire: it has a node, and a net goes through it. */
    public boolean isVisibleIn(RouteApi routeApi) {
        return getNetProxy(routeApi) != null;
    }
}
