package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.axis.Tick;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.Chartable;

import ui.bdcmd.HwCommands;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;
import ui.data.labtools.ddrmc.DdrMcDevice;
import ui.frmwork.CommandId;
import ui.views.bits.BitChartPanel;
import ui.views.bits.CalibrationMarginsPanel;
import ui.views.bits.ChartColors;
import ui.views.workspace.HardwareViewManager;

/**
 * In the hardware manager, programming the device opens the dashboard of its memory controller,
 * whose calibration passed: Calibration and Margins > Chart (0) - Left Aligned draws the margin
 * chart, not the "margin did not run" message, with bars for the margins the controller reports:
 * a labelled row for each nibble at its own height, its centre mark painted in a plain colour
 * inside the taps.
 */
class DdrMcMarginsChartTest {

    @Test
    void marginsChartIsDrawn() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        AutoConnectHardwareTest.openHardwareManager();
        MenuJobs.run(CommandId.AUTO_CONNECT_TARGET);
        ProgramStart.waitFor(() -> !DeviceUtils.getDevices().isEmpty());
        HwDevice device = DeviceUtils.getDevices().get(0);
        File bitstream = Files.createTempFile("top", ".bit").toFile();
        bitstream.deleteOnExit();
        HwCommands.programFpga(device, bitstream.getPath(), false);

        ProgramStart.waitFor(() -> !DeviceUtils.getDdrMcs(device, true).isEmpty());
        DdrMcDevice mc = DeviceUtils.getDdrMcs(device, true).get(0);
        HardwareViewManager views = (HardwareViewManager) window.getDesignView().getDesignPanel();
        ProgramStart.waitFor(() -> views.findDdrmcView(mc) != null && !ProgramStart.find(views.findDdrmcView(mc), CalibrationMarginsPanel.class).isEmpty());
        CalibrationMarginsPanel margins = ProgramStart.onEdt(() -> ProgramStart.find(views.findDdrmcView(mc), CalibrationMarginsPanel.class).get(0));
        ProgramStart.onEdt(() -> {
            JTabbedPane tabs = ProgramStart.find(margins, JTabbedPane.class).get(0);
            tabs.setSelectedIndex(tabs.indexOfTab("Chart (0) - Left Aligned"));
            return null;
        });
        ProgramStart.waitFor(() -> !ProgramStart.find(margins, BitChartPanel.class).isEmpty());
        // Each nibble row's centre mark is painted where its model lies, at the height of a
        // "Nibble n" label, inside the axis and in a colour that reads on the panel.
        List<String> rows = ProgramStart.onEdt(() -> {
            Chart chart = ProgramStart.find(margins, BitChartPanel.class).get(0).getChart();
            BufferedImage image = new BufferedImage(chart.getWidth(), chart.getHeight(), BufferedImage.TYPE_INT_RGB);
            chart.paint(image.getGraphics());
            List<Integer> labels = new ArrayList<>();
            for (Tick tick : chart.getYAxis().getTicks()) {
                if (tick.getLabel().contains("Nibble")) {
                    labels.add((int) Math.round(chart.calculatePixelPoint2D(0, tick.getPosition()).getY()));
                }
            }
            List<String> found = new ArrayList<>();
            for (ChartModel m : chart.getModels()) {
                if (ChartColors.HIGHLIGHT_BAR.equals(chart.getStyle(m).getBarColor())) {
                    List<Chartable> ends = new ArrayList<>();
                    m.forEach(ends::add);
                    double left = ends.get(0).getX().position(), y = ends.get(0).getY().position();
                    java.awt.Point px = chart.calculatePixelPoint(new java.awt.geom.Point2D.Double(left + 2, y));
                    Color painted = new Color(image.getRGB(px.x, px.y));
                    found.add(labels.contains(px.y) + " " + (left >= 0) + " " + painted.equals(ChartColors.HIGHLIGHT_BAR)
                            + " " + (painted.getRed() + painted.getGreen() + painted.getBlue() < 600));
                }
            }
            found.add(labels.size() + " labels");
            return found;
        });
        assertEquals(List.of("true true true true", "true true true true", "true true true true", "true true true true", "4 labels"), rows);
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
