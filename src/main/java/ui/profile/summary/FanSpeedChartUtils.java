/*
 * Turns per-device fan speed samples from a profile summary into line charts, one ZoomableChart
 * for each device whose fan ever reported a positive speed. addFanSpeedCharts first checks
 * hasFanSpeedData. buildFanSpeedSeries then filters the devices and picks their sample lists, and
 * each resulting series becomes a chart appended to the caller's per-device chart list. The X
 * ranges of all series are unioned and returned to the caller.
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
import ui.utils.hints.ResourceChartModel;
import ui.core.resources.messages.Messages;

public class FanSpeedChartUtils {

    /**
     * For each device entry, the sample list is looked up in fanSpeedSample by the entry's index.
     * Entries for other devices, entries with no list and entries whose samples are all zero or
     * below are left out. The map is keyed by device, so a later entry for an equal device
     * replaces an earlier one.
     */
    public static Map<VitisObject.Device, FanSpeedSeries> buildFanSpeedSeries(Profile.DeviceFanSpeedSampleData dFSSample, Map<Integer, List<Profile.FanSpeedSample>> fanSpeedSample, String deviceName) {
        Map<VitisObject.Device, FanSpeedSeries> map = new HashMap<>();
        for (Profile.DeviceFanSpeedSample ds : dFSSample.getEntriesList()) {
            VitisObject.Device dev = ds.getDevice();
            if (ChartHelpers.isOtherDevice(deviceName, dev)) {
                continue;
            }//don't include data for other devices           
            boolean hasNonZero = false;
            List<Profile.FanSpeedSample> samples = fanSpeedSample.get(ds.getEntriesIndex());
            if (samples == null) {
                continue;
            }
            for (Profile.FanSpeedSample sample : samples) {
                if (isNonZeroSample(sample)) {
                    hasNonZero = true;
                    break;
                }
            }
            //only plot a fan if one of its samples is above 0            
            if (hasNonZero) {
                map.put(dev, new FanSpeedSeries(samples));
            }
        }
        return map;
    }

    private static boolean isNonZeroSample(Profile.FanSpeedSample smp) {
        if (smp.getValue() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * An entry index of 0 does not count, so data whose entries all have index 0 is treated as
     * having no fan speed.
     */
    public static boolean hasFanSpeedEntries(Profile.DeviceFanSpeedSampleData data) {
        for (Profile.DeviceFanSpeedSample smp : data.getEntriesList()) {
            if (smp.getEntriesIndex() > 0) {
                return true;
            }
        }
        return false;
    }

    //Check whether FanSpeedSample actually has any data
    public static boolean hasFanSpeedData(Profile.ProfileSummary summary) {
        if (!summary.hasDeviceFanSpeedSampleData() || summary.getDeviceFanSpeedSampleData().getEntriesCount() <= 0) {
            return false;
        }
        return hasFanSpeedEntries(summary.getDeviceFanSpeedSampleData());
    }

    /**
     * Returns the empty string when there is no fan speed data.
     */
    public static String getTimestampUnit2(Profile.ProfileSummary summary) {
        if (hasFanSpeedData(summary)) {
            return VitisProtobufUtils.getString(summary.getDeviceFanSpeedSampleData().getTimestampUnit());
        }
        return "";
    }

    public static NumericRange addFanSpeedCharts(Map<VitisObject.Device, List<ZoomableChart>> model, Profile.ProfileSummary summary, ProfileChartListener listener, Map<Integer, List<Profile.FanSpeedSample>> fanSpeedSample, String deviceName) {
        if (!hasFanSpeedData(summary)) {
            return null;
        }
        // range stays null if no series is built, and that null is then returned.
        NumericRange range = null;
        Map<VitisObject.Device, FanSpeedSeries> seriesMap = FanSpeedChartUtils.buildFanSpeedSeries(summary.getDeviceFanSpeedSampleData(), fanSpeedSample, deviceName);
        for (Map.Entry<VitisObject.Device, FanSpeedSeries> s : seriesMap.entrySet()) {
            VitisObject.Device dev = s.getKey();
            ZoomableChart chart = new ZoomableChart(false, listener);
            chart.setName("Device " + s.getKey().getName());
            chart.setAutoRange(true);
            chart.setChartHeight(225);

            NumericRange yRange = null;
            FanSpeedSeries series = s.getValue();
            // Each series' X extent is unioned into the running range; for example, 0 to 10 and 5
            // to 20 give 0 to 20.
            range = NumericRange.union(new NumericRange(series.getXRange().minimum(), series.getXRange().maximum()), range);
            // yRange starts as null for every device, so each chart's Y axis spans only its own
            // series.
            yRange = NumericRange.union(new NumericRange(series.getYRange().minimum(), series.getYRange().maximum()), yRange);
            chart.setYAxisLimited(ZoomableChart.createAxis(yRange, "Fan Speed (RPM)"));
            ChartStyle fanSpeedStyle = new ChartStyle(series.color, false, true, false);
            fanSpeedStyle.setLineWidth(2);
            chart.addModel(series, fanSpeedStyle);
            // Charts are appended to any list the caller already holds for the device, and a new
            // list is created when there is none.
            List<ZoomableChart> toReturn = model.get(dev);
            if (toReturn == null) {
                toReturn = new ArrayList<>();
            }
            toReturn.add(chart);
            model.put(dev, toReturn);
        }
        return range;
    }

    private static class FanSpeedSeries extends ResourceChartModel {
        /**
         * Every fan series takes the first dark palette color, so all fan charts share one color.
         */
        Color color = ReportTableDefs.darkPalette.get(0);

        FanSpeedSeries(List<Profile.FanSpeedSample> samples) {
            super("Fan", Messages.ProfileDeviceFanSpeedChartUtils_FAN);
            for (Profile.FanSpeedSample smp : samples) {
                // Each sample becomes one point, with its timestamp on X and the fan speed on Y.
                addPoint(smp.getTimestampNew(), smp.getValue());
            }
        }
    }
}
