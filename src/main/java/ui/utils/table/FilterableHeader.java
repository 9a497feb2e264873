/*
 * Filter header that keeps its FilterableTreeTable and wraps each table model it is asked to
 * filter in an AutoFilterableModel, which reads that table's check column.
 */
package ui.utils.table;

import com.jidesoft.grid.IFilterableTableModel;

import javax.swing.JTable;
import javax.swing.table.TableModel;

class FilterableHeader extends JTableUtils.FilterTableHeader {
	final FilterableTreeTable owner;

	FilterableHeader(FilterableTreeTable owner, JTable treeTable) {
		super(treeTable);
		this.owner = owner;
	}

	@Override
	protected IFilterableTableModel createDefaultFilterableTableModel(TableModel tableModel) {
		return new AutoFilterableModel(this, tableModel);
	}
}
