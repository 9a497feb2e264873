/*
 * Base for AI Engine counter tables. It picks the columns that have data for one tile category,
 * orders them by category, footnote and metric number, and builds a table whose metric cells turn
 * red when their summary is flagged as highlighted. The constructor fixes the order that
 * subclasses rely on: columns first, then rows through loadCounterRows, then menus, then the model
 * from createTableModel, whose constructor writes category, unit and footnote settings onto the
 * shared column enum constants. Chart work goes through chartHost: refreshChart redraws the footer
 * chart, and syncFromChart is queued on the event thread to run after construction. Without a
 * chartHost the chart column and the chart actions are left out.
 */
package ui.profile.summary;

import com.jidesoft.grid.TableColumnWidthKeeper;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.ToolTipSupport;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.report.actions.ReportActions;
import ui.table.header.GroupHeaderCellRenderer;
import ui.table.header.GroupedTableHeader;
import ui.waveform.report.ReportBase;
import ui.data.vitis.protobuf.Profile;
import ui.data.vitis.protobuf.VitisObject;
import ui.data.vitis.protobuf.VitisUnit;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.natural.NaturalOrderComparator;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.views.propertyeditor.TableCells.CheckBoxCellRenderer;
import ui.views.propertyeditor.TableCells.CheckBoxEditor;
import ui.e.icon.Icons;

/**
 * Displays AI Engine counter summaries in a JTable.
 *
 * The columns are constructed from the AieMetricColumn
 * enum and sorted by category, footnote and metric.
 */

public abstract class AieCounterTable extends ProfileTablePanel {
    /**
     * Per-tile counter summaries; both the row list and the choice of columns are derived from it,
     * filtered by category.
     */
    protected Profile.AieCounterSummaryData summaryData;

    /**
     * Assigned only after the menus are built, so it is still null while loadCounterRows runs.
     */
    protected CounterTableModel model;
    /**
     * Null means no chart: isChartDisabled tests this, which drops the chart checkbox column,
     * chart refreshes and chart menu actions.
     */
    protected ProfileSectionPanel chartHost;
    private ReportBase chartTarget;
    /**
     * Tile type whose metrics this table shows; it is used both to choose columns and to resolve
     * mem tile channel directions.
     */
    protected ReportTableDefs.AieTileType category;

    /**
     * Filled by loadCounterRows; the model constructor passes it to populateColumnInfo, and the
     * default getMetricSummary indexes it by model row.
     */
    protected List<Profile.AieCounterSummary> counterSummaries = new ArrayList<>();

    /**
     * getColumn2 maps a model column index straight into this list; it is assigned only in the
     * constructor, so the column count never changes afterward.
     */
    private List<ReportTableDefs.AieMetricColumn> columns;

    AieCounterTable(Profile.ProfileSummary summary, Profile.AieCounterSummaryData data, ProfileSectionPanel chartHost, ReportBase chartTarget, ReportTableDefs.AieTileType category) {
        super(summary, (Resource2)null);

        // These must be set before buildColumns, since includeColumn reads summaryData, category
        // and chartHost.
        summaryData = data;
        this.chartHost = chartHost;
        this.chartTarget = chartTarget;     // may be null
        this.category = category;

        columns = buildColumns();
        // Subclass hook that must fill counterSummaries, because the model built a few steps later
        // reads it in its constructor.
        loadCounterRows();

        createMenu();

        setupSearch();
        attachMenu();


        // Adds the button only when the chart target is a writable report; a null target adds
        // nothing.
        addChartMenuItem((ProfileSummaryReport)chartTarget, menu);
        ChartHelpers.addDocumentationMenu(getMenu());

        // The model constructor calls populateColumnInfo, so column categories, units and
        // footnotes are only current from this point on.
        model = createTableModel();
        this.setModel(model);

        reloadRows();

        // Queued on the event thread so it runs once the whole construction, including the
        // subclass constructor, has finished.
        SwingUtilities.invokeLater(this::syncFromChart);
    }


    protected abstract void loadCounterRows();

    /**
     * Does nothing without a chart host, and redraws only when the host's footer panel is an
     * AieCounterChart; any other panel type is ignored.
     */
    protected void refreshChart() {
        if (isChartDisabled())
            return;

        JPanel panel = chartHost.createFooterPanel();

        if (panel instanceof AieCounterChart) {
            AieCounterChart chart = (AieCounterChart) panel;
            chart.refresh2();
        }
    }

    protected abstract void syncFromChart();
    protected abstract String getItemNoun();
    /**
     * True once the selection holds maxSeriesPerDevice items or more; callers use it to refuse
     * further additions.
     */
    protected boolean isChartFull()  {
        return getChartItemCount() >= AieCounterChart.maxSeriesPerDevice;
    }

    /**
     * Used to refuse removing the last charted item, so the chart is never emptied through those
     * paths.
     */
    protected boolean isSingleChartItem() {
        return getChartItemCount() == 1;
    }
    protected abstract int getChartItemCount();

    protected void showChartFullWarning() {
        // With the noun "channel" this reads "Charts can display a maximum of <max> channels", the
        // plural being formed by appending "s".
        String message = "Charts can display a maximum of " + AieCounterChart.maxSeriesPerDevice + " " + getItemNoun() + "s";
        String title = "Add to Chart";

        ReportActions.showWarning(message, title);
    }

    protected void showChartEmptyWarning() {
        String message = "Charts must display at least one " + getItemNoun();
        String title = "Remove from Chart";

        ReportActions.showWarning(message, title);
    }

    protected abstract CounterTableModel createTableModel();

    protected boolean isChartDisabled() {
        return chartHost == null;
    }

    /**
     * Returns without adding anything for a null or read-only report; otherwise it adds a button
     * whose click opens AddAieProfileDialog centered over the parent window.
     */
    public static void addChartMenuItem(
        ProfileSummaryReport report, ToolBarPanel toolbar
    ) {

        if (report == null || report.isReadOnly()) {
            return;
        }

        toolbar.addNamedIconButton("new", Icons.ADD, "Add AI Engine Profiling Data", null)
            .addActionListener(event -> {
                AddAieProfileDialog addChartDialog = new AddAieProfileDialog(ReportActions.getParentWindow(), report);
                addChartDialog.showCentered();
            });

        return;
    }

    /**
     * Converts a model column index into its column constant; an index outside the built list
     * throws IndexOutOfBoundsException.
     */
    protected ReportTableDefs.AieMetricColumn getColumn2(int idx)  {
        return columns.get(idx);
    }

    /**
     * Only the chart checkbox column and the tile column count as non-metric; every other built
     * column is treated as a metric here.
     */
    private boolean isMetricColumn(int modelCol)  {
        ReportTableDefs.AieMetricColumn col = getColumn2(modelCol);
        switch(col) {
            case SHOW_IN_CHART_COL:
            case TILE:
                return false;
            default:
                return true;
        }
    }

    /**
     * Filters every AieMetricColumn constant through includeColumn in enum order, then sorts with
     * ColumnComparator; the sort reads the category and footnote values stored on the constants,
     * which populateColumnInfo writes.
     */
    public List<ReportTableDefs.AieMetricColumn> buildColumns() {

        List<ReportTableDefs.AieMetricColumn> list = new ArrayList<>();

        for(ReportTableDefs.AieMetricColumn col : ReportTableDefs.AieMetricColumn.values())  {

            if (includeColumn(col))
                list.add(col);
        }
        list.sort(new ColumnComparator());
        return list;
    }

    /**
     * Group columns are never kept; the chart checkbox column only when a chart host exists; a
     * metric column only when metricsForCategories lists its metric; any other non-group column,
     * such as TILE, is kept.
     */
    protected boolean includeColumn(ReportTableDefs.AieMetricColumn col) {

        if (col.isGroup())
            return false;

        if (col.equals(ReportTableDefs.AieMetricColumn.SHOW_IN_CHART_COL)) {
            if (isChartDisabled())
                return false;
        }

        if (col.getMetric() != VitisObject.AieMetric.METRIC_UNKNOWN) {
            // only metrics that have data for this category get a column
            List<VitisObject.AieMetric> metricsWithData = ChartHelpers.metricsForCategories(summaryData, category);
            return metricsWithData.contains(col.getMetric());
        }

        return true;
    }

    /**
     * True when the summary's counter data has at least one metric for the category, which is the
     * same list that includeColumn checks column by column.
     */
    public static boolean hasAieCounterData(Profile.ProfileSummary summary, ReportTableDefs.AieTileType category) {
        List<VitisObject.AieMetric> rowMetrics = ChartHelpers.metricsForCategories(summary.getAieCounterSummaryData(), category);
        return !rowMetrics.isEmpty();
    }

    /**
     * Scans every tile's metric summaries and stops at the first one that both matches this
     * table's category and has its highlight flag set; missing data yields false.
     */
    public boolean hasHighlightedMetrics() {
        if (summaryData == null)
            return false;

        for (Profile.AieCounterSummary summary : summaryData.getEntriesList()) {
            for (Profile.AieMetricSummary sum : summary.getMetricSummariesList()) {
                if (ChartHelpers.matchesCategory(category, sum.getCategory()) && sum.getHighlight())
                    return true;
            }
        }
        return false;
    }


    @Override
    public ReportTableDefs.TableType getTableType() {
        return ReportTableDefs.TableType.AIE_COUNTER;
    }

    @Override
    protected AbstractTableModel getModel5() {
        return model;
    }

    @Override
    public void doRemove(Iterator values) {
        // right no work is done here.
    }

    /**
     * Linear search that returns the first summary with the given metric, or null; the highlight
     * renderer treats null as not highlighted.
     */
    private static Profile.AieMetricSummary findMetricSummary(VitisObject.AieMetric metric, List<Profile.AieMetricSummary> summaries)  {
        for (Profile.AieMetricSummary current : summaries) {
            if (current.getMetric().equals(metric))
                return current;
        }
        return null;
    }

    // each summary in the list is different AIE tile.  The lists of metrics
    // for each tile are similar even if they are not indentical.
    public static void populateColumnInfo(List<Profile.AieCounterSummary> summaries, Profile.ProfileSummary profile, ReportTableDefs.AieTileType category)  {
        // find the metrics that map to the columns;
        for (Profile.AieCounterSummary summary : summaries) {
            // Every tile's summaries are applied in turn, so when tiles disagree the last one's
            // category, units, chartable flag and footnote win. These values are written onto enum
            // constants, which are single shared instances, so they affect every table that uses
            // those columns.
            for (Profile.AieMetricSummary sum: summary.getMetricSummariesList())  {

                VitisObject.AieMetric metric = sum.getMetric();
                // Direction only matters for mem tile channel metrics, with the category compared
                // case-insensitively; all other metrics look up their column with UNKNOWN_DIR.
                VitisUnit.VitisDirection direction = VitisUnit.VitisDirection.UNKNOWN_DIR;
                if (sum.getCategory().equalsIgnoreCase("mem tile") && sum.getIsChannel()) {
                    direction = ChartHelpers.directionOf(sum, category);
                }

                ReportTableDefs.AieMetricColumn col =  ReportTableDefs.AieMetricColumn.findByMetricAndDirection(metric, direction);
                // Summaries whose metric and direction have no matching column are skipped.
                if (col == null)
                    continue;
                col.setCategory(sum.getCategory());
                col.setCycleUnits(sum.getShowAsCount());
                col.setChartable(sum.getHigherIsBetter());

                String metricSet = ReportTableDefs.metricSetTitle(ChartHelpers.metricSetFor(profile, metric, col.getDirection()));
                // An empty metric set title leaves any footnote set earlier in place rather than
                // clearing it.
                if (!metricSet.isEmpty()) {
                    col.setFootnote(metricSet);
                }
            }
        }
    }

    /**
     * The sort key joins category, footnote and metric number with underscores and compares keys
     * with NaturalOrderComparator; for example, category "AIE", a null footnote and metric number
     * 7 give "AIE_null_7", because string concatenation turns null into "null".
     */
    private static class ColumnComparator implements Comparator {

        NaturalOrderComparator comparator = new NaturalOrderComparator();

        public int compareColumns(ReportTableDefs.AieMetricColumn one, ReportTableDefs.AieMetricColumn two) {
            String fullName1 = one.getCategory() + '_' + one.getFootnote() + '_' + one.getMetric().getNumber();
            String fullName2 = two.getCategory() + '_' + two.getFootnote() + '_' + two.getMetric().getNumber();

            return comparator.compare(fullName1, fullName2);
        }

        @Override
        public int compare(Object one, Object two) {
            return compareColumns((ReportTableDefs.AieMetricColumn) one, (ReportTableDefs.AieMetricColumn) two);
        }

    }

    /**
     * Subclasses supply the rows and getValueAt, while this base supplies the columns, their
     * classes and the header text. Because its constructor runs populateColumnInfo, creating a
     * model refreshes the column settings from counterSummaries.
     */
    protected abstract class CounterTableModel extends AbstractTableModel implements ToolTipSupport  {

        public CounterTableModel() {

            populateColumnInfo(counterSummaries, getSummary(), category);
        }

        @Override
        public int getColumnCount() {
            return columns.size();
        }

        @Override
        public Class<?> getColumnClass(int column) {
            // Metric columns report Integer when shown in cycle units and Float otherwise; the
            // chart column is Boolean so it renders as a checkbox value.
            ReportTableDefs.AieMetricColumn col = getColumn2(column);
            switch(col)  {
                case SHOW_IN_CHART_COL:
                    return Boolean.class;
                case TILE:
                    return String.class;
                default:
                    return col.isCycleUnits() ? Integer.class : Float.class;
            }
        }

        /**
         * Builds dotted names that the grouped header splits into tiers; for example, category
         * "Mem Tile", footnote "Set A" and title "Stalls" give "Mem Tile.Set A.Stalls". The
         * category part is left out when isCategoryInColumnName is false, and an empty part adds
         * no dot.
         */
        @Override
        public String getColumnName(int column) {
            ReportTableDefs.AieMetricColumn col = getColumn2(column);

            String prefix = "";
            if (isCategoryInColumnName() && StringUtils2.isNotEmpty(col.getCategory())) {
                prefix = col.getCategory() + ".";
            }

            if (StringUtils2.isNotEmpty(col.getFootnote())) {
                prefix += col.getFootnote() + ".";
            }

            return prefix + col.getPlainTitle(isSearchSelected());
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Only the chart checkbox column is editable, and no cell is editable while
            // AppEnvironment reports a running task.
            if (AppEnvironment.isTaskRunning())
                return false;
            ReportTableDefs.AieMetricColumn col = getColumn2(columnIndex);

            return col.equals(ReportTableDefs.AieMetricColumn.SHOW_IN_CHART_COL);
        }

        @Override
        public String getToolTipText(int columnIndex) {
            ReportTableDefs.AieMetricColumn col = getColumn2(columnIndex);
            // Passes the search box state, the same flag that switches column titles through
            // isSearchSelected, so the tooltip matches the title being shown.
            return getColumn2(columnIndex).getTooltipForUnits(searchBox.isSelected(), false);
        }
    }

    /**
     * Table view shared by the subclasses; it chooses per-column renderers and editors and keeps
     * header labels in step with the nested-header mode.
     */
    protected class CounterTableView extends ExportableProfileTable {
        public CounterTableView(Resource2 helpResource) {
            super(helpResource);
        }

        @Override
        public TableCellRenderer createColumnRenderer(int column) {

            ReportTableDefs.AieMetricColumn col = getColumn2(column);

            // The chart column gets a checkbox, the tile column an icon-capable renderer, and
            // columns with a known metric the highlight renderer; metric-less columns fall through
            // to the default renderer.
            switch(col)  {
                case SHOW_IN_CHART_COL:
                    return new CheckBoxCellRenderer();

                case TILE:
                    return new SelectableTablePanel.BaseCellRenderer(AieCounterTable.this) {
                        @Override
                        protected boolean isIconColumn(int column) {
                            return true;
                        }
                    };

                default:
                    if (col.getMetric() != VitisObject.AieMetric.METRIC_UNKNOWN) {
                        // highlighted metrics are drawn in red

                        StyledLabelRenderer rend = new StyledLabelRenderer(AieCounterTable.this) {

                            @Override
                            protected void customizeStyledLabel(JTable table, Object objValue,
                                                                boolean isSelected, boolean hasFocus, int row, int column) {

                                super.customizeStyledLabel(table, objValue, isSelected, hasFocus, row, column);

                                // The renderer receives view indices, so the column is mapped to
                                // model order and the row is mapped through the sort and filter
                                // wrappers with getActualRowAt; this makes the highlight lookup
                                // hit the summary that is actually displayed.
                                int modelColumn = table.convertColumnIndexToModel(column);
                                if (isMetricColumn(modelColumn) && (objValue instanceof Number)) {
                                    ReportTableDefs.AieMetricColumn col = getColumn2(modelColumn);
                                    int modelRow = TableModelWrapperUtils.getActualRowAt(CounterTableView.this.getModel(), row);
                                    Profile.AieMetricSummary summary = getMetricSummary(modelRow, col.getMetric());
                                    // Black is set explicitly for unhighlighted cells because a
                                    // renderer is reused across cells and would otherwise keep an
                                    // earlier red.
                                    setForeground((summary != null) && summary.getHighlight() ? Color.RED : Color.BLACK);
                                }
                            }
                        };

                        return rend;
                    }
                    break;
            }

            return super.createColumnRenderer(column);
        }

        @Override
        public TableCellEditor createColumnEditor(int column) {

            ReportTableDefs.AieMetricColumn col = getColumn2(column);

            if (col.equals(ReportTableDefs.AieMetricColumn.SHOW_IN_CHART_COL)) {
                return new CheckBoxEditor();
            }

            return null;
        }

        @Override
        protected ReportTableDefs.TableType getTableType() {
            return AieCounterTable.this.getTableType();
        }

        @Override
        public void columnAdded(TableColumnModelEvent e) {
            super.columnAdded(e);

            // when creating the table the columns may not yet be added at the time
            // setNestedTableHeader() is called, so that can fail to rename the columns.

            if (isNestedTableHeader())
                updateHeaderNames();
        }

        @Override
        public void setNestedTableHeader(boolean nestedHeader) {
            super.setNestedTableHeader(nestedHeader);

            // Labels are rewritten every time the mode changes so that they fit the new one-tier
            // or two-tier layout.
            updateHeaderNames();
        }

        @Override
        public void createDefaultColumnsFromModel() {
            // any cached column data would be wrong.  this removes the keeper so
            // that the code avoids the cached data.  Once the columns are rebuilt
            // they will be added to the cache.

            TableColumnWidthKeeper tmpKeeper = getTableColumnWidthKeeper();
            setTableColumnWidthKeeper(null);

            super.createDefaultColumnsFromModel();

            setTableColumnWidthKeeper(tmpKeeper);

            // Rebuilt columns start with their full dotted names, so the labels must be reapplied
            // for the current header mode.
            updateHeaderNames();

            if (isNestedTableHeader()) {
                // The cast holds because createDefaultTableHeader builds a GroupedTableHeader
                // whenever nested mode is on.
                GroupedTableHeader gth = (GroupedTableHeader)getTableHeader();

                // This updates the column ranges.
                gth.tableModelChanged(this);
            }
        }

        @Override
        protected JTableHeader createDefaultTableHeader() {

            if (isNestedTableHeader()) {
                // if the model has group names (separated by dots)
                // this method creates a two-tier header.  The parent
                // tier will group columns by the parent name and the
                // bottom panel will display the last name in the dot
                // separated name.
                JTableHeader tableHeader = new GroupedTableHeader(this);
                tableHeader.setDefaultRenderer(new GroupHeaderCellRenderer(tableHeader.getDefaultRenderer()));
                return tableHeader;
            }
            else {
                return super.createDefaultTableHeader();
            }
        }

        /**
         * Only columns whose header dot state matches the mode are rewritten. In nested mode a
         * dotted header such as "Write.ToTile" becomes "ToTile", taken from the identifier after
         * its last dot; in flat mode a header without a dot is set to the full identifier. Headers
         * of the other kind are left unchanged.
         */
        private void updateHeaderNames() {
            // column names like Write.ToTile where Write is the parent
            // and ToTile is the actual column name

            for (int i = 0 ; i < getColumnCount() ; i++) {
                TableColumn col = getColumnModel().getColumn(i);
                String header = col.getHeaderValue().toString();

                boolean hasDot = header.indexOf('.') != -1;

                if (hasDot == isNestedTableHeader()) {
                    String name = col.getIdentifier().toString();

                    if (hasDot) {
                        // Write.ToTile becomes just ToTile
                        int pos = name.lastIndexOf('.');
                        name = name.substring(pos + 1);
                    }

                    col.setHeaderValue(name);
                }
            }
        }
    }

    /**
     * Subclasses return false to drop the category prefix from column names.
     */
    protected boolean isCategoryInColumnName() {
        return true;
    }

    /**
     * The default lookup assumes that model rows index counterSummaries one to one; subclasses
     * with a different row list override it.
     */
    protected Profile.AieMetricSummary getMetricSummary(int row, VitisObject.AieMetric metric) {
        return findMetricSummary(metric, counterSummaries.get(row).getMetricSummariesList());
    }
}
