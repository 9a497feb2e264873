/*
 * Places a small trace marker beside the DMA site of a core tile, or of a memory tile when the
 * memory flag is set; equality covers column, row and flag.
 */
package ui.aie.buffer;

import java.awt.Rectangle;

import ui.aie.array.options.CanvasLayout;
import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;
import ui.data.ObjectType2;

public class MemoryTraceSite implements AieSelectable,PlacedSite {
	private int row, col;
	private boolean memory;

	public MemoryTraceSite(int col, int row) {
		this(col, row, false);
	}
	public MemoryTraceSite(int col, int row, boolean memory) {
		this.row = row; this.col = col; this.memory=memory;
	}

	@Override
	public int getRow() {
		return row;
	}

	@Override
	public int getColumn() {
		return col;
	}

	@Override
	public boolean isOnEdge() {
		return memory;
	}

	private Tile toTile() {
		return new Tile(col,row);
	}
	
	@Override
	public Rectangle getBounds(CanvasLayout layout) {
		Rectangle lock = new DmaSite(col,row,memory).getBounds(layout);
		// The marker is a square whose side is a quarter of the DMA height, centred vertically on
		// the DMA site: a DMA height of 40 gives side 10 at y = dma.y+15.
		int h = lock.height>>2;
		int y = lock.y+(lock.height>>1)-(h>>1);
		// It sits minGap to the right of the DMA site when isEvenColumn(row) holds, and minGap to
		// its left otherwise.
		if (layout.isEvenColumn(row)) {
			int x = lock.x+lock.width+layout.getMinGap();
			return new Rectangle(x,y,h,h);
		}
		int x = lock.x-layout.getMinGap()-h;
		return new Rectangle(x,y,h,h);
	}

	@Override public String getSelectableName(Object entity) { return getName(); }
	@Override public ObjectType2 getObjectType() { return FrankObjectType.FRANK_AIE_MEM_TRACE_SITE; }
	@Override public String getTypeName() { return getObjectType().getName(); }

	@Override public String getInfo(boolean isHtml) {
		return "Memory Trace: "+col+","+row;
	}

	@Override
	public String getName() {
		return "Memory Trace ("+col+", "+row+")";
	}
	
	@Override
	public boolean equals(Object o) {
		return (o instanceof MemoryTraceSite && ((MemoryTraceSite)o).row==row && ((MemoryTraceSite)o).col==col &&
			((MemoryTraceSite)o).memory==memory);
	}
	@Override
	public int hashCode() {
		return col;
	}	
}
