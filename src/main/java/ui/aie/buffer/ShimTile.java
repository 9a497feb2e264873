/*
 * Models one interface tile column, placed on the canvas below the tile rows and reported at row
 * -1. Two instances with the same column are equal, so it serves as the per-column key for
 * interface tile metric sources. getChildren builds the sites drawn inside it from the column and
 * the layout's lane width.
 */
package ui.aie.buffer;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;

import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;
import ui.aie.array.options.CanvasLayout;
import ui.data.ObjectType2;

public class ShimTile implements AieSelectable, PlacedSite {
    private int column;

    public ShimTile(int column) {
        this.column = column;
    }

    @Override
    public Rectangle getBounds(CanvasLayout layout) {
        // Each preceding column adds one base width plus one gap: with margin 5, base 50 and gap
        // 10, column 2 starts at 5 + 100 + 20 = 125.
        int left = layout.getMarginLeft() + column * layout.getBaseWidth() + column * layout.getGapWidth();
        // The vertical offset steps past (inner width + row limit) rows, each counted as a base
        // height plus a gap.
        int top = layout.getMarginLeft() + (layout.getInnerWidth() + layout.getRowLimit()) * layout.getBaseHeight() + (layout.getInnerWidth() + layout.getRowLimit()) * layout.getGapWidth();

        return new Rectangle(left, top, layout.getBaseWidth(), layout.getHeaderHeight());
    }

    public Collection<PlacedSite> getChildren(CanvasLayout layout) {
        ArrayList<PlacedSite> children = new ArrayList<>();
        // One FIFO site per lane, all at row -1 like this tile.
        for (int i = 0; i < layout.getLaneWidth(); i++) {
            children.add(new FifoSite(column, -1, i));
        }
        children.add(new StreamSwitch(column, -1));
        children.add(new InterfaceTileTrace(column));
        children.add(new ControlSite(column));
        return children;
    }

    @Override
    public int getRow() {
        // Row -1 matches the row given to the child sites.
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

    @Override
    public boolean equals(Object obj) {
        // Only the column is compared, consistent with hashCode, so one map entry exists per
        // column.
        return (obj instanceof ShimTile) && ((ShimTile) obj).column == column;
    }

    @Override
    public int hashCode() {
        return column;
    }

    @Override
    public String getSelectableName(Object source) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return FrankObjectType.FRANK_AIE_SHIM_TILE;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean s) {
        return getName();
    }

    @Override
    public String getName() {
        return "Interface Tile  " + column;
    }

    @Override
    public String toString() {
        return getName();
    }
}
