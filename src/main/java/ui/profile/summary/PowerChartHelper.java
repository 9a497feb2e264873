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
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;

import ui.data.vitis.protobuf.Profile.DevicePowerSample;
import ui.data.vitis.protobuf.Profile.DevicePowerSampleData;
import ui.data.vitis.protobuf.Profile.PowerSample;
import ui.data.vitis.protobuf.Profile.ProfileSummary;
import ui.data.vitis.protobuf.Profile.RailPowerSample;
import ui.data.vitis.protobuf.VitisObject.Device;
import ui.data.vitis.protobuf.VitisProtobufUtils;
import ui.frmwork.resource.Resource2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.hints.ResourceChartModel;
import ui.utils.swing.filter.CheckBox;
import ui.core.resources.messages.Messages;

/**
 * Utility methods for detecting and creating power charts
 */
class PowerChartHelper {
	/**
	 * This key is shared by setGroupedValues in buildPowerCharts and by getPowerRailItems, so the
	 * two must use the same value.
	 */
	public static String powerRailsGroup = "Power Rails";

	/**
	 * Series model for an individual power rail
	 */
	private static class RailSeries extends ResourceChartModel {
		Color color;

		/**
		 * Adds one point per sample, with the timestamp as x and the power value as y.
		 */
		RailSeries(RailPowerSample rail, List<PowerSample> entries, Resource2 tooltip, Color color) {
			super(rail.getRailName(), tooltip);

			this.color = color;
			boolean containsNonZeroValue = false;

			for (PowerSample entry : entries) {
				addPoint(entry.getTimestampNew(), entry.getValueNew());
				if (entry.getValueNew() > 0) {
					containsNonZeroValue = true;
				}
			}
		}
	}

	/**
	 * Unlike buildDeviceSeries, this looks at every device and only checks rail indices, not
	 * sample values. Names are deduplicated and returned sorted.
	 */
	public static List<String> getActiveDeviceNames(ProfileSummary summary) {
		Set<String> deviceNames = new HashSet<String>();

		if (!summary.hasDevicePowerSampleData()) {
			return Collections.emptyList();
		}

		for (DevicePowerSample deviceSample : summary.getDevicePowerSampleData().getEntriesList()) {
			if (hasActiveRail(deviceSample)) {
				deviceNames.add(deviceSample.getDevice().getName());
			}
		}

		if (deviceNames.isEmpty()) {
			return Collections.emptyList();
		}

		List<String> result = new ArrayList<String>(deviceNames);
		Collections.sort(result);

		return result;
	}

	/**
	 * Build charts for showing power samples
	 * @return a domain range for all power samples included in the charts
	 */
	static NumericRange buildPowerCharts(Map<Device, List<ZoomableChart>> chartMap, ProfileSummary summary, ProfileChartListener listener, Set<String> enabledNames, Map<Integer, List<PowerSample>> rawSamples, String currentDevice) {
		// With no samples read there are no charts and no range, so the caller receives null.
		if (rawSamples.isEmpty()) {
			return null;
		}

		Map<Device, List<RailSeries>> deviceSeries = buildDeviceSeries(summary.getDevicePowerSampleData(), rawSamples, currentDevice);

		ProfileSummaryChart summaryListener = null;

		// Only a ProfileSummaryChart receives rail toggle callbacks. For any other listener the
		// rail actions hold null and ignore clicks.
		if (listener instanceof ProfileSummaryChart) {
			summaryListener = (ProfileSummaryChart) listener;
		}

		NumericRange xRange = null;

		for (Entry<Device, List<RailSeries>> entry : deviceSeries.entrySet()) {
			ZoomableChart chart = new ZoomableChart(false, listener);
			chart.setName("Device " + entry.getKey().getName());

			chart.setAutoRange(true);
			chart.setChartHeight(250);

			NumericRange yRange = null;

			for (RailSeries series : entry.getValue()) {
				// The x range is a union across all devices and is what this method returns. The y
				// range is per device. For example, rails spanning 0–5 and 2–8 give an x range of
				// 0–8.
				xRange = NumericRange.union(new NumericRange(series.getXRange().minimum(), series.getXRange().maximum()), xRange);
				yRange = NumericRange.union(new NumericRange(series.getYRange().minimum(), series.getYRange().maximum()), yRange);
			}

			chart.setYAxisLimited(ZoomableChart.createAxis(yRange, "Power (W)"));

			List<CheckBox> checkboxes = new ArrayList<CheckBox>();
			
			for (RailSeries series : entry.getValue()) {
				String railName = series.getName();
				boolean railEnabled = enabledNames.contains(railName);

				// A disabled rail gets no plotted series, but keeps its checkbox so it can be turned back on.
				if (railEnabled) {
					ChartStyle style = new ChartStyle(series.color, false, true, false);
					style.setLineWidth(2);
					chart.addModel(series, style);
				}

				// create a toggle for this power rail so that the user can toggle the rail on/off
				CheckBox checkBox = new CheckBox(new RailToggleAction(railName, summaryListener), (Resource2) null);
				checkBox.setSelected(railEnabled);

				checkboxes.add(checkBox);
			}

			chart.setGroupedValues(new Pair2<String, List<CheckBox>>(powerRailsGroup, checkboxes));

			// Other categories' builders append to the same per-device list, so power charts come
			// first because they are built first.
			List<ZoomableChart> deviceCharts = chartMap.get(entry.getKey());
			if (deviceCharts == null) {
				deviceCharts = new ArrayList<ZoomableChart>();
			}

			deviceCharts.add(chart);

			chartMap.put(entry.getKey(), deviceCharts);
		}

		return xRange;
	}

	/**
	 * Power data counts only if at least one rail on some device has a positive sample index.
	 */
	public static boolean hasPowerData(ProfileSummary summary) {
		if (summary.hasDevicePowerSampleData() && summary.getDevicePowerSampleData().getEntriesCount() > 0) {
			return hasActiveRails(summary.getDevicePowerSampleData());
		}

		return false;
	}

	/**
 	 * Tooltip for a power rail, based on the type of rail.
 	 * Attached to the checkbox filter items
 	 */
	public static Resource2 getRailTooltip(String railName) {
		Messages tooltip = null;
		String name = railName.toLowerCase();

		if (name.contains("aux")) {
			String text = "VCC AUX is auxiliary power that is supplied to the card and is used to power the satellite controller";
			tooltip = Messages.ProfileDevicePowerChartUtils_VCC_AUX_AUXILIARY_POWER_THAT_SUPPLIED;
		}
		else if (name.contains("int")) {
			String text = "VCCINT is the main power rail for the FPGA, which supplies power for the logic in the device";
			tooltip = Messages.ProfileDevicePowerChartUtils_VCCINT_MAIN_POWER_RAIL;
		}
		else if (name.contains("pcie") || name.contains("pex")) {
			String text = "PEX is the 12VPEX which is the 12V power from the PCIe slot";
			tooltip = Messages.ProfileDevicePowerChartUtils_PEX_12VPEX_WHICH_12V_POWER;
		}

		return tooltip;
	}

	private static Map<Device, List<RailSeries>> buildDeviceSeries(DevicePowerSampleData data, Map<Integer, List<PowerSample>> rawSamples, String currentDevice) {
		Map<Device, List<RailSeries>> rsds = new HashMap<Device, List<RailSeries>>();

		// build color map for series rendering
		Set<String> names = new HashSet<String>();
		// Colors are assigned from every rail name of this file's devices, including inactive
		// rails, so a rail name gets the same color on every device chart.
		for (DevicePowerSample deviceData : data.getEntriesList()) {
			if (ChartHelpers.isOtherDevice(currentDevice, deviceData.getDevice())) {
				continue;
			}

			for (RailPowerSample rs : deviceData.getEntriesList()) {
				names.add(rs.getRailName());
			}
		}

		Map<String, Color> colorMap = ChartHelpers.colorsForNames(names, true);

		for (DevicePowerSample deviceData : data.getEntriesList()) {
			Device device = deviceData.getDevice();
			if (ChartHelpers.isOtherDevice(currentDevice, device)) {
				continue;
			}

			List<RailSeries> rsList = new ArrayList<RailSeries>(deviceData.getEntriesCount());

			for (RailPowerSample rs : deviceData.getEntriesList()) {
				if (!isActiveRail(rs)) {
					continue;
				}

				List<PowerSample> samples = rawSamples.get(rs.getEntriesIndex());
				// Rails with missing samples, or with all values at zero or below, are dropped.
				// getActiveRailNames applies the same test, so enabled names correspond to
				// drawable series.
				if (samples == null || !hasNonZeroValue(samples)) {
					continue;
				}

				String railName = rs.getRailName();
				Resource2 tooltip = getRailTooltip(railName);

				RailSeries series = new RailSeries(rs, samples, tooltip, colorMap.get(railName));
				rsList.add(series);
			}

			// Series are ordered by the models' natural ordering before being plotted and given
			// checkboxes.
			Collections.sort(rsList);

			// only add device samples if there are active series
			if (!rsList.isEmpty()){
				rsds.put(device, rsList);
			}
		}

		return rsds;
	}

	// determine if this device has any power rail with sample data
	public static boolean hasActiveRail(DevicePowerSample deviceSample) {
		for (RailPowerSample railSample : deviceSample.getEntriesList()) {
			if (isActiveRail(railSample)) {
				return true;
			}
		}
		return false;
	}

	// determine if any devices in this list have a power rail with sample data
	public static boolean hasActiveRails(DevicePowerSampleData deviceSampleData) {
		for (DevicePowerSample deviceSample : deviceSampleData.getEntriesList()) {
			if (hasActiveRail(deviceSample)) {
				return true;
			}
		}
		return false;
	}

	// return true if any sample values in this series are non-zero
	private static boolean hasNonZeroValue(List<PowerSample> samples) {
		for (PowerSample sample : samples) {
			if (sample.getValueNew() > 0) {
				return true;
			}
		}
		return false;
	}

	// private helpers

	private static boolean isActiveRail(RailPowerSample railSample) {
		// A positive entries index means the rail has stored sample data.
		return railSample.getEntriesIndex() > 0;
	}

	/**
	 * Return the time unit for the specified summary.
	 * Will return an empty string if there is no power data
	 */
	public static String getTimeUnit(ProfileSummary summary) {
		if (hasPowerData(summary)) {
			return (VitisProtobufUtils.getString(summary.getDevicePowerSampleData().getTimestampUnit()));
		}
		return "";
	}

	/**
	 * Return all rail names that can be displayed in the charts.
	 * This inspects the raw sample data to ensure that names will correspond to visible charts
	 */
	public static Set<String> getActiveRailNames(ProfileSummary summary, Map<Integer, List<PowerSample>> samples) {
		Set<String> result = new HashSet<String>();

		if (!hasPowerData(summary)) {
			return result;
		}

		// Devices are not filtered here, so rail names from any device with drawable samples are
		// included.
		for (DevicePowerSample ds : summary.getDevicePowerSampleData().getEntriesList()) {
			for (RailPowerSample rs : ds.getEntriesList()) {
				List<PowerSample> series = samples.get(rs.getEntriesIndex());
				if (series == null || !hasNonZeroValue(series)) {
					continue;
				}
				result.add(rs.getRailName());
			}
		}

		return result;
	}

	/**
	 * Returns null when no power-rail group has been registered, and callers check for that.
	 */
	public static List<CheckBox> getPowerRailItems(Map<String, List<CheckBox>> itemGroups) {
		return itemGroups.get(powerRailsGroup);
	}

	// Filter item for toggling on/off an individual power rail.
	private static class RailToggleAction extends AbstractAction {
		String railName;
		ProfileSummaryChart chart;

		public RailToggleAction(String name, ProfileSummaryChart listener) {
			railName = name;
			chart = listener;

			putValue(Action.NAME, name);

			String tooltip = "Toggle power rail on/off";
			putValue(Action.SHORT_DESCRIPTION, tooltip);
			putValue(Action.LONG_DESCRIPTION, tooltip);
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			// The chart is null when the listener passed to buildPowerCharts was not a
			// ProfileSummaryChart.
			if (chart != null) {
				chart.onPowerRailToggled(railName);
			}
		}
 	}
}
