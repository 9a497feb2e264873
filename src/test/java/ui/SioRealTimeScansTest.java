/*
 * Programs the first device from an empty temporary file and waits until it lists devices of its
 * own. It takes the first GT of the first group of the first of these, makes that GT the selection
 * and opens the real-time scans window. It waits until exactly three EyeSlicerChart components are
 * fully loaded, then checks that the window's GT has the selected GT's name. Finally it uses
 * xTickLabelPixels to check that each chart paints something in the band under its plot.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import ui.bdcmd.HwCommands;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.sio.Gt;
import ui.frmwork.CommandId;
import ui.views.sioscan.chart.EyeSlicerChart;
import ui.views.workspace.HardwareViewManager;

/**
 * In the hardware manager, with the device programmed and its GT selected, Serial I/O Real-Time
 * Scans window opens the real-time plots of that GT: the slicer eye, histogram and signal-to-noise
 * charts, each showing the GT's samples, with the labels of its x axis's ticks.
 */
class SioRealTimeScansTest {

    @Test
    void realTimeScansWindowShowsThePlotsOfTheSelectedGt() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        AutoConnectHardwareTest.openHardwareManager();
        MenuJobs.run(CommandId.AUTO_CONNECT_TARGET);
        ProgramStart.waitFor(() -> !DeviceUtils.getDevices().isEmpty());
        File bitstream = Files.createTempFile("top", ".bit").toFile();
        bitstream.deleteOnExit();
        HwCommands.programFpga(DeviceUtils.getDevices().get(0), bitstream.getPath(), false);
        // The nested device list fills in after programming, so it is polled before its first
        // element is used.
        ProgramStart.waitFor(() -> !DeviceUtils.getDevices(DeviceUtils.getDevices().get(0)).isEmpty());
        // next and nextGt supply the first group and the first GT, and these calls are made off
        // the event thread.
        Gt gt = DeviceUtils.getDevices(DeviceUtils.getDevices().get(0)).get(0).getGroups().next().getGts().nextGt();
        // The selection is set on the event thread; null is returned because the onEdt callable
        // has to return a value.
        ProgramStart.onEdt(() -> {
            window.getDesignView().getProjectDataJ().setSelection(gt, window.getDesignView());
            return null;
        });

        MenuJobs.run(CommandId.HARDWARE_SIO_REAL_TIME_SCANS_WINDOW);
        HardwareViewManager views = (HardwareViewManager) window.getDesignView().getDesignPanel();
        ProgramStart.waitFor(() -> views.findRealtimeView() != null && views.findRealtimeView().isShowing());
        // A chart counts only when it is showing, has data and points, and its x range maximum is
        // above 11, so charts still loading are not counted; exactly three must pass.
        ProgramStart.waitFor(() -> ProgramStart.find(views.findRealtimeView(), EyeSlicerChart.class).stream()
                .filter(c -> c.isShowing() && c.hasData() && c.getModel().getPointCount() > 0 && c.getXAxis().getRange().maximum() > 11).count() == 3);
        assertEquals(gt.getName(), ProgramStart.onEdt(() -> views.findRealtimeView().getGt().getName()));
        for (EyeSlicerChart chart : ProgramStart.find(views.findRealtimeView(), EyeSlicerChart.class)) {
            // Each chart is painted on the event thread, and a count of zero fails with the
            // chart's class name.
            assertTrue(ProgramStart.onEdt(() -> xTickLabelPixels(chart)) > 0, chart.getClass().getSimpleName() + " has no x tick labels");
        }
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** The pixels drawn in the chart's band of x tick labels, under its plot, as it paints. */
    private static int xTickLabelPixels(EyeSlicerChart chart) {
        // The chart paints into an offscreen image the size of the chart, so its pixels can be
        // read back.
        BufferedImage image = new BufferedImage(chart.getWidth(), chart.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        chart.paint(g);
        g.dispose();
        Rectangle plot = chart.getPlotArea();
        // The band starts 6 pixels below the bottom of the plot; a plot at y 20 with height 200
        // gives a top row of 226.
        int top = plot.y + plot.height + 6;
        // The pixel at column 0 of the top row is taken as the background colour.
        int background = image.getRGB(0, top);
        int drawn = 0;
        // The band is the font ascent minus one rows high; with ascent 12 and top 226, rows 226 to
        // 236 are scanned.
        for (int y = top; y < top + chart.getFontMetrics(chart.getFont()).getAscent() - 1; y++) {
            for (int x = plot.x; x < plot.x + plot.width; x++) {
                // Only the plot's horizontal span is scanned, and any pixel that differs from the
                // background counts.
                drawn += image.getRGB(x, y) != background ? 1 : 0;
            }
        }
        return drawn;
    }
}
