/*
 * Lists memory-tile counter totals in a table, with one row per distinct tile or channel key and
 * one column per metric and direction, and tracks which keys are drawn in the chart.
 * loadCounterRows gathers the counter summaries for the current category and seeds the chart set.
 * The table model turns those summaries into row keys, and each cell is found again by matching
 * the row's tile coordinates, port and direction against the summaries. syncFromChart can replace
 * the chart set with the one held by a MemoryTileFilter footer, after which the table and the
 * chart read the same set.
 */
package ui.profile.summary;

import com.jidesoft.grid.SortableTable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JPanel;

import ui.aie.buffer.MemoryTile;
import ui.aie.frank.buffer.Connection;
import ui.waveform.report.ReportBase;
import ui.profile.summary.ReportTableDefs.AieMetricColumn;
import ui.profile.summary.ReportTableDefs.AieTileType;
import ui.data.SelectableObject;
import ui.data.vitis.protobuf.Profile.AieCounterSummary;
import ui.data.vitis.protobuf.Profile.AieCounterSummaryData;
import ui.data.vitis.protobuf.Profile.AieMetricSummary;
import ui.data.vitis.protobuf.Profile.ProfileSummary;
import ui.data.vitis.protobuf.VitisObject.AieMetric;
import ui.data.vitis.protobuf.VitisObject.AieTile;
import ui.data.vitis.protobuf.VitisUnit.VitisDirection;
import ui.utils.table.FilterableTable2;
import ui.e.icon.Icons;

public class MemoryTileTablePanel extends AieCounterTable {
  /**
   * Row keys built by the table model's constructor. The field is null until createTableModel
   * runs, so getObjectAt needs the model to exist first.
   */
  private List<Object> rows;
  /**
   * Keys shown in the chart; getChartItemCount reports its size.
   */
  private Set<Object> sel;

  MemoryTileTablePanel(ProfileSummary summary,
      AieCounterSummaryData data,
      ProfileSectionPanel counterModel,
      ReportBase report,
      AieTileType group) {
    super(summary, data, counterModel, report, group);
  }

  @Override
  protected void loadCounterRows() {
    // Rebuilt on each load, which drops any earlier chart choices.
    sel = new HashSet<>();
    List<AieMetric> metrics = ChartHelpers.metricsForCategories(summaryData, category);
    for (AieCounterSummary cs : summaryData.getEntriesList()) {
      boolean hasValues = false;
      // Only the first summary whose metric belongs to the category forms the chart key, so each
      // entry adds at most one key here.
      AieMetricSummary match = null;
      for (AieMetricSummary ms : cs.getMetricSummariesList()) {
        if (metrics.contains(ms.getMetric())) {
          hasValues = true;
          match = ms;
          break;
        }
      }
      if (hasValues) {
        counterSummaries.add(cs);
        // While the chart is enabled and has room, each qualifying entry is also preselected for
        // the chart.
        if (!isChartDisabled() && !isChartFull()) {
          sel.add(ChartHelpers.tileMetricKey(cs.getTile(), match));
        }
      }
    }
  }

  @Override
  protected void syncFromChart() {
    if (isChartDisabled()) return;
    final JPanel panel = chartHost.createFooterPanel();
    if (panel instanceof MemoryTileFilter) {
      MemoryTileFilter tileFilter = (MemoryTileFilter) panel;
      // Takes the filter's own set object rather than a copy, so later changes on either side show
      // in both.
      sel = tileFilter.getSelection();
      refreshChart();
    }
  }

  @Override
  protected String getItemNoun() {
    return "memory channel or tile";
  }

  @Override
  protected int getChartItemCount() {
    return sel.size();
  }

  @Override
  protected CounterTableModel createTableModel() {
    return new MemoryTileTableModel();
  }

  @Override
  protected FilterableTable2 initTable2() {
    table2 = new CounterTableView(getResource());
    table2.setNestedTableHeader(true);
    return table2;
  }

  @Override
  protected boolean isCategoryInColumnName() {
    return false;
  }

  @Override
  public SelectableObject getObjectAt(int idx) {
    // Requires each row key to be a SelectableObject.
    return (SelectableObject)rows.get(idx);
  }

  public static String nameOf(Object entry) {
    if (entry instanceof MemoryTile) {
      return ((MemoryTile)entry).getName();
    } else if (entry instanceof Connection) {
      return ((Connection)entry).getName();
    }
    return "";
  }

  @Override
  protected AieMetricSummary getMetricSummary(int idx, AieMetric metric) {
    // Always returns null; cells are looked up through findMetricSummary instead, by row key
    // rather than by row index.
    return null;
  }

  @Override
  protected boolean includeColumn(AieMetricColumn col) {
    if (col.isGroup()) {
      return false;
    }
    if (col.equals(AieMetricColumn.SHOW_IN_CHART_COL) && isChartDisabled()) {
      return false;
    }
    final AieMetric metric = col.getMetric();
    // A column without a metric is kept once it has passed the group and chart checks.
    if (metric == AieMetric.METRIC_UNKNOWN) {
      return true;
    }
    // A metric column shows only when its metric belongs to the current category and some entry
    // reports that metric in the column's direction.
    if (!ChartHelpers.metricsForCategories(summaryData, category).contains(col.getMetric())) {
      return false;
    }
    VitisDirection dir = col.getDirection();
    return hasMetricInDirection(metric, dir);
  }

  private boolean hasMetricInDirection(AieMetric metric, VitisDirection dir) {
    for (AieCounterSummary entry : summaryData.getEntriesList()) {
      for (AieMetricSummary m : entry.getMetricSummariesList()) {
        if (!m.getMetric().equals(metric)) {
          continue;
        }
        // A column with no direction matches any summary of the metric.
        if (dir.equals(VitisDirection.UNKNOWN_DIR)) {
          return true;
        }
        if (dir.equals(ChartHelpers.directionOf(m, category))) {
          return true;
        }
      }
    }
    return false;
  }

  protected AieMetricSummary findMetricSummary(Object data, AieMetric metric, VitisDirection dir) {
    AieTile tile = null;
    boolean isPort = false;
    boolean isMaster = false;
    int port = -1;

    // A memory tile is looked up by its row and column. A connection is looked up by row 0, a
    // column from ChartHelpers.portIndexOf, its master flag and its stream offset.
    if (data instanceof MemoryTile) {
      MemoryTile tileObj = (MemoryTile)data;
      tile = AieTile.newBuilder()
          .setRow(tileObj.getRow())
          .setColumn(tileObj.getColumn())
          .build();
    } else if (data instanceof Connection) {
      Connection connection = (Connection)data;
      tile = AieTile.newBuilder()
          .setRow(0)
          .setColumn(ChartHelpers.portIndexOf(connection))
          .build();
      isPort = true;
      isMaster = ChartHelpers.isMasterPort(connection);
      port = ChartHelpers.portOffset(connection);
    }
    // Any other kind of row key has no counters.
    if (tile == null) {
      return null;
    }

    for (AieCounterSummary entry : counterSummaries) {
      if (!entry.hasTile()) {
        continue;
      }
      // Protobuf equality compares every field, so an entry matches only if its tile has the same
      // row and column and no other field that differs from the built key.
      if (!entry.getTile().equals(tile)) {
        continue;
      }
      for (AieMetricSummary counter : entry.getMetricSummariesList()) {
        if (!counter.getMetric().equals(metric)) {
          continue;
        }
        // Tile rows take only non-channel summaries, and port rows take only channel summaries.
        if (counter.getIsChannel() != isPort) {
          continue;
        }
        // success case 1 - metric found for tile
        if (!isPort) {
        	return counter;  // return first match
        }
        // success case 2 - metric found for port
        if (counter.getStreamId() == port &&
            counter.getIsMaster() == isMaster &&
            dir.equals(ChartHelpers.directionFromFlags(isMaster, true))) {
          return counter;
        }
      }
    }
    return null;
  }

  @Override
  public Icon getIcon3(SelectableObject so) {
    if (so instanceof Connection) {
      Connection connection = (Connection)so;
      // A connection with a source gets the output-port icon; any other connection gets the
      // input-port icon.
      return (connection.getSource() != null) ?
        Icons.AIE_INST_OUTPUT_PORT.getIcon() : Icons.AIE_INST_INPUT_PORT.getIcon();
    }
    return super.getIcon3(so);
  }

  @Override
  protected SortableTable createTable() {
    return initTable2();
  }

  private class MemoryTileTableModel extends CounterTableModel {
    public MemoryTileTableModel() {
      rows = new ArrayList<>();
      for (AieCounterSummary cs : counterSummaries) {
        AieTile tile = cs.getTile();
        for (AieMetricSummary ms : cs.getMetricSummariesList()) {
          if (!ChartHelpers.matchesCategory(AieTileType.MEMORY_TILE, ms.getCategory())) {
            continue;
          }
          Object k = ChartHelpers.tileMetricKey(tile, ms);
          // The linear contains check keeps each key once, even when several summaries map to the
          // same key.
          if (!rows.contains(k)) {
            rows.add(k);
          }
        }
      }
    }

    @Override
    public int getRowCount() {
      return rows.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
      Object entry = rows.get(rowIndex);
      AieMetricColumn col = getColumn2(columnIndex);

      switch (col) {
        case TILE:
          return nameOf(entry);
        case SHOW_IN_CHART_COL:
          return sel.contains(entry);
        default:
          final AieMetric metric = col.getMetric();
          final AieMetricSummary counter =
            findMetricSummary(entry, metric, col.getDirection());
          if (counter != null) {
            // In search mode cells show percentages. Otherwise cycle-unit columns show total
            // cycles and the rest show total values.
            if (isSearchSelected()) {
              return counter.getPercent();
            } else {
              if (col.isCycleUnits()) {
                return counter.getTotalCycles();
              }
              return counter.getTotalValue();
            }
          }
          break;
      }
      return null;
    }
  }
}
