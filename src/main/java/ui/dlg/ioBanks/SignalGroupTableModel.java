/*
 * Defines a table model for nibble rows with two String columns, name and signal group, described
 * by a ColumnModel. Only the signal group column can be edited.
 */
package ui.dlg.ioBanks;

import com.jidesoft.grid.ColumnWidthTableModel;

import java.util.List;

import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.table.ExpandableTableModel;

/**
 * Table model with a name column and a signal group column.
 */
public class SignalGroupTableModel extends ExpandableTableModel implements ColumnWidthTableModel {
	
	public static final	int	NAME_COLUMN = 0;
	public static final	int	SIGNAL_GROUP_COLUMN = 1;
	
	protected ColumnModel columns = new ColumnModel();

	public SignalGroupTableModel(List<ObjectItem> allItems) {
		super(allItems);
		// Columns are registered here, so the column count is 2 from construction on.
		initColumns();
	}

	protected void initColumns() {
		columns.addColumn(new ColumnInfo(NAME_COLUMN, String.class, "Name")); 
		columns.addColumn(new ColumnInfo(SIGNAL_GROUP_COLUMN, String.class, "Signal Group")); 
	}
	
	public int getColumnMinWidth(int col) {
		return columns.getMinWidth(col);
	}

	public int getColumnPreferredWidth	(int col) {
		return columns.getPreferredWidth(col);
	}

	@Override
	public int getColumnCount() {
		return columns.getColumnCount();
	}

	@Override
		public String getColumnName(int col) {
		return columns.getColumnName(col);
	}

	@Override
	public Class getColumnClass(int col) {
		return columns.getColumnClass(col);
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Editability depends only on the column, never on the row.
		return columnIndex == SIGNAL_GROUP_COLUMN;
	}
	
	public int getMinimumWidth(int column) {
		return -1;
	}

	public int getPreferredWidth(int column) {
		// Only the signal group column asks for a preferred width of 200; every other column, and
		// every minimum and maximum width, returns -1.
		if (column == SIGNAL_GROUP_COLUMN)
			return 200;
		return -1;
	}

	public int getMaximumWidth(int column) {
		return -1;
	}
}
