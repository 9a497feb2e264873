/*
 * Holds one layout row as an ordered list of blocks. Each query walks every block's cells in the
 * same order, so counts, constraint texts and positions line up. isGrow is true when the grow flag
 * is set or any cell fills, so a fill cell makes the row grow regardless of setGrow.
 */
package ui.dlg.combo;

import java.util.Vector;

public class LayoutRow {
	private Vector<LayoutBlock> blocks = new Vector<LayoutBlock>();
	private boolean grow = false;

	public LayoutRow() {
		this(false);
	}

	public LayoutRow(boolean grow) {
		this.grow = grow;
	}

	public void setGrow(boolean grow) {
		this.grow = grow;
	}

	public boolean isGrow() {
		return grow || hasInteractiveCell();
	}

	public void addBlock(LayoutBlock block) {
		blocks.add(block);
	}

	public Vector<LayoutBlock> getBlocks() {
		return blocks;
	}

	public int countCells() {
		int count = 0;
		for (LayoutBlock block : blocks) {
			for (LayoutEntry cell : block.getCells()) {
				++count;
			}
		}
		return count;
	}

	/**
	 * True as soon as any cell in any block reports fill.
	 */
	public boolean hasInteractiveCell() {
		for (LayoutBlock block : blocks) {
			for (LayoutEntry cell : block.getCells()) {
				if (cell.isFill()) {
					return true;
				}
			}
		}
		return false;
	}

	public int countSizedCells() {
		int count = 0;
		for (LayoutBlock block : blocks) {
			for (LayoutEntry cell : block.getCells()) {
				if (cell.isGrowable()) {
					++count;
				}
			}
		}
		return count;
	}

	/**
	 * Array positions follow the block order and then the cell order, the same order countCells
	 * walks.
	 */
	public String[] getCellTexts() {
		String[] cellTexts = new String[countCells()];
		int count = 0;
		for (LayoutBlock block : getBlocks()) {
			for (LayoutEntry cell : block.getCells()) {
				cellTexts[count++] = cell.getConstraintString();
			}
		}
		return cellTexts;
	}

	public boolean hasVisibleCells() {
		for (LayoutBlock block : getBlocks()) {
			for (LayoutEntry cell : block.getCells()) {
				if (cell.isForced()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns false only when the row has exactly one cell and that cell holds a CheckBoxElement;
	 * every other row gives true, including an empty one.
	 */
	public boolean isSingleLabel() {
		final int cellCount = countCells();
		for (final LayoutBlock block : getBlocks()) {
			for (final LayoutEntry cell : block.getCells()) {
				if (cellCount == 1 && cell.getComponent() instanceof CheckBoxElement) {
					return false;
				}
			}
		}
		return true;
	}
}
