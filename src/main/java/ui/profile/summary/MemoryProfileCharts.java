/*
 * Turns memory-profiling data from a profile summary into zoomable bandwidth and latency charts,
 * one set per device. Each profiling entry's type string is matched to a channel type, and the
 * entry's samples are looked up in a caller-supplied map keyed by its entries index. Samples are
 * grouped by memory tag and split into a read series and a write series per tag. Each series is
 * colored from a name list built the same way, and is drawn only if its name is in the
 * selected-tag set. The build methods append charts to the device's list in the shared map and
 * return the union of all series x ranges. Each series also gets a checkbox whose action passes
 * the series name back to the chart handler.
 */
package ui.profile.summary;

import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.NumericRange;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;

import ui.data.vitis.protobuf.Profile;
import ui.data.vitis.protobuf.VitisObject;
import ui.data.vitis.protobuf.VitisUnit;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.hints.ResourceChartModel;
import ui.utils.swing.filter.CheckBox;

public class MemoryProfileCharts {


    /**
     * Channel kinds a memory-profiling entry can be sorted into; UNKNOWN covers any section or
     * type string that matches none of the others and is never reported as present.
     */
    public enum MemoryChannelType {
        DMA, MULTI_CHANNEL, SINGLE_CHANNEL, UNKNOWN;


        /**
         * Matches the constant name exactly and case-sensitively, so "DMA" works but "dma" makes
         * Enum.valueOf throw IllegalArgumentException; null throws NullPointerException.
         */
        public static MemoryChannelType fromName(String typeName) {
            return Enum.valueOf(MemoryChannelType.class, typeName);
        }
    }

    /**
     * The two measurements charted per entry; each becomes its own chart holding read and write
     * series.
     */
    private enum MemoryMetric {
        BANDWIDTH, LATENCY;

        /**
         * Uses the same exact-name lookup as the channel type, throwing on any name that is not
         * BANDWIDTH or LATENCY.
         */
        public static MemoryMetric fromName(String metricName) {
            return Enum.valueOf(MemoryMetric.class, metricName);
        }
    }

    /**
     * Maps a report section to its channel type; every other section gives UNKNOWN, which makes
     * the presence checks below return false.
     */
    public static MemoryChannelType toChannelType(ReportTableDefs.Section section){
        return switch (section) {
            case MEMORY_DMA -> MemoryChannelType.DMA;
            case MEMORY_MULTI_CHANNEL -> MemoryChannelType.MULTI_CHANNEL;
            case MEMORY_SINGLE_CHANNEL -> MemoryChannelType.SINGLE_CHANNEL;
            default -> MemoryChannelType.UNKNOWN;
        };

    }

    /**
     * Detect the channel type from the profiling entry's type string ("dma", "single", "multi").
     */
    public static MemoryChannelType detectChannelType(Profile.MemoryProfiling mem) {
        // Lower-casing first lets "DMA", "Dma" and "dma" match alike.
        String type = mem.getType().toLowerCase();
        // Checks run in this order, so a type string holding both "multi" and "dma" is classed as
        // MULTI_CHANNEL; a string with none of the three words gives UNKNOWN.
        if (type.contains("multi"))
            return MemoryChannelType.MULTI_CHANNEL;
        if (type.contains("single"))
            return MemoryChannelType.SINGLE_CHANNEL;
        if (type.contains("dma"))
            return MemoryChannelType.DMA;
        return MemoryChannelType.UNKNOWN;
    }

    /**
     * Returns true if the given MemoryProfilingData contains at least one MemoryProfiling
     * entry of the given channel type that refers to samples (entries index above zero).
     */
    public static boolean hasProfilingOfType(Profile.MemoryProfilingData memData, MemoryProfileCharts.MemoryChannelType type) {
        // Returns early so entries whose type string fits no known kind never count, whatever
        // their index.
        if (type.equals(MemoryChannelType.UNKNOWN))
            return false;
        for (Profile.MemoryProfiling mem : memData.getEntriesList()) {
            String t = mem.getType();
            // Compares the detected kind rather than the raw string, so "Single-Channel" and
            // "single" both count as SINGLE_CHANNEL.
            MemoryChannelType detectedType = detectChannelType(mem);
            if (!detectedType.equals(type))
                continue;
            if (hasSampleIndex(mem)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An entries index of zero or less is read as having no samples; the same index is the key the
     * build methods use to find the entry's samples.
     */
    public static boolean hasSampleIndex(Profile.MemoryProfiling mem){
        return mem.getEntriesIndex() > 0;
    }


    /**
     * Stops at the first sample with a positive value for the metric; an empty list, or one where
     * every value is zero or negative, gives false.
     */
    public static boolean hasMetricSamples(List<Profile.MemoryProfilingSample> samples, MemoryMetric metric) {
        for (Profile.MemoryProfilingSample sample : samples) {
            if (hasMetricValue(sample, metric)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any of the four live readings is positive, which covers both metrics that
     * hasMetricValue checks one at a time.
     */
    public static boolean hasAnyLiveValue(Profile.MemoryProfilingSample sample) {
        return sample.getLiveReadBandwidth() > 0 || sample.getLiveWriteBandwidth() > 0 ||
                sample.getLiveReadLatency() > 0 || sample.getLiveWriteLatency() > 0;
    }

    /**
     * Only positive values count, so a sample with zero read and write bandwidth but some latency
     * has latency data and no bandwidth data.
     */
    public static boolean hasMetricValue(Profile.MemoryProfilingSample sample, MemoryMetric metric) {
        return switch (metric) {
            case BANDWIDTH -> sample.getLiveReadBandwidth() > 0 || sample.getLiveWriteBandwidth() > 0;
            case LATENCY -> sample.getLiveReadLatency() > 0 || sample.getLiveWriteLatency() > 0;
        };
    }


    public static boolean summaryHasProfilingOfType(Profile.ProfileSummary summary, MemoryProfileCharts.MemoryChannelType type) {
        // Requires at least one entry before scanning, so a summary without memory data, or with
        // an empty entry list, reports false for every type.
        if (summary.hasMemoryProfilingData() && summary.getMemoryProfilingData().getEntriesCount() > 0) {
            Profile.MemoryProfilingData profiling = summary.getMemoryProfilingData();
            return MemoryProfileCharts.hasProfilingOfType(profiling, type);
        }
        return false;
    }

    /**
     * A section that maps to UNKNOWN always gives false through the UNKNOWN check in
     * hasProfilingOfType.
     */
    public static boolean summaryHasChannelType(Profile.ProfileSummary summary, ReportTableDefs.Section section) {
        MemoryChannelType type = MemoryProfileCharts.toChannelType(section);
        return summaryHasProfilingOfType(summary, type);
    }

    /**
     * Key under which the tag checkboxes are grouped on a chart; getTagToggles reads them back
     * with the same key.
     */
    public static String memoryTagsLabel ="Memory Tags";

    private static final String liveReadPrefix = "Live Read ";
    private static final String liveWritePrefix = "Live Write ";

    /**
     * Builds series names made of a live prefix followed by the tag; every direction other than
     * READ gets the write prefix. These names are the keys for colors, for the selected-tag set
     * and for toggle actions, so all three must use this format.
     */
    private static String liveTagName(String tag, VitisUnit.VitisDirection direction) {
        return (direction == VitisUnit.VitisDirection.READ ? liveReadPrefix : liveWritePrefix) + tag;
    }

    /**
     * Builds one chart per matching entry per metric that has data, appends them to the device's
     * list in data and returns the union of their x ranges. Returns null without touching data
     * when no entry of the type has a positive entries index. SINGLE_CHANNEL is handed to
     * buildSingleChannelCharts, which merges entries instead.
     */
    public static NumericRange buildMultiChannelCharts(VitisObject.Device dev, Map<VitisObject.Device, List<ZoomableChart>> data, Profile.MemoryProfilingData memData, MemoryChannelType type, ProfileChartListener handler, Set<String> selectedTags, Map<Integer, List<Profile.MemoryProfilingSample>> samplesRefs) {

        if (!MemoryProfileCharts.hasProfilingOfType(memData, type)) {
            return null;
        }
        if(type.equals(MemoryChannelType.SINGLE_CHANNEL))
            return buildSingleChannelCharts(dev, data, memData, type, handler, selectedTags, samplesRefs);

        // Shared by all entries and metrics, so the returned range covers every series built in
        // this call; it stays null if no series is built.
        NumericRange range = null;
        // Charts are appended to any list the device already has, so calling again for another
        // type adds to the same list rather than replacing it.
        List<ZoomableChart> charts = data.get(dev);

        MemoryProfilingChart memHandler = null;
        // Toggle actions only call back when the handler is a MemoryProfilingChart; otherwise
        // memHandler stays null and the checkboxes do nothing.
        if (handler instanceof MemoryProfilingChart) {
            memHandler = (MemoryProfilingChart) handler;
        }

        MemoryMetric[] metrics = new MemoryMetric[]{MemoryMetric.BANDWIDTH, MemoryMetric.LATENCY};

        if (charts == null) {
            charts = new ArrayList<>();
        }

        for (Profile.MemoryProfiling mem : memData.getEntriesList()) {
            MemoryChannelType detectedType = detectChannelType(mem);
            if (!detectedType.equals(type))
                continue;

            // Samples are found by entries index; an index with no list, or with an empty list,
            // skips the entry and builds no chart for it.
            List<Profile.MemoryProfilingSample> samples = samplesRefs.get(mem.getEntriesIndex());
            if(samples == null || samples.isEmpty())
                continue;

            List<String> seriesNames = collectSeriesNames(samples);

            // a plain read/write pair gets its own color scheme; otherwise colors per label
            Map<String, Color> tagColors;
            // Two names means exactly one memory tag, since collectSeriesNames adds a read name
            // and a write name per tag.
            if (seriesNames.size() == 2) {
                tagColors = ChartHelpers.colorsByReadWrite(seriesNames);
            } else {
                tagColors = ChartHelpers.colorsForLabels(seriesNames, true);
            }

            // count metrics without data to pick the chart height
            int missingMetricCount = 0;
            for (MemoryMetric metric : metrics) {
                if (!hasMetricSamples(samples, metric)) {
                    missingMetricCount++;
                }
            }

            int totalHeight = 400;
            // With two metrics, none missing gives 300. One missing gives 400 / 1 = 400 for the
            // single chart that remains. Both missing gives 200, but then no chart is built.
            int chartHeight = missingMetricCount > 0 ? (totalHeight / missingMetricCount) : 300;

            for (MemoryMetric metric : metrics) {
                if (!hasMetricSamples(samples, metric))
                    continue;
                // Each list holds a read series and a write series per tag, all of one subclass,
                // sorted so a tag's two series sit together.
                List<MemorySeries> seriesList = createSeries(samples, metric, tagColors);
                ZoomableChart chart = new ZoomableChart(false, handler);
                chart.setName(mem.getTitle());
                chart.setAutoRange(true);
                chart.setChartHeight(chartHeight);
                NumericRange yRange = null;
                String yUnit = "";

                for (MemorySeries series : seriesList) {
                    // The first series sets the unit label; every series in the list is of the
                    // same metric and so shares it.
                    if (yUnit.isEmpty())
                        yUnit = series.getUnitLabel();
                    // Each series adds its x range to the overall range and its y range to this
                    // chart's y range, so the y axis spans every series of the metric, shown or
                    // hidden.
                    range = NumericRange.union(new NumericRange(series.getXRange().minimum(), series.getXRange().maximum()), range);
                    yRange = NumericRange.union(new NumericRange(series.getYRange().minimum(), series.getYRange().maximum()), yRange);
                }

                chart.setYAxisLimited(ZoomableChart.createAxis(yRange, yUnit));

                ArrayList<CheckBox> checkBoxes = new ArrayList<>();
                for (MemorySeries series : seriesList) {
                    String seriesKey = series.getName();
                    // Only series whose name is in selectedTags are drawn, but every series still
                    // gets a checkbox, set to match, so a hidden series can be switched on.
                    boolean isVisible = selectedTags.contains(seriesKey);
                    if (isVisible) {
                        ChartStyle style = new ChartStyle(series.color, false, true, false);
                        style.setLineWidth(2);
                        chart.addModel(series, style);
                    }

                    // The action carries the series name, which is handed to toggleElement when
                    // the box is clicked.
                    ToggleAction toggleItem = new ToggleAction(seriesKey, memHandler);
                    CheckBox cb = new CheckBox(toggleItem, null);
                    cb.setSelected(isVisible);
                    checkBoxes.add(cb);
                }

                // The tag selector is attached only to the bandwidth chart, and only when the data
                // holds more than one read/write pair.
                if (metric.equals(MemoryMetric.BANDWIDTH) && seriesList.size() > 2) { // if only the Read/Write is present, no need for a "Tag selector"
                    chart.setGroupedValues(new Pair2<>(memoryTagsLabel, checkBoxes));
                }
                charts.add(chart);
            }
        }

        // Stores the list even when no chart was added, so the device may then map to an empty
        // list.
        data.put(dev, charts);
        return range;
    }

    /**
     * Merges the samples of every matching entry into one set and builds at most one bandwidth
     * chart and one latency chart from it, named after the first matching entry. Returns null and
     * leaves data untouched when no entry of the type has a positive index or when the merged
     * sample list is empty. Otherwise it appends to the device's chart list and returns the union
     * of the x ranges.
     */
    public static NumericRange buildSingleChannelCharts(VitisObject.Device dev, Map<VitisObject.Device, List<ZoomableChart>> data, Profile.MemoryProfilingData memData, MemoryProfileCharts.MemoryChannelType type, ProfileChartListener handler, Set<String> selectedTags, Map<Integer, List<Profile.MemoryProfilingSample>> samplesRefs) {
        if (!MemoryProfileCharts.hasProfilingOfType(memData, type)) {
            return null;
        }

        NumericRange range = null;
        List<ZoomableChart> charts = data.get(dev);

        MemoryProfilingChart memHandler = null;
        if (handler instanceof MemoryProfilingChart) {
            memHandler = (MemoryProfilingChart) handler;
        }

        MemoryMetric[] metrics = new MemoryMetric[]{MemoryMetric.BANDWIDTH, MemoryMetric.LATENCY};

        if (charts == null) {
            charts = new ArrayList<>();
        }

        String chartName = "";
        List<Profile.MemoryProfilingSample> samples = new ArrayList<>();

        for (Profile.MemoryProfiling mem : memData.getEntriesList()) {
            MemoryChannelType detectedType = detectChannelType(mem);
            if (!detectedType.equals(type))
                continue;

            // The name comes from the first matching entry even if that entry turns out to have no
            // samples and is skipped below.
            if(chartName.isEmpty())
                chartName = mem.getTitle();

            String subsection = mem.getSubsection();

            List<Profile.MemoryProfilingSample> ptrToSamples = samplesRefs.get(mem.getEntriesIndex());
            if(ptrToSamples == null || ptrToSamples.isEmpty())
                continue;
            List<Profile.MemoryProfilingSample> newData = new ArrayList<>();
            for(Profile.MemoryProfilingSample sample: ptrToSamples){
            }
            // Samples from all entries go into one list, so samples with the same memory tag from
            // different entries end up in one series, in entry order.
            samples.addAll(new ArrayList<>(ptrToSamples));
        }

        // Unlike the multi-channel path, an empty merge returns before data is changed.
        if(samples.isEmpty())
            return null;

        List<String> seriesNames = collectSeriesNames(samples);

        // a plain read/write pair gets its own color scheme; otherwise colors per label
        Map<String, Color> tagColors;
        if (seriesNames.size() == 2) {
            tagColors = ChartHelpers.colorsByReadWrite(seriesNames);
        } else {
            tagColors = ChartHelpers.colorsForLabels(seriesNames, true);
        }

        // count metrics without data to pick the chart height
        int missingMetricCount = 0;
        for (MemoryMetric metric : metrics) {
            if (!hasMetricSamples(samples, metric)) {
                missingMetricCount++;
            }
        }

        int totalHeight = 400;
        // Uses the same height rule as the multi-channel path: 300 when both metrics have data,
        // 400 when only one does.
        int chartHeight = missingMetricCount > 0 ? (totalHeight / missingMetricCount) : 300;

        for (MemoryMetric metric : metrics) {
            if (!hasMetricSamples(samples, metric))
                continue;
            List<MemorySeries> seriesList = createSeries(samples, metric, tagColors);
            ZoomableChart chart = new ZoomableChart(false, handler);
            chart.setName(chartName);
            chart.setAutoRange(true);
            chart.setChartHeight(chartHeight);
            NumericRange yRange = null;
            String yUnit = "";

            for (MemorySeries series : seriesList) {
                if (yUnit.isEmpty())
                    yUnit = series.getUnitLabel();
                range = NumericRange.union(new NumericRange(series.getXRange().minimum(), series.getXRange().maximum()), range);
                yRange = NumericRange.union(new NumericRange(series.getYRange().minimum(), series.getYRange().maximum()), yRange);
            }

            chart.setYAxisLimited(ZoomableChart.createAxis(yRange, yUnit));

            ArrayList<CheckBox> checkBoxes = new ArrayList<>();
            for (MemorySeries series : seriesList) {
                String seriesKey = series.getName();
                boolean isVisible = selectedTags.contains(seriesKey);
                if (isVisible) {
                    ChartStyle style = new ChartStyle(series.color, false, true, false);
                    style.setLineWidth(2);
                    chart.addModel(series, style);
                }

                ToggleAction toggleItem = new ToggleAction(seriesKey, memHandler);
                CheckBox cb = new CheckBox(toggleItem, null);
                cb.setSelected(isVisible);
                checkBoxes.add(cb);
            }

            // As in the multi-channel path, the tag selector appears only on the bandwidth chart
            // and only when there is more than one tag, that is, more than two series.
            if (metric.equals(MemoryMetric.BANDWIDTH) && seriesList.size() > 2) { // if only the Read/Write is present, no need for a "Tag selector"
                chart.setGroupedValues(new Pair2<>(memoryTagsLabel, checkBoxes));
            }
            charts.add(chart);
        }

        data.put(dev, charts);
        return range;
    }

    /**
     * Produces two series per distinct memory tag, READ then WRITE, of the subclass named by
     * chartType, so three tags give six series. Colors are looked up by the same series name that
     * collectSeriesNames builds; a name missing from tagColors gives a null color.
     */
    private static List<MemorySeries> createSeries(List<Profile.MemoryProfilingSample> samples, MemoryMetric chartType, Map<String, Color> tagColors) {
        List<MemorySeries> allSeries = new ArrayList<>();

        // Grouping uses a HashMap, so tags arrive in no fixed order; the sort before returning is
        // what makes the order stable and equal to collectSeriesNames.
        Map<String, List<Profile.MemoryProfilingSample>> byTag = groupSamplesByTag(samples);

        for (Map.Entry<String, List<Profile.MemoryProfilingSample>> entry : byTag.entrySet()) {
            for (VitisUnit.VitisDirection direction : new VitisUnit.VitisDirection[]{VitisUnit.VitisDirection.READ, VitisUnit.VitisDirection.WRITE}) {
                String seriesKey = liveTagName(entry.getKey(), direction);
                Color color = tagColors.get(seriesKey);

                switch (chartType) {
                    case BANDWIDTH -> allSeries.add(new BandwidthSeries(entry.getKey(), entry.getValue(), direction, color));
                    case LATENCY -> allSeries.add(new LatencySeries(entry.getKey(), entry.getValue(), direction, color));
                }
            }
        }

        // sort by sort key so that series group by their bracketed part
        Collections.sort(allSeries, (a, b) -> StringUtils2.getStringComparator().compare(toSortKey(a.getName()), toSortKey(b.getName())));

        return allSeries;
    }

    /**
     * Moves a bracketed part ("Live Read [tag]" becomes "[tag]Live Read ") to the front
     * so that sorting groups series by it.
     */
    private static String toSortKey(String seriesName) {
        // Only a '[' after the first character moves anything; a name starting with '[' or holding
        // none is returned as is. For example, "Live Write [ch1]" becomes "[ch1]Live Write ", so
        // it sorts next to "[ch1]Live Read " rather than after all the read series.
        int bracket = seriesName.indexOf('[');
        if (bracket > 0) {
            return seriesName.substring(bracket) + seriesName.substring(0, bracket);
        }
        return seriesName;
    }

    /**
     * Keeps samples in their list order within each tag, which MemorySeries relies on for its
     * fallback x positions.
     */
    private static Map<String, List<Profile.MemoryProfilingSample>> groupSamplesByTag(List<Profile.MemoryProfilingSample> samples) {
        Map<String, List<Profile.MemoryProfilingSample>> groups = new HashMap<>();
        for (Profile.MemoryProfilingSample sample : samples) {
            String tag = sample.getMemoryTag();
            List<Profile.MemoryProfilingSample> list = groups.get(tag);
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(sample);
            groups.put(tag, list);
        }
        return groups;
    }

    /**
     * Collect all unique series names (read/write per memory tag) from samples.
     */
    public static List<String> collectSeriesNames(List<Profile.MemoryProfilingSample> samples) {
        // The set drops duplicates, so a tag seen in many samples still gives just its two names.
        Set<String> names = new HashSet<>();
        for (Profile.MemoryProfilingSample sample : samples) {
            names.add(liveTagName(sample.getMemoryTag(), VitisUnit.VitisDirection.READ));
            names.add(liveTagName(sample.getMemoryTag(), VitisUnit.VitisDirection.WRITE));
        }
        List<String> sorted = new ArrayList<>(names);
        // same ordering as createSeries
        sorted.sort((a, b) -> StringUtils2.getStringComparator().compare(toSortKey(a), toSortKey(b)));
        return sorted;
    }

    /**
     * Returns the checkbox list stored under memoryTagsLabel, or null when the map has no such
     * entry, as for charts with only one tag.
     */
    public static List<CheckBox> getTagToggles(Map<String, List<CheckBox>> toggles) {
        return toggles.get(memoryTagsLabel);
    }


    /**
     * Base chart model that turns samples into points for one tag and one direction; its name,
     * from liveTagName, is the key used for selection, color and toggling.
     */
    abstract static class MemorySeries extends ResourceChartModel {
        Color color;
        String memoryTag;

        MemorySeries(String memoryTag, List<Profile.MemoryProfilingSample> samples, VitisUnit.VitisDirection direction, Color color) {
            // Passing the live tag name to the super constructor makes getName return the same
            // string that is checked against selectedTags.
            super(liveTagName(memoryTag, direction), null);
            String modelTitle = "Memory Chart Model";
            this.color = color;

            // samples without a global time are placed at their 1-based position
            long fallbackX = 0;
            // fallbackX rises for every sample, even one skipped as NaN, so it is the 1-based
            // position in the list: a third sample with no global time lands at x = 3.
            for (Profile.MemoryProfilingSample sample : samples) {
                fallbackX += 1;
                // Only NaN is skipped; zero and negative readings are still plotted.
                float value = sampleValue(sample, direction);
                if (Float.isNaN(value))
                    continue;
                // A global time of zero is treated as missing; any other value is used directly as
                // x.
                long xVal = (sample.getGlobalTime() == 0L) ? fallbackX : sample.getGlobalTime();
                this.addPoint(xVal, value);
            }
        }

        /**
         * Subclasses pick which of the sample's read or write fields to plot.
         */
        abstract float sampleValue(Profile.MemoryProfilingSample sample, VitisUnit.VitisDirection direction);
        public abstract String getUnitLabel();
    }

    /**
     * Plots live bandwidth, choosing the read or write field by direction.
     */
    private static class BandwidthSeries extends MemorySeries {
        Color color;

        BandwidthSeries(String memoryTag, List<Profile.MemoryProfilingSample> samples, VitisUnit.VitisDirection direction, Color color) {
            super(memoryTag, samples, direction, color);
        }

        @Override
        float sampleValue(Profile.MemoryProfilingSample sample, VitisUnit.VitisDirection direction) {
            return (direction == VitisUnit.VitisDirection.READ)
                    ? sample.getLiveReadBandwidth()
                    : sample.getLiveWriteBandwidth();
        }

        @Override
        public String getUnitLabel() {
            return "Bandwidth (MB/s)";
        }
    }

    /**
     * Plots live latency, choosing the read or write field by direction.
     */
    private static class LatencySeries extends MemorySeries {
        Color color;

        LatencySeries(String memoryTag, List<Profile.MemoryProfilingSample> samples, VitisUnit.VitisDirection direction, Color color) {
            super(memoryTag, samples, direction, color);
        }

        @Override
        float sampleValue(Profile.MemoryProfilingSample sample, VitisUnit.VitisDirection direction) {
            return (direction == VitisUnit.VitisDirection.READ)
                    ? sample.getLiveReadLatency()
                    : sample.getLiveWriteLatency();
        }

        @Override
        public String getUnitLabel() {
            return "Latency (ns)";
        }
    }


    /**
     * Checkbox action bound to one series name; a click forwards that name to the handler's
     * toggleElement.
     */
    private static class ToggleAction extends AbstractAction {

        MemoryProfilingChart toggleHandler;
        String itemName;

        public ToggleAction(String itemName, MemoryProfilingChart toggleHandler) {
            this.itemName = itemName;
            this.toggleHandler = toggleHandler;
            // NAME becomes the text shown on the checkbox, so each box is labeled with its series
            // name.
            putValue(NAME, itemName);
            putValue(SHORT_DESCRIPTION, "Toggle element on/off");
            putValue(LONG_DESCRIPTION, "Toggle element on/off");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // A null handler makes the click do nothing, which happens when the build methods
            // received a handler that is not a MemoryProfilingChart.
            if (toggleHandler != null)
                toggleHandler.toggleElement(itemName);
        }

    }
}
