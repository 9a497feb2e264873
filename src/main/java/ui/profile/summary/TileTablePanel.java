/*
 * Lists per-tile counter totals, one row per counter summary that has a metric in the current
 * category, and lets the user pick which tiles appear in the chart. The pick is kept in
 * selectedTiles. It changes through the chart checkbox column or the Add and Remove menu items, or
 * is replaced by the TileFilter footer's own set in syncFromChart. Each change ends with
 * refreshChart. Checkbox and menu edits are refused with a warning when they would overfill the
 * chart or remove its last item.
 */
package ui.profile.summary;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import ui.aie.buffer.Tile;
import ui.data.SelectableObject;
import ui.menu.ResourceMenuItem;
import ui.waveform.report.ReportBase;
import ui.profile.summary.ReportTableDefs.AieMetricColumn;
import ui.profile.summary.ReportTableDefs.AieTileType;
import ui.data.vitis.protobuf.Profile.AieCounterSummary;
import ui.data.vitis.protobuf.Profile.AieCounterSummaryData;
import ui.data.vitis.protobuf.Profile.AieMetricSummary;
import ui.data.vitis.protobuf.Profile.ProfileSummary;
import ui.data.vitis.protobuf.VitisObject.AieMetric;
import ui.data.vitis.protobuf.VitisObject.AieTile;
import ui.utils.table.FilterableTable2;
import ui.core.resources.messages.Messages;

public class TileTablePanel extends AieCounterTable {
  /**
   * Tiles drawn in the chart. After syncFromChart this is the same set object the TileFilter
   * holds.
   */
  Set<AieTile> selectedTiles;

  TileTablePanel(ProfileSummary summary,
      AieCounterSummaryData data,
      ProfileSectionPanel counterModel,
      ReportBase report,
      AieTileType group) {
    super(summary, data, counterModel, report, group);
  }

  @Override
  protected String getItemNoun() {
    return "tile";
  }

  @Override
  protected void loadCounterRows() {
    // Reset on each load, so earlier chart choices are lost.
    selectedTiles = new HashSet<>();
    List<AieMetric> metrics = ChartHelpers.metricsForCategories(summaryData, category);
    for (AieCounterSummary cs : summaryData.getEntriesList()) {
      boolean hasValues = false;
      for (AieMetricSummary ms : cs.getMetricSummariesList()) {
        if (metrics.contains(ms.getMetric())) {
          hasValues = true;
          break;
        }
      }
      if (hasValues) {
        counterSummaries.add(cs);
        // Each qualifying tile is preselected while the chart is enabled and not yet full.
        if (!isChartDisabled() && !isChartFull()) {
          selectedTiles.add(cs.getTile());
        }
      }
    }
  }

  @Override
  protected int getChartItemCount() {
    return selectedTiles.size();
  }

  @Override
  protected CounterTableModel createTableModel() {
    return new TileTableModel();
  }

  /**
   * Create table to view counters
   * @return CounterTableView object
   */
  @Override
  protected FilterableTable2 initTable2() {
    table2 = new CounterTableView(getResource()) {
      @Override
      public void setValueAt(Object value, int rowIndex, int columnIndex) {
        AieMetricColumn col = getColumn2(columnIndex);
        // Only the chart checkbox column is handled here; values set on any other column are
        // dropped.
        if (col.equals(AieMetricColumn.SHOW_IN_CHART_COL)) {
          // The view row is mapped through the sorter and then through any wrapping models to the
          // row of the underlying model, which indexes counterSummaries. Using the view row
          // directly would toggle the wrong tile after sorting or filtering.
          int viewRow = convertRowIndexToModel(rowIndex);
          int row = TableModelWrapperUtils.getActualRowAt(this.getModel(), viewRow);
          AieCounterSummary entry = counterSummaries.get(row);
          // Adding is refused when the chart is full, and removing is refused when the chart holds
          // a single item, so the chart stays within its limit and never empties.
          if ((Boolean) value) {
            if (isChartFull()) {
              showChartFullWarning();
              return;
            }
            selectedTiles.add(entry.getTile());
          } else {
            if (isSingleChartItem()) {
              showChartEmptyWarning();
              return;
            }
            selectedTiles.remove(entry.getTile());
          }
          refreshChart();
        }
      }
    };
    table2.setNestedTableHeader(true);
    return table2;
  }

  @Override
  protected void syncFromChart() {
    if (isChartDisabled()) return;
    final JPanel panel = chartHost.createFooterPanel();
    if (panel instanceof TileFilter) {
      TileFilter tileFilter = (TileFilter) panel;
      selectedTiles = tileFilter.getSelection();
      refreshChart();
    }
  }

  @Override
  public SelectableObject getObjectAt(int idx) {
    // The index is a model row into counterSummaries.
    AieCounterSummary entry = counterSummaries.get(idx);
    AieTile tile = entry.getTile();
    return ChartHelpers.toCoordinate(tile);
  }

  protected SelectableObject getTileItem(AieTile tile) {
    return ChartHelpers.toCoordinate(tile);
  }

  @Override
  protected void populateMenu(JPopupMenu menu) {
    if (isChartDisabled()) return;

    List<AieTile> tileList = new ArrayList<>();
    // Only Tile objects with non-negative coordinates count. Each is mapped to the first counter
    // summary with the same column and row, and the others are skipped.
    for (SelectableObject so : getAllObjects()) {
      int col = -1;
      int row = -1;
      if (so instanceof Tile) {
        Tile tile = (Tile)so;
        col = tile.getColumn();
        row = tile.getRow();
      }
      if (col < 0 || row < 0) {
        continue;
      }
      for (AieCounterSummary entry : counterSummaries) {
        AieTile tile = entry.getTile();
        if (tile.getColumn() == col && tile.getRow() == row) {
          tileList.add(tile);
          break;
        }
      }
    }
    // Both items are added once any tile matched. Add is enabled only if some tile is not yet
    // charted, and Remove only if some tile is.
    if (!tileList.isEmpty()) {
      boolean hasSelected = false;
      boolean hasUnselected = false;
      for (AieTile tile : tileList) {
        if (selectedTiles.contains(tile)) {
          hasSelected = true;
        } else {
          hasUnselected = true;
        }
      }
      menu.add(createAddItem(tileList, hasUnselected));
      menu.add(createRemoveItem(tileList, hasSelected));
    }
  }

  /**
   * Returns the first summary for the metric, ignoring direction, or null, which leaves the cell
   * empty.
   */
  private static AieMetricSummary findMetricSummary(
      AieMetric metric,
      List<AieMetricSummary> metricSummaries) {
    for (AieMetricSummary counter : metricSummaries) {
      if (counter.getMetric().equals(metric)) {
        return counter;
      }
    }
    return null;
  }

  private class TileTableModel extends CounterTableModel {
    public TileTableModel() {
    }

    @Override
    public int getRowCount() {
      // Rows map one-to-one onto counterSummaries.
      return counterSummaries.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
      final AieCounterSummary summary = counterSummaries.get(rowIndex);
      final AieTile tile = summary.getTile();
      final AieMetricColumn metricCol = getColumn2(columnIndex);
      switch (metricCol) {
        case TILE:
          return getTileItem(tile).getName();
        case SHOW_IN_CHART_COL:
          return selectedTiles.contains(tile);
        default:
          final List<AieMetricSummary> metricSums = summary.getMetricSummariesList();
          final AieMetricSummary metricSum =
            findMetricSummary(metricCol.getMetric(), metricSums);
          if (metricSum != null) {
            // Search mode shows percentages. Otherwise cycle-unit columns show total cycles and
            // the rest show total values.
            if (isSearchSelected()) {
              return metricSum.getPercent();
            } else {
              if (metricCol.isCycleUnits()) {
                return metricSum.getTotalCycles();
              }
              return metricSum.getTotalValue();
            }
          }
          break;
      }
      return null;
    }
  }

  /**
   * Applies the items in order and stops at the first add made while the chart is full, or the
   * first removal made while it holds a single item, keeping the changes made so far. For example,
   * if the chart fills after two of three tiles are added, the third is skipped. The table and
   * chart refresh before any warning is shown.
   */
  private void updateSelection(Collection<AieTile> items, boolean add) {
    boolean exceed = false;
    boolean empty = false;
    for (AieTile item : items) {
      if (add) {
        if (!isChartFull()) {
          selectedTiles.add(item);
        } else {
          exceed = true;
          break;
        }
      } else {
        if (!isSingleChartItem()) {
          selectedTiles.remove(item);
        } else {
          empty = true;
          break;
        }
      }
    }
    model.fireTableDataChanged();
    refreshChart();
    if (exceed) {
      showChartFullWarning();
    } else if (empty) {
      showChartEmptyWarning();
    }
  }

  public ResourceMenuItem createAddItem(Collection<AieTile> items, boolean enable) {
    ResourceMenuItem item = new ResourceMenuItem("Add to Chart", Messages.ProfileAieCounterTablePanel_ADD_TO_CHART);
    item.setEnabled(enable);
    // The listener keeps the collection captured when the menu was built.
    item.addActionListener(e -> updateSelection(items, true));
    return item;
  }

  public ResourceMenuItem createRemoveItem(Collection<AieTile> items, boolean enable) {
    ResourceMenuItem item = new ResourceMenuItem("Remove from Chart", Messages.ProfileAieCounterTablePanel_REMOVE_FROM_CHART);
    item.setEnabled(enable);
    item.addActionListener(e -> updateSelection(items, false));
    return item;
  }

  @Override
  protected SortableTable createTable() {
    return initTable2();
  }
}
