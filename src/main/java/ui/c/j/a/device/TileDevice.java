/*
 * Models one grid tile at a column and row as a floorplan item with a fixed 30 by 30 size. It
 * supplies plain and HTML info text, a display name, and a label color from the shared color
 * scheme. Two tiles are equal when both coordinates match.
 */
package ui.c.j.a.device;

import java.awt.Color;

import ui.frank2.FrankObjectType;
import ui.data.ObjectType2;
import ui.frmwork.ColorScheme;

public class TileDevice extends FloorplanItem {

    public static final int TILE_WIDTH = 30;
    public static final int TILE_HEIGHT = 30;

    private Coordinate tile;

    public TileDevice(int col, int row) {
        tile = new Coordinate(col, row);
    }

    public TileDevice(Coordinate coordinate) {
        tile = coordinate;
    }

    public int getRow() {
        return tile.getRow();
    }

    public int getColumn() {
        return tile.getColumn();
    }

    public Coordinate getTile() {
        return tile;
    }

    public int getWidth() {
        return TILE_WIDTH;
    }

    public int getHeight() {
        return TILE_HEIGHT;
    }

    @Override
    public ObjectType2 getObjectType() {
        return FrankObjectType.FRANK_DEVICE_TILE;
    }

    @Override
    public String getInfo(boolean withHtml) {
        // For column 3, row 7 the text is "<b>Tile: 3,7". It goes through the HTML formatter only
        // when withHtml is true.
        String info = "<b>Tile: " + getColumn() + "," + getRow();
        return withHtml ? ui.utils.text.TextFormatter.toHtml(info) : info;
    }

    @Override
    public String getName() {
        // Column 3, row 7 gives "Tile [3,7]".
        return "Tile" + " [" + getColumn() + "," + getRow() + "]";
    }

    @Override
    ColorScheme.ColorKey getKind() {
        return ColorScheme.ColorKey.FRANK_DEVICE_TILE_GRID;
    }

    public Color getLabelColor() {
        return ColorScheme.getInstance().getColor(ColorScheme.ColorKey.FRANK_DEVICE_TILE_LABEL);
    }

    @Override
    public int hashCode() {
        // Hashes on the column alone, so all tiles in one column share a hash value. This stays
        // consistent with equals, which also checks the row.
        return getColumn();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof TileDevice && ((TileDevice)obj).getRow() == getRow() && ((TileDevice)obj).getColumn() == getColumn();
    }

}
