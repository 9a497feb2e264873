/*
 * A table model over a list of string rows, with column names and classes taken from a ColumnModel
 * that setColumns must supply before the column count or names are queried. The row count is
 * captured when the model is built, and the constructor registers a String comparator globally
 * under the report string context.
 */
package ui.views.generic;

import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.CellStyle;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import ui.utils.StringUtils2;
import ui.utils.columns.ColumnModel;

public class GenericReportTableModel extends AbstractTableModel {
	private int rowCount;
	private ColumnModel columns;
	private ArrayList<ArrayList<String>> rows;

	private CellStyle[] cellStyles = null;

    public GenericReportTableModel(ArrayList<ArrayList<String>> rows) {
		// Captured once, so rows added to or removed from the list later are not reflected.
		this.rowCount = rows.size();
		this.rows = rows;
		ObjectComparatorManager.registerComparator(String.class, StringUtils2.getStringComparator(), ReportComparators.STRING_CONTEXT);
    }

	@Override
	public int getRowCount() {
		return this.rowCount;
	}

    public CellStyle[] getCellStyles() {
        return cellStyles;
    }

	public void setColumns(ColumnModel columns) {
		this.columns = columns;
	}

	@Override
	public int getColumnCount() {
		return this.columns.getColumnCount();
	}

	@Override
	public String getColumnName(int index) {
		return this.columns.getColumnName(index);
	}

	@Override
	public Class getColumnClass(int index) {
		return this.columns.getColumnClass(index);
	}

	@Override
	public Object getValueAt(int row, int col) {
		// Indexing is row first, then column; cells are not range-checked here.
		return this.rows.get(row).get(col);
	}
}
