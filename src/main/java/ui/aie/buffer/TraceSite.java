/*
 * Places an AI Engine trace marker for one tile, sized and positioned from that tile's ControlSite
 * box. Sites compare equal by row and column.
 */
package ui.aie.buffer;

import java.awt.Rectangle;

import ui.aie.array.options.CanvasLayout;
import ui.data.ObjectType2;
import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;

public class TraceSite implements AieSelectable, PlacedSite {
    private int row;
    private int column;

    public TraceSite(int column, int row) {
        this.row = row;
        this.column = column;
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

    private Tile getLocation() {
        return new Tile(column, row);
    }

    @Override
    public Rectangle getBounds(CanvasLayout layout) {
        // Takes a quarter of the control box's width and height, centred vertically on it. For a
        // box at y 20 with height 80, h is 20 and yMid is 20 + 40 - 10 = 50.
        Rectangle core = new ControlSite(column, row).getBounds(layout);
        int w = core.width >> 2;
        int h = core.height >> 2;
        int yMid = core.y + (core.height >> 1) - (h >> 1);
        // When the layout's isEvenColumn check on the row is true the marker sits left of the box,
        // one minimum gap away; otherwise it sits right of the box.
        if (layout.isEvenColumn(row)) {
            return new Rectangle(core.x - layout.getMinGap() - w,
                    yMid,
                    w,
                    h);
        } else {
            return new Rectangle(core.x + core.width + layout.getMinGap(),
                    yMid,
                    w,
                    h);
        }
    }

    @Override
    public String getSelectableName(Object builtIn) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return FrankObjectType.FRANK_AIE_CORE_TRACE_SITE;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean connectedOnly) {
        return "AI Engine Trace: " + column + "," + row;
    }

    @Override
    public String getName() {
        return "AI Engine (" + column + ", " + row + ")";
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof TraceSite) && ((TraceSite) obj).row == row && ((TraceSite) obj).column == column;
    }

    /**
     * Hashing by column alone stays consistent with equals, since equal sites share a column.
     */
    @Override
    public int hashCode() {
        return column;
    }
}
