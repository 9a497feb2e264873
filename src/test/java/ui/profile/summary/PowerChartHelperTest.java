/*
 * Builds a ProfileSummary with one device, dev0, that has two rails, VCCINT and VCCAUX. Their
 * entries indexes 1 and 2 key the raw sample lists. The summary goes to
 * PowerChartHelper.buildPowerCharts with only VCCINT in the enabled set. The test then checks that
 * the device's first chart still offers a checkbox for each rail, and that the VCCAUX box is not
 * selected.
 */
package ui.profile.summary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static ui.ProgramStart.onEdt;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import ui.ProgramStart;

import ui.data.vitis.protobuf.Profile.DevicePowerSample;
import ui.data.vitis.protobuf.Profile.DevicePowerSampleData;
import ui.data.vitis.protobuf.Profile.PowerSample;
import ui.data.vitis.protobuf.Profile.ProfileSummary;
import ui.data.vitis.protobuf.Profile.RailPowerSample;
import ui.data.vitis.protobuf.VitisObject.Device;
import ui.utils.swing.filter.CheckBox;

/** The power chart of a device offers a checkbox for each of its rails. */
class PowerChartHelperTest {

	/**
	 * Two samples at timestamps 1 and 2 with the same value give a flat series.
	 */
	private static List<PowerSample> samples(float value) {
		return List.of(PowerSample.newBuilder().setTimestampNew(1).setValueNew(value).build(),
				PowerSample.newBuilder().setTimestampNew(2).setValueNew(value).build());
	}

	@Test
	void railToggledOffKeepsItsCheckbox() throws Exception {
		ProgramStart.start();
		DevicePowerSample device = DevicePowerSample.newBuilder()
				.setDevice(Device.newBuilder().setName("dev0"))
				.addEntries(RailPowerSample.newBuilder().setRailName("VCCINT").setEntriesIndex(1))
				.addEntries(RailPowerSample.newBuilder().setRailName("VCCAUX").setEntriesIndex(2))
				.build();
		ProfileSummary summary = ProfileSummary.newBuilder()
				.setDevicePowerSampleData(DevicePowerSampleData.newBuilder().addEntries(device)).build();
		// Keys match setEntriesIndex: 1 gives VCCINT samples of 2, and 2 gives VCCAUX samples of
		// 3.
		Map<Integer, List<PowerSample>> raw = new HashMap<>();
		raw.put(1, samples(2f));
		raw.put(2, samples(3f));
		// A HashSet copy, since Set.of returns an immutable set.
		Set<String> enabled = new HashSet<>(Set.of("VCCINT"));

		List<CheckBox> boxes = onEdt(() -> {
			Map<Device, List<ZoomableChart>> charts = new HashMap<>();
			PowerChartHelper.buildPowerCharts(charts, summary, null, enabled, raw, "");
			// With one device the map has one entry; the second of the first chart's grouped
			// values holds its checkboxes.
			return charts.values().iterator().next().get(0).getGroupedValues().getSecond();
		});

		// Both rails get a box, the one left out of the enabled set included.
		assertEquals(2, boxes.size());
		CheckBox aux = boxes.stream().filter(b -> b.getText().equals("VCCAUX")).findFirst().orElseThrow();
		assertFalse(aux.isSelected());
	}
}
