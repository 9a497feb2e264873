/*
 * Shows compute-unit stall data in an exportable profile table. The constructor builds a map from
 * compute-unit name to one shared ComputeUnitObject, installs a model that reads rows by index
 * from the stall data, and reloads the rows. getObjectAt resolves a row to its compute unit
 * through that map, so every row naming the same unit yields the same object. The compute unit
 * column is drawn by the selectable-panel renderer with an icon.
 */
package ui.profile.summary;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.ToolTipSupport;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.guidance.vitis.ComputeUnitObject;
import ui.data.SelectableObject;
import ui.data.vitis.protobuf.Profile;
import ui.data.vitis.protobuf.VitisObject;
import ui.dlg.base.FilterController;
import ui.dlg.selectable.SelectableTablePanel;
import ui.utils.table.FilterableTable;
import ui.utils.table.FilterableTable2;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.core.resources.messages.Messages;

/**
 * Pane for showing the Compute Unit Stalls Table
 */
class StallEmulationTable extends ProfileTablePanel {
	/**
	 * Package-visible and possibly null; the model treats null as zero rows.
	 */
	Profile.ComputeUnitStallEmulationData stallData;

	/**
	 * Keyed by compute-unit name, with one object per distinct name found in the stall entries.
	 */
	private Map<String, ComputeUnitObject> unitMap;

	private StallEmulationModel model;

	/**
	 * Create a new pane for showing a Stalls Table
	 *
	 * @param data
	 *            the {@link Profile.ProfileSummary} of this panel
	 * @param stalls
	 *            the {@link Profile.ComputeUnitStallEmulationData} for this table
	 */
	public StallEmulationTable(Profile.ProfileSummary data, Profile.ComputeUnitStallEmulationData stalls) {
		super(data, Messages.ProfileCUStallsTablePanel_COMPUTE_UNIT_STALLS_TABLE);
		stallData = stalls;

		unitMap = new HashMap<String, ComputeUnitObject>();

		// With null data the map stays empty and the model reports no rows.
		if (stallData != null) {
			for (Profile.ComputeUnitStallEmulation stall : stallData.getEntriesList()) {
				final VitisObject.ComputeUnit cu = stall.getComputeUnit();
				// Only the first entry for a name creates an object; entries for units A, B, A
				// give two map entries, and both A rows share the object made from the first A.
				if (!unitMap.containsKey(cu.getName())) {
					ComputeUnitObject unitObject = new ComputeUnitObject(cu);
					unitMap.put(cu.getName(), unitObject);
				}
			}
		}

		model = new StallEmulationModel();
		setModel(model);

		// Runs last, once the data, the map and the model are all in place.
		reloadRows();
	}

	@Override
	public ReportTableDefs.TableType getTableType() {
		return ReportTableDefs.TableType.CU_STALLS;
	}

	@Override
	protected AbstractTableModel getModel5() {
		return model;
	}

	@Override
	public void doRemove(Iterator indices) {
		// Only refreshes the whole model; the indices are passed on but not used, and no entry is
		// removed from the data.
		model.refresh(indices);
	}

	@Override
	public SelectableObject getObjectAt(int idx) {
		// Needs non-null stallData and an index inside its entries; the name lookup then finds the
		// object the constructor stored for that unit.
		Profile.ComputeUnitStallEmulation stall = stallData.getEntries(idx);
		VitisObject.ComputeUnit computeUnit = stall.getComputeUnit();
		ComputeUnitObject unitObject = unitMap.get(computeUnit.getName());
		return unitObject;
	}

	@Override
	protected FilterableTable2 initTable2() {
		table2 = new ExportableProfileTable(getResource()) {
			@Override
			public TableCellRenderer createColumnRenderer(int index) {
				ReportTableDefs.ComputeUnitStallColumn type = ReportTableDefs.ComputeUnitStallColumn.columnAt(index);
				switch (type) {
				case COMPUTE_UNIT_COL:
					return new SelectableTablePanel.BaseCellRenderer(StallEmulationTable.this) {
						@Override
						protected boolean isIconColumn(int index) {
							// Treats the column as an icon column whatever index is asked about,
							// so compute unit cells are drawn with their icon.
							return true;
						}
					};
				case RUN_TIME_COL:
				case KERNEL_DATAFLOW_STALLS_COL:
				case EXTERNAL_MEM_STALLS_COL:
				case KERNEL_PIPE_STALLS_COL:
					// Run time and the three stall columns share one number renderer using the
					// panel's significant digits.
					return new NumberCellRenderer2(false, getSignificantDigits());
				default:
					return super.createColumnRenderer(index);
				}
			}

			@Override
			protected ReportTableDefs.TableType getTableType() {
				return StallEmulationTable.this.getTableType();
			}
		};

		return table2;
	}

	@Override
	public FilterController getFilterController() {
		// Returns the same table that initTable2 built.
		return table2;
	}

	@Override
	protected SortableTable createTable() {
		return initTable2();
	}

	private class StallEmulationModel extends AbstractTableModel implements ToolTipSupport {
		/**
		 * Ignores which items changed and fires a full data change, so all rows are read again.
		 */
		public void refresh(Iterator<Integer> itemsToChange) {
			this.fireTableDataChanged();
		}

		@Override
		public int getColumnCount() {
			return ReportTableDefs.ComputeUnitStallColumn.values().length;
		}

		@Override
		public int getRowCount() {
			// Null stall data counts as zero rows, so Swing never asks getValueAt for a cell of
			// missing data.
			return stallData == null ? 0 : stallData.getEntriesCount();
		}

		public boolean isEmpty() {
			return (getRowCount() <= 0);
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			ReportTableDefs.ComputeUnitStallColumn col = ReportTableDefs.ComputeUnitStallColumn.columnAt(columnIndex);

			switch (col) {
			// Only the compute unit column is text; run time and each stall column are declared
			// Float.
			case COMPUTE_UNIT_COL:
				return String.class;

			default:
				return Float.class;
			}
		}

		@Override
		public String getColumnName(int columnIndex) {
			return ReportTableDefs.ComputeUnitStallColumn.columnAt(columnIndex).getTitle();
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			Profile.ComputeUnitStallEmulation stall = stallData.getEntries(rowIndex);
			ReportTableDefs.ComputeUnitStallColumn col = ReportTableDefs.ComputeUnitStallColumn.columnAt(columnIndex);

			switch (col) {
			case RUN_TIME_COL:
				// Run time is unwrapped from its value holder, while the three stall values are
				// returned as they come from the entry.
				return stall.getRunningTime().getValue();
			case KERNEL_DATAFLOW_STALLS_COL:
				return stall.getIntraKernelStall();
			case EXTERNAL_MEM_STALLS_COL:
				return stall.getExternalMemoryStall();
			case KERNEL_PIPE_STALLS_COL:
				return stall.getInterKernelStall();
			case COMPUTE_UNIT_COL:
				return stall.getComputeUnit().getName();
			default:
				return null;
			}
		}

		@Override
		public String getToolTipText(int columnIndex) {
			ReportTableDefs.ComputeUnitStallColumn type = ReportTableDefs.ComputeUnitStallColumn.columnAt(columnIndex);
			return type.getTooltip();
		}

	}

}
