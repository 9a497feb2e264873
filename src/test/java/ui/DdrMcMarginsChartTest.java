package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

import ui.bdcmd.HwCommands;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;
import ui.data.labtools.ddrmc.DdrMcDevice;
import ui.frmwork.CommandId;
import ui.views.bits.BitChartPanel;
import ui.views.bits.CalibrationMarginsPanel;
import ui.views.designs.DesignStage;
import ui.views.workspace.HardwareViewManager;

/**
 * In the hardware manager, programming the device opens the dashboard of its memory controller,
 * whose calibration passed: Calibration and Margins > Chart (0) - Left Aligned draws the margin
 * chart, not the "margin did not run" message, with bars for the margins the controller reports.
 */
class DdrMcMarginsChartTest {

    @Test
    void marginsChartIsDrawn() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        MenuJobs.run(CommandId.OPEN_HARDWARE_MANAGER);
        ProgramStart.waitFor(() -> window.getDesignView() != null && window.getDesignView().getPlanningMode() == DesignStage.PROGRAM_DEBUG);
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
        // The chart draws a margin bar for each nibble the controller reports.
        int bars = ProgramStart.onEdt(() -> ProgramStart.find(margins, BitChartPanel.class).get(0).getChart().getModels().size());
        assertTrue(bars > 0, "margin bars drawn: " + bars);
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
