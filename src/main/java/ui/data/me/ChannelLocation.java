/*
 * Identifies one stream switch channel by tile row, column, master or slave direction and stream
 * id, and converts between that and the packed integer tile and site codes used for selection.
 * Each code carries an element type in its low 8 bits: fromCodes checks the site type, the int
 * constructor unpacks both codes, and toTileCode and toChannelCode pack them back. A row of -1
 * marks a shim tile throughout, which changes both the packing and the display name. Equality and
 * hashing use only stream id, row, column and direction.
 */
package ui.data.me;

import java.util.Arrays;
import java.util.List;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.me.types.MeTypes;
import ui.data.me.types.MeTypes.MeElementType;
import ui.data.me.types.MeTypes.MeSite;
import ui.data.render.paint.SelectionData;
import ui.data.xgd.proto.ElementKind;

/**
 * Stream switch channel on an ME tile or, when row is -1, on a shim tile.
 */
public class ChannelLocation implements SelectableObject {


    private int row;
    private int column;
    private int category;
    private int streamId;
    private MeTypes.MeElementType siteType;
    private boolean master;


    public ChannelLocation(MeSite site) {
        row = site.getRow();
        column = site.getColumn();
        master = site.getIsMaster();
        category = site.getCategory();
        siteType = site.getSiteType();
        streamId = ThemeBundleHolder.getStreamId(site);
    }

    /**
     * An ME tile code packs the column from bit 20 up and the row in bits 8 to 19; a shim tile
     * code holds only the column above bit 8. For example, tile code (3 << 20) | (2 << 8) |
     * ME_TILE gives row 2 and column 3. The stream id comes from the site code above its type
     * byte.
     */
    public ChannelLocation(int tileCode, int siteCode) {
        MeElementType tileType = MeElementType.fromNumber(tileCode & 0xff);
        MeElementType siteType = MeElementType.fromNumber(siteCode & 0xff);
        if (tileType.equals(MeTypes.MeElementType.ME_TILE)) {
            row = (tileCode >> 8) & 0xfff;
            column = tileCode >> 20;
        } else {
            row = -1;
            column = tileCode >> 8;
        }
        // Direction is read from the site type, so a master channel on either an ME tile or a shim
        // tile gives true.
        master = isMasterChannel(siteType);
        streamId = siteCode >> 8;
    }

    /**
     * Inverse of the tile decoding in the int constructor: ME tiles go through
     * CoreLocation.toTileCode, and shim tiles put the column above ME_SHIM_TILE's type byte.
     */
    public int toTileCode() {
        if (row != -1) {
            final CoreLocation location = new CoreLocation(row, column);
            final int tileCode = location.toTileCode();
            return tileCode;
        } else {
            return (column << 8) | MeElementType.ME_SHIM_TILE.getNumber();
        }
    }

    /**
     * The site type is chosen from both direction and row, since ME and shim channels use distinct
     * element types; for example stream 5 on a shim master channel packs to (5 << 8) |
     * ME_SHIM_MASTER_CHANNEL.
     */
    public int toChannelCode() {
        int siteCode = streamId << 8;
        if (master) {
            if (row != -1) {
                siteCode |= MeElementType.ME_MASTER_CHANNEL.getNumber();
            } else {
                siteCode |= MeElementType.ME_SHIM_MASTER_CHANNEL.getNumber();
            }
        } else { // slave
            if (row != -1) {
                siteCode |= MeElementType.ME_SLAVE_CHANNEL.getNumber();
            } else {
                siteCode |= MeElementType.ME_SHIM_SLAVE_CHANNEL.getNumber();
            }
        }
        return siteCode;
    }

    /**
     * True only when the low byte of the code is one of the four channel element types; the stream
     * bits above it are not checked.
     */
    public static boolean isChannelCode(int siteCode) {
        MeElementType siteType = MeElementType.fromNumber(siteCode & 0xff);
        List<MeElementType> acceptedTypes = Arrays.asList(MeElementType.ME_MASTER_CHANNEL,
                MeElementType.ME_SLAVE_CHANNEL, MeElementType.ME_SHIM_MASTER_CHANNEL,
                MeElementType.ME_SHIM_SLAVE_CHANNEL);
        return (acceptedTypes.contains(siteType));
    }

    public static boolean isMasterChannel(MeTypes.MeElementType siteType) {
        return (siteType.equals(MeTypes.MeElementType.ME_MASTER_CHANNEL) ||
                siteType.equals(MeTypes.MeElementType.ME_SHIM_MASTER_CHANNEL));
    }


    public CoreLocation toCoreLocation() {
        return new CoreLocation(row, column);
    }

    /**
     * The tile code is added as an XGD_NONE entry, and the channel code is set as the XGD_SITE
     * index within it.
     */
    public SelectionData toPlacement() {
        SelectionData placement = new SelectionData();
        placement.addEntry(toTileCode(), ElementKind.ElementTypeKey.XGD_NONE);
        placement.setIndexAndType(toChannelCode(), ElementKind.ElementTypeKey.XGD_SITE);
        return placement;
    }

    /**
     * Returns null instead of a location when the site code is not a channel code, so callers must
     * check the result.
     */
    public static ChannelLocation fromCodes(int tileCode, int siteCode) {
        if (isChannelCode(siteCode)) {
            return new ChannelLocation(tileCode, siteCode);
        }
        return null;
    }


    public int getStreamId() {
        return streamId;
    }

    public int getCategory() {
        return category;
    }

    // These methods below are implementation of Selectable interface
    @Override
    public String getSelectableName(Object o) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.ME_CHANNEL;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean b) {
        return getName();
    }

    /**
     * Shim channels take the stream name from the shim port enums and give only the column, as in
     * NAME_C4; ME channels use MeTypes.PathRef for masters or MeTypes.skip for slaves and add the
     * row, as in NAME_C4_R2.
     */
    @Override
    public String getName() {
        String switchType;
        if (row == -1) {
            if (master) {
                switchType = MeTypes.ShimMasterPort.fromNumber(streamId).name();
            } else {
                switchType = MeTypes.ShimSlavePort.fromNumber(streamId).name();
            }
            return switchType + "_" + "C" + column;
        }
        if (master) {
            switchType = MeTypes.PathRef.fromNumber(streamId).name();
        } else {
            switchType = MeTypes.skip.fromNumber(streamId).name();
        }
        return switchType + "_" + "C" + column + "_R" + row;
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof ChannelLocation &&
                streamId == ((ChannelLocation) o).streamId &&
                row == ((ChannelLocation) o).row &&
                column == ((ChannelLocation) o).column &&
                master == ((ChannelLocation) o).master);
    }

    /**
     * Mixes exactly the fields compared in equals, so equal channels always hash the same.
     */
    @Override
    public int hashCode() {
        int result = streamId;
        result = 31 * result + row;
        result = 31 * result + column;
        result = 31 * result + (master ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return getName();
    }
}
