/*
 * Shows compute-unit pipeline usage as a panel holding an exportable profile table. The
 * constructor stores the pipeline data, installs a private model that reads each row straight from
 * that data by index, and then reloads the rows. Cell values, column classes, titles and tooltips
 * are all chosen per column through the pipeline column enum. Time and latency columns use a
 * number renderer with the panel's significant digits, and the panel offers no removal, no
 * selectable objects and no popup menu items.
 */
package ui.profile.summary;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.ToolTipSupport;

import java.util.Iterator;

import javax.swing.JPopupMenu;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.data.SelectableObject;
import ui.data.vitis.protobuf.Profile;
import ui.frmwork.resource.Resource2;
import ui.utils.table.FilterableTable;
import ui.utils.table.FilterableTable2;
import ui.utils.i.i.render.NumberCellRenderer2;

/**
 * Pane for showing the CU Pipeline utilization data.
 */
public class PipelineUsageTable extends ProfileTablePanel {

    /**
     * Source of every row; the model reads from it on each call instead of keeping its own copy.
     */
    private Profile.ComputeUnitPipelineUsageData pipelineData;

    private PipelineUsageModel model;

    /**
     * Create a new pane for showing a Pipeline table
     *
     * @param data         the {@link Profile.ProfileSummary} of this panel
     * @param tableData    the {@link Profile.ComputeUnitPipelineUsageData} for this table
     */
    PipelineUsageTable(Profile.ProfileSummary data, Profile.ComputeUnitPipelineUsageData tableData) {
        super(data, (Resource2) null);
        pipelineData = tableData;

        // The model is installed and rows reloaded only after pipelineData is assigned, because
        // the model's row count reads it.
        model = new PipelineUsageModel();
        setModel(model);

        reloadRows();
    }

    @Override
    public ReportTableDefs.TableType getTableType() {
        return ReportTableDefs.TableType.CU_PIPELINE_USAGE;
    }

    @Override
    protected AbstractTableModel getModel5() {
        return model;
    }

    @Override
    protected FilterableTable2 initTable2() {
        // Sets the inherited table2 field as well as returning it, and createTable calls this
        // method, so both refer to the same table.
        table2 = new ExportableProfileTable(getResource()) {
            @Override
            public TableCellRenderer createColumnRenderer(int index) {
                ReportTableDefs.CuPipelineColumn type = ReportTableDefs.CuPipelineColumn.columnAt(index);
                switch (type) {
                    case TOTAL_TIME_COL:
                    case AVG_TIME_COL:
                    case AVG_LATENCY_COL:
                        // The three timing columns share one numeric renderer type using the
                        // panel's significant digits; other columns fall back to the base
                        // renderer.
                        return new NumberCellRenderer2(false, getSignificantDigits());
                    default:
                        return super.createColumnRenderer(index);
                }
            }

            @Override
            protected ReportTableDefs.TableType getTableType() {
                return PipelineUsageTable.this.getTableType();
            }
        };

        return table2;
    }

    @Override
    public void doRemove(Iterator indices) {
    }

    @Override
    public SelectableObject getObjectAt(int idx) {
        // No row maps to a selectable object.
        return null;
    }

    @Override
    protected void populateMenu(JPopupMenu menu) {
    }

    @Override
    protected SortableTable createTable() {
        return initTable2();
    }

    /**
     * Table model with no row storage of its own: each answer comes from pipelineData and the
     * column enum, and refresh ignores which items changed and fires a full data change.
     */
    private class PipelineUsageModel extends AbstractTableModel implements ToolTipSupport {
        public void refresh(Iterator<Integer> itemsToChange) {
            this.fireTableDataChanged();
        }

        @Override
        public int getRowCount() {
            // There is no null guard, so pipelineData must be non-null by the time the table asks
            // for rows.
            return pipelineData.getEntriesList().size();
        }

        @Override
        public int getColumnCount() {
            return ReportTableDefs.CuPipelineColumn.values().length;
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            // Name is text and call count a long; every other column, the timing columns included,
            // is declared Float.
            ReportTableDefs.CuPipelineColumn col = ReportTableDefs.CuPipelineColumn.columnAt(columnIndex);

            switch (col) {
                case NAME_COL:
                    return String.class;

                case NUM_CALLS:
                    return Long.class;

                default:
                    return Float.class;
            }
        }

        @Override
        public String getColumnName(int columnIndex) {
            return ReportTableDefs.CuPipelineColumn.columnAt(columnIndex).getTitle();
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            Profile.ComputeUnitPipelineUsage pipelineUsage
                    = pipelineData.getEntries(rowIndex);

            ReportTableDefs.CuPipelineColumn col = ReportTableDefs.CuPipelineColumn.columnAt(columnIndex);

            switch (col) {
                case TOTAL_TIME_COL:
                    // Timing values go through ChartHelpers.valueOrNotAvailable, whereas the name
                    // and call count are returned as they come from the entry.
                    return ChartHelpers.valueOrNotAvailable(pipelineUsage.getTotalTime().getValue());
                case AVG_TIME_COL:
                    return ChartHelpers.valueOrNotAvailable(pipelineUsage.getAvgTime().getValue());
                case AVG_LATENCY_COL:
                    return ChartHelpers.valueOrNotAvailable(pipelineUsage.getAvgLatency().getValue());
                case NAME_COL:
                    return pipelineUsage.getName();
                case NUM_CALLS:
                    return pipelineUsage.getNumCalls();
                default:
                    return null;
            }
        }

        @Override
        public String getToolTipText(int columnIndex) {
            ReportTableDefs.CuPipelineColumn type = ReportTableDefs.CuPipelineColumn.columnAt(columnIndex);
            return type.getTooltip();
        }
    }

}
