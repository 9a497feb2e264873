/*
 * Shows the top kernel-to-global-memory transfers from a TopKernel2GlobalMemoryData message as a
 * sortable, exportable table whose rows resolve to compute unit objects. The constructor collects
 * one ComputeUnitObject per distinct compute unit name, then installs the model and loads the
 * rows. The model reads transferData for counts and cells, and a null message gives zero rows.
 * getObjectAt maps a row back through the name-keyed map. initTable2 stores the exportable table
 * in table2, with number renderers for the transfer counts, sizes, totals, efficiency and rate and
 * an icon renderer for the compute unit column.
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
import ui.data.vitis.protobuf.VitisProtobufUtils;
import ui.dlg.base.FilterController;
import ui.dlg.selectable.SelectableTablePanel.BaseCellRenderer;
import ui.utils.table.FilterableTable2;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.core.resources.messages.Messages;

/**
 * Top kernel transfer table.
 *
 */
class TopKernelTransferTable extends ProfileTablePanel {

    private Profile.TopKernel2GlobalMemoryData transferData;
    /**
     * Keyed by compute unit name; each key holds the object built for the first entry seen with
     * that name.
     */
    private Map<String, ComputeUnitObject> computeUnitItems;
    private TopKernelTransferTableModel model;

    /**
     * Constructor.
     */
    public TopKernelTransferTable(Profile.ProfileSummary summary, Profile.TopKernel2GlobalMemoryData transferData) {

        super(summary, Messages.ProfileTopKernelTransferTablePanel_TOP_KERNEL_TRANSFER_TABLE);
        String title = "Top Kernel Transfer Table";

        this.transferData = transferData;

        computeUnitItems = new HashMap<String, ComputeUnitObject>();

        if (this.transferData != null) {

            for (Profile.TopKernel2GlobalMemory mem : this.transferData.getEntriesList()) {

                VitisObject.ComputeUnit cu = mem.getComputeUnit();

                // Entries whose name is already present reuse the first object, so three entries
                // for cu_1 and one for cu_2 give two map entries, and all rows for cu_1 resolve to
                // the same object.
                if (!computeUnitItems.containsKey(cu.getName())) {
                    ComputeUnitObject cuo = new ComputeUnitObject(cu);
                    computeUnitItems.put(cu.getName(), cuo);
                }
            }
        }

        // The model is installed only after transferData and the map are set, because reloadRows
        // works through the model, which reads transferData.
        this.model = new TopKernelTransferTableModel();
        this.setModel(this.model);

        this.reloadRows();
    }

    /**
     * Get the table type.
     */
    @Override
    public ReportTableDefs.TableType getTableType() {
        return ReportTableDefs.TableType.TOP_KERNEL_TRANSFER;
    }

    /**
     * Get the table data model.
     */
    @Override
    protected AbstractTableModel getModel5() {
        return this.model;
    }

    /**
     * Refresh the table model.
     */
    @Override
    public void doRemove(Iterator it) {

        // The iterator is passed on, but the model ignores it and just fires a full data change.
        this.model.refresh(it);;
    }

    /**
     * Get the compute unit object for the given row.
     */
    @Override
    public SelectableObject getObjectAt(int i) {
        // Looks up the row's compute unit by name and returns the stored object, or null when that
        // name is not in the map.
        VitisObject.ComputeUnit computeUnit = this.transferData.getEntries(i).getComputeUnit();
        return computeUnitItems.get(computeUnit.getName());
    }

    /**
     * Intitialize the table.
     */
    @Override
    protected FilterableTable2 initTable2() {

        table2 = new ExportableProfileTable(getResource()) {

            @Override
            public TableCellRenderer createColumnRenderer(int col) {

                ReportTableDefs.ComputeUnitTransferColumn c = ReportTableDefs.ComputeUnitTransferColumn.columnAt(col);

                // The seven measure columns get a number renderer with the panel's significant
                // digits. The compute unit column gets a BaseCellRenderer bound to this panel
                // whose isIconColumn always returns true. Every other column uses the base
                // renderer.
                switch (c) {
                    // numbers
                    case NUM_TRANFERS_COL:
                    case AVG_TRANSFER_SIZE_COL:
                    case TRANSFER_EFFICIENCY_COL:
                    case TOTAL_DATA_TRANSFER_COL:
                    case TOTAL_WRITE_COL:
                    case TOTAL_READ_COL:
                    case TOTAL_TRANSFER_RATE_COL:
                        return new NumberCellRenderer2(false, getSignificantDigits());

                    case COMPUTE_UNIT_COL:
                        return new BaseCellRenderer(TopKernelTransferTable.this) {
                            @Override
                            protected boolean isIconColumn(int col) {
                                return true;
                            }
                        };
                }

                return super.createColumnRenderer(col);
            }

            /**
             * Get the table type.
             */
            @Override
            protected ReportTableDefs.TableType getTableType() {
                return TopKernelTransferTable.this.getTableType();
            }
        };

        return table2;
    }

    @Override
    public FilterController getFilterController() {
        // Returns the table that initTable2 last stored in table2.
        return table2;
    }

    @Override
    protected SortableTable createTable() {
        return initTable2();
    }

    private class TopKernelTransferTableModel extends AbstractTableModel implements ToolTipSupport {


        /**
         * Refresh the model.
         */
        public void refresh(Iterator it) {
            fireTableDataChanged();
        }

        @Override
        public int getColumnCount() {
            return ReportTableDefs.ComputeUnitTransferColumn.values().length;
        }

        @Override
        public int getRowCount() {
            // A null transferData reports zero rows, so the table never asks for cells that would
            // read it.
            return transferData == null ? 0 : transferData.getEntriesCount();
        }

        public boolean isEmpty() {
            return getRowCount() <= 0;
        }

        @Override
        public Class<?> getColumnClass(int col) {

            ReportTableDefs.ComputeUnitTransferColumn c = ReportTableDefs.ComputeUnitTransferColumn.columnAt(col);

            // The transfer count is Long, compute unit and device names are String, and the
            // remaining measures, along with any other column, are Float.
            switch (c) {
                // integers
                case NUM_TRANFERS_COL:
                    return Long.class;

                // Strings
                case COMPUTE_UNIT_COL:
                case DEVICE_COL:
                    return String.class;
            }

            return Float.class;
        }

        @Override
        public String getColumnName(int col) {
            ReportTableDefs.ComputeUnitTransferColumn c = ReportTableDefs.ComputeUnitTransferColumn.columnAt(col);
            return c.getTitle();
        }

        @Override
        public Object getValueAt(int row, int col) {

            Object retval = null;

            // Row i is the i-th entry of transferData; the table's row order is the message's
            // entry order.
            Profile.TopKernel2GlobalMemory x = transferData.getEntries(row);

            ReportTableDefs.ComputeUnitTransferColumn c = ReportTableDefs.ComputeUnitTransferColumn.columnAt(col);

            switch (c) {
                case NUM_TRANFERS_COL:
                    // The count is a uint64 field, converted by
                    // VitisProtobufUtils.getValueForUint64 before display.
                    retval = VitisProtobufUtils.getValueForUint64(x.getNumTransfers());
                    break;
                case COMPUTE_UNIT_COL:
                    retval = x.getComputeUnit().getName();
                    break;
                case DEVICE_COL:
                    retval = x.getDevice().getName();
                    break;
                case AVG_TRANSFER_SIZE_COL:
                    retval = x.getAvgTransferSize().getValue();
                    break;
                case TRANSFER_EFFICIENCY_COL:
                    // Efficiency is read as a plain field, while the sizes and totals are read
                    // through their getValue wrappers.
                    retval = x.getTransferEfficiency();
                    break;
                case TOTAL_DATA_TRANSFER_COL:
                    retval = x.getTotalDataTransfer().getValue();
                    break;
                case TOTAL_READ_COL:
                    retval = x.getTotalRead().getValue();
                    break;
                case TOTAL_WRITE_COL:
                    retval = x.getTotalWrite().getValue();
                    break;
                case TOTAL_TRANSFER_RATE_COL:
                    // Only the total transfer rate goes through ChartHelpers.valueOrNotAvailable;
                    // the other measures are shown as stored.
                    retval = ChartHelpers.valueOrNotAvailable(x.getTotalTransferRate().getValue());
                    break;
            }

            return retval;
        }

        /**
         * Get the tool tip text for mouse-overs.
         */
        @Override
        public String getToolTipText(int col) {
            // Tooltips come straight from the column constant, with no substitution.
            ReportTableDefs.ComputeUnitTransferColumn c = ReportTableDefs.ComputeUnitTransferColumn.columnAt(col);
            return c.getTooltip();
        }
    }
}
