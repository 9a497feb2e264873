/*
 * Places one memory bank of a core tile, or of a memory tile when the memory flag is set, and
 * computes its drawing rectangle inside the enclosing tile's bounds from the canvas layout.
 * Equality covers column, row, bank and flag, while the hash uses only the column, so equal sites
 * always share a hash.
 */
package ui.aie.buffer;

import java.awt.Rectangle;

import ui.aie.array.options.CanvasLayout;
import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;
import ui.data.ObjectType2;

public class MemoryBankSite implements AieSelectable,PlacedSite {
	private int row, col;
	private int bank;
	private boolean memory;
	
	public MemoryBankSite(int col, int row, int bank, boolean memory) {
		this.col = col; this.row = row; this.bank = bank; this.memory = memory;
	}
	public MemoryBankSite(int col, int row, int bank) {
		this(col, row, bank, false);
	}

	@Override
	public int getRow() { return row; }
	@Override
	public int getColumn() { return col; }
	public int getBankIndex() { return bank; }
	@Override
	public boolean isOnEdge() { return memory; }

	/**
	 * Memory tile banks are narrower than core banks, a twelfth of the base width rather than a
	 * tenth, and half as tall, so they fit in two rows.
	 */
	private int getBankWidth(CanvasLayout layout) { return memory ? layout.getBaseWidth()/12 : layout.getBaseWidth()/10; }
	private int getBankHeight(CanvasLayout layout) { return memory ? layout.getBaseHeight()*8/20 : layout.getBaseHeight()*8/10; }
	
	public PlacedSite getTile() {
		return memory ? new MemoryTile(col,row) : new Tile(col,row);
	}
	
	@Override
	public Rectangle getBounds(CanvasLayout layout) {
		Rectangle tile = getTile().getBounds(layout);
		if (memory) {
			// memory tile banks come in pairs: odd banks on the top row, even banks below
			int b = bank-(bank%2);
			// b is the pair index: bank 5 gives 4 and bank 2 gives 1. Pairs 0 to 3 run rightward
			// from the left edge, and from pair 4 on they are right-aligned, so bank 5 sits at
			// tile.x+tile.width-4*width-minGap-3*smallGap.
			b = b >> 1;
			int x = b<4 ? 
				tile.x+layout.getMinGap()+b*getBankWidth(layout)+b*layout.getSmallGap():
				tile.x+tile.width-((8-b)*getBankWidth(layout))-layout.getMinGap()-((7-b)*layout.getSmallGap());
			int y = (bank%2==0) ? tile.y+getBankHeight(layout)+2*layout.getMinGap() : tile.y+layout.getMinGap();
			return new Rectangle(x,y,getBankWidth(layout), getBankHeight(layout));
		}
		// Core tile banks line up from the right edge when isEvenColumn(row) holds, with bank 3
		// ending minGap from that edge, and from the left edge otherwise.
		if (layout.isEvenColumn(row)) {
			int x = tile.x+tile.width-((4-bank)*getBankWidth(layout))-layout.getMinGap()-((3-bank)*layout.getSmallGap());
			return new Rectangle(x,tile.y+layout.getMinGap(),getBankWidth(layout), getBankHeight(layout));
		}
		int x = tile.x+layout.getMinGap()+bank*getBankWidth(layout)+bank*layout.getSmallGap();
		return new Rectangle(x,tile.y+layout.getMinGap(),getBankWidth(layout), getBankHeight(layout));
	}

	@Override public boolean equals(Object o) {
		return (o instanceof MemoryBankSite && 
				((MemoryBankSite)o).col==col && ((MemoryBankSite)o).row==row &&
				((MemoryBankSite)o).bank==bank && ((MemoryBankSite)o).memory==memory);
	}
	@Override public int hashCode() { return col; }

	@Override public String getSelectableName(Object entity) { return getName(); }
	@Override public ObjectType2 getObjectType() { return FrankObjectType.FRANK_AIE_MEMORY_BANK_SITE; }
	@Override public String getTypeName() { return getObjectType().getName(); }
	@Override public String getInfo(boolean isHtml) {
		return getName();
	}

	@Override
	public String getName() {
		return "Memory Bank"+bank+" :"+col+","+row;
	}
}
