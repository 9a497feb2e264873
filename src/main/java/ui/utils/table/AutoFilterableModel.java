/*
 * Filterable table model built by FilterableHeader that allows auto filtering on every column
 * except the owner table's check column, or on all columns when that is -1.
 */
package ui.utils.table;

import javax.swing.table.TableModel;

class AutoFilterableModel extends JTableUtils.ColumnFilterTreeTableModel {
	final FilterableHeader header;

	AutoFilterableModel(FilterableHeader header, TableModel tableModel) {
		super(tableModel);
		this.header = header;
	}

	// the check box column has no auto filter
	public boolean isColumnAutoFilterable(int columnIndex) {
		return this.header.owner.getCheckColumn() == -1 || this.header.owner.getCheckColumn() != -1 && this.header.owner.getCheckColumn() != columnIndex;
	}
}
