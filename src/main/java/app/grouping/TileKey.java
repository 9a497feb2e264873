/*
 * A PlacedSite identified only by a column: its row is always -1, it is never on an edge and it
 * has no bounds.
 */
package app.grouping;

import java.awt.Rectangle;

import ui.aie.array.options.CanvasLayout;
import ui.aie.buffer.PlacedSite;

public class TileKey implements PlacedSite {

	private int column;

	public TileKey(int c) {
		column = c;
	}

	@Override
	public int getRow() {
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
	public Rectangle getBounds(CanvasLayout aieLayout) {
		return null;
	}
}
