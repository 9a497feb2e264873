/*
 * Describes a memory tile at a column and row: its rectangle on the canvas, a label strip, the
 * sub-sites drawn inside it and text lines listing constraint errors. Its sub-sites are a core
 * site, one memory bank site per layout page, and control, DMA, trace, FIFO and stream switch
 * sites, each given the memory flag where its constructor takes one.
 */
package ui.aie.buffer;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

import ui.aie.array.options.CanvasLayout;
import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;
import ui.data.ObjectType2;

public class MemoryTile implements AieSelectable,PlacedSite {
	private int row, col;
	private ArrayList<MemoryBankSite> banks;
	private CoreSite lockSite;

	public MemoryTile(int col, int row) {
		this.row = row; this.col = col;
	}

	@Override
	public int getRow() { return row; }
	@Override
	public int getColumn() { return col; }
	@Override
	public boolean isOnEdge() { return true; }

	public static Comparator<MemoryTile> columnRowComparator() {return (o1,o2) -> {
		if (o1.getColumn()!=o2.getColumn()) return o1.getColumn()-o2.getColumn();
		return o1.getRow()-o2.getRow(); 
	};}

	@Override
	public Rectangle getBounds(CanvasLayout layout) {
		int x = layout.getMarginLeft() + col*layout.getBaseWidth() + col*layout.getGapWidth();
		// Rows are flipped so that higher rows are drawn nearer the top: with innerWidth plus
		// rowLimit equal to 10, row 0 maps to slot 9 and row 9 maps to slot 0.
		int _row = layout.getInnerWidth()+layout.getRowLimit()-row-1;
		int y = layout.getMarginLeft() + _row * layout.getBaseHeight()+_row*layout.getGapWidth();
		return new Rectangle(x,y, layout.getBaseWidth(), layout.getBaseHeight());
	}

	public Rectangle getLabelBounds(CanvasLayout layout) {
		Rectangle rect = getBounds(layout);
		// The label is two thirds of minGap tall and ends a quarter of its own height above the
		// tile's bottom edge.
		int h = layout.getMinGap() * 2 / 3;
		return new Rectangle(rect.x+layout.getMinGap()/20,rect.y+rect.height-h-(h/4),rect.width,h);
	}

	public Collection<PlacedSite> getSubSites(CanvasLayout layout) {
		ArrayList<PlacedSite> sites = new ArrayList<PlacedSite>();
		sites.add(new CoreSite(col, row));
		for(int bi=0;bi<layout.getPageCount();bi++) {
			sites.add(new MemoryBankSite(col, row,bi,true));
		}
		sites.add(new ControlSite(col, row, true));
		sites.add(new DmaSite(col, row, true));
		sites.add(new MemoryTraceSite(col, row, true));
		sites.add(new FifoSite(col, row));
		sites.add(new StreamSwitch(col, row, true));
		return sites;
	}

	public ArrayList<String> getDetails(AieGraphModel graph) {
		ArrayList<String> output = new ArrayList<String>();
		output.add("Memory Tile: "+getColumn()+","+getRow());
		if (graph.getConstraints()!=null) {
			// Each category with a non-empty description adds one line; OTHER is labelled as a
			// plain error, and the rest use their category description. Without constraints, only
			// the header line is returned.
			for(ErrorMapper.MemErrorCategory cat:graph.getConstraints().getStateSnapshot().getMemCategories()) {
				String error = graph.getConstraints().getStateSnapshot().describeMemTileCategory(this,cat);
				if (!error.isEmpty()) {
					if (cat.equals(ErrorMapper.MemErrorCategory.OTHER))
						output.add("Error: "+error);
					else
						output.add(cat.getDescription()+": "+error);
				}
			}
		}
		return output;
	}

	@Override public String getSelectableName(Object entity) { return getName(); }
	@Override public ObjectType2 getObjectType() { return FrankObjectType.FRANK_AIE_MEM_TILE; }
	@Override public String getTypeName() { return getObjectType().getName(); }

	@Override public String getInfo(boolean isHtml) {
		return "Memory Tile: <b>"+getColumn()+","+getRow();
	}

	@Override
	public String getName() {
		return "Memory Tile ["+col+","+row+"]";
	}

	@Override
	public int hashCode() {
		// Only the column is hashed, which stays consistent with equals on column and row.
		return col;
	}
	@Override
	public boolean equals(Object o) {
		return (o instanceof MemoryTile && ((MemoryTile)o).row==row && ((MemoryTile)o).col==col);
	}

	@Override
	public String toString() {
		return getName();
	}
}
