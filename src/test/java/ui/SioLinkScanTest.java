package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import ui.bdcmd.HwCommands;
import ui.data.labtools.DeviceUtils;
import ui.frmwork.CommandId;
import ui.views.designs.DesignStage;
import ui.views.hardware2.HardwareSioLinksPanel;
import ui.views.workspace.HardwareViewManager;

/**
 * In the hardware manager, with the device programmed, Auto-detect Links makes the link of its
 * transceiver's loopback, which the Links view lists with its error count; Create Scan with Run scan
 * on runs a scan on it whose plot shows.
 */
class SioLinkScanTest {

    @Test
    void detectedLinkScanShowsItsPlot() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        MenuJobs.run(CommandId.OPEN_HARDWARE_MANAGER);
        ProgramStart.waitFor(() -> window.getDesignView() != null && window.getDesignView().getPlanningMode() == DesignStage.PROGRAM_DEBUG);
        MenuJobs.run(CommandId.AUTO_CONNECT_TARGET);
        ProgramStart.waitFor(() -> !DeviceUtils.getDevices().isEmpty());
        File bitstream = Files.createTempFile("top", ".bit").toFile();
        bitstream.deleteOnExit();
        HwCommands.programFpga(DeviceUtils.getDevices().get(0), bitstream.getPath(), false);

        MenuJobs.run(CommandId.AUTO_DETECT_SIO_LINKS);
        MenuJobs.press(MenuJobs.dialog("Detected Serial I/O Links"), "OK");
        HardwareSioLinksPanel links = ProgramStart.onEdt(() -> window.getDesignView().getHardwareSioLinksView());
        ProgramStart.waitFor(() -> !links.isEmpty());
        ProgramStart.waitFor(() -> CreateSioLinksTest.cells(links, "Errors").contains(0L));

        MenuJobs.run(CommandId.CREATE_SIO_SCAN);
        MenuJobs.press(MenuJobs.dialog(CommandId.CREATE_SIO_SCAN.getDisplayName(true)), "OK");
        HardwareViewManager views = (HardwareViewManager) window.getDesignView().getDesignPanel();
        ProgramStart.waitFor(() -> views.findScanPlot("SCAN_0") != null && views.findScanPlot("SCAN_0").isShowing());
        assertEquals("Done", ProgramStart.onEdt(() -> views.findScanPlot("SCAN_0").getScanData().getStatus()));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
