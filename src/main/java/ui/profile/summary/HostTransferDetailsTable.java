/*
 * Shows per-memory-resource host transfer details as a sortable table. The constructor keeps the
 * protobuf entries in a field, installs an inner model over them, and the model reads each cell by
 * row index and by the MemoryProfileColumn found at the column index. The table from initTable2
 * formats the six numeric columns with a number renderer and draws the memory resource column
 * through the panel's icon-aware base renderer. Every row maps to a MemoryObject named after its
 * memory resource, and getIcon3 gives such objects the icon of their memory type. Removal requests
 * and the popup menu do nothing, so the rows always stay as the protobuf entries.
 */
package ui.profile.summary;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.ToolTipSupport;

import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.guidance.vitis.MemoryObject;
import ui.profile.summary.ReportTableDefs.MemoryProfileColumn;
import ui.profile.summary.ReportTableDefs.TableType;
import ui.data.SelectableObject;
import ui.data.vitis.protobuf.Profile;
import ui.data.vitis.protobuf.VitisProtobufUtils;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.resource.Resource2;
import ui.utils.table.FilterableTable2;
import ui.utils.i.i.render.NumberCellRenderer2;

public class HostTransferDetailsTable extends ProfileTablePanel {

    /**
     * Row source: model row i is entry i of this message.
     */
    private Profile.HostTransferDetailsData hostTransferDetailsData;
    private HostTransferTableModel tableModel;

    /**
     * Constructs the panel
     *
     * @param profileSummary         the original protobuf object
     * @param hostTransferDetailsData the host transfer data to be displayed
     */
    HostTransferDetailsTable(Profile.ProfileSummary profileSummary, Profile.HostTransferDetailsData hostTransferDetailsData) {
        super(profileSummary, (Resource2) null);
        String tableTitle = "Host Transfer Details Table";
        // Set before the model is built and installed, since the model reads it for row count and
        // every cell value.
        this.hostTransferDetailsData = hostTransferDetailsData;
        tableModel = new HostTransferTableModel();
        setModel(tableModel);
        reloadRows();
    }

    @Override
    public TableType getTableType() {
        return TableType.HOST_TRANSFERS_PER_MEMORY;
    }

    @Override
    protected AbstractTableModel getModel5() {
        return tableModel;
    }

    @Override
    public Icon getIcon3(SelectableObject selectableObject) {
        // Only MemoryObject selections get an icon, taken from their memory type; every other
        // object gets null.
        if (selectableObject instanceof MemoryObject) {
            MemoryObject memoryObject = (MemoryObject)selectableObject;
            return memoryObject.getMemoryType().getIcon();
        }
        return null;
    }

    @Override
    protected FilterableTable2 initTable2() {
        table2 = new ExportableProfileTable(getResource()) {
            @Override
            public TableCellRenderer createColumnRenderer(int column) {
                // The renderer depends on the MemoryProfileColumn at this index, so the enum order
                // decides which columns are formatted as numbers.
                MemoryProfileColumn col = MemoryProfileColumn.columnAt(column);
                switch (col) {
                    case NUM_TRANSFERS_COL:
                    case AVG_TIME_COL:
                    case AVG_SIZE_COL:
                    case OVERALL_TRANSFER_RATE_COL:
                    case ACTIVE_TIME_COL:
                    case ACTIVE_TRANSFER_RATE_COL:
                        // Transfer count, average time and size, both rates and active time use
                        // the panel's significant-digit setting.
                        return new NumberCellRenderer2(false, getSignificantDigits());
                    case MEM_RESOURCE_COL:
                        // The memory resource column uses the panel's base renderer with every
                        // cell treated as an icon column, which lets the icon for the row's
                        // MemoryObject show beside the name.
                        return new SelectableTablePanel.BaseCellRenderer(HostTransferDetailsTable.this) {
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
                // Reports the enclosing panel's table type, HOST_TRANSFERS_PER_MEMORY.
                return HostTransferDetailsTable.this.getTableType();
            }


        };
        return table2;
    }

    @Override
    public void doRemove(Iterator iterator) {

    }

    @Override
    public SelectableObject getObjectAt(int i) {
        // Unlike the DPU table there is no presence check: each row yields a new MemoryObject
        // built from the memory resource name.
        Profile.HostTransferDetails details = hostTransferDetailsData.getEntries(i);
        return new MemoryObject(details.getMemoryResource().getName());
    }

    @Override
    protected void populateMenu(JPopupMenu popupMenu) {

    }

    @Override
    protected SortableTable createTable() {
        return initTable2();
    }


    ///////////////////////////////// PRIVATE INNER CLASSES - TABLE MODEL /////////////////////////////////

    private class HostTransferTableModel extends AbstractTableModel implements ToolTipSupport {

        /**
         * The iterator is not read; listeners are told that all data changed and reread the whole
         * model.
         */
        public void refreshRows(Iterator selectableObjectIterator) {
            this.fireTableDataChanged();
        }

        @Override
        public int getRowCount() {
            // Counts the entry list, so an empty message yields an empty table.
            return hostTransferDetailsData.getEntriesList().size();
        }

        @Override
        public int getColumnCount() {
            return MemoryProfileColumn.values().length;
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            // Transfer count is Long, memory resource and transfer type are text, and every other
            // column falls through to Float.
            MemoryProfileColumn col = MemoryProfileColumn.columnAt(columnIndex);
            switch (col) {
                case NUM_TRANSFERS_COL: return Long.class;
                case MEM_RESOURCE_COL:
                case TRANSFER_TYPE_COL: return String.class;

            }
            return Float.class;
        }

        @Override
        public String getColumnName(int columnIndex) {
            return MemoryProfileColumn.columnAt(columnIndex).getTitle();
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {

            // rowIndex must be a valid entry index; it is not range-checked here.
            Profile.HostTransferDetails details = hostTransferDetailsData.getEntries(rowIndex);

            MemoryProfileColumn col = MemoryProfileColumn.columnAt(columnIndex);
            switch (col) {
                // The uint64 transfer count goes through getValueForUint64, matching the Long
                // column class.
                case NUM_TRANSFERS_COL: return VitisProtobufUtils.getValueForUint64(details.getNumTransfers());
                // Average time and active time pass through ChartHelpers.valueOrNotAvailable
                // before display, while size and the two rates return the raw value.
                case AVG_TIME_COL: return ChartHelpers.valueOrNotAvailable(details.getAvgTime().getValue());
                case AVG_SIZE_COL: return details.getAvgSize().getValue();
                case OVERALL_TRANSFER_RATE_COL: return details.getOverallTransferRate().getValue();
                case ACTIVE_TIME_COL: return ChartHelpers.valueOrNotAvailable(details.getActiveTime().getValue());
                case ACTIVE_TRANSFER_RATE_COL: return details.getActiveTransferRate().getValue();
                case MEM_RESOURCE_COL: return details.getMemoryResource().getName();
                // Direction fills the transfer type column.
                case TRANSFER_TYPE_COL: return details.getDirection();
            }
            // Reached only for a MemoryProfileColumn with no case above.
            return null;
        }

        @Override
        public String getToolTipText(int column) {
            // Header tooltips come from the same column lookup used for the titles.
            return MemoryProfileColumn.columnAt(column).getTooltip();
        }
    }
}
