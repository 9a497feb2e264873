/*
 * Places an AI Engine core marker within one tile of the canvas and identifies it by column and
 * row. Bounds come from the tile's own bounds: the marker is 40% of the base width and 80% of the
 * base height, inset by the minimum gap from the top. It is also inset from the left or right
 * edge, depending on the layout's isEvenColumn check on the row.
 */
package ui.aie.buffer;

import java.awt.Rectangle;

import ui.aie.array.options.CanvasLayout;
import ui.data.ObjectType2;
import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;

public class CoreSite implements AieSelectable, PlacedSite {

    private int row;
    private int column;

    public CoreSite(int column, int row) {
        this.row = row;
        this.column = column;
    }

    public CoreSite(Tile tile) {
        this.row = tile.getRow();
        this.column = tile.getColumn();
    }

    @Override
    public int getRow() {
        return row;
    }

    @Override
    public int getColumn() {
        return column;
    }

    @Override
    public boolean isOnEdge() {
        return false;
    }

    /**
     * Integer arithmetic: a base width of 100 gives 40, and 99 gives 39.
     */
    private int computeWidth(CanvasLayout layout) {
        return layout.getBaseWidth() * 4 / 10;
    }

    private int computeHeight(CanvasLayout layout) {
        return layout.getBaseHeight() * 8 / 10;
    }

    private Tile getLocation() {
        return new Tile(column, row);
    }

    @Override
    public Rectangle getBounds(CanvasLayout layout) {
        Rectangle tileBounds = getLocation().getBounds(layout);
        // True aligns the box to the tile's left edge; false aligns it to the right edge.
        if (layout.isEvenColumn(row)) {
            return new Rectangle(
                    tileBounds.x + layout.getMinGap(),
                    tileBounds.y + layout.getMinGap(),
                    computeWidth(layout),
                    computeHeight(layout));
        } else {
            // For a tile at x 0 and width 100, with minimum gap 5 and box width 40, left is 100 -
            // 5 - 40 = 55.
            int left = tileBounds.x + tileBounds.width - layout.getMinGap() - computeWidth(layout);
            return new Rectangle(left,
                    tileBounds.y + layout.getMinGap(),
                    computeWidth(layout),
                    computeHeight(layout));
        }
    }

    @Override
    public String getSelectableName(Object builtIn) {
        return column + ":" + row;
    }

    @Override
    public ObjectType2 getObjectType() {
        return FrankObjectType.FRANK_AIE_CORE_SITE;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean connectedOnly) {
        return "AI Engine: " + column + "," + row;
    }

    @Override
    public String getName() {
        return column + ":" + row;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof CoreSite) && ((CoreSite) obj).row == row && ((CoreSite) obj).column == column;
    }

    @Override
    public int hashCode() {
        // Hashing by column alone stays consistent with equals, since equal sites share a column.
        return column;
    }
}
