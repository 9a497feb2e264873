/*
 * Lists per-function data-transfer timings on compute-unit ports, one table row per protobuf
 * entry. The constructor groups entries by a label built from compute unit and port and creates
 * one port object per label. Row selection rebuilds the same label to find that object. The model
 * reads each cell from the entry at the row index. The table factory gives the time and percent
 * columns number renderers and the function column an icon renderer, and the popup menu gets no
 * items.
 */
package ui.profile.summary;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.ToolTipSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPopupMenu;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.data.SelectableObject;
import ui.data.vitis.protobuf.Profile;
import ui.data.vitis.protobuf.VitisObject;
import ui.dlg.selectable.SelectableTablePanel.BaseCellRenderer;
import ui.utils.table.FilterableTable2;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.profile.summary.ReportTableDefs.FunctionPortColumn;
import ui.profile.summary.ReportTableDefs.TableType;
import ui.guidance.vitis.ComputeUnitPort;
import ui.core.resources.messages.Messages;

public class FunctionTransferTable extends ProfileTablePanel {
	private Profile.FunctionTransferEmulationData transferData;
	/**
	 * Port objects keyed by the label ChartHelpers.portLabel builds from a compute unit and port;
	 * rows with equal labels share one object.
	 */
	private Map<String, ComputeUnitPort> transferItems;
	private FunctionTransferModel model;

	FunctionTransferTable(Profile.ProfileSummary summary, Profile.FunctionTransferEmulationData transferData) {
		super(summary, Messages.ProfileFunctionTransferTablePanel_FUNCTION_DATA_TRANSFER_TABLE);
		String title = "Function Data Transfer Table";
		this.transferData = transferData;
		transferItems = new HashMap<>();
		if (this.transferData != null) {
			for (Profile.FunctionTransferEmulation emulation : this.transferData.getEntriesList()) {
				VitisObject.ComputeUnit computeUnit = emulation.getComputeUnit();
				ui.data.vitis.protobuf.VitisObject.Port port = emulation.getPort();
				// getObjectAt recomputes this same label, so both places must build it the same
				// way for lookups to match.
				String label = ChartHelpers.portLabel(computeUnit, port);
				if (!transferItems.containsKey(label)) {
					// The stored object keeps the whole compute unit but only the port's name.
					transferItems.put(label, new ComputeUnitPort(computeUnit, port.getName()));
				}
			}
		}
		model = new FunctionTransferModel();
		setModel(model);
        reloadRows();
	}
	
	@Override
	public TableType getTableType() {
	    return TableType.FUNCTION_TRANSFER;
	}
	
	@Override
	protected AbstractTableModel getModel5() {
		return model;
	}
	
	@Override
    protected FilterableTable2 initTable2() {

        // function transfers
        table2 = new ExportableProfileTable(getResource()) {
            
            @Override
            public TableCellRenderer createColumnRenderer(int inColumn) {
                // Write and read time and percent columns use a number renderer with the panel's
                // significant digits; the function column gets an icon renderer bound to this
                // panel; all other columns use the default.
                FunctionPortColumn column = FunctionPortColumn.columnAt(inColumn);
                switch (column) {
                case WRITE_TIME_COL:
                case WRITE_PERCENT_COL:
                case READ_TIME_COL:
                case READ_PERCENT_COL:
                    return new NumberCellRenderer2(false, getSignificantDigits());
                case FUNCTION_COL:
                    return new BaseCellRenderer(FunctionTransferTable.this) {
                        @Override
                        protected boolean isIconColumn(int column) {
                            return true;
                        }
                    };
                default:
                }
                return super.createColumnRenderer(inColumn);
            }
            
            @Override
            protected TableType getTableType() {
                return FunctionTransferTable.this.getTableType();
            }
        };
        return table2;
	}

	@Override
	public void doRemove(Iterator iterator) {
		model.refresh(iterator);
	}

	@Override
	public SelectableObject getObjectAt(int rowIndex) {
		Profile.FunctionTransferEmulation entries = transferData.getEntries(rowIndex);
		// Returns the object registered under this row's label, or null when no entry produced
		// that label.
		String label = ChartHelpers.portLabel(entries.getComputeUnit(), entries.getPort());
		return transferItems.get(label);
	}
	
	@Override
    protected void populateMenu(JPopupMenu menu) {
    }

	@Override
	protected SortableTable createTable() {
		return initTable2();
	}

	private class FunctionTransferModel extends AbstractTableModel implements ToolTipSupport {

		private ArrayList<ComputeUnitPort> computeUnitPorts;

		public void refresh(Iterator iterator) {
			// Tells listeners that all rows may have changed so the view re-reads them; the
			// iterator argument is not used.
			fireTableDataChanged();
		}

		@Override
		public int getRowCount() {
			// A null data set shows as zero rows.
			return transferData == null ? 0 : transferData.getEntriesCount();
		}

		@Override
		public int getColumnCount() {
			return FunctionPortColumn.values().length;
		}

		@Override
		public Class<?> getColumnClass(int inColumn) {
			FunctionPortColumn column = FunctionPortColumn.columnAt(inColumn);
			switch (column) {
				case WRITE_TIME_COL:
				case WRITE_PERCENT_COL:
				case READ_TIME_COL:
				case READ_PERCENT_COL:
					// Time and percent columns report Float for numeric sorting; unlisted columns
					// default to Float as well.
					return Float.class;
				case FUNCTION_COL:
				case COMPUTE_UNIT_COL:
				case PORT_COL:
					return String.class;
				default:
					return Float.class;
			}
		}
		
		@Override
		public String getColumnName(int inColumn) {
			FunctionPortColumn column = FunctionPortColumn.columnAt(inColumn);
			return column.getTitle();
		}

		@Override
		public Object getValueAt(int inRow, int inColumn) {
			Profile.FunctionTransferEmulation entries = transferData.getEntries(inRow);
			FunctionPortColumn column = FunctionPortColumn.columnAt(inColumn);
			switch (column) {
				case WRITE_TIME_COL:
					// Write and read times are time-value messages of which only the number is
					// shown; the percent columns return the raw outstanding-write and
					// outstanding-read values.
					return entries.getWriteTime().getValue();
				case WRITE_PERCENT_COL:
					return entries.getOutstandingWrite();
				case READ_TIME_COL:
					return entries.getReadTime().getValue();
				case READ_PERCENT_COL:
					return entries.getOutstandingRead();
				case FUNCTION_COL:
					return entries.getFunction();
				case COMPUTE_UNIT_COL:
					return entries.getComputeUnit().getName();
				case PORT_COL:
					return entries.getPort().getName();
				default:
			}
			// Reached only for a column constant not listed above.
			return null;
		}

		@Override
		public String getToolTipText(int column) {
			FunctionPortColumn columnAt = FunctionPortColumn.columnAt(column);
			return columnAt.getTooltip();
		}

	}
}
