/*
 * Shows host to global memory transfer statistics as a sortable table. The constructor stores the
 * protobuf entries and installs an inner model that answers each cell by row index and by the
 * HostTransferColumn at the column index. Numeric columns get a number renderer in initTable2;
 * rows have no selectable object, and getIcon3 hands back one fixed icon for any object. Several
 * time and rate values pass through ChartHelpers.valueOrNotAvailable, and the context column joins
 * two fields into one string.
 */
package ui.profile.summary;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.ToolTipSupport;

import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.profile.summary.ReportTableDefs.HostTransferColumn;
import ui.profile.summary.ReportTableDefs.TableType;
import ui.data.SelectableObject;
import ui.data.vitis.protobuf.Profile;
import ui.data.vitis.protobuf.VitisProtobufUtils;
import ui.e.icon.Icons;
import ui.utils.table.FilterableTable2;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.core.resources.messages.Messages;

public class HostTransferTable extends ProfileTablePanel {

    /**
     * Row source: model row i is entry i of this message.
     */
    private Profile.Host2GlobalMemoryData host2GlobalMemoryData;
    private HostToGlobalTableModel tableModel;

    /**
     * Constructs the panel
     *
     * @param profileSummary         the original protobuf object
     * @param host2GlobalMemoryData the host transfer data to be displayed
     */
    HostTransferTable(Profile.ProfileSummary profileSummary, Profile.Host2GlobalMemoryData host2GlobalMemoryData) {
        super(profileSummary, Messages.ProfileHostTransferTablePanel_HOST_TRANSFER_TABLE);
        String tableTitle = "Host Transfer Table";
        // Assigned before the model is installed, since the model reads it for row count and every
        // cell.
        this.host2GlobalMemoryData = host2GlobalMemoryData;
        tableModel = new HostToGlobalTableModel();
        setModel(tableModel);
        reloadRows();
    }

    @Override
    public TableType getTableType() {
        return TableType.HOST_TRANSFER;
    }

    @Override
    protected AbstractTableModel getModel5() {
        return tableModel;
    }

    @Override
    public Icon getIcon3(SelectableObject selectableObject) {
        // The same function-argument icon is returned whatever object is passed, including null.
        return Icons.VITIS_IDE_FUNCTION_ARGUMENT.getIcon();
    }

    @Override
    protected FilterableTable2 initTable2() {
        table2 = new ExportableProfileTable(getResource()) {
            @Override
            public TableCellRenderer createColumnRenderer(int column) {
                // The renderer depends on the HostTransferColumn at this index, so the enum order
                // ties columns to renderers.
                HostTransferColumn col = HostTransferColumn.columnAt(column);
                switch (col) {
                    case NUM_TRANSFERS_COL:
                    case TRANSFER_RATE_COL:
                    case TRANSFER_UTIL_COL:
                    case TRANSFER_SIZE_COL:
                    case TOTAL_TIME_COL:
                    case AVG_TIME_COL:
                        // Count, rate, utilization, size, total time and average time are
                        // formatted to the panel's significant-digit setting; context and transfer
                        // type use the default renderer.
                        return new NumberCellRenderer2(false, getSignificantDigits());
                    default:
                        return super.createColumnRenderer(column);
                }
            }

            @Override
            protected TableType getTableType() {
                // Reports the enclosing panel's table type, HOST_TRANSFER.
                return HostTransferTable.this.getTableType();
            }


        };
        return table2;
    }

    @Override
    public void doRemove(Iterator iterator) {

    }

    @Override
    public SelectableObject getObjectAt(int i) {
        // Rows map to no selectable object; every index gives null.
        return null;
    }

    @Override
    protected void populateMenu(JPopupMenu popupMenu) {

    }

    @Override
    protected SortableTable createTable() {
        return initTable2();
    }


    ///////////////////////////////// PRIVATE INNER CLASSES - TABLE MODEL /////////////////////////////////

    private class HostToGlobalTableModel extends AbstractTableModel implements ToolTipSupport {

        /**
         * The iterator is not read; a data-changed event makes listeners reread the whole model.
         */
        public void refreshRows(Iterator selectableObjectIterator) {
            this.fireTableDataChanged();
        }

        @Override
        public int getRowCount() {
            // An empty entry list gives a table with no rows.
            return host2GlobalMemoryData.getEntriesList().size();
        }

        @Override
        public int getColumnCount() {
            return HostTransferColumn.values().length;
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            HostTransferColumn col = HostTransferColumn.columnAt(columnIndex);
            // Transfer count is Long, context and transfer type are text, and every other column
            // falls through to Float.
            switch (col) {
                case NUM_TRANSFERS_COL:
                    return Long.class;
                case CONTEXT_COL:
                case TRANSFER_TYPE_COL:
                    return String.class;

            }
            return Float.class;
        }

        @Override
        public String getColumnName(int columnIndex) {
            return HostTransferColumn.columnAt(columnIndex).getTitle();
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {

            // rowIndex is used as an entry index without a bounds check.
            Profile.Host2GlobalMemory data = host2GlobalMemoryData.getEntries(rowIndex);

            HostTransferColumn col = HostTransferColumn.columnAt(columnIndex);
            switch (col) {
                case NUM_TRANSFERS_COL:
                    // The uint64 buffer-transfer count is converted through getValueForUint64,
                    // matching the Long column class.
                    return VitisProtobufUtils.getValueForUint64(data.getNumBufferTransfers());
                case TRANSFER_RATE_COL:
                    // Transfer rate, bandwidth utilization, total time and average time go through
                    // ChartHelpers.valueOrNotAvailable, while the average buffer size below is
                    // returned raw.
                    return ChartHelpers.valueOrNotAvailable(data.getTransferRate().getValue());
                case TRANSFER_UTIL_COL:
                    return ChartHelpers.valueOrNotAvailable(data.getAvgBandwidthUtilization());
                case TRANSFER_SIZE_COL:
                    return data.getAvgBufferSize().getValue();
                case TOTAL_TIME_COL:
                    return ChartHelpers.valueOrNotAvailable(data.getTotalTime().getValue());
                case AVG_TIME_COL:
                    return ChartHelpers.valueOrNotAvailable(data.getAvgTime().getValue());
                case CONTEXT_COL:
                    // Joins the context with the device count, so context "A" on 2 devices shows
                    // as "A:2".
                    return data.getContext() + ":" + data.getNumberOfDevices();
                case TRANSFER_TYPE_COL:
                    return data.getDirection();
            }
            // Reached only for a HostTransferColumn with no case above.
            return null;
        }

        @Override
        public String getToolTipText(int column) {
            // Header tooltips come from the same column lookup used for the titles.
            return HostTransferColumn.columnAt(column).getTooltip();
        }
    }
}
