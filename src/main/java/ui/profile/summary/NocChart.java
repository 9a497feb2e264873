/*
 * Builds time-series charts of NoC counter samples for one traffic direction: for each metric
 * (transfer rate, then latency), each device that has series gets a chart. onCreate loads
 * per-index sample lists from the profile file into samplesByIndex. createCharts then sets a
 * default selection, builds one SampleSeries per selected counter name per device, and groups the
 * series into ZoomableCharts while widening a shared time range. setSelection can replace the
 * selection from outside and redraws. maxCharted caps both the default selection and the number of
 * series per device.
 */
package ui.profile.summary;

import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Range;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ui.data.vitis.protobuf.Profile;
import ui.data.vitis.protobuf.VitisObject;
import ui.data.vitis.protobuf.VitisUnit;
import ui.frmwork.resource.Resource2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.hints.ResourceChartModel;

/**
 * Chart of NoC counter data 
 *
 */
public class NocChart extends MultiTimeChartPanel {

  /** The chart's data: the NoC counter samples and the direction they are shown for. */
  @SuppressWarnings("unchecked")
  private Pair2<Profile.NocCounterSampleData, VitisUnit.VitisDirection> nocSource() {
    return (Pair2<Profile.NocCounterSampleData, VitisUnit.VitisDirection>) dataSource;
  }
  /**
   * Chart metrics. createCharts walks them in declaration order, so each device's chart list holds
   * transfer rate before latency, and the label becomes the y-axis title.
   */
  private enum Metric {
    TRANSFER_RATE("Transfer rate (MB/s)"),
    LATENCY("Latency (ns)");

    private String label;
    /**
     * Looks up by constant name such as "LATENCY", not by label; Enum.valueOf throws
     * IllegalArgumentException for any other string.
     */
    public static Metric fromName(String name) { return valueOf(Metric.class, name);}
    Metric(String label) {
      this.label = label;
    }
    public String getLabel() { return label; }
  }

  // maximum number of NoC counters charted at one time
  public static int maxCharted = 10;

  /**
   * Counter names to chart. It stays null until loadSelection or setSelection sets it, and
   * isSelected treats null as all names. setSelection stores the caller's set itself, so later
   * changes to that set show on the next refresh.
   */
  private Set<String> selection;
  /**
   * Built by onCreate and keyed by the positive entry indexes that had NoC samples in the profile
   * file; a missing key means that entry has nothing to chart.
   */
  private Map<Integer, List<Profile.NocCounterSample>> samplesByIndex;

  /**
   * Data and direction travel to the base class as one pair, which nocSource casts back.
   */
  public NocChart(Profile.NocCounterSampleData data, VitisUnit.VitisDirection direction, String profileFile) {
    super(new Pair2<>(data, direction), ReportTableDefs.Section.NONE, profileFile);
  }

  /** Default selection is first maxCharted NoC counters */
  private void loadSelection() {
    // A selection already set, by setSelection or an earlier call, is kept as it is.
    if (selection != null)
      return;

    // Names are taken across devices in entry and sample order. The set drops repeats, so a
    // counter seen on two devices counts once toward maxCharted.
    selection = new HashSet<>();
    for (Profile.NocCounters deviceSamples : nocSource().getFirst().getEntriesList()) {
      List<Profile.NocCounterSample> samples = samplesFor(deviceSamples);
      if (samples == null)
        continue;
      for (Profile.NocCounterSample sample : samples) {
        if (selection.size() >= maxCharted)
          return;

        selection.add(sample.getName());
      }
    }
  }

  /**
   * Needs onCreate to have run, since samplesByIndex is null before it; returns null for entries
   * whose index was skipped there.
   */
  private List<Profile.NocCounterSample> samplesFor(Profile.NocCounters deviceSamples) {
    return samplesByIndex.get(deviceSamples.getEntriesIndex());
  }

  /**
   * An entry counts only with a positive index, the same test onCreate uses before reading
   * samples; an empty entry list gives false.
   */
  public static boolean hasNocCounters(Profile.NocCounterSampleData data) {
    for (Profile.NocCounters samples : data.getEntriesList()) {
      if ((samples.getEntriesIndex() > 0))
        return true;
    }

    return false;
  }

  public static boolean hasNocCounterSummary(Profile.ProfileSummary summary) {
    return summary.hasNocCounterSampleData() && !summary.getNocCounterSampleData().getEntriesList().isEmpty()
                   && hasNocCounters(summary.getNocCounterSampleData());
  }

  @Override protected void onCreate() {
    samplesByIndex = new HashMap<>();

    Profile.NocCounterSampleData data = nocSource().getFirst();

    // Only positive indexes are read, and they are sorted ascending before the lookup.
    List<Integer> indexes = new ArrayList<>();
    for (Profile.NocCounters samples : data.getEntriesList()) {
      int index = samples.getEntriesIndex();
      if (index > 0)
        indexes.add(index);
    }

    Collections.sort(indexes);

    Map<Integer, Profile.ProfileSampleData> sampleDataMap = ProfileSummaryReport.readSampleData(profileFile, indexes);
    for (int index : indexes) {
      // Indexes missing from the returned map, or whose sample data has no NoC samples, stay out
      // of samplesByIndex, so samplesFor later returns null for them.
      if (!sampleDataMap.containsKey(index))
        continue;

      Profile.ProfileSampleData sampleData = sampleDataMap.get(index);
      if (!sampleData.hasNocSamples())
        continue;

      samplesByIndex.put(index, sampleData.getNocSamples().getEntriesList());
    }
  }

  public void setSelection(Set<String> names) {
    this.selection = names;
    refresh();
  }

  @Override public Map<VitisObject.Device, List<ZoomableChart>> createCharts() {
    // Sets the default selection on the first draw only.
    loadSelection();

    Map<VitisObject.Device, List<ZoomableChart>> result = new HashMap<>();
    Pair2<Profile.NocCounterSampleData, VitisUnit.VitisDirection> dataSource = nocSource();
    Profile.NocCounterSampleData data = dataSource.getFirst();
    VitisUnit.VitisDirection direction = dataSource.getSecond();

    // Starts null and widens with each metric's series. updateTimeRange gets the running union
    // after every metric, so its last call covers the x range of both.
    NumericRange combinedRange = null;
    Metric[] metrics = Metric.values();
    for (Metric metric : metrics) {
      combinedRange = addMetricSeries(metric,result, combinedRange, data,direction);
      updateTimeRange(combinedRange);
    }

    return result;

  }
  private NumericRange addMetricSeries(Metric metric, Map<VitisObject.Device, List<ZoomableChart>> result, NumericRange combinedRange, Profile.NocCounterSampleData data, VitisUnit.VitisDirection direction) {
    Map<VitisObject.Device,List<SampleSeries>> series = buildSeriesMap(metric, data,direction);

    return addDeviceCharts(result, series, combinedRange,metric.getLabel());
  }

  /** Adds one chart per device and returns the time range widened by the charted series */
  private NumericRange addDeviceCharts(Map<VitisObject.Device, List<ZoomableChart>> result, Map<VitisObject.Device,List<SampleSeries>> series,
                                       NumericRange combinedRange, String metric) {
    for (Map.Entry<VitisObject.Device, List<SampleSeries>> entry : series.entrySet()) {
      VitisObject.Device device = entry.getKey();

      ZoomableChart chart = new ZoomableChart(false, this);
      chart.setName("Device " + entry.getKey().getName());
      chart.setAutoRange(true);
      chart.setChartHeight(275);

      // The first loop unions x ranges into the shared time range and y ranges into this chart's
      // own axis range; the second loop adds the models.
      NumericRange yRange = null;
      for (SampleSeries model : entry.getValue()) {
        Range modelXRange = model.getXRange();
        if (modelXRange != null) {
          NumericRange numericRange = new NumericRange(modelXRange.minimum(), modelXRange.maximum());
          combinedRange = NumericRange.union(numericRange, combinedRange);
        }
        Range modelYRange = model.getYRange();
        if (modelXRange != null) {
          NumericRange numericRange = new NumericRange(modelYRange.minimum(), modelYRange.maximum());
          yRange = NumericRange.union(numericRange, yRange);
        }
      }

      chart.setYAxisLimited(ZoomableChart.createAxis(yRange, metric));

      // A series is drawn only if it has both ranges and its y range is not exactly 0 to 0, so a
      // counter whose values for this metric are all zero is left off the chart.
      for (SampleSeries model : entry.getValue()) {
        if(model.getXRange() != null &&
           model.getYRange() != null && (model.getYRange().minimum() != 0.0 || model.getYRange().maximum() != 0.0)) {
          ChartStyle style = new ChartStyle(model.color, false, true, false);
          style.setLineWidth(2);
          chart.addModel(model, style);
        }
      }
      // A device already charted for an earlier metric keeps its list, and this chart is appended
      // after it.
      List<ZoomableChart> deviceCharts = result.get(device);
      if (deviceCharts == null) {
        deviceCharts = new ArrayList<>();
      }

      deviceCharts.add(chart);
      result.put(device, deviceCharts);
    }
    return combinedRange;
  }

  /** Is sampleName selected to be charted? */
  private boolean isSelected(String sampleName) {
    if (selection == null) {
      // null selection => default selection => all included
      return true;
    }

    return selection.contains(sampleName);
  }

  /** Returns map of chart models per device for data */
  private Map<VitisObject.Device,List<SampleSeries>> buildSeriesMap(Metric metric, Profile.NocCounterSampleData data, VitisUnit.VitisDirection direction) {
    Map<VitisObject.Device,List<SampleSeries>> result = new HashMap<>();

    // This counter is reset for each device, so each device charts at most maxCharted series.
    int numDifferences = 0;

    // The first pass collects every name from all devices, so colors come from one set and a
    // counter gets one color shared by all its series.
    Set<String> allNames = new HashSet<>();
    for (Profile.NocCounters deviceSamples : data.getEntriesList()) {
      List<Profile.NocCounterSample> samples = samplesFor(deviceSamples);
      if (samples == null)
        continue;

      for (Profile.NocCounterSample sample : samples) {
        allNames.add(sample.getName());
      }
    }

    Map<String, Color> colors = ChartHelpers.colorsForNames(allNames, true);

    for (Profile.NocCounters deviceSamples : data.getEntriesList()) {
      VitisObject.Device device = deviceSamples.getDevice();
      numDifferences = 0;
      // Names come from a HashSet, so which selected names fit under maxCharted follows the set's
      // iteration order, not entry order.
      List<SampleSeries> models = new ArrayList<>(allNames.size());
      for (String name : allNames) {
        if (!isSelected(name))
          continue;

        // Each series is built from this device's own samples; the SampleSeries constructor keeps
        // only the samples with the matching name.
        List<Profile.NocCounterSample> samples = samplesFor(deviceSamples);
        if (samples == null)
          continue;

        models.add(createSeries(metric, name, colors.get(name),direction,samples));

        numDifferences++;
        if (numDifferences >= maxCharted)
          break;
      }

      if (models.isEmpty())
        continue;


      // An earlier entry for the same device already produced series, so both lists are merged
      // before sorting.
      List<SampleSeries> existing = result.get(device);
      if (existing != null) {
        models.addAll(existing);
      }

      // Sorted by the models' natural ordering, which they inherit through ResourceChartModel.
      Collections.sort(models);
      result.put(device, models);
    }

    return result;
  }

  private static SampleSeries createSeries(Metric metric, String name, Color color, VitisUnit.VitisDirection direction, List<Profile.NocCounterSample> samples) {
    // Each metric maps to its own subclass. The return after the switch covers the path the
    // compiler cannot rule out, and gives a latency series.
    switch (metric) {

      case TRANSFER_RATE:return new TransferRateSeries(name, color, direction, samples);

      case LATENCY: return new LatencySeries(name, color, direction, samples);

    }

    return new LatencySeries(name, color, direction, samples);
  }
  private static boolean hasActivity(Profile.NocCounterSample sample ,VitisUnit.VitisDirection direction) {
    if(direction.equals(VitisUnit.VitisDirection.READ)) {
      return (sample.getAvgReadLatencyNew() > 0) || (sample.getReadTransferRateNew() > 0);
    } else if ((direction.equals(VitisUnit.VitisDirection.WRITE))){
      return (sample.getAvgWriteLatencyNew() > 0) || (sample.getWriteTransferRateNew() > 0);
    }

    return false;
  }

  private static class TransferRateSeries extends SampleSeries {
    TransferRateSeries(String name, Color color, VitisUnit.VitisDirection direction, List<Profile.NocCounterSample> samples) {
      super(name, color, direction, samples);
    }

    @Override
    public float sampleValue(Profile.NocCounterSample sample, VitisUnit.VitisDirection direction) {
      // Picks the read or write rate by direction; any other direction gives 0 for every sample.
      float value = 0.0f;
      if(direction.equals(VitisUnit.VitisDirection.READ)) {
        value = sample.getReadTransferRateNew();
      } else if ((direction.equals(VitisUnit.VitisDirection.WRITE))){
        value = sample.getWriteTransferRateNew();
      }

      return value;
    }
  }
  private static class LatencySeries extends SampleSeries {
    LatencySeries(String name, Color color, VitisUnit.VitisDirection direction, List<Profile.NocCounterSample> samples) {
      super(name, color, direction, samples);
    }

    @Override
    public float sampleValue(Profile.NocCounterSample sample, VitisUnit.VitisDirection direction) {
      // Picks the average read or write latency by direction; any other direction gives 0 for
      // every sample.
      float value = 0.0f;
      if(direction.equals(VitisUnit.VitisDirection.READ)) {
        value = sample.getAvgReadLatencyNew();
      } else if ((direction.equals(VitisUnit.VitisDirection.WRITE))){
        value = sample.getAvgWriteLatencyNew();
      }

      return value;
    }
  }

  /**
   * One counter's line: a chart model named after the counter that holds its color and (timestamp,
   * value) points.
   */
  private static abstract class SampleSeries extends ResourceChartModel {
    Color color;

    SampleSeries(String name, Color color, VitisUnit.VitisDirection direction, List<Profile.NocCounterSample> samples) {
      // No resource is attached; the cast selects the constructor overload that takes a Resource2.
      super(name, (Resource2) null);
      this.color = color;

      // sampleValue is called during construction, so overrides must rely only on their arguments
      // and not on subclass fields. Samples with other names and NaN values are skipped. For
      // example, three samples named A with values 5, NaN and 7 give two points.
      for (Profile.NocCounterSample sample : samples) {
        if (!sample.getName().equals(name))
          continue;

        float value = sampleValue(sample,direction);
        if (Float.isNaN(value))
          continue;

        addPoint(sample.getTimestampNew(), value);
      }
    }

    public abstract float sampleValue(Profile.NocCounterSample sample, VitisUnit.VitisDirection direction);
  }
}
