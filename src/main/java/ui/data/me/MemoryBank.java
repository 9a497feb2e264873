/*
 * Identifies one memory bank by its core location and bank index. For selection it packs the bank
 * into the tile code of the core's tile plus a site code that holds the bank index above the
 * ME_BANK type byte.
 */
package ui.data.me;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.me.types.MeTypes.MeElementType;
import ui.data.render.paint.SelectionData;
import ui.data.xgd.proto.ElementKind;

public class MemoryBank implements SelectableObject {

    private CoreLocation core;
    private int bankIndex;

    public MemoryBank(CoreLocation core, int bank) {
        this.core = core;
        bankIndex = bank;
    }

    public CoreLocation getCore() {
        return core;
    }

    public int toTileCode() {
        return core.toTileCode();
    }

    /**
     * For example bank 2 gives (2 << 8) | ME_BANK, which is 512 plus the ME_BANK number.
     */
    public int toBankCode() {
        int code = bankIndex << 8;
        code |= MeElementType.ME_BANK.getNumber();
        return code;
    }

    public SelectionData toPlacement() {
        SelectionData placement = new SelectionData();
        placement.addEntry(toTileCode(), ElementKind.ElementTypeKey.XGD_NONE);
        placement.setIndexAndType(toBankCode(), ElementKind.ElementTypeKey.XGD_SITE);
        return placement;
    }

    /**
     * Returns null for a site type other than ME_BANK, a tile code that is zero or negative, or a
     * tile type other than ME_TILE. After these checks CoreLocation.fromCodes receives ME_CORE and
     * a valid ME tile code, so the core it returns is not null.
     */
    public static MemoryBank fromCodes(int tileCode, int siteCode) {
        if ((siteCode & 0xff) != MeElementType.ME_BANK.getNumber() || tileCode <= 0 ||
                (tileCode & 0xff) != MeElementType.ME_TILE.getNumber()) {
            return null;
        }
        return new MemoryBank(
                CoreLocation.fromCodes(tileCode, MeElementType.ME_CORE.getNumber()),
                siteCode >> 8);
    }

    public int getBankIndex() {
        return bankIndex;
    }

    //  These methods below are implementation of Selectable interface
    @Override
    public String getSelectableName(Object o) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.ME_MEMORY_BANK;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean b) {
        return getName();
    }

    @Override
    public String getName() {
        return "Memory Bank  " + bankIndex + " on Column: " + core.getColumn() + " Row: " + core.getRow();
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof MemoryBank &&
                bankIndex == ((MemoryBank) o).bankIndex &&
                core.equals(((MemoryBank) o).core));
    }

    /**
     * Combines the core's hash with the bank index, matching the two fields that equals compares.
     */
    @Override
    public int hashCode() {
        return 31 * core.hashCode() + bankIndex;
    }

    @Override
    public String toString() {
        return getName();
    }
}
