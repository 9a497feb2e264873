/*
 * Shows one table row per API call entry, with a name column, a call count column and four timing
 * columns. Column titles and tooltips come from ReportTableDefs.ApiCallColumn. The inner model
 * reads straight from the protobuf data on every request instead of keeping its own rows, so
 * reloading only tells listeners that all data changed. initTable2 builds the exportable table
 * with number renderers for the numeric columns, and createTable routes table creation there.
 */
package ui.profile.summary;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.ToolTipSupport;

import java.util.Iterator;

import javax.swing.JPopupMenu;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.data.SelectableObject;
import ui.data.vitis.protobuf.Profile;
import ui.utils.table.FilterableTable2;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.core.resources.messages.Messages;

/**
 * Panel that displays table(s) with report data
 *
 */
class ApiCallsTablePanel extends ProfileTablePanel {

	private Profile.ApiCallData apiCallData;
	private ApiCallsTableModel tableModel;
	
	/**
	 * Creates a new panel from the given profile summary and API call data
	 */
	ApiCallsTablePanel(Profile.ProfileSummary summary, Profile.ApiCallData data) {
		super(summary, Messages.ProfileApiCallsTablePanel_OPENCL_API_CALLS_TABLE);
		String tableTitle = "OpenCL API Calls Table";
		apiCallData = data;
		// The model must exist before setModel and reloadRows run, and getModel5 returns this same
		// instance.
		tableModel = new ApiCallsTableModel();
		setModel(tableModel);
		reloadRows();
	}

	@Override
	public ReportTableDefs.TableType getTableType() {
		return ReportTableDefs.TableType.API_CALLS;
	}

	@Override
	protected AbstractTableModel getModel5() {
		return tableModel;
	}

	@Override
	protected FilterableTable2 initTable2() {
		// This anonymous table is stored in the inherited table2 field and also returned.
		table2 = new ExportableProfileTable(getResource()) {
			
			@Override
			public TableCellRenderer createColumnRenderer(int column) {
			    // Columns are mapped through the enum, so the count column and the four time
			    // columns share a number renderer with the table's significant digits, and any
			    // other column, such as the name, falls back to the default renderer.
			    ReportTableDefs.ApiCallColumn col = ReportTableDefs.ApiCallColumn.columnAt(column);
				switch (col) {
				case NUM_CALLS_COL:
				case TOTAL_TIME_COL:
				case MIN_TIME_COL:
				case AVG_TIME_COL:
				case MAX_TIME_COL:
					return new NumberCellRenderer2(false, getSignificantDigits());
				default:
					return super.createColumnRenderer(column);
				}
			}

			@Override
			protected ReportTableDefs.TableType getTableType() {
				// This delegates to the panel so the table reports API_CALLS as its type.
				return ApiCallsTablePanel.this.getTableType();
			}
		};
		return table2;
	}

	@Override
	public SelectableObject getObjectAt(int row) {
		// No row maps to a selectable object, so this returns null for every row.
		return null;
	}

	@Override
	public void doRemove(Iterator objs) {
		// The iterator goes to reload, which ignores it and fires a full data change, so the rows
		// still reflect apiCallData.
		tableModel.reload(objs);
	}

	@Override
	protected void populateMenu(JPopupMenu menu) {		
	}

	@Override
	protected SortableTable createTable() {
		return initTable2();
	}
	
	/**
	 * Table model for the APIs Table
	 */
	private class ApiCallsTableModel extends AbstractTableModel implements ToolTipSupport {

		public void reload(Iterator<SelectableObject> os) {
			fireTableDataChanged();
		}

		public ApiCallsTableModel() {
			
		}

		public int getRowCount() {
			// Row indices are used directly as entry indices in getValueAt, so these two must stay
			// in step.
			return apiCallData.getEntriesCount();
		}

		public int getColumnCount() {
			// There is one column per enum constant, and columnAt maps an index back to its
			// constant.
			return ReportTableDefs.ApiCallColumn.values().length;
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
		    // These classes must match the objects getValueAt returns (Long, String and Float) so
		    // that sorting and rendering treat the columns correctly.
		    ReportTableDefs.ApiCallColumn col = ReportTableDefs.ApiCallColumn.columnAt(columnIndex);
			switch (col) {
			case NUM_CALLS_COL:
				return Long.class;
			case NAME_COL:
				return String.class;
			default:
				return Float.class;
			}
		}
		
		@Override
		public String getColumnName(int column) {
			return ReportTableDefs.ApiCallColumn.columnAt(column).getTitle();
		}
		
		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			Profile.ApiCall call = apiCallData.getEntries(rowIndex);
		    ReportTableDefs.ApiCallColumn col = ReportTableDefs.ApiCallColumn.columnAt(columnIndex);
			switch (col) {
			case NUM_CALLS_COL:
				return Long.valueOf(call.getNumCalls());
			case TOTAL_TIME_COL:
				return Float.valueOf(call.getTotalTime().getValue());
			case MIN_TIME_COL:
				return Float.valueOf(call.getMinTime().getValue());
			case AVG_TIME_COL:
				return Float.valueOf(call.getAvgTime().getValue());
			case MAX_TIME_COL:
				return Float.valueOf(call.getMaxTime().getValue());
			case NAME_COL:
				return call.getName();
		    }
			// This is reached only for a column constant that the switch does not handle.
			return null;
		}

		/* (non-Javadoc)
		 * @see com.jidesoft.grid.ToolTipSupport#getToolTipText(int)
		 */
		@Override
		public String getToolTipText(int col) {
			// Each column header tooltip comes from its enum constant.
			return ReportTableDefs.ApiCallColumn.columnAt(col).getTooltip();
		}

	}
	
	
}
