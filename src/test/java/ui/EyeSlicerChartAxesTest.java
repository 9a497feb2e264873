/*
 * Builds a slicer-eye PlotPanel over the hardware manager's view with new scan data and reloads
 * its data. It then reads the axis labels and x range of the panel's first child, which must be an
 * EyeSlicerChart.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.jidesoft.range.Range;

import ui.data.labtools.scan.DataProvider;
import ui.data.labtools.scan.DataSet;
import ui.views.UnconnectedHardwareView;
import ui.views.plot.realtime.PlotPanel;
import ui.views.plot.realtime.RealTimePlotGadget.PlotType;
import ui.views.sioscan.chart.EyeSlicerChart;

/** The real-time eye slicer chart of the hardware manager, given scan data, has the axes it sets up when made. */
class EyeSlicerChartAxesTest {

    @Test
    void slicerEyePlotHasItsAxes() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        AutoConnectHardwareTest.openHardwareManager();
        ProgramStart.idle();

        // Panel, chart and axes are read on the event thread. The three strings are the x label,
        // the y label, and the x range's minimum and maximum joined by a space.
        String[] axes = ProgramStart.onEdt(() -> {
            PlotPanel panel = new PlotPanel((UnconnectedHardwareView) window.getDesignView(), new DataProvider(1), new DataSet(2),
                    PlotType.SLICER_EYE.getKey());
            // as the plot's data is reloaded
            panel.refreshData();
            EyeSlicerChart chart = (EyeSlicerChart) panel.getComponent(0);
            Range<?> x = chart.getXAxis().getRange();
            return new String[] { chart.getXAxis().getLabel().getLabel(), chart.getYAxis().getLabel().getLabel(),
                    x.minimum() + " " + x.maximum() };
        });
        assertEquals("ES Sample", axes[0]);
        assertEquals("Amplitude (%)", axes[1]);
        assertEquals("-1.0 11.0", axes[2]);
    }
}
