package ui.dlg.clocktable;

import ui.utils.swing.table.editor.BooleanCellEditor;

class ClockEnabledCellEditor extends BooleanCellEditor {

	private final ClockTreeTable treeTable;

	ClockEnabledCellEditor(ClockTreeTable treeTable) {
		this.treeTable = treeTable;
	}

	@Override
	protected boolean isCheckedAt(int row, int column) {
		// The view row is mapped to the tree model, so the row matches the one ClockRow.setValueAt updates.
		Object value = treeTable.getTreeModel().getTypedRow(treeTable.getActualRowAt(row)).getValueAt(column);
		// Values that are not Boolean show as unchecked.
		return value instanceof Boolean ? (Boolean) value : false;
	}

	@Override
	protected void commit(int row, int column, boolean value) {
		treeTable.getTreeModel().getTypedRow(treeTable.getActualRowAt(row)).setValueAt(value, column);
	}
}
