/*
 * Shows one table row per stream transfer, reading each cell straight from the protobuf entries in
 * streamData. The constructor first builds a map from master port names of the form "unit/port" to
 * ComputeUnitPort objects, and getObjectAt uses this map to make a row selectable. It then
 * installs the table model and loads the rows. The base class builds the table through
 * createTable, which also keeps it in table2 for filtering. Numeric columns get a number renderer,
 * and the master port column gets an icon renderer.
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
import ui.data.vitis.protobuf.VitisProtobufUtils;
import ui.dlg.base.FilterController;
import ui.dlg.selectable.SelectableTablePanel.BaseCellRenderer;
import ui.utils.table.FilterableTable2;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.profile.summary.ReportTableDefs.StreamTransferColumn;
import ui.profile.summary.ReportTableDefs.TableType;
import ui.guidance.vitis.ComputeUnitPort;
import ui.core.resources.messages.Messages;

/**
 * Table panel to display stream transfer data.
 */
class StreamTransferTablePanel
    extends ProfileTablePanel
{
    private StreamTransferTableModel tableModel;

    // current values
    Profile.StreamData streamData;
    /**
     * Keyed by the full master port name; only names containing '/' have an entry.
     */
    private Map<String, ComputeUnitPort> transferUnits;

    public StreamTransferTablePanel(Profile.ProfileSummary summary, Profile.StreamData streamData)
    {
        super(summary, Messages.ProfileStreamTransferTablePanel_STREAM_TRANSFER_TABLE);

        this.streamData = streamData;
        transferUnits = new HashMap<>();
        if (this.streamData != null) {
            for (Profile.StreamDataTransfer transfer : streamData.getEntriesList()) {
                String master = transfer.getMasterPort().getName();
                // Example: "krnl_1/out" gives compute unit "krnl_1" and port "out", split at the
                // first '/'. A repeated master name is built only once.
                if (!transferUnits.containsKey(master) && master.contains("/")) {
                    String cuName = master.substring(0,  master.indexOf('/'));
                    String portName = master.substring(master.indexOf('/') + 1);
                    VitisObject.ComputeUnit cu = VitisObject.ComputeUnit.newBuilder().setName(cuName).build();
                    ComputeUnitPort computeUnitPort = new ComputeUnitPort(cu, portName);
                    transferUnits.put(master, computeUnitPort);
                }
            }
        }
        // Created after streamData and transferUnits are set, so reloadRows and any early cell or
        // selection lookups see them.
        tableModel = new StreamTransferTableModel();
        setModel(tableModel);
        reloadRows();
    }

    @Override
    public TableType getTableType()
    {
        return TableType.STREAM_TRANSFER;
    }

    @Override
    protected AbstractTableModel getModel5()
    {
        return tableModel;
    }

    @Override
    public void doRemove(Iterator iter)
    {
        tableModel.refreshData(iter);
    }

    @Override
    public SelectableObject getObjectAt(int rowAt)
    {
        // The row index is used directly as the index into streamData's entries, so it has to be a
        // model row, not a sorted or filtered view row. Master names without '/' have no map
        // entry.
        String masterPort = streamData.getEntries(rowAt).getMasterPort().getName();
        // NOTE: returned object can be null.
        return transferUnits.get(masterPort);
    }

    @Override
    protected FilterableTable2 initTable2()
    {
        // Stored in table2 as well as returned, because getFilterController hands back the same
        // table.
        table2 = new ExportableProfileTable(getResource())
        {
            @Override
            public TableCellRenderer createColumnRenderer(int columnIndex)
            {
                StreamTransferColumn column = StreamTransferColumn.columnAt(columnIndex);
                switch (column) {
                    // All numeric metric columns share one renderer configured with the table's
                    // significant digits.
                    case NUM_TRANSFERS_COL:
                    case TRANSFER_RATE_COL:
                    case AVG_SIZE_COL:
                    case UTILIZATION_COL:
                    case STARVE_COL:
                    case STALL_COL:
                        return new NumberCellRenderer2(false, getSignificantDigits());

                    case MASTER_PORT_COL:
                        // The master port column uses the panel's selectable-object renderer, with
                        // every column treated as an icon column.
                        return new BaseCellRenderer(StreamTransferTablePanel.this)
                        {
                            @Override
                            protected boolean isIconColumn(int i)
                            {
                                return true;
                            }
                        };

                    default:
                        return super.createColumnRenderer(columnIndex);
                }
            }

            @Override
            protected TableType getTableType()
            {
                // Delegates to the panel so the table and the panel report the same table type.
                return StreamTransferTablePanel.this.getTableType();
            }
        };
        return table2;
    }

    @Override
    public FilterController getFilterController()
    {
        return table2;
    }

    @Override
    protected SortableTable createTable()
    {
        // The base class builds its table here; routing through initTable2 keeps table2 and the
        // returned table the same object.
        return initTable2();
    }

    private class StreamTransferTableModel
            extends AbstractTableModel
            implements ToolTipSupport
    {

        public void refreshData(Iterator iter)
        {
        }

        @Override
        public int getColumnCount()
        {
            return StreamTransferColumn.values().length;
        }

        @Override
        public int getRowCount()
        {
            // One row per streamData entry, in stored order; streamData is dereferenced without a
            // null check.
            return streamData.getEntriesCount();
        }

        public boolean isEmpty()
        {
            return getRowCount() <= 0;
        }

        /**
         * Long for the transfer count, String for port, argument and device columns, Float for
         * every other column including unknown ones. JTable uses this class to choose default
         * renderers and comparisons.
         */
        @Override
        public Class<?> getColumnClass(int column)
        {
            StreamTransferColumn stc = StreamTransferColumn.columnAt(column);
            switch (stc) {
                case NUM_TRANSFERS_COL:
                    return Long.class;
                case MASTER_PORT_COL:
                case MASTER_ARGS_COL:
                case SLAVE_PORT_COL:
                case SLAVE_ARGS_COL:
                case DEVICE_COL:
                    return String.class;
                case TRANSFER_RATE_COL:
                case AVG_SIZE_COL:
                case UTILIZATION_COL:
                case STARVE_COL:
                case STALL_COL:
                default:
                    return Float.class;
            }
        }

        @Override
        public String getColumnName(int column)
        {
            StreamTransferColumn stc = StreamTransferColumn.columnAt(column);
            return stc.getTitle();
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            Profile.StreamDataTransfer transfer = streamData.getEntries(rowIndex);
            StreamTransferColumn dc = StreamTransferColumn.columnAt(columnIndex);
            switch (dc) {
                case NUM_TRANSFERS_COL:
                    // The unsigned 64-bit count is converted by the helper before it is shown and
                    // sorted.
                    return VitisProtobufUtils.getValueForUint64(transfer.getNumTransfers());
                case TRANSFER_RATE_COL:
                    return transfer.getTransferRate().getValue();
                case AVG_SIZE_COL:
                    return transfer.getAvgSize().getValue();
                case UTILIZATION_COL:
                    return transfer.getLinkUtilization();
                case STARVE_COL:
                    return transfer.getLinkStarve();
                case STALL_COL:
                    return transfer.getLinkStall();
                case MASTER_PORT_COL:
                    return transfer.getMasterPort().getName();
                case MASTER_ARGS_COL:
                    return transfer.getMasterKernelArguments();
                case SLAVE_PORT_COL:
                    return transfer.getSlavePort().getName();
                case SLAVE_ARGS_COL:
                    return transfer.getSlaveKernelArguments();
                case DEVICE_COL:
                    return transfer.getDevice().getName();
                // Columns not listed here show an empty cell.
                default:
                    return null;
            }
        }

        @Override
        public String getToolTipText(int column)
        {
            StreamTransferColumn col = StreamTransferColumn.columnAt(column);
            return col.getTooltip();
        }
    }
}
