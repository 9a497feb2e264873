/*
 * Models one port of a connectivity box as a selectable object: it holds the box, the wire (Net)
 * it stands on, and a slot, and takes its tile from the wire when built. Name, full name, node and
 * Tcl identity all come from the wire. Equality and hashing combine wire, tile, slot and box,
 * while ordering goes by name only.
 */
package ui.data.device.connbox;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.Self;
import ui.data.common.TclAny;
import ui.data.device.node.Net;
import ui.data.device.node.Node2;
import ui.data.device.tile.Tile;
import ui.utils.StringUtils2;

/**
 *
 * Represents a port in a connectivity box.
 */
public class ConnboxPort implements Comparable, SelectableObject, Self {
    private Tile parent;
    private ConnectivityBox connBox; // the parent connectivity box
    private Net port;
    private int slot;
    
    /**
     * Calls port.getTile() at once, so port must be non-null; the tile is captured once here
     * rather than read on each call.
     */
    public ConnboxPort(ConnectivityBox connBox, Net port, int slot) {
        this.connBox = connBox;
        this.port = port;
        parent = port.getTile();
        this.slot = slot;
    }
   
    @Override
    public String getName() {
        return port.getName();
    }

    @Override
    public String getSelectableName(Object session) {
        return getName();
    }
   
    public String getFullName() {
        return port.getFullName();
    }

    public Tile getParent() {
         return parent;
    }
    
    public Net getPortRef() {
        return port;
    }
    
    public boolean hasNode() {
        return getNode() != null;
    }
    
    public Node2 getNode() {
        return port.getNode();
    }

    public ConnectivityBox getConnBox() {
        return connBox;
    }

    /**
     * Changes the box that equals and hashCode use, so a port already stored as a hash key or set
     * member is no longer found under its new hash.
     */
    public void setConnBox(ConnectivityBox newBox) {
        this.connBox = newBox;
    }
    
    public int getSlot() {
        return slot;
    }
    
    @Override
    public ObjectType getObjectType() {
        return ObjectType.CONNBOX_PORT;
    }
    
    @Override
    public String getTypeName() {
        return "Connbox Port";
    }

    @Override
    public String getInfo(boolean verbose) {
        return "Connbox Port: " + getName();
    }
    
    public String toString() {
        return getInfo(true);
    }
    
    /**
     * All four parts must match; the box comparison uses ConnectivityBox.equals, that is parent
     * tile, slot and port.
     */
    public boolean equals(Object other) {
        if (!(other instanceof ConnboxPort)) {
            return false;
        }
        
        final ConnboxPort o = (ConnboxPort)other;
        
        boolean portEquals = o.getPortRef().equals(getPortRef());
        boolean parentEquals = o.getParent().equals(getParent());
        boolean outputEquals = o.getSlot() == getSlot();
        boolean inputEquals = o.getConnBox().equals(getConnBox());
        
        return portEquals && parentEquals && outputEquals && inputEquals;
    }
    
    /**
     * Stays consistent with equals because equal boxes share slot and port; for example wire hash
     * 7, slot 3, box slot 2 and box port 5 give 17.
     */
    public int hashCode() {
        return getPortRef().hashCode() + slot + getConnBox().getSlot() + getConnBox().getPort();
    }
    
    public int compareToPort(ConnboxPort rhs) {
        return StringUtils2.getComparator().compare(getName(), rhs.getName());
    }
    
    // Self
    @Override
    public TclAny self() {
        if (port == null) {
            return null;
        }
        return port.self();
    }
    
    /**
     * Throws ClassCastException for anything that is not a ConnboxPort; two ports with equal names
     * compare as 0 even when equals is false.
     */
    public int compareTo(Object o) {
        return compareToPort((ConnboxPort)o);
    }

    /** Same as getParent. */
    public Tile getTile() {
        return parent;
    }

    /** Same as getConnBox. */
    public ConnectivityBox getConnbox() {
        return connBox;
    }

    /** Same as getConnBox. */
    public ConnectivityBox getConnectivityBox() {
        return connBox;
    }

    /** The drawing key of the port: the full tag of its wire, kept as the slot. */
    public int getTag() {
        return slot;
    }
}
