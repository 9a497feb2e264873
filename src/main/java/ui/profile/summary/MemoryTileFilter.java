/*
 * Charts memory-tile counter samples, keyed per memory tile or channel connection through
 * ChartHelpers.sampleSourceKey. prepareCounters fills the key set once from the sample data. The
 * sample-matching and naming methods then read that set to decide which series to draw and what to
 * call them. getSelection hands out the same set, so a table panel can share it and change it.
 */
package ui.profile.summary;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ui.aie.frank.buffer.Connection;
import ui.aie.buffer.MemoryTile;
import ui.waveform.report.ReportBase;
import ui.profile.summary.ReportTableDefs.AieTileType;
import ui.data.vitis.protobuf.Profile.AieCounterSamples;
import ui.data.vitis.protobuf.Profile.AieDeviceCounters;
import ui.data.vitis.protobuf.Profile.ProfileSummary;

/**
 * AIE counter chart for memory tiles and their channels
 */
public class MemoryTileFilter extends AieCounterChart {
  /**
   * Source keys chosen for the chart. It is null until prepareCounters first runs, and
   * acceptsSample relies on that.
   */
  private Set<Object> sel;

  public MemoryTileFilter(ProfileSummary summary, String shortKey, ReportBase report) {
    super(summary, shortKey, report);
  }

  @Override
  protected AieTileType getMetricGroup() {
    return AieTileType.MEMORY_TILE;
  }

  @Override
  protected void prepareCounters() {
    // Runs only once, so later calls keep whatever the set holds, including changes made through
    // getSelection.
    if (sel != null) return;
    sel = new HashSet<>();
    // preselect non-zero series until the per-device limit is reached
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
        Object k = ChartHelpers.sampleSourceKey(cs);
        // The limit counts the whole set, not each device. Once the set is full, the next non-zero
        // sample returns from the method and ends the scan of later devices too. With a limit of 2
        // and keys A, A, B, C, the repeated A leaves the size at 1, B fills the set, and C ends
        // the scan.
        if (sel.size() < maxSeriesPerDevice) {
          sel.add(k);
        } else {
          return;
        }
      }
    }
  }

  @Override
  protected boolean matchesSample(AieCounterSamples cs) {
    Object k = ChartHelpers.sampleSourceKey(cs);
    return sel.contains(k);
  }

  @Override
  protected boolean acceptsSample(AieCounterSamples cs) {
    // Unlike matchesSample, this guards against being called before prepareCounters has built the
    // set.
    if (sel == null) return false;
    Object k = ChartHelpers.sampleSourceKey(cs);
    return sel.contains(k);
  }

  public Set<Object> getSelection() {
    return sel;
  }

  @Override
  protected List<String> getSeriesNames() {
    List<String> names = new ArrayList<>();
    // Names come out in HashSet order, and keys of any other type or with an empty name are
    // dropped.
    for (Object item : sel) {
      String name = "";
      if (item instanceof Connection) {
        name = ((Connection)item).getName();
      } else if (item instanceof MemoryTile) {
        name = ((MemoryTile)item).getName();
      }
      if (!name.isEmpty()) {
        names.add(name);
      }
    }
    return names;
  }

  @Override
  protected String getSeriesName(AieCounterSamples cs) {
    Object item = ChartHelpers.sampleSourceKey(cs);
    if (item instanceof Connection) {
      return ((Connection)item).getName();
    } else if (item instanceof MemoryTile) {
      return ((MemoryTile)item).getName();
    }
    return null;
  }
}
