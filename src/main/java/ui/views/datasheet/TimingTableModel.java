/*
 * Base table model for input and output port timing: it builds the column set from what the I/O
 * table contains, registers a natural-order string comparator, binds the table and maps each
 * column kind to an accessor of that table. Subclasses supply the column titles and may extend
 * initColumns, which the constructor calls before binding. Rows resolve to signals by pad name,
 * and the setup and hold delay columns map to SETUP and HOLD path reports.
 */
package ui.views.datasheet;

import com.jidesoft.comparator.ObjectComparatorManager;

import ui.data.SelectableObject;
import ui.data.timing.HastDsInputOutputTable;
import ui.data.timing.TimingData;
import ui.data.timing.TimingPath;
import ui.utils.StringUtils2;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.views.ProjectDesignWindow;
import ui.views.timing.ColumnComparatorContexts;
import ui.views.timing.table.cells.SlackValue;

public abstract class TimingTableModel extends PathTableModel {

    /**
     * Ids are fixed but the setup and hold groups are optional, so positions shift: with hold data
     * only, Hold to Clk sits at index 4 while its id is 7. Reference Clock and Port stay at
     * positions 0 and 1 in both subclasses.
     */
    public static final int COL_REFERENCE_CLOCK = 0;
    public static final int COL_PORT = 1;
    public static final int COL_IO_REG_TYPE = 2;
    public static final int COL_DELAY_TYPE = 3;    
    public static final int COL_SETUP_TO_CLK = 4;
    public static final int COL_SETUP_EDGE = 5;
    public static final int COL_SETUP_PROCESS_CORNER = 6;
    public static final int COL_HOLD_TO_CLK = 7;
    public static final int COL_HOLD_EDGE = 8;
    public static final int COL_HOLD_PROCESS_CORNER = 9;
    public static final int COL_INTERNAL_CLOCK = 10;
    public static final int COL_OUTPUT_ENABLE = 11;

    
    /**
     * Holds the input or output table, not the TimingData; the TimingData goes to setTiming for
     * its path settings.
     */
    HastDsInputOutputTable timingData;

    public TimingTableModel(TimingData timingData, HastDsInputOutputTable view2, ProjectDesignWindow designView) {
        super(designView);

        // initColumns is overridable and runs inside this constructor, so an override executes
        // before the subclass's own field initializers.
        initColumns(view2);

        // Registers StringUtils2's natural-order comparator for String under the
        // naturalOrderContext key each time a model is built.
        ObjectComparatorManager.registerComparator(String.class, StringUtils2.naturalOrderComparator(), ColumnComparatorContexts.naturalOrderContext);

        bindData(timingData, view2);
    }

    protected abstract String getPortColumnTitle();

    protected abstract String getIoRegTypeTitle();

    protected abstract String getDelayTypeTitle();
    
    protected abstract String getSetupToClkTitle();

    protected abstract String getSetupEdgeTitle();

    protected abstract String getSetupProcessCornerTitle();

    protected abstract String getHoldToClkTitle();

    protected abstract String getHoldEdgeTitle();

    protected abstract String getHoldProcessCornerTitle();

    /**
     * Example: a table with setup but no hold gives Reference Clock, Port, IO Reg Type, Delay
     * Type, the three setup columns and Internal Clock, eight columns; the output model appends
     * Output Enable after them.
     */
    protected void initColumns(HastDsInputOutputTable table) {
        columnModel = new ColumnModel();
        columnModel.addColumn(createColumn(COL_REFERENCE_CLOCK));
        columnModel.addColumn(createColumn(COL_PORT));
        columnModel.addColumn(createColumn(COL_IO_REG_TYPE));
        columnModel.addColumn(createColumn(COL_DELAY_TYPE));
        
        if (table.hasSetup()) {
            columnModel.addColumn(createColumn(COL_SETUP_TO_CLK));
            columnModel.addColumn(createColumn(COL_SETUP_EDGE));
            columnModel.addColumn(createColumn(COL_SETUP_PROCESS_CORNER));
        }
        if (table.hasHold()) {
            columnModel.addColumn(createColumn(COL_HOLD_TO_CLK));
            columnModel.addColumn(createColumn(COL_HOLD_EDGE));
            columnModel.addColumn(createColumn(COL_HOLD_PROCESS_CORNER));
        }
        columnModel.addColumn(createColumn(COL_INTERNAL_CLOCK));
    }

    protected ColumnInfo createColumn(int id) {
        // Port and setup or hold titles come from the subclass hooks; IO Reg Type, Delay Type and
        // both to-clock columns are declared as SlackValue, the rest as String; an unknown id
        // yields null.
        switch (id) {
            case COL_REFERENCE_CLOCK:
                return new ColumnInfo(id, String.class, "Reference Clock");
            case COL_PORT:
                return new ColumnInfo(id, String.class, getPortColumnTitle());
            case COL_IO_REG_TYPE:
                return new ColumnInfo(id, SlackValue.class, getIoRegTypeTitle());
            case COL_DELAY_TYPE:
                return new ColumnInfo(id, SlackValue.class, getDelayTypeTitle());

            case COL_SETUP_TO_CLK:
                return new ColumnInfo(id, SlackValue.class, getSetupToClkTitle());
            case COL_SETUP_EDGE:
                return new ColumnInfo(id, String.class, getSetupEdgeTitle());
            case COL_SETUP_PROCESS_CORNER:
                return new ColumnInfo(id, String.class, getSetupProcessCornerTitle());

            case COL_HOLD_TO_CLK:
                return new ColumnInfo(id, SlackValue.class, getHoldToClkTitle());
            case COL_HOLD_EDGE:
                return new ColumnInfo(id, String.class, getHoldEdgeTitle());
            case COL_HOLD_PROCESS_CORNER:
                return new ColumnInfo(id, String.class, getHoldProcessCornerTitle());
            case COL_INTERNAL_CLOCK:
                return new ColumnInfo(id, String.class, "Internal Clock");
            case COL_OUTPUT_ENABLE:
                return new ColumnInfo(id, String.class, "Output Enable/Disable");

            default:
                return null;
        }
    }

    private void bindData(TimingData timingData, HastDsInputOutputTable view2) {
        super.setTiming(timingData);
        this.timingData = view2;
        // rowCount is taken from the table before fireTableDataChanged so listeners see the new
        // size.
        this.rowCount = this.timingData.getSize();

        this.fireTableDataChanged();
    }

    @Override
    public synchronized Object getValueAt(int rowIndex, int columnIndex) {
        // The column index is mapped to its kind first, so the switch works whichever optional
        // groups are present.
        int colType = getColumnKind(columnIndex);
        switch (colType) {
            case COL_REFERENCE_CLOCK:
                return timingData.getClock(rowIndex);
            case COL_PORT:
                return timingData.getTerminal(rowIndex);
            case COL_IO_REG_TYPE:
                return timingData.getIoRegType(rowIndex);
            case COL_DELAY_TYPE:
                return timingData.getDelayType(rowIndex);
            case COL_SETUP_TO_CLK:
                return timingData.getSetupAt(rowIndex);
            case COL_SETUP_EDGE:
                return timingData.getSetupTransition(rowIndex);
            case COL_SETUP_PROCESS_CORNER:
                return timingData.getSetupCorner(rowIndex);
            case COL_HOLD_TO_CLK:
                return timingData.getHoldAt(rowIndex);
            case COL_HOLD_EDGE:
                return timingData.getHoldTransition(rowIndex);
            case COL_HOLD_PROCESS_CORNER:
                return timingData.getHoldCorner(rowIndex);
            case COL_INTERNAL_CLOCK:
                return timingData.getIntClock(rowIndex);
            case COL_OUTPUT_ENABLE:
                return timingData.getOutputEnable(rowIndex);    
            default:
                return null;
        }
    }

    public SelectableObject getTimingItemAt(int row) {
        // Uses the row's pad name, not the terminal shown in the port column, to find the signal
        // in the design's netlist signal tree.
        return view.getDesign().getNetlistApi().getSigTree().findSignal(timingData.getPad(row));
    }

    @Override
    public TimingPath getPathReport(ReportType type, int row) {
        // Setup and hold paths use the path settings of the timing stored in bindData; other
        // report types give null.
        switch (type) {
            case SETUP:
                return timingData.getSetupPath(row, this.timing.getPathSettings());
            case HOLD:
                return timingData.getHoldPath(row, this.timing.getPathSettings());
            default:
                return null;
        }
    }

    @Override
    public ReportType getReportType(int columnKindIndex) {
        // Only the two to-clock delay columns map to a report type; all others defer to the
        // superclass.
        switch (getColumnKind(columnKindIndex)) {
            case COL_SETUP_TO_CLK:
                return ReportType.SETUP;
            case COL_HOLD_TO_CLK:
                return ReportType.HOLD;
            default:
                return super.getReportType(columnKindIndex);
        }
    }
    
    public int getConstraintCount() {
        // Returns the table's significant-digit count, which the datasheet panel passes to
        // setDecimals.
        return this.timingData.getSignificantDigits();
    }
}
