/*
 * Shows one table row per compute unit utilization entry, with values, renderers and header
 * tooltips chosen per column from the ComputeUnitColumn definitions. The constructor builds a
 * cache of ComputeUnitObject wrappers keyed by compute unit name, installs UtilTableModel and only
 * then loads rows, so the cache exists before any row is read. getObjectAt maps a row index
 * straight to an entry and returns that entry's cached wrapper. Utilization percentages are not
 * stored; they are computed at read time from the summary's device and kernel times.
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

import ui.data.SelectableObject;
import ui.data.vitis.protobuf.Profile;
import ui.data.vitis.protobuf.VitisObject;
import ui.data.vitis.protobuf.VitisProtobufUtils;
import ui.dlg.selectable.SelectableTablePanel.BaseCellRenderer;
import ui.report.actions.ReportActions;
import ui.guidance.vitis.ComputeUnitObject;
import ui.profile.summary.ReportTableDefs.ComputeUnitColumn;
import ui.profile.summary.ReportTableDefs.TableType;
import ui.utils.table.FilterableTable2;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.core.resources.messages.Messages;

public class ComputeUnitUtilTablePanel extends ProfileTablePanel {
    private Profile.ComputeUnitUtilizationData computeUnitData;
    private Map<String, ComputeUnitObject> computeUnitCache;
    private UtilTableModel tableModel;

    ComputeUnitUtilTablePanel(Profile.ProfileSummary summary, Profile.ComputeUnitUtilizationData computeUnitData) {
        //ProfileCUUtilTablePanel_COMPUTE_UNIT_UTILIZATION_TABLE = Compute Unit Utilization Table
        super(summary, Messages.ProfileCUUtilTablePanel_COMPUTE_UNIT_UTILIZATION_TABLE);
        

        this.computeUnitData = computeUnitData;
        // Several entries can share a compute unit name; only the first creates a wrapper, so
        // every row with that name resolves to the same object.
        computeUnitCache = new HashMap<String, ComputeUnitObject>();

        if (computeUnitData != null) {
            for (Profile.ComputeUnitUtilization entry : computeUnitData.getEntriesList()) {
                VitisObject.ComputeUnit cu = entry.getComputeUnit();
                if (!computeUnitCache.containsKey(cu.getName())) {
                    computeUnitCache.put(cu.getName(), new ComputeUnitObject(cu));
                }
            }
        }

        tableModel = new UtilTableModel();
        setModel(tableModel);
        // Called last, once the cache and the model are in place.
        reloadRows();
    }

    @Override
    public ReportTableDefs.TableType getTableType() {
        return ReportTableDefs.TableType.CU_UTIL;
    }
    
    @Override
    protected AbstractTableModel getModel5() {
        return tableModel;
    }

    @Override
    protected FilterableTable2 initTable2() {
        // The table picks a renderer per column: count, time and frequency columns use the number
        // renderer with the panel's significant digits, and the compute unit column shows an icon
        // on every row. All other columns, including the utilization and text columns, fall back
        // to the default renderer.
        table2 = new ExportableProfileTable(getResource()) {
            @Override
            public TableCellRenderer createColumnRenderer(final int columnIndex) {
                ComputeUnitColumn col = ComputeUnitColumn.columnAt(columnIndex);
                switch (col) {
                    case CALLS_COL:
                    case MAX_PARALLEL_COL:
                    case CLOCK_FREQ_COL:
                    case TOTAL_TIME_COL:
                    case MIN_TIME_COL:
                    case AVG_TIME_COL:
                    case MAX_TIME_COL:
                        return new NumberCellRenderer2(false, getSignificantDigits());
                    case COMPUTE_UNIT_COL:
                        return new BaseCellRenderer(ComputeUnitUtilTablePanel.this) {
                            @Override
                            protected boolean isIconColumn(int row) {
                                return true;
                            }
                        };
                    default:
                        return super.createColumnRenderer(columnIndex);
                }
            }

            @Override
            protected TableType getTableType() {
                return ComputeUnitUtilTablePanel.this.getTableType();
            }            
        };

        return table2;
    }

    @Override
    public void doRemove(Iterator it) {
        // The iterator is ignored; the model only refires a full data change, since its cells are
        // read live from computeUnitData.
        tableModel.refreshData(it);
    }

    @Override
    public SelectableObject getObjectAt(int row) {
        // The row is used directly as an index into the protobuf entries, and the wrapper is found
        // in the cache by that entry's compute unit name.
        VitisObject.ComputeUnit cu = computeUnitData.getEntries(row).getComputeUnit();
        return computeUnitCache.get(cu.getName());
    }

    @Override
    protected void populateMenu(JPopupMenu menu) {
        //nothing to add
    }

    @Override
    protected SortableTable createTable() {
        return initTable2();
    }

    /**
     * Holds no copy of the data: every cell is read from computeUnitData on each call, and column
     * order and titles come from ComputeUnitColumn.columnAt.
     */
    private class UtilTableModel extends AbstractTableModel implements ToolTipSupport {

        public void refreshData(Iterator it) {
            fireTableDataChanged();
        }

        @Override
        public int getRowCount() {
            return computeUnitData == null ? 0 : computeUnitData.getEntriesCount();
        }

        @Override
        public int getColumnCount() {
            return ComputeUnitColumn.values().length;
        }

        /**
         * Counts are Long, names and flags are String, and every other column (times, clock
         * frequency and both utilizations) is Float.
         */
        @Override
        public Class getColumnClass(int i) {
            ComputeUnitColumn col = ComputeUnitColumn.columnAt(i);
            switch (col) {
                case CALLS_COL:
                case MAX_PARALLEL_COL:
                    return Long.class;
                case COMPUTE_UNIT_COL:
                case DATAFLOW_EXE_COL:
                case KERNEL_COL:
                case DEVICE_COL:
                case DATAFLOW_ACC_COL:
                    return String.class;
                default:
                    return Float.class;
            }
        }

        @Override
        public String getColumnName(int i) {
            return ComputeUnitColumn.columnAt(i).getTitle();
        }

        @Override
        public Object getValueAt(final int row, int column) {
            Profile.ComputeUnitUtilization entry = computeUnitData.getEntries(row);
            if (entry == null) {
                return null;
            }

            ComputeUnitColumn col = ComputeUnitColumn.columnAt(column);
            switch (col) {
                case CALLS_COL:
                    // These uint64 protobuf fields pass through
                    // VitisProtobufUtils.getValueForUint64 before display.
                    return VitisProtobufUtils.getValueForUint64(entry.getNumCalls());
                case MAX_PARALLEL_COL:
                    return VitisProtobufUtils.getValueForUint64(entry.getMaxOverlappingExecutions());
                case CLOCK_FREQ_COL:
                    return entry.getClockFrequency().getValue();
                case TOTAL_TIME_COL:
                    return entry.getTotalTime().getValue();
                case MIN_TIME_COL:
                    return entry.getMinTime().getValue();
                case AVG_TIME_COL:
                    return entry.getAvgTime().getValue();
                case MAX_TIME_COL:
                    return entry.getMaxTime().getValue();
                case COMPUTE_UNIT_COL:
                    return entry.getComputeUnit().getName();
                case DATAFLOW_EXE_COL:
                    // The dataflow flag is shown as Yes or No, the same text the chart tooltip
                    // uses.
                    return entry.getIsDataflowExecution() ? "Yes" : "No";
                case KERNEL_COL:
                    return entry.getComputeUnit().getKernel().getName();
                case DEVICE_COL:
                    return entry.getDevice().getName();
                case DATAFLOW_ACC_COL:
                    return entry.getDataflowAcceleration();
                case DEVICE_UTILIZATION_COL:
                    //utilization above 5000% is shown as N/A
                    float devUtil = ReportActions.computePercent(entry.getTotalTime().getValue(),
                            ProfileSummaryReport.getDeviceTime(getSummary(), entry.getDevice()));
                    // Example: 30 ms against a 120 ms device gives 25.0, shown as a number, while
                    // a result such as 6000 becomes the text N/A; this is the same 5000 cap the
                    // chart uses to drop bars.
                    return devUtil <= 5000 ? devUtil : "N/A";
                case KERNEL_UTILIZATION_COL:
                    // Uses the same computation against the total time of this unit's kernel, with
                    // the same 5000 cap.
                    float kernelUtil = ReportActions.computePercent(entry.getTotalTime().getValue(),
                            ProfileSummaryReport.getKernelTime(getSummary(), entry.getComputeUnit().getKernel().getName()));
                    return kernelUtil <= 5000 ? kernelUtil : "N/A";
                default:
                    // Reached only for a column that has no case above.
                    return "<Error>";
            }
        }

        @Override
        public String getToolTipText(int column) {
            // The header tooltip comes from the column's ComputeUnitColumn entry.
            return ComputeUnitColumn.columnAt(column).getTooltip();
        }
    }    
}
