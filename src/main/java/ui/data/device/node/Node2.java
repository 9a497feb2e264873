package ui.data.device.node;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import ui.data.FloorplanDesign;
import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.common.Self;
import ui.data.common.TclAny;
import ui.data.device.devmodeli;
import ui.data.device.arc.PinInstance;
import ui.data.device.chip.Chip;
import ui.data.device.clock.ClockRegion;
import ui.data.device.oracle.DeviceGrid;
import ui.data.device.physical.model.NetSegment;
import ui.data.device.tile.Tile;
import ui.data.fed.RouteApi;
import ui.data.fed.coord.CoordHolder;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.data.device.oracle.DeviceInfo;
import ui.data.device.site.SitePin;

/**
 * A routing node of the device: wires of several tiles that are always connected, named after
 * its base tile and the wire there.
 */
public class Node2 extends NativeWrapper implements Comparable, SelectableObject, Self {

    /** For nodes that the engine does not hold, such as gaps in a route. */
    protected Node2() {
        super();
    }

    public Node2(long handle) {
        super(handle);
    }

    /** The nodes of the nets, each once, in order. */
    public static ArrayList<Node2> fromNets(ArrayList<Net> nets) {
        LinkedHashSet<Node2> nodes = new LinkedHashSet<Node2>();
        for (Net net : nets) {
            Node2 node = net != null ? net.getNode() : null;
            if (node != null) {
                nodes.add(node);
            }
        }
        return new ArrayList<Node2>(nodes);
    }

    /** The nodes of the wires, each once, in order. */
    public static ArrayList<Node2> fromWires(ArrayList<Wire> wires) {
        return fromNets(new ArrayList<Net>(wires));
    }

    // -- names --------------------------------------------------------------------------------

    /** The name: base tile and wire, as "TILE/WIRE". */
    @Override
    public String getName() {
        return devmodeli.Node_getName(handle);
    }

    /** The name with the device prefix, as Tcl shows it. */
    public String getFullName() {
        return getPrefix() + getName();
    }

    /** The prefix of the full name; none by default. */
    public String getPrefix() {
        return devmodeli.Node_getPrefix(handle);
    }

    /** The label drawn for the node. */
    public String getLabel() {
        return getName();
    }

    @Override
    public String getSelectableName(Object context) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.NODE;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean details) {
        return "Node: " + getName();
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public TclAny self() {
        return toTcl();
    }

    /** The node as a Tcl object. */
    public TclAny toTcl() {
        TclAny ta = new TclAny();
        devmodeli.getTclAnyForNode(handle, ta.getPointer());
        return ta;
    }

    @Override
    public int compareTo(Object o) {
        return StringUtils2.getComparator().compare(getName(), ((Node2) o).getName());
    }

    // -- kinds --------------------------------------------------------------------------------

    /** Whether the native model flags the node as bad. */
    public boolean isBad() {
        return devmodeli.Node_isBad(handle);
    }

    /** Whether the node stands for nothing in the device. */
    public boolean isInvalid() {
        return handle == 0 || isBad();
    }

    /** Whether the node is a gap between the pieces of a route. */
    public boolean isNetGap() {
        return false;
    }

    /** Same as isNetGap. */
    public boolean isGap() {
        return isNetGap();
    }

    /** Same as isNetGap. */
    public boolean isGapNode() {
        return isNetGap();
    }

    public boolean isBlocked() {
        return devmodeli.Node_isBlocked(handle);
    }

    /** Whether the node drives a site input pin. */
    public boolean isInput() {
        return devmodeli.Node_isInput(handle);
    }

    /** Whether the node is tied to a constant. */
    public boolean isTied() {
        return devmodeli.Node_isTied(handle);
    }

    /** The constant the node is tied to, such as "GND", or "" when it is not tied. */
    public String getTiedValue() {
        return isTied() ? devmodeli.Node_getTiedValue(handle) : "";
    }

    /** The tied value as a resource for the field that shows it; null when the node is not tied. */
    public Resource2 getTiedValueResource() {
        if (!isTied()) {
            return null;
        }
        final String value = getTiedValue();
        return new Resource2() {
            @Override
            public String getKey() {
                return value;
            }

            @Override
            public String getDescription() {
                return "Tied to " + value;
            }
        };
    }

    /** The cost code of the node in the router. */
    public int getCostCode() {
        return devmodeli.Node_getCostCode(handle);
    }

    /** The name of the cost code. */
    public String getCostCodeName(FloorplanSession session) {
        return devmodeli.Node_getCostCodeName(handle, NativeWrapper.toPointer(session));
    }

    public String getCostCodeName(FloorplanDesign design) {
        return getCostCodeName((FloorplanSession) design);
    }

    /** The order of the node among others of a route; higher first. */
    public int getPriority() {
        return devmodeli.Node_getPriority(handle);
    }

    /** The number of nodes below this one in a tree of nodes. */
    public int getChildCount() {
        return 0;
    }

    /** Whether the route model can route through the node. */
    public boolean isCompatible(RouteApi routeApi) {
        return !isInvalid();
    }

    /** Whether a net of the route model conflicts on the node. */
    public boolean hasConflictIn(RouteApi routeApi) {
        return routeApi != null && !routeApi.getConflictWiresOfNode(this).isEmpty();
    }

    // -- place in the device ------------------------------------------------------------------

    /** The tile the node is named after. */
    public Tile getBaseTile() {
        long h = devmodeli.Node_getBaseTile(handle);
        return h != 0 ? new Tile(h) : null;
    }

    /** Same as getBaseTile. */
    public Tile getTile() {
        return getBaseTile();
    }

    /** The tiles the wires of the node lie in. */
    public ArrayList<Tile> getTiles() {
        ArrayList<Tile> tiles = new ArrayList<Tile>();
        int n = devmodeli.Node_getWireCount(handle);
        for (int i = 0; i < n; i++) {
            long h = devmodeli.Node_getWireTile(handle, i);
            if (h != 0) {
                tiles.add(new Tile(h));
            }
        }
        return tiles;
    }

    public ArrayList<Tile> getTiles(DeviceGrid grid) {
        return getTiles();
    }

    /** The wires of the node, each in its tile. */
    public ArrayList<NetSegment> getWires(DeviceGrid grid) {
        ArrayList<NetSegment> wires = new ArrayList<NetSegment>();
        int n = devmodeli.Node_getWireCount(handle);
        for (int i = 0; i < n; i++) {
            long t = devmodeli.Node_getWireTile(handle, i);
            long w = devmodeli.Node_getWire(handle, i);
            if (t != 0 && w != 0) {
                wires.add(new NetSegment(new Tile(t), new Wire(w)));
            }
        }
        return wires;
    }

    /** Same as getWires. */
    public ArrayList<NetSegment> getSegments(DeviceGrid grid) {
        return getWires(grid);
    }

    /** The programmable connections into and out of the node. */
    public ArrayList<PinInstance> getPips(DeviceGrid grid) {
        ArrayList<PinInstance> pips = new ArrayList<PinInstance>();
        int n = devmodeli.Node_getPipCount(handle);
        for (int i = 0; i < n; i++) {
            long h = devmodeli.Node_getPip(handle, i);
            if (h != 0) {
                pips.add(new PinInstance(h));
            }
        }
        return pips;
    }

    public int getPipCount(DeviceGrid grid) {
        return devmodeli.Node_getPipCount(handle);
    }

    /** The super logic region (chip) of the base tile. */
    public Chip getSlr() {
        Tile tile = getBaseTile();
        return tile != null ? tile.getChip() : null;
    }

    /** The clock region of the base tile. */
    public ClockRegion getClockRegion(DeviceGrid grid) {
        Tile tile = getBaseTile();
        return tile != null ? tile.getClockRegion(grid) : null;
    }

    /** Same as getClockRegion; the view does not change it. */
    public ClockRegion getBaseClockRegion(DeviceGrid grid, CoordHolder view) {
        return getClockRegion(grid);
    }

    /** The clock regions of the tiles of the node, each once. */
    public ArrayList<ClockRegion> getClockRegions(DeviceGrid grid) {
        LinkedHashSet<ClockRegion> regions = new LinkedHashSet<ClockRegion>();
        for (Tile tile : getTiles()) {
            ClockRegion region = tile.getClockRegion(grid);
            if (region != null) {
                regions.add(region);
            }
        }
        return new ArrayList<ClockRegion>(regions);
    }

    /** Whether a net of the route model goes through the node. */
    public boolean hasRouteIn(RouteApi routeApi) {
        return routeApi != null && !routeApi.getRoutesFromNode(this).isEmpty();
    }

    /** The site pin the node leads to, named as the part names it; null when it leads to none. */
    public SitePin getSitePin(DeviceInfo part) {
        long h = devmodeli.Node_getSitePin(handle, NativeWrapper.toPointer(part));
        return h != 0 ? new SitePin(h) : null;
    }
}
