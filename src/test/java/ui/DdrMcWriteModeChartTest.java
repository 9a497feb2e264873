/*
 * Programs the first auto-connected device and finds the Calibration and Margins panel of its
 * first memory controller. It switches that panel's Mode combo to its second entry and its tabs to
 * Chart (DDRMC0) - Left Aligned, then paints the chart into an offscreen image. Centre marks are
 * the models styled in the highlight bar colour. Each is matched to its nearest y tick and its
 * centre taken from its left end, and the sorted results plus the combo's selection must read two
 * byte rows and Write Mode.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JComboBox;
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
 * On the programmed device's memory controller dashboard, Calibration and Margins in Write Mode:
 * the mode combo keeps Write Mode and the left aligned chart draws a row for each byte, its centre
 * mark at that byte's own write margin, with nothing thrown while it is laid out and painted.
 */
class DdrMcWriteModeChartTest {

    @Test
    void writeModeDrawsByteRows() throws Exception {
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
        // Selects index 1 of the combo whose component name is Mode; the final assertion expects
        // that entry to read Write Mode. The combo is returned so its selection can be read again
        // after the chart is painted.
        JComboBox<?> mode = ProgramStart.onEdt(() -> {
            for (JComboBox<?> combo : ProgramStart.find(margins, JComboBox.class)) {
                if ("Mode".equals(combo.getName())) {
                    combo.setSelectedIndex(1);
                    return combo;
                }
            }
            return null;
        });
        // The tab is reselected on every poll, so the loop keeps switching to it until a chart
        // panel holding at least one model is found.
        ProgramStart.waitFor(() -> {
            JTabbedPane tabs = ProgramStart.find(margins, JTabbedPane.class).get(0);
            tabs.setSelectedIndex(tabs.indexOfTab("Chart (DDRMC0) - Left Aligned"));
            return !ProgramStart.find(margins, BitChartPanel.class).isEmpty()
                    && !ProgramStart.find(margins, BitChartPanel.class).get(0).getChart().getModels().isEmpty();
        });
        // Each centre mark with the label of the row it is drawn at (the nearest tick).
        List<String> rows = ProgramStart.onEdt(() -> {
            Chart chart = ProgramStart.find(margins, BitChartPanel.class).get(0).getChart();
            // Painting into an image that is thrown away makes the chart run its layout and paint
            // code, so a failure there can show up in the errors checked at the end.
            chart.paint(new BufferedImage(chart.getWidth(), chart.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
            // A sorted set drops duplicate marks and orders the rows by their text, so Byte 0
            // comes before Byte 1 whatever order the models are in.
            TreeSet<String> found = new TreeSet<>();
            for (ChartModel m : chart.getModels()) {
                // Only models drawn in the highlight bar colour count as centre marks; the first
                // point of each gives the mark's row height and left end.
                if (ChartColors.HIGHLIGHT_BAR.equals(chart.getStyle(m).getBarColor())) {
                    List<Chartable> ends = new ArrayList<>();
                    m.forEach(ends::add);
                    double y = ends.get(0).getY().position();
                    Tick row = null;
                    // Keeps the tick closest to the mark's y; on a tie the earlier tick stays,
                    // because the comparison is strict.
                    for (Tick tick : chart.getYAxis().getTicks()) {
                        if (row == null || Math.abs(tick.getPosition() - y) < Math.abs(row.getPosition() - y)) {
                            row = tick;
                        }
                    }
                    // The centre is the left end plus 2, truncated to int, so a mark whose left
                    // end is 44.0 reports centre 46.
                    found.add(row.getLabel().trim() + " centre " + (int) (ends.get(0).getX().position() + 2));
                }
            }
            List<String> result = new ArrayList<>(found);
            result.add(String.valueOf(mode.getSelectedItem()));
            return result;
        });
        assertEquals(List.of("Byte 0 centre 46", "Byte 1 centre 48", "Write Mode"), rows);
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
