/*
 * Programs the first device from an empty temporary file, detects links and waits until the Links
 * view has rows and an Errors cell equal to 0L. It then creates a scan with the dialog's defaults
 * and waits for the SCAN_0 plot to show. After that it checks the scan's status, its DWELL_BER
 * property and the heat map's x tick labels, which xTickLabels gets by painting the chart's x axis
 * ticks.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.jidesoft.chart.axis.Tick;

import ui.bdcmd.HwCommands;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.sio.HwScan;
import ui.frmwork.CommandId;
import ui.views.hardware2.HardwareSioLinksPanel;
import ui.views.hardware2.HeatMapChart;
import ui.views.hardware2.ScanChart;
import ui.views.workspace.HardwareViewManager;

/**
 * In the hardware manager, with the device programmed, Auto-detect Links makes the link of its
 * transceiver's loopback, which the Links view lists with its error count; Create Scan with Run scan
 * on runs a scan on it with the dialog's dwell BER, whose plot shows, its heat map's x axis
 * labelling the unit interval of its columns.
 */
class SioLinkScanTest {

    @Test
    void detectedLinkScanShowsItsPlot() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        AutoConnectHardwareTest.openHardwareManager();
        MenuJobs.run(CommandId.AUTO_CONNECT_TARGET);
        ProgramStart.waitFor(() -> !DeviceUtils.getDevices().isEmpty());
        File bitstream = Files.createTempFile("top", ".bit").toFile();
        bitstream.deleteOnExit();
        HwCommands.programFpga(DeviceUtils.getDevices().get(0), bitstream.getPath(), false);

        MenuJobs.run(CommandId.AUTO_DETECT_SIO_LINKS);
        MenuJobs.press(MenuJobs.dialog("Detected Serial I/O Links"), "OK");
        HardwareSioLinksPanel links = ProgramStart.onEdt(() -> window.getDesignView().getHardwareSioLinksView());
        ProgramStart.waitFor(() -> !links.isEmpty());
        // contains uses equals, so only a Long zero matches; an Integer 0 in the cell would not.
        ProgramStart.waitFor(() -> CreateSioLinksTest.cells(links, "Errors").contains(0L));

        MenuJobs.run(CommandId.CREATE_SIO_SCAN);
        MenuJobs.press(MenuJobs.dialog(CommandId.CREATE_SIO_SCAN.getDisplayName(true)), "OK");
        HardwareViewManager views = (HardwareViewManager) window.getDesignView().getDesignPanel();
        ProgramStart.waitFor(() -> views.findScanPlot("SCAN_0") != null && views.findScanPlot("SCAN_0").isShowing());
        // The status is read once, right after the plot shows, without waiting again.
        assertEquals("Done", ProgramStart.onEdt(() -> views.findScanPlot("SCAN_0").getScanData().getStatus()));
        assertEquals(HwScan.getDefaultDwellBer(), ProgramStart.onEdt(() -> views.findScanPlot("SCAN_0").getScanData().getProperty("DWELL_BER")));
        List<String> labels = ProgramStart.onEdt(() -> xTickLabels(ProgramStart.find(views.findScanPlot("SCAN_0"), HeatMapChart.class).get(0)));
        // Labels "-0.5", "0" and "0.5" pass; two labels, or one such as "0.75", fail; a label that
        // is not a number throws in parseDouble.
        assertTrue(labels.size() > 2 && labels.stream().allMatch(l -> Math.abs(Double.parseDouble(l)) <= 0.5), "x tick labels " + labels);
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** The labels that the chart's x axis ticks are painted with. */
    private static List<String> xTickLabels(HeatMapChart chart) throws Exception {
        Tick[] ticks = chart.getXAxis().getTicks();
        // getDeclaredMethod finds the method only if ScanChart declares it itself; setAccessible
        // lets it be called even if it isn't public.
        Method paint = ScanChart.class.getDeclaredMethod("paintXAxisTicks", Graphics2D.class, Tick[].class);
        paint.setAccessible(true);
        // The image is only a surface to paint on and is dropped afterwards; the painting call is
        // what leaves the labels on the ticks.
        Graphics2D g = new BufferedImage(chart.getWidth(), chart.getHeight(), BufferedImage.TYPE_INT_RGB).createGraphics();
        // invoke accepts the heat map only if it is an instance of ScanChart.
        paint.invoke(chart, g, ticks);
        g.dispose();
        List<String> labels = new ArrayList<>();
        for (Tick tick : ticks) {
            // Ticks with a null or empty label are left out, so only labelled ticks are counted.
            if (tick.getLabel() != null && !tick.getLabel().isEmpty()) {
                labels.add(tick.getLabel());
            }
        }
        return labels;
    }
}
