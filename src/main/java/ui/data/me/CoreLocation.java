/*
 * Names an ME core by tile row and column, and converts it to and from the packed tile code plus a
 * fixed core site code used for selection. The tile code keeps the column from bit 20 up, the row
 * in bits 8 to 19 and the ME_TILE type in the low byte.
 */
package ui.data.me;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.me.types.MeTypes.MeElementType;
import ui.data.render.paint.SelectionData;
import ui.data.xgd.proto.ElementKind;

public class CoreLocation implements SelectableObject {

    private int row;
    private int column;

    public CoreLocation(int row, int col) {
        this.row = row;
        this.column = col;
    }


    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    /**
     * For example column 3, row 2 packs to 3145728 | 512 | ME_TILE, which is 3146240 plus the
     * ME_TILE number; a row above 4095 would spill into the column bits.
     */
    public int toTileCode() {
        int ret = column << 20;
        ret |= (row << 8);
        ret |= MeElementType.ME_TILE.getNumber();
        return ret;
    }

    // the core site code is just the ME_CORE element type
    public int toCoreCode() {
        return MeElementType.ME_CORE.getNumber();
    }


    public SelectionData toPlacement() {
        SelectionData placement = new SelectionData();
        placement.addEntry(toTileCode(), ElementKind.ElementTypeKey.XGD_NONE);
        placement.setIndexAndType(toCoreCode(), ElementKind.ElementTypeKey.XGD_SITE);
        return placement;
    }

    /**
     * Returns null unless the site code equals ME_CORE exactly and the tile code's low byte is
     * ME_TILE; otherwise it reverses toTileCode.
     */
    public static CoreLocation fromCodes(int tileCode, int siteCode) {
        if (siteCode != MeElementType.ME_CORE.getNumber() ||
                (tileCode & 0xff) != MeElementType.ME_TILE.getNumber()) {
            return null;
        }
        return new CoreLocation((tileCode >> 8) & 0xfff, tileCode >> 20);
    }

    public MeElementType getCoreType() {
        return MeElementType.ME_CORE;
    }

    //  These methods below are implementation of Selectable interface
    @Override
    public String getSelectableName(Object o) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.ME_CORE;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean b) {
        return "ME Core on Column: " + column + " Row: " + row;
    }

    @Override
    public String getName() {
        return "ME Core (" + column + "," + row + ")";
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof CoreLocation &&
                row == ((CoreLocation) o).row &&
                column == ((CoreLocation) o).column);
    }

    /**
     * Uses only the row, which still agrees with equals because equal cores share a row.
     */
    @Override
    public int hashCode() {
        return row;
    }

    @Override
    public String toString() {
        return getName();
    }
}
