/*
 * Models a stream switch site at a column and row, with a flag marking a memory-tile switch that
 * is also returned by isOnEdge. Its box sits inside the box of the site it belongs to. For a
 * memory or regular tile it is a label strip at the bottom, and for row -1 it is an inset
 * rectangle inside the shim tile. Equality uses row, column and the flag.
 */
package ui.aie.buffer;

import java.awt.Rectangle;

import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;
import ui.aie.array.options.CanvasLayout;
import ui.data.ObjectType2;

public class StreamSwitch implements AieSelectable, PlacedSite {
    private int row;
    private int column;
    private boolean memory;

    public StreamSwitch(int column, int row) {
        this(column,row,false);
    }
    public StreamSwitch(int column, int row,boolean memory) {
        this.row=row;
        this.column=column;
        this.memory=memory;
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
        return memory;
    }

    public boolean isShimRow() {
        return row<0;
    }

    public PlacedSite toSite() {
        // The memory flag is checked before the row, so a memory switch at a negative row still
        // maps to a MemoryTile. Any other negative row gives a ShimTile.
        if(memory) {
            return new MemoryTile(column, row);
        } else if(isShimRow()) {
            return new ShimTile(column);
        } else {
            return new Tile(column,row);
        }
    }

    @Override
    public Rectangle getBounds(CanvasLayout c) {
        if(memory) {
            Rectangle tb=(new MemoryTile(column,row)).getBounds(c);
            // Example: base 100x80, gap 5, tile box at y 0 with height 80. The strip sits at y
            // 80-5-8 = 67, inset 5 on the left, 90 wide and 8 high.
            int y=tb.y+tb.height-c.getMinGap()-labelHeight(c);
            return new Rectangle(tb.x+c.getMinGap(),y,innerWidth(c),labelHeight(c));
        } else if(row==-1) {
            int gap = c.getMinGap();
            Rectangle shim = (new ShimTile(column)).getBounds(c);
            // With a gap of 5 the box is inset 10 on each side, so width and height shrink by 20.
            return new Rectangle(shim.x + 2 * gap, shim.y + 2 * gap, shim.width - 4 * gap, shim.height - 4 * gap);
        } else {
            Rectangle tb=(new Tile(column,row)).getBounds(c);
            int y=tb.y+tb.height-c.getMinGap()-labelHeight(c);
            return new Rectangle(tb.x+c.getMinGap(),y,innerWidth(c),labelHeight(c));
        }

    }

    private static int innerWidth(CanvasLayout c) {
        return c.getBaseWidth()-(2*c.getMinGap());
    }
    private static int labelHeight(CanvasLayout c) {
        // Integer division: a base height of 80 gives 8, and 9 gives 0.
        return c.getBaseHeight()/10;
    }
    @Override
    public String getSelectableName(Object uiObject) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return FrankObjectType.FRANK_AIE_STREAM_SWITCH_SITE;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean showTitle) {
        if(row==-1) {
            return "Array Interface Switch: "+column;
        } else {
            return "Switch: "+column+","+row;
        }
    }

    @Override
    public String getName() {
        return "Switch (" + column + "," + row + ")";
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof StreamSwitch) && ((StreamSwitch) o).row==this.row && ((StreamSwitch) o).column==this.column && ((StreamSwitch) o).memory==this.memory;
    }

    @Override
    public int hashCode() {
        // Uses the column only; switches equal under equals share a column, so hashing stays
        // consistent with equals.
        return column;
    }
}
