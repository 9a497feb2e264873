/*
 * Models a connectivity box inside a tile, keyed by the tile plus two integers (slot and port) and
 * carrying a changeable display name. Its routing data come from a RouteApi: the box's wires are
 * fetched from the API and nodes are derived from those wires, so counts are recomputed on every
 * call. Clock-region queries are passed to the parent tile. Equality ignores the name, while
 * ordering uses only the name.
 */
package ui.data.device.connbox;

import java.util.ArrayList;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.device.clock.ClockRegion;
import ui.data.device.node.Net;
import ui.data.device.node.Node2;
import ui.data.device.oracle.DeviceGrid;
import ui.data.device.tile.Tile;
import ui.data.device.tile.TileType;
import ui.data.fed.RouteApi;
import ui.data.fed.coord.CoordHolder;
import ui.utils.StringUtils2;
import ui.data.xgd.convert.XgdTypeMapper;
import ui.data.xgd.proto.ElementKind;

/**
 * A connectivity box of a tile, identified by two indices within that tile.
 */
public class ConnectivityBox implements Comparable, SelectableObject {
    public static final int TYPE_CODE = 303;
    
    public final Tile parent;
    private int slot;
    private int port;
    private String m_name;
    

    /**
     * The parent may be null; getFullName handles that, but getParentType, equals and hashCode
     * dereference it.
     */
    public ConnectivityBox(final Tile parent, int slot, int port, String name) {
        this.parent = parent;
        this.slot = slot;
        this.port = port;
        m_name = name;
    }
   
    @Override
    public String getName() {
        return m_name;
    }

    /**
     * Renaming does not affect equals or hashCode, but it does change the order given by
     * compareTo.
     */
    public void setName(String name) {
        m_name = name;
    }
   
    /**
     * Joins the parent tile name and the box name, using "/" as the delimiter. It
     * falls back to the bare box name when there is no parent or the parent has no name. The local
     * variable hides the field of the same name.
     */
    public String getFullName() {
        String parentName = null;
        Tile parent = getParent();
        if (parent != null) {
            parentName = parent.getName();
        }

        final String fullName;
        if (parentName != null) {
            final String delim = "/";
            fullName = parentName + delim + m_name;
        } else {
            fullName = m_name;
        }
        return fullName;
    }
    
    @Override
    public String getSelectableName(Object session) {
        return getName();
    }

    public Tile getParent() {
         return parent;
    }

    public int getSlot() {
        return slot;
    }
    public int getPort() {
        return port;
    }

    public TileType getParentType() {
       return getParent().getTileType();
    }
    
    /**
     * Each count call fetches the wires from the API again and builds the list anew.
     */
    public int countNodes(RouteApi api) {
        return getNodes(api).size();
    }
    
    public int countConnections(RouteApi api) {
        return getConnections(api).size();
    }
    
    public ArrayList<Net> getConnections(RouteApi api) {
        return api.getConnboxWires(this);
    }
    
    /**
     * Converts the box's wires to nodes through Node2.fromNets, at the cost of one getConnboxWires
     * call.
     */
    public ArrayList<Node2> getNodes(RouteApi api) {
        return Node2.fromNets(getConnections(api));
    }
    
    /**
     * Returns the clock regions of the parent tile, not anything specific to this box; the
     * filtered form lets the coordinate holder narrow them.
     */
    public ArrayList<ClockRegion> getPins(DeviceGrid session) {
        return getParent().getClockRegions(session);
    }
    
    public ArrayList<ClockRegion> getFilteredPins(DeviceGrid session, CoordHolder coordHolder) {
        return getParent().getFilteredClockRegions(session, coordHolder);
    }
    
    @Override
    public ObjectType getObjectType() {
        return ObjectType.CONNBOX;
    }
    
    @Override
    public String getTypeName() {
        return "Connectivity Box";
    }

    @Override
    public String getInfo(boolean verbose) {
        return "Connectivity Box: " + getName();
    }
    
    public boolean equals(Object other) {
        if (!(other instanceof ConnectivityBox)) {
            return false;
        }
        
        final ConnectivityBox o = (ConnectivityBox)other;
        
        boolean parentEquals = o.getParent().equals(getParent());
        boolean outputEquals = o.getSlot() == getSlot();
        boolean inputEquals = o.getPort() == getPort();
        
        return parentEquals && outputEquals && inputEquals;
    }
    
    /**
     * Sums parent hash, slot and port; with parent hash 100, both slot 1, port 2 and slot 2, port
     * 1 give 103, and equals still tells the two apart.
     */
    public int hashCode() {
        return getParent().hashCode() + slot + port;
    }
    
    public String toString() {
        return getInfo(true);
    }
    
    public int compareToBox(ConnectivityBox rhs) {
        return StringUtils2.getComparator().compare(getName(), rhs.getName());
    }
    
    /**
     * Throws ClassCastException for non-boxes; boxes of different tiles with the same name compare
     * as 0.
     */
    public int compareTo(Object o) {
        return compareToBox((ConnectivityBox)o);
    }

    /** Same as getParent. */
    public Tile getTile() {
        return parent;
    }

    /** The drawing key of the box in its tile: its slot, typed as a connectivity box. */
    public int getTag() {
        return XgdTypeMapper.packKey(ElementKind.ElementTypeKey.XGD_CONNBOX, slot);
    }
}
