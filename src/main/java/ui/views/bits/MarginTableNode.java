/*
 * Row of the margin tree table. A node is either a group (rank or byte) that creates its children
 * and attaches them through the model while it is constructed, or a leaf carrying left margin,
 * center point and right margin. The caller adds the top node itself after construction, so
 * children are registered under a node before the node is. The name column comes from which
 * indices are set.
 */
package ui.views.bits;

import java.util.ArrayList;

import ui.utils.collections.tuples.Triple;
import ui.utils.table.TreeRow;

public class MarginTableNode extends TreeRow {

	/**
	 * Decides whether leaf rows are named Bit or Nibble; children copy it from their parent.
	 */
	private boolean bitMode = false;
	private Integer rankIndex;
	private Integer byteIndex;
	private Integer bitIndex;
	private String title;
	private Integer leftMargin;
	private Integer centerPoint;
	private Integer rightMargin;

	public MarginTableNode(MarginTableModel model, ArrayList<Triple<Integer, Integer, Integer>> rows) {
		this(model, 0, rows);
	}

	public MarginTableNode(MarginTableModel model, int rankIndex, ArrayList<Triple<Integer, Integer, Integer>> rows) {
		super(model);

		this.rankIndex = rankIndex;
		this.title = model.getTitle();
		// Each triple becomes a leaf named by its position, e.g. the first is "Byte 0".
		for (int byteIndex = 0; byteIndex < rows.size(); byteIndex++) {
			Triple<Integer, Integer, Integer> entry = rows.get(byteIndex);
			model.addRow(this, new MarginTableNode(model, 0, byteIndex, null, entry.getFirst(), entry.getSecond(), entry.getThird()));
		}
	}

	public MarginTableNode(MarginTableModel model, Integer rankIndex, ArrayList<ArrayList<Triple<Integer, Integer, Integer>>> grouping) {
		super(model);
		this.rankIndex = rankIndex;
		this.title = model.getTitle();
		// Each inner list becomes a byte node with its own nibble leaves, giving three levels:
		// rank, byte and nibble.
		for (int byteIndex = 0; byteIndex < grouping.size(); byteIndex++) {
			ArrayList<Triple<Integer, Integer, Integer>> rows = grouping.get(byteIndex);
			model.addRow(this, new MarginTableNode(model, rankIndex, byteIndex, rows));
		}
	}

	public MarginTableNode(MarginTableModel model, Integer rankIndex, Integer byteIndex, ArrayList<Triple<Integer, Integer, Integer>> rows) {
		this(model, rankIndex, byteIndex, rows, false);
	}

	public MarginTableNode(MarginTableModel model, Integer rankIndex, Integer byteIndex, ArrayList<Triple<Integer, Integer, Integer>> rows, boolean bitMode) {
		super(model);
		this.bitMode = bitMode;
		this.rankIndex = rankIndex;
		this.byteIndex = byteIndex;
		this.title = model.getTitle();

		// Leaf i is named by i, e.g. the third entry is "Bit 2" in bit mode and "Nibble 2"
		// otherwise.
		for (int bitIndex = 0; bitIndex < rows.size(); bitIndex++) {
			// add nibble / bit nodes
			Triple<Integer, Integer, Integer> entry = rows.get(bitIndex);
			MarginTableNode childNode = new MarginTableNode(model, rankIndex, byteIndex, bitIndex, entry.getFirst(),
					entry.getSecond(), entry.getThird());
			childNode.bitMode = this.bitMode;
			model.addRow(this, childNode);
		}
	}

	private MarginTableNode(MarginTableModel model, Integer rankIndex, Integer byteIndex, Integer bitIndex, Integer leftMargin, Integer centerPoint, Integer rightMargin) {
		super(model);
		this.rankIndex = rankIndex;
		this.byteIndex = byteIndex;
		this.bitIndex = bitIndex;
		this.title = model.getTitle();
		// A -1 in any of the three means no reading: all three margins stay null and getRawValue
		// returns null for those columns, while the name is still set.
		if (leftMargin == -1 || centerPoint == -1 || rightMargin == -1) {
			return;
		}
		this.leftMargin = leftMargin;
		this.centerPoint = centerPoint;
		this.rightMargin = rightMargin;
	}

	@Override
	public String getLabel(boolean getStylized) {
		return "";
	}

	@Override
	public Object getRawValue(int columnIndex) {
		switch (columnIndex) {
			case MarginTableModel.COL_NAME:
				// The deepest set index names the row; a node with neither a bit nor a byte index
				// is named title plus rank, so "Rank " and 1 give "Rank 1".
				if (bitIndex != null) {
					return (bitMode ? "Bit " : "Nibble ") + bitIndex;
				} else if (byteIndex != null) {
					return "Byte " + byteIndex;
				}
				return title + rankIndex;
			case MarginTableModel.COL_LEFT_MARGIN:
				return leftMargin;
			case MarginTableModel.COL_CENTER_POINT:
				return centerPoint;
			case MarginTableModel.COL_RIGHT_MARGIN:
				return rightMargin;
			default:
				return null;
		}
	}

}
