/*
 * Shows the top kernel executions from a TopKernelExecutionData message as a sortable, exportable
 * table whose rows resolve to kernel objects. The constructor builds one KernelObject per entry,
 * paired with the compute units found for its kernel in the summary, and then installs the model
 * and loads the rows. The model reads executionData directly for counts and cells, and a null
 * message counts as zero rows. getObjectAt maps a row back to a kernel object by kernel name.
 * initTable2 adds number renderers for context, queue, start and duration and an icon renderer for
 * the kernel column.
 */
package ui.profile.summary;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.ToolTipSupport;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JPopupMenu;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.guidance.vitis.KernelObject;
import ui.data.SelectableObject;
import ui.data.vitis.protobuf.Profile;
import ui.data.vitis.protobuf.VitisObject;
import ui.dlg.selectable.SelectableTablePanel.BaseCellRenderer;
import ui.utils.table.FilterableTable2;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.core.resources.messages.Messages;

/**
 * TopKernelExec table.
 *
 */
public class TopKernelExecTable extends ProfileTablePanel {

    /**
     * May be null; the constructor loop and getRowCount both guard for that, and a null message
     * gives an empty table.
     */
    private Profile.TopKernelExecutionData executionData;
    /**
     * Kernel objects built in the constructor; getObjectAt searches them by kernel name.
     */
    private Set<KernelObject> kernelItems;
    private TopKernelExecTableModel model;

    /**
     * Constructor
     */
    TopKernelExecTable(Profile.ProfileSummary summary, Profile.TopKernelExecutionData executionData) {

        super(summary, Messages.ProfileTopKernelExecTablePanel_TOP_KERNEL_EXECUTION_TABLE);
        String title = "Top Kernel Execution Table";

        this.executionData = executionData;

        kernelItems = new HashSet<KernelObject>();

        if (this.executionData != null) {

            // A KernelObject is created for each execution entry, so a kernel that ran several
            // times produces several objects; how many the set keeps depends on KernelObject's
            // equality.
            for (Profile.TopKernelExecution exec : this.executionData.getEntriesList()) {

                VitisObject.Kernel kernel = exec.getKernel();
                // Compute units are resolved against the whole summary passed in, not just this
                // table's execution data.
                List<ui.guidance.vitis.ComputeUnitObject> cus = ChartHelpers.getComputeUnitsForKernel(summary, kernel);

                KernelObject ko = new KernelObject(kernel, cus);
                kernelItems.add(ko);
            }
        }

        // The model is installed only after executionData and kernelItems are set, because
        // reloadRows works through the model, which reads them.
        this.model = new TopKernelExecTableModel();
        this.setModel(this.model);
        this.reloadRows();
    }

    /**
     * Get the table type.
     */
    @Override
    public ReportTableDefs.TableType getTableType() {
        return ReportTableDefs.TableType.TOP_KERNEL_EXEC;
    }

    /**
     * Get the table data model.
     */
    @Override
    protected AbstractTableModel getModel5() {
        return this.model;
    }

    /**
     * Intitialize the table.
     */
    @Override
    protected FilterableTable2 initTable2() {

        table2 = new ExportableProfileTable(getResource()) {

            @Override
            public TableCellRenderer createColumnRenderer(int col) {

                ReportTableDefs.KernelExecutionColumn c = ReportTableDefs.KernelExecutionColumn.columnAt(col);

                // Context, queue, start and duration get a number renderer with the panel's
                // significant digits. The kernel column gets a BaseCellRenderer bound to this
                // panel whose isIconColumn always returns true. Every other column uses the base
                // renderer.
                switch (c) {
                    case CONTEXT_COL:
                    case QUEUE_COL:
                    case START_COL:
                    case DURATION_COL:
                        return new NumberCellRenderer2(false, getSignificantDigits());

                    case KERNEL_COL:
                        return new BaseCellRenderer(TopKernelExecTable.this) {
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
                return TopKernelExecTable.this.getTableType();
            }
        };

        return table2;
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
     * Get the kernel object for the given row.
     */
    @Override
    public SelectableObject getObjectAt(int i) {
        // Takes the kernel name of the row's entry and returns the first KernelObject with that
        // name in set iteration order, or null when none matches. The search is linear in the
        // number of kernel objects.
        Profile.TopKernelExecution x = this.executionData.getEntries(i);
        String name = x.getKernel().getName();

        for (KernelObject ko : kernelItems) {
            if (ko.getName().equals(name)) {
                return ko;
            }
        }

        return null;
    }

    /**
     * Populate the context menu; this table adds no entries.
     */
    @Override
    protected void populateMenu(JPopupMenu menu) {
    }

    @Override
    protected SortableTable createTable() {
        return initTable2();
    }

    private class TopKernelExecTableModel extends AbstractTableModel implements ToolTipSupport {

        /**
         * Refresh the model.
         */
        public void refresh(Iterator it) {
            // A full data-changed event makes the table re-read every cell from executionData.
            fireTableDataChanged();
        }

        @Override
        public int getRowCount() {
            return executionData == null ? 0 : executionData.getEntriesCount();
        }

        @Override
        public int getColumnCount() {
            return ReportTableDefs.KernelExecutionColumn.values().length;
        }

        @Override
        public Class<?> getColumnClass(int col) {

            // Context and queue ids are Long, kernel name, address and device are String, and
            // duration, start and any other column are Float.
            ReportTableDefs.KernelExecutionColumn c = ReportTableDefs.KernelExecutionColumn.columnAt(col);

            switch (c) {
                // integers
                case CONTEXT_COL:
                case QUEUE_COL:
                    return Long.class;

                // Strings
                case KERNEL_COL:
                case KERNEL_ADDRESS_COL:
                case DEVICE_COL:
                    return String.class;
            }

            return Float.class;
        }

        @Override
        public String getColumnName(int col) {
            ReportTableDefs.KernelExecutionColumn c = ReportTableDefs.KernelExecutionColumn.columnAt(col);
            return c.getTitle();
        }

        @Override
        public Object getValueAt(int row, int col) {

            Object retval = null;

            Profile.TopKernelExecution x = executionData.getEntries(row);

            ReportTableDefs.KernelExecutionColumn c = ReportTableDefs.KernelExecutionColumn.columnAt(col);

            switch (c) {
                case CONTEXT_COL:
                    retval = x.getContextId();
                    break;
                case QUEUE_COL:
                    retval = x.getCommandQueueId();
                    break;
                case KERNEL_COL:
                    retval = x.getKernel().getName();
                    break;
                case KERNEL_ADDRESS_COL:
                    String address = x.getKernelInstanceAddress();
                    // An address that already starts with 0x passes through unchanged. Otherwise
                    // the text is parsed as a decimal long and shown in hex, so "255" becomes
                    // "0xff"; text that is neither makes Long.valueOf throw NumberFormatException.
                    if (!address.startsWith("0x")) {
                        address = "0x" + Long.toHexString(Long.valueOf(address));
                    }
                    retval = address;
                    break;
                case DURATION_COL:
                    // Duration and start time are shown as their raw stored values.
                    retval = x.getDuration().getValue();
                    break;
                case START_COL:
                    retval = x.getStartTime().getValue();
                    break;
                case DEVICE_COL:
                    retval = x.getDevice().getName();
                    break;
            }

            return retval;
        }

        /**
         * Get the tool tip text for mouse-overs.
         */
        @Override
        public String getToolTipText(int col) {
            ReportTableDefs.KernelExecutionColumn c = ReportTableDefs.KernelExecutionColumn.columnAt(col);
            return c.getTooltip();
        }
    }
}
