/*
 * Shows per-function stall figures from emulation data in a sortable, filterable table with one
 * row per protobuf entry. The constructor first builds a map from compute-unit name to a shared
 * compute-unit object, so that row selection can hand back one object per compute unit. It then
 * installs the model and loads rows. The model reads every cell straight from the entry list by
 * row index and column enum. The table factory gives the timing and stall columns number renderers
 * and the compute-unit column an icon renderer.
 */
package ui.profile.summary;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.ToolTipSupport;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.data.SelectableObject;
import ui.data.vitis.protobuf.Profile;
import ui.data.vitis.protobuf.VitisObject;
import ui.dlg.base.FilterController;
import ui.dlg.selectable.SelectableTablePanel.BaseCellRenderer;
import ui.utils.table.FilterableTable2;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.profile.summary.ReportTableDefs.FunctionStallColumn;
import ui.profile.summary.ReportTableDefs.TableType;
import ui.guidance.vitis.ComputeUnitObject;
import ui.core.resources.messages.Messages;

class FunctionStallTable extends ProfileTablePanel {
	Profile.FunctionStallEmulationData functionStalls;
	/**
	 * One compute-unit wrapper per distinct compute-unit name; rows that share a name share one
	 * object.
	 */
	private Map<String, ComputeUnitObject> computeUnitItems;
	private FunctionStallModel model;
	
	public FunctionStallTable(Profile.ProfileSummary summary, Profile.FunctionStallEmulationData functionStalls) {
		super(summary, Messages.ProfileFunctionStallsTablePanel_FUNCTION_STALL_TABLE);
		String title = "Function Stall Table";
		this.functionStalls = functionStalls;
		
		computeUnitItems = new HashMap<>();
		
		// A null data set leaves the map empty, and the model then reports zero rows.
		if (this.functionStalls != null) {
		    for (Profile.FunctionStallEmulation emulation : this.functionStalls.getEntriesList()) {
		    	VitisObject.ComputeUnit computeUnit = emulation.getComputeUnit();
		    	// Only the first entry seen for a name creates the wrapper; for example, entries
		    	// for names a, b, a give a map with two keys, and the third row reuses the object
		    	// made for the first.
		    	if (!computeUnitItems.containsKey(computeUnit.getName())) {
		    		computeUnitItems.put(computeUnit.getName(), new ComputeUnitObject(computeUnit));
		    	}
		    }
		}
		// The model is created and installed only after the map is filled.
		model = new FunctionStallModel();
        setModel(model);
        reloadRows();
	}
	
	@Override
	public TableType getTableType() {
	    return TableType.FUNCTION_STALLS;
	}
	
	@Override
	protected AbstractTableModel getModel5() {
		return model;
	}
	
	@Override
	public void doRemove(Iterator iterator) {
		model.refresh(iterator);
	}
	
	@Override
	public SelectableObject getObjectAt(int rowIndex) {
		// Looks up by compute-unit name, so the result is the wrapper created for the first entry
		// with that name; rowIndex is an index into the protobuf entry list.
		VitisObject.ComputeUnit computeUnit = functionStalls.getEntries(rowIndex).getComputeUnit();
		return computeUnitItems.get(computeUnit.getName());
	}
	
	@Override
    protected FilterableTable2 initTable2() {

        table2 = new ExportableProfileTable(getResource()) {
            
            @Override
            public TableCellRenderer createColumnRenderer(int inColumn) {
                // Columns map by position to FunctionStallColumn. The four numeric columns get a
                // number renderer using the panel's significant digits, the compute-unit column an
                // icon renderer, and the rest fall through to the default renderer.
                FunctionStallColumn column = FunctionStallColumn.columnAt(inColumn);
                switch (column) {
                
                case RUN_TIME_COL:
                case KERNEL_DATAFLOW_STALLS_COL:
                case EXTERNAL_MEM_STALLS_COL:
                case KERNEL_PIPE_STALLS_COL:
                    return new NumberCellRenderer2(false, getSignificantDigits());
                case COMPUTE_UNIT_COL:
                    // The renderer is given this panel as its source; returning true from
                    // isIconColumn marks this column as one that shows an icon.
                    return new BaseCellRenderer(FunctionStallTable.this) {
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
                return FunctionStallTable.this.getTableType();
            }
        };
        return table2;
    }
	
	@Override
    public FilterController getFilterController() {
        return table2;
    }
	
	@Override
	protected SortableTable createTable() {
		return initTable2();
	}
	
	/**
	 * Reads directly from functionStalls and keeps no copy of its own, so row i is always entry i
	 * of the protobuf list.
	 */
	private class FunctionStallModel extends AbstractTableModel implements ToolTipSupport {


		public void refresh(Iterator iterator) {
		}

		@Override
		public int getColumnCount() {
			// One column per FunctionStallColumn constant, so a new constant adds a column that
			// getColumnClass, getValueAt and the renderer switch must each then handle.
			return FunctionStallColumn.values().length;
		}

		@Override
		public int getRowCount() {
			return functionStalls == null ? 0 : functionStalls.getEntriesCount();
		}

		public boolean isEmpty() {
			return getRowCount() <= 0;
		}

		@Override
		public Class<?> getColumnClass(int inColumn) {
			FunctionStallColumn column = FunctionStallColumn.columnAt(inColumn);
			switch (column) {
				case RUN_TIME_COL:
				case KERNEL_DATAFLOW_STALLS_COL:
				case EXTERNAL_MEM_STALLS_COL:
				case KERNEL_PIPE_STALLS_COL:
					// Numeric columns report Float so that sorting and rendering treat them as
					// numbers; an unlisted column also defaults to Float.
					return Float.class;
				case COMPUTE_UNIT_COL:
				case FUNCTION_COL:
					return String.class;
				default:
					return Float.class;
			}
		}

		@Override
		public String getColumnName(int inColumn) {
			FunctionStallColumn column = FunctionStallColumn.columnAt(inColumn);
			return column.getTitle();
		}

		@Override
		public Object getValueAt(int inRow, int inColumn) {
			// The entry is fetched before the column is examined, so an out-of-range row fails
			// here whatever the column.
			Profile.FunctionStallEmulation entries = functionStalls.getEntries(inRow);
			FunctionStallColumn column = FunctionStallColumn.columnAt(inColumn);
			switch (column) {
				case RUN_TIME_COL:
					// Running time is a time-value message, and only its numeric value is shown.
					return entries.getRunningTime().getValue();
				case KERNEL_DATAFLOW_STALLS_COL:
					return entries.getIntraKernelStall();
				case EXTERNAL_MEM_STALLS_COL:
					return entries.getExternalMemoryStall();
				case KERNEL_PIPE_STALLS_COL:
					return entries.getInterKernelStall();
				case COMPUTE_UNIT_COL:
					return entries.getComputeUnit().getName();
				case FUNCTION_COL:
					return entries.getFunction();
				default:
			}
			// Reached only for a column constant not listed above.
			return null;
		}
		
		@Override
		public String getToolTipText(int column) {
			// Header tooltips come from the column enum, looked up by column position.
			return FunctionStallColumn.columnAt(column).getTooltip();
		}
	}
	
}
