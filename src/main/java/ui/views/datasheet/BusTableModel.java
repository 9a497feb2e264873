/*
 * Turns one bus timing report into a table model whose columns depend on what the report contains
 * and on its bus kind. The constructor builds the columns through populateColumns and
 * createColumn, then setData stores the report and its row count. getValueAt, getRowObject and
 * getPathReport all read rows by index directly from that report. The last getNumWorstCaseRows
 * rows are summary rows: they show raw source names, map to no selectable object, and
 * BusTablePanel renders them differently.
 */
package ui.views.datasheet;

import ui.data.SelectableObject;
import ui.data.timing.HastBusTable;
import ui.data.timing.HastBusTable.BusType;
import ui.data.timing.TimingData;
import ui.data.timing.TimingPath;
import ui.utils.columns.ColumnInfo;
import ui.views.ProjectDesignWindow;

public class BusTableModel extends PathTableModel {

    /**
     * view goes to the base class, where getRowObject later uses it to look up objects by source
     * name.
     */
    public BusTableModel(TimingData timing, HastBusTable report, ProjectDesignWindow view) {
        super(view);
        populateColumns(report);
        setData(timing, report);
    }

    /**
     * Column order is fixed: Source first, then the setup trio, then the hold trio, then slack
     * columns, and skew last. Slack columns appear only when the report asks for them and the
     * matching analysis exists. A report with setup but no hold and no slack columns gives five
     * columns: Source, Setup, Setup Edge, Setup Process Corner, Source Offset to Center.
     * BusTablePanel relies on Source being model column 0.
     */
    protected void populateColumns(HastBusTable report) {
        
        this.columnModel.addColumn(createColumn(COL_SOURCE, report));

        if (report.hasSetup()) {
            this.columnModel.addColumn(createColumn(COL_SETUP, report));
            this.columnModel.addColumn(createColumn(COL_SETUP_EDGE, report));
            this.columnModel.addColumn(createColumn(COL_SETUP_CORNER, report));
        }

        if (report.hasHold()) {
            this.columnModel.addColumn(createColumn(COL_HOLD, report));
            this.columnModel.addColumn(createColumn(COL_HOLD_EDGE, report));
            this.columnModel.addColumn(createColumn(COL_HOLD_CORNER, report));
        }

        if (report.includeSlackColumns()) {
            if (report.hasSetup())
                this.columnModel.addColumn(createColumn(COL_SETUP_SLACK, report));

            if (report.hasHold())
                this.columnModel.addColumn(createColumn(COL_HOLD_SLACK, report));
        }
        
        this.columnModel.addColumn(createColumn(COL_SKEW, report));
    }

    /**
     * Builds the kind, value class and header for one column. For OUTPUT and GROUP buses, the
     * source, delay, edge, corner and skew headers switch to pad and max/min wording, while the
     * slack headers never change. An unknown kind yields null.
     */
    private ColumnInfo createColumn(int kind, HastBusTable report) {
        
        switch (kind) {
        case COL_SOURCE: {
            String name = "Source";
            if (report.getKind() == BusType.OUTPUT || report.getKind() == BusType.GROUP) name = "Pad";
            return new ColumnInfo(kind, String.class, name, false);
        }
        case COL_SETUP: {
            String name = "Setup";
            if (report.getKind() == BusType.OUTPUT || report.getKind() == BusType.GROUP) name = "Max Delay";
            return new ColumnInfo(kind, Float.class, name, false);
        }
        case COL_SETUP_EDGE: {
            String name = "Setup Edge";
            if (report.getKind() == BusType.OUTPUT || report.getKind() == BusType.GROUP) name = "Max Edge";
            return new ColumnInfo(kind, String.class, name, false);
        }
        case COL_SETUP_CORNER: {
            String name = "Setup Process Corner";
            if (report.getKind() == BusType.OUTPUT || report.getKind() == BusType.GROUP) name = "Max Process Corner";
            return new ColumnInfo(kind, String.class, name, false);
        }
        case COL_HOLD: {
            String name = "Hold";
            if (report.getKind() == BusType.OUTPUT || report.getKind() == BusType.GROUP) name = "Min Delay";
            return new ColumnInfo(kind, Float.class, name, false);
        }
        case COL_HOLD_EDGE: {
            String name = "Hold Edge";
            if (report.getKind() == BusType.OUTPUT || report.getKind() == BusType.GROUP) name = "Min Edge";
            return new ColumnInfo(kind, String.class, name, false);
        }
        case COL_HOLD_CORNER: {
            String name = "Hold Process Corner";
            if (report.getKind() == BusType.OUTPUT || report.getKind() == BusType.GROUP) name = "Min Process Corner";
            return new ColumnInfo(kind, String.class, name, false);
        }
        case COL_SETUP_SLACK:
            return new ColumnInfo(kind, Float.class, "Setup Slack", false);
        case COL_HOLD_SLACK:
            return new ColumnInfo(kind, Float.class, "Hold Slack", false);
        // Declared as String because getValueAt returns "-" for rows without skew.
        case COL_SKEW: {
            String name = "Source Offset to Center";
            if (report.getKind() == BusType.OUTPUT || report.getKind() == BusType.GROUP) name = "Edge Skew";
            return new ColumnInfo(kind, String.class, name, false);
        }
        default:
            return null;
        }
    }
    
    /**
     * These are column kinds, not positions: a kind keeps its number even when earlier columns are
     * left out, and getColumnKind and getViewColumn translate between kind and position.
     */
    public static final int COL_SOURCE = 0;
    public static final int COL_SETUP = 1;
    public static final int COL_SETUP_EDGE = 2;
    public static final int COL_SETUP_CORNER = 3;
    public static final int COL_HOLD = 4;
    public static final int COL_HOLD_EDGE = 5;
    public static final int COL_HOLD_CORNER = 6;
    public static final int COL_SETUP_SLACK = 7;
    public static final int COL_HOLD_SLACK = 8;
    public static final int COL_SKEW = 9;
    
    HastBusTable report;

    /**
     * setTiming zeroes rowCount, so the count must be assigned after it; the event then makes
     * listening tables reread every row.
     */
    private void setData(TimingData timing, HastBusTable report) {
        super.setTiming(timing);
        this.report = report;
        this.rowCount = this.report.getSize();
        this.fireTableDataChanged();
    }
    
    public int getNumWorstCaseRows() { return this.report.getNumWorstCaseRows(); }

    @Override
    public synchronized Object getValueAt(int row, int col) {
        // Rows at index visibleRows - getNumWorstCaseRows() and above are summary rows. With 10
        // rows and 2 worst-case rows, rows 0 to 7 show the source label and rows 8 and 9 show the
        // source name.
        int visibleRows = getRowCount();
        switch (getColumnKind(col)) {
        case COL_SOURCE:
            // worst-case rows at the bottom show the raw source name
            return row < visibleRows - getNumWorstCaseRows() ? this.report.getSourceLabel(row) : report.getSourceName(row);
        case COL_SETUP:
            return this.report.getSetup(row);
        case COL_SETUP_EDGE:
            return this.report.getSetupEdge(row);
        case COL_SETUP_CORNER:
            return this.report.getSetupCorner(row);
        case COL_HOLD:
            return this.report.getHold(row);
        case COL_HOLD_EDGE:
            return this.report.getHoldEdge(row);
        case COL_HOLD_CORNER:
            return this.report.getHoldCorner(row);
        case COL_SETUP_SLACK:
            return this.report.getSetupSlack(row);
        case COL_HOLD_SLACK:
            return this.report.getHoldSlack(row);
        case COL_SKEW:
            return this.report.hasSkew(row) ? this.report.getSkew(row) : "-";
        }
        return null;
    }
    
    /**
     * Summary rows return null so that they map to no design object; other rows are looked up in
     * the project's object index by source name.
     */
    public SelectableObject getRowObject(int row) {
        int visibleRows = getRowCount();
        return row < visibleRows - getNumWorstCaseRows() ? view.getProjectState().getObjectIndex().findObject(this.report.getSourceName(row)) : null;
    }

    @Override
    public TimingPath getPathReport(ReportType type, final int row) {
        switch(type) {
            case SETUP: return report.getSetupPath(row, this.timing.getPathContext());
            case HOLD: return report.getHoldPath(row, this.timing.getPathContext());
            default: return null;
        }
    }
    
    @Override
    public ReportType getReportType(final int column) {
    
        switch(getColumnKind(column)) {
            case COL_SETUP: return ReportType.SETUP;
            case COL_HOLD: return ReportType.HOLD;
            default: return super.getReportType(column);
        }
    }

    /**
     * BusTablePanel passes this to its table's setDecimals.
     */
    public int getSignificantDigits() { return this.report.getSignificantDigits(); }
}
