/*
 * Table model for the check-timing tree table with two columns, Name and Severity, kept in a
 * ColumnModel that maps column positions to column ids and model indexes. It also holds the
 * floorplan session, so row nodes can reach the netlist for names and terminal lookups.
 */
package ui.views.checktiming;

import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.ColumnDraggableSupport;

import java.util.List;

import ui.data.FloorplanSession;
import ui.utils.StringUtils2;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;
import ui.views.timing.ColumnComparatorContexts;

public class CheckTimingTableModel extends ExpandableTableModel implements ColumnDraggableSupport {
	public static final int COLUMN_NAME = 0;
	public static final int COLUMN_SEVERITY = 1;

	protected ColumnModel columns;
	protected String title;
	protected FloorplanSession design;

	public CheckTimingTableModel(FloorplanSession design, List<CheckTimingRowNode> rows, String title) {
		super(rows);
		this.design = design;
		this.title = title;

		columns = new ColumnModel();
		defineColumns();

		// Registers the natural string comparator under the natural-order context each time a
		// model is built; the registration is global to ObjectComparatorManager.
		ObjectComparatorManager.registerComparator(String.class, StringUtils2.naturalComparator(),
				ColumnComparatorContexts.naturalOrderContext);
	}

	public FloorplanSession getDesign() {
		return design;
	}

	protected void defineColumns() {
		ColumnInfo ci = new ColumnInfo(COLUMN_NAME, CheckTimingRowNode.class, "Name", false);
		columns.addColumn(ci);

		ci = new ColumnInfo(COLUMN_SEVERITY, String.class, "Severity", false);
		columns.addColumn(ci);
	}

	/**
	 * Returns the column id, COLUMN_NAME or COLUMN_SEVERITY, which the renderers and row nodes
	 * switch on.
	 */
	public int getColumnKind(int column) {
		return columns.getColumnId(column);
	}

	public int toModelColumn(int col) {
		return columns.getModelIndex(col);
	}

	public int getColumnCount() {
		return columns.getColumnCount();
	}

	public String getColumnName(int col) {
		return columns.getColumnName(col);
	}

	public Class getColumnClass(int col) {
		return columns.getColumnClass(col);
	}

	public CellSpan getCellSpanAt(int row, int column) {
		CellSpan cellSpan = null;

		TreeRow treeRow = getTypedRow(row);
		if (treeRow != null && treeRow instanceof CheckTimingRowNode) {
			CheckTimingRowNode rowNode = (CheckTimingRowNode) treeRow;

			// CheckTimingRowNode rows never span, so they get null; rows of other types use the
			// superclass span.
			if (rowNode.isSpanned()) {
				cellSpan = new CellSpan(row, COLUMN_NAME, 1, rowNode.getSpanLength());
			}
		} else {
			cellSpan = super.getCellSpanAt(row, column);
		}

		return cellSpan;
	}

	public boolean isColumnDraggable(int column) {
		// Keeps the name column in place, while the other column can be dragged.
		return column != COLUMN_NAME;
	}
}
