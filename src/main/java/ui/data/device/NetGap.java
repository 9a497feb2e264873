/*
 * Tree node standing for one numbered gap in a net, holding a key spec, the specs above and below
 * it, and the net itself. Most node queries get fixed answers: no tile, children, clock region or
 * Tcl form, priority zero, and compatibility with any route API. Equality and hashing rest on the
 * key alone.
 */
package ui.data.device;

import ui.data.ahier.Net;
import ui.data.common.TclAny;
import ui.data.device.clock.ClockRegion;
import ui.data.device.node.Node2;
import ui.data.device.oracle.DeviceGrid;
import ui.data.device.tile.Tile;
import ui.data.fed.RouteApi;
import ui.data.physdb.PhysSpec;

public class NetGap extends Node2
{
    /**
     * Zero-based; the constructor always overwrites the -1.
     */
    private int index = -1;
    private PhysSpec upperSpec;
    private PhysSpec key;
    private PhysSpec lowerSpec;
    private Net geometry;
    
    public NetGap(int index, PhysSpec key, PhysSpec upFrom, PhysSpec downTo, Net n)
    {
        this.index = index;
        this.upperSpec = upFrom;
        this.key = key;
        this.lowerSpec = downTo;
        this.geometry = n;
    }

    @Override
    public String getName()
    {
        // Shown one-based: index 0 gives "Net Gap: 1".
        return "Net Gap: " + (this.index+1);
    }
    public int getIndex()
    {
        return this.index;
    }    
    @Override
    public String getPrefix() {
        return "";
    }
    @Override
    public String getLabel() {
        return getName();
    }
    @Override
    public String getInfo(boolean s)
    {
        return this.getName();
    }

    public Node2 getUpperDetails() {
        // Null when the gap has no spec above it; getLowerDetails treats the lower side the same
        // way.
        return this.upperSpec != null ? this.upperSpec.getDetails() : null;
    }
    public PhysSpec getUpperSpec() {
        return this.upperSpec;
    }

    public Node2 getLowerDetails() {
        return this.lowerSpec != null ? this.lowerSpec.getDetails() : null;
    }
    public PhysSpec getLowerSpec() {
        return this.lowerSpec;
    }

    @Override
    public Tile getTile() {
        return  null;
    }

    public Net getGeometry(){
        return geometry;
    }

    @Override
    public int getChildCount() {
        return 0;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public boolean isCompatible(RouteApi ra) {
        return true;
    }

    @Override
    public ClockRegion getClockRegion(DeviceGrid context) {
        return null;
    }

    @Override
    public String toString() {
        return getInfo(true);
    }

    @Override
    public boolean equals(Object obj) {
        if( obj instanceof NetGap == false )
            return false;
        NetGap gap = (NetGap) obj;
        // Two gaps are equal when their keys are equal. The upper spec, lower spec and net
        // play no part.
        return this.key.equals(gap.key);
    }

    @Override
    public int hashCode() {
        // key must not be null, because equals and hashCode both call it directly; hashing only
        // the key keeps hashCode consistent with equals.
        return key.hashCode();
    }

    @Override
    public TclAny toTcl() {
        return  null;
    }
}
