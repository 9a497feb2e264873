/*
 * Tree table for the clock list that chooses a cell editor and renderer for each column from the
 * ClockColumn behind the model index. The enabled, default and string columns get the
 * clock-specific classes; every other case falls back to the base table. The widget field lets the
 * string renderer reach the clock rows.
 */
package ui.dlg.clocktable;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import ui.frmwork.resource.Resource2;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.views.propertyeditor.TableCells.IconCheckBoxEditor;

@SuppressWarnings("serial")
class ClockTreeTable extends FilterableTreeTable {

	final ClocksWidget widget;

	ClockTreeTable(ClocksWidget widget, TableModel model, Resource2 res) {
		super(model, res);
		this.widget = widget;
	}

	@Override
	public String getLabel() {
		return "CED_CLOCK_TABLE_COLS";
	}

	@Override
	public TableCellEditor createColumnEditor(int col) {
		// Unwraps any sort or filter wrappers to the underlying model; the cast fails if that
		// model is not a ClockTableModel.
		ClockTableModel ttm = (ClockTableModel) JTableUtils.getActualTableModel(this);
		ClockColumn column = ttm.getColumn(col);
		if (column.isEnabledColumn()) {
			return new ClockEnabledCellEditor(this);
		}
		if (column.isDefaultColumn()) {
			return new IconCheckBoxEditor();
		}
		return super.createColumnEditor(col);
	}

	@Override
	public TableCellRenderer createColumnRenderer(int columnIndex) {
		ClockTableModel cttm = (ClockTableModel) JTableUtils.getActualTableModel(this);
		ClockColumn column = cttm.getColumn(columnIndex);
		if (column != null) {
			if (column.isEnabledColumn()) {
				return new ClockBooleanRenderer(this);
			}
			if (column.isDefaultColumn()) {
				return new ClockToggleRenderer(this);
			}
			// Port name, frequency and id are all String columns, so each gets a renderer that
			// greys out cells of disabled clocks.
			if (column.isStringType()) {
				return new ClockStringRenderer(this);
			}
		}
		return super.createColumnRenderer(columnIndex);
	}
}
