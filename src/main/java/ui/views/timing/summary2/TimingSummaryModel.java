/*
 * Presents the groups of a timing report as a JIDE table model whose rows can span. A group takes
 * one table row, or several when it lists more than one clock edge. The constructor stores the
 * name filter, picks the visible columns from the report type and from whether setup and hold data
 * exist, registers sort comparators, and then builds the row data in setReport. setReport turns
 * each accepted group into a RowEntry keyed by its group index and maps every table row to that
 * index. getValueAt, getCellSpanAt and getGroupAt all resolve a row through getEntry, and a
 * visible column position becomes a COLUMN_ ID through the ColumnModel.
 */
package ui.views.timing.summary2;

import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.AbstractSpanTableModel;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.ToolTipSupport;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import ui.data.timing.ClockInfo;
import ui.data.timing.GroupTimingSummary;
import ui.data.timing.TimingReport3;
import ui.utils.StringUtils2;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.views.timing.table.cells.EndpointCount;
import ui.views.timing.table.cells.SlackValue;
import ui.views.timing.ColumnComparatorContexts;

/**
 * Cell spanning is always on: the rows of a multi-edge group are merged vertically in every
 * column, beside the group's stacked edge list.
 */
public class TimingSummaryModel extends AbstractSpanTableModel implements ToolTipSupport {

    /**
     * These are stable column IDs, not view positions: buildColumns adds only a subset, in an
     * order that depends on the report type, and getColumnIndex maps a visible position back to
     * one of these IDs.
     */
    public static final int
            COLUMN_CLOCK = 0,
            COLUMN_PATH_GROUP = 1,
            COLUMN_FROM_CLOCK = 2,
            COLUMN_TO_CLOCK = 3,
            COLUMN_WNS_EDGES = 4,
            COLUMN_TNS_ENDPOINTS = 5,
            COLUMN_TNS_FAILING_ENDPOINTS = 6,
            COLUMN_WNS = 7,
            COLUMN_TNS = 8,
            COLUMN_WHS_EDGES = 9,
            COLUMN_THS_FAILING_ENDPOINTS = 10,
            COLUMN_THS_ENDPOINTS = 11,
            COLUMN_WHS = 12,
            COLUMN_THS = 13,
            COLUMN_WPWS = 14,
            COLUMN_TPWS = 15,
            COLUMN_TPWS_FAILING_ENDPOINTS = 16,
            COLUMN_TPWS_ENDPOINTS = 17;

    /**
     * Holds display data prepared once per accepted group. Each edge string is null when the group
     * has no edges of that kind, and cellSpans is null when the group takes a single row.
     */
    private static class RowEntry {
        GroupTimingSummary group;
        String wnsEdges = null;
        String whsEdges = null;
        /**
         * Holds one span per column, indexed by column position, and every span starts at the
         * group's first table row.
         */
        Vector<CellSpan> cellSpans = null;

        RowEntry(GroupTimingSummary ts) {
            this.group = ts;
        }
    }

    private TimingReport3 report;

    private ColumnModel columns;

    private ClockInfo settings;

    /**
     * Holds the total table rows, the sum of the spans of the accepted groups; it is zero after
     * clear.
     */
    private int rowCount;

    /**
     * Keyed by the group's index in the report, not by table row, so groups the filter rejects
     * leave gaps in the keys.
     */
    private HashMap<Integer, RowEntry> rowEntries;

    // table row -> group index; a group spans several rows when it has several edges
    private Map<Integer, Integer> rowToGroup;

    /**
     * Holds the exact, case-sensitive group name to keep; the empty string keeps every group. It
     * must be set before buildColumns, which reads it for OTHER_PATH_GROUPS.
     */
    private String groupFilter;

    public TimingReport3 getReport()
    {
        return this.report;
    }

    // If filter is empty, every group is accepted
    // If filter is not empty, it will accept only the matching group
    public TimingSummaryModel(TimingReport3 report, ClockInfo settings,
                              String filter) {
        // Assigned first because buildColumns reads it. buildColumns in turn must run before
        // setReport, which sizes each group's cell spans from getColumnCount.
        this.groupFilter = filter;
        buildColumns(report);
        // Registers the comparators the sortable column classes use, under named contexts; the
        // registration is global and is repeated for each model constructed.
        ObjectComparatorManager.registerComparator(String.class, StringUtils2.stringComparator(), ColumnComparatorContexts.naturalOrderContext);
        ObjectComparatorManager.registerComparator(SlackValue.class, SlackValue.comparator(), ColumnComparatorContexts.slackOrderContext);
        ObjectComparatorManager.registerComparator(EndpointCount.class, EndpointCount.comparator(), ColumnComparatorContexts.timingCountOrderContext);
        setReport(report, settings);
    }

    public TimingSummaryModel(TimingReport3 report, ClockInfo settings)
    {
        this(report, settings, "");
    }

    /**
     * Replaces the column model. Setup columns are added only when the report has setup data, and
     * hold columns only when it has hold data. For example, an INTRA_CLOCK report with setup but
     * no hold gets Clock, five setup columns and four pulse width columns, ten in all. A report
     * type with no case here gets no columns.
     */
    protected void buildColumns(TimingReport3 report) {
        columns = new ColumnModel();

        TimingReport3.ReportType type = report.getReportType();
        switch (type) {
            case DESIGN_TIMING_SUMMARY:
                if (report.hasSetup()) {
                    columns.addColumn(createColumn(COLUMN_WNS));
                    columns.addColumn(createColumn(COLUMN_TNS));
                }
                if (report.hasHold()) {
                    columns.addColumn(createColumn(COLUMN_WHS));
                    columns.addColumn(createColumn(COLUMN_THS));
                }
                columns.addColumn(createColumn(COLUMN_WPWS));
                columns.addColumn(createColumn(COLUMN_TPWS));
                break;
            case INTRA_CLOCK:
                columns.addColumn(createColumn(COLUMN_CLOCK));
                if (report.hasSetup()) {
                    columns.addColumn(createColumn(COLUMN_WNS_EDGES));
                    columns.addColumn(createColumn(COLUMN_WNS));
                    columns.addColumn(createColumn(COLUMN_TNS));
                    columns.addColumn(createColumn(COLUMN_TNS_FAILING_ENDPOINTS));
                    columns.addColumn(createColumn(COLUMN_TNS_ENDPOINTS));
                }
                if (report.hasHold()) {
                    columns.addColumn(createColumn(COLUMN_WHS_EDGES));
                    columns.addColumn(createColumn(COLUMN_WHS));
                    columns.addColumn(createColumn(COLUMN_THS));
                    columns.addColumn(createColumn(COLUMN_THS_FAILING_ENDPOINTS));
                    columns.addColumn(createColumn(COLUMN_THS_ENDPOINTS));
                }
                columns.addColumn(createColumn(COLUMN_WPWS));
                columns.addColumn(createColumn(COLUMN_TPWS));
                columns.addColumn(createColumn(COLUMN_TPWS_FAILING_ENDPOINTS));
                columns.addColumn(createColumn(COLUMN_TPWS_ENDPOINTS));
                break;
            case UNCONSTRAINED_PATHS:
            case USER_IGNORED_PATHS:
                columns.addColumn(createColumn(COLUMN_PATH_GROUP));
                columns.addColumn(createColumn(COLUMN_FROM_CLOCK));
                columns.addColumn(createColumn(COLUMN_TO_CLOCK));
                break;
            case INTER_CLOCK:
                columns.addColumn(createColumn(COLUMN_FROM_CLOCK));
                columns.addColumn(createColumn(COLUMN_TO_CLOCK));
                if (report.hasSetup()) {
                    columns.addColumn(createColumn(COLUMN_WNS_EDGES));
                    columns.addColumn(createColumn(COLUMN_WNS));
                    columns.addColumn(createColumn(COLUMN_TNS));
                    columns.addColumn(createColumn(COLUMN_TNS_FAILING_ENDPOINTS));
                    columns.addColumn(createColumn(COLUMN_TNS_ENDPOINTS));
                }
                if (report.hasHold()) {
                    columns.addColumn(createColumn(COLUMN_WHS_EDGES));
                    columns.addColumn(createColumn(COLUMN_WHS));
                    columns.addColumn(createColumn(COLUMN_THS));
                    columns.addColumn(createColumn(COLUMN_THS_FAILING_ENDPOINTS));
                    columns.addColumn(createColumn(COLUMN_THS_ENDPOINTS));
                }
                break;
            case OTHER_PATH_GROUPS:
                // The Path Group column is left out when filtering to one group, because every
                // accepted row would carry that same name.
                if (groupFilter.isEmpty()) {
                    columns.addColumn(createColumn(COLUMN_PATH_GROUP));
                }
                columns.addColumn(createColumn(COLUMN_FROM_CLOCK));
                columns.addColumn(createColumn(COLUMN_TO_CLOCK));
                if (report.hasSetup()) {
                    columns.addColumn(createColumn(COLUMN_WNS_EDGES));
                    columns.addColumn(createColumn(COLUMN_WNS));
                    columns.addColumn(createColumn(COLUMN_TNS));
                    columns.addColumn(createColumn(COLUMN_TNS_FAILING_ENDPOINTS));
                    columns.addColumn(createColumn(COLUMN_TNS_ENDPOINTS));
                }
                if (report.hasHold()) {
                    columns.addColumn(createColumn(COLUMN_WHS_EDGES));
                    columns.addColumn(createColumn(COLUMN_WHS));
                    columns.addColumn(createColumn(COLUMN_THS));
                    columns.addColumn(createColumn(COLUMN_THS_FAILING_ENDPOINTS));
                    columns.addColumn(createColumn(COLUMN_THS_ENDPOINTS));
                }
                break;
        }
    }

    /**
     * Builds the header text and column class for an ID; the four-argument form adds a longer
     * description after the short header. Returns null for an ID with no case here.
     */
    private ColumnInfo createColumn(int id) {
        switch (id) {
            case COLUMN_CLOCK:
                return new ColumnInfo(id, String.class, "Clock", false);
            case COLUMN_PATH_GROUP:
                return new ColumnInfo(id, String.class, "Path Group", false);
            case COLUMN_FROM_CLOCK:
                return new ColumnInfo(id, String.class, "From Clock", false);
            case COLUMN_TO_CLOCK:
                return new ColumnInfo(id, String.class, "To Clock", false);
            case COLUMN_WNS:
                return new ColumnInfo(id, SlackValue.class, "WNS (ns)", "Worst Negative Slack (ns)");
            case COLUMN_TNS:
                return new ColumnInfo(id, SlackValue.class, "TNS (ns)", "Total Negative Slack (ns)");
            case COLUMN_WHS:
                return new ColumnInfo(id, SlackValue.class, "WHS (ns)", "Worst Hold Slack (ns)");
            case COLUMN_THS:
                return new ColumnInfo(id, SlackValue.class, "THS (ns)", "Total Negative Hold Slack (ns)");
            case COLUMN_WPWS:
                return new ColumnInfo(id, SlackValue.class, "WPWS (ns)", "Worst Pulse Width Slack (ns)");
            case COLUMN_TPWS:
                return new ColumnInfo(id, SlackValue.class, "TPWS (ns)", "Total Negative Pulse Width Slack (ns)");
            case COLUMN_TNS_FAILING_ENDPOINTS:
                return new ColumnInfo(id, EndpointCount.class, "Failing Endpoints (TNS)", "Number of Failing Endpoints (Total Negative Slack)");
            case COLUMN_TNS_ENDPOINTS:
                return new ColumnInfo(id, EndpointCount.class, "Total Endpoints (TNS)", "Total Number of Endpoints (Total Negative Slack)");
            case COLUMN_THS_FAILING_ENDPOINTS:
                return new ColumnInfo(id, EndpointCount.class, "Failing Endpoints (THS)", "Number of Failing Endpoints (Total Hold Slack)");
            case COLUMN_THS_ENDPOINTS:
                return new ColumnInfo(id, EndpointCount.class, "Total Endpoints (THS)", "Total Number of Endpoints (Total Hold Slack)");
            case COLUMN_TPWS_FAILING_ENDPOINTS:
                return new ColumnInfo(id, EndpointCount.class, "Failing Endpoints (TPWS)", "Number of Failing Endpoints (Total Pulse Width Slack)");
            case COLUMN_TPWS_ENDPOINTS:
                return new ColumnInfo(id, EndpointCount.class, "Total Endpoints (TPWS)", "Total Number of Endpoints (Total Pulse Width Slack)");
            case COLUMN_WNS_EDGES:
                return new ColumnInfo(id, String.class, "Edges (WNS)", "Clock Edges (Worst Negative Slack)", false);
            case COLUMN_WHS_EDGES:
                return new ColumnInfo(id, String.class, "Edges (WHS)", "Clock Edges (Worst Hold Slack)");
        }
        return null;
    }


    /**
     * Maps a visible column position to its COLUMN_ ID, which the switch in getValueAt depends on.
     */
    public int getColumnIndex(int i) {
        return columns.getColumnIndex(i);
    }

    public int getColumnGroupIndex(int i) {
        return columns.getColumnGroupIndex(i);
    }

    @Override
    public int getColumnCount() {
        return columns.getColumnCount();
    }


    @Override
    public int getRowCount() {
        return rowCount;
    }

    public String getToolTipText(int column) {
        return columns.getToolTipText(column);
    }

    /**
     * True when no group was accepted or after clear.
     */
    public boolean isEmpty() {
        return getRowCount() <= 0;
    }

    @Override
    public String getColumnName(int i) {
        return columns.getColumnName(i);
    }

    @Override
    public Class getColumnClass(int i) {
        return columns.getColumnClass(i);
    }

    /**
     * Drops all rows and the report but keeps the column model. The delete event fires only when
     * there were rows, over 0 to oldRowCount - 1, so 5 rows give rows 0 to 4. After this, getEntry
     * returns null for every row.
     */
    public void clear() {
        int oldRowCount = rowCount;
        this.rowCount = 0;
        if (rowEntries != null) {
            rowEntries.clear();
        }
        if (rowToGroup != null) {
            rowToGroup.clear();
        }
        if (oldRowCount > 0) {
            fireTableRowsDeleted(0, oldRowCount - 1);
        }
        report = null;
        settings = null;
    }

    /**
     * Rebuilds all row data for the report. The local rowCount tracks the next free table row,
     * while the field stays 0 until the loop ends. A single data-changed event follows.
     */
    private void setReport(TimingReport3 report, ClockInfo settings) {
        this.report = report;
        this.settings = settings;
        this.rowCount = 0;

        // Preprocess report data into row entries
        int groupCount = report.getGroupCount();
        rowEntries = new HashMap<Integer, RowEntry>(groupCount);
        rowToGroup = new TreeMap<Integer, Integer>();
        StringBuilder sb = new StringBuilder();
        int rowCount = 0;
        for (int i = 0; i < groupCount; ++i) {
            GroupTimingSummary gts = this.report.getGroup(i);
            gts.getGroupName();
            if (groupFilter.isEmpty() || (gts.getGroupName().equals(groupFilter))) {
                // The group takes as many rows as its larger edge count, with a minimum of 1. A
                // group with 3 WNS edges and 1 WHS edge takes 3 rows; a group with no edges takes
                // 1.
                int span = Math.max(1, Math.max(gts.getWnsEdgeCount(), gts.getWhsEdgeCount()));

                RowEntry entry = new RowEntry(gts);
                if (gts.getWnsEdgeCount() > 0) {
                    // One builder is shared across all groups and both edge kinds, so it is
                    // emptied before each use.
                    sb.delete(0, sb.length());
                    // Joins the edges with newlines, with none after the last: edges a, b and c
                    // become a, newline, b, newline, c.
                    for (int kk = 0; kk < gts.getWnsEdgeCount(); ++kk) {
                        if (kk > 0) sb.append("\n");
                        sb.append(gts.getWnsEdge(kk));
                    }
                    entry.wnsEdges = sb.toString();
                }
                if (gts.getWhsEdgeCount() > 0) {
                    sb.delete(0, sb.length());
                    for (int kk = 0; kk < gts.getWhsEdgeCount(); ++kk) {
                        if (kk > 0) sb.append("\n");
                        sb.append(gts.getWhsEdge(kk));
                    }
                    entry.whsEdges = sb.toString();
                }
                int columnCount = getColumnCount();
                // Spans are created only for multi-row groups. Each one covers span rows and one
                // column, starting at this group's first row. With 2 rows already used and a span
                // of 3, every column gets a span over rows 2 to 4.
                if (span > 1) {
                    entry.cellSpans = new Vector<CellSpan>(columnCount);
                    for (int cgk = 0; cgk < columnCount; cgk++) {
                        CellSpan cellSpan = new CellSpan(rowCount, cgk, span, 1);
                        entry.cellSpans.add(cellSpan);
                    }
                }

                rowEntries.put(i, entry);

                // Every row the group covers maps back to its group index, so any of those rows
                // reaches the same entry.
                for (int j = 0; j < span; ++j) {
                    rowToGroup.put(rowCount + j, i);
                }

                rowCount += span;
            }
        }
        this.rowCount = rowCount;

        fireTableDataChanged();
    }

    public ClockInfo getSettings()
    {
        return this.settings;
    }

    /**
     * Returns -1 when the model has been cleared or the row has no mapping.
     */
    private int getGroupIndex(int i) {
        if (rowToGroup == null || rowToGroup.get(i) == null) {
            return -1;
        }
        return rowToGroup.get(i);
    }

    /**
     * Resolves a table row to its group's entry through two lookups, so every row of a multi-row
     * group returns the same entry. Returns null for a row with no mapping.
     */
    public RowEntry getEntry(int rowIndex) {
        int i = getGroupIndex(rowIndex);
        if (rowEntries == null || i < 0) return null;
        return rowEntries.get(i);
    }

    public GroupTimingSummary getGroupAt(int rowIndex) {
        RowEntry entry = getEntry(rowIndex);
        return entry == null ? null : entry.group;
    }

    /**
     * Returns null for a row with no mapping or an unknown column ID. A metric cell for a group
     * that lacks that data gets an empty SlackValue or EndpointCount rather than null. Edge
     * columns return the joined string, so every row of a multi-row group yields the same text.
     */
    @Override
    public synchronized Object getValueAt(int i, int column) {
        RowEntry entry = getEntry(i);
        GroupTimingSummary group = entry == null ? null : entry.group;
        if (group == null) {
            return null;
        }

        switch (getColumnIndex(column)) {
            // The single Clock column shows the group's to-clock.
            case TimingSummaryModel.COLUMN_CLOCK:
                return group.getToClock();
            case TimingSummaryModel.COLUMN_PATH_GROUP:
                return group.getGroupName();
            case TimingSummaryModel.COLUMN_FROM_CLOCK:
                return group.getFromClock();
            case TimingSummaryModel.COLUMN_TO_CLOCK:
                return group.getToClock();
            case TimingSummaryModel.COLUMN_WNS_EDGES:
                return entry.wnsEdges;
            case TimingSummaryModel.COLUMN_TNS_ENDPOINTS:
                return group.hasWns() ? new EndpointCount(group.getTotalSetupEndpoints()) : new EndpointCount(null);
            case TimingSummaryModel.COLUMN_TNS_FAILING_ENDPOINTS:
                return group.hasWns() ? new EndpointCount(group.getFailingSetupEndpoints()) : new EndpointCount(null);
            case TimingSummaryModel.COLUMN_WNS:
                return group.hasWns() ? new SlackValue(group.getWns()) : new SlackValue();
            case TimingSummaryModel.COLUMN_TNS:
                return group.hasWns() ? new SlackValue(group.getTns()) : new SlackValue();
            case TimingSummaryModel.COLUMN_WHS_EDGES:
                return entry.whsEdges;
            case TimingSummaryModel.COLUMN_THS_FAILING_ENDPOINTS:
                return group.hasWhs() ? new EndpointCount(group.getFailingHoldEndpoints()) : new EndpointCount(null);
            case TimingSummaryModel.COLUMN_THS_ENDPOINTS:
                return group.hasWhs() ? new EndpointCount(group.getTotalHoldEndpoints()) : new EndpointCount(null);
            case TimingSummaryModel.COLUMN_WHS:
                return group.hasWhs() ? new SlackValue(group.getWhs()) : new SlackValue();
            case TimingSummaryModel.COLUMN_THS:
                return group.hasWhs() ? new SlackValue(group.getThs()) : new SlackValue();
            // All four pulse width values and counts depend on hasCslWns.
            case TimingSummaryModel.COLUMN_WPWS:
                return group.hasCslWns() ? new SlackValue(group.getWpws()) : new SlackValue();
            case TimingSummaryModel.COLUMN_TPWS:
                return group.hasCslWns() ? new SlackValue(group.getTpws()) : new SlackValue();
            case TimingSummaryModel.COLUMN_TPWS_FAILING_ENDPOINTS:
                return group.hasCslWns() ? new EndpointCount(group.getFailingPulseWidthEndpoints()) : new EndpointCount(null);
            case TimingSummaryModel.COLUMN_TPWS_ENDPOINTS:
                return group.hasCslWns() ? new EndpointCount(group.getTotalPulseWidthEndpoints()) : new EndpointCount(null);
        }
        return null;
    }

    /**
     * Always on. A row whose entry holds no spans is left unspanned, because getCellSpanAt returns
     * null for it.
     */
    @Override
    public boolean isCellSpanOn() {
        return true;
    }

    @Override
    public CellSpan getCellSpanAt(int rowIndex, int columnIndex) {
        RowEntry entry = getEntry(rowIndex);
        if (entry != null && entry.cellSpans != null) {
            CellSpan cellSpan = entry.cellSpans.get(columnIndex);
            return new CellSpan(cellSpan);
        }
        return null;
    }

}
