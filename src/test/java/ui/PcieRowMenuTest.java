/*
 * Connects, programs the first device, selects its PCIe link and builds the hardware tree's
 * HardwareMenu for that link alone. Only the text of the menu's properties item is checked;
 * nothing is clicked.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import ui.bdcmd.HwCommands;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.pcie.PcieLinkData;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.StandardCommand;
import ui.menu.HardwareMenu;

/**
 * In the hardware manager, with the device programmed and its PCIe link selected, the hardware
 * tree's menu for the row offers the properties of a PCIe link, not of a serial I/O core.
 */
class PcieRowMenuTest {

    @Test
    void pcieRowMenuOffersPcieProperties() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        AutoConnectHardwareTest.openHardwareManager();
        MenuJobs.run(CommandId.AUTO_CONNECT_TARGET);
        ProgramStart.waitFor(() -> !DeviceUtils.getDevices().isEmpty());
        File bitstream = Files.createTempFile("top", ".bit").toFile();
        bitstream.deleteOnExit();
        HwCommands.programFpga(DeviceUtils.getDevices().get(0), bitstream.getPath(), false);
        ProgramStart.waitFor(() -> DeviceUtils.getPcieCount() > 0);
        PcieLinkData link = DeviceUtils.getPcieLinks().nextLink();
        ProgramStart.onEdt(() -> {
            window.getDesignView().getProjectDataJ().setSelection(link, window.getDesignView());
            return null;
        });
        // Waiting for Properties to become executable makes sure the selection has reached the
        // design view before the menu is built.
        ProgramStart.waitFor(() -> window.getDesignView().getCommand(StandardCommand.PROPERTIES).isExecutable());

        // The menu is built for a one-element list holding just the link, the same input a right
        // click on its row would give.
        String item = ProgramStart.onEdt(() -> new HardwareMenu(window.getDesignView(), List.of(link)).getPropertiesMenuItem().getText());
        // A "PCIe " prefix separates the link's properties from those of a serial I/O core; the
        // item's text is the failure message.
        assertTrue(item.startsWith("PCIe "), item);
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
