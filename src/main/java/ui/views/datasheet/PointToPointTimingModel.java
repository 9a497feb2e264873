/*
 * Adapts point-to-point timing data to a table of from and to ports plus optional max and min
 * groups, each a delay and its process corner. initColumns includes a group only when the data has
 * it, bindData takes the row count from that data, and getValueAt, getPathReport and getReportType
 * switch on column kind to reach the matching accessor. Port names resolve to signals through the
 * design's netlist signal tree.
 */
package ui.views.datasheet;

import ui.data.SelectableObject;
import ui.data.signal.Signal2;
import ui.data.timing.PointToPointTimingData;
import ui.data.timing.TimingData;
import ui.data.timing.TimingPath;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.views.ProjectDesignWindow;

public class PointToPointTimingModel extends PathTableModel {

    /**
     * Ids stay fixed when a group is missing, so a column's position can differ from its id.
     */
    public static final int COL_FROM_PORT = 0;
    public static final int COL_TO_PORT = 1;
    public static final int COL_MAX_DELAY = 2;
    public static final int COL_MAX_PROCESS_CORNER = 3;
    public static final int COL_MIN_DELAY = 4;
    public static final int COL_MIN_PROCESS_CORNER = 5;

    PointToPointTimingData data;

    public PointToPointTimingModel(TimingData timingData, PointToPointTimingData p2pData, ProjectDesignWindow designView) {
        super(designView);
        initColumns(p2pData);
        bindData(timingData, p2pData);
    }

    protected void initColumns(PointToPointTimingData p2pData) {
        columnModel = new ColumnModel();
        columnModel.addColumn(createColumn(COL_FROM_PORT));
        columnModel.addColumn(createColumn(COL_TO_PORT));

            // With no max data the min pair becomes columns 2 and 3 while keeping ids 4 and 5;
            // with neither, only the two port columns remain.
            if (p2pData.hasMax()) {
                columnModel.addColumn(createColumn(COL_MAX_DELAY));
                columnModel.addColumn(createColumn(COL_MAX_PROCESS_CORNER));
            }

            if (p2pData.hasMin()) {
                columnModel.addColumn(createColumn(COL_MIN_DELAY));
                columnModel.addColumn(createColumn(COL_MIN_PROCESS_CORNER));
            }
    }

    private ColumnInfo createColumn(int id) {
        // Delay columns are declared as Float, port and corner columns as String; an unknown id
        // yields null.
        switch (id) {
            case COL_FROM_PORT:
                return new ColumnInfo(id, String.class, "From Port", false);
            case COL_TO_PORT:
                return new ColumnInfo(id, String.class, "To Port", false);                 
            case COL_MAX_DELAY:
                return new ColumnInfo(id, Float.class, "Max Delay", false);
            case COL_MAX_PROCESS_CORNER:
                return new ColumnInfo(id, String.class, "Max Process Corner", false);
            case COL_MIN_DELAY:
                return new ColumnInfo(id, Float.class, "Min Delay", false);
            case COL_MIN_PROCESS_CORNER:
                return new ColumnInfo(id, String.class, "Min Process Corner", false);

            default:
                return null;
        }
    }

    private void bindData(TimingData list, PointToPointTimingData p2pData) {
        super.setTiming(list);
        this.data = p2pData;
        // rowCount is set before fireTableDataChanged so listeners see the new size.
        this.rowCount = this.data.getSize();

        this.fireTableDataChanged();
    }

    @Override
    public synchronized Object getValueAt(int rowIndex, int columnIndex) {
        // The column index becomes its kind first; unlike the inter-clock model, no presence check
        // guards the delay and corner reads.
        int colType = getColumnKind(columnIndex);
        switch (colType) {
            case COL_FROM_PORT:
                return this.data.getFromPort(rowIndex);
            case COL_TO_PORT:
                return this.data.getToPort(rowIndex);
            case COL_MAX_DELAY:
                return this.data.getMaxDelay(rowIndex);
            case COL_MAX_PROCESS_CORNER:
                return this.data.getMaxCorner(rowIndex);
            case COL_MIN_DELAY:
                return this.data.getMinDelay(rowIndex);
            case COL_MIN_PROCESS_CORNER:
                return this.data.getMinCorner(rowIndex);
            default:
                return null;
        }
    }

    public SelectableObject getTimingItemAt(int row) {
        // A row's item is its source port's signal, found by name in the design's signal tree;
        // getToPortItem does the same for the destination port.
        return getFromPortItem(row);
    }

    public Signal2 getFromPortItem(int row) {
        return view.getDesign().getNetlistApi().getSigTree().findSignal(data.getFromPort(row));
    }
    
    public Signal2 getToPortItem(int row) {
        return view.getDesign().getNetlistApi().getSigTree().findSignal(data.getToPort(row));
    }    

    @Override
    public TimingPath getPathReport(ReportType type, int row) {
        // Paths use the path settings of the timing stored in bindData; any type other than MAX or
        // MIN gives null.
        switch (type) {
            case MAX:
                return this.data.getMaxPath(row, this.timing.getPathSettings());
            case MIN:
                return this.data.getMinPath(row, this.timing.getPathSettings());
            default:
                return null;
        }
    }

    @Override
    public ReportType getReportType(int columnKindIndex) {
        // Only the two delay columns map to a report type; port and corner columns defer to the
        // superclass.
        switch (getColumnKind(columnKindIndex)) {
            case COL_MAX_DELAY:
                return ReportType.MAX;
            case COL_MIN_DELAY:
                return ReportType.MIN;
            default:
                return super.getReportType(columnKindIndex);
        }
    }
    
    public int getConstraintCount() {
        return this.data.getSignificantDigits();
    }
}
