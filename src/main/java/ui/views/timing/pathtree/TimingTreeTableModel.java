/*
 * Table model for the timing tree whose columns come from a TableColumnConfig filled by
 * configureColumns. Subclasses call super first, which lays down the tree column and kind 5, and
 * then append more kinds. Columns are resolved to kinds by view index, group rows span across, and
 * the first column cannot be dragged. Every construction registers a collator-based String
 * comparator under the natural-order context.
 */
package ui.views.timing.pathtree;

import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.ColumnDraggableSupport;

import java.util.List;

import ui.utils.StringUtils2;
import ui.utils.columns.ColumnInfo;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;
import ui.views.timing.ColumnComparatorContexts;
import ui.views.timing.tree.model.TableColumnConfig;

public class TimingTreeTableModel extends ExpandableTableModel implements ColumnDraggableSupport {
	protected TableColumnConfig columnConfig;
	protected String label;
	protected boolean extended;
	
	public TimingTreeTableModel(List<PathRow> rows, String label) {
		this(rows, label, true);
	}
	
	public TimingTreeTableModel(List<PathRow> rows, String label, boolean extended) {
		super(rows);
		
		this.extended = extended;
		this.label = label;
		columnConfig = new TableColumnConfig();
		// configureColumns runs inside the constructor, so an override sees only what is assigned
		// above it; extended and label must be set first.
		configureColumns();
		
		ObjectComparatorManager.registerComparator(String.class, StringUtils2.getCollator(), ColumnComparatorContexts.naturalOrderContext);
	}
	
	protected void configureColumns() {
		ColumnInfo col = TableColumnConfig.createColumn(1);
		// Kind 1 is the tree column whose cell holds the row itself, hence the PathRow row class.
		col.setRowClass(PathRow.class);
		columnConfig.addColumnInfo(col);
		columnConfig.addColumn(5);
	}
	
	public int getColumnKind(int viewColumn) {
		return columnConfig.getColumnType(viewColumn);
	}

	public int toViewColumn(int column) {
		return columnConfig.getViewIndex(column);
	}

	// Implements Table Model Interface
        
	@Override
	public int getColumnCount()	{
		return columnConfig.getColumnCount();
	}
	
	@Override
	public String getColumnName(int column) {
		return columnConfig.getColumnName(column);
	}
	
	@Override
	public Class getColumnClass(int column) {
		return columnConfig.getColumnClass(column);
	}

	@Override
	public CellSpan getCellSpanAt(int rowIndex, int columnIndex) {
		TreeRow row = getTypedRow(rowIndex);
		
		if (row != null && row instanceof PathRow) {
			PathRow r = (PathRow) row;
		
			// A group row gets one span starting at column 0 and covering getColumnSpan columns,
			// which is the whole width for PathNode; a plain PathRow returns null, so its cells
			// stay separate.
			return r.isGroup() ? new CellSpan(rowIndex, 0, 1, r.getColumnSpan()) : null;
		}
		
		return super.getCellSpanAt(rowIndex, columnIndex);
	}
	
	@Override
	public boolean isColumnDraggable(int column) {
		// The tree column at index 0 stays fixed, while every other column can be dragged.
		return column != 0;
	}
}
