/*
 * Draws time charts of AI Engine counter samples, one chart per metric and device, with a checkbox
 * per metric that switches its chart on or off. onCreate loads the sample blocks of the enabled
 * metrics into samplesByIndex, keyed by each group's entries index. createCharts then builds the
 * toggles once, and for each selected metric in MetricChartType order turns the cached samples
 * into MetricSeries and groups them into one ZoomableChart per device. Subclasses pick the tile
 * type, which groups are accepted, and the series labels. refresh2 re-reads the cache through
 * matchesSample before redrawing.
 */
package ui.profile.summary;

import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Range;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;

import ui.data.vitis.protobuf.Profile;
import ui.data.vitis.protobuf.Profile.AieCounterSample;
import ui.data.vitis.protobuf.Profile.AieCounterSampleData;
import ui.data.vitis.protobuf.Profile.AieCounterSampleEntries;
import ui.data.vitis.protobuf.Profile.AieCounterSamples;
import ui.data.vitis.protobuf.Profile.AieCounterSummaryData;
import ui.data.vitis.protobuf.Profile.AieDeviceCounters;
import ui.data.vitis.protobuf.Profile.ProfileSummary;
import ui.data.vitis.protobuf.VitisObject;
import ui.data.vitis.protobuf.VitisObject.AieTile;
import ui.data.vitis.protobuf.VitisUnit.VitisDirection;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.hints.ResourceChartModel;
import ui.utils.natural.NaturalOrderComparator;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.waveform.report.ReportBase;

public abstract class AieCounterChart extends MultiTimeChartPanel {
	/**
	 * Maps each chart to the AieMetric it plots, with an optional title prefix and an optional
	 * secondary metric used only for the title. The declaration order sets the order of toggles
	 * and charts, and decides which two charts start visible.
	 */
	private enum MetricChartType {
		GROUP_STALL_CHART(VitisObject.AieMetric.GROUP_STALL),
		MEMORY_STALL_CHART(VitisObject.AieMetric.MEMORY_STALL),
		STREAM_STALL_CHART(VitisObject.AieMetric.STREAM_STALL),
		CASCADE_STALL_CHART(VitisObject.AieMetric.CASCADE_STALL),
		LOCK_STALL_CHART(VitisObject.AieMetric.LOCK_STALL),
		ACTIVE_CYCLE_CHART(VitisObject.AieMetric.ACTIVE_CYCLE),
		STALL_CYCLE_CHART(VitisObject.AieMetric.STALL_CYCLE),
		GROUP_INSTRUCTION_CHART(VitisObject.AieMetric.GROUP_INSTRUCTION),
		CALL_INSTRUCTION_CHART(VitisObject.AieMetric.CALL_INSTRUCTION),
		RETURN_INSTRUCTION_CHART(VitisObject.AieMetric.RETURN_INSTRUCTION),
		VECTOR_INSTRUCTION_CHART(VitisObject.AieMetric.VECTOR_INSTRUCTION),
		LOAD_INSTRUCTION_CHART(VitisObject.AieMetric.LOAD_INSTRUCTION),
		STORE_INSTRUCTION_CHART(VitisObject.AieMetric.STORE_INSTRUCTION),
		STREAM_GET_INSTRUCTION_CHART(VitisObject.AieMetric.STREAM_GET_INSTRUCTION),
		STREAM_PUT_INSTRUCTION_CHART(VitisObject.AieMetric.STREAM_PUT_INSTRUCTION),
		CASCADE_GET_INSTRUCTION_CHART(VitisObject.AieMetric.CASCADE_GET_INSTRUCTION),
		CASCADE_PUT_INSTRUCTION_CHART(VitisObject.AieMetric.CASCADE_PUT_INSTRUCTION),
		EXECUTED_INSTRUCTION_CHART(VitisObject.AieMetric.EXECUTED_INSTRUCTION),
		FP_OVERFLOW_CHART(VitisObject.AieMetric.FP_OVERFLOW),
		FP_UNDERFLOW_CHART(VitisObject.AieMetric.FP_UNDERFLOW),
		FP_INVALID_CHART(VitisObject.AieMetric.FP_INVALID),
		FP_DIVIDE_BY_ZERO_CHART(VitisObject.AieMetric.FP_DIVIDE_BY_ZERO),
		GROUP_STREAM_SWITCH_CHART(VitisObject.AieMetric.GROUP_STREAM_SWITCH),
		STREAM_PORT_0_IDLE_CHART(VitisObject.AieMetric.STREAM_PORT_0_IDLE),
		STREAM_PORT_0_RUNNING_CHART(VitisObject.AieMetric.STREAM_PORT_0_RUNNING),
		STREAM_PORT_0_STALLED_CHART(VitisObject.AieMetric.STREAM_PORT_0_STALLED),
		STREAM_PORT_0_TLAST_CHART(VitisObject.AieMetric.STREAM_PORT_0_TLAST),
		STREAM_PORT_1_IDLE_CHART(VitisObject.AieMetric.STREAM_PORT_1_IDLE),
		STREAM_PORT_1_RUNNING_CHART(VitisObject.AieMetric.STREAM_PORT_1_RUNNING),
		STREAM_PORT_1_STALLED_CHART(VitisObject.AieMetric.STREAM_PORT_1_STALLED),
		STREAM_PORT_1_TLAST_CHART(VitisObject.AieMetric.STREAM_PORT_1_TLAST),
		STREAM_PORT_2_IDLE_CHART(VitisObject.AieMetric.STREAM_PORT_2_IDLE),
		STREAM_PORT_2_RUNNING_CHART(VitisObject.AieMetric.STREAM_PORT_2_RUNNING),
		STREAM_PORT_2_STALLED_CHART(VitisObject.AieMetric.STREAM_PORT_2_STALLED),
		STREAM_PORT_2_TLAST_CHART(VitisObject.AieMetric.STREAM_PORT_2_TLAST),
		GROUP_DMA_ACTIVITY_CHART(VitisObject.AieMetric.GROUP_DMA_ACTIVITY),
		GROUP_LOCK_CHART(VitisObject.AieMetric.GROUP_LOCK),
		GROUP_MEMORY_CONFLICT_CHART(VitisObject.AieMetric.GROUP_MEMORY_CONFLICT),
		GROUP_ERROR_CHART(VitisObject.AieMetric.GROUP_ERROR),
		DMA_STALL_S2MM_CHAN0_CHART(VitisObject.AieMetric.DMA_STALL_S2MM_CHAN0),
		DMA_STALL_S2MM_CHAN1_CHART(VitisObject.AieMetric.DMA_STALL_S2MM_CHAN1),
		DMA_STALL_MM2S_CHAN0_CHART(VitisObject.AieMetric.DMA_STALL_MM2S_CHAN0),
		DMA_STALL_MM2S_CHAN1_CHART(VitisObject.AieMetric.DMA_STALL_MM2S_CHAN1),
		DMA_FINISH_BD_S2MM_CHAN0_CHART(VitisObject.AieMetric.DMA_FINISH_BD_S2MM_CHAN0),
		DMA_FINISH_BD_S2MM_CHAN1_CHART(VitisObject.AieMetric.DMA_FINISH_BD_S2MM_CHAN1),
		DMA_FINISH_BD_MM2S_CHAN0_CHART(VitisObject.AieMetric.DMA_FINISH_BD_MM2S_CHAN0),
		DMA_FINISH_BD_MM2S_CHAN1_CHART(VitisObject.AieMetric.DMA_FINISH_BD_MM2S_CHAN1),
		STREAM_PORT_0_IDLE_PL_CHART(VitisObject.AieMetric.STREAM_PORT_0_IDLE_PL),
		BANDWIDTH_PLIO_CHART(
				VitisObject.AieMetric.AIE_BANDWIDTH_PLIO, VitisObject.AieMetric.AIE_BANDWIDTH_PLIO_AVERAGE),
		// PL
		STREAM_PORT_0_RUNNING_PL_CHARTL(VitisObject.AieMetric.STREAM_PORT_0_RUNNING_PL),
		STREAM_PORT_0_STALLED_PL_CHART(VitisObject.AieMetric.STREAM_PORT_0_STALLED_PL),
		STREAM_PORT_0_TLAST_PL_CHART(VitisObject.AieMetric.STREAM_PORT_0_TLAST_PL),
		STREAM_PORT_1_TLAST_PL_CHART(VitisObject.AieMetric.STREAM_PORT_1_TLAST_PL),

		// BANDWIDTH
		BANDWIDTH_STREAM_READ_CHART(VitisObject.AieMetric.AIE_BANDWIDTH_STREAM_READ),
		BANDWIDTH_STREAM_WRITE_CHART(VitisObject.AieMetric.AIE_BANDWIDTH_STREAM_WRITE),
		BANDWIDTH_CASCADE_READ_CHART(VitisObject.AieMetric.AIE_BANDWIDTH_CASCADE_READ),
		BANDWIDTH_CASCADE_WRITE_CHART(VitisObject.AieMetric.AIE_BANDWIDTH_CASCADE_WRITE),
		BANDWIDTH_MEMORY_READ_CHART(VitisObject.AieMetric.AIE_BANDWIDTH_MEMORY_READ),
		BANDWIDTH_MEMORY_WRITE_CHART(VitisObject.AieMetric.AIE_BANDWIDTH_MEMORY_WRITE),
		BANDWIDTH_DMA_READ_CHART(VitisObject.AieMetric.AIE_BANDWIDTH_DMA_READ),
		BANDWIDTH_DMA_WRITE_CHART(VitisObject.AieMetric.AIE_BANDWIDTH_DMA_WRITE),
		BANDWIDTH_DMA_CH0_READ_CHART(VitisObject.AieMetric.AIE_BANDWIDTH_DMA_CH0_READ),
		BANDWIDTH_DMA_CH1_READ_CHART(VitisObject.AieMetric.AIE_BANDWIDTH_DMA_CH1_READ),
		BANDWIDTH_DMA_CH0_WRITE_CHART(VitisObject.AieMetric.AIE_BANDWIDTH_DMA_CH0_WRITE),
		BANDWIDTH_DMA_CH1_WRITE_CHART(VitisObject.AieMetric.AIE_BANDWIDTH_DMA_CH1_WRITE),

		VECTOR_INSTRUCTION_USAGE_CHART(VitisObject.AieMetric.VECTOR_INSTRUCTION_USAGE),
		// MEM TILE
		I_STREAM_PORT_0_IDLE_MEM_TILE_CHART(VitisObject.AieMetric.STREAM_PORT_0_IDLE_MEM_TILE, "In ch"),
		O_STREAM_PORT_0_IDLE_MEM_TILE_CHART(VitisObject.AieMetric.STREAM_PORT_0_IDLE_MEM_TILE, "Out ch"),
		I_STREAM_PORT_0_RUNNING_MEM_TILE_CHART(VitisObject.AieMetric.STREAM_PORT_0_RUNNING_MEM_TILE, "In ch"),
		O_STREAM_PORT_0_RUNNING_MEM_TILE_CHART(VitisObject.AieMetric.STREAM_PORT_0_RUNNING_MEM_TILE, "Out ch"),
		I_STREAM_PORT_0_STALLED_MEM_TILE_CHART(VitisObject.AieMetric.STREAM_PORT_0_STALLED_MEM_TILE, "In ch"),
		O_STREAM_PORT_0_STALLED_MEM_TILE_CHART(VitisObject.AieMetric.STREAM_PORT_0_STALLED_MEM_TILE, "Out ch"),
		I_STREAM_PORT_0_TLAST_MEM_TILE_CHART(VitisObject.AieMetric.STREAM_PORT_0_TLAST_MEM_TILE, "In ch"),
		O_STREAM_PORT_0_TLAST_MEM_TILE_CHART(VitisObject.AieMetric.STREAM_PORT_0_TLAST_MEM_TILE, "Out ch"),
		DMA_FINISH_BD_S2MM_MEM_TILE_CHART(VitisObject.AieMetric.DMA_FINISH_BD_S2MM_MEM_TILE),
		DMA_STALLED_LOCK_S2MM_MEM_TILE_CHART(VitisObject.AieMetric.DMA_STALLED_LOCK_S2MM_MEM_TILE),
		DMA_STREAM_STARVATION_S2MM_MEM_TILE_CHART(VitisObject.AieMetric.DMA_STREAM_STARVATION_S2MM_MEM_TILE),
		DMA_MEMORY_BACKPRESSURE_S2MM_MEM_TILE_CHART(VitisObject.AieMetric.DMA_MEMORY_BACKPRESSURE_S2MM_MEM_TILE),
		DMA_FINISH_BD_MM2S_MEM_TILE_CHART(VitisObject.AieMetric.DMA_FINISH_BD_MM2S_MEM_TILE),
		DMA_STALLED_LOCK_MM2S_MEM_TILE_CHART(VitisObject.AieMetric.DMA_STALLED_LOCK_MM2S_MEM_TILE),
		DMA_STREAM_BACKPRESSURE_MM2S_MEM_TILE_CHART(VitisObject.AieMetric.DMA_STREAM_BACKPRESSURE_MM2S_MEM_TILE),
		DMA_MEMORY_STARVATION_MM2S_MEM_TILE_CHART(VitisObject.AieMetric.DMA_MEMORY_STARVATION_MM2S_MEM_TILE),
		GROUP_MEMORY_CONFLICT_MEM_TILE_CHART(VitisObject.AieMetric.GROUP_MEMORY_CONFLICT_MEM_TILE),
		GROUP_ERROR_MEM_TILE_CHART(VitisObject.AieMetric.GROUP_ERROR_MEM_TILE),
		GROUP_LOCK_MEM_TILE_CHART(VitisObject.AieMetric.GROUP_LOCK_MEM_TILE),
		I_AIE_BANDWIDTH_MEM_TILE_CHART(VitisObject.AieMetric.AIE_BANDWIDTH_MEM_TILE, "In ch"),
		O_AIE_BANDWIDTH_MEM_TILE_CHART(VitisObject.AieMetric.AIE_BANDWIDTH_MEM_TILE, "Out ch");

		/**
		 * Enum.valueOf throws IllegalArgumentException for a name that matches no constant.
		 */
		public static MetricChartType fromName(String name) {
			return Enum.valueOf(MetricChartType.class, name);
		}

		private VitisObject.AieMetric metric;

		private String prefix;

		/**
		 * Set only by the two-metric constructor; when present, it replaces the primary metric as
		 * the source of the column header.
		 */
		private VitisObject.AieMetric secondaryMetric;

		MetricChartType(VitisObject.AieMetric metric) {
			this(metric, "");
		}

		MetricChartType(VitisObject.AieMetric metric, VitisObject.AieMetric secondaryMetric) {
			this.metric = metric;
			this.prefix = "";
			this.secondaryMetric = secondaryMetric;
		}

		/**
		 * Leaves secondaryMetric null, so titles come from the primary metric.
		 */
		MetricChartType(VitisObject.AieMetric metric, String prefix) {
			this.metric = metric;
			this.prefix = prefix;
		}

		/**
		 * Looks up the report column whose header supplies the titles, so BANDWIDTH_PLIO_CHART is
		 * titled from its average metric's column.
		 */
		private ReportTableDefs.AieMetricColumn resolveStat() {
			return secondaryMetric != null
					? ReportTableDefs.AieMetricColumn.findByMetric(secondaryMetric)
					: ReportTableDefs.AieMetricColumn.findByMetric(metric);
		}

		/**
		 * Turns a header unit of "(ms)" into "(%)" and adds the prefix, so a header "Stall (ms)"
		 * with prefix "In ch" gives "In ch Stall (%)".
		 */
		public String getChartTitle() {
			String chartName = resolveStat().getHeader(false).replace("(ms)", "(%)");
			return prefix.isEmpty() ? chartName : prefix + " " + chartName;
		}

		/**
		 * Cuts the header at the first " (", so "Stall (ms)" with prefix "In ch" gives "In ch
		 * Stall". This text is the checkbox label, and isToggleSelected matches on it.
		 */
		public String getShortTitle() {
			String chartName = resolveStat().getHeader(false);
			if (chartName.contains(" (")) {
				chartName = chartName.substring(0, chartName.indexOf(" ("));
			}
			return prefix.isEmpty() ? chartName : prefix + " " + chartName;
		}

		public VitisObject.AieMetric getMetric() {
			return metric;
		}

		/**
		 * Reads the direction from the constant's name. UNKNOWN_DIR tells the data checks to
		 * ignore direction.
		 */
		public VitisDirection getDirection() {
			String name = name();
			if (name.startsWith("I_")) {
				return VitisDirection.IN_DIR;
			}
			if (name.startsWith("O_")) {
				return VitisDirection.OUT_DIR;
			}
			return VitisDirection.UNKNOWN_DIR;
		}
	}

	/**
	 * Caps how many series buildSeriesByDevice puts on one device's chart; being public static and
	 * mutable, a change affects every instance.
	 */
	public static int maxSeriesPerDevice = 10;

	/**
	 * True only while buildToggles fills the list. getFilters, hasSettings and ToggleAction check
	 * it so that nothing acts on a half-built toggle list.
	 */
	private boolean building = false;

	private List<CheckBox> toggleItems;

	protected List<VitisObject.AieMetric> enabledMetrics = new ArrayList<>();

	private ReportBase chartContext;

	/**
	 * Cache of decoded samples keyed by a group's entries index. Indexes that were not loaded or
	 * had no AIE samples are absent, and samplesFor maps them to an empty list.
	 */
	private Map<Integer, List<CounterSample>> samplesByIndex;

	public AieCounterChart(ProfileSummary profileSummary, String title, ReportBase chartContext) {
		super(profileSummary, ReportTableDefs.Section.NONE, title);
		this.chartContext = chartContext;
	}

	@Override
	public ToolBarPanel createToolbar() {
		ToolBarPanel toolbar = super.createToolbar();
		// The cast requires the chartContext passed to the constructor to be a
		// ProfileSummaryReport.
		AieCounterTable.addChartMenuItem((ProfileSummaryReport) chartContext, toolbar);
		return toolbar;
	}

	protected abstract ReportTableDefs.AieTileType getMetricGroup();

	protected AieCounterSampleData getAieCounterSampleData() {
		// Both accessors assume the data source handed to the parent is a ProfileSummary.
		return ((ProfileSummary) dataSource).getAieCounterSampleData();
	}

	protected AieCounterSummaryData getAieCounterSummaryData() {
		return ((ProfileSummary) dataSource).getAieCounterSummaryData();
	}

	protected abstract void prepareCounters();

	/**
	 * Builds the toggles only on the first call that finds a qualifying chart; if none qualify,
	 * the list stays empty and the next call tries again. A chart qualifies when its metric is
	 * enabled and has a positive loaded sample. For an I_ or O_ chart, that sample must also come
	 * from a group of the matching direction.
	 */
	private void buildToggles() {
		if (toggleItems == null) {
			toggleItems = new ArrayList<>();
		}
		if (!toggleItems.isEmpty()) {
			return;
		}
		building = true;
		int i = 0;
		for (MetricChartType chartType : MetricChartType.values()) {
			if (!enabledMetrics.contains(chartType.getMetric())) {
				continue;
			}
			if (!hasMetricData(chartType.metric, getAieCounterSampleData())) {
				continue;
			}
			VitisDirection direction = chartType.getDirection();
			if (!direction.equals(VitisDirection.UNKNOWN_DIR)) {
				if (!hasDirectedMetricData(chartType.metric, getAieCounterSampleData(), direction)) {
					continue;
				}
			}
			// only the first two charts start out visible
			boolean isVisible = (++i <= 2);
			CheckBox check = new CheckBox(new ToggleAction(chartType.getShortTitle()), (Resource2) null);
			check.setSelected(isVisible);
			toggleItems.add(check);
		}
		building = false;
	}

	/**
	 * Returns true as soon as an available device has a group whose entries index is above zero.
	 * Only such indexes are read as stored sample blocks anywhere in this class.
	 */
	public static boolean hasSamples(AieCounterSampleData sampleData) {
		for (AieDeviceCounters counters : sampleData.getEntries2List()) {
			if (!counters.getIsAvailable()) {
				continue;
			}
			for (AieCounterSamples counterGroups : counters.getEntriesList()) {
				if (counterGroups.getEntriesIndex() > 0) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean hasMetricData(VitisObject.AieMetric metric, AieCounterSampleData sampleData) {
		return hasDirectedMetricData(metric, sampleData, VitisDirection.UNKNOWN_DIR);
	}

	/**
	 * Looks only at samples already in samplesByIndex. Groups skipped by onCreate, such as those
	 * with the not-zero flag false or tiles past the limit, count as having no data. The direction
	 * is derived from the group's master and channel flags and checked only when the requested
	 * direction is not UNKNOWN_DIR.
	 */
	public boolean hasDirectedMetricData(
			VitisObject.AieMetric metric, AieCounterSampleData sampleData, VitisDirection direction) {
		for (AieDeviceCounters counters : sampleData.getEntries2List()) {
			if (!counters.getIsAvailable()) {
				continue;
			}
			for (AieCounterSamples counterGroups : counters.getEntriesList()) {
				if (!counterGroups.getMetric().equals(metric)) {
					continue;
				}
				if (!direction.equals(VitisDirection.UNKNOWN_DIR)) {
					VitisDirection testDirection = ChartHelpers.directionFromFlags(
							counterGroups.getIsMaster(), counterGroups.getIsChannel());

					if (!testDirection.equals(direction)) {
						continue;
					}
				}
				for (CounterSample sample : samplesFor(counterGroups)) {
					if (hasPositiveValue(sample)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Checks both that the message is present and that it is flagged available before scanning for
	 * sample indexes.
	 */
	public static boolean hasSampleData(ProfileSummary profileSummary) {
		if (!profileSummary.hasAieCounterSampleData() || !profileSummary.getAieCounterSampleData().getIsAvailable()) {
			return false;
		}
		return hasSamples(profileSummary.getAieCounterSampleData());
	}

	/**
	 * Load the counter samples of the enabled metrics.
	 */
	@Override
	protected void onCreate() {
		// enabledMetrics must be set before the loop, which filters on it.
		enabledMetrics = ChartHelpers.metricsForCategories(getAieCounterSummaryData(), getMetricGroup());
		Set<String> devices = new HashSet<>();
		samplesByIndex = new HashMap<>();
		List<Integer> sampleIndexes = new ArrayList<>();
		for (AieDeviceCounters counters : getAieCounterSampleData().getEntries2List()) {
			if (!counters.getIsAvailable()) {
				continue;
			}
			for (AieCounterSamples counterGroups : counters.getEntriesList()) {
				if (!enabledMetrics.contains(counterGroups.getMetric())) {
					continue;
				}
				if (!counterGroups.getIsNotZero()) {
					continue;
				}
				// Samples are loaded for at most 10 distinct tiles
				String device = counterGroups.getTile().toString();
				int index = counterGroups.getEntriesIndex();
				if (index > 0) {
					if (devices.size() < 10 || devices.contains(device)) {
						sampleIndexes.add(index);
						devices.add(device);
					}
				}
			}
		}
		// The indexes are sorted so the read gets them in ascending order.
		Collections.sort(sampleIndexes);
		Map<Integer, Profile.ProfileSampleData> results = ProfileSummaryReport.readSampleData(profileFile, sampleIndexes);
		for (int index : sampleIndexes) {
			// An index missing from the results, or whose data has no AIE samples, gets no cache
			// entry, so its group later shows no samples.
			if (results.containsKey(index)) {
				Profile.ProfileSampleData data = results.get(index);
				if (data.hasAieSamples()) {
					samplesByIndex.put(index, toSamples(data.getAieSamples()));
				}
			}
		}
	}

	protected abstract boolean matchesSample(AieCounterSamples entry);

	/**
	 * Brings the cache in line with the subclass's matchesSample rule, which replaces onCreate's
	 * enabled-metric, not-zero and tile-limit filters. Entries no longer matched are dropped, and
	 * only indexes not yet cached are read. Because results holds only the indexes in toRead, the
	 * final loop leaves existing entries as they are.
	 */
	private void refreshSamples() {
		List<Integer> sampleIndexes = new ArrayList<>();
		for (AieDeviceCounters counters : getAieCounterSampleData().getEntries2List()) {
			if (!counters.getIsAvailable()) {
				continue;
			}
			for (AieCounterSamples counterGroups : counters.getEntriesList()) {
				if (!matchesSample(counterGroups)) {
					continue;
				}
				int index = counterGroups.getEntriesIndex();
				if (index > 0) {
					sampleIndexes.add(index);
				}
			}
		}
		List<Integer> toRemove = new ArrayList<>();
		for (Integer sampleIndex : samplesByIndex.keySet()) {
			if (!sampleIndexes.contains(sampleIndex)) {
				toRemove.add(sampleIndex);
			}
		}
		for (Integer sampleIndex : toRemove) {
			samplesByIndex.remove(sampleIndex);
		}

		// Reload samples
		List<Integer> toRead = new ArrayList<>();
		for (Integer sampleIndex : sampleIndexes) {
			if (!samplesByIndex.containsKey(sampleIndex)) {
				toRead.add(sampleIndex);
			}
		}
		Collections.sort(toRead);
		Map<Integer, Profile.ProfileSampleData> results = ProfileSummaryReport.readSampleData(profileFile, toRead);
		for (int index : sampleIndexes) {
			if (results.containsKey(index)) {
				Profile.ProfileSampleData data = results.get(index);
				if (data.hasAieSamples()) {
					samplesByIndex.put(index, toSamples(data.getAieSamples()));
				}
			}
		}
	}

	/**
	 * Reload data and refresh charts' views
	 */
	public void refresh2() {
		// The cache is updated first so that the rebuild started by refresh draws from it.
		refreshSamples();
		refresh();
	}

	/**
	 * Orders groups by a key of tile column, row and metric number compared with
	 * NaturalOrderComparator, e.g. "3_1_7" for column 3, row 1, metric number 7. The raw
	 * Comparator passes objects through a cast, so the list must hold only AieCounterSamples.
	 */
	protected static void sortSamples(List<AieCounterSamples> samples) {
		Collections.sort(samples, new Comparator() {
			NaturalOrderComparator loc = new NaturalOrderComparator();

			public int compareSamples(AieCounterSamples o1, AieCounterSamples o2) {
				AieTile t1 = o1.getTile();
				AieTile t2 = o2.getTile();
				String key1 = t1.getColumn() + "_" + t1.getRow() + "_" + o1.getMetric().getNumber();
				String key2 = t2.getColumn() + "_" + t2.getRow() + "_" + o2.getMetric().getNumber();
				return loc.compare(key1, key2);
			}

			@Override
			public int compare(Object o1, Object o2) {
				return compareSamples((AieCounterSamples) o1, (AieCounterSamples) o2);
			}
		});
	}

	/**
	 * Override parent createCharts method.
	 */
	@Override
	public Map<VitisObject.Device, List<ZoomableChart>> createCharts() {
		// Recomputes the enabled metrics and lets the subclass prepare its counters before the
		// toggles are built, because buildToggles and the loop below both filter on
		// enabledMetrics.
		enabledMetrics = ChartHelpers.metricsForCategories(getAieCounterSummaryData(), getMetricGroup());
		prepareCounters();
		buildToggles();
		Map<VitisObject.Device, List<ZoomableChart>> items = new HashMap<>();
		// Starts null and becomes the union of the time spans of all charts added so far; the
		// parent receives the running union after each metric.
		NumericRange xRange = null;
		for (MetricChartType chartType : MetricChartType.values()) {
			if (!enabledMetrics.contains(chartType.getMetric())) {
				continue;
			}
			if (!hasMetricData(chartType.metric, getAieCounterSampleData())) {
				continue;
			}
			if (!isToggleSelected(chartType.getShortTitle())) {
				continue;
			}
			xRange = addChartsForMetric(chartType, items, xRange);
			updateTimeRange(xRange);
		}
		return items;
	}

	private NumericRange addChartsForMetric(
			MetricChartType chartType, Map<VitisObject.Device, List<ZoomableChart>> items, NumericRange xRange) {
		Map<VitisObject.Device, List<MetricSeries>> seriesByDevice =
				buildSeriesByDevice(chartType, getAieCounterSampleData());
		return addDeviceCharts(items, seriesByDevice, xRange, chartType.getChartTitle());
	}

	/**
	 * Adds one chart per device to that device's list in items, so after the full loop each device
	 * holds one chart per drawn metric, in enum order. The x and y ranges start null and widen by
	 * union with each series' range. A device whose series have no y range gets no chart. A series
	 * that is flat at zero still shapes the y axis but is not drawn.
	 */
	private NumericRange addDeviceCharts(
			Map<VitisObject.Device, List<ZoomableChart>> items,
			Map<VitisObject.Device, List<MetricSeries>> seriesByDevice,
			NumericRange timeRange,
			String title) {
		for (Map.Entry<VitisObject.Device, List<MetricSeries>> entry : seriesByDevice.entrySet()) {
			VitisObject.Device device = entry.getKey();
			ZoomableChart itemChart = new ZoomableChart(false, this);
			itemChart.setName("Device " + entry.getKey().getName());
			itemChart.setAutoRange(true);
			itemChart.setChartHeight(275);
			NumericRange yRange = null;

			for (MetricSeries series : entry.getValue()) {
				Range range = series.getXRange();
				if (range != null) {
					NumericRange local = new NumericRange(range.minimum(), range.maximum());
					timeRange = NumericRange.union(local, timeRange);
				}
				range = series.getYRange();
				if (range != null) {
					NumericRange local = new NumericRange(range.minimum(), range.maximum());
					yRange = NumericRange.union(local, yRange);
				}
			}
			if (yRange == null) {
				continue;
			}
			itemChart.setYAxisLimited(ZoomableChart.createAxis(yRange, title));
			for (MetricSeries series : entry.getValue()) {
				if (series.getXRange() == null || series.getYRange() == null) {
					continue;
				}
				if (series.getYRange().minimum() == 0 && series.getYRange().maximum() == 0) {
					continue;
				}
				ChartStyle style = new ChartStyle(series.lineColor, false, true, false);
				style.setLineWidth(2);
				itemChart.addModel(series, style);
			}
			// Charts from earlier metrics are kept; the new chart is appended to the device's
			// existing list.
			List<ZoomableChart> charts = items.get(device);
			if (charts == null) {
				charts = new ArrayList<>();
			}
			charts.add(itemChart);
			items.put(device, charts);
		}
		return timeRange;
	}

	/**
	 * Returns true if any checkbox with this label is selected, and false if no checkbox carries
	 * the label.
	 */
	private boolean isToggleSelected(String name) {
		for (CheckBox box : toggleItems) {
			if (box.getText().equals(name)) {
				if (box.isSelected()) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public List<CheckBox> getFilters() {
		// While toggles are being built, the parent's filters are returned instead of the partial
		// list.
		if (building) {
			return super.getFilters();
		}
		return toggleItems;
	}

	@Override
	public boolean hasSettings() {
		if (building) {
			return false;
		}
		return toggleItems != null && !toggleItems.isEmpty();
	}

	protected abstract boolean acceptsSample(AieCounterSamples sample);

	protected abstract List<String> getSeriesNames();

	protected abstract String getSeriesName(AieCounterSamples sample);

	/**
	 * Builds at most maxSeriesPerDevice series for each device, from groups of this chart's metric
	 * that the subclass accepts. With the default of 10, the scan of a device stops at its tenth
	 * accepted group. Series for a device that appears in more than one entry are merged, then
	 * sorted by name through MetricSeries.compareTo.
	 */
	private Map<VitisObject.Device, List<MetricSeries>> buildSeriesByDevice(
			MetricChartType chartType, AieCounterSampleData sampleData) {
		Map<VitisObject.Device, List<MetricSeries>> result = new HashMap<>();
		VitisObject.AieMetric metric = chartType.getMetric();
		List<String> labels = getSeriesNames();
		// Sorts the labels in place, so getSeriesNames must return a modifiable list. This hands
		// colorsForLabels the same sorted input whatever order the subclass returns.
		Collections.sort(labels);
		Map<String, Color> colorMap = ChartHelpers.colorsForLabels(labels, true);

		for (AieDeviceCounters deviceCounters : sampleData.getEntries2List()) {
			VitisObject.Device device = deviceCounters.getDevice();

			int aieTileCount = 0;
			List<MetricSeries> series = new ArrayList<>();
			for (AieCounterSamples group : deviceCounters.getEntriesList()) {
				// NOTE: currently only supporting a single metric per chart.
				if (!group.getMetric().equals(metric)) {
					continue;
				}
				if (!acceptsSample(group)) {
					continue;
				}
				String label = getSeriesName(group);
				// A label missing from colorMap gives a null line colour.
				series.add(newSeries(chartType, group, label, colorMap.get(label)));
				++aieTileCount;
				if (aieTileCount >= maxSeriesPerDevice) {
					break;
				}
			}
			if (series.isEmpty()) {
				continue;
			}
			List<MetricSeries> ids = result.get(device);
			if (ids != null) {
				series.addAll(ids);
			}
			Collections.sort(series);
			result.put(device, series);
		}
		return result;
	}

	private MetricSeries newSeries(MetricChartType chartType, AieCounterSamples samples, String label, Color color) {
		return new MetricSeries(chartType.getMetric(), samples, label, color);
	}

	@Override
	protected boolean clearsLegendsOnReset() {
		return false;
	}

	/**
	 * Handle checkbox events.
	 */
	private class ToggleAction extends AbstractAction {
		String chartName;

		public ToggleAction(String chartName) {
			this.chartName = chartName;
			String desc = "Toggle AI Engine Counter chart on/off";
			putValue(AbstractAction.NAME, chartName);
			putValue(AbstractAction.SHORT_DESCRIPTION, "Toggle chart on/off");
			putValue(AbstractAction.LONG_DESCRIPTION, "Toggle chart on/off");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if (building) {
				return;
			}
			refresh();
		}
	}

	/**
	 * One decoded sample: a timestamp, a raw counter value and a percentage. MetricSeries plots
	 * either the value or the percentage, depending on the metric.
	 */
	protected static class CounterSample {
		private float time;
		private float value;
		private float percent;

		CounterSample(float time, float value, float percent) {
			this.time = time;
			this.value = value;
			this.percent = percent;
		}

		public float getTime() {
			return time;
		}

		public float getValue() {
			return value;
		}

		public float getPercent() {
			return percent;
		}
	}

	/**
	 * A sample counts as data when either field is above zero; a sample with both zero or negative
	 * is treated as empty.
	 */
	protected static boolean hasPositiveValue(CounterSample sample) {
		return sample.getPercent() > 0 || sample.getValue() > 0;
	}

	/**
	 * Returns the shared empty list for an index with no cache entry, so callers can iterate
	 * without a check but must not add to the result.
	 */
	List<CounterSample> samplesFor(AieCounterSamples sample) {
		int index = sample.getEntriesIndex();
		return samplesByIndex.getOrDefault(index, Collections.emptyList());
	}

	/**
	 * Copies each protobuf sample into a CounterSample. An integer value is widened to float, and
	 * a sample with neither value set gets 0. The percentage is always copied, and getTimestampNew
	 * supplies the time.
	 */
	private static List<CounterSample> toSamples(AieCounterSampleEntries entries) {
		List<AieCounterSample> mySamples = entries.getEntriesList();
		if (mySamples.size() == 0) {
			return Collections.emptyList();
		}
		List<CounterSample> samples = new ArrayList<>(mySamples.size());
		for (AieCounterSample sample : mySamples) {
			float bandwidth = sample.getPercent();
			float value = 0.0f;
			switch (sample.getValueOneofCase()) {
			case VALUE_INT:
				value = sample.getValueInt();
				break;
			case VALUE_FLOAT:
				value = sample.getValueFloat();
				break;
			default:
				break;
			}
			samples.add(new CounterSample(sample.getTimestampNew(), value, bandwidth));
		}
		return samples;
	}

	/**
	 * One plotted line, named by its label and holding the samples of one group. Its points come
	 * from the cache when the series is built, so later cache changes do not affect an existing
	 * series.
	 */
	private class MetricSeries extends ResourceChartModel {
		Color lineColor;
		VitisObject.AieMetric metric;

		MetricSeries(VitisObject.AieMetric metric, AieCounterSamples samples, String label, Color lineColor) {
			super(label, (Resource2) null);
			this.lineColor = lineColor;
			this.metric = metric;
			for (CounterSample sample : samplesFor(samples)) {
				float y = sampleValue(sample);
				// NaN values are skipped, leaving a gap rather than an invalid point in the line.
				if (Float.isNaN(y)) {
					continue;
				}
				addPoint(sample.getTime(), y);
			}
		}

		// bandwidth metrics plot the raw value, all others the percentage
		public float sampleValue(CounterSample sample) {
			switch (metric) {
			case AIE_BANDWIDTH_STREAM_READ:
			case AIE_BANDWIDTH_STREAM_WRITE:
			case AIE_BANDWIDTH_CASCADE_READ:
			case AIE_BANDWIDTH_CASCADE_WRITE:
			case AIE_BANDWIDTH_MEMORY_READ:
			case AIE_BANDWIDTH_MEMORY_WRITE:
			case AIE_BANDWIDTH_DMA_READ:
			case AIE_BANDWIDTH_DMA_WRITE:
			case AIE_BANDWIDTH_DMA_CH0_READ:
			case AIE_BANDWIDTH_DMA_CH1_READ:
			case AIE_BANDWIDTH_DMA_CH0_WRITE:
			case AIE_BANDWIDTH_DMA_CH1_WRITE:
			case AIE_BANDWIDTH_PLIO:
			case AIE_BANDWIDTH_MEM_TILE:
				return sample.getValue();
			}
			return sample.getPercent();
		}

		@Override
		public int compareTo(ChartModel o) {
			return StringUtils2.getNameComparator().compare(getName(), o.getName());
		}
	}
}
