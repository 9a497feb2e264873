package ui.profile.summary;

import com.jidesoft.range.NumericRange;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingUtilities;

import ui.core.actions.ActionUtils;
import ui.data.vitis.protobuf.Profile.DeviceFanSpeedSample;
import ui.data.vitis.protobuf.Profile.DeviceMeasurementSample;
import ui.data.vitis.protobuf.Profile.DevicePowerSample;
import ui.data.vitis.protobuf.Profile.DeviceTempSample;
import ui.data.vitis.protobuf.Profile.FanSpeedSample;
import ui.data.vitis.protobuf.Profile.MeasurementSample;
import ui.data.vitis.protobuf.Profile.PowerSample;
import ui.data.vitis.protobuf.Profile.ProfileSampleData;
import ui.data.vitis.protobuf.Profile.ProfileSummary;
import ui.data.vitis.protobuf.Profile.RailPowerSample;
import ui.data.vitis.protobuf.Profile.SensorTempSample;
import ui.data.vitis.protobuf.Profile.TempSample;
import ui.data.vitis.protobuf.VitisObject.Device;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.filter.CheckBox;

/**
 * Combined chart for a profile summary entry.
 * Toggle buttons control the visibility of individual charts
 */
class ProfileSummaryChart extends MultiTimeChartPanel {

	// list of categories of charts
	private enum ChartCategory {
		/**
		 * These display names are also the checkbox text, and isCategoryEnabled finds a category's
		 * toggle by comparing against it, so each name must stay unique.
		 */
		POWER("Power"),
		TEMPERATURE("Temperature"),
		FAN_SPEED("Fan speed"),
		TOGGLE_RATE("Toggle rate");

		private String m_name;

		public static ChartCategory parse(String value) {
			return ChartCategory.valueOf(ChartCategory.class, value);
		}

		private ChartCategory(String name){
			m_name = name;
		}

		public String getName() {
			return m_name;
		}
	}

	// prevents recursive calls in response to changes in the chart checkboxes
	private boolean updatingToggles;

	private List<CheckBox> toggleItems;

	private Map<Integer, List<PowerSample>> powerSamples;
	private Map<Integer, List<TempSample>> temperatureSamples;
	private Map<Integer, List<FanSpeedSample>> fanSpeedSamples;
	private Map<Integer, List<MeasurementSample>> toggleRateSamples;

	// set of temperature sensor names to show
	// initialized to all active sensors
	private Set<String> temperatureNames;

	// set of power rail names to show
	// initialized to all active rails
	private Set<String> powerNames;

	public ProfileSummaryChart(ProfileSummary source, String profileFileName, String tooltip) {
		super(source, ReportTableDefs.Section.NONE, profileFileName, tooltip);
		updatingToggles = false;
	}

	// determine if any summary chart is available
	public static boolean hasAnyData(ProfileSummary summary) {
		return PowerChartHelper.hasPowerData(summary) ||
			   TempSensorCharts.hasTempData(summary) ||
			   FanSpeedChartUtils.hasFanSpeedData(summary) ||
			   ToggleRateCharts.hasToggleData(summary);
	}

	// determine if a particular type of summary chart is available
	private boolean isCategoryAvailable(ChartCategory category) {
		// Availability is recomputed from the summary on every call, so it always reflects the
		// current data source.
		ProfileSummary summary = getSummary();
		switch (category) {
			case POWER:
				return PowerChartHelper.hasPowerData(summary);
			case TEMPERATURE:
				return TempSensorCharts.hasTempData(summary);
			case FAN_SPEED:
				return FanSpeedChartUtils.hasFanSpeedData(summary);
			case TOGGLE_RATE:
				return ToggleRateCharts.hasToggleData(summary);
		}
		return false;
	}

	@Override
	protected void onCreate() {
		ProfileSummary summary = getSummary();

		// get the needed indices to read
		for (ChartCategory category : ChartCategory.values()) {
			// Each category gets a fresh index list, so one category's indices are never read into
			// another category's sample map.
			List<Integer> indices = new ArrayList<Integer>();

			switch (category) {
				case POWER:
					powerSamples = new HashMap<Integer, List<PowerSample>>();

					if (summary.hasDevicePowerSampleData() && summary.getDevicePowerSampleData().getEntriesCount() > 0) {
						for (DevicePowerSample sample : summary.getDevicePowerSampleData().getEntriesList()) {
							if (ChartHelpers.isOtherDevice(subtitle, sample.getDevice())) {
								continue;
							}
							for (RailPowerSample railSample : sample.getEntriesList()) {
								int index = railSample.getEntriesIndex();
								// Only positive indices refer to stored sample data; zero or
								// negative means the rail has none. This matches
								// PowerChartHelper.isActiveRail.
								if (index > 0) {
									indices.add(index);
								}
							}
						}
					}

					// Sorted ascending so readSampleData receives the indices in order, and the
					// maps below are filled in that order.
					Collections.sort(indices);

					Map<Integer, ProfileSampleData> temp = ProfileSummaryReport.readSampleData(profileFile, indices);

					for (int index : indices) {
						// An index that is missing from the read result, or whose record lacks
						// power samples, gets no map entry. The chart builders then skip that
						// rail.
						if (temp.containsKey(index)) {
							ProfileSampleData sample = temp.get(index);
							if (sample.hasPowerSamples()) {
								powerSamples.put(index, sample.getPowerSamples().getEntriesList());
							}
						}
					}
					break;
				case TEMPERATURE:
					// Each map is replaced on every onCreate, so samples from an earlier load
					// never linger.
					temperatureSamples = new HashMap<Integer, List<TempSample>>();

					if (summary.hasDeviceTempSampleData() && summary.getDeviceTempSampleData().getEntriesCount() > 0) {
						for (DeviceTempSample sample : summary.getDeviceTempSampleData().getEntriesList()) {
							if (ChartHelpers.isOtherDevice(subtitle, sample.getDevice())) {
								continue;
							}
							for (SensorTempSample tempSample : sample.getEntriesList()) {
								int index = tempSample.getEntriesIndex();
								if (index > 0) {
									indices.add(index);
								}
							}
						}
					}
					
					Collections.sort(indices);

					temp = ProfileSummaryReport.readSampleData(profileFile, indices);

					for (int index : indices) {
						if (temp.containsKey(index)) {
							ProfileSampleData sample = temp.get(index);
							if (sample.hasTempSamples()) {
								temperatureSamples.put(index, sample.getTempSamples().getEntriesList());
							}
						}
					}
					break;
				case FAN_SPEED:
					fanSpeedSamples = new HashMap<Integer, List<FanSpeedSample>>();

					if (summary.hasDeviceFanSpeedSampleData() && summary.getDeviceFanSpeedSampleData().getEntriesCount() > 0) {
						for (DeviceFanSpeedSample sample : summary.getDeviceFanSpeedSampleData().getEntriesList()) {
							if (ChartHelpers.isOtherDevice(subtitle, sample.getDevice())) {
								continue;
							}
							int index = sample.getEntriesIndex();
							if (index > 0) {
								indices.add(index);
							}
						}
					}

					Collections.sort(indices);

					temp = ProfileSummaryReport.readSampleData(profileFile, indices);
					
					for (int index : indices) {
						if (temp.containsKey(index)) {
							ProfileSampleData sample = temp.get(index);
							if (sample.hasFanSpeedSamples()) {
								fanSpeedSamples.put(index, sample.getFanSpeedSamples().getEntriesList());
							}
						}
					}
					break;
				case TOGGLE_RATE:
					toggleRateSamples = new HashMap<Integer, List<MeasurementSample>>();

					if (summary.hasDeviceMeasurementSampleData() && summary.getDeviceMeasurementSampleData().getEntriesCount() > 0) {
						for (DeviceMeasurementSample sample : summary.getDeviceMeasurementSampleData().getEntriesList()) {
							if (ChartHelpers.isOtherDevice(subtitle, sample.getDevice())) {
								continue;
							}
							int index = sample.getEntriesIndex();
							if (index > 0) {
								indices.add(index);
							}
						}
					}

					Collections.sort(indices);

					temp = ProfileSummaryReport.readSampleData(profileFile, indices);

					for (int index : indices) {
						if (temp.containsKey(index)) {
							ProfileSampleData sample = temp.get(index);
							if (sample.hasMeasurementSamples()) {
								toggleRateSamples.put(index, sample.getMeasurementSamples().getEntriesList());
							}
						}
					}
					break;
			}
		}
	}

	@Override
	protected String getAxisLabel() {
		// The axis label takes the power time unit first, then temperature, then fan speed. If all
		// three are empty, the inherited label is used.
		ProfileSummary summary = (ProfileSummary) dataSource;

		String timestampUnit = PowerChartHelper.getTimeUnit(summary);
		if (timestampUnit.isEmpty()) {
			timestampUnit = TempSensorCharts.getTempTimestampUnit(summary);
			if (timestampUnit.isEmpty()) {
				timestampUnit = FanSpeedChartUtils.getTimestampUnit2(summary);
			}
		}

		return !timestampUnit.isEmpty() ? "Time (" + timestampUnit + ")" : super.getAxisLabel();
	}

 	@Override
	public Map<Device, List<ZoomableChart>> createCharts() {
 		// create default enabled set of item names for each type
		initPowerNames();
		initTemperatureNames();

		// determine which types of charts are available and create a toggle for each of those types
		initToggleItems();

		// build a combined domain range across all chart types
		Map<Device, List<ZoomableChart>> chartMap = new HashMap<Device, List<ZoomableChart>>();

		ProfileSummary summary = (ProfileSummary) dataSource;

		// Each enabled category widens the shared time range in turn. buildPowerCharts returns
		// null when no power samples were read.
		if (isCategoryEnabled(ChartCategory.POWER)) {
			NumericRange domainRange = PowerChartHelper.buildPowerCharts(chartMap, summary, this, powerNames, powerSamples, subtitle);
			updateTimeRange(domainRange);
		}
		
		if (isCategoryEnabled(ChartCategory.TEMPERATURE)) {
			NumericRange domainRange = TempSensorCharts.addTempCharts(chartMap, summary, this, temperatureNames, temperatureSamples, subtitle);
			updateTimeRange(domainRange);
		}
		
		if (isCategoryEnabled(ChartCategory.FAN_SPEED)) {
			NumericRange domainRange = FanSpeedChartUtils.addFanSpeedCharts(chartMap, summary, this, fanSpeedSamples, subtitle);
			updateTimeRange(domainRange);
		}
		
		if (isCategoryEnabled(ChartCategory.TOGGLE_RATE)) {
			NumericRange domainRange = ToggleRateCharts.addToggleCharts(chartMap, summary, this, toggleRateSamples, subtitle);
			updateTimeRange(domainRange);
		}

		return chartMap;
	}

	// determine if the specified category of chart is enabled
	private boolean isCategoryEnabled(ChartCategory category){
		// A category with no data never gets a checkbox, so it always reads as disabled here.
		String categoryName = category.getName();
		for (CheckBox toggleItem : toggleItems) {
			if (toggleItem.getText().equals(categoryName) && toggleItem.isSelected()) {
				return true;
			}
		}
		return false;
	}

	// return the list of filters that is displayed to the user
 	@Override
	public List<CheckBox> getFilters() {
		// While the toggles are being rebuilt, the inherited filters are returned instead of the
		// partially filled list.
		return !updatingToggles ? toggleItems : super.getFilters();
	}

	// create the toggle items that determine which types of charts are shown
	private void initToggleItems() {
		if (toggleItems == null) {
			toggleItems = new ArrayList<CheckBox>();
		}

		// The toggles are built once. Later calls keep the existing checkboxes and their
		// selection, so a category the user switched off stays off after refresh.
		if (!toggleItems.isEmpty()) {
			return;
		}

		// force toggles to get more control over when the filters updated
		updatingToggles = true;
		int toggleIndex = 0;
		for (ChartCategory category : ChartCategory.values()){
			if (isCategoryAvailable(category)){
				toggleIndex += 1;
				ToggleAction toggleAction = new ToggleAction(category.getName());
				// The checkbox text comes from the action name, which is the category's display
				// name.
				CheckBox checkBox = new CheckBox(toggleAction, (Resource2) null);

				// all toggles are selected by default except for toggle rate
				checkBox.setSelected(!category.equals(ChartCategory.TOGGLE_RATE));

				toggleItems.add(checkBox);
			}
		}
		updatingToggles = false;
	}

	// create a set of all active temperatures
	private void initTemperatureNames() {
		// Initialized only once, so sensors the user removed stay removed across refreshes.
		if (temperatureNames == null) {
			temperatureNames = TempSensorCharts.getActiveSensorNames(getSummary());
		}
	}

	private ProfileSummary getSummary() {
		return (ProfileSummary) dataSource;
	}

	// used to toggle a temperature on/off
	public void onTemperatureToggled(String name) {
		// Toggling flips membership: a present name is removed and an absent one is added,
		// followed by a refresh.
		if (temperatureNames.contains(name)) {
			// if this is the only active sensor, keep it active
			List<CheckBox> checkboxes = TempSensorCharts.getTempCharts(seriesByKey);
			// The last remaining sensor cannot be removed. Its checkbox is re-selected and nothing
			// is refreshed. If no checkbox list exists or none matches the name, the removal goes
			// ahead.
			if (checkboxes != null && temperatureNames.size() == 1) {
				// find the toggled item and select it again
				for (CheckBox checkBox : checkboxes) {
					if (checkBox.getText().equals(name)) {
						// Deferred to a later event so the re-selection happens after the current
						// click has been fully handled.
						SwingUtilities.invokeLater(() -> keepItemSelected(checkBox));
						return;
					}
				}
			}

			temperatureNames.remove(name);
		}
		else {
			temperatureNames.add(name);
		}

		refresh();
	}

	// create a set of all active power rail names
	private void initPowerNames() {
		if (powerNames == null) {
			powerNames = PowerChartHelper.getActiveRailNames(getSummary(), powerSamples);
		}
	}

	// used to toggle a power rail on/off
	public void onPowerRailToggled(String name) {
		// Same rule as for temperature sensors: the last enabled rail stays selected and a warning
		// is shown instead.
		if (powerNames.contains(name)) {
			// if this is the only active rail, keep it active
			List<CheckBox> checkboxes = PowerChartHelper.getPowerRailItems(seriesByKey);
			if (checkboxes != null && powerNames.size() == 1) {
				// find the toggled item and select it again
				for (CheckBox checkBox : checkboxes) {
					if (checkBox.getText().equals(name)) {
						SwingUtilities.invokeLater(() -> keepItemSelected(checkBox));
						return;
					}
				}
			}

			powerNames.remove(name);
		}
		else {
			powerNames.add(name);
		}

		refresh();
	}

	// keep this item selected using the UI thread
	private void keepItemSelected(CheckBox checkBox) {
		checkBox.setSelected(true);
		ActionUtils.showWarning("Chart must display at least one entry", "Remove from Chart");
	}

	// private action for toggling a category of charts
	private class ToggleAction extends AbstractAction {
		String name;

		/**
		 * The label doubles as the checkbox text that isCategoryEnabled matches against.
		 */
		public ToggleAction(String label) {
			name = label;
			putValue(Action.NAME, label);

			String tooltip = "Toggle AI Engine Counter chart on/off";
			putValue(Action.SHORT_DESCRIPTION, "Toggle chart on/off");
			putValue(Action.LONG_DESCRIPTION, "Toggle chart on/off");
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			if (updatingToggles) {
				// ignore events while the toggles are being built
				return;
			}

			// recreate charts
			refresh();
		}
	}
}
