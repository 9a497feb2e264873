/*
 * Generic selectable location built from a raw pair of packed codes, used where no more specific
 * location type applies. toPlacement turns the pair into selection data, and describe decodes the
 * element types in the low bytes to build a readable name for ME tiles, shim tiles and sites
 * inside them. coreFromCodes offers a standalone core decoding. Equality and hashing use the two
 * codes as given.
 */
package ui.data.me;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.me.types.MeTypes;
import ui.data.me.types.MeTypes.MeElementType;
import ui.data.render.paint.SelectionData;
import ui.data.xgd.proto.ElementKind;

/**
 * Location given by a primary code (the parent tile, zero when there is none)
 * and a secondary code (a tile itself or a site within the primary tile).
 */
public class SiteLocation implements SelectableObject {

    // The low 8 bits of each code hold the element type,
    // the remaining bits are interpreted according to that type.
    private int secondaryCode;
    private int primaryCode;


    public SiteLocation(int primaryCode, int secondaryCode) {
        this.primaryCode = primaryCode;
        this.secondaryCode = secondaryCode;
    }

    public int getPrimaryCode() {
        return primaryCode;
    }

    public int getSecondaryCode() {
        return secondaryCode;
    }

    private MeElementType getPrimaryElement() {
        return MeElementType.fromNumber(primaryCode & 0xff);
    }

    private MeElementType getSecondaryElement() {
        return MeElementType.fromNumber(secondaryCode & 0xff);
    }

    /**
     * Checks only that the site code equals ME_CORE; the tile code is decoded with the ME tile
     * layout whatever its own type byte holds.
     */
    public static CoreLocation coreFromCodes(int tileCode, int siteCode) {
        if (siteCode != MeElementType.ME_CORE.getNumber()) {
            return null;
        }
        return new CoreLocation((tileCode >> 8) & 0xfff, tileCode >> 20);
    }

    /**
     * With a parent tile, the primary code becomes the XGD_NONE entry and the secondary code its
     * XGD_SITE index; with primary code 0, the secondary code is itself the entry, as for a bare
     * tile.
     */
    public SelectionData toPlacement() {
        SelectionData placement = new SelectionData();
        if (primaryCode != 0) {
            placement.addEntry(primaryCode, ElementKind.ElementTypeKey.XGD_NONE);
            placement.setIndexAndType(secondaryCode, ElementKind.ElementTypeKey.XGD_SITE);
        } else {
            placement.addEntry(secondaryCode, ElementKind.ElementTypeKey.XGD_NONE);
        }
        return placement;
    }

    /**
     * Tiles are named directly from the secondary code. Any other secondary type is read as a site
     * inside the primary tile: its number sits above the type byte, and the tile coordinates are
     * appended at the end.
     */
    private String describe() {
        String ret;
        MeElementType secType = getSecondaryElement();
        if (secType == MeElementType.ME_TILE) {
            // ME tile codes hold the column from bit 20 up and the row in bits 8 to 19, printed as
            // ME(column,row).
            ret = "ME(" + (secondaryCode >> 20) + "," + ((secondaryCode >> 8) & 0xfff) + ")";
        } else if (secType == MeElementType.ME_SHIM_TILE) {
            ret = "SHIM(" + (secondaryCode >> 8) + ")";
        } else { //Site within a Tile, e.g. Core on Super Tile
            // This default text is the whole name when the primary code is neither an ME tile nor
            // a shim tile.
            String site = "Programmable Logic";
            MeElementType primType = getPrimaryElement();
            if (primType == MeElementType.ME_TILE || primType == MeElementType.ME_SHIM_TILE) {
                // The site number comes from above the type byte and serves as a bank, lock, DMA
                // or FIFO index, or as the port or channel enum number.
                int siteNr = secondaryCode >> 8;
                if (secType == MeElementType.ME_CORE) {
                    site = "Core on ";
                } else if (secType == MeElementType.ME_SWITCH) {
                    site = (primType == MeElementType.ME_SHIM_TILE ? "SHIM " : "") + "Stream Switch on ";
                } else if (secType == MeElementType.ME_BANK) {
                    site = "Memory Bank " + siteNr + " on ";
                } else if (secType == MeElementType.ME_LOCK) {
                    site = "Lock " + siteNr + " on ";
                } else if (secType == MeElementType.ME_DMA) {
                    site = "DMA " + siteNr + " on ";
                } else if (secType == MeElementType.ME_FIFO) {
                    // FIFO, port and channel labels end with an underscore so the tile suffix
                    // follows directly, as in FIFO 1_C3_R2.
                    site = "FIFO " + siteNr + "_";
                } else if (secType == MeElementType.ME_MASTER_PORT) {
                    site = "Port: " + MeTypes.PathRef.fromNumber(siteNr).name() + "_";
                } else if (secType == MeElementType.ME_SLAVE_PORT) {
                    site = "Port: " + MeTypes.skip.fromNumber(siteNr).name() + "_";
                } else if (secType == MeElementType.ME_SHIM_MASTER_PORT) {
                    site = "Port: " + MeTypes.ShimMasterPort.fromNumber(siteNr).name() + "_";
                } else if (secType == MeElementType.ME_SHIM_SLAVE_PORT) {
                    site = "Port: " + MeTypes.ShimSlavePort.fromNumber(siteNr).name() + "_";
                } else if (secType == MeElementType.ME_MASTER_CHANNEL) {
                    site = "Channel: " + MeTypes.PathRef.fromNumber(siteNr).name() + "_";
                } else if (secType == MeElementType.ME_SLAVE_CHANNEL) {
                    site = "Channel: " + MeTypes.skip.fromNumber(siteNr).name() + "_";
                } else if (secType == MeElementType.ME_SHIM_MASTER_CHANNEL) {
                    site = "Channel: " + MeTypes.ShimMasterPort.fromNumber(siteNr).name() + "_";
                } else if (secType == MeElementType.ME_SHIM_SLAVE_CHANNEL) {
                    site = "Channel: " + MeTypes.ShimSlavePort.fromNumber(siteNr).name() + "_";
                }
                // For example, a primary ME tile at column 3, row 2 with a bank site numbered 1
                // gives Memory Bank 1 on C3_R2; a shim primary at column 4 adds only C4.
                if (primType == MeElementType.ME_TILE) {
                    site += "C" + (primaryCode >> 20) + "_R" + ((primaryCode >> 8) & 0xfff);
                } else if (primType == MeElementType.ME_SHIM_TILE) {
                    site += "C" + (primaryCode >> 8);
                }
            }
            ret = site;
        }
        return ret;
    }

    //  These methods below are implementation of Selectable interface
    @Override
    public String getSelectableName(Object o) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.NONE;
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
        return describe();
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof SiteLocation &&
                primaryCode == ((SiteLocation) o).primaryCode &&
                secondaryCode == ((SiteLocation) o).secondaryCode);
    }

    /**
     * Combines both codes as equals does, so equal locations hash alike.
     */
    @Override
    public int hashCode() {
        return 31 * primaryCode + secondaryCode;
    }

    @Override
    public String toString() {
        return getName();
    }

}
