/*
 * Column model for tree tables of TreeRow rows, built from a fixed list of ColumnDescriptor
 * objects. Each column's header name, class, renderer, editor and header tooltip come from its
 * descriptor, and PropertyValues maps the parameter kinds to Swing and JIDE cell components. The
 * first column holds the tree and cannot be dragged, while the others can be moved. Header text
 * may wrap onto two lines.
 */
package ui.views.design.tree;

import com.jidesoft.grid.ColumnDraggableSupport;
import com.jidesoft.grid.HeaderLineWrapModel;
import com.jidesoft.grid.ToolTipSupport;

import java.util.List;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.data.coregen.ColumnDescriptor;
import ui.dlg.busycursor.ipdialog.PackagerUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;
import ui.views.memorymap.PackagerObjectTable;

public class PropertyTableModel2 extends ExpandableTableModel<TreeRow> implements ColumnDraggableSupport,
		HeaderLineWrapModel, ToolTipSupport, ColumnProvider {

	/**
	 * Set once at construction; column indexes are positions in this list, and getColumnCount is
	 * its size.
	 */
	private final List<? extends ColumnDescriptor> columns;

	/** Represents a number of rows holding items to be represented as nodes of the tree/table,
	 * with the items' properties displayed in the remaining columns.
	 * @param rows
	 * @param columns
	 */
	public PropertyTableModel2(List<? extends TreeRow> rows, List<? extends ColumnDescriptor> columns) {
		super(rows);
		this.columns = columns;
	}

	@Override
	public ColumnDescriptor getColumnDescriptor(int idx) {
		// Out-of-range indexes, negative ones included, give null instead of throwing, so callers
		// must check for null.
		return idx >= 0 && idx < getColumnCount() ? columns.get(idx) : null;
	}

	@Override
	public int getColumnCount() {
		return columns.size();
	}

	@Override
	public String getColumnName(int idx) {
		ColumnDescriptor column = getColumnDescriptor(idx);
		// The display name goes through toCamelWords; an out-of-range index gives an empty header.
		return column != null ? PackagerUtils.toCamelWords(column.getDisplayName()) : "";
	}

	@Override
	public boolean isColumnDraggable(int columnIdx) {
		// The hierarchical column is the first one.
		boolean isTableModel = columnIdx == 0;
		return !isTableModel;
	}

	public TableCellRenderer getCellRenderer(ColumnDescriptor colDesc, PackagerObjectTable table) {
		return PropertyValues.createCellRenderer(colDesc, table);
	}

	public TableCellEditor getCellEditor(ColumnDescriptor colDesc, PackagerObjectTable table) {
		return PropertyValues.createCellEditor(colDesc);
	}

	@Override
	public Class<?> getColumnClass(int idx) {
		return PropertyValues.getColumnClass(getColumnDescriptor(idx));
	}

	/** Returns the index of the first column matching the given descriptor, or -1. */
	@Override
	public int getColumnIndex(ColumnDescriptor colDesc) {
		for (int i = 0; i < getColumnCount(); ++i) {
			ColumnDescriptor column = getColumnDescriptor(i);
			// Null descriptors are skipped, and the first descriptor that matches wins.
			if (column != null && column.matches(colDesc)) {
				return i;
			}
		}
		return -1;
	}

	public String getToolTipText(int rowIdx) {
		// The index is used as a column index into the descriptor list, and the description is
		// wrapped as HTML for the tooltip.
		ColumnDescriptor column = getColumnDescriptor(rowIdx);
		return column == null ? null : ToolTipUtils.wrapHtml(column.getDescription());
	}

	public int getPreferredRows(int columnIdx) {
		return 2;
	}

	@Override
	public int getMaximumRows(int columnIdx) {
		return 2;
	}

	public int getMinimumRows(int columnIdx) {
		return -1;
	}

	public int getPreferredWidth(int col) {
		return -1;
	}

}
