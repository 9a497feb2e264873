/*
 * Lists user events from a UserEventData message as label and count rows in a sortable, exportable
 * table. The model reads eventData directly for its row count and cells, and maps each column by
 * position through EventColumn.columnAt. The exportable table gets no custom renderers; it only
 * reports the panel's table type. Rows have no selectable objects.
 */
package ui.profile.summary;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.ToolTipSupport;

import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

import ui.data.SelectableObject;
import ui.data.vitis.protobuf.Profile;
import ui.data.vitis.protobuf.VitisProtobufUtils;
import ui.dlg.base.FilterController;
import ui.frmwork.resource.Resource2;
import ui.utils.table.FilterableTable2;

/**
 * User events table.
 *
 */
public class UserEventsTable extends ProfileTablePanel {

    private Profile.UserEventData eventData;
    private UserEventsTableModel model;

    /**
     * Constructor.
     */
    public UserEventsTable(Profile.ProfileSummary summary, Profile.UserEventData eventData) {

        // The cast makes the null bind to the base constructor's Resource2 parameter, so no
        // resource is supplied for this table.
        super(summary, (Resource2) null);
        String title = "User Events Table";

        // eventData must be set, and non-null, before setModel and reloadRows, because getRowCount
        // reads it without a null check.
        this.eventData = eventData;

        this.model = new UserEventsTableModel();
        this.setModel(this.model);
        this.reloadRows();
    }

    /**
     * Get the table type.
     */
    @Override
    public ReportTableDefs.TableType getTableType() {
        return ReportTableDefs.TableType.USER_EVENTS;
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
     * Intitialize the table.
     */
    @Override
    protected FilterableTable2 initTable2() {

        // Only getTableType is overridden, so every column keeps the renderers that
        // ExportableProfileTable provides.
        table2 = new ExportableProfileTable(getResource()) {

            /**
             * Get the table type.
             */
            @Override
            protected ReportTableDefs.TableType getTableType() {
                return UserEventsTable.this.getTableType();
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
    private class UserEventsTableModel extends AbstractTableModel implements ToolTipSupport {

        /**
         * Refresh the model.
         */
        public void refresh(Iterator it) {
            // The iterator is ignored; a full data-changed event makes the table re-read every
            // cell from eventData.
            fireTableDataChanged();
        }

        @Override
        public int getColumnCount() {
            return ReportTableDefs.EventColumn.values().length;
        }

        @Override
        public int getRowCount() {
            return eventData.getEntriesCount();
        }

        public boolean isEmpty() {
            return getRowCount() <= 0;
        }

        @Override
        public Class<?> getColumnClass(int col) {

            ReportTableDefs.EventColumn c = ReportTableDefs.EventColumn.columnAt(col);

            // Label is String, count is Long, and any other column is Float.
            switch (c) {
                // Strings
                case LABEL_COL:
                    return String.class;

                // integers
                case COUNT_COL:
                    return Long.class;
            }

            return Float.class;
        }

        @Override
        public String getColumnName(int col) {
            ReportTableDefs.EventColumn c = ReportTableDefs.EventColumn.columnAt(col);
            return c.getTitle();
        }

        @Override
        public Object getValueAt(int row, int col) {

            Object retval = null;

            // Row i is the i-th entry of eventData, in message order.
            Profile.UserEvent x = eventData.getEntries(row);

            ReportTableDefs.EventColumn c = ReportTableDefs.EventColumn.columnAt(col);

            switch (c) {
                case LABEL_COL:
                    retval = x.getLabel();
                    break;
                case COUNT_COL:
                    // The count is a uint64 field, converted by
                    // VitisProtobufUtils.getValueForUint64 before display.
                    retval = VitisProtobufUtils.getValueForUint64(x.getCount());
                    break;
            }

            return retval;
        }

        /**
         * Get the tool tip text for mouse-overs.
         */
        @Override
        public String getToolTipText(int col) {
            ReportTableDefs.EventColumn c = ReportTableDefs.EventColumn.columnAt(col);
            return c.getTooltip();
        }
    }
}
