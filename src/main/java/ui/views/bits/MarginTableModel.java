/*
 * Builds the four-column margin table (name, left margin, center point, right margin) from an
 * owning AbstractMarginPanel. Rows are created once, in the constructor, by asking the owner for
 * rank, row and pattern data and wrapping it in MarginTableNode trees, which attach their own
 * children through addRow. The unit suffix of the margin headers follows the owner's isTapsUnit
 * each time a header is asked for.
 */
package ui.views.bits;

import java.util.ArrayList;

import ui.utils.collections.tuples.Triple;
import ui.utils.table.ExpandableTableModel;

public class MarginTableModel extends ExpandableTableModel {

	protected final String psSuffix = " (ps)";
	protected final String tapsSuffix = " (taps)";
	protected final static int COL_NAME = 0;
	protected final static int COL_LEFT_MARGIN = 1;
	protected final static int COL_CENTER_POINT = 2;
	protected final static int COL_RIGHT_MARGIN = 3;
	protected final static int COL_COUNT = 4;
	/**
	 * Chooses the layout in populateRows: false gives a single row set at pattern 0, and true
	 * gives one tree per valid row index.
	 */
	protected final boolean multiRank;
	protected AbstractMarginPanel owner;

	public MarginTableModel(ArrayList<MarginTableNode> data, AbstractMarginPanel owner, boolean multiRank) {
		super(data);
		this.owner = owner;
		// Both fields must be set before populateRows, which reads them.
		this.multiRank = multiRank;
		populateRows();
	}

	protected void populateRows() {
		// Single-rank layout: nothing is added unless the owner has valid rows. A multi-rank owner
		// gets one node per rank with its entries as bit children; the rank index goes in the byte
		// slot, so that row is named Byte n. Otherwise one node for rank 0 lists its entries as
		// Byte rows.
		if (!multiRank) {
			if (!owner.hasValidRows()) {
				return;
			}
			if (owner.isMultiRank()) {
				for (int rankIndex = 0; rankIndex < owner.getRankCount(); rankIndex++) {
					ArrayList<Triple<Integer, Integer, Integer>> row = owner.getEntriesByRank(rankIndex, 0);
					addRow(new MarginTableNode(this, null, rankIndex, row, true));
				}
			} else {
				ArrayList<Triple<Integer, Integer, Integer>> row = owner.getEntries(0, 0);
				addRow(new MarginTableNode(this, row));
			}
		} else {
			// Each valid row index becomes a tree. A single pattern gives grouped rows (row, byte
			// and nibble levels), and otherwise the rows are flat, with the row's entries as
			// nibble children. The taps-unit single-pattern case counts rows with mergeRanks true,
			// and every other case counts them with false.
			if (isTapsUnit()) {
				if (owner.isSinglePattern(true)) {
					for (int rowIndex = 0; rowIndex < owner.countRows(true, true); rowIndex++) {
						if (owner.isRowValid(rowIndex)) {
							ArrayList<ArrayList<Triple<Integer, Integer, Integer>>> row = owner.getRowsByRank(rowIndex, true);
							MarginTableNode node = new MarginTableNode(this, rowIndex, row);
							addRow(node);
						}
					}
				} else {
					for (int rowIndex = 0; rowIndex < owner.countRows(true, false); rowIndex++) {
						if (owner.isRowValid(rowIndex)) {
							ArrayList<Triple<Integer, Integer, Integer>> row = owner.getRowsFlat(rowIndex, true);
							addRow(new MarginTableNode(this, rowIndex, null, row));
						}
					}
				}
			} else {
				if (owner.isSinglePattern(false)) {
					for (int rowIndex = 0; rowIndex < owner.countRows(true, false); rowIndex++) {
						if (owner.isRowValid(rowIndex)) {
							ArrayList<ArrayList<Triple<Integer, Integer, Integer>>> row = owner.getRowsByRank(rowIndex, false);
							MarginTableNode node = new MarginTableNode(this, rowIndex, row);
							addRow(node);
						}
					}
				} else {
					for (int rowIndex = 0; rowIndex < owner.countRows(true, false); rowIndex++) {
						if (owner.isRowValid(rowIndex)) {
							ArrayList<Triple<Integer, Integer, Integer>> row = owner.getRowsFlat(rowIndex, false);
							addRow(new MarginTableNode(this, rowIndex, null, row));
						}
					}
				}
			}
		}
	}

	@Override
	public int getColumnCount() {
		return COL_COUNT;
	}

	@Override
	public String getColumnName(int column) {
		switch (column) {
			case COL_NAME:
				return "Name";
			case COL_LEFT_MARGIN:
				// isTapsUnit true picks psSuffix, giving "Left Margin (ps)"; false, or no owner,
				// gives "Left Margin (taps)".
				return "Left Margin" + (isTapsUnit() ? psSuffix : tapsSuffix);
			case COL_CENTER_POINT:
				return "Center Point" + (isTapsUnit() ? psSuffix : tapsSuffix);
			case COL_RIGHT_MARGIN:
				return "Right Margin" + (isTapsUnit() ? psSuffix : tapsSuffix);
			default:
				return "";
		}
	}

	@Override
	public Class<?> getColumnClass(int column) {
		switch (column) {
			case COL_NAME:
				return String.class;
			case COL_LEFT_MARGIN:
			case COL_CENTER_POINT:
			case COL_RIGHT_MARGIN:
				return Integer.class;
			default:
				return Integer.class;
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	@Override
	public void cleanup() {
		super.cleanup();
		this.owner = null;
	}

	private boolean isTapsUnit() {
		if (owner == null) {
			return false;
		}
		return owner.isTapsUnit();
	}

	public String getTitle() {
		// Used as the prefix of top-level row names; falls back to RANK_PREFIX once cleanup has
		// dropped the owner.
		if (owner != null) {
			return owner.title;
		}
		return AbstractMarginPanel.RANK_PREFIX;
	}
}
