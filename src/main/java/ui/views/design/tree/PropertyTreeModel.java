/*
 * Abstract base for flat row models whose rows are PropertyNode objects and whose columns come
 * from a fixed ColumnDescriptor list. It takes column names, classes, renderers, editors and
 * tooltips from the descriptors through PropertyValues. It also lets PropertyNode look up
 * descriptors through ColumnProvider. Subclasses add the expansion logic for their own row types.
 */
package ui.views.design.tree;

import com.jidesoft.grid.ToolTipSupport;

import java.util.List;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.data.coregen.ColumnDescriptor;
import ui.dlg.busycursor.ipdialog.PackagerUtils;
import ui.utils.table.RowTableModel;
import ui.views.memorymap.AbstractTreeTableView;

public abstract class PropertyTreeModel extends RowTableModel<PropertyNode>
		implements ToolTipSupport, ColumnProvider {

	private final List<ColumnDescriptor> columns;

	/**
	 * Package-private, so only classes in this package can create instances.
	 */
	PropertyTreeModel(List<? extends PropertyNode> rows, List<ColumnDescriptor> columns) {
		super(rows);
		this.columns = columns;
	}

	@Override
	public ColumnDescriptor getColumnDescriptor(int idx) {
		return idx >= 0 && idx < getColumnCount() ? columns.get(idx) : null;
	}

	@Override
	public int getColumnCount() {
		return columns.size();
	}

	@Override
	public String getColumnName(int idx) {
		ColumnDescriptor column = getColumnDescriptor(idx);
		return column != null ? PackagerUtils.toCamelWords(column.getDisplayName()) : "";
	}

	@Override
	public Class<?> getColumnClass(int idx) {
		return PropertyValues.getColumnClass(getColumnDescriptor(idx));
	}

	public TableCellRenderer getCellRenderer(ColumnDescriptor colDesc, AbstractTreeTableView table) {
		return PropertyValues.createCellRenderer(colDesc, table);
	}

	public TableCellEditor getCellEditor(ColumnDescriptor colDesc, AbstractTreeTableView table) {
		return PropertyValues.createCellEditor(colDesc);
	}

	/** Returns the index of the first column matching the given descriptor, or -1. */
	@Override
	public int getColumnIndex(ColumnDescriptor colDesc) {
		for (int i = 0; i < getColumnCount(); ++i) {
			// Every index here is in range, so the descriptor is used without a null check; a null
			// list entry would throw.
			if (getColumnDescriptor(i).matches(colDesc)) {
				return i;
			}
		}
		return -1;
	}

	public String getToolTipText(int rowIdx) {
		ColumnDescriptor column = getColumnDescriptor(rowIdx);
		// The description is returned as plain text, with no HTML wrapping as in
		// PropertyTableModel2.
		return column == null ? null : column.getDescription();
	}
}
