/*
 * Adapts inter-clock timing data to a ten-column table: two clock names, then four edge-pair
 * groups, each a delay column followed by its process-corner column. bindData stores the timing
 * for path settings and takes the row count from the inter-clock data. getValueAt, getPathReport
 * and getReportType switch on column kind or report type to reach the matching accessor of that
 * data. Value, path and digit reads and the binding are synchronized on the model.
 */
package ui.views.datasheet;

import ui.data.timing.InterClockTimingData;
import ui.data.timing.TimingData;
import ui.data.timing.TimingPath;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.views.ProjectDesignWindow;

public class InterClockTimingModel extends PathTableModel{

    /**
     * initColumns adds all ten columns in id order, so each id here also equals its model
     * position, and every delay id is followed directly by its corner id.
     */
    public static final int COL_SOURCE_CLOCK = 0;
    public static final int COL_DESTINATION_CLOCK = 1;
    public static final int COL_SRC_RISE_DEST_RISE = 2;
    public static final int COL_RISE_RISE_CORNER = 3;
    public static final int COL_SRC_RISE_DEST_FALL = 4;
    public static final int COL_RISE_FALL_CORNER = 5;
    public static final int COL_SRC_FALL_DEST_RISE = 6;
    public static final int COL_FALL_RISE_CORNER = 7;
    public static final int COL_SRC_FALL_DEST_FALL = 8;
    public static final int COL_FALL_FALL_CORNER = 9;

    /**
     * Set only by bindData; supplies the per-row clocks, delays, corners and paths.
     */
    InterClockTimingData data;

    public InterClockTimingModel(TimingData timingData, ProjectDesignWindow designView) {
        super(designView);
        initColumns();
        bindData(timingData);
    }

    /**
     * Adds every column unconditionally, unlike the I/O and point-to-point models, which skip
     * groups their data lacks.
     */
    protected void initColumns() {
        columnModel = new ColumnModel();
        columnModel.addColumn(createColumn(COL_SOURCE_CLOCK));
        columnModel.addColumn(createColumn(COL_DESTINATION_CLOCK));

        columnModel.addColumn(createColumn(COL_SRC_RISE_DEST_RISE));
        columnModel.addColumn(createColumn(COL_RISE_RISE_CORNER));

        columnModel.addColumn(createColumn(COL_SRC_RISE_DEST_FALL));
        columnModel.addColumn(createColumn(COL_RISE_FALL_CORNER));

        columnModel.addColumn(createColumn(COL_SRC_FALL_DEST_RISE));
        columnModel.addColumn(createColumn(COL_FALL_RISE_CORNER));

        columnModel.addColumn(createColumn(COL_SRC_FALL_DEST_FALL));
        columnModel.addColumn(createColumn(COL_FALL_FALL_CORNER));
    }

    private ColumnInfo createColumn(int id) {
        // Delay columns are declared as Float and the clock and corner columns as String; an
        // unknown id yields null.
        switch (id) {
            case COL_SOURCE_CLOCK:
                return new ColumnInfo(id, String.class, "Source Clock");
            case COL_DESTINATION_CLOCK:
                return new ColumnInfo(id, String.class, "Destination Clock");

            case COL_SRC_RISE_DEST_RISE:
                return new ColumnInfo(id, Float.class, "Src:Rise Dest:Rise");
            case COL_RISE_RISE_CORNER:
                return new ColumnInfo(id, String.class, "Rise:Rise Corner");

            case COL_SRC_RISE_DEST_FALL:
                return new ColumnInfo(id, Float.class, "Src:Rise Dest:Fall");
            case COL_RISE_FALL_CORNER:
                return new ColumnInfo(id, String.class, "Rise:Fall Corner");

            case COL_SRC_FALL_DEST_RISE:
                return new ColumnInfo(id, Float.class, "Src:Fall Dest:Rise");
            case COL_FALL_RISE_CORNER:
                return new ColumnInfo(id, String.class, "Fall:Rise Corner");

            case COL_SRC_FALL_DEST_FALL:
                return new ColumnInfo(id, Float.class, "Src:Fall Dest:Fall");

            case COL_FALL_FALL_CORNER:
                return new ColumnInfo(id, String.class, "Fall:Fall Corner");
            default:
                return null;
        }
    }

    /**
     * The timing is kept for its path settings, then the inter-clock data replaces the old data;
     * rowCount is set before fireTableDataChanged so listeners re-reading the table see the new
     * size.
     */
    private synchronized void bindData(TimingData timingData) {
        super.setTiming(timingData);
        this.data = timingData.getInterClockData();
        this.rowCount = this.data.getSize();
        this.fireTableDataChanged();
    }

    @Override
    public synchronized Object getValueAt(int rowIndex, int columnIndex) {
        // The column index is translated to its kind first. When a row lacks an edge pair, say no
        // rise-to-fall path, both that delay and its corner cell return null together.
        int colType = this.getColumnKind(columnIndex);
        switch (colType) {
            case COL_SOURCE_CLOCK:
                return this.data.getSourceClock(rowIndex);
            case COL_DESTINATION_CLOCK:
                return this.data.getDestinationClock(rowIndex);
            case COL_SRC_RISE_DEST_RISE:
                return this.data.hasRiseRise(rowIndex) ? this.data.getRiseRiseDelay(rowIndex) : null;
            case COL_RISE_RISE_CORNER:
                return this.data.hasRiseRise(rowIndex) ? this.data.getRiseRiseCorner(rowIndex) : null;
            case COL_SRC_RISE_DEST_FALL:
                return this.data.hasRiseFall(rowIndex) ? this.data.getRiseFallDelay(rowIndex) : null;
            case COL_RISE_FALL_CORNER:
                return this.data.hasRiseFall(rowIndex) ? this.data.getRiseFallCorner(rowIndex) : null;
            case COL_SRC_FALL_DEST_RISE:
                return this.data.hasFallRise(rowIndex) ? this.data.getFallRiseDelay(rowIndex) : null;
            case COL_FALL_RISE_CORNER:
                return this.data.hasFallRise(rowIndex) ? this.data.getFallRiseCorner(rowIndex) : null;
            case COL_SRC_FALL_DEST_FALL:
                return this.data.hasFallFall(rowIndex) ? this.data.getFallFallDelay(rowIndex) : null;
            case COL_FALL_FALL_CORNER:
                return this.data.hasFallFall(rowIndex) ? this.data.getFallFallCorner(rowIndex) : null;
            default:
                return null;
        }
    }
    @Override
    public synchronized TimingPath getPathReport(ReportType type, int row) {
        // Each report type fetches that row's path for the matching edge pair using the path
        // settings of the timing stored in bindData; SETUP, HOLD, MAX, MIN and any other type give
        // null.
        switch (type) {
            case RISE_RISE:
                return this.data.getRiseRisePath(row, this.timing.getPathSettings());
            case RISE_FALL:
                return this.data.getRiseFallPath(row, this.timing.getPathSettings());
            case FALL_RISE:
                return this.data.getFallRisePath(row, this.timing.getPathSettings());
            case FALL_FALL:
                return this.data.getFallFallPath(row, this.timing.getPathSettings());
            default:
                return null;
        }
    }

    @Override
    public ReportType getReportType(int columnKindIndex) {
        // Only the four delay columns map to a report type; clock and corner columns defer to the
        // superclass.
        switch (getColumnKind(columnKindIndex)) {
            case COL_SRC_RISE_DEST_RISE:
                return ReportType.RISE_RISE;
            case COL_SRC_RISE_DEST_FALL:
                return ReportType.RISE_FALL;
            case COL_SRC_FALL_DEST_RISE:
                return ReportType.FALL_RISE;
            case COL_SRC_FALL_DEST_FALL:
                return ReportType.FALL_FALL;
            default:
                return super.getReportType(columnKindIndex);
        }
    }
    
    /**
     * Returns the inter-clock data's significant-digit count, which the panel passes to
     * setDecimals when installing this model.
     */
    public synchronized int getConstraintCount() {
        return this.data.getSignificantDigits();
    }
}
