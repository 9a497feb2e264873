/*
 * Table model whose column count, names and classes all come from a ColumnModel given through
 * setColumnInfos, so that call must happen before the table queries any of them. Rows are held by
 * the base expandable model, and each one is cast to ComplexityRowBase when accessed. Header text
 * prefers two lines, and view column 0 cannot be dragged.
 */
package ui.views.analysis;

import com.jidesoft.grid.ColumnDraggableSupport;
import com.jidesoft.grid.HeaderLineWrapModel;
import com.jidesoft.grid.Row;

import java.util.List;

import ui.utils.columns.ColumnModel;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;

/**
 * Table model implementation for report contents.
 */
public abstract class ReportTableModel extends ExpandableTableModel
		implements ColumnDraggableSupport, HeaderLineWrapModel {
	public static final int FIRST_COLUMN_INDEX = 0;

	private ColumnModel columnInfos;
	private List rows;

	public ReportTableModel(List rows) {
		super(rows);
		this.rows = rows;
	}

	public void setColumnInfos(ColumnModel infos) {
		this.columnInfos = infos;
	}

	public void applyColumnClasses(Class[] columnClasses) {
		int count = columnClasses.length;

		// Index i sets column i's class, so the array must not be longer than the column model.
		for (int i = 0; i < count; i++)
			columnInfos.getColumnInfo(i).setColumnClass(columnClasses[i]);
	}

	@Override
	public int getColumnCount() {
		return columnInfos.getColumnCount();
	}

	@Override
	public String getColumnName(int col) {
		return columnInfos.getColumnName(col);
	}

	@Override
	public Class getColumnClass(int col) {
		return columnInfos.getColumnClass(col);
	}

	public ComplexityRowBase getRowItem(int index) {
		return (ComplexityRowBase) super.getTypedRow(index);
	}

	public int getPreferredRows(int column) {
		return 2;
	}

	@Override
	public int getMaximumRows(int column) {
		return -1;
	}

	public int getMinimumRows(int column) {
		return -1;
	}

	public int getPreferredWidth(int column) {
		return -1;
	}

	@Override
	public boolean isColumnDraggable(int viewColumn) {
		// View column 0 stays in place; every other column may be dragged.
		return viewColumn != FIRST_COLUMN_INDEX;
	}

	@Override
	public TreeRow getTypedRow(int rowIndex) {
		TreeRow row = getRowItem(rowIndex);

		return row;
	}

	@Override
	public Row getRowAt(int rowIndex) {
		return getRowItem(rowIndex);
	}

}
