/*
 * Table model for clock rows whose column metadata lives in a ColumnModel that is filled from
 * ClockColumn at construction. Header, class and tooltip lookups delegate to that model, and
 * getColumn turns the stored identifier back into a ClockColumn. fireUpdate runs the registered
 * listeners, and ClockRow calls it after each edit.
 */
package ui.dlg.clocktable;

import com.jidesoft.grid.ToolTipSupport;

import java.util.ArrayList;
import java.util.List;

import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.table.ExpandableTableModel;

@SuppressWarnings("serial")
class ClockTableModel extends ExpandableTableModel<ClockRow> implements ToolTipSupport {

	private ColumnModel columns;
	private List<Runnable> updateListeners = new ArrayList<>();

	/**
	 * Create a table model and fill the column model with the clock columns.
	 * @param columns the column model to fill
	 */
	public ClockTableModel(ColumnModel columns) {
		this.columns = columns;
		populateColumns();
	}

	private void populateColumns() {
		int i = 0;
		// Cleared first so that reusing a ColumnModel replaces its entries instead of adding a
		// second set.
		columns.getColumns().clear();
		for (ClockColumn col : ClockColumn.values()) {
			// The index follows enum order, and the identifier is name() so that getColumn can map
			// it back.
			columns.add(new ColumnInfo(i++, col.getValueType(), col.getName(), col.name(), col.getTooltip()));
		}
	}

	@Override
	public int getColumnCount() {
		return columns.getColumnCount();
	}

	@Override
	public String getColumnName(int column) {
		return columns.getColumnName(column);
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return columns.getColumnClass(column);
	}

	public ClockColumn getColumn(int column) {
		// Goes through Enum.valueOf, so an identifier matching no ClockColumn throws instead of
		// returning null.
		return ClockColumn.fromEnumName((String) columns.getColumnIdentifier(column));
	}

	@Override
	public String getToolTipText(int columnIndex) {
		return columns.getTooltip(columnIndex);
	}

	public void addUpdateListener(Runnable listener) {
		updateListeners.add(listener);
	}

	public void fireUpdate() {
		// Listeners run in the order they were added, on the caller's thread.
		updateListeners.forEach(updateListener -> updateListener.run());
	}

}
