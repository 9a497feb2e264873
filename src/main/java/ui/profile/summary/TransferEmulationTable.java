/*
 * Shows compute-unit port transfer data in an exportable profile table. The constructor maps each
 * distinct label, built by ChartHelpers.portLabel from a compute unit and a port, to one
 * ComputeUnitPort, then installs a model that reads rows by index from the transfer data and
 * reloads the rows. getObjectAt builds the same label for a row to fetch its port object, so rows
 * with equal labels share one object. The port column is drawn by the selectable-panel renderer
 * with an icon.
 */
package ui.profile.summary;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.ToolTipSupport;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPopupMenu;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.guidance.vitis.ComputeUnitPort;
import ui.data.SelectableObject;
import ui.data.vitis.protobuf.Profile;
import ui.data.vitis.protobuf.VitisObject;
import ui.dlg.selectable.SelectableTablePanel;
import ui.utils.table.FilterableTable;
import ui.utils.table.FilterableTable2;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.core.resources.messages.Messages;

/**
 * Pane for showing the CU Port Data Transfer Table
 */
public class TransferEmulationTable extends ProfileTablePanel {

	private Profile.ComputeUnitTransferEmulationData transferData;

	/**
	 * Keys come only from ChartHelpers.portLabel, so the constructor and getObjectAt must build
	 * them from the same compute unit and port to find each other's entries.
	 */
	private Map<String, ComputeUnitPort> portMap;

	private TransferEmulationModel model;

	/**
	 * Create a new pane for showing the CU Port Transfer Table
	 * 
	 * @param data
	 *            the {@link Profile.ProfileSummary} of this panel
	 * @param tableData
	 *            the {@link Profile.ComputeUnitTransferEmulationData} for this table
	 */
	TransferEmulationTable(Profile.ProfileSummary data, Profile.ComputeUnitTransferEmulationData tableData) {
		super(data, Messages.ProfileCUPortTransferTablePanel_CU_PORT_DATA_TRANSFER_TABLE);
		transferData = tableData;
		portMap = new HashMap<String, ComputeUnitPort>();

		// With null data the map stays empty and the table has no rows.
		if (transferData != null) {
			for (Profile.ComputeUnitTransferEmulation transfer : transferData.getEntriesList()) {
				final VitisObject.ComputeUnit cu = transfer.getComputeUnit();
				final VitisObject.Port port = transfer.getPort();

				String label = ChartHelpers.portLabel(cu, port);
				// The first entry with a given label wins; later entries with that label reuse its
				// object, which holds the compute unit and the port name.
				if (!portMap.containsKey(label)) {
					portMap.put(label, new ComputeUnitPort(cu, port.getName()));
				}
			}
		}

		model = new TransferEmulationModel();
		setModel(model);

		// Runs only after transferData, the map and the model are all set.
		reloadRows();
	}

	@Override
	public ReportTableDefs.TableType getTableType() {
		return ReportTableDefs.TableType.CU_PORT_TRANSFER;
	}

	@Override
	protected AbstractTableModel getModel5() {
		return model;
	}

	@Override
	protected FilterableTable2 initTable2() {
		table2 = new ExportableProfileTable(getResource()) {
			@Override
			public TableCellRenderer createColumnRenderer(int index) {
				ReportTableDefs.PortOutstandingColumn type = ReportTableDefs.PortOutstandingColumn.columnAt(index);
				switch (type) {
				case WRITE_TIME_COL:
				case WRITE_PERCENT_COL:
				case READ_TIME_COL:
				case READ_PERCENT_COL:
					// The write and read time and outstanding columns share one number renderer
					// with the panel's significant digits.
					return new NumberCellRenderer2(false, getSignificantDigits());
				case PORT_COL:
					return new SelectableTablePanel.BaseCellRenderer(TransferEmulationTable.this) {
						@Override
						protected boolean isIconColumn(int index) {
							// Every index counts as an icon column, so port cells are drawn with
							// an icon.
							return true;
						}
					};
				default:
					return super.createColumnRenderer(index);
				}
			}

			@Override
			protected ReportTableDefs.TableType getTableType() {
				return TransferEmulationTable.this.getTableType();
			}
		};

		return table2;
	}

	@Override
	public void doRemove(Iterator indices) {
		// Only fires a full data change; the indices are ignored and the transfer data is left
		// untouched.
		model.refresh(indices);
	}

	@Override
	public SelectableObject getObjectAt(int idx) {
		// Needs non-null transferData and an index inside its entries; the label is rebuilt
		// exactly as in the constructor so the lookup finds the stored port.
		Profile.ComputeUnitTransferEmulation transfer = transferData.getEntries(idx);
		String label = ChartHelpers.portLabel(transfer.getComputeUnit(), transfer.getPort());
		ComputeUnitPort port = portMap.get(label);
		return port;
	}

	@Override
	protected void populateMenu(JPopupMenu menu) {
	}

	@Override
	protected SortableTable createTable() {
		return initTable2();
	}

	private class TransferEmulationModel extends AbstractTableModel implements ToolTipSupport {
		public void refresh(Iterator<Integer> itemsToChange) {
			this.fireTableDataChanged();
		}

		@Override
		public int getRowCount() {
			// Null transfer data yields zero rows, so Swing never asks getValueAt for a cell of
			// missing data.
			return transferData == null ? 0 : transferData.getEntriesCount();
		}

		@Override
		public int getColumnCount() {
			return ReportTableDefs.PortOutstandingColumn.values().length;
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			ReportTableDefs.PortOutstandingColumn col = ReportTableDefs.PortOutstandingColumn.columnAt(columnIndex);

			switch (col) {
			// Port and compute unit names are text; the time and outstanding columns are declared
			// Float.
			case PORT_COL:
			case COMPUTE_UNIT_COL:
				return String.class;

			default:
				return Float.class;
			}
		}

		@Override
		public String getColumnName(int columnIndex) {
			return ReportTableDefs.PortOutstandingColumn.columnAt(columnIndex).getTitle();
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			Profile.ComputeUnitTransferEmulation transfer = transferData.getEntries(rowIndex);

			ReportTableDefs.PortOutstandingColumn col = ReportTableDefs.PortOutstandingColumn.columnAt(columnIndex);
			switch (col) {
			case WRITE_TIME_COL:
				// Times are unwrapped from their value holders, while the outstanding write and
				// read values are returned directly from the entry.
				return transfer.getWriteTime().getValue();
			case WRITE_PERCENT_COL:
				return transfer.getOutstandingWrite();
			case READ_TIME_COL:
				return transfer.getReadTime().getValue();
			case READ_PERCENT_COL:
				return transfer.getOutstandingRead();
			case PORT_COL:
				return transfer.getPort().getName();
			case COMPUTE_UNIT_COL:
				return transfer.getComputeUnit().getName();
			default:
				return null;
			}
		}

		@Override
		public String getToolTipText(int columnIndex) {
			ReportTableDefs.PortOutstandingColumn type = ReportTableDefs.PortOutstandingColumn.columnAt(columnIndex);
			return type.getTooltip();
		}
	}

}
