/*
 * Connects the stub hardware, programs its first device with an empty temporary bitstream, selects
 * a PCIe link and runs the PCIe Debugger command. The check waits for that link's view in the
 * HardwareViewManager and for a tree in it with more than ten rows.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTree;

import org.junit.jupiter.api.Test;

import ui.bdcmd.HwCommands;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.pcie.PcieLinkData;
import ui.frmwork.CommandId;
import ui.views.workspace.HardwareViewManager;

/**
 * In the hardware manager, with the device programmed and its PCIe link selected, Hardware > PCIe
 * Debugger opens the debugger, whose state tree shows the link-training states.
 */
class PcieDebuggerTest {

    @Test
    void pcieDebuggerShowsTheLinkTrainingStates() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        AutoConnectHardwareTest.openHardwareManager();
        MenuJobs.run(CommandId.AUTO_CONNECT_TARGET);
        // Programming needs a device, so the test waits until auto connect has listed one.
        ProgramStart.waitFor(() -> !DeviceUtils.getDevices().isEmpty());
        File bitstream = Files.createTempFile("top", ".bit").toFile();
        bitstream.deleteOnExit();
        HwCommands.programFpga(DeviceUtils.getDevices().get(0), bitstream.getPath(), false);
        // The link only appears after programming; nextLink is read only once the PCIe count is
        // above zero.
        ProgramStart.waitFor(() -> DeviceUtils.getPcieCount() > 0);
        PcieLinkData link = DeviceUtils.getPcieLinks().nextLink();
        ProgramStart.onEdt(() -> {
            // The link is made the design view's selection before the command runs, since the
            // debugger is opened for the selected link.
            window.getDesignView().getProjectDataJ().setSelection(link, window.getDesignView());
            return null;
        });

        MenuJobs.run(CommandId.HARDWARE_PCIE_DEBUGGER);
        HardwareViewManager views = (HardwareViewManager) window.getDesignView().getDesignPanel();
        ProgramStart.waitFor(() -> views.findPcieView(link) != null && views.findPcieView(link).isShowing());
        // More than ten rows is taken as evidence that the link-training state tree has filled,
        // not as an exact count.
        ProgramStart.waitFor(() -> ProgramStart.find(views.findPcieView(link), JTree.class).stream().anyMatch(t -> t.getRowCount() > 10));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
