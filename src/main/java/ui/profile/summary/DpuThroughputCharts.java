/*
 * Builds a DPU throughput line chart, in FPS over timestamps, from a profile summary and files it
 * under its device in a map owned by the caller. A chart is made only when throughput data exists
 * and at least one entry has FPS above zero. The data's x range is returned, while the y range
 * sets the chart's value axis.
 */
package ui.profile.summary;

import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Range;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ui.data.vitis.protobuf.Profile;
import ui.data.vitis.protobuf.VitisObject;
import ui.utils.hints.ResourceChartModel;
import ui.core.resources.messages.Messages;

public class DpuThroughputCharts
{
    public static boolean hasPositiveThroughputEntry(Profile.DpuThroughputData data) {
        for (Profile.DpuThroughput entry : data.getEntriesList()) {
            if (isPositiveFps(entry)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasPositiveThroughput(Profile.ProfileSummary item)
    {
        // The presence and count checks come first, so entries are scanned only when there are
        // some.
        return item.hasDpuThroughputData()
            && item.getDpuThroughputData().getEntriesCount() > 0
            && hasPositiveThroughputEntry(item.getDpuThroughputData());
    }

    private static boolean isPositiveFps(Profile.DpuThroughput entry) {
        return entry.getFps() > 0.0F ;
    }

    /**
     * Returns null and adds nothing when no entry has positive FPS; otherwise the chart uses the
     * first dark palette color and a height of 250.
     */
    public static NumericRange addDpuThroughputChart(
        VitisObject.Device d,
        Map<VitisObject.Device, List<ZoomableChart>> targetMap,
        Profile.ProfileSummary item,
        ProfileChartListener chartListener){

        if (!hasPositiveThroughput(item))
            return null;

        Profile.DpuThroughputData data = item.getDpuThroughputData();

        DpuThroughputModel chartModel = new DpuThroughputModel(data, "DPU", ReportTableDefs.darkPalette.get(0));

        ZoomableChart chartPanel = new ZoomableChart(false, chartListener);
        chartPanel.setName("");
        chartPanel.setAutoRange(true);
        chartPanel.setChartHeight(250);

        NumericRange xRange = null;
        NumericRange yRange = null;
        Range range = chartModel.getXRange();
        if(range != null) {
            NumericRange modelXRange = new NumericRange(range.minimum(), range.maximum());
            xRange = NumericRange.union(modelXRange, xRange);
        }
        range = chartModel.getYRange();
        if(range != null) {
            NumericRange modelYRange = new NumericRange(range.minimum(), range.maximum());
            yRange = NumericRange.union(modelYRange, yRange);
        }
        String yAxisTitle = "DPU throughput (FPS)";
        chartPanel.setYAxisLimited(ZoomableChart.createAxis(yRange, yAxisTitle));
        ChartStyle style = new ChartStyle(chartModel.color, false, true, false);
        style.setLineWidth(2);
        chartPanel.addModel(chartModel, style);

        // A device with no list yet gets a new one; the put is done in every case so the map holds
        // the list.
        List<ZoomableChart> chartList = targetMap.get(d);
        if (chartList == null)
            chartList = new ArrayList<ZoomableChart>();
        chartList.add(chartPanel);

        targetMap.put(d, chartList);

        return xRange;
    }

    private static class DpuThroughputModel extends ResourceChartModel {
        Color color;

        /**
         * Each entry becomes a point at its timestamp value with its FPS as the y value; NaN
         * entries are skipped, while zero and negative values are kept.
         */
        DpuThroughputModel(
            Profile.DpuThroughputData data,
            String name,
            Color color)
        {
            super(name,
                Messages.ProfileVitisAiDpuChartUtils_DPU_THROUGHPUT_CHART_MODEL);
            this.color = color;
            for (Profile.DpuThroughput entry : data.getEntriesList()) {
                float val = entry.getFps();
                if (!Float.isNaN(val))
                    addPoint(entry.getTimestamp().getValue(), val);
            }
        }

    }
}
