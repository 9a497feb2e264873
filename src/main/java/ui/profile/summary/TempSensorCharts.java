/*
 * Builds one temperature line chart per device from the profile's sensor samples, plus a checkbox
 * per sensor for switching it on and off. hasTempData guards the public entry points;
 * collectSensorSeries filters devices and sensors, gives each sensor name one color shared across
 * all devices, and builds a sorted series list per device. addTempCharts turns each device's list
 * into a ZoomableChart, draws only the sensors named in activeTempSensors, attaches the checkboxes
 * under temperatureGroupName and appends the chart to the caller's map. It returns the union of
 * the time ranges of all series on all devices, or null when nothing was added.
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
import javax.swing.Action;

import ui.data.vitis.protobuf.Profile;
import ui.data.vitis.protobuf.VitisObject;
import ui.data.vitis.protobuf.VitisProtobufUtils;
import ui.frmwork.resource.Resource2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.hints.ResourceChartModel;
import ui.utils.swing.filter.CheckBox;

public class TempSensorCharts {

    /**
     * Key that joins the checkbox group set on each chart with the lookup in getTempCharts.
     */
    public static String temperatureGroupName = "Temperature Sensors";

    /**
     * Two passes over the devices: the first gathers the names of every active sensor on devices
     * that pass the filter, so colorsForNames sees the full set and a sensor name gets the same
     * color on every device; the second builds the series. A sensor is dropped when it is
     * inactive, its sample list is missing from samplesByIndex, or no sample is above zero, and a
     * device with no series left is left out of the map.
     */
    private static Map<VitisObject.Device, List<SensorSeries>> collectSensorSeries(Profile.DeviceTempSampleData data, Map<Integer, List<Profile.TempSample>> samplesByIndex, String deviceFilter)
    {
        Map<VitisObject.Device, List<SensorSeries>> seriesList = new HashMap<>();
        Set<String> names = new HashSet<>();
        for (Profile.DeviceTempSample sensorData : data.getEntriesList()) {
            if (ChartHelpers.isOtherDevice(deviceFilter, sensorData.getDevice())) continue;
            for (Profile.SensorTempSample sensor : sensorData.getEntriesList()) {
                if (isActiveSensor(sensor)) names.add(sensor.getName());
            }
        }
        Map<String, Color> colors = ChartHelpers.colorsForNames(names, true);
        for (Profile.DeviceTempSample sensorData : data.getEntriesList()) {
            VitisObject.Device device = sensorData.getDevice();
            if (ChartHelpers.isOtherDevice(deviceFilter, device)) continue;
            List<SensorSeries> deviceSeries = new ArrayList<>(sensorData.getEntriesCount());
            for (Profile.SensorTempSample sensor : sensorData.getEntriesList()) {
                if (!isActiveSensor(sensor)) continue;
                String name = sensor.getName();
                // Samples are found by the sensor's entries index, so the caller's map must be
                // keyed by that same index.
                List<Profile.TempSample> samples = samplesByIndex.get(sensor.getEntriesIndex());
                if ((samples == null) || !hasPositiveValue(samples)) continue;
                deviceSeries.add(new SensorSeries(sensor, samples, colors.get(name)));
            }
            // Series are ordered by the ordering ResourceChartModel gives them, so the checkbox
            // order follows it.
            Collections.sort(deviceSeries);
            if (!deviceSeries.isEmpty()) seriesList.put(device, deviceSeries);
        }
        return seriesList;
    }

    private static boolean isActiveSensor(Profile.SensorTempSample sensor) {
        // A sensor counts as active only when its entries index is above zero; index 0 or below
        // means no sample list.
        return sensor.getEntriesIndex() > 0;
    }

    private static boolean hasPositiveValue(List<Profile.TempSample> samples) {
        for (Profile.TempSample sample : samples) {
            // Strictly above zero: a list that is empty or holds only zero or negative values
            // returns false.
            if (sample.getValueNew() > 0.0f) return true;
        }
        return false;
    }

    /**
     * Unlike collectSensorSeries, this ignores any device filter and the sample values; one sensor
     * with a positive index anywhere is enough.
     */
    public static boolean hasActiveSensors(Profile.DeviceTempSampleData data) {
        for (Profile.DeviceTempSample sensorData : data.getEntriesList()) {
            for (Profile.SensorTempSample sensor : sensorData.getEntriesList()) {
                if (isActiveSensor(sensor)) return true;
            }
        }
        return false;
    }

    public static boolean hasTempData(Profile.ProfileSummary profileResources) {
        // False when the message is absent or has no entries, otherwise it needs at least one
        // active sensor.
        if (!profileResources.hasDeviceTempSampleData() || (profileResources.getDeviceTempSampleData().getEntriesCount() <= 0))
            return false;
        return hasActiveSensors(profileResources.getDeviceTempSampleData());
    }

    public static String getTempTimestampUnit(Profile.ProfileSummary profileResources)
    {
        // Empty string when there is no temperature data, so callers get no unit rather than an
        // error.
        String result = "";
        if (hasTempData(profileResources))
            result = VitisProtobufUtils.getString(profileResources.getDeviceTempSampleData().getTimestampUnit());
        return result;
    }

    public static NumericRange addTempCharts(Map<VitisObject.Device, List<ZoomableChart>> chartMap, Profile.ProfileSummary profileResources, ProfileChartListener linksListener, Set<String> activeTempSensors, Map<Integer, List<Profile.TempSample>> tempSamplesMap, String deviceFilter) {
        // Null when the profile has no temperature data; it is also null further down when no
        // device yields a series.
        if (!hasTempData(profileResources)) return null;
        Map<VitisObject.Device, List<SensorSeries>> deviceSeries = collectSensorSeries(profileResources.getDeviceTempSampleData(), tempSamplesMap, deviceFilter);
        ProfileSummaryChart listener = null;
        // Toggle actions only get a listener when the links listener is a ProfileSummaryChart;
        // with any other listener the checkboxes change no chart.
        if (linksListener instanceof ProfileSummaryChart) listener = (ProfileSummaryChart)linksListener;
        NumericRange xRangeTotal = null;
        for (Map.Entry<VitisObject.Device, List<SensorSeries>> ds : deviceSeries.entrySet()) {
            VitisObject.Device device = ds.getKey();
            ZoomableChart deviceChart = new ZoomableChart(false, linksListener);
            deviceChart.setName("Device " + ds.getKey().getName());
            deviceChart.setAutoRange(true);
            deviceChart.setChartHeight(250);
            NumericRange yRangeTotal = null;
            for (SensorSeries series : ds.getValue()) {
                // The x range accumulates over every series of every device, while the y range
                // starts fresh for each device.
                xRangeTotal = NumericRange.union(new NumericRange(series.getXRange().minimum(), series.getXRange().maximum()), xRangeTotal);
                yRangeTotal = NumericRange.union(new NumericRange(series.getYRange().minimum(), series.getYRange().maximum()), yRangeTotal);
            }
            // Each device's y axis is limited to the combined temperature range of its own
            // sensors.
            deviceChart.setYAxisLimited(ZoomableChart.createAxis(yRangeTotal, "Temperature (C)"));

            List<CheckBox> filters = new ArrayList<>();
            for (SensorSeries series : ds.getValue()) {
                String name = series.getName();
                // A series is drawn only if its name is in activeTempSensors, but a checkbox is
                // built for every series, with its state showing that choice.
                boolean selected = activeTempSensors.contains(name);
                if (selected) {
                    ChartStyle css = new ChartStyle(series.lineColor, false, true, false);
                    css.setLineWidth(2);
                    deviceChart.addModel(series, css);
                }

                // Clicking the checkbox only reports the sensor name to the listener; the chart
                // itself is not changed here.
                CheckBox filter = new CheckBox(new SensorToggleAction(name, listener), (Resource2) null);
                filter.setSelected(selected);
                filters.add(filter);
            }

            Pair2<String, List<CheckBox>> links = new Pair2<>(temperatureGroupName, filters);
            deviceChart.setGroupedValues(links);

            // Appends to any charts already stored for this device, so charts put in the map by
            // other callers are kept.
            List<ZoomableChart> chartList = chartMap.get(device);
            if (chartList == null) chartList = new ArrayList<>();
            chartList.add(deviceChart);
            chartMap.put(device, chartList);
        }
        return xRangeTotal;
    }

    public static Set<String> getActiveSensorNames(Profile.ProfileSummary profileResources)
    {
        Set<String> result = new HashSet<>();
        if (!hasTempData(profileResources)) return result;
        for (Profile.DeviceTempSample sensorData : profileResources.getDeviceTempSampleData().getEntriesList()) {
            for (Profile.SensorTempSample sensor : sensorData.getEntriesList()) {
                if (isActiveSensor(sensor)) result.add(sensor.getName());
            }
        }
        return result;
    }

    public static List<CheckBox> getTempCharts(Map<String, List<CheckBox>> sensorChartsOptions)
    {
        // Gives back the checkbox list stored under the temperature group name, or null when the
        // map has none.
        return sensorChartsOptions.get(temperatureGroupName);
    }

    private static class SensorToggleAction extends AbstractAction {
        String sensorName;
        ProfileSummaryChart listener;

        public SensorToggleAction(String measurementName, ProfileSummaryChart listener) {
            this.sensorName = measurementName;
            this.listener = listener;
            // The sensor name doubles as the checkbox label.
            putValue(Action.NAME, measurementName);
            String toolTip = "Toggle temperature sensor on/off";
            putValue(Action.SHORT_DESCRIPTION, toolTip);
            putValue(Action.LONG_DESCRIPTION, toolTip);
        }

        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            // Does nothing when no ProfileSummaryChart listener was given.
            if (listener != null) listener.onTemperatureToggled(sensorName);
        }
    }

    private static class SensorSeries extends ResourceChartModel {
        Color lineColor;

        SensorSeries(Profile.SensorTempSample sensor, List<Profile.TempSample> samples, Color color) {
            // The series takes the sensor name, and points are added in sample order with
            // timestamp as x and temperature as y.
            super(sensor.getName(), (Resource2) null);
            this.lineColor = color;
            for (Profile.TempSample sample : samples) {
                addPoint(sample.getTimestampNew(), sample.getValueNew());
            }
        }
    }
}
