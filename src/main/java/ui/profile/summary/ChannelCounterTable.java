/*
 * Concrete counter table whose rows are interface-tile stream ports (Connection objects) rather
 * than tiles, with a checkbox column and a context menu that choose which ports the footer chart
 * plots. The chart selection is a set of ports seeded while rows load, then replaced in
 * syncFromChart by the chart's own set, so later checkbox and menu edits change the chart's set
 * directly before refreshChart redraws it. Additions are refused past maxSeriesPerDevice and
 * removal of the last item is refused, each with a warning. Metric cells are found by matching a
 * port to the row-0 tile in its column with the same stream id and master flag.
 */
package ui.profile.summary;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import ui.aie.frank.buffer.Connection;
import ui.waveform.report.ReportBase;
import ui.data.SelectableObject;
import ui.data.vitis.protobuf.Profile;
import ui.data.vitis.protobuf.VitisObject;
import ui.utils.table.FilterableTable2;
import ui.menu.ResourceMenuItem;
import ui.e.icon.Icons;

public class ChannelCounterTable extends AieCounterTable {

    /**
     * Neither field has an initializer because both are assigned while the superclass constructor
     * runs (in loadCounterRows and the model constructor); an initializer would run afterwards and
     * replace them.
     */
    List<Connection> rows;
    Set<Connection> chartSelection;


    ChannelCounterTable(Profile.ProfileSummary summary, Profile.AieCounterSummaryData data, ProfileSectionPanel chartHost, ReportBase chartTarget, ReportTableDefs.AieTileType category) {
        super(summary, data, chartHost, chartTarget, category);
    }

    @Override
    protected String getItemNoun() {
        return "channel";
    }

    @Override
    protected void loadCounterRows() {

        // Created before the loop because isChartFull reads its size while tiles are being loaded.
        chartSelection = new HashSet<>();

        List<VitisObject.AieMetric> metricsWithData = ChartHelpers.metricsForCategories(summaryData, category);

        for (Profile.AieCounterSummary summary : summaryData.getEntriesList()) {
            // not all tiles have data for each counter, so a tile must
            // occur at least once.

            boolean hasItem = false;
            Profile.AieMetricSummary metricSum = null;
            // The first metric that has data is remembered, and its port becomes the tile's
            // preselected chart entry.
            for (Profile.AieMetricSummary current : summary.getMetricSummariesList()) {
                if (metricsWithData.contains(current.getMetric())) {
                    hasItem = true;
                    metricSum = current;
                    break;
                }
            }

            if (hasItem) {
                counterSummaries.add(summary);

                // Preselection stops once the chart is full; later tiles are still listed but are
                // not charted.
                if (!isChartDisabled() && !isChartFull()) {
                    chartSelection.add(ChartHelpers.metricPortOf(summary.getTile(), metricSum));
                }
            }
        }
    }

    @Override
    protected int getChartItemCount() {
        return chartSelection.size();
    }

    @Override
    protected CounterTableModel createTableModel() {
        return new ChannelTableModel();
    }

    @Override
    public Icon getIcon3(SelectableObject obj) {
        if (obj instanceof Connection) {
            // A port that has a source gets the output port icon, and one without a source gets
            // the input port icon.
            return ((Connection) obj).getSource() != null ? Icons.AIE_INST_OUTPUT_PORT.getIcon() : Icons.AIE_INST_INPUT_PORT.getIcon();
        }
        return super.getIcon3(obj);
    }

    @Override
    protected FilterableTable2 initTable2() {
        table2 = new CounterTableView(getResource()) {
            @Override
            public void setValueAt(Object aValue, int row, int column) {
                ReportTableDefs.AieMetricColumn col = getColumn2(column);

                // Only the chart checkbox column writes anything; a value for any other column is
                // ignored.
                if (col.equals(ReportTableDefs.AieMetricColumn.SHOW_IN_CHART_COL)) {
                    // The view row is mapped through sorting and then through the model wrappers
                    // to reach the index into rows.
                    row = convertRowIndexToModel(row);
                    row = TableModelWrapperUtils.getActualRowAt(getModel(), row);

                    Connection current = rows.get(row);

                    boolean checkboxValue = (boolean) aValue;

                    if (checkboxValue) {
                        // Checking is refused when the chart is full, and unchecking is refused
                        // when only one item remains; in both cases the set is left unchanged, so
                        // the cell, which reads chartSelection, keeps its old value.
                        if (isChartFull()) {
                            showChartFullWarning();
                            return;
                        }

                        chartSelection.add(current);
                    } else {
                        if (isSingleChartItem()) {
                            showChartEmptyWarning();
                            return;
                        }
                        chartSelection.remove(current);
                    }

                    refreshChart();
                }
            }
        };
        return table2;
    }

    @Override
    protected boolean isCategoryInColumnName() {
        return false;
    }

    @Override
    protected void syncFromChart() {
        if (isChartDisabled())
            return;

        JPanel panel = chartHost.createFooterPanel();

        if (panel instanceof InterfaceTileCounterTable) {
            InterfaceTileCounterTable chart = (InterfaceTileCounterTable) panel;
            // Takes the chart's set itself, not a copy, so from here on the table and the chart
            // share one selection.
            this.chartSelection = chart.getSelectedCounters();
            refreshChart();
        }
    }


    @Override
    public SelectableObject getObjectAt(int row) {
        return rows.get(row);
    }

    // context menu

    @Override
    protected void populateMenu(JPopupMenu menu) {
        // Adds nothing without a chart. "Add to Chart" is enabled if any listed port is not
        // charted and "Remove from Chart" if any is; both items are added only when getAllObjects
        // holds at least one Connection.
        if (isChartDisabled())
            return;

        List<Connection> list = new ArrayList<>();

        for (SelectableObject obj : getAllObjects()) {
            if (obj instanceof Connection)
                list.add((Connection) obj);
        }

        if (!list.isEmpty()) {
            boolean addEnabled = false;
            boolean removeEnabled = false;

            for (Connection current : list) {
                if (chartSelection.contains(current))
                    removeEnabled = true;
                else
                    addEnabled = true;
            }

            menu.add(createAddToChartItem(list, addEnabled));
            menu.add(createRemoveFromChartItem(list, removeEnabled));
        }
    }

    private class ChannelTableModel extends CounterTableModel  {

        /**
         * Builds one row per distinct port from the interface-tile summaries of every kept tile,
         * in first-seen order; rows.contains relies on Connection equality to drop repeats.
         */
        public ChannelTableModel() {
            rows = new ArrayList<>();

            for (Profile.AieCounterSummary counterSummary : counterSummaries) {

                VitisObject.AieTile tile = counterSummary.getTile();

                for (Profile.AieMetricSummary summary : counterSummary.getMetricSummariesList()) {
                    if (!ChartHelpers.matchesCategory(ReportTableDefs.AieTileType.INTERFACE_TILE, summary.getCategory()))
                        continue;

                    Connection metricPort = ChartHelpers.metricPortOf(tile, summary);

                    if (!rows.contains(metricPort))
                        rows.add(metricPort);
                }
            }
        }

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public String getColumnName(int column) {
            // Titles carry no category or footnote, so they have no dot and the nested header
            // shows them in one tier; the tile column reads "Name".
            ReportTableDefs.AieMetricColumn col = getColumn2(column);

            if (col.equals(ReportTableDefs.AieMetricColumn.TILE))
                return "Name";

            return col.getPlainTitle(isSearchSelected());
        }



        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {

            Connection a_row = rows.get(rowIndex);
            ReportTableDefs.AieMetricColumn col = getColumn2(columnIndex);

            switch (col) {
                case TILE:
                    return a_row.getName();

                case SHOW_IN_CHART_COL:
                    return chartSelection.contains(a_row);

                default:
                    // When search is selected the cell shows the percent; otherwise cycle-unit
                    // columns show total cycles and the rest show total value. A port with no
                    // summary for the metric yields null, shown as an empty cell.
                    VitisObject.AieMetric metric = col.getMetric();

                    Profile.AieMetricSummary stats = findTileMetricSummary(metric, a_row);

                    if (stats != null) {
                        if (isSearchSelected())
                            return stats.getPercent();

                        if (col.isCycleUnits()) {
                            return stats.getTotalCycles();
                        }
                        else {
                            return stats.getTotalValue();
                        }
                    }

                    return null;
            }
        }
    }

    /**
     * Decodes the port into a tile column, stream id and master flag, then returns the first
     * summary on a row-0 tile in that column with the same metric, stream id and master flag, or
     * null. For example, a master port with index 3 and offset 1 matches a summary on tile (row 0,
     * column 3) with streamId 1 and isMaster true.
     */
    private Profile.AieMetricSummary findTileMetricSummary(VitisObject.AieMetric metric, Connection metricPort) {

        int tileCol = ChartHelpers.portIndexOf(metricPort);
        int streamId = ChartHelpers.portOffset(metricPort);
        boolean isMaster = ChartHelpers.isMasterPort(metricPort);

        for (Profile.AieCounterSummary counterSummary : counterSummaries) {

            VitisObject.AieTile tile = counterSummary.getTile();
            if (tile.getRow() == 0 && tile.getColumn() == tileCol)  {

                for (Profile.AieMetricSummary summary : counterSummary.getMetricSummariesList()) {
                    if (!summary.getMetric().equals(metric))
                        continue;

                    if (summary.getStreamId() != streamId)
                        continue;

                    if (summary.getIsMaster() != isMaster)
                        continue;

                    return summary;
                }
            }
        }

        return null;
    }

    @Override
    protected Profile.AieMetricSummary getMetricSummary(int row, VitisObject.AieMetric metric) {
        Connection metricPort = rows.get(row);
        return findTileMetricSummary(metric, metricPort);
    }

    /**
     * Applies ports in order and stops at the first one that would overflow or empty the chart,
     * keeping the changes already made; for example, with room for two more and five ports chosen,
     * two are added and then the full warning appears. The table is repainted and the chart
     * refreshed before any warning is shown.
     */
    private void updateChartSelection(Collection<Connection> selectedPorts, boolean addToChart) {
        boolean chartFull = false;
        boolean chartEmpty = false;

        for (Connection port : selectedPorts) {
            if (addToChart) {
                if (!isChartFull())
                    chartSelection.add(port);
                else {
                    chartFull = true;
                    break;
                }
            } else {
                if (!isSingleChartItem())
                    chartSelection.remove(port);
                else {
                    chartEmpty = true;
                    break;
                }
            }
        }

        model.fireTableDataChanged();

        refreshChart();

        if (chartFull)
            showChartFullWarning();
        else if (chartEmpty)
            showChartEmptyWarning();
    }

    public ResourceMenuItem createAddToChartItem(Collection<Connection> selectedPorts, boolean addEnabled) {
        ResourceMenuItem item = new ResourceMenuItem("Add to Chart", null);
        item.setEnabled(addEnabled);
        // The listener works on the same collection captured here when the menu was built.
        item.addActionListener(evt -> updateChartSelection(selectedPorts, true));
        return item;
    }

    public ResourceMenuItem createRemoveFromChartItem(Collection<Connection> selectedPorts, boolean removeEnabled) {

        ResourceMenuItem item = new ResourceMenuItem("Remove from Chart", null);
        item.setEnabled(removeEnabled);
        item.addActionListener(evt -> updateChartSelection(selectedPorts, false));
        return item;
    }

    @Override
    protected SortableTable createTable() {
        // Creating the table through initTable2 makes sure the view with the chart checkbox
        // handler is the one used.
        return initTable2();
    }

}
