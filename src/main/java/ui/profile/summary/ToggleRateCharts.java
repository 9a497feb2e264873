/*
 * Builds one toggle-rate line chart per device from the profile's measurement samples.
 * collectToggleSeries keeps a device when it passes the device filter and its sample list, found
 * by entries index, holds at least one sample with a toggle rate above zero. addToggleCharts wraps
 * each kept series in a ZoomableChart with its own y axis, appends it to the caller's per-device
 * map, and returns the union of the x ranges of all series, or null. The has/unit helpers check
 * only entry indexes, not sample values.
 */
package ui.profile.summary;

import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.NumericRange;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ui.data.vitis.protobuf.Profile;
import ui.data.vitis.protobuf.VitisObject;
import ui.data.vitis.protobuf.VitisProtobufUtils;
import ui.frmwork.resource.Resource2;
import ui.utils.hints.ResourceChartModel;

public class ToggleRateCharts {


    //////////////////////////////// HELPER TOGGLE RATE SAMPLE FUNCTIONS ////////////////////////////

    public static Map<VitisObject.Device, ToggleRateSeries> collectToggleSeries(Profile.DeviceMeasurementSampleData data, Map<Integer, List<Profile.MeasurementSample>> samplesByIndex, String deviceFilter)
    {
        // Keyed by device, so a later entry for the same device replaces an earlier one.
        Map<VitisObject.Device, ToggleRateSeries> seriesList = new HashMap<>();
        for (Profile.DeviceMeasurementSample sensorData : data.getEntriesList()) {
            VitisObject.Device device = sensorData.getDevice();
            if (ChartHelpers.isOtherDevice(deviceFilter, device)) continue;
            // Devices whose entries index has no list in samplesByIndex are skipped.
            List<Profile.MeasurementSample> samples = samplesByIndex.get(sensorData.getEntriesIndex());
            if (samples == null) continue;
            boolean hasActiveSamples=false;
            // One sample with a positive toggle rate keeps the whole list, zero-rate samples
            // included.
            for (Profile.MeasurementSample sample : samples) {
                if (isToggling(sample)) {
                    hasActiveSamples = true;
                    break;
                }
            }
            if (hasActiveSamples) {
                seriesList.put(device, new ToggleRateSeries(samples));
            }
        }
        return seriesList;
    }

    private static boolean isToggling(Profile.MeasurementSample sample) {
        return sample.getToggleRate() > 0;
    }

    public static boolean hasToggleSamples(Profile.DeviceMeasurementSampleData data) {
        for (Profile.DeviceMeasurementSample d : data.getEntriesList()) {
            // Looks only at entries indexes above zero, not at sample values, so this can be true
            // while collectToggleSeries still returns an empty map.
            if (d.getEntriesIndex()>0) return true;
        }
        return false;
    }

    public static boolean hasToggleData(Profile.ProfileSummary profileResources) {
        // False when the message is absent or empty; otherwise it depends on hasToggleSamples.
        if (!profileResources.hasDeviceMeasurementSampleData() || (profileResources.getDeviceMeasurementSampleData().getEntriesCount() <= 0))
            return false;
        return hasToggleSamples(profileResources.getDeviceMeasurementSampleData());
    }

    public static String getToggleTimestampUnit(Profile.ProfileSummary profileResources)
    {
        // Empty string when there is no toggle data.
        String result = "";
        if (hasToggleData(profileResources))
            result = VitisProtobufUtils.getString(profileResources.getDeviceMeasurementSampleData().getTimestampUnit());
        return result;
    }

    public static NumericRange addToggleCharts(Map<VitisObject.Device, List<ZoomableChart>> chartMap, Profile.ProfileSummary profileResources, ProfileChartListener linksListener, Map<Integer, List<Profile.MeasurementSample>> toggleSamplesMap, String deviceFilter) {
        // The only gate is an empty sample map, not hasToggleData; the result is also null when no
        // device yields a series.
        if (toggleSamplesMap.isEmpty()) return null;
        Map<VitisObject.Device, ToggleRateSeries> deviceSeries = collectToggleSeries(profileResources.getDeviceMeasurementSampleData(), toggleSamplesMap, deviceFilter);
        NumericRange xRangeTotal = null;
        for (Map.Entry<VitisObject.Device, ToggleRateSeries>  ds : deviceSeries.entrySet()) {
            VitisObject.Device device = ds.getKey();
            ZoomableChart deviceChart = new ZoomableChart(false, linksListener);
            deviceChart.setName("Device " + ds.getKey().getName());
            deviceChart.setAutoRange(true);
            deviceChart.setChartHeight(225);
            NumericRange yRangeTotal = null;
            ToggleRateSeries series = ds.getValue();
            // Each chart holds one series, so its y range is just that series' range, while the x
            // range keeps growing across devices.
            xRangeTotal = NumericRange.union(new NumericRange(series.getXRange().minimum(), series.getXRange().maximum()), xRangeTotal);
            yRangeTotal = NumericRange.union(new NumericRange(series.getYRange().minimum(), series.getYRange().maximum()), yRangeTotal);
            deviceChart.setYAxisLimited(ZoomableChart.createAxis(yRangeTotal, "Toggle rate (%)"));
            // Every device's line uses the same color and a width of 2.
            ChartStyle css = new ChartStyle(series.lineColor, false, true, false);
            css.setLineWidth(2);
            deviceChart.addModel(series, css);

            // Appends to charts already stored for the device instead of replacing them.
            List<ZoomableChart> chartList = chartMap.get(device);
            if (chartList == null) chartList = new ArrayList<>();
            chartList.add(deviceChart);
            chartMap.put(device, chartList);
        }
        return xRangeTotal;
    }

    private static class ToggleRateSeries extends ResourceChartModel {
        /**
         * The first entry of darkPalette is used for every toggle-rate series.
         */
        Color lineColor = ReportTableDefs.darkPalette.get(0);

        ToggleRateSeries(List<Profile.MeasurementSample> samples) {
            super("Toggle Rate", (Resource2) null);
            for (Profile.MeasurementSample sample : samples) {
                // Global time becomes x and toggle rate becomes y, both cast to float, in sample
                // order.
                addPoint((float) sample.getGlobalTime(), (float) sample.getToggleRate());
            }
        }

    }
}
