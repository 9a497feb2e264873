/*
 * Collects layout rows and derives the column constraints and the layout constraint string from
 * them. The widest row supplies the base column constraints, with "[pref!]" slots filled in from
 * other rows of the same width.
 */
package ui.dlg.combo;

import java.util.Vector;

public class LayoutSpec {
	private Vector<LayoutRow> rows = new Vector<LayoutRow>();

	public void addRow(LayoutRow row) {
		rows.add(row);
	}

	public Vector<LayoutRow> getRows() {
		return rows;
	}

	public int getMaxColumns() {
		int max = 0;
		for (LayoutRow row : getRows()) {
			int cols = row.countCells();
			if (cols > max)
				max = cols;
		}
		return max;
	}

	/**
	 * Returns the first row with the most cells, or null when there are no rows.
	 */
	public LayoutRow getWidestRow() {
		int max = getMaxColumns();
		for (LayoutRow row : getRows()) {
			if (row.countCells() == max)
				return row;
		}
		return null;
	}

	/**
	 * Needs at least one row. Rows with fewer cells than the widest never change anything. A
	 * "[pref!]" slot takes the first other value found in a same-width row, e.g. "[pref!][grow]"
	 * plus a row "[fill][grow]" gives "[fill][grow]". The constraints are joined with no
	 * separator.
	 */
	public String buildSpec() {
		int max = getMaxColumns();
		// Find the row with the max cells; its "[pref!]" constraints are replaced by
		// those of the other rows with as many cells.
		LayoutRow widestLayoutRow = getWidestRow();
		String[] constraints = widestLayoutRow.getCellTexts();
		for (LayoutRow row : getRows()) {
			int pos = 0;
			int cols = row.countCells();
			for (LayoutBlock block : row.getBlocks()) {
				Vector<LayoutEntry> cells = block.getCells();
				for (LayoutEntry cell : cells) {
					if (cols < max && cell.isPanelLike()) {
						// these cells leave the column constraints unchanged
					} else {
						if (cols == max) {
							if ("[pref!]".equals(constraints[pos]))
								constraints[pos] = cell.getConstraintString();
						}
					}
					pos++;
				}
			}
		}

		final StringBuilder buf = new StringBuilder();
		for (final String constraint : constraints) {
			buf.append(constraint);
		}
		return buf.toString();
	}

	/**
	 * True when any row is something other than a lone check box.
	 */
	public boolean hasGrowRows() {
		for (final LayoutRow row : getRows()) {
			if (row.isSingleLabel())
				return true;
		}
		return false;
	}

	public boolean hasVisibleCells() {
		for (final LayoutRow row : getRows()) {
			if (row.hasVisibleCells()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A spec with any forced cell gets "fill". Otherwise it uses "fillx" with zero insets.
	 */
	public String getLayoutConstraints() {
		return hasVisibleCells() ?
				"hidemode 3,fill" :
				"hidemode 3,fillx,insets 0";
	}
}
