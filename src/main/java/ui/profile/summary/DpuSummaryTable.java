/*
 * Shows the DPU summary entries of a profile as a sortable table. The constructor keeps the
 * protobuf entry list in a field, builds an inner model over it and installs that model. The model
 * answers every row count and cell request by indexing that list directly, with the column picked
 * by mapping the column index through DpuColumn. The table built in initTable2 gives the three
 * time columns a number renderer, draws the compute unit column through the panel's icon-aware
 * base renderer, and falls back to the default for the rest. getObjectAt turns a row into a
 * ComputeUnitObject when the entry carries a compute unit.
 */
package ui.profile.summary;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.ToolTipSupport;

import java.util.Iterator;

import javax.swing.JPopupMenu;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.guidance.vitis.ComputeUnitObject;
import ui.profile.summary.ReportTableDefs.DpuColumn;
import ui.profile.summary.ReportTableDefs.TableType;
import ui.data.SelectableObject;
import ui.data.vitis.protobuf.Profile;
import ui.data.vitis.protobuf.VitisProtobufUtils;
import ui.dlg.selectable.SelectableTablePanel;
import ui.utils.table.FilterableTable2;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.core.resources.messages.Messages;

public class DpuSummaryTable extends ProfileTablePanel {

    /**
     * Single source of rows: model row i is entry i of this message, with no copying or reordering
     * in this class.
     */
    private Profile.DpuSummaryData dpuSummaryData;
    private DpuTableModel tableModel;

    /**
     * Constructs the panel
     *
     * @param profileSummary the original protobuf object
     * @param dpuSummaryData the DPU summary data to be displayed
     */
    DpuSummaryTable(Profile.ProfileSummary profileSummary, Profile.DpuSummaryData dpuSummaryData) {
        super(profileSummary, Messages.ProfileDpuTablePanel_DPU_TABLE);
        String tableTitle = "DPU Table";
        // Assigned before the model is created and installed, because the model reads this field
        // for its row count and for every cell.
        this.dpuSummaryData = dpuSummaryData;
        tableModel = new DpuTableModel();
        setModel(tableModel);
        reloadRows();
    }

    @Override
    public TableType getTableType() {
        return TableType.DPU_SUMMARY;
    }

    @Override
    protected AbstractTableModel getModel5() {
        return tableModel;
    }

    @Override
    protected FilterableTable2 initTable2() {
        table2 = new ExportableProfileTable(getResource()) {
            @Override
            public TableCellRenderer createColumnRenderer(int column) {
                // Renderer choice follows the DpuColumn at this index, so the order of DpuColumn
                // values fixes which columns get which renderer.
                DpuColumn col = DpuColumn.columnAt(column);
                switch (col) {
                    case MIN_TIME_COL:
                    case AVG_TIME_COL:
                    case MAX_TIME_COL:
                        // Min, average and max time cells are formatted to the panel's
                        // significant-digit setting.
                        return new NumberCellRenderer2(false, getSignificantDigits());
                    case CU_COL:
                        // The compute unit column reuses the panel's base renderer with
                        // isIconColumn forced to true, so every cell in it is treated as an icon
                        // column whatever index it is asked about.
                        return new SelectableTablePanel.BaseCellRenderer(DpuSummaryTable.this) {
                            @Override
                            protected boolean isIconColumn(int column) {
                                return true;
                            }
                        };
                    default:
                        return super.createColumnRenderer(column);
                }
            }

            @Override
            protected TableType getTableType() {
                // Reports the enclosing panel's type, DPU_SUMMARY, rather than a separate value.
                return DpuSummaryTable.this.getTableType();
            }

        };
        return table2;
    }

    @Override
    public SelectableObject getObjectAt(int i) {
        // Index i goes straight into the entry list, so it must lie between 0 and the entry count
        // minus 1.
        Profile.DpuSummary dpuSummary = dpuSummaryData.getEntries(i);
        // Entries without a compute unit have no selectable object, and callers get null for those
        // rows.
        if (!dpuSummary.hasComputeUnit()) return null;
        return new ComputeUnitObject(dpuSummary.getComputeUnit());
    }

    @Override
    public void doRemove(Iterator iterator) {
        // The iterator is passed on but not read; the model just signals that all of its data
        // changed.
        tableModel.refreshRows(iterator);
    }

    @Override
    protected void populateMenu(JPopupMenu popupMenu) {
        // No context menu for this table
    }

    @Override
    protected SortableTable createTable() {
        // The table comes from initTable2, which also stores it in table2.
        return initTable2();
    }


    ///////////////////////////////// PRIVATE INNER CLASSES - TABLE MODEL /////////////////////////////////

    private class DpuTableModel extends AbstractTableModel implements ToolTipSupport {

        /**
         * The argument is ignored; firing a data-changed event makes listeners reread every row
         * and cell from the model.
         */
        public void refreshRows(Iterator selectableObjectIterator) {
            fireTableDataChanged();
        }

        @Override
        public int getRowCount() {
            // An empty entry list gives a table with no rows.
            return dpuSummaryData.getEntriesCount();
        }

        @Override
        public int getColumnCount() {
            return DpuColumn.values().length;
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            // Compute unit and kernel are text, runs is Long, and every column not listed here,
            // including the times and memory figures, falls through to Float.
            DpuColumn column = DpuColumn.columnAt(columnIndex);
            switch (column) {
                case CU_COL:
                case KERNEL_COL:
                    return String.class;
                case RUNS_COL:
                    return Long.class;
            }
            return Float.class;

        }

        @Override
        public String getColumnName(int columnIndex) {
            return DpuColumn.columnAt(columnIndex).getTitle();
        }


        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // No bounds check here; rowIndex has to be a valid entry index.
            Profile.DpuSummary dpuSummary = dpuSummaryData.getEntries(rowIndex);

            DpuColumn column = DpuColumn.columnAt(columnIndex);
            switch (column) {
                case MIN_TIME_COL: return dpuSummary.getMinTime().getValue();
                case AVG_TIME_COL: return dpuSummary.getAvgTime().getValue();
                case MAX_TIME_COL: return dpuSummary.getMaxTime().getValue();

                case CU_COL: return dpuSummary.getComputeUnit().getName();
                case KERNEL_COL: return dpuSummary.getKernel().getName();
                // The run count is converted through getValueForUint64, matching the Long class
                // declared for this column.
                case RUNS_COL: return VitisProtobufUtils.getValueForUint64(dpuSummary.getNumberRuns());
                case WORKLOAD_COL: return dpuSummary.getWorkload();
                case PERFORMANCE_COL: return dpuSummary.getPerformance();
                case MEM_IO_COL: return dpuSummary.getMemoryIo().getValue();
                case MEM_BANDWIDTH_COL: return dpuSummary.getMemoryBandwidth().getValue();
            }
            // Reached only for a DpuColumn value that has no case in the switch.
            return null;
        }

        @Override
        public String getToolTipText(int column) {
            // Header tooltips come from the same DpuColumn lookup used for titles.
            return DpuColumn.columnAt(column).getTooltip();
        }
    }
}
