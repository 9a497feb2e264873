/*
 * Sets up the shared eye slicer chart for the signal-to-noise series: the constructor passes that
 * plot type's key and resource, and the default title is overridden.
 */
package ui.views.hardware.plot.realtime;

import ui.AppWindow;
import ui.data.labtools.scan.DataProvider;
import ui.data.labtools.scan.EyeScanData;
import ui.views.plot.realtime.PlotPanel;
import ui.views.plot.realtime.RealTimePlotGadget.PlotType;
import ui.views.sioscan.chart.EyeSlicerChart;

/**
 * Real time plot of the signal-to-noise ratio of a serial link.
 */
public class SignalToNoiseChart extends EyeSlicerChart {

    public SignalToNoiseChart(PlotPanel host, AppWindow window, DataProvider source, EyeScanData data) {
        // The key and the resource both come from SIGNAL_TO_NOISE_RATIO, so the series and its
        // resource belong to the same plot type.
        super(host, window, source, PlotType.SIGNAL_TO_NOISE_RATIO.getKey(), data,
              PlotType.SIGNAL_TO_NOISE_RATIO.getResource());
    }

    @Override
    protected String defaultTitle() {
        return "SNR Sample";
    }
}
