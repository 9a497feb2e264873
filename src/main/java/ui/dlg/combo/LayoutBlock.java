/*
 * Groups an ordered list of layout cells under one wrapped flag, set at construction.
 */
package ui.dlg.combo;

import java.util.Vector;

public class LayoutBlock {
	private boolean wrapped;
	private Vector<LayoutEntry> cells = new Vector<LayoutEntry>();

	public LayoutBlock(boolean wrapped) {
		this.wrapped = wrapped;
	}

	public void addCell(LayoutEntry cell) {
		cells.add(cell);
	}

	public Vector<LayoutEntry> getCells() {
		return cells;
	}

	public boolean isWrapped() {
		return wrapped;
	}
}
