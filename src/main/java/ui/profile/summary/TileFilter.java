/*
 * Charts per-tile counter samples, choosing which tiles to draw and naming each series by the
 * tile's coordinate. prepareCounters fills the tile set once. matchesSample, acceptsSample and the
 * naming methods then read that set, and getSelection hands the same set to a table panel.
 */
package ui.profile.summary;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ui.waveform.report.ReportBase;
import ui.profile.summary.ReportTableDefs.AieTileType;
import ui.data.vitis.protobuf.Profile.AieCounterSamples;
import ui.data.vitis.protobuf.Profile.AieDeviceCounters;
import ui.data.vitis.protobuf.Profile.ProfileSummary;
import ui.data.vitis.protobuf.VitisObject.AieTile;

/**
 * AIE counter chart for tiles
 */
public class TileFilter extends AieCounterChart {
  private Set<AieTile> selectedTiles;

  public TileFilter(ProfileSummary summary, String shortKey, ReportBase report) {
    super(summary, shortKey, report);
  }

  @Override
  protected AieTileType getMetricGroup() {
    return AieTileType.TILE;
  }

  @Override
  protected void prepareCounters() {
    // Builds the set only on the first call; later calls keep its current contents.
    if (selectedTiles != null) return;
    selectedTiles = new HashSet<>(10);
    for (AieDeviceCounters dc : getAieCounterSampleData().getEntries2List()) {
      if (!dc.getIsAvailable()) {
        continue;
      }
      List<AieCounterSamples> entries = new ArrayList<>(dc.getEntriesList());
      sortSamples(entries);
      for (AieCounterSamples cs : entries) {
        if (!enabledMetrics.contains(cs.getMetric())) {
          continue;
        }
        if (!cs.getIsNotZero()) {
          continue;
        }
        AieTile tile = cs.getTile();
        // Each distinct tile counts once. With a limit of 3, the method returns as soon as the
        // third distinct non-zero tile is added, counting across all available devices.
        if (!selectedTiles.contains(tile)) {
          // stop once the per-device series limit is reached
          selectedTiles.add(tile);
          if (selectedTiles.size() >= maxSeriesPerDevice) {
            return;
          }
        }
      }
    }
  }

  @Override
  protected boolean matchesSample(AieCounterSamples cs) {
    AieTile tile = cs.getTile();
    // Needs prepareCounters to have built the set first.
    return selectedTiles.contains(tile);
  }

  public Set<AieTile> getSelection() {
    return selectedTiles;
  }

  @Override
  protected List<String> getSeriesNames() {
    List<String> names = new ArrayList<>();
    // Names come out in HashSet order, not in sample order.
    for (AieTile tile : selectedTiles) {
      names.add(getTileName(tile));
    }
    return names;
  }

  @Override
  protected boolean acceptsSample(AieCounterSamples cs) {
    // Before the set exists every sample is accepted, whereas MemoryTileFilter accepts none in
    // that state.
    return selectedTiles == null || selectedTiles.contains(cs.getTile());
  }

  @Override
  protected String getSeriesName(AieCounterSamples cs) {
    return getTileName(cs.getTile());
  }

  protected String getTileName(AieTile tile) {
    return ChartHelpers.toCoordinate(tile).getName();
  }
}
