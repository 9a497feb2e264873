/*
 * Shows one table row per kernel execution entry, reading cell values straight from the
 * KernelExecutionData when the table asks for them. The constructor builds a map from kernel name
 * to KernelObject so that a row can resolve to a selectable object. It then installs the inner
 * table model and loads the rows. The table built in initTable2 picks a renderer per KernelColumn:
 * an icon-style renderer for the kernel name and numeric renderers for the count and time columns.
 * The model, getObjectAt and getValueAt all use the row as a position in the same entries list.
 */
package ui.profile.summary;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.ToolTipSupport;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPopupMenu;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.guidance.vitis.KernelObject;
import ui.profile.summary.ReportTableDefs.KernelColumn;
import ui.profile.summary.ReportTableDefs.TableType;
import ui.data.SelectableObject;
import ui.data.vitis.protobuf.Profile.KernelExecution;
import ui.data.vitis.protobuf.Profile.KernelExecutionData;
import ui.data.vitis.protobuf.Profile.ProfileSummary;
import ui.data.vitis.protobuf.VitisObject.ComputeUnit;
import ui.data.vitis.protobuf.VitisObject.Kernel;
import ui.data.vitis.protobuf.VitisProtobufUtils;
import ui.dlg.selectable.SelectableTablePanel.BaseCellRenderer;
import ui.utils.table.FilterableTable2;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.core.resources.messages.Messages;

public class KernelExecutionTablePanel extends ProfileTablePanel{
    private KernelExecutionData executionData;
    private Map<String, KernelObject> dataByKernel;
    private KernelExecutionTableModel tableModel;

    KernelExecutionTablePanel(ProfileSummary profileSummary, KernelExecutionData executionData) {
        super(profileSummary, Messages.ProfileKernelExecTablePanel_KERNEL_EXECUTION_TABLE);
        String defaultTitle = "Kernel Execution Table";
        this.executionData = executionData;
        dataByKernel = new HashMap<>();
        // A null executionData leaves the map empty, and getRowCount then reports 0 rows.
        if (this.executionData != null) {
            for (KernelExecution exec : this.executionData.getEntriesList()) {
                Kernel kernel = exec.getKernel();
                String name = kernel.getName();
                // Only the first entry for each kernel name creates a KernelObject, so repeated
                // names share one object: for entries [A, B, A] the map holds two keys and both A
                // rows resolve to the same instance.
                if (!dataByKernel.containsKey(name)) {
                    List<ui.guidance.vitis.ComputeUnitObject> pu = ChartHelpers.getComputeUnitsForKernel(profileSummary, kernel);
                    dataByKernel.put(name, new KernelObject(kernel, pu));
                }
            }
        }
        
        // The map is filled before the model is installed and rows are loaded, so any lookup by
        // row from then on finds its object.
        tableModel = new KernelExecutionTableModel();
        setModel(tableModel);
        reloadRows();
    }
    

    @Override
    public TableType getTableType() {
        return TableType.KERNEL_EXEC;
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
            public TableCellRenderer createColumnRenderer(int columnIndex) {
                KernelColumn col = KernelColumn.columnAt(columnIndex);
                switch (col) {
                case KERNEL_COL:
                    // The kernel name column is drawn by the panel's BaseCellRenderer, which is
                    // told that every column it renders is an icon column.
                    return new BaseCellRenderer(KernelExecutionTablePanel.this) {
                        @Override
                        protected boolean isIconColumn(int column) {
                            return true;
                        }
                    };
                case ENQUEUE_COL:
                case TOTAL_TIME_COL:
                case MIN_TIME_COL:
                case AVG_TIME_COL:
                case MAX_TIME_COL:
                    // The enqueue count and the four time columns share one numeric renderer whose
                    // precision comes from getSignificantDigits.
                    return new NumberCellRenderer2(false, getSignificantDigits());
                default:
                    return super.createColumnRenderer(columnIndex);
                }
            }

            @Override
            protected TableType getTableType() {
                // Delegates to the panel so that the exported table reports KERNEL_EXEC.
                return KernelExecutionTablePanel.this.getTableType();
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
        // The row is a position in the entries list, and the kernel name then picks the shared
        // KernelObject built in the constructor.
        KernelExecution exec  = executionData.getEntries(row);
        return dataByKernel.get(exec.getKernel().getName());
    }


    @Override
    protected void populateMenu(JPopupMenu menu) {
    }

    @Override
    protected SortableTable createTable() {
        return initTable2();
    }


    private class KernelExecutionTableModel extends AbstractTableModel implements ToolTipSupport {

        /**
         * Fires a full data-changed event, so the table re-reads every row from executionData.
         */
        public void reload(Iterator<?> ite) {
            fireTableDataChanged();
        }

        @Override
        public int getRowCount() {
            return executionData == null ? 0 : executionData.getEntriesCount();
        }

        @Override
        public int getColumnCount() {
            return KernelColumn.values().length;
        }

        @Override
        public Class<?> getColumnClass(int column) {
            // Enqueue counts are Long, the kernel name is String and every other column is Float,
            // which matches the renderers chosen in initTable2.
            KernelColumn col = KernelColumn.columnAt(column);
            switch (col) {
            case ENQUEUE_COL:
                return Long.class;
            case KERNEL_COL:    
                return String.class;
            }
            return Float.class;
        }

        @Override
        public String getColumnName(int column) {
            return KernelColumn.columnAt(column).getTitle();
        }

        @Override
        public Object getValueAt(int row, int column) {
            KernelExecution exec = executionData.getEntries(row);
            KernelColumn col = KernelColumn.columnAt(column);
            switch (col) {
            case ENQUEUE_COL:
                // The enqueue count goes through VitisProtobufUtils.getValueForUint64 to match the
                // Long column class.
                return VitisProtobufUtils.getValueForUint64(exec.getNumEnqueues());
            case TOTAL_TIME_COL:
                // Each time column unwraps its wrapper message with getValue.
                return exec.getTotalTime().getValue();
            case MIN_TIME_COL:
                return exec.getMinTime().getValue();
            case AVG_TIME_COL:
                return exec.getAvgTime().getValue();
            case MAX_TIME_COL:
                return exec.getMaxTime().getValue();
            case KERNEL_COL:
                return exec.getKernel().getName();
            }
            return null;
        }

        @Override
        public String getToolTipText(int column) {
            // Header tooltips come from the column definition, not from row data.
            KernelColumn col = KernelColumn.columnAt(column);
            return col.getTooltip();
        }


    }

}
