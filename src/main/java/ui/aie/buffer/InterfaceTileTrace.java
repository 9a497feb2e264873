/*
 * Represents a trace site of an interface tile, identified by its column alone and always
 * reporting row -1. Its drawing box is derived from two other sites in the same column: the row -1
 * stream switch and the shim tile. Equality and hashing both use only the column.
 */
package ui.aie.buffer;

import java.awt.Rectangle;

import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;
import ui.aie.array.options.CanvasLayout;
import ui.data.ObjectType2;

public class InterfaceTileTrace implements AieSelectable, PlacedSite {
    private int column;
    public InterfaceTileTrace(int column) {
        this.column=column;
    }

    @Override
    public int getRow() {
        return -1;
    }

    @Override
    public int getColumn() {
        return column;
    }

    @Override
    public boolean isOnEdge() {
        return false;
    }
    private ShimTile toShimTile() {
        return new ShimTile(column);
    }
    @Override
    public Rectangle getBounds(CanvasLayout c) {
        // StreamSwitch's row -1 box is the shim box inset by twice the minimum gap. With a gap of
        // 8, and both ShimTile calls giving the same box, r.y-r2.y is 16, so the square side is
        // 16>>2 = 4.
        Rectangle r=new StreamSwitch(column,-1).getBounds(c);
        Rectangle r2=toShimTile().getBounds(c);

        int height=(r.y-r2.y)>>2;
        int x=r.x+(r.width>>2)-(height>>1);
        // In that example y is r2.y+8-2, which centres the square vertically in the band between
        // the shim top and the switch top. x centres it on the first quarter of the switch width.
        int y=r2.y+((r.y-r2.y)>>1)-(height>>1);
        return new Rectangle(x,y,height,height);
    }
    @Override
    public String getSelectableName(Object uiObject) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return FrankObjectType.FRANK_AIE_SHIM_TRACE_SITE;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean showTitle) {
        return "Interface Tile Trace: "+column;
    }

    @Override
    public String getName() {
        return "Interface Tile Trace ("+column+")";
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof InterfaceTileTrace) && ((InterfaceTileTrace) o).column==this.column;
    }

    @Override
    public int hashCode() {
        return column;
    }
}
