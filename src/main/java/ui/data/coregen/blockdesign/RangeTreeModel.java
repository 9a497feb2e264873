package ui.data.coregen.blockdesign;

import java.util.List;

import ui.utils.table.ExpandableTableModel;

/**
 * The rows of a partition tree: group rows and the partitions under them, with their name and
 * value columns.
 */
public class RangeTreeModel extends ExpandableTableModel {
	private static final String[] COLUMNS = {"Name", "Value"};

	public RangeTreeModel(List<RangeTreeNode> rows) {
		super(rows);
	}

	@Override
	public String getColumnName(int columnIndex) {
		return (columnIndex >= 0 && columnIndex < COLUMNS.length) ? COLUMNS[columnIndex] : "";
	}

	@Override
	public Class getColumnClass(int columnIndex) {
		return String.class;
	}

	@Override
	public int getColumnCount() {
		return COLUMNS.length;
	}
}
