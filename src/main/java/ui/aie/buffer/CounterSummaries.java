package ui.aie.buffer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import ui.profile.summary.ReportTableDefs.AieMetricColumn;
import ui.data.vitis.protobuf.Profile;
import ui.data.vitis.protobuf.Profile.AieCounterSummary;
import ui.data.vitis.protobuf.Profile.AieMetricSummary;
import ui.data.vitis.protobuf.VitisObject;
import ui.data.vitis.protobuf.VitisObject.AieMetric;
import ui.utils.natural.NaturalOrderComparator;
import ui.aie.frank.buffer.Connection;

/**
 * Holds per-tile and per-interface-column metric sources, plus the sorted metric lists shown for
 * each. Sources come from counter summary data through load(), or from trace samples through
 * loadSamples().
 */
public class CounterSummaries {
    /**
     * Metric sources for each tile.
     */
    private HashMap<Tile, MetricSource> tileSources = new HashMap<>();
    /**
     * Interface tile metric sources for each column.
     */
    private HashMap<ShimTile, MetricSource> columnSources = new HashMap<>();
    private int sourceCount;
    private List<StallMetric> stallMetrics = new ArrayList<>();
    private List<StallMetric> shimMetrics = new ArrayList<>();
    /**
     * Number of samples per count metric across every CounterAccumulator. It is the denominator
     * for count-only percentages, so it belongs to the outer object and not to one tile.
     */
    private HashMap<StallMetric, Long> countTotals = new HashMap<>();

    /**
     * Metric values can come from sample data or from counter summary data.
     */
    public interface MetricSource {
        /**
         * Get a metric value. Always return a value.
         *
         * @param metric  the requested metric
         * @param percent if true, return a percent
         * @return the value, if nothing, 0
         */
        float getValue(StallMetric metric, boolean percent);

        /**
         * Get a metric value. Return null if there so no value.
         *
         * @param metric  the requested metric
         * @param percent if true, return a percent
         * @return the value, if no value, return null
         */
        Float getRawValue(StallMetric metric, boolean percent);

        /**
         * True if the metric is highlighted.
         *
         * @param metric the metric to check
         * @return true if highlighted
         */
        default boolean isHighlighted(StallMetric metric) {
            return false;
        }

        /**
         * Stream-master or stream-slave setting (internal).
         *
         * @param metric the metric to check
         * @return true if metric is a master-stram related metric
         */
        default boolean isMaster(StallMetric metric) {
            return false;
        }

        /**
         * Stream ID setting (internal).
         *
         * @param metric the metric to check
         * @return the stream ID associated with this metric
         */
        default int getStreamId(StallMetric metric) {
            return 0;
        }

        /**
         * Get a metric value.
         *
         * @param streamID The stream ID for the metric
         * @param isMaster True if it connects from a master (going south in the shim column)
         * @param metric   The metric to get a value for
         * @param percent  Return a pecent instead of an absolute count
         * @return The metric value
         */
        default Float getValueForStream(int streamID, boolean isMaster, StallMetric metric, boolean percent) {
            return null;
        }

        /**
         * Get connection summaries for this source.
         *
         * @return list of column connections
         */
        default ArrayList<Connection> getSummaries() {
            return null;
        }
    }

    /**
     * Counter metrics, each backed by a profile column.
     */
    public enum StallMetric {
        GROUP_STALL(AieMetricColumn.GROUP_STALL_COL),
        MEMORY_STALL(AieMetricColumn.MEMORY_STALL_COL),
        STREAM_STALL(AieMetricColumn.STREAM_STALL_COL),
        CASCADE_STALL(AieMetricColumn.CASCADE_STALL_COL),
        LOCK_STALL(AieMetricColumn.LOCK_STALL_COL),
        MEMORY_STALL_SIM(AieMetricColumn.MEMORY_STALL_COL, true),
        MEMORY_STALL_COUNT(AieMetricColumn.MEMORY_STALL_COUNT_COL),
        STREAM_STALL_SIM(AieMetricColumn.STREAM_STALL_COL, true),
        STREAM_STALL_COUNT(AieMetricColumn.STREAM_STALL_COUNT_COL),
        CASCADE_STALL_SIM(AieMetricColumn.CASCADE_STALL_COL, true),
        CASCADE_STALL_COUNT(AieMetricColumn.CASCADE_STALL_COUNT_COL),
        LOCK_STALL_SIM(AieMetricColumn.LOCK_STALL_COL, true),
        LOCK_STALL_COUNT(AieMetricColumn.LOCK_STALL_COUNT_COL),
        ACTIVE_CYCLE(AieMetricColumn.ACTIVE_CYCLE_COL),
        STALL_CYCLE(AieMetricColumn.STALL_CYCLE_COL),
        GROUP_INSTRUCTION(AieMetricColumn.GROUP_INSTRUCTION_COL),
        CALL_INSTRUCTION(AieMetricColumn.CALL_INSTRUCTION_COL),
        RETURN_INSTRUCTION(AieMetricColumn.RETURN_INSTRUCTION_COL),
        VECTOR_INSTRUCTION(AieMetricColumn.VECTOR_INSTRUCTION_COL),
        LOAD_INSTRUCTION(AieMetricColumn.LOAD_INSTRUCTION_COL),
        STORE_INSTRUCTION(AieMetricColumn.STORE_INSTRUCTION_COL),
        STREAM_GET_INSTRUCTION(AieMetricColumn.STREAM_GET_INSTRUCTION_COL),
        STREAM_PUT_INSTRUCTION(AieMetricColumn.STREAM_PUT_INSTRUCTION_COL),
        CASCADE_GET_INSTRUCTION(AieMetricColumn.CASCADE_GET_INSTRUCTION_COL),
        CASCADE_PUT_INSTRUCTION(AieMetricColumn.CASCADE_PUT_INSTRUCTION_COL),
        EXECUTED_INSTRUCTION(AieMetricColumn.EXECUTED_INSTRUCTION_COL),
        FP_OVERFLOW(AieMetricColumn.FP_OVERFLOW_COL),
        FP_UNDERFLOW(AieMetricColumn.FP_UNDERFLOW_COL),
        FP_INVALID(AieMetricColumn.FP_INVALID_COL),
        FP_DIVIDE_BY_ZERO(AieMetricColumn.FP_DIVIDE_BY_ZERO_COL),
        GROUP_STREAM_SWITCH(AieMetricColumn.GROUP_STREAM_SWITCH_COL),
        STREAM_PORT_0_IDLE(AieMetricColumn.STREAM_PORT_0_IDLE_COL),
        STREAM_PORT_0_RUNNING(AieMetricColumn.STREAM_PORT_0_RUNNING_COL),
        STREAM_PORT_0_STALLED(AieMetricColumn.STREAM_PORT_0_STALLED_COL),
        STREAM_PORT_0_TLAST(AieMetricColumn.STREAM_PORT_0_TLAST_COL),
        STREAM_PORT_1_IDLE(AieMetricColumn.STREAM_PORT_1_IDLE_COL),
        STREAM_PORT_1_RUNNING(AieMetricColumn.STREAM_PORT_1_RUNNING_COL),
        STREAM_PORT_1_STALLED(AieMetricColumn.STREAM_PORT_1_STALLED_COL),
        STREAM_PORT_1_TLAST(AieMetricColumn.STREAM_PORT_1_TLAST_COL),
        STREAM_PORT_2_IDLE(AieMetricColumn.STREAM_PORT_2_IDLE_COL),
        STREAM_PORT_2_RUNNING(AieMetricColumn.STREAM_PORT_2_RUNNING_COL),
        STREAM_PORT_2_STALLED(AieMetricColumn.STREAM_PORT_2_STALLED_COL),
        STREAM_PORT_2_TLAST(AieMetricColumn.STREAM_PORT_2_TLAST_COL),
        GROUP_DMA_ACTIVITY(AieMetricColumn.GROUP_DMA_ACTIVITY_COL),
        GROUP_LOCK(AieMetricColumn.GROUP_LOCK_COL),
        GROUP_MEMORY_CONFLICT(AieMetricColumn.GROUP_MEMORY_CONFLICT_COL),
        GROUP_ERROR(AieMetricColumn.GROUP_ERROR_COL),
        DMA_STALL_S2MM_CHAN0(AieMetricColumn.DMA_STALL_S2MM_CHAN0_COL),
        DMA_STALL_S2MM_CHAN1(AieMetricColumn.DMA_STALL_S2MM_CHAN1_COL),
        DMA_STALL_MM2S_CHAN0(AieMetricColumn.DMA_STALL_MM2S_CHAN0_COL),
        DMA_STALL_MM2S_CHAN1(AieMetricColumn.DMA_STALL_MM2S_CHAN1_COL),
        DMA_FINISH_BD_S2MM_CHAN0_COL(AieMetricColumn.DMA_FINISH_BD_S2MM_CHAN0_COL),
        DMA_FINISH_BD_S2MM_CHAN1_COL(AieMetricColumn.DMA_FINISH_BD_S2MM_CHAN1_COL),
        DMA_FINISH_BD_MM2S_CHAN0_COL(AieMetricColumn.DMA_FINISH_BD_MM2S_CHAN0_COL),
        DMA_FINISH_BD_MM2S_CHAN1_COL(AieMetricColumn.DMA_FINISH_BD_MM2S_CHAN1_COL),
        STREAM_PORT_0_IDLE_PL_COL(AieMetricColumn.STREAM_PORT_0_IDLE_PL_COL),
        STREAM_PORT_0_RUNNING_PL_COL(AieMetricColumn.STREAM_PORT_0_RUNNING_PL_COL),
        STREAM_PORT_0_STALLED_PL_COL(AieMetricColumn.STREAM_PORT_0_STALLED_PL_COL),
        STREAM_PORT_0_TLAST_PL_COL(AieMetricColumn.STREAM_PORT_0_TLAST_PL_COL),
        STREAM_PORT_1_TLAST_PL_COL(AieMetricColumn.STREAM_PORT_1_TLAST_PL_COL),
        BANDWIDTH_STREAM_READ_COL(AieMetricColumn.BANDWIDTH_STREAM_READ_COL),
        BANDWIDTH_STREAM_WRITE_COL(AieMetricColumn.BANDWIDTH_STREAM_WRITE_COL),
        BANDWIDTH_CASCADE_READ_COL(AieMetricColumn.BANDWIDTH_CASCADE_READ_COL),
        BANDWIDTH_CASCADE_WRITE_COL(AieMetricColumn.BANDWIDTH_CASCADE_WRITE_COL),
        BANDWIDTH_MEMORY_READ_COL(AieMetricColumn.BANDWIDTH_MEMORY_READ_COL),
        BANDWIDTH_MEMORY_WRITE_COL(AieMetricColumn.BANDWIDTH_MEMORY_WRITE_COL),
        BANDWIDTH_DMA_READ_COL(AieMetricColumn.BANDWIDTH_DMA_READ_COL),
        BANDWIDTH_DMA_WRITE_COL(AieMetricColumn.BANDWIDTH_DMA_WRITE_COL),
        BANDWIDTH_DMA_CH0_READ_COL(AieMetricColumn.BANDWIDTH_DMA_CH0_READ_COL),
        BANDWIDTH_DMA_CH1_READ_COL(AieMetricColumn.BANDWIDTH_DMA_CH1_READ_COL),
        BANDWIDTH_DMA_CH0_WRITE_COL(AieMetricColumn.BANDWIDTH_DMA_CH0_WRITE_COL),
        BANDWIDTH_DMA_CH1_WRITE_COL(AieMetricColumn.BANDWIDTH_DMA_CH1_WRITE_COL),
        BANDWIDTH_PLIO_MAX_COL(AieMetricColumn.BANDWIDTH_PLIO_MAX_COL),
        BANDWIDTH_PLIO_AVG_COL(AieMetricColumn.BANDWIDTH_PLIO_AVG_COL),
        VECTOR_INSTRUCTION_USAGE_COL(AieMetricColumn.VECTOR_INSTRUCTION_USAGE_COL);

        private final AieMetricColumn column;

        /**
         * Matches the constant name exactly, not the display name. An unknown name throws
         * IllegalArgumentException and null throws NullPointerException, as Enum.valueOf does.
         */
        public static StallMetric parse(String s) {
            return Enum.valueOf(StallMetric.class, s);
        }

        private boolean nanoScaled = false;

        StallMetric(AieMetricColumn column) {
            this(column, false);
        }

        StallMetric(AieMetricColumn column, boolean nanoScaled) {
            this.column = column;
            this.nanoScaled = nanoScaled;
        }

        /**
         * Linear scan in declaration order, so the first match wins. MEMORY_STALL and
         * MEMORY_STALL_SIM share one column and therefore one metric, so this returns
         * MEMORY_STALL. Unknown metrics fall back to STALL_CYCLE instead of null.
         */
        public static StallMetric fromMetric(VitisObject.AieMetric metric) {
            for (StallMetric candidate : values()) {
                if (candidate.getMetric().equals(metric)) {
                    return candidate;
                }
            }
            return STALL_CYCLE;
        }

        /**
         * Only a literal "(ms)" in the header is rewritten. A header without it is returned
         * unchanged even when nano-scaled.
         */
        public String getName() {
            String s = column.getHeader(true);
            if (nanoScaled) {
                return s.replace("(ms)", "(ns)");
            } else {
                return s;
            }
        }

        public boolean isNanoScaled() {
            return nanoScaled;
        }

        public static List<StallMetric> simulatedCounters() {
            return Arrays.asList(MEMORY_STALL_SIM, MEMORY_STALL_COUNT, STREAM_STALL_SIM, STREAM_STALL_COUNT, CASCADE_STALL_SIM, CASCADE_STALL_COUNT, LOCK_STALL_SIM, LOCK_STALL_COUNT);
        }

        public static List<StallMetric> countOnlyMetrics() {
            return Arrays.asList(MEMORY_STALL_COUNT, STREAM_STALL_COUNT, CASCADE_STALL_COUNT, LOCK_STALL_COUNT);
        }

        public boolean isSimulated() {
            return simulatedCounters().contains(this);
        }

        /**
         * In absolute mode a nano-scaled title says (ns) when the router solution reports is1000,
         * otherwise (ps). model must be non-null on that path. Percent titles get " (%)" appended
         * unless they already contain a percent sign.
         */
        public String getDisplayName(boolean percentMetrics, AieGraphModel model) {
            String s = column.getPlainTitle(percentMetrics);
            if (!percentMetrics) {
                if (nanoScaled) {
                    if (model.getRouterSolution() != null && model.getRouterSolution().is1000()) {
                        return s.replace("(ms)", "(ns)");
                    } else {
                        return s.replace("(ms)", "(ps)");
                    }
                }
                return s;
            }
            if (percentMetrics && !s.contains("%")) {
                return s + " (%)";
            }
            return s;
        }

        /**
         * Same unit rewrite as getDisplayName, but a null model is accepted and gives (ps).
         * Percent labels are returned as the tooltip text unchanged.
         */
        public String getLabel(boolean usePercentMetrics, boolean usePowerMetrics, AieGraphModel model) {
            String s = column.getTooltipForUnits(usePercentMetrics, usePowerMetrics);
            if (!usePercentMetrics) {
                if (nanoScaled) {
                    if (model != null && model.getRouterSolution() != null && model.getRouterSolution().is1000()) {
                        return s.replace("(ms)", "(ns)");
                    } else {
                        return s.replace("(ms)", "(ps)");
                    }
                }
                return s;
            }
            return s;
        }

        public AieMetric getMetric() {
            return column.getMetric();
        }

        /**
         * Stored in the column's chartable flag. The column object is shared, so setting it
         * through one constant changes it for every constant using that column.
         */
        public boolean getHigherIsBetter() {
            return column.isChartable();
        }

        public void setHigherIsBetter(boolean higherIsBetter) {
            column.setChartable(higherIsBetter);
        }

        /**
         * Chooses between total cycles and total value when a SummaryMetricSource returns an
         * absolute number.
         */
        public boolean isCycleBased() {
            return column.isCycleUnits();
        }

        public void setShowAsCount(boolean showAsCount) {
            column.setCycleUnits(showAsCount);
        }

        /**
         * Compares against getName(), which already has the (ns) rewrite. Unknown names give
         * STALL_CYCLE.
         */
        public static StallMetric fromName(String modelName) {
            for (StallMetric candidate : values()) {
                if (candidate.getName().equals(modelName)) {
                    return candidate;
                }
            }
            return STALL_CYCLE;
        }

        public void setCategory(String category) {
            column.setCategory(category);
        }

        public String getCategory() {
            return column.getCategory();
        }

        /**
         * Case-insensitive substring test. A null category throws NullPointerException.
         */
        public static boolean isInterfaceTileCategory(String category) {
            return category.toLowerCase().contains("interface tile");
        }

        public boolean isInterfaceTile() {
            return isInterfaceTileCategory(getCategory());
        }
    }

    /**
     * @return the tileSources
     */
    public HashMap<Tile, MetricSource> getTileSources() {
        // Returns the live map, so changes made by callers change this object.
        return tileSources;
    }

    /**
     * @return the columnSources
     */
    public HashMap<ShimTile, MetricSource> getColumnSources() {
        return columnSources;
    }

    /**
     * Collect the connection summaries of all interface tile columns.
     *
     * @return list of column connections
     */
    public ArrayList<Connection> getSummaries() {
        // Iterates a HashMap, so the order of columns is not defined. Each source must return a
        // non-null list, or addAll throws. load() fills this map only with SummaryMetricSource,
        // whose getSummaries never returns null.
        ArrayList<Connection> summaries = new ArrayList<>();
        for (Map.Entry<ShimTile, MetricSource> entry : columnSources.entrySet()) {
            summaries.addAll(entry.getValue().getSummaries());
        }
        return summaries;
    }

    /**
     * Return sorted by category and metric number.
     *
     * @return the list of display metrics for tiles
     */
    public List<StallMetric> getStallMetrics() {
        // The field is replaced, not updated, by load and loadSamples, so a list held from an
        // earlier call goes stale. After loadSamples it is in simulatedCounters() order instead.
        return stallMetrics;
    }

    /**
     * Return sorted by metric number.
     *
     * @return the list of display metrics for interface tiles
     */
    public List<StallMetric> getShimMetrics() {
        return shimMetrics;
    }

    public int getSourceCount() {
        return sourceCount;
    }

    /**
     * Rebuilds both source maps and both metric lists from one data set. It also writes
     * higher-is-better, category and show-as-count into the shared column of each metric, so the
     * last summary naming a metric sets those flags. A summary can hold both tile and
     * interface-tile metrics and then feeds both maps.
     */
    public void load(Profile.AieCounterSummaryData data) {
        tileSources.clear();
        columnSources.clear();
        HashSet<StallMetric> metrics = new HashSet<>();
        HashSet<StallMetric> shimMetrics = new HashSet<>();
        for (Profile.AieCounterSummary summary : data.getEntriesList()) {
            boolean shim = false;
            boolean tile = false;
            if (summary.getMetricSummariesList() != null) {
                for (Profile.AieMetricSummary metricSummary : summary.getMetricSummariesList()) {
                    StallMetric metric = StallMetric.fromMetric(metricSummary.getMetric());
                    metric.setHigherIsBetter(metricSummary.getHigherIsBetter());
                    metric.setCategory(metricSummary.getCategory());
                    metric.setShowAsCount(metricSummary.getShowAsCount());
                    if (metric.isInterfaceTile()) {
                        shimMetrics.add(metric);
                        shim = true;
                    } else {
                        metrics.add(metric);
                        tile = true;
                    }
                }
            }
            VitisObject.AieTile source = summary.getTile();
            if (tile) {
                // Keyed by column and row. A later summary for the same tile replaces the earlier
                // one.
                Tile tileSource = new Tile(source.getColumn(), source.getRow());
                tileSources.put(tileSource, new SummaryMetricSource(summary));
            }
            if (shim) {
                SummaryMetricSource summaryMetricSource = new SummaryMetricSource(summary);
                // Keyed by column only, so the first summary with interface-tile metrics in a
                // column wins and later ones are dropped.
                columnSources.putIfAbsent(new ShimTile(source.getColumn()), summaryMetricSource);
            }
        }
        // The sort key is category, an underscore and the metric number, e.g. "Core_12". It is
        // compared with NaturalOrderComparator.
        this.stallMetrics = metrics.stream().sorted(new Comparator<StallMetric>() {
            NaturalOrderComparator naturalOrder = new NaturalOrderComparator();

            @Override
            public int compare(StallMetric first, StallMetric second) {
                String keyFirst = first.getCategory() + '_' + first.getMetric().getNumber();
                String keySecond = second.getCategory() + '_' + second.getMetric().getNumber();
                return naturalOrder.compare(keyFirst, keySecond);
            }
        }
        ).collect(Collectors.toList());
        // Interface-tile metrics are sorted ascending by metric number alone; category is ignored.
        this.shimMetrics = shimMetrics.stream().sorted(new Comparator<StallMetric>() {
            @Override
            public int compare(StallMetric first, StallMetric second) {
                return first.getMetric().getNumber() - second.getMetric().getNumber();
            }
        }
        ).collect(Collectors.toList());
    }

    /**
     * Currently does nothing.
     *
     * @param cores  the cores
     * @param column the column
     */
    public void addStreamSummaries(Collection<CoreSite> cores, int column) {
    }

    /**
     * Adds to tileSources without clearing it, so every existing entry for a sampled location must
     * be a CounterAccumulator or the cast throws ClassCastException. shimMetrics is left
     * unchanged.
     */
    public void loadSamples(TraceParser parser) {
        HashSet<StallMetric> metrics = new HashSet<>();
        for (RouteNode sourceEvent : parser.getAllEvents()) {
            metrics.addAll(this.stallMetricsFor(sourceEvent));
            MetricSource source = tileSources.get(sourceEvent.getLocation());
            if (source == null) {
                // The tile's total is the time from core ready to the parser's current time. For
                // example, 10000 - 2000 = 8000, so a summed stall of 2000 reads as 25%.
                tileSources.put(sourceEvent.getLocation(), new CounterAccumulator(parser.getTime() - parser.getCoreReadyTime(sourceEvent.getLocation()), sourceEvent));
            } else {
                ((CounterAccumulator) source).addSample(sourceEvent);
            }
        }
        // Keeps only the simulated counters actually seen, in the fixed simulatedCounters() order.
        this.stallMetrics = new ArrayList<>();
        for (StallMetric possibleMetric : StallMetric.simulatedCounters()) {
            if (metrics.contains(possibleMetric)) {
                stallMetrics.add(possibleMetric);
            }
        }
    }

    /**
     * Inner class so that every tile updates the shared countTotals.
     */
    public class CounterAccumulator implements MetricSource {
        private HashMap<StallMetric, Long> samplesByMetric = new HashMap<>();
        private long total;

        /**
         * CounterAccumulator constructor.
         *
         * @param total       the total time
         * @param sourceEvent the source event
         */
        public CounterAccumulator(Long total, RouteNode sourceEvent) {
            this.total = total;
            addSample(sourceEvent);
        }

        /**
         * Add a stall sample to the accumulator.
         *
         * @param sourceEvent the source event event
         */
        public void addSample(RouteNode sourceEvent) {
            // The list is [duration metric, count metric], as stallMetricsFor returns it. Two lock
            // stalls with last updates 30 and 50 give LOCK_STALL_SIM 80 and LOCK_STALL_COUNT 2.
            List<? extends StallMetric> metrics = stallMetricsFor(sourceEvent);
            Long prior = samplesByMetric.putIfAbsent(metrics.get(0), sourceEvent.getLastUpdate());
            if (prior != null) {
                samplesByMetric.put(metrics.get(0), prior + sourceEvent.getLastUpdate());
            }
            Long priorCount = samplesByMetric.putIfAbsent(metrics.get(1), 1L);
            if (priorCount != null) {
                samplesByMetric.put(metrics.get(1), priorCount + 1);
            }
            // Counted across all tiles, unlike samplesByMetric, which is per tile.
            priorCount = countTotals.putIfAbsent(metrics.get(1), 1L);
            if (priorCount != null) {
                countTotals.put(metrics.get(1), priorCount + 1);
            }
        }

        @Override
        public float getValue(StallMetric metric, boolean percent) {
            Float f = getRawValue(metric, percent);
            if (f != null) {
                return f;
            } else {
                return 0;
            }
        }

        @Override
        public Float getRawValue(StallMetric metric, boolean percent) {
            if (samplesByMetric.containsKey(metric)) {
                // Long to float loses precision above 2^24.
                float raw = samplesByMetric.get(metric);
                if (percent) {
                    // Count-only metrics give the tile's share of all tiles' events, e.g. 3 of 12
                    // lock stalls is 25%. Other metrics are a share of the tile's total time. This
                    // is float division, so a zero total gives Infinity or NaN rather than an
                    // exception.
                    return raw * 100 / (StallMetric.countOnlyMetrics().contains(metric) ? countTotals.get(metric) : total);
                } else {
                    return raw;
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Any event that is not a route selection, cascade stall or lock stall counts as a memory
     * stall. addSample relies on the duration metric coming first.
     */
    public List<? extends StallMetric> stallMetricsFor(RouteNode sourceEvent) {
        if (sourceEvent instanceof RouteSelection) {
            return Arrays.asList(StallMetric.STREAM_STALL_SIM, StallMetric.STREAM_STALL_COUNT);
        } else if (sourceEvent instanceof CascadeStall) {
            return Arrays.asList(StallMetric.CASCADE_STALL_SIM, StallMetric.CASCADE_STALL_COUNT);
        } else if (sourceEvent instanceof LockStall) {
            return Arrays.asList(StallMetric.LOCK_STALL_SIM, StallMetric.LOCK_STALL_COUNT);
        } else {
            return Arrays.asList(StallMetric.MEMORY_STALL_SIM, StallMetric.MEMORY_STALL_COUNT);
        }
    }

    /**
     * Answers every query from one AieCounterSummary by linear scan of its metric entries. The
     * first entry with a matching metric wins.
     */
    public static class SummaryMetricSource implements MetricSource {
        private final AieCounterSummary summary;

        /**
         * SummaryMetricSource constructor.
         *
         * @param summary the source summary
         */
        public SummaryMetricSource(AieCounterSummary summary) {
            this.summary = summary;
        }

        /**
         * Return the non-null value if possible.
         *
         * @param metric  the metric type we are interested in
         * @param percent if true, return a percent value (maybe 0)
         * @return the value if there was one, 0 otherwise
         */
        @Override
        public float getValue(StallMetric metric, boolean percent) {
            Float raw = getRawValue(metric, percent);
            if (raw != null) {
                return raw;
            } else {
                return 0;
            }
        }

        /**
         * Return the raw value if possible, which may be null if there was no summary data.
         *
         * @param metric  the metric type
         * @param percent if true, return a percent
         * @return the value or null
         */
        @Override
        public Float getRawValue(StallMetric metric, boolean percent) {
            if (summary == null) {
                return null;
            }
            AieMetric aieMetric = metric.getMetric();
            for (AieMetricSummary aieMetricSummary : summary.getMetricSummariesList()) {
                if (aieMetricSummary.getMetric().equals(aieMetric)) {
                    // Percent comes from the summary's percent. Otherwise it is cycles or value,
                    // depending on the cycle-units flag that load() set on the shared column.
                    return percent ? aieMetricSummary.getPercent() : (metric.isCycleBased()) ? aieMetricSummary.getTotalCycles() : aieMetricSummary.getTotalValue();
                }
            }
            return null;
        }

        /**
         * Return the highlight flag of the metric's summary.
         *
         * @param metric the metric type
         * @return true if the metric is highlighted
         */
        @Override
        public boolean isHighlighted(StallMetric metric) {
            // When several stream entries share a metric, only the first one's flag is seen.
            // getValueForStream selects by stream.
            AieMetric aieMetric = metric.getMetric();
            for (AieMetricSummary aieMetricSummary : summary.getMetricSummariesList()) {
                if (aieMetricSummary.getMetric().equals(aieMetric)) {
                    return aieMetricSummary.getHighlight();
                }
            }
            return false;
        }

        /**
         * Return true if the metric's summary is for a master stream.
         *
         * @param metric the metric type
         * @return true if connected to a master port
         */
        @Override
        public boolean isMaster(StallMetric metric) {
            AieMetric aieMetric = metric.getMetric();
            for (AieMetricSummary aieMetricSummary : summary.getMetricSummariesList()) {
                if (aieMetricSummary.getMetric().equals(aieMetric)) {
                    return aieMetricSummary.getIsMaster();
                }
            }
            return false;
        }

        /**
         * Return the connection stream ID for the given connection.
         *
         * @param metric the metric type
         * @return the stream ID associated with this metric
         */
        @Override
        public int getStreamId(StallMetric metric) {
            AieMetric aieMetric = metric.getMetric();
            for (AieMetricSummary aieMetricSummary : summary.getMetricSummariesList()) {
                if (aieMetricSummary.getMetric().equals(aieMetric)) {
                    return aieMetricSummary.getStreamId();
                }
            }
            return 0;
        }

        /**
         * Return percent or total given a StreamID, master or slave buffer type, and a metric.
         *
         * @param streamID The stream ID for the metric
         * @param isMaster True if it connects from a master (going south in the shim column)
         * @param metric   The metric to get a value for
         * @param percent  Return a percent instead of an absolute count
         * @return the value or null
         * @see #getRawValue
         */
        @Override
        public Float getValueForStream(int streamID, boolean isMaster, StallMetric metric, boolean percent) {
            // Metric, direction and stream ID must all match; no fallback to a partial match.
            AieMetric aieMetric = metric.getMetric();
            for (AieMetricSummary aieMetricSummary : summary.getMetricSummariesList()) {
                if (aieMetricSummary.getMetric().equals(aieMetric) && aieMetricSummary.getIsMaster() == isMaster && aieMetricSummary.getStreamId() == streamID) {
                    return percent ? aieMetricSummary.getPercent() : (metric.isCycleBased()) ? aieMetricSummary.getTotalCycles() : aieMetricSummary.getTotalValue();
                }
            }
            return null;
        }

        /**
         * Generate summarries for an interface tile.
         *
         * @return list of column connections
         */
        @Override
        public ArrayList<Connection> getSummaries() {
            // Only interface-tile entries are included. Connections already in the list are
            // skipped using Connection.equals, so entries for the same stream and direction
            // collapse into one.
            ArrayList<Connection> collected = new ArrayList<>();
            if (summary.getMetricSummariesList().size() > 0) {
                for (AieMetricSummary aieMetricSummary : summary.getMetricSummariesList()) {
                    if (!StallMetric.isInterfaceTileCategory(aieMetricSummary.getCategory())) {
                        continue;
                    }
                    Connection toSummerize = toColumnSummary(aieMetricSummary, summary.getTile().getColumn());
                    if (!collected.contains(toSummerize)) {
                        collected.add(toSummerize);
                    }
                }
            }
            return collected;
        }
    }

    /**
     * Convert a summary to a Connection object (pointed at the shim column).
     *
     * @param stallSummary the stall summary
     * @param column       the column
     * @return a summary model
     */
    public static Connection toColumnSummary(AieMetricSummary stallSummary, int column) {
        return newSummary(stallSummary.getIsMaster(), stallSummary.getStreamId(), column);
    }

    /**
     * Convert a summary to a Connection object with a real port.
     *
     * @param stallSummary the stall summary
     * @param column       the column
     * @param channel      the channel
     * @return a summary model
     */
    public static Connection toStreamSummary(AieMetricSummary stallSummary, int column, int channel) {
        return newSummaryWithPort(stallSummary.getIsMaster(), stallSummary.getStreamId(), column, channel);
    }

    /**
     * Generate a new summarized Connection object.
     *
     * @param isMaster is the stream a master, if not it is a slave
     * @param streamId the stream ID
     * @param column   the column number to use
     * @return a summary model
     */
    public static Connection newSummary(boolean isMaster, int streamId, int column) {
        // Row -1 places the switch in the interface-tile row, matching ShimTile.getRow(). A master
        // is the source heading south and a slave is the target arriving from the south. The
        // unused end's channel is -1.
        StreamSwitch streamSwitch = new StreamSwitch(column, -1);
        Connection summary;
        if (isMaster) {
            summary = new Connection((PlacedSite) streamSwitch, (PlacedSite) null);
            summary.setSourceChannel(streamId);
            summary.setSourceDirection(Connection.Direction.SOUTH);
            summary.setTargetChannel(-1);
        } else {
            summary = new Connection(null, streamSwitch);
            summary.setTargetChannel(streamId);
            summary.setTargetDirection(Connection.Direction.SOUTH);
            summary.setSourceChannel(-1);
        }
        return summary;
    }

    /**
     * Generate a new summarized Connection object with a real port.
     *
     * @param isMaster is the stream a master, if not it is a slave
     * @param streamId the stream ID
     * @param column   the column number to use
     * @param channel  the channel
     * @return a summary model
     */
    public static Connection newSummaryWithPort(boolean isMaster, int streamId, int column, int channel) {
        // Same layout as newSummary, but the end point is the DMA site for the given channel
        // instead of the column's stream switch.
        DmaSite dmaSite = new DmaSite(column, channel, true);
        Connection summary;
        if (isMaster) {
            summary = new Connection(dmaSite, null);
            summary.setSourceChannel(streamId);
            summary.setSourceDirection(Connection.Direction.SOUTH);
            summary.setTargetChannel(-1);
        } else {
            summary = new Connection(null, dmaSite);
            summary.setTargetChannel(streamId);
            summary.setTargetDirection(Connection.Direction.SOUTH);
            summary.setSourceChannel(-1);
        }
        return summary;
    }
}
