/*
 * Shows one table row per kernel-to-global-memory transfer entry, reading each cell from the
 * Kernels2GlobalMemoryData when the table asks for it. The constructor keys a ComputeUnitPort per
 * label built by ChartHelpers.portLabel from compute unit and port. getObjectAt rebuilds that same
 * label for a row to find the selectable object. The label is also the text shown in the
 * compute-unit/port column, so a row's displayed name and its selection object come from one
 * function. The table built in initTable2 chooses an icon-style renderer for that column and
 * numeric renderers for the counts, rates, utilizations, sizes and latency.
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
import ui.profile.summary.ReportTableDefs.KernelPortColumn;
import ui.profile.summary.ReportTableDefs.TableType;
import ui.data.SelectableObject;
import ui.data.vitis.protobuf.Profile.Kernels2GlobalMemory;
import ui.data.vitis.protobuf.Profile.Kernels2GlobalMemoryData;
import ui.data.vitis.protobuf.Profile.ProfileSummary;
import ui.data.vitis.protobuf.VitisObject.ComputeUnit;
import ui.data.vitis.protobuf.VitisObject.MemoryElement;
import ui.data.vitis.protobuf.VitisObject.Port;
import ui.data.vitis.protobuf.VitisProtobufUtils;
import ui.dlg.selectable.SelectableTablePanel.BaseCellRenderer;
import ui.utils.table.FilterableTable2;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.core.resources.messages.Messages;

public class KernelTransferTablePanel extends ProfileTablePanel{
    
    private KernelTransferTableModel tableModel;
    private Kernels2GlobalMemoryData transferData;
    private Map<String, ComputeUnitPort> transferInfos;

    KernelTransferTablePanel(ProfileSummary profileSummary, Kernels2GlobalMemoryData transferData) {
        super(profileSummary, Messages.ProfileKernelTransferTablePanel_KERNEL_TRANSFER_TABLE);
        String defaultTitle = "Kernel Transfer Table";
        this.transferData = transferData;
        transferInfos = new HashMap<>();
        // With null transferData the map stays empty and the model reports 0 rows.
        if (this.transferData != null) {
            for (Kernels2GlobalMemory entry : this.transferData.getEntriesList()) {
                ComputeUnit computeUnit = entry.getComputeUnit();
                Port port = entry.getPort();
                String portLabel = ChartHelpers.portLabel(computeUnit, port);
                // Entries whose compute unit and port give the same label share the first
                // ComputeUnitPort made for it. That ComputeUnitPort keeps only the port name, not
                // the whole Port.
                if (!transferInfos.containsKey(portLabel)) {
                    transferInfos.put(portLabel, new ComputeUnitPort(computeUnit, port.getName()));
                }
            }
        }
        
        // The map is filled before the model is installed and rows are loaded, so any lookup by
        // row from then on finds its object.
        tableModel = new KernelTransferTableModel();
        setModel(tableModel);
        reloadRows();
    }
    

    @Override
    public TableType getTableType() {
        return TableType.KERNEL_TRANSFER;
    }


    @Override
    protected AbstractTableModel getModel5() {
        return tableModel;
    }


    @Override
    protected FilterableTable2 initTable2() {
        // Assigns the shared table2 field as well as returning it, so createTable and later users
        // of table2 see the same table.
        table2 = new ExportableProfileTable(getResource()) {
            @Override
            public TableCellRenderer createColumnRenderer(int col) {
                KernelPortColumn column = KernelPortColumn.columnAt(col);
                switch (column) {
                case COMPUTE_UNIT_PORT_COL:
                    // The compute-unit/port column uses the panel's BaseCellRenderer with every
                    // rendered column treated as an icon column.
                    return new BaseCellRenderer(KernelTransferTablePanel.this) {
                        @Override
                        protected boolean isIconColumn(int column) {
                            return true;
                        }
                    };
                // All numeric columns share one renderer whose precision comes from
                // getSignificantDigits.
                case NUM_TRANSFERS_COL:
                case TRANSFER_RATE_COL:
                case CURRENT_BW_UTIL_COL:
                case IDEAL_BW_UTIL_COL:
                case CURRENT_MAX_BW_COL:
                case IDEAL_MAX_BW_COL:
                case TRANSFER_SIZE_COL:
                case LATENCY_COL:    
                    return new NumberCellRenderer2(false, getSignificantDigits());
                }
                // Columns not listed in the switch, such as device, transfer type, memory
                // resources and kernel arguments, fall through to the default renderer.
                return super.createColumnRenderer(col);
            }

            @Override
            protected TableType getTableType() {
                // Delegates to the panel so that the exported table reports KERNEL_TRANSFER.
                return KernelTransferTablePanel.this.getTableType();
            }
        };
        return table2;
    }


    @Override
    public void doRemove(Iterator ite) {
        tableModel.reload(ite);
    }


    @Override
    public SelectableObject getObjectAt(int row) {
        // The row is a position in the entries list, and its label selects the ComputeUnitPort
        // stored in the constructor.
        Kernels2GlobalMemory pu  = transferData.getEntries(row);
        String portLabel = ChartHelpers.portLabel(pu.getComputeUnit(), pu.getPort());
        return transferInfos.get(portLabel);
    }


    @Override
    protected void populateMenu(JPopupMenu menu) {
    }

    @Override
    protected SortableTable createTable() {
        return initTable2();
    }


    private class KernelTransferTableModel  extends AbstractTableModel implements ToolTipSupport {

        /**
         * Fires a full data-changed event, so the table re-reads every row from transferData.
         */
        public void reload(Iterator<?> ite) {
            fireTableDataChanged();
        }

        @Override
        public int getRowCount() {
            return transferData == null ? 0 : transferData.getEntriesCount();
        }

        @Override
        public int getColumnCount() {
            return KernelPortColumn.values().length;
        }

        /**
         * The transfer count is Long, the five text columns are String and every remaining column
         * is Float, which matches the renderer split in initTable2.
         */
        @Override
        public Class<?> getColumnClass(int column) {
            KernelPortColumn col = KernelPortColumn.columnAt(column);
            switch (col) {
            case NUM_TRANSFERS_COL:
                return Long.class;
            case COMPUTE_UNIT_PORT_COL:
            case DEVICE_COL:    
            case TRANSFER_TYPE_COL:
            case MEM_RESOURCE_COL:
            case KERNEL_ARGS_COL:
                return String.class;
            }
            return Float.class;
        }

        @Override
        public String getColumnName(int column) {
            return KernelPortColumn.columnAt(column).getTitle();
        }

        @Override
        public Object getValueAt(int row, int column) {
            Kernels2GlobalMemory entry  = transferData.getEntries(row);
            KernelPortColumn col = KernelPortColumn.columnAt(column);
            switch (col) {
            case NUM_TRANSFERS_COL:
                // The count goes through VitisProtobufUtils.getValueForUint64 to match the Long
                // column class.
                return VitisProtobufUtils.getValueForUint64(entry.getNumTransfers());
            case COMPUTE_UNIT_PORT_COL:
                // The same label that keys transferInfos, so the displayed text and getObjectAt
                // agree for each row.
                return ChartHelpers.portLabel(entry.getComputeUnit(), entry.getPort());
            case TRANSFER_RATE_COL:
                return entry.getTransferRate().getValue();
            case CURRENT_BW_UTIL_COL:
                // Both utilization fields are returned as they are, while the rate, size and
                // latency fields are unwrapped with getValue.
                return entry.getCurrentBandwidthUtilization();
            case IDEAL_BW_UTIL_COL:
                return entry.getIdealBandwidthUtilization();
            case CURRENT_MAX_BW_COL:
                return entry.getCurrentMaxTransferRate().getValue();
            case IDEAL_MAX_BW_COL:
                return entry.getIdealMaxTransferRate().getValue();
            case TRANSFER_SIZE_COL:
                return entry.getAvgSize().getValue();
            case LATENCY_COL:
                return entry.getAvgLatency().getValue();
            case DEVICE_COL:
                return entry.getDevice().getName();
            case TRANSFER_TYPE_COL:
                return entry.getDirection();
            case MEM_RESOURCE_COL:
                // Joins the memory resource names with ", ": names A and B give "A, B", and an
                // empty list gives an empty string.
                StringBuilder str = new StringBuilder();
                for (MemoryElement trace : entry.getMemoryResourcesList()) {
                    if (str.length() > 0) {
                        str.append(", ");
                    }
                    str.append(trace.getName());
                }
                return str.toString(); 
            case KERNEL_ARGS_COL:
                return entry.getKernelArguments();
            }
            return null;
        }

        @Override
        public String getToolTipText(int column) {
            // Header tooltips come from the column definition, not from row data.
            KernelPortColumn col = KernelPortColumn.columnAt(column);
            return col.getTooltip();
        }

    }
}
