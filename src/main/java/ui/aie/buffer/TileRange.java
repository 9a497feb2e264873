/*
 * Holds an inclusive rectangle of sites whose two ends are either regular tiles or shim tiles, as
 * the two constructors force. getTiles expands the range into new site objects. The two key
 * methods return the ends as a typed pair for the kind the range holds and null for the other.
 * Names, equality and hashing come from the ends.
 */
package ui.aie.buffer;

import java.util.ArrayList;
import java.util.Collection;

import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.utils.collections.tuples.Pair2;

public class TileRange implements AieSelectable {
    private PlacedSite start;
    private PlacedSite end;

    public TileRange(Tile start,Tile end) {
        this.start=start;
        this.end=end;
    }
    public TileRange(ShimTile start,ShimTile end) {
        this.start=start;
        this.end=end;
    }

    /**
     * Loops are inclusive and column-major: (1,2) to (2,3) yields (1,2), (1,3), (2,2), (2,3). A
     * start column or row greater than the end yields nothing. Shim ranges step through columns
     * only.
     */
    public Collection<SelectableObject> getTiles() {
        ArrayList<SelectableObject> tiles=new ArrayList();
        if(isShimRange()) {
            for (int i = start.getColumn(); i <= end.getColumn(); i++) {
                tiles.add(new ShimTile(i));
            }
        }
        if(isTileRange()) {
            for (int i = start.getColumn(); i <= end.getColumn(); i++) {
                for (int j = start.getRow(); j <= end.getRow(); j++) {
                    tiles.add(new Tile(i, j));
                }
            }
        }
        return tiles;
    }

    public boolean isShimRange() {
        // Decided by the start alone; the constructors make the end the same kind.
        return start instanceof ShimTile;
    }

    public boolean isTileRange() {
        return !isShimRange();
    }

    Pair2<Tile,Tile> tileRangeKey() {
        if(isTileRange()) {
            return new Pair2<>((Tile)start,(Tile)end);
        }
        return null;
    }
    Pair2<ShimTile,ShimTile> shimRangeKey() {
        if(isShimRange()) {
            return new Pair2<>((ShimTile)start,(ShimTile)end);
        }
        return null;
    }

    @Override
    public String getSelectableName(Object uiObject) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return FrankObjectType.FRANK_AIE_TILE_RANGE;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean showTitle) {
        // The HTML bold tags are part of the returned text.
        return "Range: <b>"+((SelectableObject)start).getName()+" to "+((SelectableObject)end).getName()+"</b>";
    }

    @Override
    public String getName() {
        return ((SelectableObject)start).getName()+" to "+((SelectableObject)end).getName();
    }

    @Override
    public int hashCode() {
        // Hashes only the start; ranges equal under equals share their start, so this is
        // consistent.
        return start.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof TileRange) && ((TileRange) o).start.equals(this.start) && ((TileRange) o).end.equals(this.end);
    }

    @Override
    public String toString() {
        return getName();
    }
}
