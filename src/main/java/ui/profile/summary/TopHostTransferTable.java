/*
 * Lists the top host-to-memory buffer transfers from one TopHost2MemoryData message in a sortable,
 * exportable table. The inner model reads memoryData on every call, so the row count and every
 * cell come straight from that message. substituteDirection fills the placeholders in column
 * titles and tooltips with read or write wording, based on the data's direction. initTable2 builds
 * the exportable table with number renderers for the id, time, duration and rate columns and
 * stores it in table2, which createTable and getFilterController both return. Rows have no
 * selectable object, but each shows the compute unit icon.
 */
package ui.profile.summary;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.ToolTipSupport;

import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.data.SelectableObject;
import ui.data.vitis.protobuf.Profile;
import ui.data.vitis.protobuf.VitisUnit;
import ui.dlg.base.FilterController;
import ui.e.icon.Icons;
import ui.utils.table.FilterableTable2;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.core.resources.messages.Messages;

/**
 * Top host transfer table.
 *
 */
class TopHostTransferTable extends ProfileTablePanel {

    /**
     * Holds the model handed to setModel; getModel5 and doRemove both use this instance.
     */
    private TopHostTransferTableModel model;
    Profile.TopHost2MemoryData memoryData;

    /**
     * Constructor
     */
    public TopHostTransferTable(Profile.ProfileSummary summary, Profile.TopHost2MemoryData memoryData) {

        super(summary, Messages.ProfileTopHostTransferTablePanel_TOP_HOST_TRANSFER_TABLE);
        String title = "Top Host Transfer Table";

        // memoryData must be set before setModel and reloadRows, because the model's row count and
        // cell values read it.
        this.memoryData = memoryData;

        this.model = new TopHostTransferTableModel();
        setModel(this.model);
        reloadRows();
    }

    /**
     * Get the table type.
     */
    @Override
    public ReportTableDefs.TableType getTableType() {
        return ReportTableDefs.TableType.TOP_HOST_TRANSFER;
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

        this.model.refresh(it);;
    }

    /**
     * Get the selectable object for the given row; this table has none.
     */
    @Override
    public SelectableObject getObjectAt(int i) {
        return null;
    }

    /**
     * Every !DIR! becomes read or write and every !DIR_GERUND! becomes Reading or Writing. A READ
     * direction picks the read forms and any other direction the write forms, so "!DIR_GERUND!
     * buffer" becomes "Reading buffer" for READ data.
     */
    private String substituteDirection(String props) {

        String retval;

        boolean b = memoryData.getDirection().equals(VitisUnit.VitisDirection.READ);

        retval = props.replace("!DIR!", b ? "read" : "write").
                replace("!DIR_GERUND!", b ? "Reading" : "Writing");

        return retval;
    }

    /**
     * Get the table row icon.
     */
    @Override
    public Icon getIcon3(SelectableObject sel) {
        // The same icon is returned for every row, whatever selection is passed in.
        return Icons.VITIS_IDE_COMPUTE_UNIT.getIcon();
    }

    /**
     * Intitialize the table.
     */
    @Override
    protected FilterableTable2 initTable2() {

        table2 = new ExportableProfileTable(getResource()) {

            @Override
            public TableCellRenderer createColumnRenderer(int col) {

                // Only the five columns listed get a NumberCellRenderer2 built with the panel's
                // significant digits; all other columns fall back to the base renderer.
                ReportTableDefs.BufferTransferColumn c = ReportTableDefs.BufferTransferColumn.columnAt(col);

                switch (c) {
                    case CONTEXT_ID_COL:
                    case COMMAND_QUEUE_ID_COL:
                    case START_TIME_COL:
                    case DURATION_COL:
                    case TRANSFER_RATE_COL:
                        return new NumberCellRenderer2(false, getSignificantDigits());
                }

                return super.createColumnRenderer(col);
            }

            /**
             * Get the table type.
             */
            @Override
            protected ReportTableDefs.TableType getTableType() {
                // Lets the export table report the same table type as the enclosing panel.
                return TopHostTransferTable.this.getTableType();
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


    private class TopHostTransferTableModel extends AbstractTableModel implements ToolTipSupport {

        /**
         * Refresh the model.
         */
        public void refresh(Iterator it) {
        }

        @Override
        public int getColumnCount() {
            // Each BufferTransferColumn constant is one column, mapped by position through
            // columnAt.
            return ReportTableDefs.BufferTransferColumn.values().length;
        }

        @Override
        public int getRowCount() {
            return memoryData.getEntriesCount();
        }

        public boolean isEmpty() {
            return getRowCount() <= 0;
        }

        @Override
        public Class<?> getColumnClass(int col) {

            ReportTableDefs.BufferTransferColumn c = ReportTableDefs.BufferTransferColumn.columnAt(col);

            // The two ids are Long. Buffer address, duration and rate are declared String, and
            // every other column, such as start time and buffer size, is Float.
            switch (c) {
                // integers
                case CONTEXT_ID_COL:
                case COMMAND_QUEUE_ID_COL:
                    return Long.class;

                // Strings
                case BUFFER_ADDR_COL:
                case DURATION_COL:
                case TRANSFER_RATE_COL:
                    return String.class;
            }

            return Float.class;
        }

        @Override
        public String getColumnName(int col) {
            ReportTableDefs.BufferTransferColumn c = ReportTableDefs.BufferTransferColumn.columnAt(col);
            // Titles pass through substituteDirection, so the header wording follows the data's
            // direction.
            return substituteDirection(c.getTitle());
        }

        @Override
        public Object getValueAt(int row, int col) {

            Object retval = null;

            // Row i is the i-th entry of memoryData; the table's row order is the message's entry
            // order.
            Profile.TopHost2Memory x = memoryData.getEntries(row);

            ReportTableDefs.BufferTransferColumn c = ReportTableDefs.BufferTransferColumn.columnAt(col);

            switch (c) {
                case CONTEXT_ID_COL:
                    retval = x.getContextId();
                    break;
                case COMMAND_QUEUE_ID_COL:
                    retval = x.getCommandQueueId();
                    break;
                case START_TIME_COL:
                    retval = x.getStartTime().getValue();
                    break;
                case DURATION_COL:
                    // Duration and rate pass through ChartHelpers.valueOrNotAvailable, unlike
                    // start time and buffer size, which are shown as stored.
                    retval = ChartHelpers.valueOrNotAvailable(x.getDuration().getValue());
                    break;
                case BUFFER_ADDR_COL:
                    // The address is shown as lowercase hex with a 0x prefix, for example 4096
                    // becomes 0x1000.
                    retval = "0x" + Long.toHexString(Long.valueOf(x.getBufferAddress()));
                    break;
                case BUFFER_SIZE_COL:
                    retval = x.getBufferSize().getValue();
                    break;
                case TRANSFER_RATE_COL:
                    retval = ChartHelpers.valueOrNotAvailable(x.getRate().getValue());
                    break;
            }

            return retval;
        }

        /**
         * Get the tool tip text for mouse-overs.
         */
        @Override
        public String getToolTipText(int col) {
            ReportTableDefs.BufferTransferColumn c = ReportTableDefs.BufferTransferColumn.columnAt(col);
            // Tooltips get the same direction substitution as the column titles.
            return substituteDirection(c.getTooltip());
        }
    }
}
