/*
 * Connects the hardware manager to a target and programs the first device found with an empty
 * temporary .bit file. It then waits until the device lists a memory controller, that controller's
 * dashboard view is showing, and a visible text field in it reads PASS. Last, it checks that no
 * logged error mentions Exception. The controller is looked up only after programming, and its
 * view only once the controller exists.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;

import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import ui.bdcmd.HwCommands;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;
import ui.data.labtools.ddrmc.DdrMcDevice;
import ui.frmwork.CommandId;
import ui.views.workspace.HardwareViewManager;

/**
 * In the hardware manager, programming the device opens the dashboard of its memory controller,
 * which shows that calibration passed.
 */
class DdrMcDashboardTest {

    @Test
    void memoryControllerDashboardShowsItsCalibration() throws Exception {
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
        ProgramStart.waitFor(() -> views.findDdrmcView(mc) != null && views.findDdrmcView(mc).isShowing());
        // The view is searched again on every poll, because its text fields may appear after the
        // view first shows.
        ProgramStart.waitFor(() -> ProgramStart.find(views.findDdrmcView(mc), JTextComponent.class).stream().anyMatch(t -> t.isShowing() && "PASS".equals(t.getText())));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
