/*
 * Shows host call iterations — name, call count, and total, average and latency times — with one
 * row per entry. The model reads each entry by row index and passes time values through
 * ChartHelpers.valueOrNotAvailable. The table factory gives the three time columns a number
 * renderer. Rows map to no selectable object, removal does nothing, and the popup menu gets no
 * items.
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
import ui.frmwork.resource.Resource2;
import ui.utils.table.FilterableTable2;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.profile.summary.ReportTableDefs.IterationColumn;
import ui.profile.summary.ReportTableDefs.TableType;

class HostIterationsTable extends ProfileTablePanel {
	private Profile.HostIterationData iterationData;
	private HostIterationsModel model;
	
	HostIterationsTable(Profile.ProfileSummary summary, Profile.HostIterationData iterationData) {
		// No resource is passed to the parent.
		super(summary, (Resource2) null);
		String title = "Host Iterations Table";
		this.iterationData = iterationData;
		model = new HostIterationsModel();
		setModel(model);
        reloadRows();
	}
	
	@Override
	public TableType getTableType() {
	    return TableType.CU_PIPELINE_USAGE;
	}
	
	@Override
	protected AbstractTableModel getModel5() {
		return model;
	}
	
	@Override
    protected FilterableTable2 initTable2() {

	    // host iterations
        table2 = new ExportableProfileTable(getResource()) {
            
            @Override
            public TableCellRenderer createColumnRenderer(int inColumn) {
                // The three time columns get a number renderer with the panel's significant
                // digits; the others use the default.
                IterationColumn column = IterationColumn.columnAt(inColumn);
                switch (column) {
                case AVG_TIME_COL:
                case AVG_LATENCY_COL:
                case TOTAL_TIME_COL:
                    return new NumberCellRenderer2(false, getSignificantDigits());
                default:
                }
                return super.createColumnRenderer(inColumn);
            }
            
            @Override
            protected TableType getTableType() {
                return HostIterationsTable.this.getTableType();
            }
        };
        return table2;
    }
	
	@Override
	public void doRemove(Iterator iterator) {		
	}

	@Override
	public SelectableObject getObjectAt(int rowIndex) {
		// Rows carry no selectable object, so every row gives null.
		return null;
	}

	@Override
	protected void populateMenu(JPopupMenu menu) {
	}
	
	@Override
	protected SortableTable createTable() {
		return initTable2();
	}

	private class HostIterationsModel extends AbstractTableModel implements ToolTipSupport {

		public void refresh(Iterator iterator) {
			fireTableDataChanged();
		}

		@Override
		public int getRowCount() {
			// One row per entry in the iteration data.
			return iterationData.getEntriesList().size();
		}

		@Override
		public int getColumnCount() {
			return IterationColumn.values().length;
		}

		@Override
		public Class<?> getColumnClass(int inColumn) {
			IterationColumn column = IterationColumn.columnAt(inColumn);
			switch (column) {
				case AVG_TIME_COL:
				case AVG_LATENCY_COL:
				case TOTAL_TIME_COL:
					// Time columns report Float, the call count Long and the name String; an
					// unlisted column defaults to Float.
					return Float.class;
				case NUM_CALLS:
					return Long.class;
				case NAME_COL:
					return String.class;
				default:
					return Float.class;
			}
		}
		
		@Override
		public String getColumnName(int inColumn) {
			IterationColumn column = IterationColumn.columnAt(inColumn);
			return column.getTitle();
		}

		@Override
		public Object getValueAt(int inRow, int inColumn) {
			Profile.HostIteration entries = iterationData.getEntries(inRow);
			IterationColumn column = IterationColumn.columnAt(inColumn);
			switch (column) {
				case TOTAL_TIME_COL:
					// Each time value passes through valueOrNotAvailable, so a cell holds whatever
					// that helper returns rather than the raw float.
					return ChartHelpers.valueOrNotAvailable(entries.getTotalTime().getValue());
				case AVG_TIME_COL:
					return ChartHelpers.valueOrNotAvailable(entries.getAvgTime().getValue());
				case AVG_LATENCY_COL:
					return ChartHelpers.valueOrNotAvailable(entries.getAvgLatency().getValue());
				case NAME_COL:
					return entries.getCallName();
				case NUM_CALLS:
					// The call count is returned as stored.
					return entries.getNumberCalls();
				default:
			}
			return null;
		}

		@Override
		public String getToolTipText(int column) {
			return IterationColumn.columnAt(column).getTooltip();
		}
		
	}
	
}
