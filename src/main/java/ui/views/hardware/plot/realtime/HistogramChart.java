package ui.views.hardware.plot.realtime;

import ui.AppWindow;
import ui.data.labtools.scan.DataProvider;
import ui.data.labtools.scan.EyeScanData;
import ui.views.plot.realtime.PlotPanel;
import ui.views.plot.realtime.RealTimePlotGadget.PlotType;
import ui.views.sioscan.chart.EyeSlicerChart;

/**
 * Real time plot of the histogram of the sampled amplitudes of a serial link.
 */
public class HistogramChart extends EyeSlicerChart {

    public HistogramChart(PlotPanel host, AppWindow window, DataProvider source, EyeScanData data) {
        super(host, window, source, PlotType.HISTOGRAM.getKey(), data, PlotType.HISTOGRAM.getResource());
    }

    @Override
    protected String defaultTitle() {
        return "Samples";
    }
}
